/*
 * Reads the insurance model from the launching intent, then fills the detail views and builds the
 * header from it, so getIntentData has to run before both initialiseUI and setActionBar. When no
 * model arrives, the fields keep their layout text, the progress bar is hidden and the edit icon
 * is removed. Dates go through displayDate, and yes/no values come from comparing string fields
 * with "true". The card picture is handed to Utils along with the image view and its progress bar.
 */
package com.belvalin.patient.activities.addinsurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.insuranceListmodel;

/**
 * Shows one insurance, passed by insuranceListAdapter as the serializable "model" extra. The
 * header's edit icon hands the same model to UpdateInsuranceActivity and closes this screen, so
 * after saving the user lands on the (reloaded) insurance list.
 */
public class InsuranceDetailActivity extends AppCompatActivity {

    private Activity mActivity;
    private insuranceListmodel model;
    private TextView providername, policynumber, groupnumber, insuessective, insuend, primaryCard, primaryHolder;
    private TextView insuredname, insuredbob, insurancephn, employername, relation;
    private LinearLayout layprime;
    private ImageView cardImage;
    private ProgressBar chottapgr;
    /**
     * Theme colour read from preferences in onCreate and used to tint the edit icon;
     * Color.parseColor throws IllegalArgumentException if the stored string is not a valid colour.
     */
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_detail);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        // Must run before initialiseUI, which fills the fields from model.
        getIntentData();
        initialiseUI();
        setActionBar();
    }

    private void getIntentData() {
        try {
            // A launch without extras, or with a value of another type, throws here; the empty
            // catch leaves model null, which initialiseUI and setActionBar both check.
            model = (insuranceListmodel) getIntent().getExtras().getSerializable("model");
        } catch (Exception e) {
        }
    }

    private void initialiseUI() {
        providername = (TextView) findViewById(R.id.providername);
        policynumber = (TextView) findViewById(R.id.policynumber);
        groupnumber = (TextView) findViewById(R.id.groupnumber);
        insuessective = (TextView) findViewById(R.id.insured_effectiveDate);
        insuend = (TextView) findViewById(R.id.insured_enddate);
        primaryCard = (TextView) findViewById(R.id.txtStatus);
        primaryHolder = (TextView) findViewById(R.id.txtStatus1);
        layprime = (LinearLayout) findViewById(R.id.layprime);
        insuredname = (TextView) findViewById(R.id.insured_name);
        insuredbob = (TextView) findViewById(R.id.insured_dob);
        insurancephn = (TextView) findViewById(R.id.insured_phone);
        employername = (TextView) findViewById(R.id.employer_name);
        relation = (TextView) findViewById(R.id.relation);
        cardImage = (ImageView) findViewById(R.id.checkbox_image);
        chottapgr = (ProgressBar) findViewById(R.id.chottapgr);

        // Without a model only the progress bar is touched, since nothing will be loaded into the
        // card image.
        if (model == null) {
            chottapgr.setVisibility(View.GONE);
            return;
        }
        providername.setText(model.getInsuranceProviderName());
        policynumber.setText(model.getPolicyNumber());
        groupnumber.setText(model.getGroupNumber());
        insuessective.setText(displayDate(model.getEffectiveDate()));
        insuend.setText(displayDate(model.getEndDate()));
        // Only the exact string "true" reads as Yes; null, "false" or any other value shows No.
        primaryCard.setText(getResources().getString("true".equals(model.getIsPrimary()) ? R.string.yes : R.string.no));

        // A primary holder has no separate insured person, so that section is hidden, as on the
        // add and update screens.
        if ("true".equals(model.getPrimaryHolder())) {
            primaryHolder.setText(getResources().getString(R.string.yes));
            layprime.setVisibility(View.GONE);
        } else {
            primaryHolder.setText(getResources().getString(R.string.no));
            layprime.setVisibility(View.VISIBLE);
            insuredname.setText(model.getInsuredName());
            insuredbob.setText(displayDate(model.getInsuredDOB()));
            // The update screen shows and sends InsurancePhone as the insured person's phone.
            insurancephn.setText(model.getInsurancePhone());
            employername.setText(model.getEmployerName());
            relation.setText(model.getRelation());
        }

        // The file source flag picks the host the stored card image path is joined to, as in
        // UpdateInsuranceActivity.
        String image = model.getCardImage();
        // The literal text "null" counts as no image, just like null or empty, and only hides the
        // spinner.
        if (image == null || image.equals("") || image.equals("null")) {
            chottapgr.setVisibility(View.GONE);
        } else if (!"true".equals(model.getFileSource())) {
            Utils.setImageBIGFromUrl(mActivity, "https://api.insurance-backend.example/" + image, cardImage, chottapgr);
        } else {
            Utils.setImageBIGFromUrl(mActivity, "https://webapp.insurance-portal.example/" + image, cardImage, chottapgr);
        }
    }

    /**
     * Server dates ("yyyy-MM-dd'T'HH:mm:ss") are shown as MM/dd/yyyy like the update form; a value
     * in another form is shown as it came.
     */
    private String displayDate(String value) {
        // Both a real null and the text "null" show as an empty field.
        if (value == null || value.equals("null")) {
            return "";
        }
        try {
            // A value in the server pattern comes back as month/day/year with its time part
            // dropped; if the conversion throws, the raw value is shown unchanged.
            return Utils.dateFormatConversion(value, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
        } catch (Exception e) {
            return value;
        }
    }

    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.edit_icon);
        Drawable mDrawable = imgRight.getBackground();
        // The tint goes onto the background drawable with SRC_IN, so the icon keeps its shape and
        // alpha and takes the theme colour.
        mDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        imgRight.setBackground(mDrawable);
        headerTitle.setText(getResources().getString(R.string.insurance_detail_title));
        imgLeft.setVisibility(View.VISIBLE);
        // Without a model there is nothing to edit.
        imgRight.setVisibility(model != null ? View.VISIBLE : View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The model received from the list is passed on as it is, so the update screen
                // starts from the same values shown here.
                bundle.putSerializable("model", model);
                Intent intent = new Intent(mActivity, UpdateInsuranceActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
