package com.belvalin.patient.activities.fingerprint;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.FingerDialog;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Fingerprint lock setting (Settings → Fingerprint login). Turning it on first asks for a
 * fingerprint on the device's sensor; only after one is recognised and the user confirms in
 * FingerDialog is the lock value "1" kept and the device administrator requested. Without a
 * sensor or an enrolled fingerprint it says so and stays off.
 */
public class FingerPrintAuthenticationActivity extends AppCompatActivity {

    private static final int REQUEST_ENABLE = 1;

    /** Checked by FingerDialog's No button when the dialog was opened from here. */
    public static RadioButton radioNo;
    private RadioButton radioYes;
    private TextView txtMessage;
    private Activity mActivity;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    /** Set while the sensor is listening; null otherwise. */
    private CancellationSignal mCancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        mActivity = this;
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mComponentName = new ComponentName(this, MyAdminReceiver.class);
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        txtMessage = findViewById(R.id.txtMessage);
        radioYes = findViewById(R.id.radioYes);
        radioNo = findViewById(R.id.radioNo);
        RadioGroup radioGroup = findViewById(R.id.radioYesNo);

        // The stored value is shown before the listener is set, so it does not start a new check
        if (PrefernceManager.getlockscreenvalue(mActivity).equals("1")) {
            radioYes.setChecked(true);
            txtMessage.setText(getResources().getString(R.string.start_finger_on));
        } else {
            radioNo.setChecked(true);
            txtMessage.setText(getResources().getString(R.string.start_finger_off));
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioYes) {
                    startAuthentication();
                } else {
                    stopAuthentication();
                    PrefernceManager.savelockscreenvalue(mActivity, "0");
                    removeAdmin();
                    txtMessage.setText(getResources().getString(R.string.start_finger_off));
                }
            }
        });
    }

    public void setActionBar() {
        ImageView imgBack = findViewById(R.id.imgleft);
        TextView txtHeader = findViewById(R.id.header_title);
        imgBack.setBackgroundResource(R.drawable.back);
        txtHeader.setText(getResources().getString(R.string.fingerprints));
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Mirror the back arrow for right-to-left layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        } else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

    /**
     * The fingerprint service, or null when the device has no fingerprint sensor (or runs a
     * version before 6.0, which has no fingerprint API).
     */
    private FingerprintManager getFingerprintManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return null;
        }
        FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() ? manager : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Listens for a fingerprint; the lock is not stored until one is recognised.
     */
    private void startAuthentication() {
        FingerprintManager manager = getFingerprintManager();
        if (manager == null) {
            refuse(getResources().getString(R.string.start_finger_no_hardware));
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            refuse(getResources().getString(R.string.start_finger_none_enrolled));
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        txtMessage.setText(getResources().getString(R.string.start_finger_touch));
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (signal != mCancellationSignal) {
                    return;
                }
                mCancellationSignal = null;
                showDialogFinger();
            }

            @Override
            public void onAuthenticationFailed() {
                // The sensor keeps listening after a finger it does not know
                if (signal == mCancellationSignal) {
                    txtMessage.setText(getResources().getString(R.string.start_finger_not_recognised));
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors after stopAuthentication belong to a cancelled request and are ignored
                if (signal != mCancellationSignal) {
                    return;
                }
                mCancellationSignal = null;
                refuse(errString.toString());
            }
        }, null);
    }

    private void stopAuthentication() {
        if (mCancellationSignal != null) {
            CancellationSignal signal = mCancellationSignal;
            mCancellationSignal = null;
            signal.cancel();
        }
    }

    /**
     * Turns the choice back to No (which stores "0") and shows why.
     */
    private void refuse(String message) {
        radioNo.setChecked(true);
        txtMessage.setText(message);
    }

    /**
     * Asks whether to use the fingerprint to log in. Yes stores "1"; No stores "0" and checks
     * radioNo; closing the dialog otherwise leaves the lock off.
     */
    private void showDialogFinger() {
        FingerDialog dialog = new FingerDialog(mActivity, "1");
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> {
            if (PrefernceManager.getlockscreenvalue(mActivity).equals("1")) {
                txtMessage.setText(getResources().getString(R.string.start_finger_on));
                requestAdmin();
            } else {
                radioNo.setChecked(true);
            }
        });
        dialog.show();
    }

    private void requestAdmin() {
        if (!mDevicePolicyManager.isAdminActive(mComponentName)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getResources().getString(R.string.start_admin_explanation));
            startActivityForResult(intent, REQUEST_ENABLE);
        }
    }

    private void removeAdmin() {
        try {
            mDevicePolicyManager.removeActiveAdmin(mComponentName);
        } catch (Exception ex) {
            // Not an active administrator: nothing to remove
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.registered_admin), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.registered_admin_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while the sensor listens drops the unfinished switch-on
        if (mCancellationSignal != null) {
            stopAuthentication();
            radioNo.setChecked(true);
        }
    }
}
