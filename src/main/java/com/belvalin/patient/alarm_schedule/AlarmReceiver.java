package com.belvalin.patient.alarm_schedule;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvalin.patient.R;

/**
 * Appointment reminder. AddDoctorAppoinment and PaymentActivity schedule it with AlarmManager ten
 * minutes before a booked appointment, with the extras "appointment_time" (device-local
 * "MM-dd-yyyy h:mm a") and "appointment_id". It posts one notification per appointment; tapping
 * it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "appointment_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String appointmentTime = intent.getStringExtra("appointment_time");
        String appointmentId = intent.getStringExtra("appointment_id");

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Channels exist from Android 8.0 on; creating an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.booking_reminder_channel), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.booking_reminder_channel_desc));
            notificationManager.createNotificationChannel(channel);
        }

        String text;
        if (appointmentTime != null && !appointmentTime.equals("")) {
            text = context.getString(R.string.booking_reminder_text, appointmentTime);
        } else {
            text = context.getString(R.string.booking_reminder_text_notime);
        }

        // The appointment id tells reminders apart, so two bookings keep two notifications.
        int notificationId = parseId(appointmentId);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.appicon_new)
                .setContentTitle(context.getString(R.string.booking_reminder_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, launch, flags));
        }

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The numeric appointment id, or the hash of the text when it is not a number or missing.
     */
    private int parseId(String appointmentId) {
        if (appointmentId == null) {
            return 0;
        }
        try {
            return Integer.parseInt(appointmentId.trim());
        } catch (NumberFormatException e) {
            return appointmentId.hashCode();
        }
    }
}
