/*
 * Loads a hosted payment page in a WebView and closes the screen once navigation reaches a success
 * or failure page. MyBrowser keeps every navigation inside the WebView, shows the animated
 * progress image while a page loads, and checks each finished URL for the outcome markers. It
 * toasts the matching message before finishing. MyWebChromeClient turns JavaScript alerts into
 * toasts and shows a percentage progress dialog. A local MedienDB is opened in onCreate and closed
 * in onDestroy.
 */
package com.belvalin.patient.activities.homevisit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;

public class HomeVisitPaymentActivity extends AppCompatActivity implements APIConstants {

    private Activity mActivity;
    private ImageView mBackButton, img;
    private String mTitle;
    private WebView wv1;
    String orderid,doctorid,timeid;
    MedienDB db;
    private ArrayList<OrderCartModel> orderModel;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_anim);
        mActivity = this;
        // The database stays open for the whole life of the activity; onDestroy closes it before
        // calling super.
        db = new MedienDB(mActivity);
        db.open();
        setActionBar();
        initialiseUI();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        ((TextView) findViewById(R.id.custom_header_title_text)).setText(getResources().getString(R.string.more_videosessions));
        img = (ImageView) findViewById(R.id.imageView_progressbar_circle);
        orderid = getIntent().getStringExtra("orderID");
        url = "https://payapi.clinic.example/stripe/storeandforwardpay?storeandforward="+2;
        wv1 = (WebView) findViewById(R.id.webView);

        // The layout must give this image an AnimationDrawable background, or the cast throws
        // ClassCastException. The animation keeps running until onPageFinished hides the view.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();

        wv1.setWebViewClient(new MyBrowser());
        wv1.setWebChromeClient(new MyWebChromeClient());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // With JavaScript enabled, the page's alert() calls reach MyWebChromeClient.onJsAlert.
        wv1.getSettings().setJavaScriptEnabled(true);

        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        HomeVisitPaymentActivity.this.finish();
    }

    public void setActionBar() {
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps every redirect inside this
            // WebView. That is what lets onPageFinished see the success or failure URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            System.out.println(url+" 23102017");
            // Matching is a case-sensitive substring test on the whole URL. Any other finished
            // page leaves the screen open.
            if (url.contains("Stripe/Success")) {
                Toast.makeText(mActivity, getString(R.string.store_successmsg), Toast.LENGTH_LONG).show();
                mActivity.finish();
            } else if (url.contains("Stripe/Failed")) {
                Toast.makeText(mActivity, getString(R.string.ordermessagefiald), Toast.LENGTH_LONG).show();
                mActivity.finish();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

    }

    public class MyWebChromeClient extends WebChromeClient {

        private ProgressDialog mProgress;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Calling result.confirm() releases the page's blocked alert() call. Returning true
            // stops WebView from showing its own dialog.
            Log.e("alert", message);
            Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The dialog is created on the first progress update and dropped at 100, so each new
            // load gets a fresh one. A load that never reports 100 leaves the dialog showing.
            if (mProgress == null) {
                mProgress = new ProgressDialog(mActivity);
                mProgress.show();
            }
            mProgress.setMessage("Loading " + String.valueOf(newProgress) + "%");
            if (newProgress == 100) {
                mProgress.dismiss();
                mProgress = null;
            }
        }

    }

}
