package com.belvalin.patient.activities.healthtracker.electrolyte;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records one electrolyte as Value1: bicarbonate (TypeId 1), chloride (2), potassium (3) or
 * sodium (4).
 */
public class ElectrolyteActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId follows the electrolyte tracker's children; no TypeId is taken as 1.
        if (typeId == null) {
            typeId = "1";
        }
        switch (typeId) {
            case "2":
                return new int[]{R.string.trk_chloride};
            case "3":
                return new int[]{R.string.trk_potassium};
            case "4":
                return new int[]{R.string.trk_sodium};
            default:
                return new int[]{R.string.trk_bicarbonate};
        }
    }
}
