package com.belvalin.patient.activities.webviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Plays a shop product's video page in a WebView. The intent carries the page address as "url"
 * and a title code as "mTitle": "0", which the product screens send, shows the product details
 * title; any other value is shown as it is. The player may go full screen, and back leaves full
 * screen first. Leaving the screen pauses the video.
 */
public class ShopVideo extends AppCompatActivity {
    private Activity mActivity;
    private WebView webView;
    private View progress;
    private String mTitle;
    private String url;
    // The player's full-screen view while one is shown, and the callback that ends it.
    private View fullScreenView;
    private WebChromeClient.CustomViewCallback fullScreenCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mActivity = this;
        mTitle = getIntent().getStringExtra("mTitle");
        url = getIntent().getStringExtra("url");
        setActionBar();
        initialiseUI();
    }

    private void initialiseUI() {
        webView = (WebView) findViewById(R.id.webView);
        progress = findViewById(R.id.imageView_progressbar_circle);
        if (url == null || url.trim().equals("") || url.trim().equalsIgnoreCase("null")) {
            Toast.makeText(mActivity, getResources().getString(R.string.norecords_errormsh), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        webView.setWebViewClient(new MyBrowser());
        webView.setWebChromeClient(new VideoChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // The user opened this screen to watch the video, so it may start without another tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url.trim());
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtHeader = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        if (mTitle == null || mTitle.equals("0")) {
            txtHeader.setText(getResources().getString(R.string.products_details));
        } else {
            txtHeader.setText(mTitle);
        }

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mirror the back arrow for right-to-left layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    @Override
    public void onBackPressed() {
        if (fullScreenView != null) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause stops the video's sound and playback while the screen is hidden.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void exitFullScreen() {
        ((ViewGroup) getWindow().getDecorView()).removeView(fullScreenView);
        fullScreenView = null;
        if (fullScreenCallback != null) {
            fullScreenCallback.onCustomViewHidden();
            fullScreenCallback = null;
        }
    }

    /**
     * Puts the player's full-screen view over the whole window and takes it away again.
     */
    private class VideoChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (fullScreenView != null) {
                callback.onCustomViewHidden();
                return;
            }
            fullScreenView = view;
            fullScreenCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (fullScreenView != null) {
                // The page ended full screen itself, so only the view needs removing.
                ((ViewGroup) getWindow().getDecorView()).removeView(fullScreenView);
                fullScreenView = null;
                fullScreenCallback = null;
            }
        }
    }

    /**
     * Keeps links inside this WebView and shows the progress view only while a page loads.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
