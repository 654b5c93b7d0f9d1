/*
 * Collects a help-and-support message, prefilled with stored profile data, and posts it to the
 * server. The topic comes from a spinner of five fixed strings. Submit checks connectivity, then
 * required fields, then the email pattern, before addFeedbackAPI sends the form. Cancel and back
 * read and set static string flags on FeedbackListActivity so that screen can tell how this form
 * was left. A success reply also sets one of those flags before this screen closes.
 */
package com.belvalin.patient.activities.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/***
 * Common Feedback Activity
 */
public class AddFeedbackActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtPhone;
    private EditText edtTitle;
    private EditText edtDesc;
    private Button btnSubmit;
    private Button btnCancel;
    private Spinner spnhelp;
    /**
     * Text of the chosen spinner topic, sent as the Title field.
     */
    private String helpTitile;

    /**
     * Topic options, built in setProfileData. The spinner adapter reads from this list.
     */
    private ArrayList<String> arrayhelp;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mActivity = this;
        initialiseUI();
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
        spnhelp = (Spinner) findViewById(R.id.spnTitle);
        // Must run before the spinner adapter is built, because it creates arrayhelp. It also
        // fills name, email and phone from stored data.
        setProfileData();
        TextView labelTitle = (TextView) findViewById(R.id.custom_header_title_text);
        labelTitle.setText(getResources().getString(R.string.add_helpandsupport));

        //Spinner Data Adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrayhelp);
        spnhelp.setAdapter(adapter);
        // Defaults to the first topic so Title is set even before any selection callback arrives.
        helpTitile = arrayhelp.get(0);
        spnhelp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                helpTitile  = arrayhelp.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //hide the keyboard when the form is touched
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                // Returning false lets the scroll view still handle the touch after the keyboard
                // is hidden.
                return false;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*First feedack dispaying  case*/
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+FeedbackListActivity.isFeedBackListEmpty);
                // "false" just closes. "true" also sets isFeedBackPressed so the list screen knows
                // the form was left unsent. Any other value keeps this screen open.
                if(FeedbackListActivity.isFeedBackListEmpty.equals("false")){
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+FeedbackListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                }else if(FeedbackListActivity.isFeedBackListEmpty.equals("true")){
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+FeedbackListActivity.isFeedBackListEmpty);
                    FeedbackListActivity.isFeedBackPressed ="true";
                    mActivity.finish();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*No Internet connection error case*/
                if (Utils.checkInternetConnection(mActivity)) {
                    /*Empty data error case*/
                    if (edtName.getText().toString().trim().equals("") || edtEmail.getText().toString().trim().equals("") || edtPhone.getText().toString().trim().equals("")
                            || edtDesc.getText().toString().trim().equals(""))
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

    }

    /**
     *Used for valid email format
     * @param target
     * @return
     */
    public final static boolean isValidEmail(CharSequence target) {
        // A null value is rejected before the platform email pattern is applied.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * *Common Add feeback API
     */
    private void addFeedbackAPI() {
        InternetManager internetManager = new InternetManager("https://patientapi.example/api/HelpAndSupport/Post");
        Date d ;
        d= Calendar.getInstance().getTime();
        // The 'Z' is literal text, and the time is formatted in UTC. For example,
        // 14:05 UTC is sent as ...T14:05:00Z.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate=dateFormat.format(d);
        System.out.println("19112015:CreateTime"+formattedDate);
        // Names and values are paired by index, so both arrays must keep the same order and
        // length. The id is sent empty and Type as 1.
        String[] paramName = {"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message", "Title","Email","PhoneNumber","Name","Type"};
        String[] paramValue = {"", PrefernceManager.getSignUpUserId(mActivity),formattedDate, edtDesc.getText().toString(), helpTitile, edtEmail.getText().toString(), edtPhone.getText().toString(), edtName.getText().toString(),String.valueOf(1)};
        internetManager.getResponsePOST(mActivity, paramName, paramValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:TestResult API FeedBackResponse::" + result);
                try {
                    /*message Success case*/
                    JSONObject partObject = new JSONObject(result);
                    String returnMsg = partObject.optString("Message");
                    // The Message value is compared case-insensitively. A reply that is not JSON
                    // falls into the catch and shows the error message.
                    if (returnMsg.equalsIgnoreCase("Success")) {
                        // Marks the list as no longer empty, which changes how cancel and back
                        // behave on a later visit.
                        FeedbackListActivity.isFeedBackListEmpty ="false";
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_success_msg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // A JSON reply whose Message isn't "Success", or has no Message, gets the
                        // same error toast as a reply that fails to parse.
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception jsex) {
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                // Network-level failures use a separate message from server replies that were
                // refused.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The superclass call already finishes the screen. The flag steps below still run, so the
        // list screen sees the same flags as with cancel.
        super.onBackPressed();
        System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+FeedbackListActivity.isFeedBackListEmpty);
        if(FeedbackListActivity.isFeedBackListEmpty.equals("false")){
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+FeedbackListActivity.isFeedBackListEmpty);
            mActivity.finish();
        }else if(FeedbackListActivity.isFeedBackListEmpty.equals("true")){
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:"+FeedbackListActivity.isFeedBackListEmpty);
            FeedbackListActivity.isFeedBackPressed ="true";
            mActivity.finish();
        }
    }

    public void setProfileData() {
        // Five fixed topics, in spinner order.
        arrayhelp = new ArrayList<>();
        arrayhelp.add(getResources().getString(R.string.payment_fail));
        arrayhelp.add(getResources().getString(R.string.satified_with));
        arrayhelp.add(getResources().getString(R.string.get_prescriptions));
        arrayhelp.add(getResources().getString(R.string.video_call_dropped));
        arrayhelp.add(getResources().getString(R.string.other_issues));
        // Name, email and phone are read from stored preference keys. The user can edit them
        // before submitting.
        edtName.setText(PrefernceManager.getaData(mActivity, "Full_Name"));
        edtEmail.setText(PrefernceManager.getaData(mActivity, "Email"));
        edtPhone.setText(PrefernceManager.getaData(mActivity, "Phone"));

    }

    public void setActionBar() {

    }
}
