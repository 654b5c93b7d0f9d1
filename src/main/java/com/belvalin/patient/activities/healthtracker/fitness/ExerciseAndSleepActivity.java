package com.belvalin.patient.activities.healthtracker.fitness;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records an exercise (TypeId 1) or sleep (TypeId 2) reading as Value1.
 */
public class ExerciseAndSleepActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId 1 is exercise and 2 sleep; no TypeId is taken as exercise.
        if (typeId == null) {
            typeId = "1";
        }
        switch (typeId) {
            case "2":
                return new int[]{R.string.trk_sleep};
            default:
                return new int[]{R.string.trk_exercise};
        }
    }
}
