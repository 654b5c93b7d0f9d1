package com.belvalin.patient.activities.healthtracker.vitalsigns;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a blood sugar reading: fasting, after food and random as Value1 to Value3, in the
 * order of HealthVitalActivity's sugar spinner.
 */
public class BloodSugarActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        return new int[]{R.string.trk_sugar_fasting, R.string.trk_sugar_afterfood, R.string.trk_sugar_random};
    }
}
