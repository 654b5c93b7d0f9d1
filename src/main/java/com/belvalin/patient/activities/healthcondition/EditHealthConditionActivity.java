/*
 * Edits an existing health condition in the same layout as the add screen, prefilled from a
 * HealthConditionModel passed in the intent under "model". onCreate reads the app color, then
 * initialiseUI finds and tints the views and loads the status from the "status" preference. It
 * then records the page and calls getIntentData, which must run after initialiseUI because it
 * writes into the views found there. Dates are shown as dd/MM/yyyy both when loading and when
 * picking, and are converted back to the server pattern on save. Saving requires all five fields
 * to be non-blank and posts the model's id together with strStatus, finishing on "Success".
 */
package com.belvalin.patient.activities.healthcondition;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.InternetManager.ResponseListener;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HealthConditionModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * This class used for  EditHealth Activity
 */

public class EditHealthConditionActivity extends AppCompatActivity implements
        APIConstants, OnClickListener, JsonTagConstants, URLConstants {
    private Activity mActivity;
    private EditText edtName, edtTreatedBy, edtNotes;
    private EditText edtDiagnosis;
    private Calendar calendar;
    private int year, month, day;
    private ImageView imgDatePicker;
    HealthConditionModel model;
    private Button btnSave;
    private TextView txtHealthLabel;
    ScrollView scrollView;
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcondition);
        mActivity = EditHealthConditionActivity.this;

        // parseColor throws on an unparseable stored color, and initialiseUI reads AppMainColor,
        // so this line must run first.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));

        initialiseUI();
        PrefernceManager.saveaData(mActivity, "page", "Edithealthcondition");
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {
        // The intent must carry extras; if the "model" entry is null, every field keeps the value
        // initialiseUI gave it.
        model = (HealthConditionModel) getIntent().getExtras().getSerializable(
                "model");
        if (model != null) {
            model.getmStatus();
            // Converts the stored "yyyy-MM-dd'T'HH:mm:ss" value into the same dd/MM/yyyy pattern
            // that showDate writes and the save parses.
            edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            edtNotes.setText(model.getmNotes());
            edtTreatedBy.setText(model.getmTreatedDoctor());
            edtName.setText(model.getmName());
        }
    }

    private void initialiseUI() {

        edtName = (EditText) findViewById(R.id.edtHealth);
        edtTreatedBy = (EditText) findViewById(R.id.edtTreatedBy);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);

        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX((float) -1.0);
            imgDatePicker.setScaleY(1);
        } else {
            imgDatePicker.setScaleX(1);
            imgDatePicker.setScaleY(1);
        }
        spnStatus = (TextView) findViewById(R.id.spnStatus);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtHealthLabel = (TextView) findViewById(R.id.txtHealthLabel);
        txtHealthLabel.setText(getResources().getString(
                R.string.edithealth_label));
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btnSave.setOnClickListener(this);

        relStatus = (RelativeLayout) findViewById(R.id.relStatus);
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable background = btnSave.getBackground();
        background.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(background);

        // The picker is seeded with today, not with the loaded diagnosis date. Unlike the add
        // screen, showDate is not called here, so the field keeps the model's date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        // The status shown comes from the "status" preference, not from the model.
        spnStatus.setText(PrefernceManager.getaData(mActivity, "status"));

        imgDatePicker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });

        edtDiagnosis.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        // strStatus starts with the same preference value, so saving without touching the status
        // resends it.
        strStatus = PrefernceManager.getaData(mActivity, "status");
        relStatus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                statusList = new ArrayList<String>();
                statusArray = getResources().getStringArray(R.array.status);
                for (int i = 0; i < statusArray.length; i++) {
                    statusList.add(statusArray[i]);
                }
                // Passes "301" where the add screen passes "300"; the list, title and dialog setup
                // are otherwise the same.
                SpinnerDilaog mSpinnerDialog = new SpinnerDilaog(mActivity,
                        statusList, getString(R.string.health_status), "301");
                mSpinnerDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                mSpinnerDialog.setCancelable(true);
                mSpinnerDialog.show();
            }
        });
    }

    /**
     * Endpoint used only by editHealthConditionAPI.
     */
    private String editHealthConditionURL = "https://api.health-records.example/api/Settings/EditHealthCondition";


    private ArrayList<String> statusList;
    private String[] statusArray;
    private RelativeLayout relStatus;
    public static TextView spnStatus;
    /**
     * The save sends this field, not the spnStatus text, so a status picked in the dialog reaches
     * the server only if this field is updated as well.
     */
    public static String strStatus = "";
    public static int spinnerPosition;

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only id 999 builds a dialog; capping it at the current instant keeps the diagnosis date
        // from being in the future.
        switch (id) {
            case 999:
                DatePickerDialog mDateDilaog = new DatePickerDialog(this,
                        myDateListener, year, month, day);
                Calendar c = Calendar.getInstance();
                Date now = c.getTime();
                mDateDilaog.getDatePicker().setMaxDate(
                        System.currentTimeMillis());
                return mDateDilaog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        // The parameters shadow the activity's fields, so only the text field is updated and the
        // date fields keep today.
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month, day);
        }
    };

    private void showDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date dt = c.getTime();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        edtDiagnosis.setText(df.format(dt));
    }

    private void editHealthConditionAPI() {
        InternetManager mInternetManager = new InternetManager(
                editHealthConditionURL);
        // GmtTime stays empty only for a blank field, which onClick already rejects before this
        // method is called.
        String GmtTime = "";
        String date=edtDiagnosis.getText().toString().trim();
        if (!date.equals("")) {
            GmtTime = Utils.dateFormatConversion(edtDiagnosis.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        String[] name = {"ConditionId", "Name", "UserId", "Year", "Month", "Day",
                "DiagnosedOn", "Status", "TreatedBy", "Notes"};
        // model.getmId() fills ConditionId and identifies the record to change; the other values
        // are read from the form at save time.
        String[] Value = {model.getmId(), edtName.getText().toString(),
                PrefernceManager.getSignUpUserId(mActivity), "", "", "",
                GmtTime, strStatus,
                edtTreatedBy.getText().toString(),
                edtNotes.getText().toString()};
        mInternetManager.getResponsePOST(mActivity, name, Value,
                new ResponseListener() {

                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("10072015:API Response::" + response);
                        try {

                            JSONObject result = new JSONObject(response);
                            String Message = result.optString("Message");
                            // On success the screen closes; unlike the add screen, no flag is set
                            // on the list screen.
                            if (Message.equalsIgnoreCase("Success")) {

                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.health_successeditmsg),
                                        Toast.LENGTH_LONG).show();
                                finish();


                            } else {
                                Toast.makeText(
                                        mActivity,
                                        getResources().getString(
                                                R.string.health_erroemsg), Toast.LENGTH_LONG)
                                        .show();

                            }

                        } catch (Exception e) {
                            Toast.makeText(
                                    mActivity,
                                    getResources().getString(
                                            R.string.health_erroemsg), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // Transport failures reuse the medicine error string, as the add screen
                        // does.
                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == btnSave) {
            if (Utils.checkInternetConnection(mActivity)) {
                // All five fields must be non-blank, a stricter check than the add screen's
                // name-only rule. The status check reads the view's text even though the request
                // sends strStatus.
                if (!edtName.getText().toString().trim().equals("")
                        && !edtTreatedBy.getText().toString().trim().equals("")
                        && !edtNotes.getText().toString().trim().equals("")
                        && !edtDiagnosis.getText().toString().trim().equals("")
                        && !spnStatus.getText().toString().trim().equals("")) {
                    editHealthConditionAPI();
                } else {
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.health_warningmsg),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity,
                        getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    /**
     * Action Bar Set Up
     */

    public void setActionBar() {
        // This screen also hides a second right icon, imgrightnext; both right icons get empty
        // listeners.
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_text = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        header_text
                .setText(getResources().getString(R.string.health_conditions));
        imgleft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgrightnext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike the add screen, the back arrow does not hide the keyboard.
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX((float) -1.0);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }
}
