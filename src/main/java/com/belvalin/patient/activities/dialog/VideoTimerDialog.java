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
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.livesession.FreeCallVideocallActivity;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.fcm.VideoCallNotification;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

/**
 * Shown by a call screen when the time allotted to the call has run out. It shows the message
 * and one button that ends the call the way that screen's stop button does: it reports the end
 * of the session to the server (when online) and closes the call screen, whose onStop then
 * disconnects the session. Backing out of the dialog (the callers make it cancelable) only closes
 * it and leaves the call running.
 *
 * callType "freecall" is FreeCallVideocallActivity's test call; "call" is a paid video call,
 * either VideocallActivity or the incoming-call screen fcm.VideoCallNotification.
 */
public class VideoTimerDialog extends Dialog {

    public Activity mActivity;
    String message;
    String callType;

    public VideoTimerDialog(Activity activity, String message, String callType) {
        super(activity);
        this.mActivity = activity;
        this.message = message;
        this.callType = callType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_videotimer);
        init();
    }

    private void init() {
        TextView tvheader = (TextView) findViewById(R.id.tvheader);
        TextView tvmessage = (TextView) findViewById(R.id.textView1);
        Button btnEnd = (Button) findViewById(R.id.buttonOk);
        tvmessage.setText(message);

        // Header and button take the practice group's colour, like the other dialogs.
        int appColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        tvheader.setBackgroundColor(appColor);
        Drawable drawable = btnEnd.getBackground();
        drawable.setColorFilter(appColor, PorterDuff.Mode.SRC_IN);
        btnEnd.setBackground(drawable);

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                endCall();
            }
        });
    }

    /**
     * Sends the host screen's end-of-session request, then finishes the host screen without
     * waiting for the answer, as its stop button does.
     */
    private void endCall() {
        if (Utils.checkInternetConnection(mActivity)) {
            if (callType.equals("freecall")) {
                FreeCallVideocallActivity.doneAppointmentAPI();
            } else if (mActivity instanceof VideoCallNotification) {
                ((VideoCallNotification) mActivity).doneAppointmentAPI();
            } else {
                VideocallActivity.doneAppointmentAPI();
            }
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
        }
        mActivity.finish();
    }
}
