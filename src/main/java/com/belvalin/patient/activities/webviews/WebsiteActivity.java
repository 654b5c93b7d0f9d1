/*
 * Shows one fixed website in a WebView under a fixed header title, with a frame-animated spinner
 * that the inner WebViewClient shows when a page starts and hides when it finishes. initialiseUI
 * does all setup after onCreate inflates the layout, and links tapped in the page stay inside the
 * same WebView.
 */
package com.belvalin.patient.activities.webviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;

public class WebsiteActivity extends AppCompatActivity {

    private Activity mActivity;
    private WebView wv1;
    private String url;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_anim);
        mActivity = this;

        setActionBar();
        initialiseUI();

    }

    private void initialiseUI() {
        TextView mTitleText = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleText.setText(getResources().getString(R.string.galsses));

        img = (ImageView) findViewById(R.id.imageView_progressbar_circle);
        url = "https://www.glassesusa.com";
        wv1 = (WebView) findViewById(R.id.webView);
        // The layout must give this view an animation-drawable background for the cast to succeed;
        // the animation is started once and afterwards only its visibility changes.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();

        frameAnimation.start();

        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // DOM storage is left at its default setting here, unlike the other web screens in this
        // package.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }

    public void setActionBar() {
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
