/*
 * Shows one feedback entry read-only. The FeedbackModel passed in the intent extras under "model"
 * fills the title, date, message and reply views, and the Ok button closes the screen. onCreate
 * must bind the views in initialiseUI before getIntentData fills them.
 */
package com.belvalin.patient.activities.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedbackModel;

/**
 * Activity used to view Specific Feedback.
 *
 */
public class ViewFeedbackActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private TextView txtHeading, txtDate;
    private TextView txtTitle;
    private TextView edtDocResp;
    private TextView edtDesc;
    private FeedbackModel model;
    private Button btnOk;
    private Activity mActivity;
    private TextView mTitleTextView;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feedback);
        mActivity = this;
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    /**
     * Used to retrieve the feedback passed from the previous activity
     */
    private void getIntentData() {
        // The intent must carry extras. If no "model" entry is found, every view keeps what the
        // layout defines.
        model = (FeedbackModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            txtTitle.setText(model.getmTitle());
            // The stored time is parsed with the yyyy-MM-dd'T'HH:mm:ss pattern and shown as
            // day/month/year through Utils.dateFormatConversion.
            txtDate.setText(Utils.dateFormatConversion(model.getmCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            // getmMessage and getmComment must not return null here, since trim and equals are
            // called on them directly.
            edtDesc.setText(model.getmMessage().trim());
            // The literal text "null" is treated as no reply and shown as an empty field.
            if (model.getmComment().equals("null")) {
                edtDocResp.setText("");
            } else {
                edtDocResp.setText(model.getmComment());
            }
        }
    }

    /**
     * To initialise the UI elements of the activity
     */
    private void initialiseUI() {
        scrollView = findViewById(R.id.scrollView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        edtDocResp = (TextView) findViewById(R.id.etxtDocResp);
        edtDesc = (TextView) findViewById(R.id.etxtDesc);
        btnOk = (Button) findViewById(R.id.btnOk);
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.details_helpandsupport));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the ScrollView, so it still scrolls after
                // the keyboard is hidden.
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /*
     * This function is used to set the title bar for the screen
     */
    public void setActionBar() {
    }
}
