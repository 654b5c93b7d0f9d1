/*
 * Supplies a single label, so the shared entry form builds one number field, sent as Value1.
 */
package com.belvalin.patient.activities.healthtracker.vitalsigns;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records an oxygen saturation reading as Value1.
 */
public class OxygenLevelActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // TypeId is ignored; every reading gets this label.
        return new int[]{R.string.trk_oxygen};
    }
}
