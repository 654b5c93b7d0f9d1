/*
 * Confirmation dialog bound to a host activity. init picks the question text, tints the two
 * buttons and wires them: Yes dismisses the dialog and then finishes the host, and No goes through
 * the dialog's own onClick, which only dismisses.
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
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Yes/No dialog asked before leaving a screen. The action text is the question shown (a default
 * question when it is empty); Yes closes the host activity, No only closes the dialog.
 */
public class AppExitDialog extends Dialog implements
        android.view.View.OnClickListener,
        APIConstants,
        JsonTagConstants {

    /**
     * The host: its resources supply the strings and colours, and Yes finishes it.
     */
    public Activity mActivity;
    String action;

    public AppExitDialog(Activity activity, String action) {
        super(activity);
        this.mActivity = activity;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appexit);
        init();
    }

    private void init() {
        TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
        Button btnYes = (Button) findViewById(R.id.btn_yes);
        Button btnNo = (Button) findViewById(R.id.btn_no);

        // Null, empty or whitespace-only text falls back to the default message; for example "  "
        // shows booking_exit_message.
        if (action != null && !action.trim().equals("")) {
            txtMessage.setText(action);
        } else {
            txtMessage.setText(mActivity.getResources().getString(R.string.booking_exit_message));
        }

        // Same tint as the other yes/no dialogs: Yes in the app colour, No in black.
        Drawable drawable = btnYes.getBackground();
        drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)),
                PorterDuff.Mode.SRC_IN);
        btnYes.setBackground(drawable);
        Drawable drawableNo = btnNo.getBackground();
        drawableNo.setColorFilter(mActivity.getResources().getColor(R.color.black),
                PorterDuff.Mode.SRC_IN);
        btnNo.setBackground(drawableNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog window is not still attached when the host
                // activity finishes.
                dismiss();
                mActivity.finish();
            }
        });
        // The dialog itself is the listener; its onClick below only dismisses.
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
