package com.belvalin.patient.activities.healthtracker.thyroid;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a thyroid panel as Value1 to Value8, in the order of HealthVitalActivity's thyroid
 * spinner: TSH, T4, free T4, T3, free T3, thyroglobulin, anti-thyroglobulin and TPO antibodies.
 */
public class ThyroidActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        return new int[]{R.string.trk_tsh, R.string.trk_t4, R.string.trk_free_t4, R.string.trk_t3, R.string.trk_free_t3, R.string.trk_thyroglobulin, R.string.trk_anti_thyroglobulin, R.string.trk_tpo_antibodies};
    }
}
