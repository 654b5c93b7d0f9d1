/*
 * Shows a hosted card-payment page for a shop order inside a WebView and closes once that page
 * reports success or failure. onCreate opens the local database and sets up the header.
 * initialiseUI then reads the "orderID" extra, saves it under "shoporderID", builds the payment
 * URL and loads it. MyBrowser keeps navigation inside the WebView and, after each page finishes,
 * uses isPaymentResult to match the loaded address against the success and failure paths on the
 * payment host. Leaving with back instead sends a delete request for the same order through
 * cancelOrder.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;

public class ShopPaymentActivity extends AppCompatActivity implements APIConstants {
    private ImageView mBackButton;
    private String mTitle;
    private Activity mActivity;
    /**
     * Address of the payment page. isPaymentResult takes the expected host from it, so it must be
     * set before the first page finishes, as initialiseUI does before calling loadUrl.
     */
    private String url;
    String orderid,timeid,doctorid;
    MedienDB db;
    private ProgressBar progressBar;
    private ArrayList<OrderCartModel> orderModel;
    private WebView wv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mActivity = this;
        // The database is opened here and closed in onDestroy, so it stays open for the whole life
        // of the screen.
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
        progressBar = (ProgressBar)findViewById(R.id.imageView_progressbar_circle);
        orderid = getIntent().getStringExtra("orderID");
        PrefernceManager.saveaData(mActivity,"shoporderID",orderid);
        url = "https://shopapi.example//Stripe/OrderPay?orderid="+ orderid;
        wv1 =(WebView)findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        wv1.setWebChromeClient(new MyWebChromeClient());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // With JavaScript on, page scripts run and their alert() calls reach
        // MyWebChromeClient.onJsAlert.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url );
    }
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Created on the first progress report of a load and set back to null at 100%, so each new
         * load gets a fresh dialog instead of reusing a dismissed one.
         */
        private ProgressDialog mProgress;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            Log.e("alert", message);
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            // Confirming lets the page's script continue, and returning true stops the WebView
            // from showing its own alert dialog, so the message appears only as a toast.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgress == null) {
                mProgress = new ProgressDialog(mActivity);
                mProgress.show();
            }
            mProgress.setMessage("Loading " + String.valueOf(newProgress)
                    + "%");
            if (newProgress == 100) {
                mProgress.dismiss();
                mProgress = null;
            }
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
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            System.out.println(url + " 23102017");
            // Success stores "1" under "shoppayment" before closing, while failure only shows a
            // message. Neither path goes through onBackPressed, so cancelOrder is not called for a
            // finished payment.
            if (isPaymentResult(url, "Stripe/Success")) {
                PrefernceManager.saveaData(mActivity,"shoppayment","1");
                Toast.makeText(mActivity,getString(R.string.ordermessage),Toast.LENGTH_LONG).show();
                mActivity.finish();

            }else if (isPaymentResult(url, "Stripe/Failed")) {
                Toast.makeText(mActivity,getString(R.string.ordermessagefiald),Toast.LENGTH_LONG).show();
                mActivity.finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }

    private boolean isPaymentResult(String pageUrl, String marker) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        // If the payment URL has no host, baseHost is null and every check fails instead of
        // matching.
        String baseHost = Uri.parse(url).getHost();
        String path = page.getPath();
        return "https".equalsIgnoreCase(page.getScheme())
                && baseHost != null && baseHost.equalsIgnoreCase(page.getHost())
                && path != null && path.contains(marker);
    }

    public void setActionBar() {
        final ImageView leftImage = (ImageView) findViewById(R.id.imgleft);
        ImageView rightImage = (ImageView) findViewById(R.id.imgright);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        leftImage.setBackgroundResource(R.drawable.back);
        rightImage.setBackgroundResource(R.drawable.add);
        titleView.setText(getResources().getString(R.string.payment));
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });
        leftImage.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is mirrored horizontally; otherwise the scale is reset to
        // normal.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            leftImage.setScaleX(-1);
            leftImage.setScaleY(1);
        }else {
            leftImage.setScaleX(1);
            leftImage.setScaleY(1);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        cancelOrder();
    }
    private void cancelOrder() {
        // The order id travels only in the query string. The two parameter arrays are empty, so
        // the POST carries no form fields, and a failure response is ignored with no message to
        // the user.
        String apiURL = "https://shopapi.example/api/checkout/delete?orderid="+orderid;
        String[] parameterNames = new String[]{

        };

        String[] parameterValues = new String[]{

        };

        new InternetManager(apiURL).getResponsePOST(mActivity, parameterNames, parameterValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    mActivity.finish();
                } catch (Exception ex) {
                }}

            @Override
            public void responseFailure(String failureResponse) {


            }
        });
    }
}
