/*
 * Shows the terms of service page in a WebView, choosing the Arabic page when the saved language
 * is "ar" and the default page otherwise. onCreate assigns mActivity, finds the views, loads the
 * page and then sets up the action bar, whose only active control is the back arrow. MyBrowser
 * keeps link clicks inside the WebView and hides the progress image when a page finishes.
 */
package com.belvalin.patient.activities.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class TermsandCondtionsShop extends AppCompatActivity implements JsonTagConstants, APIConstants {
    private View mRootView;
    private FragmentActivity mActivity;
    private TextView txtterms;
    private WebView webView;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intake);
        // mActivity is assigned first because getWebpageApi and setActionBar both read the saved
        // language through it; initialiseUI must run before getWebpageApi, which needs webView.
        mActivity = this;
        initialiseUI();
        getWebpageApi();
        setActionBar();
    }

    private void initialiseUI() {
        webView = findViewById(R.id.webView);
        img = findViewById(R.id.imageView_progressbar_circle);
        TextView txtHeader = (TextView) findViewById(R.id.custom_header_title_text);
        // This writes custom_header_title_text; setActionBar writes a different string to
        // header_title.
        txtHeader.setText(getResources().getString(R.string.home_termsofuse));
    }

    /**
     * Shows only the back arrow, mirrored when the language is "ar", and sends its click to
     * onBackPressed; the two right-hand icons are hidden and their listeners do nothing.
     */
    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView txtHeader = findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        txtHeader.setText(getResources().getString(R.string.termsndagreement));

        /* Visible and invisible images in action bar*/
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        imgrightnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imgleft.setBackgroundResource(R.drawable.back);

        // Mirror the back arrow for right-to-left layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    public  void getWebpageApi() {
        String url="";
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            url = "https://api.carehub.example/Home/TermsOfService_ar ";
        }
        else
        {
            url = "https://api.carehub.example/Home/TermsOfService";
        }
        // The client is set before loadUrl so the first page already goes through MyBrowser.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageStarted never makes img visible again, so after the first page finishes the
            // progress image stays hidden for later pages.
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

}
