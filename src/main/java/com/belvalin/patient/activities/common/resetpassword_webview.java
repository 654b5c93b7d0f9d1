/*
 * Opens the password reset web page in a WebView under a reset-password header. onCreate reads the
 * intent extras and fixes the URL, builds the action bar, then configures and loads the WebView,
 * which MyBrowser keeps all navigation inside while showing and hiding a ProgressBar. The
 * activity's onPause and onResume forward to the WebView's own pause and resume, the first through
 * reflection.
 */
package com.belvalin.patient.activities.common;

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
import com.belvalin.patient.manager.PrefernceManager;

import java.lang.reflect.InvocationTargetException;

public class resetpassword_webview extends AppCompatActivity {
    private WebView webView;
    private String mTitle,url;
    private ImageView mBackButton;
    private Activity mActivity;
    private ProgressBar img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword_webview);
        mActivity = this;
        getIntentExtras();
        // setActionBar relies on mActivity, which is assigned above. initialiseUI sets up webView,
        // which onBackPressed, onPause and onResume use.
        setActionBar();
        initialiseUI();
    }

    private void getIntentExtras() {
        mTitle = getIntent().getStringExtra("mTitle");
        // The URL is fixed and does not depend on any extra or on the saved language.
        url = "https://web.carehub.example/Patients/Reset";
        System.out.println(url + "121212");
    }

    private void initialiseUI() {
        webView = findViewById(R.id.webView);
        img = findViewById(R.id.imageView_progressbar_circle);
        // MyBrowser is attached before loadUrl so the first load already shows and hides the
        // ProgressBar.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage is turned on so the page's scripts can use web storage; the two terms pages
        // do not enable it.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    /**
     * Shows only the back arrow, mirrored when the language is "ar", under the reset-password
     * header; the two right-hand icons are hidden and their listeners do nothing.
     */
    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView txtHeader = findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        txtHeader.setText(getResources().getString(R.string.ResetPassword_header));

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.loadUrl("");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each of the four reflection exceptions is printed and swallowed, and super.onPause has
        // already run, so a failure to pause the WebView never stops the activity from pausing.
        try {
            /* pause the WebView through reflection */
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the WebView's onResume directly, matching the pause done through reflection in
        // onPause; webView must already be set by initialiseUI.
        webView.onResume();
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden here and shown in onPageStarted, so the ProgressBar tracks each page load,
            // including links followed through shouldOverrideUrlLoading.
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
