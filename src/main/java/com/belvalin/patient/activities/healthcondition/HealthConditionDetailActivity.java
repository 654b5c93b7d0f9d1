/*
 * Shows one health condition, handed in as a Serializable "model" extra, and lets the user delete
 * it or open it for editing. onCreate reads the app colour, then getIntentData fills model before
 * initialiseUI copies its values into the fields and setActionBar wires the header. That order
 * matters because both later steps and their click handlers read model and AppMainColor. The
 * delete button checks connectivity, then posts a request keyed by the model's id and closes the
 * screen when the response's Message is "Success". The edit icon hands the same model to
 * EditHealthConditionActivity and closes this screen.
 */
package com.belvalin.patient.activities.healthcondition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HealthConditionModel;

import org.json.JSONObject;

public class HealthConditionDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * reference for Activity
     */
    private Activity mActivity;

    /**
     * Colour int parsed from the stored app colour string in onCreate; the button and header tints
     * read it, so it must be set before initialiseUI and setActionBar run.
     */
    int AppMainColor;

    /**
     * instance for HealthConditionModel
     */
    private HealthConditionModel model;

    /**
     * View references
     **/
    private Button btnDelete;
    /**
     * Only edtHealth is disabled in code, and nothing in this class reads edited text back from
     * any of these fields.
     */
    private EditText edtDiagnosis, edtTreatedBy, edtStatus, edtReason, edtHealth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helthconditiondetail);

        mActivity = this;
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour
        // such as "#RRGGBB", which stops onCreate here.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));

        // Has to come before initialiseUI, which fills the fields from model, and before
        // setActionBar, whose edit handler passes model on.
        getIntentData();

        initialiseUI();

        setActionBar();
    }

    /**
     * Reads the health condition passed from the previous screen
     */
    private void getIntentData() {
        // The caller must start this screen with extras holding key "model"; getExtras() returns
        // null when the intent has no extras at all, and a missing key leaves model null.
        model = (HealthConditionModel) getIntent().getExtras().getSerializable("model");
    }


    private void initialiseUI() {

        edtHealth = (EditText) findViewById(R.id.edtHealth);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        edtReason = (EditText) findViewById(R.id.edtReason);
        edtStatus = (EditText) findViewById(R.id.edtStatus);
        edtTreatedBy = (EditText) findViewById(R.id.edtTreatedBy);
        btnDelete = (Button) findViewById(R.id.btnDelete);

        Drawable drawable1 = btnDelete.getBackground();
        // SRC_IN keeps the button background's shape and alpha but replaces its colours with the
        // app colour.
        drawable1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnDelete.setBackground(drawable1);


        edtHealth.setEnabled(false);

        if (model != null) {
            // Going by its pattern arguments, the server's date-time text is shown as
            // month-day-year with the time part dropped.
            edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy"));
            edtReason.setText(model.getmNotes());
            edtTreatedBy.setText(model.getmTreatedDoctor());
            edtHealth.setText(model.getmName());
            edtStatus.setText(model.getmStatus());
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // if internet available
                if (Utils.checkInternetConnection(mActivity)) {
                    // call delete api
                    deleteHealthConditionAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    public void setActionBar() {
        ImageView imageLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imageRight = (ImageView) findViewById(R.id.imgright);
        ImageView imageRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView screenTitle = (TextView) findViewById(R.id.header_title);

        imageLeft.setBackgroundResource(R.drawable.back);
        imageRight.setBackgroundResource(R.drawable.edit_icon);

        imageRightNext.setBackgroundResource(R.drawable.add);
        screenTitle.setText(getResources().getString(R.string.health_conditions));

        imageLeft.setVisibility(View.VISIBLE);
        imageRight.setVisibility(View.VISIBLE);
        imageRightNext.setVisibility(View.GONE);

        Drawable drawable1 = imageRight.getBackground();
        drawable1.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        imageRight.setBackground(drawable1);

        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                Intent nextScreen = new Intent(mActivity, EditHealthConditionActivity.class);
                nextScreen.putExtras(bundle);
                mActivity.startActivity(nextScreen);
                // Closing this screen means backing out of the edit screen skips this detail view.
                finish();
            }
        });

        imageRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the normal back handling, so the header arrow behaves like the system back
                // key.
                HealthConditionDetailActivity.this.onBackPressed();
            }
        });

        imageLeft.setBackgroundResource(R.drawable.back);
        // For Arabic, scaling the X axis by -1 mirrors the back arrow, so it points the other
        // way.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imageLeft.setScaleX(-1);
            imageLeft.setScaleY(1);
        } else {
            imageLeft.setScaleX(1);
            imageLeft.setScaleY(1);
        }

    }


    /**
     * Calls the API that deletes this health condition
     */
    private void deleteHealthConditionAPI() {
        // The condition id, which the list screen reads from the server's "ConditionId", travels
        // as a query parameter in the URL.
        InternetManager internetManager = new InternetManager("https://clinic-api.example/api/Settings/DeleteHealthCondition?conditionId=" + model.getmId());
        // The parameter and value arrays each hold one empty entry, so the id in the URL is what
        // identifies the record.
        String parameterArray[] = {""};
        String valueArray[] = {""};

        internetManager.getResponsePOST(mActivity, parameterArray, valueArray, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("23072015:delete API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" when Message is absent, so a missing key counts as
                    // failure instead of throwing; the comparison ignores case.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        // Closing returns to the previous screen; HealthConditionListActivity
                        // refetches in onResume, so when it is underneath, the deleted entry no
                        // longer appears.
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                // Transport failures show the same message and leave the screen open so the user
                // can try again.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }


}
