/*
 * Shows a two-row menu of notification kinds, text alerts and infographics, each with an icon,
 * through HealthListAdapter. Tapping a row opens NotifactionTabsActivity with the tab extra set to
 * that row's position, so both rows lead to the same tabbed screen on different pages.
 * setActionBar has an empty body, so the header only gets the title set in initialiseUI.
 */
package com.belvalin.patient.activities.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.HealthListAdapter;
import com.belvalin.patient.manager.HeaderManager;

/**
 * List of notifications available to a user
 */
public class NotificationListActivity extends AppCompatActivity {

    private RelativeLayout relativeHeader;
    private ListView lstMenus;
    private HealthListAdapter mHealthAdapter;
    private Activity mActivity;
    private ImageView mBackButton;
    private HeaderManager mHeaderManager;
    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_healthprofile);
        //retain current activity context
        mActivity = NotificationListActivity.this;
        initialiseUI();
        setActionBar();
    }

    // Allocate memory for UI elements
    private void initialiseUI() {
        relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        // The title goes into this layout's custom header text view rather than through
        // setActionBar.
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.more_notifications));
        // Titles and icons are parallel arrays: index i of each forms row i, so both must keep the
        // same length and order.
        String [] menuTitles = {getResources().getString(R.string.notification_text_alert),getResources().getString(R.string.notification_info_graphics)};
        Integer[] menuIcons = {R.drawable.textalerts,R.drawable.infographics };
        // The adapter receives the two arrays and builds one row per title with its matching icon.
        mHealthAdapter = new HealthListAdapter(mActivity, menuTitles, menuIcons);
        lstMenus.setAdapter(mHealthAdapter);

        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens text alerts and position 1 opens infographics. Reordering the
                // arrays means updating these branches too.
                // Both lists are pages of NotifactionTabsActivity, which opens on the tab given.
                if (position == 0) {
                    Intent mTextAlertListActivity = new Intent(NotificationListActivity.this, NotifactionTabsActivity.class).putExtra("tab", 0);
                    startActivity(mTextAlertListActivity);
                } else if (position == 1) {
                    Intent mInfoGraphicsListActivity = new Intent(NotificationListActivity.this, NotifactionTabsActivity.class).putExtra("tab", 1);
                    startActivity(mInfoGraphicsListActivity);

                }
            }
        });
    }

    /**
     * Method to set the action bar icons and other elements(Header)
     */
    public void setActionBar() {

    }

}
