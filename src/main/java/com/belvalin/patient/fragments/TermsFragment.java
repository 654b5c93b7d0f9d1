/*
 * Shows a web page inside a WebView under a custom header with a back button and the terms title.
 * onCreate looks up the views, configures the WebView and starts loading the page, then sets up
 * the header. MyBrowser keeps followed links inside the same WebView and hides the progress
 * spinner once a page finishes loading.
 */
package com.belvalin.patient.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class TermsFragment extends AppCompatActivity implements JsonTagConstants, APIConstants {
    private ProgressBar progressBar;
    private Activity mActivity;
    private WebView wv1;

    /**
     * Method called when the screen is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_terms);
        mActivity = this;
        // initialiseUI must run first: getWebpageApi uses wv1, and the page client hides
        // progressBar when loading finishes.
        initialiseUI();
        getWebpageApi();
        setActionBar();

    }

    /**
     * This method will look up the UI components of the terms screen.
     */
    private void initialiseUI() {
        wv1 = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.imageView_progressbar_circle); // Progress bar Circle
        TextView mTitle = (TextView) findViewById(R.id.custom_header_title_text);
    }



    // Loads the privacy policy page into the web view
    public void getWebpageApi() {

        // Installed before loadUrl so the first page and every link it follows go through
        // MyBrowser.
        wv1.setWebViewClient(new MyBrowser());

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl("https://clinicapi.example/Home/PrivacyPolicy");
    }
    public void setActionBar(){
        ImageView imgleft=(ImageView)findViewById(R.id.imgleft);
        ImageView imgright=(ImageView)findViewById(R.id.imgright);
        ImageView imgrightnext=(ImageView)findViewById(R.id.imgrightnext);
        TextView terms=(TextView)findViewById(R.id.header_title);
        // Both add icons get a background but are hidden below; only the back arrow and the title
        // stay visible.
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        terms.setText(getResources().getString(R.string.terms));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the activity's standard back handling, the same as the system back key.
                onBackPressed();

            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is mirrored horizontally with scaleX -1 to point the
        // right-to-left way; other languages keep it as drawn.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);

        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);

        }

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner after the first page finishes; onPageStarted never shows it again,
            // so later links load without it.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
