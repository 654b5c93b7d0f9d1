package com.belvalin.patient.fcm;

import android.content.Intent;

import com.belvalin.patient.manager.PrefernceManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The app's push receiver: a doctor's call arrives by Firebase Cloud Messaging with the call's
 * "OpenTokId", the doctor's name "Docname" and chat email "fcm_Doc_email" in its data. They are
 * saved under those names, where VideoCallNotification and VideocallActivity read them, and the
 * incoming-call screen VideoCallNotification is started.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        PrefernceManager.saveaData(this, "OpenTokId", data.get("OpenTokId"));
        PrefernceManager.saveaData(this, "Docname", data.get("Docname"));
        PrefernceManager.saveaData(this, "fcm_Doc_email", data.get("fcm_Doc_email"));
        // Started from a service, so in a task of its own.
        Intent intent = new Intent(this, VideoCallNotification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
