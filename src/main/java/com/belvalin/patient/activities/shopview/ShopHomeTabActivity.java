/*
 * Runs the shop screen, which is a ViewPager of five fragments driven by a TabLayout, a row of
 * five separate icons that mark the selected tab, a header with a back arrow, and a cart-count
 * badge. onCreate stores the instance in the static mActivity before building the UI, because the
 * icon tinting reads colours through it. Selecting a tab tints its icon with app_button, tints the
 * rest with app_header and moves the pager to that page. On each resume, the static getDetailApi
 * fetches the cart and writes its size into static badge views. onDestroy clears those statics
 * only if they still point at this instance.
 */
package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.CartActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.fragments.CartFragment;
import com.belvalin.patient.fragments.CategoryFragment;
import com.belvalin.patient.fragments.OrderHistoryFragment;
import com.belvalin.patient.fragments.ShopHomeFragment;
import com.belvalin.patient.fragments.WishListFragment;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the two constant interfaces so their constants can be used without qualification.
 */
public class ShopHomeTabActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private RelativeLayout lay_tabs;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static so that the static getDetailApi can update the badge text. It is nulled in onDestroy
     * together with mActivity.
     */
    public static TextView txt_badge;
    /**
     * Icons map to pages out of name order: img1 is page 0, img2 is page 1, img5 is page 2
     * (wishlist), img3 is page 3 and img4 is page 4 (cart).
     */
    ImageView img1,img2,img3,img4,img5;
    public static RelativeLayout imgBadge;
    /**
     * Holds the last cart size as text. It stays empty until a successful cart response arrives
     * and is then "0" or more.
     */
    public static String count = "";
    private ArrayList<OrderCartModel> orderModel;
    /**
     * Static handle to the live instance, used for colours, preferences and the cart request.
     * onCreate sets it, and onDestroy resets it only when it still refers to this instance.
     */
    public static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop);
        // Must come before initialiseUI, since setupTabIcons resolves colours through mActivity.
        mActivity = ShopHomeTabActivity.this;

        initialiseUI();

        setActionBar();
    }

    private void initialiseUI() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        lay_tabs = (RelativeLayout) findViewById(R.id.lay_tabs);
        // The adapter is attached before setupWithViewPager, so the TabLayout builds one tab per
        // fragment, five in all.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        imgBadge = (RelativeLayout) findViewById(R.id.imgBadge);
        // Stays hidden until getDetailApi reports a non-empty cart list.
        imgBadge.setVisibility(View.GONE);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.beginFakeDrag();

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        txt_badge = (TextView) findViewById(R.id.txt_badge);

        // Runs after every view above is found, because it tints the icons and configures
        // tabLayout and viewPager.
        setupTabIcons();

        hideSwipe();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFrag calls fixes the page indices that the tab listener and hideSwipe
        // switch on: 0 home, 1 category, 2 wishlist, 3 order history, 4 cart.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFrag(new ShopHomeFragment());
        adapter.addFrag(new CategoryFragment());
        adapter.addFrag(new WishListFragment());
        adapter.addFrag(new OrderHistoryFragment());

        adapter.addFrag(new CartFragment());

        viewPager.setAdapter(adapter);
    }

    private void setupTabIcons() {
        img1.setImageResource(R.drawable.shop_home);
        img2.setImageResource(R.drawable.shop_category);
        img5.setImageResource(R.drawable.shop_wishlist);

        img3.setImageResource(R.drawable.shop_orderhistory);
        img4.setImageResource(R.drawable.shop_cart);

        // The starting tint marks page 0 as selected, which matches setCurrentItem(0) below.
        img1.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));
        img2.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
        img5.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

        img3.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
        img4.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

        viewPager.setCurrentItem(0);

        // Normal and selected text colours are the same, so tab text never signals selection. Only
        // the icon tints do.
        tabLayout.setTabTextColors(Color.parseColor("#f70f0f"), Color.parseColor("#f70f0f"));
        tabLayout.setTabRippleColor(null);

        // Each position recolours all five icons and then moves the pager. For example, position 2
        // gives img5 the app_button colour and the other four app_header, then shows the wishlist
        // page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("111111--------5"+ tab.getPosition());

                    if (tab.getPosition() == 0) {

                        img1.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));
                        img2.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img5.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        img3.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img4.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        viewPager.setCurrentItem(0);

                    }else if (tab.getPosition() == 1) {

                        img1.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img2.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));
                        img5.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        img3.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img4.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        viewPager.setCurrentItem(1);

                    }else if (tab.getPosition() == 2) {

                        img1.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img2.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img5.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));

                        img3.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img4.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        viewPager.setCurrentItem(2);
                    }else if (tab.getPosition() == 3) {

                        img1.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img2.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img5.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        img3.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));
                        img4.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        viewPager.setCurrentItem(3);
                    }
                    else if (tab.getPosition() == 4) {

                        img1.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img2.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img5.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));

                        img3.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_header));
                        img4.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));

                        viewPager.setCurrentItem(4);
                    }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Serves prebuilt fragment instances by index. The page count is the number of fragments
     * added, and the title list is never filled.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // An index outside the list makes ArrayList throw IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }


    /**
     * Only the back arrow is made visible. The cart and add icons are hidden, so their listeners
     * below fire only if other code shows them.
     */
    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);


        TextView header_title = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.cart);
        imgrightnext.setBackgroundResource(R.drawable.add);

        header_title.setText(getResources().getString(R.string.hp_shop));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cart screen, and the badge is refreshed by onResume when the user
                // returns.
                startActivity(new Intent(mActivity,CartActivity.class));
            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sets the back drawable a second time, after the listeners. The scale below then mirrors
        // it for Arabic.
        imgleft.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is flipped horizontally. Other languages set the scale back to
        // 1.
        if(PrefernceManager.getLanguage(ShopHomeTabActivity.this).equals("ar"))
        {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        }else{
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * Static and relies on the static mActivity, txt_badge and imgBadge, so it does nothing unless
     * an instance is alive. The badge shows the number of cart entries: a "List" of 3 items sets
     * the text to "3".
     */
    public static void getDetailApi() {
        // Returns early when no instance is alive, since the request needs mActivity as a Context
        // and the callback writes to the static views.
        if (mActivity == null) return;
        // The cart is requested for the user id stored in preferences, without a progress dialog.
        new InternetManager("https://api.shop.example/api/cart/getcart?userid=" + PrefernceManager.getSignUpUserId(mActivity)).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result+"252525");
                    JSONObject jobj = new JSONObject(result);
                    // getString throws when a key is missing, and that lands in the catch below
                    // and leaves the badge unchanged. Reading "Response" and discarding it still
                    // makes that key required.
                    String success = jobj.getString("Success");
                    jobj.getString("Response");
                    // org.json's getString turns a boolean true into "true", so both a boolean and
                    // a string flag pass this test.
                    if(success.equals("true"))
                    {
                        JSONObject payloadobj = jobj.getJSONObject("Data");

                        JSONArray dataArray= payloadobj.getJSONArray("List");

                        // The count is written even when it is zero. For example, a List of 0
                        // items sets the text to "0" and the badge is then hidden.
                        count = String.valueOf(dataArray.length());
                        txt_badge.setText(count);

                        // The badge is only ever shown here. An empty list updates the text to "0"
                        // and hides the badge.
                        if(dataArray.length()>0){
                            imgBadge.setVisibility(View.VISIBLE);
                        }else {
                            imgBadge.setVisibility(View.GONE);
                        }


                    }else {
                        // A non-true Success flag hides the badge but leaves txt_badge and count
                        // at their previous values.
                        imgBadge.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Parse or lookup errors are only printed, and the badge keeps its previous
                    // state.
                    System.out.println("412016   1" +e.toString());
                }

            }

            @Override
            public void responseFailure(String error) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            // Refreshes the badge every time the screen comes back to the foreground, for example
            // after CartActivity closes.
            getDetailApi();
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Identity check, so a destroyed old instance does not clear the statics that a newer
        // instance has already set.
        if (mActivity == this) {
            mActivity = null;
            txt_badge = null;
            imgBadge = null;
        }
    }

    // Consumes touches on the pager so pages change only through the tabs
    public void hideSwipe() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // Each branch jumps to the previous page and back without animation, then
                    // returns true so the pager never handles the drag. Page 0 passes -1, which
                    // ViewPager clamps to the first page.
                    if (viewPager.getCurrentItem() == 0 ) {
                        viewPager.setCurrentItem(-1, false);
                        viewPager.setCurrentItem(0, false);
                        return true;
                    }
                else
                 if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0, false);
                        viewPager.setCurrentItem(1, false);
                        return true;
                    }
                 else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setCurrentItem(1, false);
                        viewPager.setCurrentItem(2, false);
                        return true;
                    }

                    else if (viewPager.getCurrentItem() == 3) {
                    viewPager.setCurrentItem(2, false);
                    viewPager.setCurrentItem(3, false);
                    return true;
                }
                    else if (viewPager.getCurrentItem() == 4) {
                    viewPager.setCurrentItem(3, false);
                    viewPager.setCurrentItem(4, false);
                    return true;
                }else if (viewPager.getCurrentItem() == 5) {
                    viewPager.setCurrentItem(4, false);
                    viewPager.setCurrentItem(5, false);
                    return true;
                }
                // Returning false hands the touch to the pager only when the current index matches
                // no branch.
                return false;
            }
        });

    }
    /**
     * Returns false, so touches that reach the activity without being handled by a view are
     * reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        return false;
    }
}
