package com.belvalin.patient.activities.healthtracker.liver;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records one liver function value as Value1: albumin (TypeId 1), alkaline phosphatase (2),
 * bilirubin (3), GGT (4), SGOT (5), SGPT (6) or total protein (7).
 */
public class LiverActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId follows the liver tracker's children; no TypeId is taken as 1.
        if (typeId == null) {
            typeId = "1";
        }
        switch (typeId) {
            case "2":
                return new int[]{R.string.trk_alkaline_phosphatase};
            case "3":
                return new int[]{R.string.trk_bilirubin};
            case "4":
                return new int[]{R.string.trk_ggt};
            case "5":
                return new int[]{R.string.trk_sgot};
            case "6":
                return new int[]{R.string.trk_sgpt};
            case "7":
                return new int[]{R.string.trk_total_protein};
            default:
                return new int[]{R.string.trk_albumin};
        }
    }
}
