/*
 * Displays one picture of a StoreAndForwardModel in a zoomable WebView, with a horizontal strip of
 * the model's pictures below it for switching. getIntentValue must run before initialiseUI,
 * because it fills imageFiles and the start index that the first load and the strip rely on. The
 * strip shows a filtered copy, imageNew, without entries whose name is "No Image", and tapping an
 * item loads that picture into the same WebView. The inner WebViewClient hides the WebView while a
 * page loads and shows it again when loading ends.
 */
package com.belvalin.patient.activities.webviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.GalleryHorizontalAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.models.ImageFile;
import com.belvalin.patient.models.StoreAndForwardModel;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements APIConstants {
    private Activity mActivity;
    private String strTitle;
    StoreAndForwardModel model;
    ArrayList<ImageFile> imageFiles;
    WebView bannerWeb;
    int postion;
    HorizontalListView proList;
    ArrayList<ImageFile> imageNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mActivity=this;
        getIntentValue();
        setActionBar();
        initialiseUI();
    }

    private void initialiseUI() {

        bannerWeb=(WebView)findViewById(R.id.bannerWeb);
        proList=(HorizontalListView)findViewById(R.id.proList);
        bannerWeb.setWebViewClient(new MyBrowser());
        bannerWeb.getSettings().setLoadsImagesAutomatically(true);
        bannerWeb.getSettings().setJavaScriptEnabled(true);
        bannerWeb.getSettings().setDomStorageEnabled(true);
        bannerWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        bannerWeb.getSettings().setBuiltInZoomControls(true);
        bannerWeb.getSettings().setDisplayZoomControls(false);
        bannerWeb.getSettings().setSupportZoom(true);
        // A 1 percent initial scale, together with overview mode and a wide viewport, opens the
        // image zoomed out to fit the screen; pinch zoom stays on while the on-screen zoom buttons
        // are hidden.
        bannerWeb.setInitialScale(1);
        bannerWeb.getSettings().setLoadWithOverviewMode(true);
        bannerWeb.getSettings().setUseWideViewPort(true);

        try {
            bannerWeb.setWebViewClient(new MyBrowser());
            bannerWeb.setBackgroundColor(Color.WHITE);
            // Each address is the image name appended to a fixed base, with spaces turned into %20
            // and no other encoding, e.g. "knee scan.jpg" becomes "knee%20scan.jpg"; an
            // out-of-range postion is caught below and nothing loads.
            bannerWeb.loadUrl(("https://images.clinic-portal.example/Image/" + imageFiles.get(postion).getmImage()).replace(" ", "%20"));
            System.out.println("https://images.clinic-portal.example/Image/" + imageFiles.get(postion).getmImage() + "525252");
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageNew = new ArrayList<ImageFile>();
        // postion indexes the unfiltered imageFiles, so after this filter the same picture can sit
        // at a different index in imageNew.
        for (int i=0;i<imageFiles.size();i++) {
            if (!imageFiles.get(i).getmImage().equals("No Image")) {
                imageNew.add(imageFiles.get(i));
            }
        }
        GalleryHorizontalAdapter galleryHorizontalAdapter=new GalleryHorizontalAdapter(mActivity,imageNew);
        proList.setAdapter(galleryHorizontalAdapter);
        proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the filtered list shown by the adapter
                bannerWeb.loadUrl(("https://images.clinic-portal.example/Image/" + imageNew.get(position).getmImage()).replace(" ", "%20"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void getIntentValue() {
        // The "model" extra must be present; imageFiles then holds whatever list the model's
        // getmImage returns, replacing the empty list made just above.
        model= (StoreAndForwardModel) getIntent().getExtras().getSerializable("model");
        strTitle=getIntent().getStringExtra("title");
        imageFiles=new ArrayList<ImageFile>();
        imageFiles=model.getmImage();
        // The "position" extra arrives as a string; a missing or non-numeric value makes
        // Integer.valueOf throw, outside any try.
        postion= Integer.valueOf(getIntent().getStringExtra("position"));
    }

    public void setActionBar() {
    }

    /*
  *  WebViewClient inner class.
  *  <p>
  *  This class  used to perform action in web view.
  *   </p>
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
