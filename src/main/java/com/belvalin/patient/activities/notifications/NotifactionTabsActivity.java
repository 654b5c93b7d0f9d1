/*
 * Hosts the notification tabs: a pager holding the text-alert and infographics list fragments,
 * plus a toggle whose on/off state is saved as the notification switch preference. onCreate reads
 * the stored switch state to choose the toggle's visible child view and background tint. Each
 * click flips that state, saves it through PrefernceManager and redraws the toggle. The pager
 * opens on the page given by the intent extra tab, which defaults to 0, and the tab strip is bound
 * to the pager after its adapter is set.
 */
package com.belvalin.patient.activities.notifications;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;
import java.util.List;

public class NotifactionTabsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Activity mActivity;
    private RelativeLayout relMain;
    LinearLayout pushtoggle;
    RelativeLayout onn, off;
    /**
     * App color parsed once from preferences. It tints the toggle while it is on, and the tab
     * indicator.
     */
    int AppMainColor;
    /**
     * The toggle's background drawable, recolored in place and reassigned on every state change.
     */
    Drawable BgDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signuptab);
        mActivity = NotifactionTabsActivity.this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        setActionBar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        relMain = (RelativeLayout) findViewById(R.id.relMain);

        pushtoggle = (LinearLayout) findViewById(R.id.toggle);
        onn = (RelativeLayout) findViewById(R.id.onn);
        off = (RelativeLayout) findViewById(R.id.off);
        BgDrawable = pushtoggle.getBackground();

        // A one-element array lets the anonymous click listener change the flag; it starts from
        // the stored preference.
        final boolean[] checkedFlag = {PrefernceManager.getNotificationSwitchState(mActivity)};
        if (PrefernceManager.getNotificationSwitchState(mActivity)) {
            onn.setVisibility(View.VISIBLE);
            off.setVisibility(View.GONE);
            // SRC_IN keeps the drawable's shape and replaces its color with the app color; the off
            // state uses pale_grey the same way.
            BgDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
            pushtoggle.setBackground(BgDrawable);

        } else {

            off.setVisibility(View.VISIBLE);
            onn.setVisibility(View.GONE);
            BgDrawable.setColorFilter(getResources()
                    .getColor
                            (R.color.pale_grey), PorterDuff
                    .Mode.SRC_IN);
            pushtoggle.setBackground(BgDrawable);
        }
        pushtoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click inverts the flag, saves it, then shows the matching view and tint,
                // mirroring the initial setup above.
                if (checkedFlag[0] == false) {
                    checkedFlag[0] = true;
                    PrefernceManager.saveNotificationSwitchState(mActivity, checkedFlag[0]);
                    onn.setVisibility(View.VISIBLE);
                    off.setVisibility(View.GONE);
                    BgDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
                    pushtoggle.setBackground(BgDrawable);
                } else if (checkedFlag[0]) {
                    checkedFlag[0] = false;
                    PrefernceManager.saveNotificationSwitchState(mActivity, checkedFlag[0]);
                    off.setVisibility(View.VISIBLE);
                    onn.setVisibility(View.GONE);
                    BgDrawable.setColorFilter(getResources().getColor(R.color.pale_grey), PorterDuff.Mode.SRC_IN);
                    pushtoggle.setBackground(BgDrawable);

                }
            }
        });
        relMain.setBackgroundColor(getResources().getColor(R.color.white));
        setupViewPager(viewPager);
        // Index 0 is the text-alert page and 1 the infographics page, matching the order in which
        // setupViewPager adds them.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Binding after setAdapter lets the tab strip build one tab per page, titled through
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(AppMainColor);
        setupTabIcons();
    }

    /**
     * Configures the shared header: the back arrow is visible, both right-side icons are hidden
     * with empty click handlers, and the title is the notifications string.
     */
    public void setActionBar() {
        ImageView mBackButton = (ImageView) findViewById(R.id.imgleft);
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


    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in order, and their positions are the indices the tab extra refers to.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TextAlertListActivity(), getResources().getString(R.string.notification_text_alert));
        adapter.addFrag(new InfoGraphicsListActivity(), getResources().getString(R.string.notification_info_graphics));

        viewPager.setAdapter(adapter);
    }

    private void setupTabIcons() {
    }

    /**
     * Keeps fragments and titles in two parallel lists filled together by addFrag, so one position
     * indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
