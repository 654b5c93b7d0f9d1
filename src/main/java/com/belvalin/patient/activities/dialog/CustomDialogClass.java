/*
 * Shows a yes/no exit dialog and logs the user out. onCreate inflates the layout, opens MedienDB
 * and prepares the device-policy handles. A yes tap with a connection posts the logout request,
 * and the listener hands the JSON reply to parseJSON. Only a "Success" message then wipes stored
 * values and local tables, flags backup data as changed, opens the sign-up screen, finishes the
 * host activity, tears down chat and push state, signs out and drops the device-admin receiver.
 * parseJSON uses db and the policy fields, so it depends on onCreate having run first.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.backup.BackupManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quickblox.chat.QBChatService;
import com.quickblox.messages.services.QBPushManager;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.QBUsers;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.SignUpFragment;
import com.belvalin.patient.activities.fingerprint.MyAdminReceiver;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import org.json.JSONObject;
import org.webrtc.ContextUtils;

/***
 * Custom alert
 */

public class CustomDialogClass extends Dialog implements
        android.view.View.OnClickListener, JsonTagConstants, APIConstants {

    /**
     * Host activity, used as the Context for preferences, system services and navigation, and
     * finished once logout succeeds.
     */
    public Activity mActivity;
    public Dialog d;
    public Button yes, no;
    /**
     * Opened in onCreate and cleared in parseJSON, so the clears only work after the dialog has
     * been created.
     */
    MedienDB db;

    /**
     * Fetched in onCreate and used only in parseJSON to remove MyAdminReceiver as an active admin.
     */
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    private String userId;

    /**
     * Only stores the activity; views, the database and policy handles wait for onCreate.
     */
    public CustomDialogClass(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_exit);
        db = new MedienDB(mActivity);
        // The database stays open for the dialog's lifetime so that a later successful reply can
        // clear its tables.
        db.open();
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);


        mDevicePolicyManager = (DevicePolicyManager) mActivity.
                getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Identifies the admin receiver that parseJSON asks the policy manager to remove.
        mComponentName = new ComponentName(mActivity, MyAdminReceiver.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:

                // Offline, no request is sent and no stored value changes, so the user stays
                // logged in locally and only sees the error toast.
                if (Utils.checkInternetConnection(mActivity))
                    getLogoutApi();
                else
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
                // The dialog closes before the asynchronous reply arrives; the reply handling
                // afterwards touches only mActivity and db, not dialog views.
                dismiss();
                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Calling user logout api
     */

    public void getLogoutApi() {
        // The stored sign-up user ID and the device ID travel in the query string. If the sign-up
        // ID was already blanked by an earlier logout, the request carries an empty
        // PatintRecordId.
        String deviceID = Utils.getDeviceID(mActivity);
        String URL = "https://patient-api.example/api/Register/LogOut"
                + "?PatintRecordId=" + PrefernceManager.getSignUpUserId(mActivity)
                + "&DeviceId=" + deviceID;


        // A new InternetManager is built for each call, bound to this one full URL.
        InternetManager internetManager = new InternetManager(URL);

        // One-element form-body names and values handed to InternetManager. The outcome handled here
        // comes through the listener.
        String[] paramNames = {""};
        String[] paramValues = {""};

        // Whichever callback fires decides the outcome; nothing else in this method waits for it.
        internetManager.getResponsePOST(mActivity, paramNames, paramValues, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                System.out.println("07122015: AppLaunch Response:" + response);
                try {
                    // A body that is not a JSON object throws here and is caught below, so a
                    // malformed reply leaves the local session untouched.
                    JSONObject obj = new JSONObject(response);

                    parseJSON(obj);

                } catch (Exception e) {
                    System.out.println("09122015: Exception e" + e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

                // A failed request is only logged; no preference, table or session state changes.
                System.out.println("09122015: AppLaunch Response:" + failureResponse);
            }
        });
    }

    /**
     * Parse the response and clear the values from the Preference
     * Also clearing the tables and indexed dB
     *
     * @param res
     */

    public void parseJSON(JSONObject res) {
        // A null reply skips all cleanup.
        if (res != null) {
            // Get Message from JSON
            String status = res.optString("Message");
            System.out.println("07122015:Status" + status);
            // optString returns an empty string when "Message" is absent, so a missing key counts
            // as failure; the case-insensitive check also accepts "SUCCESS".
            if (status.equalsIgnoreCase("Success")) {
                // The logged-in flag is reset to 0 before any other key is blanked.
                PrefernceManager.saveLoggedIn(mActivity, 0);
                System.out.println("07122015:PrefernceManager.getLoggedIn(mActivity)" + PrefernceManager.getLoggedIn(mActivity));
                PrefernceManager.saveprofile_pref_fname(mActivity, "");
                PrefernceManager.saveprofile_pref_lname(mActivity, "");
                PrefernceManager.saveprofile_pref_Pic(mActivity, "");
                PrefernceManager.saveprofile_pref_email(mActivity, "");
                PrefernceManager.saveprofile_pref_mobile_number(mActivity, "");
                PrefernceManager.saveprofile_pref_patient_recno(mActivity, "");
                PrefernceManager.saveprofile_pref_dob(mActivity, "");
                PrefernceManager.saveprofile_pref_gender(mActivity, "");
                PrefernceManager.saveprofile_pref_height(mActivity, "");
                PrefernceManager.saveprofile_pref_weight(mActivity, "");
                PrefernceManager.saveprofile_pref_nric(mActivity, "");
                // Blanking the user ID means any later logout request built in getLogoutApi sends
                // an empty record ID.
                PrefernceManager.saveSignUpUserId(mActivity, "");
                PrefernceManager.saveaData(mActivity, "smsTrackCode", "");
                PrefernceManager.saveaData(mActivity, "locationstatus", "");

                PrefernceManager.saveInsuranceData(mActivity, "shopAddress1", "");
                PrefernceManager.saveInsuranceData(mActivity, "shopAddress2", "");
                PrefernceManager.saveInsuranceData(mActivity, "shoplandmark", "");
                PrefernceManager.saveInsuranceData(mActivity, "shopcity", "");
                PrefernceManager.saveInsuranceData(mActivity, "shopstate", "");
                PrefernceManager.saveInsuranceData(mActivity, "shopZipcode", "");
                PrefernceManager.saveInsuranceData(mActivity, "shopPBN", "");
                PrefernceManager.saveInsuranceData(mActivity, "shopCounty", "");

                PrefernceManager.saveChildDob(mActivity, "");
                PrefernceManager.saveChildName(mActivity, "");
                PrefernceManager.saveChildPic(mActivity, "");
                // This key holds a long, so it is reset to 0L rather than to an empty string.
                PrefernceManager.saveChildDobasDate(mActivity, 0L);
                PrefernceManager.saveContactAddress(mActivity, "");
                PrefernceManager.saveStreetAddress(mActivity, "");
                PrefernceManager.saveCityAddress(mActivity, "");
                PrefernceManager.saveStateAddress(mActivity, "");
                PrefernceManager.saveZipAddress(mActivity, "");
                PrefernceManager.saveMobileAddress(mActivity, "");
                PrefernceManager.saveHospitalId(mActivity, "");
                PrefernceManager.saveaData(mActivity, "locationlist", "");
                PrefernceManager.saveaData(mActivity, "hoempagecontent", "");
                PrefernceManager.saveaData(mActivity, "medicalserviceslist", "");
                PrefernceManager.saveaData(mActivity, "cashpricedata", "");
                PrefernceManager.saveaData(mActivity, "claimdata", "");
                PrefernceManager.saveaData(mActivity, "eligibledata", "");
                PrefernceManager.saveaData(mActivity, "insurancepricedata", "");
                PrefernceManager.savePharmacyFormularyResponse(mActivity, "");
                PrefernceManager.saveNetwokPharmacyResponse(mActivity, "");
                PrefernceManager.savePharmacyPlanResponse(mActivity, "");
                PrefernceManager.saveaData(mActivity, "providerlatitude", "");
                PrefernceManager.saveaData(mActivity, "providerlongitude", "");
                PrefernceManager.saveaData(mActivity, "developerdetails", "");
                PrefernceManager.saveaData(mActivity, "videolist", "");
                PrefernceManager.saveaData(mActivity, "appontmetlist", "");
                PrefernceManager.saveagreementFlag(mActivity, "");

                // Runs after the individual keys above have been written empty.
                PrefernceManager.clearAllPreferanceFIle(mActivity);
                // Local tables and the map store are cleared only after a confirmed server logout.
                db.clearTable();
                db.clearMap();

                // Tells the backup service that data changed, so the next backup pass records the
                // wiped state.
                handleDatabaseEdit();
                // Clearing mData and Navigating to Login Activity
                    Intent i = new Intent(mActivity, SignUpFragment.class);
                    // The sign-up screen starts and the host finishes, so back navigation cannot
                    // return to the logged-in screen.
                    mActivity.startActivity(i);
                    mActivity.finish();
                    QBChatService.getInstance().destroy();

                    // When subscribed, sign-out runs from onSubscriptionDeleted once unsubscribing
                    // ends. If the error callback fires instead, nothing more happens and the
                    // listener stays registered. When not subscribed, sign-out runs at once.
                    if (QBPushManager.getInstance().isSubscribedToPushes()) {
                        // The listener is registered before the unsubscribe call below, so its
                        // deletion callback cannot fire before it is listening.
                        QBPushManager.getInstance().addListener(new QBPushManager.QBSubscribeListener() {
                            @Override
                            public void onSubscriptionCreated() {
                                // On a subscription-created event it detaches, unsubscribes again
                                // and signs out; performAsync(null) ignores the sign-out result.
                                QBPushManager.getInstance().removeListener(this);
                                SubscribeService.unSubscribeFromPushes(mActivity);
                                QBUsers.signOut().performAsync(null);
                                QBPushManager.getInstance().removeListener(this);
                            }

                            @Override
                            public void onSubscriptionError(Exception e, int resultCode) {

                            }

                            @Override
                            public void onSubscriptionDeleted(boolean success) {
                                // Detaching first stops later subscription events from reaching
                                // this listener. Sign-out runs whether success is true or false.
                                QBPushManager.getInstance().removeListener(this);
                                QBUsers.signOut().performAsync(null);
                            }
                        });
                        SubscribeService.unSubscribeFromPushes(mActivity);
                    } else {
                        // With no push subscription there is nothing to wait for, so sign-out is
                        // issued directly.
                        QBUsers.signOut().performAsync(null);
                    }

                    try {
                        // Any exception from removing the admin is caught, so the logout steps
                        // already taken are not affected.
                        mDevicePolicyManager.removeActiveAdmin(mComponentName);
                    } catch (Exception ex) {

                    }


            }
        }
    }


    /**
     *
     * To do back up for tables
     */

    private void handleDatabaseEdit() {
        // Marks the app's backup data as changed for the backup agent.
        BackupManager bm = new BackupManager(mActivity);
        bm.dataChanged();
    }

    /**
     * To clean app data
     */

    private void clearAppData() {
        try {
            // clearing app data
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData(); // note: it has a return value!
            } else {
                String packageName = ContextUtils.getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
