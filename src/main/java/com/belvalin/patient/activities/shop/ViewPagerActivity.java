/*
 * Shows a swipeable pager of three fixed layouts, one page for each entry in layouts. initialiseUI
 * fills layouts before attaching ViewPagerAdapter, which reads that array for both the page count
 * and the layout to inflate at each position.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;

public class ViewPagerActivity  extends AppCompatActivity implements APIConstants {
    private Activity mActivity;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private WebView webView;
    /**
     * Set to layouts.length, which is 3 for the pages defined in initialiseUI.
     */
    int sliderBannerOfferCount = 0;
    private int[] layouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mActivity = this;
        setActionBar();
        initialiseUI();
    }

    public void initialiseUI() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        webView = (WebView)findViewById(R.id.webView);
        // Must be assigned before setAdapter, because the adapter's getCount and instantiateItem
        // index into this array.
        layouts = new int[]{R.layout.include_ladingfirst, R.layout.include_ladingsecond,
                R.layout.include_ladingthird};
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        sliderBannerOfferCount = layouts.length;

    }

   @Override
    protected void onResume() {
       super.onResume();
   }

    private void setActionBar() {

    }

    public class ViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated on demand, added to the container, and returned as its own
            // page key. isViewFromObject then matches pages by identity, and destroyItem removes
            // that same view.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }




        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
