/*
 * Hosts a four-page swipeable pager whose first page is the test report list, followed by the
 * health profile, health tracker and intake form pages. onCreate sets up the header, hides three
 * header images, fills the pager through ViewPagerAdapter, links the TabLayout to it and then
 * gives each tab an icon-and-text view. The order matters: the tabs must be linked after the
 * adapter is set, and the custom views added after that, because getTabAt only finds tabs that
 * setupWithViewPager has created from the adapter's pages.
 */
package com.belvalin.patient.activities.testreport;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.belvalin.patient.activities.healthprofile.HealthProfileFragment;
import com.belvalin.patient.activities.healthtracker.HealthTrackerFrgment;
import com.belvalin.patient.activities.intakeform.InTakeFormFragment;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;
import java.util.List;

public class TestReportTabsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Activity mActivity;
    private ImageView imgEhr,imgProfile,imgVitals;
    private RelativeLayout relMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreporttab);
        mActivity = this;
        // setActionBar reads the language setting through mActivity, so mActivity has to be
        // assigned before this call.
        setActionBar();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        relMain = (RelativeLayout) findViewById(R.id.relMain);
        imgEhr = (ImageView) findViewById(R.id.imgEhr);
        imgProfile = (ImageView) findViewById(R.id.imgprofile);
        imgVitals = (ImageView) findViewById(R.id.imgvitals);
        imgEhr.setVisibility(View.GONE);
        imgProfile.setVisibility(View.GONE);
        imgVitals.setVisibility(View.GONE);
        relMain.setBackgroundColor(getResources().getColor(R.color.white));

        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);


        // Creates one tab per adapter page, using getPageTitle for its text, and keeps tab
        // selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }
    /**
     * The title comes from the health_conditions string. Of the header images, only the back arrow
     * stays visible; both right-side images are hidden after their icons are set.
     */
    public void setActionBar(){
        ImageView mHeader_left = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);

        mHeader_left.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.health_conditions));

        mHeader_left.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mHeader_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back arrow runs the same handling as the system back button.
                onBackPressed();
            }
        });

        mHeader_left.setBackgroundResource(R.drawable.back);
        // mirror the back arrow for right-to-left Arabic layout
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            mHeader_left.setScaleX(-1);
            mHeader_left.setScaleY(1);
        }
        else{
            // Both scales are set in each branch, so the arrow's direction depends only on the
            // current language setting.
            mHeader_left.setScaleX(1);
            mHeader_left.setScaleY(1);
        }

    }
    /**
     * Tab indexes follow the order of the addFrag calls in setupViewPager. Index 0 is the report
     * list and gets the ehr label with tab_hr1, index 1 is the health profile with tab_hr2, and so
     * on. Index 0's view starts selected because the pager opens on its first page. Reordering the
     * pages means changing these indexes, and getTabAt(3) needs at least four pages.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getResources().getString(R.string.more_healthprofile));
        // setTextSize(float) reads the value in scaled pixels, so the label follows the user's
        // font size setting.
        tabOne.setTextSize(10);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_hr2, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabOne);

        TextView tabtwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabtwo.setText(getResources().getString(R.string.ehr));
        tabtwo.setTextSize(10);
        tabtwo.setSelected(true);
        tabtwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_hr1, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabtwo);

        TextView tabthree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabthree.setText(getResources().getString(R.string.health_vitals));
        tabthree.setTextSize(10);
        tabthree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_hr3, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabthree);

        TextView tabfour = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabfour.setText(getResources().getString(R.string.intake));
        tabfour.setTextSize(10);
        tabfour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_hr4, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabfour);
    }
    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in display order, and that order fixes both the swipe sequence and the
        // tab indexes that setupTabIcons relies on.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TestReportListFragment(), getResources().getString(R.string.ehr));
        adapter.addFrag(new HealthProfileFragment(), getResources().getString(R.string.more_healthprofile));
        adapter.addFrag(new HealthTrackerFrgment(), getResources().getString(R.string.health_vitals));
        adapter.addFrag(new InTakeFormFragment(), getResources().getString(R.string.intake));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag fills together, so one
     * position points to the same page in both. FragmentPagerAdapter calls getItem only when its
     * fragment manager holds no fragment for that position yet.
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
            // These titles become the tab labels created by setupWithViewPager, before
            // setupTabIcons replaces them with custom views.
            return mFragmentTitleList.get(position);
        }
    }
}
