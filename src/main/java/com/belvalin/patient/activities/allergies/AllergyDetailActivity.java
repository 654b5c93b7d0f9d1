/*
 * Shows one stored allergy, read from the AllergyModel passed in the intent, and lets the user
 * delete it or open it for editing. onCreate reads the model before initialiseUI, which fills the
 * fields from it, and then builds the header, whose edit icon forwards the same model to
 * EditAllergiesActivity and closes this screen. Delete posts to the server with the allergy id in
 * the URL and closes the screen when the response's Message is Success.
 */
package com.belvalin.patient.activities.allergies;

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
import com.belvalin.patient.models.AllergyModel;

import org.json.JSONObject;

public class AllergyDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Button btnDelete;
    private EditText edtName, edtTrigger, edtReaction, edtHow, edtDiagnosis, edtReason;
    private Activity mActivity;
    private AllergyModel model;
    /**
     * Accent colour parsed in onCreate and applied to the delete button and the edit icon.
     */
    int AppMainColor;

    /***
     * onCreate - onCreate used for start first execution point
     * loading all components and setting listener
     * @param savedInstanceState - bundle value
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allergydetail);

        mActivity = AllergyDetailActivity.this;

        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));

        // Must run before initialiseUI; otherwise model is still null and the fields stay empty.
        getIntentData();
        initialiseUI();
        setActionBar();

    }

    /***
     * Load all components
     */
    private void initialiseUI() {

        edtName = (EditText) findViewById(R.id.edtName);
        edtTrigger = (EditText) findViewById(R.id.edtTrigger);
        edtReaction = (EditText) findViewById(R.id.edtReaction);
        edtHow = (EditText) findViewById(R.id.edtHow);
        edtDiagnosis = (EditText) findViewById(R.id.edtDiagnosis);
        edtReason = (EditText) findViewById(R.id.edtReason);

        if (model != null) {
            edtName.setText(model.getmName());
            edtTrigger.setText(model.getmTrigger());
            edtReaction.setText(model.getmReaction());
            edtHow.setText(model.getmOccurence());
            // Server dates arrive as yyyy-MM-dd'T'HH:mm:ss and are shown month-first with dashes,
            // unlike the day-first format used on the add screen.
            edtDiagnosis.setText(Utils.dateFormatConversion(model.getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy"));
            edtReason.setText(model.getmNotes());
        }

        btnDelete = (Button) findViewById(R.id.btnDelete);

        Drawable mDrawable = btnDelete.getBackground();

        // SRC_IN recolours the button background in the accent colour while keeping its shape.
        mDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);

        btnDelete.setBackground(mDrawable);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any request; offline, only the common error toast
                // appears.
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteAllergiesAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /***
     * getIntentData - getIntentData is to get intent data for AllergyModel data
     * in allergy model
     */
    private void getIntentData() {
        try {
            // Missing extras or a value of another type throws and is swallowed, leaving model
            // null; deleteAllergiesAPI guards against that.
            model = (AllergyModel) getIntent().getExtras().getSerializable("model");
        } catch (Exception e) {
        }
    }

    /***
     * setActionBar sets the action bar title and buttons
     */
    public void setActionBar() {
        ImageView left = (ImageView) findViewById(R.id.imgleft);
        ImageView right = (ImageView) findViewById(R.id.imgright);
        TextView title = (TextView) findViewById(R.id.header_title);
        left.setBackgroundResource(R.drawable.back);
        right.setBackgroundResource(R.drawable.edit_icon);

        // The edit icon is tinted with the accent colour; the back arrow is not.
        Drawable mDrawable = right.getBackground();

        mDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        right.setBackground(mDrawable);

        title.setText(getResources().getString(R.string.allergy));
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The same model is handed to the edit screen, and this screen finishes so that
                // going back from the edit screen skips it.
                bundle.putSerializable("model", model);
                Intent intent = new Intent(mActivity, EditAllergiesActivity.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                finish();

            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after onBackPressed has already started finishing the
                // screen.
                onBackPressed();
                Utils.hideKeyBoard(mActivity);

            }
        });

        left.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is mirrored horizontally. Every other language resets the scale
        // to normal.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }
    }

    /***
     * deleteAllergiesAPI - deleteAllergiesAPI is use for delete allergic data of user
     */
    private void deleteAllergiesAPI() {
        // Without a model there is no id to delete, so the request is never sent.
        if (model == null) {
            Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
            return;
        }

        // The allergy id travels in the query string, so the POST body carries nothing of its own.
        final InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/DeleteAllergy?allergyId=" + model.getmId());

        // One empty tag and one empty value keep the two parallel arrays the same length for
        // getResponsePOST.
        String[] Tags = new String[]{""};

        String[] Data = new String[]{""};


        manager.getResponsePOST(mActivity, Tags, Data, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("23072015:delete API Response::" + result);

                JSONObject reader;


                try {
                    reader = new JSONObject(result);

                    String message = reader.optString("Message");
                    // Matching is case-insensitive; a missing Message reads as "" and counts as
                    // failure.
                    if (message.equalsIgnoreCase("Success")) {

                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();
                        // Closing after a successful delete returns the user to whichever screen
                        // opened this one.
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

}
