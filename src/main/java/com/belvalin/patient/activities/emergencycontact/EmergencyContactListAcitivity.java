/*
 * Fetches the signed-in user's emergency contacts and sends the user to another screen instead of
 * showing a list. On each onResume, this screen closes when a static back-pressed flag is "true";
 * otherwise, if there is a connection, it requests the list. An empty reply opens the add screen
 * and leaves this one running, so returning here runs onResume and the request again. A non-empty
 * reply is parsed into models, the first one is opened in the detail screen, and this screen
 * finishes. The two public static string flags can be read or set by any code in the process.
 */
package com.belvalin.patient.activities.emergencycontact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/************************************************************
 * Activity that loads the emergency contacts and opens     *
 * the first one, or the add screen when there is none.     *
 ***********************************************************/
public class EmergencyContactListAcitivity extends AppCompatActivity implements APIConstants, JsonTagConstants
{
    private Activity mActivity;
    private ListView lstMenus;
    private EmergencyContactListAdapter emergencyContactListAdapter;

    /**
     * Rebuilt from scratch on each successful response, so the results of an earlier load are
     * dropped.
     */
    private ArrayList<EmergencyContactModel> emergencyContactModelArrayList;
    /**
     * Scratch field that getModelValues overwrites for every parsed entry; after a load it holds
     * the last entry.
     */
    private EmergencyContactModel emergencyContactModel;
    /**
     * Starts true before any load; the response handler sets it to true for an empty reply and
     * false otherwise.
     */
    private Boolean isListEmpty=true;
    ImageView left;
    ImageView right;
    ImageView rightnext;
    TextView header;

    /**
     * String form of the empty state; being public and static, it outlives this instance. It
     * starts as "true" and is updated with each reply.
     */
    public static String isEmergencyListEmpty="true";
    /**
     * Starts null; onResume closes this screen only when it holds "true".
     */
    public static  String isEmergencyListBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergencylist);
        mActivity = this;
        initialiseUI();
        // The header is built in onCreate, but the list load waits for onResume, so it reruns
        // whenever the screen comes back to the front.
        setActionBar();
    }

    private void initialiseUI()
    {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
    }


    public void setActionBar()
    {
        left = (ImageView)findViewById(R.id.imgleft);
        right= (ImageView)findViewById(R.id.imgright);
        rightnext= (ImageView)findViewById(R.id.imgrightnext);
        header = (TextView)findViewById(R.id.header_title);

        left.setBackgroundResource(R.drawable.back);
        right.setBackgroundResource(R.drawable.add);
        rightnext.setBackgroundResource(R.drawable.add);
        header.setText(getResources().getString(R.string.emergency_contact));

        left.setVisibility(View.VISIBLE);
        // The add icon stays hidden until a reply arrives; its handler opens the add screen.
        right.setVisibility(View.GONE);
        rightnext.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(EmergencyContactListAcitivity.this, AddEmergencyContactActivity.class);
                startActivity(mIntent);

            }
        });

        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmergencyContactListAcitivity.this.onBackPressed();
            }
        });

        left.setBackgroundResource(R.drawable.back);
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1f);
            left.setScaleY(1f);
        }
        else {
            left.setScaleX(1f);
            left.setScaleY(1f);
        }

    }


    private void getEmergencyListApi()
    {
        // The user id from preferences is appended as a query parameter; the reply is parsed as a
        // bare JSON array.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Settings/EmergencyNumberList?userId="+PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String success) {
                emergencyContactModelArrayList = new ArrayList<EmergencyContactModel>();
                System.out.println("Response:"+success);
                try
                {
                    JSONArray jsonArray = new JSONArray(success);
                    System.out.println("11112015:jsonArray.length()"+jsonArray.length());
                    // With zero contacts, the add screen is opened directly and this screen is not
                    // finished; the return skips the loop and the hand-off to the detail screen
                    // below.
                    if(jsonArray.length()==0)
                    {
                        right.setVisibility(View.GONE);
                        isListEmpty=true;
                        isEmergencyListEmpty="true";
                        System.out.println("11112015:isHCListEmpty"+String.valueOf(isListEmpty));
                        System.out.println("isEmergencyListEmpty:"+isEmergencyListEmpty);
                        Intent mIntent = new Intent(EmergencyContactListAcitivity.this, AddEmergencyContactActivity.class);
                        startActivity(mIntent);
                        return;
                    }
                    else
                    {

                        right.setVisibility(View.VISIBLE);
                        isListEmpty=false;
                        System.out.println("11112015:isHCListEmpty"+String.valueOf(isListEmpty));
                        isEmergencyListEmpty="false";
                        System.out.println("isEmergencyListEmpty:"+isEmergencyListEmpty);
                    }

                    // Example: a reply of three objects yields three models in order, and only the
                    // one at index 0 is passed on.
                    for (int i = 0;i <jsonArray.length();i++)
                    {
                        JSONObject resObject = jsonArray.getJSONObject(i);
                        emergencyContactModel = getModelValues(resObject);
                        emergencyContactModelArrayList.add(emergencyContactModel);
                    }

                    Bundle bundle = new Bundle();
                    // The cast is needed because putSerializable takes a Serializable; it fails at
                    // run time if the model type does not implement that interface.
                    bundle.putSerializable("model", (Serializable) emergencyContactModelArrayList.get(0));
                    Intent mIntent = new Intent(mActivity, EmergencyContactDetailActivity.class);
                    mIntent.putExtras(bundle);
                    mActivity.startActivity(mIntent);
                    // Finishing here means going back from the detail screen does not land on this
                    // screen.
                    mActivity.finish();
                }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failure) {

            }
        });
    }

    /**
     * Depends on emergencyContactModelArrayList having been filled by a successful reply; before
     * that it is null, and the adapter's getCount would throw.
     */
    private void setAdaper() {
        emergencyContactListAdapter = new EmergencyContactListAdapter(mActivity,emergencyContactModelArrayList);
        lstMenus.setAdapter(emergencyContactListAdapter);
    }

    /**
     * optString turns each missing key into an empty string, so every field of the model is
     * non-null; the key names must match the reply's keys exactly.
     */
    private EmergencyContactModel getModelValues(JSONObject jsonObject) {

        emergencyContactModel = new EmergencyContactModel();
        emergencyContactModel.setmId(jsonObject.optString("EmergencyNumberId"));
        emergencyContactModel.setmStreet(jsonObject.optString("Street"));
        emergencyContactModel.setmState(jsonObject.optString("State"));
        emergencyContactModel.setmMobile(jsonObject.optString("MobileNumber"));
        emergencyContactModel.setmCity(jsonObject.optString("City"));
        emergencyContactModel.setmAddress(jsonObject.optString("Address"));
        emergencyContactModel.setmHomePhone(jsonObject.optString("HomePhone"));
        emergencyContactModel.setmOfficePhone(jsonObject.optString("OfficePhone"));
        emergencyContactModel.setmPinCode(jsonObject.optString("PinCode"));
        emergencyContactModel.setmRemarks(jsonObject.optString("Remarks"));
        emergencyContactModel.setmRelation(jsonObject.optString("Relation"));
        emergencyContactModel.setmName(jsonObject.optString("Name"));

        return emergencyContactModel;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The flag is reset to "false" before finishing, so the next visit to this screen loads
        // the list instead of closing at once.
        if(isEmergencyListBackPressed=="true")
        {
            isEmergencyListBackPressed="false";
            this.finish();
        }
        else {
            // Without a connection, only a toast is shown and the screen stays empty.
            if(Utils.checkInternetConnection(mActivity)){
                getEmergencyListApi();
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }

    }




}
