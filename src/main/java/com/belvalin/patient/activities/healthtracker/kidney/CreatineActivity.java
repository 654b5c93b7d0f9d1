/*
 * Gives the shared entry form one label, so it shows and posts one required number field.
 */
package com.belvalin.patient.activities.healthtracker.kidney;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a blood creatinine reading as Value1.
 */
public class CreatineActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        // Any TypeId, even null, gets this same label.
        return new int[]{R.string.trk_creatinine};
    }
}
