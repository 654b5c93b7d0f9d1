package com.belvalin.patient.activities.healthtracker.bone;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a calcium (TypeId 1) or phosphate (TypeId 2) reading as Value1.
 */
public class CAndPActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId 1 is calcium and 2 phosphate; no TypeId is taken as calcium.
        if (typeId == null) {
            typeId = "1";
        }
        switch (typeId) {
            case "2":
                return new int[]{R.string.trk_phosphate};
            default:
                return new int[]{R.string.trk_calcium};
        }
    }
}
