/*
 * Shows the notification settings screen: a push-notification switch and an email-alert checkbox,
 * both backed by PrefernceManager. initialiseUI sets each control from its stored value, then
 * attaches listeners that write every change back. setActionBar configures the shared header with
 * a working back button. mActivity is assigned before both calls because they read preferences
 * through it.
 */
package com.belvalin.patient.activities.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Notification settings screen
 */
public class NotificationActivity extends AppCompatActivity {
    //Get resources from UI;
    private Switch tglBtn_push_notif;
    /**
     * Mirrors the stored email-alert checkbox preference.
     */
    private CheckBox chkBx_email_alert;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_notifications);
        //retain current activity context
        mActivity = NotificationActivity.this;
        initialiseUI();
        setActionBar();
    }

    /**
     * Get resources from the UI
     */
    public void initialiseUI() {
        // Both controls are read from preferences before any listener exists.
        chkBx_email_alert = (CheckBox) findViewById(R.id.chkBoxEmailAlert);
        tglBtn_push_notif = (Switch) findViewById(R.id.tglBtnPushNotif);
        // Local variable to hold the preference state
        boolean isChecked;
        boolean isSwitchOn;
        isChecked = PrefernceManager.getNotificationCheckboxState(mActivity);
        isSwitchOn = PrefernceManager.getNotificationSwitchState(mActivity);
        //set the toggle button status to the correct value based on preferences.
        tglBtn_push_notif.setChecked(isSwitchOn);
        //set the checkbox value based on preference
        chkBx_email_alert.setChecked(isChecked);

        // Saves the new checked state on every change, whether from a tap or a later setChecked
        // call.
        tglBtn_push_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton CompoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefernceManager.saveNotificationSwitchState(
                            mActivity, true);
                } else {
                    PrefernceManager.saveNotificationSwitchState(
                            mActivity, false);

                }
            }
        });

        // A click listener reads the box's state after the click has toggled it, so only user taps
        // save this preference.
        chkBx_email_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    PrefernceManager.saveNotificationCheckboxState(mActivity, true);
                } else {
                    PrefernceManager.saveNotificationCheckboxState(mActivity, false);
                }

            }
        });

    }

    /**
     * Method to set the action bar icons and other elements
     */
    public void setActionBar() {

        //Get resources from UI
        ImageView mBackButton = (ImageView) findViewById(R.id.imgleft);
        // The right-side icons get a drawable but are hidden below, and their click handlers do
        // nothing.
        ImageView mSettingsButton = (ImageView) findViewById(R.id.imgright);
        ImageView mSearchButton = (ImageView) findViewById(R.id.imgrightnext);
        TextView mTitleTextView = (TextView) findViewById(R.id.header_title);

        mBackButton.setBackgroundResource(R.drawable.back);
        mSettingsButton.setBackgroundResource(R.drawable.add);
        mSearchButton.setBackgroundResource(R.drawable.add);
        mTitleTextView.setText(getResources().getString(R.string.more_notifications));
        mBackButton.setVisibility(View.VISIBLE);
        mSettingsButton.setVisibility(View.GONE);
        mSearchButton.setVisibility(View.GONE);

        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            //go back to the previous screen.
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBackButton.setBackgroundResource(R.drawable.back);
        // Mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            mBackButton.setScaleX((float) -1);
            mBackButton.setScaleY((float) 1);
        } else {
            mBackButton.setScaleX((float) 1);
            mBackButton.setScaleY((float) 1);
        }
    }

}
