/*
 * Checks the Settings page reached from Account row 3. Turning push notifications off must change
 * the stored switch state from on to off. The fingerprint lock must turn on only after the device
 * reports a sensor with an enrolled print, a finger is recognised and the user confirms; it then
 * stores 1 and asks for device admin. Without a sensor the lock refuses and keeps 0.
 */
package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.RadioButton;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.FingerDialog;
import com.belvalin.patient.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.belvalin.patient.activities.notifications.NotificationActivity;
import com.belvalin.patient.fragments.SettingFragment;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Account → row 3 Settings: push notifications and the fingerprint lock. */
public class SettingsTest extends StartScreens {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the dashboard on the Account page and taps row 3, giving each test a newly opened
     * settings fragment.
     */
    private static SettingFragment settings() {
        return open(tapRow(dashboard(ACCOUNT), R.id.lvList, 3), SettingFragment.class);
    }

    @Test
    public void pushNotificationsAreSwitchedOff() {
        NotificationActivity notifications = open(tapRow(settings(), R.id.lstMenus, 0), NotificationActivity.class);
        // Notifications start switched on.
        assertTrue(PrefernceManager.getNotificationSwitchState(app));
        notifications.findViewById(R.id.tglBtnPushNotif).performClick(); // toggles; a switch has no click listener
        assertFalse(PrefernceManager.getNotificationSwitchState(app));
    }

    @Test
    public void aRecognisedFingerprintTurnsTheLockOn() {
        // The fingerprint system feature and the shadow manager's hardware and enrolled print are
        // all set before the lock screen opens, so it sees a usable sensor.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FingerPrintAuthenticationActivity lock = open(tapRow(settings(), R.id.lstMenus, 1), FingerPrintAuthenticationActivity.class);
        lock.findViewById(R.id.radioYes).performClick();
        // Choosing yes starts listening, shown by the touch prompt.
        assertEquals(lock.getString(R.string.start_finger_touch), text(lock, R.id.txtMessage));
        // Simulates a recognised finger, which brings up the confirmation dialog.
        sensor.authenticationSucceeds();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof FingerDialog);
        ask.findViewById(R.id.btn_yes).performClick();
        // Idles so the confirmation's work lands before the stored value and the text are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", PrefernceManager.getlockscreenvalue(app));
        assertEquals(lock.getString(R.string.start_finger_on), text(lock, R.id.txtMessage));
        // Once the lock is on, the next Intent asks to add a device administrator.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, next(lock).getAction());
    }

    @Test
    public void withoutASensorTheLockStaysOff() {
        // No fingerprint feature or sensor is set up here, so the screen finds no hardware.
        FingerPrintAuthenticationActivity lock = start(FingerPrintAuthenticationActivity.class);
        lock.findViewById(R.id.radioYes).performClick();
        assertEquals(lock.getString(R.string.start_finger_no_hardware), text(lock, R.id.txtMessage));
        // The yes choice is undone: No stays checked and the stored value stays 0.
        assertTrue(((RadioButton) lock.findViewById(R.id.radioNo)).isChecked());
        assertEquals("0", PrefernceManager.getlockscreenvalue(app));
    }
}
