package com.belvalin.patient.activities.healthtracker.lipid;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a lipid profile: total cholesterol as Value1, which HealthVitalActivity charts, then
 * HDL, LDL and triglycerides as Value2 to Value4.
 */
public class CholestrolActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        return new int[]{R.string.trk_total_cholesterol, R.string.trk_hdl, R.string.trk_ldl, R.string.trk_triglycerides};
    }
}
