/*
 * Runs the Stripe payment for one store-and-forward order inside a WebView, building the page
 * address from the "orderID" extra. The WebViewClient loads every navigation in place and checks
 * each finished page's URL. A URL containing "Stripe/Success" or "Stripe/Failed" shows the
 * matching message and closes the screen. The chrome client turns page alerts into toasts and
 * shows a percentage dialog while pages load. A local MedienDB is opened in onCreate and closed in
 * onDestroy.
 */
package com.belvalin.patient.activities.storeforward;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;

public class StorePaymentActivity extends AppCompatActivity implements APIConstants {
    private Activity mActivity;
    private ProgressBar progressBar;
    private ArrayList<OrderCartModel> orderModel;
    String timeid ;
    private String mTitle;
    private String url;
    private WebView wv1;
    String orderid;
    private ImageView mBackButton;
    String doctorid;
    MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mActivity = StorePaymentActivity.this;
        // Opened before the UI is built and closed in onDestroy, so the database stays open for
        // the screen's whole life.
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



    /*****
     * Inisitialize UI view
     */
    private void initialiseUI() {
        progressBar = findViewById(R.id.imageView_progressbar_circle);


        orderid =getIntent().getStringExtra("orderID");
        url=  "https://api.carebridge.example/stripe/storeandforwardpay?storeandforward=" + orderid;
        wv1 = findViewById(R.id.webView);

        wv1.setWebViewClient(new MyBrowser());
        wv1.setWebChromeClient(new MyWebChromeClient());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // With JavaScript on, a page's alert() calls reach MyWebChromeClient.onJsAlert below.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        wv1.loadUrl(url);
    }

    /*****
     * Set TopBar header
     */

    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        TextView tvhead = findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        tvhead.setText(getResources().getString(R.string.payment));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The header back icon hides the keyboard, then goes through onBackPressed below.
        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }

    }

    public class MyWebChromeClient extends WebChromeClient {
        private ProgressDialog mProgress;

        /**
         * result.confirm() completes the alert so the page's script continues. Returning true
         * suppresses the WebView's own dialog, and the message is shown as a short toast instead.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            Log.e("alert", message);

            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        /**
         * The dialog is created on the first progress report of a load, then dismissed and cleared
         * at 100, so the next load opens a fresh one. For example, reports of 10, 60 and 100 show
         * "Loading 10%", then "Loading 60%", then close it.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if(mProgress==null)
            {
                mProgress = new ProgressDialog(mActivity);
                mProgress.show();
            }
            mProgress.setMessage("Loading " + String.valueOf(progress) + "%");
            if(progress==100) {
                mProgress.dismiss();
                mProgress=null;
            }
        }
    }

    /*****
     * Stripe payment page webviewclient.
     */
    private class MyBrowser extends WebViewClient {
        /**
         * Each navigation is loaded in this same WebView, so every page, including the Stripe
         * result pages, passes through onPageFinished below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            System.out.println(url+" 23102017");
            // Matching is a case-sensitive substring test on the full URL, with success checked
            // first. Any other page leaves the screen open.
            if (url.contains("Stripe/Success")) {
                Toast.makeText(mActivity,getString(R.string.store_successmsg ), Toast.LENGTH_LONG).show();
                mActivity.finish();
            }
            else if(url.contains("Stripe/Failed"))
            {
                Toast.makeText(mActivity,getString(R.string.ordermessagefiald), Toast.LENGTH_LONG).show();
                mActivity.finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
