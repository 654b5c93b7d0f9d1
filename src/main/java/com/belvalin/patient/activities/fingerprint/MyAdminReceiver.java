package com.belvalin.patient.activities.fingerprint;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalin.patient.manager.PrefernceManager;

/**
 * Device administrator of the fingerprint lock (policies in res/xml/device_admin.xml). It is
 * enabled when the fingerprint login is turned on and removed when it is turned off or at logout.
 */
public class MyAdminReceiver extends DeviceAdminReceiver {

    /**
     * The user removed the administrator in the device settings: the fingerprint login goes off
     * with it.
     */
    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        PrefernceManager.savelockscreenvalue(context, "0");
    }
}
