/*
 * Supplies one label, so the shared entry form shows a single required number field.
 */
package com.belvalin.patient.activities.healthtracker.vitalsigns;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a body temperature reading as Value1.
 */
public class TemperatureActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // Any TypeId, even null, returns this same label.
        return new int[]{R.string.trk_temperature};
    }
}
