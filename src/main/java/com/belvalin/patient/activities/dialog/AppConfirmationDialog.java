/*
 * Shows a title-less dialog with the order or appointment ID passed in at construction. Building
 * its views also stores "refresh" under "appointment_status" in preferences. Its finish button
 * closes the dialog and then finishes the host activity, so the screen that opened it goes away
 * too.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

public class AppConfirmationDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity mActivity;
    public Dialog d;
    private String strOrderid;

    public AppConfirmationDialog(Activity activity, String orderID) {
        super(activity);
        this.mActivity = activity;
        this.strOrderid = orderID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appconfirmation);
        init();
    }

    private void init() {
        Button btnFinish = (Button) findViewById(R.id.btnFinish);
        RelativeLayout relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        TextView txtOderID = (TextView) findViewById(R.id.txtOderID);
        // This is written when the views are built, before any tap, so the value is stored even if
        // the dialog is closed without pressing finish.
        PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");
        txtOderID.setText(strOrderid);
        btnFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity is finished, so the window is gone
                // before its owner is torn down.
                dismiss();
                mActivity.finish();
            }
        });

    }

    /**
     * init does not register this listener; the finish button has its own listener, which also
     * finishes the activity.
     */
    @Override
    public void onClick(View v) {

        dismiss();

    }

}
