/*
 * Shows a page whose address arrives in the "url" intent extra inside a WebView, under a fixed
 * header title, with a frame-animated spinner over it. onCreate inflates the layout before
 * initialiseUI looks up its views. The inner WebViewClient toggles the spinner, showing it when
 * each page starts and hiding it when it finishes. Links tapped inside the page load in the same
 * WebView.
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

public class AppWebview extends AppCompatActivity {
    private Activity mActivity;
    private WebView wv1;
    private String url;
    private ImageView img;
    private String mTitle;
    private ImageView mBackButton;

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
        mTitleText.setText(getResources().getString(R.string.zipongo));

        img = (ImageView) findViewById(R.id.imageView_progressbar_circle);
        // The cast needs the view's background to be a frame animation in the layout; start()
        // keeps it running until onPageFinished hides the view.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();

        url = getIntent().getStringExtra("url");
        System.out.println("29122016 url:::" + url);
        wv1 = (WebView) findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setDomStorageEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Any exception from loadUrl is printed and ignored, so the activity stays open.
        try {

            wv1.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
