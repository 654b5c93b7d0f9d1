/*
 * Builds a feedback form about one appointment and posts it to the help-and-support endpoint.
 * onCreate wires the fields, fills name, email and phone from preferences, then reads the
 * appointment from the intent extras into the description and, for two appointment types, the
 * title. Submit checks connectivity, the five required fields and the email pattern.
 * addFeedbackAPI shows a blocking progress dialog, waits 3000 ms, posts the form, and on success
 * reopens FeedbackListActivity and closes this screen. Unlike AddFeedbackActivity, cancel here
 * only closes the screen.
 */
package com.belvalin.patient.activities.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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
import com.belvalin.patient.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Apppoinment FeedbackActivity
 */
public class AppoinmentFeedbackActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {

    private Activity mActivity;
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtPhone;
    private EditText edtTitle;
    private EditText edtDesc;
    private Button btnSubmit;
    private Button btnCancel;
    ScrollView scrollView;
    /**
     * The appointment passed in under the "model" extra. It is null if the extra is missing.
     */
    AppoinmentModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mActivity = this;
        initialiseUI();
        // If a start or end time fails to parse, the exception stops getIntentData before the
        // description and title are set, so both stay as laid out.
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setActionBar();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtName = (EditText) findViewById(R.id.etxtName);
        edtEmail = (EditText) findViewById(R.id.etxtEmail);
        edtPhone = (EditText) findViewById(R.id.etxtPhone);
        edtTitle = (EditText) findViewById(R.id.txtTitle);
        edtDesc = (EditText) findViewById(R.id.etxtDesc);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        TextView labelTitle = (TextView) findViewById(R.id.custom_header_title_text);
        labelTitle.setText(getResources().getString(R.string.add_helpandsupport));

        //hide the keyboard when the form is touched
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Cancel only closes this screen and sets no flags on FeedbackListActivity.
              finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*No Internet connection error case*/
                if (Utils.checkInternetConnection(mActivity)) {
                    /*Empty data error case*/
                    if (edtName.getText().toString().trim().equals("") || edtEmail.getText().toString().trim().equals("") || edtPhone.getText().toString().trim().equals("")
                            || edtTitle.getText().toString().trim().equals("") ||  edtDesc.getText().toString().trim().equals(""))
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();
                    }/*Valid email format error case*/
                    else if (!isValidEmail(edtEmail.getText().toString())){
                        Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();
                    }
                    else{
                        addFeedbackAPI();
                    }
                }else{
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Called inside initialiseUI, so profile fields are filled before getIntentData fills the
        // description.
        setProfileData();
    }

    /**Fills the form with the selected appointment's details
     *
     * @throws ParseException
     */
    private void getIntentData() throws ParseException {
        // getExtras() is read without a null check, so this screen expects to be started with
        // extras.
        model = (AppoinmentModel) getIntent().getExtras().getSerializable("model");
        if(model != null){
            // The appointment date is reformatted from the server pattern to a day, short month
            // and year display.
            String date = Utils.dateFormatConversion(model.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
            String departName = model.getmDepartmentName();
            String docName = model.getmDoctor();
            String mStartTime = gmodifyDateLayout(model.getmStartTime());
            String mEndTime = gmodifyDateLayout(model.getmEndTime());
            // Start and end are joined by a hyphen, for example "09:00:AM-09:30:AM".
            String mSlotTime = mStartTime  + "-" + mEndTime;
            String mType = model.getmType();
            // The description is prefilled as date, slot, department and doctor, separated by
            // commas. The user can still edit it.
            edtDesc.setText(date+","+mSlotTime+","+departName+","+docName);
            // Type "2" gives the audio title and "3" the video title. Any other type leaves the
            // title blank for the user to fill in.
            if(mType.equalsIgnoreCase("2")){
                edtTitle.setText(R.string.feedback_title_audio);
            }else if(mType.equalsIgnoreCase("3")){
                edtTitle.setText(R.string.feedback_title_video);
            }
        }
    }

    /**
     *Used for valid email format
     * @param target
     * @return
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * *Addd Feeedback API
     */
    private void addFeedbackAPI() {
        final Dialog pDialog = new Dialog(mActivity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dailog_progress);
        ProgressBar mProgressOverlay = (ProgressBar) pDialog.findViewById(R.id.imageView_progressbar_circle);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user can't dismiss it while the delayed request is pending. Each
        // response branch dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        final Handler handler = new Handler();
        // The request is sent 3000 ms after the dialog appears, on the thread that created the
        // Handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                InternetManager internetManager = new InternetManager("https://patientapi.example/api/HelpAndSupport/Post");
                Date d ;
                d= Calendar.getInstance().getTime();
                // Creation time is sent in UTC with a literal Z, in the same format as the general
                // help form.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedDate=dateFormat.format(d);
                System.out.println("19112015:CreateTime"+formattedDate);
                String[] paramName = {"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message", "Title","Email","PhoneNumber","Name","Type"};
                // Same paired name and value order as AddFeedbackActivity. Title comes from the
                // editable text field here, not from a spinner.
                String[] paramValue = {"", PrefernceManager.getSignUpUserId(mActivity),formattedDate, edtDesc.getText().toString(), edtTitle.getText().toString(), edtEmail.getText().toString(), edtPhone.getText().toString(), edtName.getText().toString(),String.valueOf(1)};
                internetManager.getResponsePOST(mActivity, paramName, paramValue, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        System.out.println("10072015:TestResult API FeedBackResponse::" + result);
                        try {
                            /*message Success case*/
                            JSONObject partObject = new JSONObject(result);
                            String returnMsg = partObject.optString("Message");
                            if (returnMsg.equalsIgnoreCase("Success")) {
                                // Marks the list as not empty before it is reopened.
                                FeedbackListActivity.isFeedBackListEmpty ="false";
                                Toast.makeText(mActivity, getResources().getString(R.string.feedback_success_msg), Toast.LENGTH_LONG).show();
                                Intent i= new Intent(mActivity,FeedbackListActivity.class);
                                // CLEAR_TOP removes any screens above an existing
                                // FeedbackListActivity, so the user returns to the list rather
                                // than stacking a new one.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception jsex) {
                            // A reply that isn't JSON also dismisses the dialog and shows the
                            // error toast.
                            pDialog.dismiss();
                            Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String failureMsg) {
                        pDialog.dismiss();
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, 3000);

    }

    /**
     * Converts a server date-time into a display time
     * @param time
     * @return
     * @throws ParseException
     */
    public String gmodifyDateLayout(String time) throws ParseException {
        // No time zone is set, so both formats use the device zone and the hour is kept.
        // parse(String) ignores any text after the seconds.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = inFormat.parse(time);
        // For example, input ending "T14:05:00" gives "02:05:PM" in an English locale. The AM/PM
        // text follows the default locale.
        SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm:a");
        return outFormat.format(date);
    }

    public void setProfileData() {
        edtName.setText(PrefernceManager.getaData(mActivity, "Full_Name"));
        edtEmail.setText(PrefernceManager.getaData(mActivity, "Email"));
        edtPhone.setText(PrefernceManager.getaData(mActivity, "Phone"));

    }
    public void setActionBar() {

    }

}
