/*
 * Lets the user change an existing surgery record passed in through the Intent and posts the
 * changes to a remote endpoint. onCreate reads the theme colour, then initialiseUI wires the
 * surgery layout and listeners, then getIntentData fills the fields from the SurgeryModel, then
 * setActionBar sets up the header. Dates pass through three patterns: the model's
 * yyyy-MM-dd'T'HH:mm:ss, the field's MM-dd-yyyy written by both getIntentData and showDate, and
 * the timestamp with a literal T and Z that editSurgeryApi sends. Save requires a connection and
 * all five fields non-blank, posts the record under the model's ID, and closes the screen when the
 * response reports success.
 */
package com.belvalin.patient.activities.surgery;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SurgeryModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class EditSurgeryActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Set to this in onCreate and used as the Context inside the anonymous listeners and response
     * callbacks.
     */
    private Activity mActivity;

    private ImageView imgDatePicker;
    private TextView txtSurgeryLabel;
    private EditText edtName, edtImplants, edtDate, edtDone, edtNotes;
    private Button btnSave;

    /**
     * Theme colour parsed in onCreate; it must be set before initialiseUI, which tints the date
     * icon and the Save button with it.
     */
    int AppMainColor;

    /**
     * Record being edited, read from the Intent; its ID becomes SurgeryId in editSurgeryApi.
     */
    private SurgeryModel model;

    private Calendar calendar;
    /**
     * Today's date with a zero-based month, used only as the picker's starting date; picked dates
     * are not written back here.
     */
    private int year, month, day;
    /**
     * Picker callback; it passes the zero-based month straight to showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth , selectedDay);
        }
    };

    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surgery);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        // initialiseUI must run before getIntentData, which writes into the views that
        // initialiseUI looks up.
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {
        // Precondition: the launching Intent carries extras holding a Serializable SurgeryModel
        // under the key model. When that value is null, the fields stay blank.
        model = (SurgeryModel) getIntent().getExtras().getSerializable("model");
        if(model != null) {
            edtName.setText(model.getmName());
            edtImplants.setText(model.getmDevices());
            edtDone.setText(model.getmDoctorDone());
            edtNotes.setText(model.getmNotes());
            // Converts the stored timestamp to MM-dd-yyyy, the same pattern that showDate writes
            // and editSurgeryApi parses back.
            edtDate.setText(Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy"));


        }
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.edtName);
        edtImplants = (EditText) findViewById(R.id.edtImplantName);
        edtDate = (EditText) findViewById(R.id.edtDate);
        edtDone = (EditText) findViewById(R.id.edtDoneBy);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtSurgeryLabel = (TextView) findViewById(R.id.txtSurgeryLabel);

        txtSurgeryLabel.setText(getResources().getString(R.string.surgery_label));
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable drawable = btnSave.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        // SRC_IN keeps the button background's shape and fills it with the theme colour before the
        // drawable is set back.
        btnSave.setBackground(drawable);
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1f);
            imgDatePicker.setScaleY(1f);
        }else{
            imgDatePicker.setScaleX(1f);
            imgDatePicker.setScaleY(1f);
        }
        //--------get current date
        calendar = Calendar.getInstance();
        // Unlike the add screen, today is not written into the field here; it only seeds the
        // picker, and the field holds the record's date.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Opens the picker through ID 999; showDialog builds the dialog once and reuses it
                // afterwards.
                showDialog(999);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed so the scroll view still scrolls.
                return false;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the common error toast shows and the fields are not
                // checked.
                if(Utils.checkInternetConnection(mActivity)) {
                    // All five fields must be non-blank after trimming, which is stricter than the
                    // add screen's name-only check; any blank field shows the warning toast.
                    if (!edtName.getText().toString().trim().equals("") && !edtImplants.getText().toString().trim().equals("") &&
                            !edtDate.getText().toString().trim().equals("") && !edtDone.getText().toString().trim().equals("") && !edtNotes.getText().toString().trim().equals("") )
                        editSurgeryApi();
                    else
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_warningmsg), Toast.LENGTH_LONG).show();

                }else{
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
    }

    /**
     * Same header setup as the add screen, plus a second right icon that is also hidden and given
     * an empty listener.
     */
    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.surgery));
        imgleft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // -1 on the X axis only mirrors the arrow rather than turning it through 180 degrees.
        if(PrefernceManager.getLanguage(this).equals("ar")) {
            imgleft.setScaleX(-1f);
            imgleft.setScaleY(1f);
        }else{
            imgleft.setScaleX(1f);
            imgleft.setScaleY(1f);
        }
    }

    @Override
    protected Dialog onCreateDialog(int vID) {
        // Only ID 999 yields a dialog; any other ID returns null.
        if (vID == 999) {
            // Opens on today's date rather than on the record's date, because year, month and day
            // hold today.
            DatePickerDialog datePickerDialog =  new DatePickerDialog(this, myDateListener, year, month, day);
            Date date = Calendar.getInstance().getTime();
            // Caps the picker at the current moment so future dates cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
        return null;
    }
    /**
     * Writes the date as MM-dd-yyyy with dashes, matching what getIntentData writes and
     * editSurgeryApi parses. The reset to time zero works as on the add screen, and the zero-based
     * month means index 11 prints as 12.
     */
    private void showDate(int year, int month, int day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(0);
        mCalendar.set(year, month, day);
        Date mDate = mCalendar.getTime();

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
        edtDate.setText(mSimpleDateFormat.format(mDate));
    }
    //--------api call
    private void editSurgeryApi() {
        InternetManager internetManager = new InternetManager("https://api.health-portal.example/api/Settings/EditRecentSurgeries");

        String date = "";
        // If the field is blank, an empty SurgeryDate is sent; otherwise the dashed text is parsed
        // and rewritten with a literal T and Z.
        if(!edtDate.getText().toString().trim().equals(""))
            date = Utils.dateFormatConversion(edtDate.getText().toString(),"MM-dd-yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Keys pair with values by index, so both arrays must keep the same order and length.
        String[] keys = new String[]{
                "SurgeryId",
                "UserId",
                "SurgeryName",
                "ImplantsDevices",
                "SurgeryDate",
                "SurgeryDoneBy",
                "SurgeryNotes"
        };
        // SurgeryId carries the model's ID, so the request names the existing record instead of a
        // new one.
        String[] values = new String[]{
                model.getmId(),
                PrefernceManager.getSignUpUserId(mActivity),
                edtName.getText().toString(),
                edtImplants.getText().toString(),
                date,
                edtDone.getText().toString(),
                edtNotes.getText().toString()
        };
        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:Surgery API Response::"+result);
                try {
                    System.out.println("TRY BLOCK::");
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing Message gives an empty string from optString, so only a Message of
                    // Success, in any letter case, counts as saved.
                    if(jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        // Unlike the add screen, no list flag is set here; the toast uses the edit
                        // success message.
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_successeditmsg), Toast.LENGTH_LONG).show();
                        mActivity.finish();
                    }else{
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // A response that is not valid JSON ends up here with the same error toast as
                    // a non-success message.
                    System.out.println("Exception::"+e);
                    Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String error) {
                // Failure reported by InternetManager; the screen stays open with the edited
                // values.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

}
