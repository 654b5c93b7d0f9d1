package com.belvalin.patient.activities.healthtracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shared screen for recording a new reading of one health tracker, opened by the add button of
 * HealthVitalActivity with the extras TrackerId (the tracker the reading belongs to), trackname
 * (the header title) and, for screens that serve several trackers, TypeId. It shows a date and a
 * time (now by default) and one number field per value, posts the reading to the backend as
 * TrackerTypeId, TrackerDate and Value1..ValueN, and on success returns to the list, which reloads
 * in its onResume. Each subclass only says which values its tracker has.
 */
public abstract class TrackerEntryActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private static final String ADD_TRACKER_URL = "https://api.patientcare.example/api/HealthTracker/AddHealthTracker";
    /** The form HealthVitalActivity reads TrackerDate back in. */
    private static final String TRACKER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    protected Activity mActivity;
    private String mTrackerId, mTrackname, mTypeId;
    private EditText edtDate, edtTime;
    private final List<EditText> valueFields = new ArrayList<>();
    private int[] valueLabels;
    /** Date and time of the reading being entered. */
    private Calendar readingTime;

    /**
     * The labels of this tracker's values, in the order they are sent as Value1, Value2 and so
     * on; typeId is the TypeId extra (null when the caller sends none).
     */
    protected abstract int[] getValueLabels(String typeId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackerentry);
        mActivity = this;
        mTrackerId = getIntent().getStringExtra("TrackerId");
        mTrackname = getIntent().getStringExtra("trackname");
        mTypeId = getIntent().getStringExtra("TypeId");
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        edtDate = findViewById(R.id.edtDate);
        edtTime = findViewById(R.id.edtTime);
        ImageView imgDatePicker = findViewById(R.id.imgDatePicker);
        Button btnSave = findViewById(R.id.btnSave);
        Button btnCancel = findViewById(R.id.btnCancel);

        readingTime = Calendar.getInstance();
        readingTime.set(Calendar.SECOND, 0);
        readingTime.set(Calendar.MILLISECOND, 0);
        showReadingTime();

        View.OnClickListener dateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDatePicker();
            }
        };
        edtDate.setOnClickListener(dateClick);
        imgDatePicker.setOnClickListener(dateClick);
        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showTimePicker();
            }
        });

        addValueFields();

        // The save button takes the app colour, like the buttons of HealthVitalActivity.
        Drawable saveBackground = btnSave.getBackground();
        saveBackground.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(saveBackground);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                String[] values = readValues();
                if (values == null) {
                    return;
                }
                if (readingTime.getTimeInMillis() > System.currentTimeMillis()) {
                    Toast.makeText(mActivity, getString(R.string.trk_future_reading), Toast.LENGTH_LONG).show();
                } else if (Utils.checkInternetConnection(mActivity)) {
                    addReadingApi(values);
                } else {
                    Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds a label and a decimal number field to lnrValues for each value of the tracker.
     */
    private void addValueFields() {
        LinearLayout lnrValues = findViewById(R.id.lnrValues);
        valueLabels = getValueLabels(mTypeId);
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        for (int label : valueLabels) {
            TextView txtLabel = new TextView(this);
            txtLabel.setText(label);
            txtLabel.setTextColor(getResources().getColor(R.color.black));
            txtLabel.setTextSize(14);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = margin;
            lnrValues.addView(txtLabel, labelParams);

            EditText edtValue = new EditText(this);
            edtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edtValue.setHint(label);
            edtValue.setTextColor(getResources().getColor(R.color.black));
            edtValue.setTextSize(16);
            lnrValues.addView(edtValue, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            valueFields.add(edtValue);
        }
    }

    /**
     * The entered values in order, or null after pointing at the first field that is empty or not
     * a number. Every value is required, because the graph of HealthVitalActivity plots each value
     * of every reading as a number.
     */
    private String[] readValues() {
        String[] values = new String[valueFields.size()];
        for (int i = 0; i < valueFields.size(); i++) {
            EditText field = valueFields.get(i);
            String value = field.getText().toString().trim();
            String label = getString(valueLabels[i]);
            if (value.equals("")) {
                Utils.requestFocus(field, mActivity, getString(R.string.trk_enter_value, label));
                return null;
            }
            try {
                Double.parseDouble(value);
            } catch (NumberFormatException e) {
                Utils.requestFocus(field, mActivity, getString(R.string.trk_invalid_value, label));
                return null;
            }
            values[i] = value;
        }
        return values;
    }

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                readingTime.set(year, month, day);
                showReadingTime();
            }
        }, readingTime.get(Calendar.YEAR), readingTime.get(Calendar.MONTH), readingTime.get(Calendar.DAY_OF_MONTH));
        // A reading is taken now or earlier.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void showTimePicker() {
        new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                readingTime.set(Calendar.HOUR_OF_DAY, hour);
                readingTime.set(Calendar.MINUTE, minute);
                showReadingTime();
            }
        }, readingTime.get(Calendar.HOUR_OF_DAY), readingTime.get(Calendar.MINUTE), false).show();
    }

    /**
     * Shows the reading's date as MM/dd/yyyy, the form of HealthVitalActivity's date fields, and
     * its time as hh:mm a.
     */
    private void showReadingTime() {
        edtDate.setText(new SimpleDateFormat("MM/dd/yyyy").format(readingTime.getTime()));
        edtTime.setText(new SimpleDateFormat("hh:mm a").format(readingTime.getTime()));
    }

    /**
     * Posts the reading. Value i of the form goes out as Value(i+1), so HealthVitalActivity reads
     * it back from the same field; a reply whose Message is "Success" closes the screen.
     */
    private void addReadingApi(String[] values) {
        InternetManager addTrackerApi = new InternetManager(ADD_TRACKER_URL);
        String[] keys = new String[3 + values.length];
        String[] params = new String[3 + values.length];
        keys[0] = "UserId";
        params[0] = PrefernceManager.getSignUpUserId(mActivity);
        keys[1] = "TrackerTypeId";
        params[1] = mTrackerId;
        keys[2] = "TrackerDate";
        params[2] = new SimpleDateFormat(TRACKER_DATE_PATTERN, Locale.US).format(readingTime.getTime());
        for (int i = 0; i < values.length; i++) {
            keys[3 + i] = "Value" + (i + 1);
            params[3 + i] = values[i];
        }

        addTrackerApi.getResponsePOST(mActivity, keys, params, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                String message = "";
                try {
                    message = new JSONObject(result).optString("Message");
                } catch (Exception e) {
                    System.out.println("Exception:" + e);
                }
                if (message.equalsIgnoreCase("Success")) {
                    Toast.makeText(mActivity, getString(R.string.trk_saved), Toast.LENGTH_LONG).show();
                    // HealthVitalActivity reloads its readings in onResume.
                    finish();
                } else {
                    Toast.makeText(mActivity, message.equals("") ? getString(R.string.trk_save_failed) : message,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, getString(R.string.trk_save_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        TextView headerTitle = findViewById(R.id.header_title);

        imgLeft.setBackgroundResource(R.drawable.back);
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        headerTitle.setText(mTrackname);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // For the "ar" language setting the back arrow is flipped so it points the other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
