/*
 * Offers five selectable rows, each marked by its own radio-style image. Row 1 dismisses this
 * dialog, checks connectivity and asks the user to confirm an emergency alert. On confirmation it
 * reads the current coordinates from a GPSTracker into fields and calls codeblueAPI. codeblueAPI
 * shows a second confirmation and only then posts the signed-up user ID and those coordinates.
 * Rows 2 to 5 highlight their own image and open CodeBlueLocationActivity without any network
 * check. The coordinate fields are the state shared between the row 1 handler, which writes them,
 * and codeblueAPI's OK handler, which reads them.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.location.CodeBlueLocationActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import org.json.JSONObject;

public class CodeBlueDialog extends Dialog implements APIConstants, android.view.View.OnClickListener {

    Activity mActivity;
    RelativeLayout relLayout1, relLayout2, relLayout3, relLayout4, relLayout5;
    private TextView txtLabel1, txtLabel2, txtLabel3, txtLabel4, txtLabel5;
    /**
     * Radio-style indicators, one per row. Each row's handler gives its own image the active
     * drawable and the other four the inactive one.
     */
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    private GPSTracker gpsTracker;
    /**
     * These stay 0.0 until a location is obtained. A later press without a location keeps the
     * values from the last successful read in this dialog instance.
     */
    private double currentLatitude;
    private double currentLongitude;

    public CodeBlueDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_codebluelist);
        initialiseUI();
    }

    @Override
    public void onClick(View v) {

        // initialiseUI does not register this listener; every row uses its own anonymous listener.
        dismiss();
    }

    public void initialiseUI() {

        relLayout1 = (RelativeLayout) findViewById(R.id.relLayout1);
        relLayout2 = (RelativeLayout) findViewById(R.id.relLayout2);
        relLayout3 = (RelativeLayout) findViewById(R.id.relLayout3);
        relLayout4 = (RelativeLayout) findViewById(R.id.relLayout4);
        relLayout5 = (RelativeLayout) findViewById(R.id.relLayout5);
        txtLabel1 = (TextView) findViewById(R.id.txtLabel1);
        txtLabel2 = (TextView) findViewById(R.id.txtLabel2);
        txtLabel3 = (TextView) findViewById(R.id.txtLabel3);
        txtLabel4 = (TextView) findViewById(R.id.txtLabel4);
        txtLabel5 = (TextView) findViewById(R.id.txtLabel5);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

        relLayout1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing before the connectivity check means that, offline, the list is
                // already closed and only the toast remains.
                dismiss();
                if (Utils.checkInternetConnection(mActivity)) {
                    imageView1.setBackgroundResource(R.drawable.radiobuttonactive);
                    imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                    imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                    imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                    imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);
                    // First confirmation. Its cancel button closes only this alert and sends
                    // nothing.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                    alertDialog.setTitle(mActivity.getResources().getString(R.string.emergency_alert));
                    alertDialog.setMessage(mActivity.getResources()
                            .getString(R.string.emergency_alertmsg));
                    alertDialog.setNegativeButton(mActivity.getResources().getString(R.string.emergency_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A new tracker is created on each confirmation. If canGetLocation is
                            // false, the fields keep their earlier values, for example 0.0 and 0.0
                            // on the first press.
                            gpsTracker = new GPSTracker(mActivity);
                            if (gpsTracker.canGetLocation()) {
                                currentLatitude = gpsTracker.getLatitude();
                                currentLongitude = gpsTracker.getLongitude();
                                System.out.println("01122016 Coordinates:::" + currentLatitude + ","
                                + currentLongitude);
                            } else {
                                System.out.println("01122016 Coordinates not obtained:::");
                            }
                            // Called whether or not a location was read, so the alert can go out
                            // with stale or zero coordinates.
                            codeblueAPI();
                        }
                    });
                    alertDialog.show();
                } else {
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.common_error_msg));
                }
            }
        });
        relLayout2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttonactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);
                // Rows 2 to 5 differ only in which image they highlight. All of them start the
                // same activity with no extras in the intent.
                Intent i = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(i);
                // The dialog is dismissed after startActivity, so the new activity is launched
                // while the list is still attached to mActivity.
                dismiss();
            }
        });
        relLayout3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttonactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);
                Intent i = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(i);
                dismiss();
            }
        });
        relLayout4.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttonactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttoninactive);
                Intent i = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(i);
                dismiss();
            }
        });
        relLayout5.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                imageView1.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView2.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView3.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView4.setBackgroundResource(R.drawable.radiobuttoninactive);
                imageView5.setBackgroundResource(R.drawable.radiobuttonactive);
                Intent i = new Intent(mActivity, CodeBlueLocationActivity.class);
                mActivity.startActivity(i);
                dismiss();
            }
        });
    }

    /**
     * <p>Alerts Code Blue in case of Emergency after the user confirms.
     * Web Service used here is 'api.clinic.example/api/EmergencyAlert/CodeblueAlert?'.
     * As request parameters, it used userID,current latitude and longitude(lat,lng).</p>
     */
    public void codeblueAPI() {
        // Second confirmation, with only a positive button. Closing it any other way, such as with
        // back, sends nothing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setTitle(mActivity.getResources().getString(R.string.emergency));
        alertDialog.setMessage(mActivity.getResources().getString(R.string.emergency_text));
        alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The base URL already ends in "PatientRecordId=" with an empty value. The ID
                // itself is supplied through the tag and value arrays below.
                InternetManager manager = new InternetManager("https://api.clinic.example/api/EmergencyAlert/CodeblueAlert?PatientRecordId=");
                String[] aParamTag = {"PatientRecordId", "lat", "lng"};
                // The coordinates are read when OK is tapped, not when codeblueAPI is called.
                // String.valueOf turns 12.5 into "12.5" and an unset coordinate into "0.0".
                String[] aParamValue = {PrefernceManager.getSignUpUserId(mActivity), String.valueOf(currentLatitude), String.valueOf(currentLongitude)};
                manager.getResponsePOST(mActivity, aParamTag, aParamValue, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            System.out.println("Try block:jsonArray" + response.toString());
                            JSONObject jsonobject = new JSONObject(response);
                            String strmsg = jsonobject.optString("Message");
                            // The comparison is exact and case-sensitive, unlike the cancel
                            // dialog's. On "Success" nothing is shown. Any other text, including
                            // "" when "Message" is absent, is passed to the white toast.
                            if (strmsg.equals("Success")) {
                            } else {
                                Utils.showtoastInWhite(mActivity, strmsg);
                            }
                            // Reached on every reply that parses as JSON, whatever the message.
                            dismiss();
                        } catch (Exception e) {
                            // An unparseable reply is only logged, so unlike a transport failure
                            // the user sees no toast.
                            System.out.println("Exception:" + e);
                        }
                    }

                    @Override
                    public void responseFailure(String s) {
                        // Only transport failures reach this toast.
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        alertDialog.show();
    }
}
