package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.SignUpFragment;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Tells the user that the sign-in was refused for this account (sign-in status 1008). OK drops
 * the half-finished sign-in and leads back to the sign-up.
 */
public class UserStatusDialog extends Dialog {

    public Activity mActivity;
    String TEXTTYPE;

    /**
     * Texttype is the message text shown in the dialog body.
     */
    public UserStatusDialog(Activity activity, String Texttype) {
        super(activity);
        this.mActivity = activity;
        TEXTTYPE = Texttype;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactived);
        init();
    }

    private void init() {
        TextView tvdialogue = (TextView) findViewById(R.id.textView1);
        tvdialogue.setText(TEXTTYPE);
        Button btnOk = (Button) findViewById(R.id.buttonOk);
        btnOk.setOnClickListener(v -> {
            dismiss();
            // A refused user must not count as signed in, or the next start would open the
            // dashboard.
            PrefernceManager.saveSignUpUserId(mActivity, "");
            if (!(mActivity instanceof SignUpFragment)) {
                // Returns to the sign-up screen below, closing the screens above it
                Intent intent = new Intent(mActivity, SignUpFragment.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
    }
}
