package com.belvalin.patient.activities.healthtracker.kidney;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records one kidney function value as Value1: 24-hour urine protein (TypeId 1), blood urea
 * nitrogen (2), urine protein/creatinine ratio (3), urea (4) or uric acid in blood (5).
 */
public class KidneyActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId follows the kidney tracker's children, creatinine left out; no TypeId is taken as 1.
        if (typeId == null) {
            typeId = "1";
        }
        switch (typeId) {
            case "2":
                return new int[]{R.string.trk_bun};
            case "3":
                return new int[]{R.string.trk_upc_ratio};
            case "4":
                return new int[]{R.string.trk_urea};
            case "5":
                return new int[]{R.string.trk_uric_acid};
            default:
                return new int[]{R.string.trk_urine_protein};
        }
    }
}
