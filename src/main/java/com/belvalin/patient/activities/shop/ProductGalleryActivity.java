/*
 * Shows one product image in a WebView, chosen by the position passed in the launching intent, and
 * loads another image when an item in the horizontal list is tapped. getIntentValue must run
 * before the first loadUrl, because it sets productModel and position. Each time a page starts
 * loading, the WebView client also loads the same URL into imgDefault with Picasso. The outcome of
 * that load decides whether the WebView or the fallback image is shown.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.models.ProductDetailsListModel;
import com.squareup.picasso.Picasso;

public class ProductGalleryActivity extends AppCompatActivity implements APIConstants {
    WebView bannerWeb;
    HorizontalListView proList;

    private String strTitle;
    private Activity mActivity;
    private int position;
    private ProductDetailsListModel productModel;
    private ImageView imgDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mActivity = this;
        setActionBar();
        initialiseUI();

    }

    private void initialiseUI() {
        bannerWeb = (WebView) findViewById(R.id.bannerWeb);
        proList = (HorizontalListView) findViewById(R.id.proList);

        imgDefault = (ImageView) findViewById(R.id.imgDefault);

        bannerWeb.setWebViewClient(new MyBrowser());
        bannerWeb.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are enabled for every page this WebView loads.
        bannerWeb.getSettings().setJavaScriptEnabled(true);
        bannerWeb.getSettings().setDomStorageEnabled(true);
        bannerWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        bannerWeb.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom is allowed, but the on-screen zoom buttons stay hidden.
        bannerWeb.getSettings().setDisplayZoomControls(false);
        bannerWeb.getSettings().setSupportZoom(true);
        getIntentValue();
        // Only spaces in the stored path are escaped, so "front view.jpg" becomes
        // "front%20view.jpg" and every other character is passed on unchanged.
        bannerWeb.loadUrl("https://media-host.example/" + productModel.getmImage().get(position).getmUrl().replace(" ", "%20"));


        proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used as an index into the same image list of the model
                // received in the intent.
                bannerWeb.loadUrl("https://media-host.example/" + productModel.getmImage().get(position).getmUrl().replace(" ", "%20"));
            }


        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
       * bind intent value
	    */
    @SuppressWarnings("deprecation")
    public void getIntentValue() {
        // The extras must hold a serializable "model" and a "position" string; if "position" is
        // missing or not numeric, Integer.valueOf throws.
        productModel = (ProductDetailsListModel) getIntent().getExtras().getSerializable(
                "model");
        strTitle = getIntent().getStringExtra("title");
        position = Integer.valueOf(getIntent().getStringExtra("position"));
    }

    public void setActionBar() {


    }


    /**
     * Keeps navigation inside the WebView and mirrors each loaded URL into the fallback image.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps link clicks inside the
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The placeholder is used only when the URL is empty and also invalid; any non-empty
            // URL goes to Picasso.
            if (TextUtils.isEmpty(url) && !URLUtil.isValidUrl(url)) {
                imgDefault.setImageResource(R.drawable.default_image);
            } else {
                Picasso.with(mActivity)
                        .load(url)
                        .resize(70, 100)
                        .into(imgDefault, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // If Picasso loads the URL, the WebView is shown and the fallback
                                // image is hidden.
                                bannerWeb.setVisibility(View.VISIBLE);
                                imgDefault.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError() {
                                // If the load fails, the app icon is shown in place of the
                                // WebView.
                                imgDefault.setImageResource(R.mipmap.appicon_new);
                                bannerWeb.setVisibility(View.GONE);
                                imgDefault.setVisibility(View.VISIBLE);

                            }
                        });
            }


        }
    }

}
