/*
 * Supplies one label, so the shared form shows and posts a single required number field.
 */
package com.belvalin.patient.activities.healthtracker.vitalsigns;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a pulse rate reading as Value1.
 */
public class PulseActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // Any TypeId, even null, gets this label.
        return new int[]{R.string.trk_pulse};
    }
}
