package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.medication.EditMedicationActivity;
import com.belvalin.patient.alarm_schedule.AlarmReceiver;
import com.belvalin.patient.manager.PrefernceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dose reminder of one medication, opened from EditMedicationActivity. It shows the reminder's
 * start and end dates and its morning, afternoon and evening dose times; the fields open the date
 * (ids 999, 998) and time (id 995) pickers of EditMedicationActivity, which write the picked
 * value back into the static fields below. Save stores the reminder in the local database through
 * EditMedicationActivity.saveLocalDB, keyed by the medication id and the dose count, and Remove
 * deletes a stored one. Save also schedules the daily dose alarms (AlarmReceiver.scheduleDoses)
 * and Remove cancels them.
 */
public class ReminderDialog extends Dialog {

    /** Filled by EditMedicationActivity's pickers while this dialog is showing. */
    public static EditText edtStartDate1, edtEnDate1, edtMorning, edtAfter, edtEvg;

    private final Activity mActivity;
    private final String mCount, mId;
    private final int mFlag;
    private String mName = "", mQuantity = "", mStrength = "", mStart = "", mEnd = "",
            mMorning = "", mAfternoon = "", mEvening = "";

    /**
     * @param reminderData "name,quantity,strength,startDate,endDate,count,time1,time2,time3", the
     *                     stored reminder or the default one EditMedicationActivity builds
     * @param count        the dose count the reminder is stored under (e.g. "1 Tablet")
     * @param id           the medication id
     * @param flag         1 when a reminder is already stored for this id and count, else 0
     */
    public ReminderDialog(Activity activity, String reminderData, String count, String id, int flag) {
        super(activity);
        mActivity = activity;
        mCount = count;
        mId = id;
        mFlag = flag;
        parseReminder(reminderData);
    }

    /**
     * Reads the fields from the end, so a medicine name holding a comma stays whole.
     */
    private void parseReminder(String reminderData) {
        if (reminderData == null) {
            return;
        }
        String[] parts = reminderData.split(",", -1);
        int n = parts.length;
        if (n < 9) {
            return;
        }
        mEvening = showTime(parts[n - 1]);
        mAfternoon = showTime(parts[n - 2]);
        mMorning = showTime(parts[n - 3]);
        mEnd = parts[n - 5].trim();
        mStart = parts[n - 6].trim();
        mStrength = parts[n - 7].trim();
        mQuantity = parts[n - 8].trim();
        StringBuilder name = new StringBuilder();
        for (int i = 0; i <= n - 9; i++) {
            if (i > 0) {
                name.append(',');
            }
            name.append(parts[i]);
        }
        mName = name.toString().trim();
    }

    /**
     * Stored times lose their spaces ("08:00AM"); this puts the space back for display.
     */
    private static String showTime(String time) {
        String t = time.trim();
        if (t.matches("\\d{1,2}:\\d{2}(AM|PM|am|pm)")) {
            return t.substring(0, t.length() - 2) + " " + t.substring(t.length() - 2);
        }
        return t;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reminder);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        init();
    }

    private void init() {
        TextView txtName = findViewById(R.id.txtName);
        TextView txtDetail = findViewById(R.id.txtDetail);
        edtStartDate1 = findViewById(R.id.edtStartDate);
        edtEnDate1 = findViewById(R.id.edtEnDate);
        edtMorning = findViewById(R.id.edtMorning);
        edtAfter = findViewById(R.id.edtAfter);
        edtEvg = findViewById(R.id.edtEvg);
        Button btnSave = findViewById(R.id.btnSave);
        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnDelete = findViewById(R.id.btnDelete);

        txtName.setText(mName);
        txtDetail.setText(mActivity.getString(R.string.rem_dose, mCount, mQuantity, mStrength));
        edtStartDate1.setText(mStart);
        edtEnDate1.setText(mEnd);
        edtMorning.setText(mMorning);
        edtAfter.setText(mAfternoon);
        edtEvg.setText(mEvening);

        edtStartDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showDialog(999);
            }
        });
        edtEnDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showDialog(998);
            }
        });
        setTimeClick(edtMorning, "0");
        setTimeClick(edtAfter, "1");
        setTimeClick(edtEvg, "2");

        // Tints the save button with the app colour kept in preferences.
        Drawable drawable = btnSave.getBackground();
        drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only a stored reminder can be removed.
        btnDelete.setVisibility(mFlag == 1 ? View.VISIBLE : View.GONE);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMedicationActivity.ClearDB(mId);
                AlarmReceiver.cancelDoses(mActivity, mId);
                Toast.makeText(mActivity, mActivity.getString(R.string.rem_removed), Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    /**
     * The "Timeval" preference tells EditMedicationActivity's time picker which field to fill:
     * "0" morning, "1" afternoon, "2" evening.
     */
    private void setTimeClick(EditText field, final String slot) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefernceManager.saveaData(mActivity, "Timeval", slot);
                mActivity.showDialog(995);
            }
        });
    }

    private void saveReminder() {
        String start = edtStartDate1.getText().toString().trim();
        String end = edtEnDate1.getText().toString().trim();
        if (start.equals("") || end.equals("")) {
            Toast.makeText(mActivity, mActivity.getString(R.string.rem_dates_missing), Toast.LENGTH_LONG).show();
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            if (endDate.before(startDate)) {
                Toast.makeText(mActivity, mActivity.getString(R.string.date_validationmsg), Toast.LENGTH_LONG).show();
                return;
            }
        } catch (ParseException e) {
            // Dates in another form are stored as shown.
        }
        String times = edtMorning.getText().toString() + "," + edtAfter.getText().toString() + ","
                + edtEvg.getText().toString();
        // Stored under the dose count, the key EditMedicationActivity looks the reminder up by.
        String instruction = mActivity.getString(R.string.rem_instruction, mCount, mName);
        EditMedicationActivity.saveLocalDB(mId, mName, mCount, mStrength, start, end, times, instruction);
        AlarmReceiver.scheduleDoses(mActivity, mId, instruction, start, end, times.split(",", -1));
        Toast.makeText(mActivity, mActivity.getString(R.string.rem_saved), Toast.LENGTH_LONG).show();
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pickers find nothing to fill once the dialog is gone (their handlers catch that).
        edtStartDate1 = null;
        edtEnDate1 = null;
        edtMorning = null;
        edtAfter = null;
        edtEvg = null;
    }
}
