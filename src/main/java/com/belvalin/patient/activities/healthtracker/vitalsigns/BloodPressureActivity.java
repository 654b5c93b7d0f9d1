package com.belvalin.patient.activities.healthtracker.vitalsigns;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.TrackerEntryActivity;

/**
 * Records a blood pressure reading: systolic as Value1 and diastolic as Value2, the two values
 * HealthVitalActivity's spinner charts.
 */
public class BloodPressureActivity extends TrackerEntryActivity {

    @Override
    protected int[] getValueLabels(String typeId) {
        return new int[]{R.string.trk_systolic, R.string.trk_diastolic};
    }
}
