/*
 * Collects a new surgery record (name, implants, date, surgeon and notes) on a form and posts it
 * to a remote endpoint. onCreate reads the theme colour, then initialiseUI looks up the views,
 * wires the listeners and fills the date field with today, then setActionBar sets up the header.
 * The date icon and the date field both open the same picker through dialog ID 999, and the
 * picker's callback rewrites the field through showDate. Save checks connectivity and a non-blank
 * name before AddSurgeryApi runs. AddSurgeryApi converts the shown date to a timestamp, posts
 * paired key and value arrays, and closes the screen when the response reports success.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddSurgeryActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Set to this in onCreate and used as the Context for preferences, toasts and keyboard hiding,
     * including inside the anonymous listeners.
     */
    private Activity mActivity;

    private ImageView imgDatePicker;
    private TextView txtSurgeryLabel;
    private EditText edtName, edtImplants, edtDate, edtDone, edtNotes;
    private Button btnSave;
    /**
     * Theme colour parsed in onCreate from the stored colour string; Color.parseColor throws if
     * that string is not a colour it can read. It must be set before initialiseUI, which tints the
     * date icon and the Save button with it.
     */
    int AppMainColor;

    private Calendar calendar;
    /**
     * Today's date, captured once in initialiseUI and used only as the picker's starting date; a
     * date the user picks goes into the field but not back into these fields. The month is
     * zero-based, as Calendar gives it.
     */
    private int year, month, day;
    /**
     * Picker callback; it receives a zero-based month, which showDate hands straight to Calendar.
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
        // The same layout is loaded by EditSurgeryActivity, so view IDs looked up here must exist
        // for both screens.
        setContentView(R.layout.activity_surgery);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        // Order matters: initialiseUI needs AppMainColor from the line above, and both calls find
        // views in the layout set above.
        initialiseUI();
        setActionBar();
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
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);

        imgDatePicker.setColorFilter(AppMainColor);
        // SRC_IN keeps the background drawable's shape and fills it with the theme colour; the
        // tinted drawable is then set back on the button.
        Drawable drawable = btnSave.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(drawable);

        txtSurgeryLabel.setText(getResources().getString(R.string.surgery_label));

        // -1 on the X axis only mirrors the icon rather than turning it through 180 degrees.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDatePicker.setScaleX(-1f);
            imgDatePicker.setScaleY(1f);
        }else{
            imgDatePicker.setScaleX(1f);
            imgDatePicker.setScaleY(1f);
        }

        //--------get current date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Fills the field with today, so a record saved without opening the picker still carries a
        // date.
        showDate(year, month, day);
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // 999 is the ID that onCreateDialog answers with the date picker; showDialog
                // builds that dialog once and reuses it on later calls.
                showDialog(999);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; with no connection the common error toast shows
                // and nothing is validated or sent.
                if(Utils.checkInternetConnection(mActivity)) {
                    // Only the name is required here; a blank or whitespace-only name shows the
                    // warning toast, and every other field may be empty.
                    if (!edtName.getText().toString().trim().equals(""))
                        AddSurgeryApi();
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
     * Sets up the header: a back arrow on the left, the right add icon hidden and given an empty
     * listener, and the surgery title.
     */
    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.surgery));

        imgleft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // Flips the back arrow horizontally for the Arabic setting, in the same way as the date
        // icon.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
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
            DatePickerDialog datePickerDialog =  new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar c = Calendar.getInstance();
            // Caps the picker at the current moment so future dates cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
        return null;
    }
    /**
     * Formats a date into the field as MM/dd/yyyy. Resetting the calendar to time zero first gives
     * the time fields and milliseconds fixed values, so only the date fields set here vary.
     * Because the month is zero-based, a picked month index of 2 prints as 03.
     */
    private void showDate(int year, int month, int day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(0);
        mCalendar.set(year, month, day);
        Date mDate = mCalendar.getTime();

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        edtDate.setText(mSimpleDateFormat.format(mDate));
    }
    //--------api call
    private void AddSurgeryApi() {
        InternetManager internetManager = new InternetManager("https://api.health-portal.example/api/Settings/AddRecentSurgeries");
        String date = "";
        // If the field is blank, an empty SurgeryDate is sent; otherwise the MM/dd/yyyy text is
        // rewritten to the pattern with a literal T and Z.
        if(!edtDate.getText().toString().trim().equals(""))
            date = Utils.dateFormatConversion(edtDate.getText().toString(),"MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Keys and values are paired by index, so both arrays must keep the same order and length.
        String[] keys = new String[]{
                "SurgeryId",
                "UserId",
                "SurgeryName",
                "ImplantsDevices",
                "SurgeryDate",
                "SurgeryDoneBy",
                "SurgeryNotes"
        };
        // SurgeryId is sent empty for a new record; UserId comes from the stored sign-up data.
        String[] values = new String[]{
                "",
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
                    // optString gives an empty string when Message is absent, so only a Message
                    // equal to Success, in any letter case, counts as saved.
                    if(jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        // Static string flag on SurgeryListActivity, set to "false" only after a
                        // successful save.
                        SurgeryListActivity.isSurgencyistEmpty = "false";
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_successmsg), Toast.LENGTH_LONG).show();
                        mActivity.finish();
                    }else{
                        Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // A response that is not valid JSON lands here and shows the same error toast
                    // as a non-success message.
                    System.out.println("Exception::"+e);
                    Toast.makeText(mActivity, getResources().getString(R.string.surgery_erroemsg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String error) {
                // Failure reported by InternetManager; the screen stays open and the form keeps
                // its values.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Also reached from the header back arrow set up in setActionBar.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
