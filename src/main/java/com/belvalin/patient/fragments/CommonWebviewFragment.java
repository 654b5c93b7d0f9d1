/*
 * An activity, despite its name, that shows the page named by the "url" extra in a WebView, with
 * the "header" extra as its title. onCreate reads the extras, then initialiseUI finds the views
 * and getWebpageApi configures and loads the page. It must run after initialiseUI because it uses
 * webView. setActionBar sets up the back arrow, hides the right-hand icons and mirrors the arrow
 * for Arabic.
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

public class CommonWebviewFragment extends AppCompatActivity implements JsonTagConstants,APIConstants{
    private Activity mActivity;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Read from the launching intent; either is null if the extra was not supplied.
     */
    String COmUrl,headertext;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common_webview);
        mActivity = this;
        COmUrl = getIntent().getStringExtra("url");
        headertext = getIntent().getStringExtra("header");
        initialiseUI();
        getWebpageApi();
        setActionBar();

    }

    private void initialiseUI(){
        webView= (WebView)findViewById(R.id.webView);
        progressBar= (ProgressBar)findViewById(R.id.imageView_progressbar_circle);
        TextView custom_header_title_text = (TextView)findViewById(R.id.custom_header_title_text);

    }
    public void getWebpageApi(){
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(COmUrl);
    }

    /**
     * Keeps navigation inside this WebView and hides the spinner once a page has loaded.
     */
    public class  MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps each clicked link inside this WebView
            // instead of passing it to another app.
            view.loadUrl(url);
            return true;
         }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden after the first page finishes; nothing shows it again, so later link loads
            // run without the spinner.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }
    /**
     * Only the back arrow is visible and active; the two right-hand icons are hidden and their
     * click handlers do nothing.
     */
    public void setActionBar(){
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);

        header_title.setText(headertext);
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
                // Uses the activity's standard back handling, so the arrow behaves like the system
                // back key.
                onBackPressed();
            }
        });

        imgleft.setBackgroundResource(R.drawable.back);
        // mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            // A scaleX of -1 flips the arrow horizontally; the else branch resets it to 1 so other
            // languages show it unflipped.
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        }else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

}
