/*
 * Shows a list of image paths passed by intent in a swipeable pager of zoomable images, with a
 * horizontal thumbnail strip kept on the same position. getIntentValue must run before
 * initialiseUI, because the pager adapter and the first setImageAdapter call read imageFiles and
 * position. Swiping a page and tapping a thumbnail both go through setImageAdapter, which rebuilds
 * the strip adapter for that index and moves the pager to it.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gallery.helper.TouchImageView;
import com.belvalin.patient.adapters.ShopImageAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.StoreAndForwardModel;

import java.util.ArrayList;

public class ImageDetailsActivity extends AppCompatActivity implements APIConstants {

    /**
     * Static handles to the current screen and strip adapter, replaced each time onCreate or
     * setImageAdapter runs.
     */
    public static Activity mActivity;
    public static ShopImageAdapter shopImageAdapter;
    StoreAndForwardModel model;
    private int[] layouts;
    HorizontalListView proList;
    WebView bannerWeb;
    private ViewPager viewPager;
    private String strTitle;
    ArrayList<String> imageFiles;


    int position;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setImageAdapter(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedeatil);
        mActivity = ImageDetailsActivity.this;
        getIntentValue();
        setActionBar();
        initialiseUI();


    }

    private void initialiseUI() {
        bannerWeb = (WebView) findViewById(R.id.bannerWeb);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        proList = (HorizontalListView) findViewById(R.id.proList);
        layouts = new int[]{
                R.layout.common_web};

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        setImageAdapter(position);
        proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setImageAdapter(i);
            }
        });
    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    public void getIntentValue() {
        Bundle extras = getIntent().getExtras();
        strTitle = getIntent().getStringExtra("title");
        imageFiles =new ArrayList<>();
        // Replaces the empty list with the "model" extra, so imageFiles is null when that extra is
        // absent; position defaults to 0.
        imageFiles = (ArrayList<String>) getIntent().getSerializableExtra("model");
        position = getIntent().getIntExtra("position",0);

    }

    /**
     * Every page inflates layouts[0], the single layout in the array, and loads the image at the
     * base web address followed by that page's path.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[0], container, false);
            container.addView(view);
            final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.imageView_progressbar_circle);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            Utils.setImageProfileNoProgress(mActivity,"https://webapp.clinic-portal.example/" + imageFiles.get(position), imageView);

            return view;
        }

        @Override
        public int getCount() {
            return imageFiles.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    public void setImageAdapter(int position) {
        // Rebuilds the strip adapter with the selected index on every call; any exception leaves
        // the strip and pager as they were.
        try {
            shopImageAdapter = new ShopImageAdapter(mActivity, imageFiles,position);
            proList.setAdapter(shopImageAdapter);
            viewPager.setCurrentItem(position);

        } catch (Exception e) {
        }

    }

    public void setActionBar() {

    }

    /**
     * Keeps followed links inside the WebView and hides bannerWeb while a page loads, showing it
     * again when loading finishes.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bannerWeb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            bannerWeb.setVisibility(View.GONE);
        }
    }

}
