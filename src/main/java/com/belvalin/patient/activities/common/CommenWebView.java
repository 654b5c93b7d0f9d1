package com.belvalin.patient.activities.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Shows an attachment (a chat image, a medication or case-file picture, a report document) in a
 * WebView. The intent carries the page address as "url" and the header text as "mTitle". The
 * page opens fitted to the screen and can be pinch-zoomed. A missing address, as a chat image
 * whose lookup has not finished gives, shows a message and closes the screen.
 */
public class CommenWebView extends AppCompatActivity {
    private Activity mActivity;
    protected WebView webView;
    private View progress;
    private String mTitle;
    private String url;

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
        String page = pageUrl(url);
        if (page == null) {
            Toast.makeText(mActivity, getResources().getString(R.string.norecords_errormsh), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        webView.setWebViewClient(new MyBrowser());
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        configure(settings);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(page);
    }

    /**
     * The page to open for the intent's address, or null when there is none.
     */
    protected String pageUrl(String url) {
        return url == null || url.trim().equals("") ? null : url;
    }

    /**
     * A large picture or document opens zoomed out to the screen width and can be pinched.
     */
    protected void configure(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    /**
     * The header text for the intent's title.
     */
    protected String title(String mTitle) {
        return mTitle != null ? mTitle : "";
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
        txtHeader.setText(title(mTitle));

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mirror the back arrow for right-to-left layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
