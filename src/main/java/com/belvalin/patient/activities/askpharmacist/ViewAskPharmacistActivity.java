/*
 * Displays one ask-the-pharmacist entry read from the launching intent and offers navigation to
 * its order details and to the provider's location. onCreate binds the views first, then fills
 * them from the FeedbackModel extra, then sets up the header bar; the filling step depends on the
 * views already being bound. The model is kept in a field so the two button listeners, registered
 * before it is loaded, read it only when clicked. Fields whose stored value is the literal string
 * "null" are left blank or hidden rather than shown.
 */
package com.belvalin.patient.activities.askpharmacist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedbackModel;

public class ViewAskPharmacistActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private TextView txtTitle, txtDate, txtHeading;
    private TextView edtDocResp;
    private TextView edtDesc;
    private EditText edtInstitutions, edtbussinesstype;
    /**
     * Set in getIntentData from the "model" extra; both click listeners dereference it at click
     * time, not at registration.
     */
    private FeedbackModel model;
    private LinearLayout lnrResponse;
    private Button btnOk;
    private Activity mActivity;
    private Button btnProvider_track;
    private TextView txtInstitutions;
    ScrollView scrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpharmacist);

        mActivity = this;

        // Must run before getIntentData, which writes into the views bound here.
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {

        // The entry is expected under the key "model" as a Serializable FeedbackModel, and the
        // intent must carry extras for getExtras() to return a bundle.
        model = (FeedbackModel) getIntent().getExtras().getSerializable("model");

        if (model != null) {
            txtTitle.setText(model.getmTitle());
            // Reformats the creation time from a yyyy-MM-dd'T'HH:mm:ss string into day/month/year
            // order for display.
            txtDate.setText(Utils.dateFormatConversion(model.getmCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            edtDesc.setText(model.getmMessage().trim());

            // Missing values arrive as the literal string "null", so an absent response shows as
            // empty text instead of the word null; the getter must not return a Java null here.
            if (model.getmComment().equals("null")) {
                edtDocResp.setText("");
            } else {
                edtDocResp.setText(model.getmComment());
            }
            // With no business type, both this field and the txtInstitutions view are set to GONE,
            // so neither takes layout space.
            if (!model.getmBusinessType().equals("null")) {
                edtbussinesstype.setText(model.getmBusinessType());
            } else {
                edtbussinesstype.setVisibility(View.GONE);
                txtInstitutions.setVisibility(View.GONE);
            }
            // Only the hospital name field is hidden here; txtInstitutions visibility follows the
            // business type alone.
            if (!model.getmHospitalName().equals("null")) {
                edtInstitutions.setText(model.getmHospitalName());
            } else {
                edtInstitutions.setVisibility(View.GONE);
            }
        }
    }

    private void initialiseUI() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        edtDocResp = (TextView) findViewById(R.id.etxtDocResp);
        edtDesc = (TextView) findViewById(R.id.etxtDesc);
        btnOk = (Button) findViewById(R.id.btnOk);
        edtbussinesstype = (EditText) findViewById(R.id.edtbussinesstype);
        edtInstitutions = (EditText) findViewById(R.id.edtInstitutions);
        lnrResponse = (LinearLayout) findViewById(R.id.lnrResponse);
        txtInstitutions = (TextView) findViewById(R.id.txtInstitutions);
        btnProvider_track = (Button) findViewById(R.id.btnProvider_track);
        // Any touch on the scroll area dismisses the keyboard; returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the order details screen, passing the model's order id under the key "Id".
                Intent intent = new Intent(mActivity, HomecareOrderDetailsActivity.class);
                intent.putExtra("Id", model.getmOrderId());
                startActivity(intent);

            }
        });
        btnProvider_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the model's doctor id under the key "docid" to the provider location
                // screen.
                Intent intent = new Intent(mActivity, ProviderLocationActivity.class);
                intent.putExtra("docid", model.getDoctorId());
                startActivity(intent);
            }
        });
    }

    /**
     * Configures the shared header layout: only the back arrow stays visible, and the title uses
     * the provider_track string.
     */
    public void setActionBar() {
        ImageView imgLeft, imgRight, Chat;
        TextView headerTitle;

        imgLeft = (ImageView) findViewById(R.id.imgleft);
        imgRight = (ImageView) findViewById(R.id.imgright);
        Chat = (ImageView) findViewById(R.id.imgrightnext);
        headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        Chat.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.provider_track));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        Chat.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is mirrored with scaleX -1 so it points the other way;
        // otherwise the scale is set back to 1 explicitly.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);

        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
