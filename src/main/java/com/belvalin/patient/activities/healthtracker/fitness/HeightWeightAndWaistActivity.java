package com.belvalin.patient.activities.healthtracker.fitness;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a height (TypeId 1), waist (TypeId 2) or weight (TypeId 3) reading as Value1.
 */
public class HeightWeightAndWaistActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId 1 is height, 2 waist and 3 weight; no TypeId is taken as height.
        if (typeId == null) {
            typeId = "1";
        }
        switch (typeId) {
            case "2":
                return new int[]{R.string.trk_waist};
            case "3":
                return new int[]{R.string.trk_weight};
            default:
                return new int[]{R.string.trk_height};
        }
    }
}
