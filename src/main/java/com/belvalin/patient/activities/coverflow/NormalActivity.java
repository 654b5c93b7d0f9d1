/*
 * Home screen fragment that shows six swipeable pages in a ViewPager, each launching a different
 * activity, with a row of six indicator images that tracks the selected page. onCreateView finds
 * the views, opens the local MedienDB and builds the pager through setPagerAdapter. When the
 * device is online it also starts a feed request, whose success handler refills the static
 * feedModelArrayList and rebuilds the pager so the last page shows the first feed item. The
 * indicator images must be looked up before setPagerAdapter runs, since it calls setSlider. The
 * language button flips between English and Arabic, saves the choice and restarts the dashboard
 * activity.
 */
package com.belvalin.patient.activities.coverflow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.chatboat.ChatListActivity;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.dialog.CodeBlueDialog;
import com.belvalin.patient.activities.doctors.HomeNewDocotrsActivity;
import com.belvalin.patient.activities.feed.FeedsListActivity;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.activities.specialties.BusinessListActivity;
import com.belvalin.patient.adapters.FeedListAdapter;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedListModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalActivity extends Fragment implements JsonTagConstants {
    View mRootView;
    ImageView imgChat,imgCBA;
    /**
     * PagerContainer that wraps the ViewPager; setPagerAdapter reaches the pager only through this
     * field.
     */
    private PagerContainer container1;
    /**
     * Created and opened in onCreateView and closed in onDestroy; language() clears it and writes
     * the newly chosen language into it.
     */
    MedienDB medienDB;
    /**
     * Host activity captured in onCreateView; the pages, click listeners and setSlider all use it,
     * so none of them can work before the view is created.
     */
    private Activity mActivity;

    public static FeedListAdapter mFeedlistAdapter;
    /**
     * Static, so every instance of this fragment shares one list. It is replaced when a feed load
     * starts and again on each successful response, and page 5 reads only its first element.
     */
    public static ArrayList<FeedListModel> feedModelArrayList;
    private String hospitalId;

    /**
     * One indicator image per pager page; setSlider gives exactly one of them the active drawable
     * for positions 0 to 5.
     */
    public ImageView imgTab1, imgTab2, imgTab3, imgTab4, imgTab5, imgTab6;
    private ImageView imgLanguage;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process death or a configuration change.
     */
    public NormalActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself
        // after onCreateView returns.
        mRootView = inflater.inflate(R.layout.activity_normal, container, false);
        mActivity = getActivity();
        container1 = (PagerContainer) mRootView.findViewById(R.id.pager_container);
        imgTab1 = (ImageView) mRootView.findViewById(R.id.imgtab1);
        imgTab2 = (ImageView) mRootView.findViewById(R.id.imgtab2);
        imgTab3 = (ImageView) mRootView.findViewById(R.id.imgtab3);
        imgTab4 = (ImageView) mRootView.findViewById(R.id.imgtab4);
        imgTab5 = (ImageView) mRootView.findViewById(R.id.imgtab5);
        imgTab6 = (ImageView) mRootView.findViewById(R.id.imgtab6);
        imgChat= (ImageView) mRootView.findViewById(R.id.imgChat);
        imgCBA= (ImageView) mRootView.findViewById(R.id.imgCBA);
        imgLanguage= (ImageView) mRootView.findViewById(R.id.imgLanguage);
        // The null check means a recreated view reuses the MedienDB already held by this fragment
        // instead of constructing and opening another one.
        if (medienDB == null) {
            medienDB =new MedienDB(mActivity);
            medienDB.open();
        }
        // This call must come after the imgTab lookups above, because setPagerAdapter calls
        // setSlider, which sets their backgrounds.
        setPagerAdapter();
        imgCBA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCodeBlueOptions();
            }
        });
        // Only when connected is the shared list replaced with an empty one and the request sent,
        // with 0 as the count parameter. Offline, the list keeps whatever it held before, possibly
        // null, and page 5 checks for both null and empty.
        if (Utils.checkInternetConnection(mActivity)) {
            feedModelArrayList = new ArrayList<FeedListModel>();
            getFeedListApi(0);
        }

        else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }



        imgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity,ChatListActivity.class);
                startActivity(intent);
            }
        });
        // Forces the first indicator active; on first creation the pager's current item is also 0,
        // so the indicator and the page agree.
        setSlider(0);
        imgLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language();
            }
        });
        return mRootView;
    }


    /**
     * The dialog window gets a transparent background so only the dialog layout's own drawing
     * shows around its content; setCancelable(true) lets the back key dismiss it.
     */
    private void showCodeBlueOptions() {
        CodeBlueDialog dialog = new CodeBlueDialog(mActivity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();


    }

    /**
     * Installs a fresh MyPagerAdapter. It runs at view creation and again to redraw every page
     * after the feed loads or the language changes.
     */
    private void setPagerAdapter() {
        try {
            ViewPager viewPager = container1.getViewPager();
            // The current item is read before the adapter swap and restored without animation, so
            // a rebuild keeps the user where they were. For example, a user on page 3 stays on
            // page 3 and imgTab4 stays lit.
            int current = viewPager.getCurrentItem();
            PagerAdapter adapter = new MyPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(current, false);
            setSlider(current);
            // clipChildren false lets pages draw outside their own bounds. An offscreen limit of
            // 15 exceeds the six pages, so every page stays inflated once created, and pages are
            // separated by a 30 pixel margin.
            viewPager.setClipChildren(false);
            viewPager.setOffscreenPageLimit(15);
            viewPager.setPageMargin(30);

            // Keeps the indicator row in step with swipes. Only the final selection matters, so
            // the two scroll callbacks are left empty.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    setSlider(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gives the indicator at the matching position the active drawable and the other five the
     * inactive one; for example, position 2 lights imgTab3. A position outside 0 to 5 matches no
     * branch and leaves every indicator as it was.
     */
    public  void  setSlider(int position){
        if(position==0){
            imgTab1.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_active));
            imgTab2.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab3.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab4.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab5.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab6.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
        }else if(position==1){
            imgTab1.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab2.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_active));
            imgTab3.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab4.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab5.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab6.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
        }else if(position==2){
            imgTab1.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab2.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab3.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_active));
            imgTab4.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab5.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab6.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
        }else if(position==3){
            imgTab1.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab2.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab3.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab4.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_active));
            imgTab5.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab6.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
        }else if(position==4){
            imgTab1.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab2.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab3.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab4.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab5.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_active));
            imgTab6.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
        }else if(position==5){
            imgTab1.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab2.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab3.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab4.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab5.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_inactive));
            imgTab6.setBackground(mActivity.getResources().getDrawable(R.drawable.controller_active));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Closes the database opened in onCreateView; the null check covers a fragment destroyed
     * before its view was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (medienDB != null) {
            medienDB.close();
        }
    }

    /**
     * Fixed six-page adapter whose items are the page views themselves. Because of that,
     * isViewFromObject is an identity check and destroyItem removes the same view that
     * instantiateItem returned.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Must stay in step with the six indicator images and the six position branches in
            // instantiateItem and setSlider.
            return 6;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Every position inflates the same layout and then configures it by position. Pages 0 to 4
         * show the tab1 block with txtMore, page 5 shows the tab3 block with the feed preview, and
         * the paid layout is hidden on every page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with a null parent and added to container by hand at the end, because the
            // adapter itself must put the returned view into the pager.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_tabhome, null);
            RelativeLayout rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
            RelativeLayout tab1 = (RelativeLayout) view.findViewById(R.id.tab1);
            RelativeLayout tab3 = (RelativeLayout) view.findViewById(R.id.tab3);
            TextView txtMore = (TextView) view.findViewById(R.id.txtMore);

            TextView txtMore1 = (TextView) view.findViewById(R.id.txtMore1);
            ImageView imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            TextView txtDes = (TextView) view.findViewById(R.id.txtDes);
            RelativeLayout layPaid = (RelativeLayout) view.findViewById(R.id.lay_paid);

            Utils.setUnderline(txtMore);
            Utils.setUnderline(txtMore1);

            layPaid.setVisibility(View.GONE);

            // On this page only rel1 gets a listener; its intent passes flag, pos and docid all as
            // the string "0".
            if (position == 1) {  // available doctors
                tab1.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.GONE);
                if (PrefernceManager.getLanguage(mActivity).equals("en")) {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                }

                txtMore.setText(getResources().getString(R.string.txtmore2));

                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            Intent intent = new Intent(mActivity, AvailableDoctorActivity.class);
                            intent.putExtra("flag", "0");
                            intent.putExtra("pos", "0");
                            intent.putExtra("docid", "0");
                            startActivity(intent);
                        }
                });
            } else if (position == 0) {  // doctors
                tab1.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.GONE);
                if (PrefernceManager.getLanguage(mActivity).equals("en")) {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                }

                txtMore.setText(getResources().getString(R.string.txtmore2));

                tab1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HomeNewDocotrsActivity.class);
                        intent.putExtra("tag","");
                        startActivity(intent);
                    }
                });
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, HomeNewDocotrsActivity.class);
                        intent.putExtra("tag","");
                        startActivity(intent);

                    }
                });

            } else if (position == 2) { // department
                if (PrefernceManager.getLanguage(mActivity).equals("en")) {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                }
                tab3.setVisibility(View.GONE);
                tab1.setVisibility(View.VISIBLE);
                txtMore.setText(getResources().getString(R.string.txtmore2));
                tab1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BusinessListActivity.class);
                        intent.putExtra("activitymode", "dptmode");
                        startActivity(intent);
                    }
                });
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BusinessListActivity.class);
                        intent.putExtra("activitymode", "dptmode");
                        startActivity(intent);
                    }
                });

            } else if (position == 3) {  // home services
                if (PrefernceManager.getLanguage(mActivity).equals("en")) {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                }
                tab3.setVisibility(View.GONE);
                tab1.setVisibility(View.VISIBLE);
                txtMore.setText(getResources().getString(R.string.txtmore2));
                tab1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, MedicalServicesActivity.class);
                        intent.putExtra("hospitalId", "0");
                        intent.putExtra("hospitalName", "Home");
                        startActivity(intent);
                    }
                });
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, MedicalServicesActivity.class);
                        intent.putExtra("hospitalId", "0");
                        intent.putExtra("hospitalName", "Home");
                        startActivity(intent);
                    }
                });
            } else if (position == 4) {  // shop
                if (PrefernceManager.getLanguage(mActivity).equals("en")) {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                } else {
                    rel1.setBackgroundResource(R.drawable.edit_icon);
                }
                tab3.setVisibility(View.GONE);
                tab1.setVisibility(View.VISIBLE);
                txtMore.setText(getResources().getString(R.string.txtmore2));
                tab1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ShopHomeTabActivity.class);
                        startActivity(intent);
                    }
                });
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ShopHomeTabActivity.class);
                        startActivity(intent);
                    }
                });
            }else if (position == 5) {  // feed
                layPaid.setVisibility(View.GONE);
                tab3.setVisibility(View.VISIBLE);
                tab1.setVisibility(View.GONE);
                rel1.setBackgroundResource(R.drawable.bannerslider_plain);
                txtMore1.setText(getResources().getString(R.string.txtmore3));
                if (feedModelArrayList != null && !feedModelArrayList.isEmpty()) {

                    txtName.setText(feedModelArrayList.get(0).getmTitle());
                    txtDes.setText(feedModelArrayList.get(0).getmDescription());
                    // The banner address is the fixed base host followed by the item's BannerImage
                    // value exactly as the feed returned it.
                    Utils.setImageProfileNoProgress(mActivity,
                            "https://webapp.patient-portal.example/"+feedModelArrayList.get(0).getmBannerImage(), imgBanner);

                }

                // Both the second more link and the banner area open FeedsListActivity.
                txtMore1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, FeedsListActivity.class);
                        startActivity(intent);
                    }
                });
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, FeedsListActivity.class);
                        startActivity(intent);
                    }
                });

            }
            // ViewPager only displays views that the adapter has added to container, so the view
            // is added here before it is returned.
            container.addView(view);
            return view;
        }
    }



    /**
     * Builds the request from the signed-up user id, the current language and count, then appends
     * the stored language suffix directly. For example, language en with suffix &Language=en and
     * count 0 ends the query with ?language=en&count=0&Language=en.
     */
    public void getFeedListApi(int count) {
        InternetManager internetManager = new InternetManager(
                "https://api.patient-portal.example/api//FeedList/FeedGet/" +
                        PrefernceManager.getSignUpUserId(
                                mActivity) + "?language=" + PrefernceManager.getLanguage(mActivity) + "&count=" + count+""+PrefernceManager.getLanguageAPI(mActivity));

        internetManager.getResponseHome(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String success) {
                // Each successful response replaces the shared list with a new one, so earlier
                // results are dropped rather than merged.
                feedModelArrayList = new ArrayList<FeedListModel>();
                JSONArray jsonArray;
                System.out.println("Response:" + success);
                try {
                    jsonArray = new JSONArray(success);
                    System.out.println("13112015:jsonArray.length() " + jsonArray.length());
                    // An empty array leaves the new list empty and the pager untouched. A parse
                    // error partway through stops the loop, keeps the items added so far and skips
                    // the rebuild.
                    if (jsonArray.length() != 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            FeedListModel model = getModelValues(jsonObject);
                            feedModelArrayList.add(model);
                        }
                        // rebuild the pager so the feed page shows the loaded item
                        setPagerAdapter();

                    }
                } catch (Exception ex) {
                }
            }

            // On failure nothing changes, so page 5 keeps whatever the shared list held before
            // this response.
            @Override
            public void responseFailure(String failure) {

            }
        });
    }


    /**
     * Maps one feed JSON object to a FeedListModel field by field. optString returns an empty
     * string for a missing key, so absent fields come out empty instead of throwing. The method is
     * static, so it needs no fragment instance.
     */
    public static FeedListModel getModelValues(JSONObject jsonObject) {
        FeedListModel model = new FeedListModel();
        model.setmId(jsonObject.optString("FeedId"));
        model.setmTitle(jsonObject.optString("Title"));
        model.setmDescription(jsonObject.optString("Description"));
        model.setmCreatedDate(jsonObject.optString("CreatedDate"));
        model.setmBannerImage(jsonObject.optString("BannerImage"));
        model.setmStatus(jsonObject.optString("Status"));
        model.setmFeedLikeCount(jsonObject.optString("FeedLikeCount"));
        model.setmlikestatus(jsonObject.optString("likestatus"));
        model.setmBusinessType(jsonObject.optString("BusinessType"));
        model.setmHospitalName(jsonObject.optString("HospitalName"));
        model.setmCreatedBy(jsonObject.optString("CreatedBy"));
        return model;
    }
    /**
     * Toggles the language: a stored "en" switches to Arabic, and any other stored value,
     * including none set, switches to English.
     */
    private void language() {

        // Cleared first so the language table holds only the entry added by the branch below.
        medienDB.clearLanguageTable();
        Locale locale = null;
        Configuration config = new Configuration();
        // Each branch updates the resource configuration, records the language code and its API
        // suffix in both MedienDB and the preferences, and rebuilds the pager so its strings use
        // the new locale.
        if (PrefernceManager.getLanguage(mActivity).equals("en")) {
            locale = new Locale("ar");
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
            medienDB.addToLanguage("ar", "&Language=ar");
            PrefernceManager.saveLanguage(mActivity, "ar");
            PrefernceManager.saveLanguageAPI(mActivity, "&Language=ar");
            setPagerAdapter();
        } else {
            locale = new Locale("en");
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
            PrefernceManager.saveLanguage(mActivity, "en");
            medienDB.addToLanguage("en", "&Language=en");
            PrefernceManager.saveLanguageAPI(mActivity, "&Language=en");
            setPagerAdapter();
        }


        // The dashboard is restarted with flag "1" and the host activity is finished, so the other
        // screens are also inflated again under the new configuration, not only this pager.
        getResources().updateConfiguration(config, null);
        Intent intent = new Intent(mActivity, HomeDashboardActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
        mActivity.finish();
    }

}
