/*
 * Asks the user to confirm cancelling one appointment. The yes button is tinted with the app
 * colour stored in preferences, and the no button is tinted black. Tapping yes dismisses the
 * dialog, checks connectivity and then posts a delete request. The "Message" field of the JSON
 * reply decides between a success toast that also finishes the host activity and a toast that
 * leaves it open. Network failures and unparseable replies both show the same error toast. The
 * callbacks run after the dialog is gone, so they rely only on mActivity.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import org.json.JSONObject;

public class CancelAppoiDialog extends Dialog implements
        android.view.View.OnClickListener,
        APIConstants,
        JsonTagConstants{

    public Activity mActivity;
    public Dialog d;
    /**
     * Appointment ID appended as-is to the delete URL's query string in cancelAppointmentAPI.
     */
    String apptID;

    public CancelAppoiDialog(Activity activity, String apptID) {
        super(activity);
        this.mActivity = activity;
        this.apptID = apptID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_cancelapp);
        init();
    }

    private void init() {

        Button btnFinish = (Button) findViewById(R.id.btn_yes);
        Button btnNo = (Button) findViewById(R.id.btn_no);
        // SRC_IN with a colour filter keeps the background's shape and alpha but paints it in one
        // colour. Color.parseColor throws IllegalArgumentException if the stored app colour is not
        // a form it accepts, such as "#RRGGBB" or "#AARRGGBB".
        Drawable drawable = btnFinish.getBackground();
        drawable.setColorFilter(Color.parseColor(PrefernceManager
                        .getApp_Color(mActivity)),
                PorterDuff.Mode.SRC_IN);
        btnFinish.setBackground(drawable);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so the outcome can only reach the user through toasts
                // on mActivity.
                dismiss();
                if (Utils.checkInternetConnection(mActivity)) {
                    cancelAppointmentAPI();
                } else {
                    // Without a connection no request is sent and only this toast appears.
                    Toast.makeText(
                            mActivity,
                            mActivity.getResources().getString(
                                    R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        Drawable drawableNo = btnNo.getBackground();
        drawableNo.setColorFilter(mActivity.getResources().getColor(R.color.black),
                PorterDuff.Mode.SRC_IN);
        btnNo.setBackground(drawableNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

        dismiss();

    }
    private void cancelAppointmentAPI() {
        // The appointment ID travels in the URL. The tag and value arrays each hold a single empty
        // string.
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Appointment/DeleteAppoinment?AppointmentId="+apptID);
        manager.getResponsePOST(mActivity, new String[]{""}, new String[]{""},
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("27112015:Cancel API Response::" + response);
                        // A response that is not valid JSON ends in this catch, which shows the
                        // generic error toast.
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            String strMsg = jsonobject.optString("Message");
                                // The check ignores case, so "Success", "success" and "SUCCESS"
                                // all count. optString returns "" for a missing key, so a reply
                                // without "Message" goes to the else branch.
                                if (strMsg.equalsIgnoreCase("Success")) {
                                    Toast.makeText(
                                            mActivity,
                                            mActivity
                                                    .getResources()
                                                    .getString(
                                                            R.string.appoinment_success_cancellationmsg),
                                            Toast.LENGTH_LONG).show();
                                    // The host activity is finished only on a confirmed
                                    // cancellation.
                                    mActivity.finish();
                                } else {
                                    // Any other message, including an empty or missing one, shows
                                    // this string and keeps the activity open.
                                    Toast.makeText(
                                            mActivity,
                                            mActivity
                                                    .getResources()
                                                    .getString(
                                                            R.string.health_successmsg),
                                            Toast.LENGTH_LONG).show();
                                }
                        } catch (Exception e) {
                            Toast.makeText(
                                    mActivity,
                                    mActivity.getResources().getString(
                                            R.string.medicine_errormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseFailure(String error) {
                        // Transport failures show the same error string as an unparseable reply,
                        // so the two cases look identical to the user.
                        Toast.makeText(
                                mActivity,
                                mActivity.getResources().getString(
                                        R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }
}
