package com.belvalin.patient.activities.livesession;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.belvalin.patient.R;

/**
 * Watches over the ongoing "video call in progress" notification of the call screens
 * (VideocallActivity, FreeCallVideocallActivity, InstantVideocallActivity and
 * fcm.VideoCallNotification). A call screen going to the background binds this service, starts
 * it through the binder and then posts its notification under NOTIFICATION_ID; coming back, it
 * cancels that notification itself. The service is there for the cases the screen cannot handle:
 * when the app's task is swiped away, or the process is killed, while a call sits in the
 * background, it removes the notification so no dead call stays advertised.
 */
public class ClearNotificationService extends Service {

    /**
     * The id every call screen posts and cancels its ongoing-call notification under.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * The notification channel the four call screens build their ongoing-call notification on
     * (Android 8 and later drop a notification without one). onCreate creates it; the screens bind
     * with BIND_AUTO_CREATE and post only in onServiceConnected, so it exists by then.
     */
    public static final String CHANNEL_ID = "ongoing_video_call";

    /**
     * Handed to the binding call screen; service is this running instance.
     */
    public class ClearBinder extends Binder {
        public final ClearNotificationService service;

        public ClearBinder(ClearNotificationService service) {
            this.service = service;
        }
    }

    private final IBinder mBinder = new ClearBinder(this);
    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance: a silent status entry, no sound or pop-up.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.call_channel_name), NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * A null intent means the system restarted the service after the process died, taking the
     * call with it: the notification left behind is cleared and the service stops. Otherwise it
     * keeps running (sticky) so a later process death can be cleaned up the same way.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            clearNotification();
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    /**
     * The user removed the app from the recent tasks: the call is gone, so is its notification.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        clearNotification();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        clearNotification();
        super.onDestroy();
    }

    private void clearNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
