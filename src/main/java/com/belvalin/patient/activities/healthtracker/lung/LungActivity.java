package com.belvalin.patient.activities.healthtracker.lung;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a peak expiratory flow reading as Value1.
 */
public class LungActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        return new int[]{R.string.trk_peak_flow};
    }
}
