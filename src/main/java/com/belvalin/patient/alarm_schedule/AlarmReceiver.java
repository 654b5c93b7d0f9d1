package com.belvalin.patient.alarm_schedule;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.medication.MedicationListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Appointment reminder. AddDoctorAppoinment and PaymentActivity schedule it with AlarmManager ten
 * minutes before a booked appointment, with the extras "appointment_time" (device-local
 * "MM-dd-yyyy h:mm a") and "appointment_id". It posts one notification per appointment; tapping
 * it opens the app.
 * <p>
 * It also gives a medication's dose reminders (ReminderDialog): scheduleDoses sets one daily alarm
 * per dose time; each posts a notification that opens MedicationListActivity with
 * "remainderstatus" set to the medication id, which opens that medication.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "appointment_reminders";
    private static final String DOSE_ACTION = "com.belvalin.patient.DOSE_REMINDER";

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

        if (DOSE_ACTION.equals(intent.getAction())) {
            remindDose(context, intent, notificationManager);
            return;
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

    /**
     * Sets a daily alarm at each dose time ("hh:mm a"; blank ones are skipped) from the start date
     * to the end date ("MM/dd/yyyy"), replacing the medication's earlier ones. Times already past
     * start on the next day; unreadable dates give no alarm.
     */
    public static void scheduleDoses(Context context, String medicationId, String text, String start, String end,
                                     String... times) {
        cancelDoses(context, medicationId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        long last;
        try {
            last = format.parse(end + " 11:59 PM").getTime();
        } catch (ParseException e) {
            return;
        }
        for (int slot = 0; slot < times.length; slot++) {
            try {
                long at = format.parse(start + " " + times[slot].trim()).getTime();
                while (at < System.currentTimeMillis()) {
                    at += AlarmManager.INTERVAL_DAY;
                }
                if (at <= last) {
                    Intent intent = doseIntent(context).putExtra("medication_id", medicationId)
                            .putExtra("dose_text", text).putExtra("dose_slot", slot).putExtra("reminder_end", last);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at, AlarmManager.INTERVAL_DAY,
                            PendingIntent.getBroadcast(context, doseCode(medicationId, slot), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
            } catch (ParseException e) {
                // A blank or unreadable time gives no alarm.
            }
        }
    }

    /**
     * Cancels the dose alarms that scheduleDoses set for the medication.
     */
    public static void cancelDoses(Context context, String medicationId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int slot = 0; slot < 3; slot++) {
            alarmManager.cancel(PendingIntent.getBroadcast(context, doseCode(medicationId, slot),
                    doseIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    private static Intent doseIntent(Context context) {
        return new Intent(context, AlarmReceiver.class).setAction(DOSE_ACTION);
    }

    private static int doseCode(String medicationId, int slot) {
        return (medicationId + "/" + slot).hashCode();
    }

    /**
     * Posts the dose notification, or ends the alarm once its end date has passed.
     */
    private void remindDose(Context context, Intent intent, NotificationManager notificationManager) {
        String medicationId = intent.getStringExtra("medication_id");
        int slot = intent.getIntExtra("dose_slot", 0);
        if (System.currentTimeMillis() > intent.getLongExtra("reminder_end", Long.MAX_VALUE)) {
            cancelDoses(context, medicationId);
            return;
        }
        Intent open = new Intent(context, MedicationListActivity.class).putExtra("Encounter_no", "all")
                .putExtra("remainderstatus", medicationId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int notificationId = doseCode(medicationId, slot);
        String text = intent.getStringExtra("dose_text");
        notificationManager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.appicon_new)
                .setContentTitle(context.getString(R.string.rem_title))
                .setContentText(text)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
