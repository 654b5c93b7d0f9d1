/*
 * Shows one emergency contact taken from the launching intent, and offers edit and delete actions.
 * onCreate looks up the views first, then copies the serialized model from the "model" extra into
 * them, then builds the header bar, so each step relies on the one before it. The edit icon passes
 * the same model to the edit screen and closes this one. The delete button posts the model's id to
 * the server and closes this screen only when the reply reports success. The model field is the
 * state that display, edit and delete all share.
 */
package com.belvalin.patient.activities.emergencycontact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.belvalin.patient.models.EmergencyContactModel;

import org.json.JSONObject;

/************************************************************
 * Activity to show Emergency Contact details           		*
 *                        															*
 ***********************************************************/
public class EmergencyContactDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants
{
    /**
     * Kept as the Context for toasts, intents and preference reads inside the anonymous listeners.
     */
    private Activity mActivity;

    private TextView edtName,edtRelation,edtAddress,edtStreet,edtCity,edtState,edtPinCode,edtMobile,edtHomePhone,edtOfficePhone,edtRemarks;
    private Button btnDelete;
    /**
     * Contact shown on this screen; its id drives the delete request, and the whole object is
     * handed to the edit screen.
     */
    private EmergencyContactModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencydetail);
        mActivity = this;
        // Must run before getIntentData, which writes into the views this call looks up; in the
        // other order, setText would be called on null fields.
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void getIntentData()
    {
        Bundle bundle = getIntent().getExtras();
        // The list screen and the list adapter both put the contact under this "model" key; when
        // the value is absent or null, the fields keep the layout's own text.
        model = (EmergencyContactModel) bundle.getSerializable("model");
        if(model != null)
        {
            edtName.setText(model.getmName());
            edtRelation.setText(model.getmRelation());
            edtAddress.setText(model.getmAddress());
            edtStreet.setText(model.getmStreet());
            edtCity.setText(model.getmCity());
            edtState.setText(model.getmState());
            edtPinCode.setText(model.getmPinCode());
            edtMobile.setText(model.getmMobile());
            edtHomePhone.setText(model.getmHomePhone());
            edtOfficePhone.setText(model.getmOfficePhone());
            edtRemarks.setText(model.getmRemarks());
        }

    }

    private void initialiseUI()
    {
        edtName = (TextView) findViewById(R.id.edtName);
        edtRelation = (TextView) findViewById(R.id.edtRelation);
        edtAddress = (TextView) findViewById(R.id.edtAddress);
        edtStreet = (TextView) findViewById(R.id.edtStreet);
        edtCity = (TextView) findViewById(R.id.edtCity);
        edtState = (TextView) findViewById(R.id.edtState);
        edtPinCode= (TextView) findViewById(R.id.edtPinCode);
        edtMobile = (TextView) findViewById(R.id.edtMobile);
        edtHomePhone = (TextView) findViewById(R.id.edtHomePhone);
        edtOfficePhone = (TextView) findViewById(R.id.edtOfficePhone);
        edtRemarks = (TextView) findViewById(R.id.edtRemarks);
        btnDelete = (Button)findViewById(R.id.btnDelete);
        // The delete button's background is tinted with the app colour read from preferences;
        // SRC_IN keeps the drawable's shape and replaces its colour with that value.
        Drawable unwrappedDrawable = btnDelete.getBackground();
        unwrappedDrawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnDelete.setBackground(unwrappedDrawable);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is attempted only when a connection is found; otherwise a generic
                // error toast appears and nothing is sent.
                if(Utils.checkInternetConnection(mActivity)){
                    // send to server
                    deleteEmergencyContactAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    public void setActionBar()
    {
        ImageView left;
        ImageView right;
        ImageView rightnext;
        TextView header;
        left = (ImageView)findViewById(R.id.imgleft);
        right = (ImageView)findViewById(R.id.imgright);
        rightnext = (ImageView)findViewById(R.id.imgrightnext);
        header = (TextView)findViewById(R.id.header_title);

        left.setBackgroundResource(R.drawable.back);
        right.setBackgroundResource(R.drawable.edit_icon);
        rightnext.setBackgroundResource(R.drawable.add);
        header.setText(getResources().getString(R.string.emergency_detail));

        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        // Only back and edit are shown; the add slot is hidden and its listener does nothing.
        rightnext.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the same model under the same key this screen reads, so the edit screen
                // starts from the values shown here.
                bundle.putSerializable("model", model);
                Intent mIntent = new Intent(mActivity, EditEmergencyContactActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);
                // Closing this screen means it is not kept beneath the edit screen, so going back
                // from there does not return here.
                EmergencyContactDetailActivity.this.finish();
            }
        });

        // Tints the edit icon with the same preference colour as the delete button.
        Drawable unwrappedDrawable = right.getBackground();
        unwrappedDrawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        right.setBackground(unwrappedDrawable);

        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmergencyContactDetailActivity.this.onBackPressed();
            }
        });

        left.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is flipped horizontally, which mirrors it (scale X -1), so it
        // points the other way. Any other language restores scale 1.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1f);
            left.setScaleY(1f);
        }
        else {
            left.setScaleX(1f);
            left.setScaleY(1f);
        }

    }

    private void deleteEmergencyContactAPI()
    {
        // The contact id is sent as a query parameter; the POST body carries no real fields, only
        // the single empty name and value below.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/DeleteEmergencyNumber?emergencyNumberId="+model.getmId());

        String params[] = {""};
        String values[] = {""};
        manager.getResponsePOST(mActivity, params, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String success) {
                System.out.println("23072015:delete API Response::"+success);
                try
                {
                    JSONObject returnJson = new JSONObject(success);
                    // optString gives an empty string when "Message" is missing, so a reply
                    // without it falls to the error branch instead of throwing.
                    String resObject = returnJson.optString("Message");

                    // Only a "Message" equal to "Success", ignoring case, counts as deleted, and
                    // the screen then closes; any other text keeps it open with an error toast.
                    if(resObject.equalsIgnoreCase("Success"))
                    {
                        Toast.makeText(mActivity,getResources().getString(R.string.health_successdeletemsg),Toast.LENGTH_LONG).show();
                        EmergencyContactDetailActivity.this.finish();
                    }
                    else
                    {
                        Toast.makeText(mActivity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();

                    }

                }
                catch (Exception e){
                    // A reply that cannot be parsed as a JSON object lands here and shows the same
                    // error as a non-success message.
                    Toast.makeText(mActivity,getResources().getString(R.string.health_erroemsg),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failure) {
                // A failed request uses a different error string from a rejected one, and it also
                // keeps the screen open.
                Toast.makeText(mActivity,getResources().getString(R.string.medicine_errormsg),Toast.LENGTH_LONG).show();

            }
        });
    }

}
