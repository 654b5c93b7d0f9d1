package com.belvalin.patient.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.belvalin.patient.activities.notifications.NotificationActivity;
import com.belvalin.patient.adapters.SettingsAdapter;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * SettingFragment Extends with {@link AppCompatActivity}
 * This Class will display the list of settings option
 * like Notification,Fingerprint
 * 1} Setting option List
 * a} Notification
 * b} Fingerprint
 */

public class SettingFragment extends AppCompatActivity {

    private FragmentActivity mActivity;
    private RelativeLayout relHeader, relativeHeader;
    private ListView mListView;
    private SettingsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthprofile);
        // This activity serves as the context passed to the adapter, the intents and the
        // preferences.
        mActivity = this;
        initialiseUI();
        // The header views are looked up in the content set above, so this must run after
        // setContentView.
        setActionBar();
    }

    /**
     * <p>
     * This method is used to initialise the UI Components,
     * and assign the values to UI components
     * </p>
     */
    private void initialiseUI() {
        mListView = findViewById(R.id.lstMenus);
        relHeader = findViewById(R.id.relHeader);
        // Labels and icons are paired by index, and their order fixes the click positions 0 and 1
        // handled below.
        String[] listSettingNames = {getResources().getString(R.string.notifications),
                getResources().getString(R.string.fingerprints)};
        Integer[] imageIcons = {R.drawable.notifications, R.drawable.fingerprint};
        mAdapter = new SettingsAdapter(mActivity, listSettingNames, imageIcons);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The positions here must follow the order of listSettingNames; a new entry needs
                // an item in both arrays and a branch of its own.
                if (i == 0) {
                    Intent intent = new Intent(mActivity, NotificationActivity.class);
                    startActivity(intent);
                } else if (i == 1) {
                    Intent intent = new Intent(mActivity, FingerPrintAuthenticationActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * <p>
     * This method is used to set the custom action bar in activity
     * and handle the click event of the icons in custom action
     * bar
     * </p>
     */
    public void setActionBar() {
        ImageView profilebackButton = findViewById(R.id.imgleft);
        ImageView profileSave = findViewById(R.id.imgright);
        ImageView profile_Edit = findViewById(R.id.imgrightnext);
        TextView headerTitle = findViewById(R.id.header_title);

        profilebackButton.setBackgroundResource(R.drawable.back);
        profile_Edit.setBackgroundResource(R.drawable.add);
        profileSave.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(
                R.string.settings));

        profilebackButton.setVisibility(View.VISIBLE);
        // Only the back button is shown, so the listeners on these hidden icons never fire.
        profileSave.setVisibility(View.GONE);
        profile_Edit.setVisibility(View.GONE);

        profileSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        profile_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        profilebackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        profilebackButton.setBackgroundResource(R.drawable.back);

        // Set image for back key
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            profilebackButton.setScaleX(-1);
            profilebackButton.setScaleY(1);
        } else {
            profilebackButton.setScaleX(1);
            profilebackButton.setScaleY(1);
        }
    }
}
