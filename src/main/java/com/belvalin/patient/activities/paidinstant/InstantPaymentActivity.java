/*
 * Runs an instant card payment inside a WebView and, when it succeeds, opens the video call
 * screen. It builds a payment URL from the intent's amount and order extras and the signed-up user
 * id, then loads it with JavaScript enabled. MyBrowser checks each page that finishes loading: a
 * success page on the same https host opens InstantVideocallActivity with the order id taken from
 * the URL. Failure or unavailable pages show a dialog whose OK button leaves the screen. The
 * progress_status field, set by these page callbacks, decides what the back button does, and
 * MyWebChromeClient shows load progress in a modal dialog.
 */
package com.belvalin.patient.activities.paidinstant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class InstantPaymentActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private WebView wv1;
    /**
     * Start URL of the payment flow; isPaymentHost compares every success URL's host against it,
     * so it must be set before the first page finishes.
     */
    private String urls;
    private Activity mActivity;
    private String mTitle;
    private ImageView mBackButton;
    private ProgressBar progressBar;
    RelativeLayout relHeader;
    String appoinmentDate;
    String timeid;
    String doctorid;
    /**
     * Goes from "0" to "1" on the first success page, so a success page that finishes loading
     * twice still starts the video call only once.
     */
    String flag="0";
    int count=0;

    /**
     * Holds "loading" until the first page finishes, then "complete", or "failed" after a failure
     * or unavailable page; onBackPressed branches on these three values.
     */
    String progress_status="loading";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        // Assigned before the two setup calls because both pass mActivity to helpers and
        // listeners.
        mActivity = this;
        setActionBar();
        initialiseUI();
    }

    //Checks that the URL is served over https by the same host as the payment page
    private boolean isPaymentHost(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String expected = Uri.parse(urls).getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && host != null && host.equalsIgnoreCase(expected);
    }

    //Getting the order ID from the URL
    private String takeOrderId(String url){
        // Returns the text between the first and second '=', so ...Success?orderId=42 gives "42",
        // while a?x=5&y=6 gives "5&y". A URL without '=' throws, and onPageFinished's catch then
        // calls onBackPressed.
        String ary[]=url.split("=");
        System.out.println("appointment id ***********************"+ary[1]);
        return ary[1];
    }
    private void initialiseUI() {
        relHeader=findViewById(R.id.relHeader);
        relHeader.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.imageView_progressbar_circle);
             // The intent extra named "orderid" fills the doctorId query value. A missing extra
             // has no null check here, so it is concatenated as the text "null".
             urls = "https://clinic-api.example//Stripe/InstantPay?amount=" +getIntent().getStringExtra("amount")
                     + "&userid=" + PrefernceManager.getSignUpUserId(mActivity)
                     + "&orderid=&doctorId="
                     + getIntent().getStringExtra("orderid");

        wv1 = (WebView) findViewById(R.id.webView);
        progressBar.setVisibility(View.GONE);
        // Both clients are attached before loadUrl so that callbacks fire for the very first page.
        wv1.setWebViewClient(new MyBrowser());
        wv1.setWebChromeClient(new MyWebChromeClient());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setDomStorageEnabled(true);
        wv1.getSettings().setLoadWithOverviewMode(true);
        wv1.getSettings().setUseWideViewPort(true);
        wv1.getSettings().setBuiltInZoomControls(true);
        wv1.getSettings().setDisplayZoomControls(false);
        wv1.getSettings().setSupportZoom(true);
        wv1.getSettings().setDefaultTextEncodingName("utf-8");
        wv1.getSettings().setUserAgentString(
                "Mozilla/4.0 (compatible; MSIE 5.01; Windows NT 5.0)");
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(urls);
        System.out.println(urls+" evde annu baa");
    }

    //Cancel appoinment
    private void cancelAppoinment() {
        // Sends the stored appointmentId to the cancel endpoint. On a network failure it shows the
        // generic error toast; parse errors are only logged.
        new InternetManager("https://clinic-api.example/api/Settings/InstantCallCancel?Id="+PrefernceManager.getaData(mActivity,"appointmentId")+"&OpenTokInstantId=0")
                .getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        try {

                            System.out.println(result+" 2172017");
                            try {
                                JSONObject jObj = new JSONObject(result);
                                String msg=jObj.optString("Message");
                                if (msg.equalsIgnoreCase("Success")){
                                }
                            }catch (Exception e){e.printStackTrace();}

                        } catch ( Exception e) {
                            Log.e("error cancel",e.toString());
                        }
                    }
                    @Override
                    public void responseFailure(String failureResponse) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //Revokes the instant payment for the doctor and closes the screen
    public void cancelpayment() {
        // Uses the stored DoctorId.
        new InternetManager("https://clinic-api.example/api/Settings/RevokeInstant?DocId="+PrefernceManager.getaData(mActivity,"DoctorId"))

                .getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        try {
                            System.out.println(result + " ********gfghb");
                            try {
                                JSONObject jObj = new JSONObject(result);
                                String msg = jObj.optString("Message");
                                // optString returns "" when Message is absent, so the screen stays
                                // open unless the server sends a non-empty Message of any content.
                                if (!msg.equals("")) {
                                    mActivity.finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void setActionBar() {

        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView title = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        Resources res = getResources();
        String text = res.getString(R.string.payment);
        title.setText(text);
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgright.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        imgleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                mActivity.finish();
            }

        });
        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is mirrored horizontally so it points the right-to-left way;
        // every other language keeps the normal orientation.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){


            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        }else {

            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    @Override
    public void onBackPressed() {
        // While the first page is still loading, back only shows a toast. After a failure it
        // leaves at once. After a completed load it leaves only when a connection is available,
        // and otherwise it shows the error toast.
        if (progress_status.equals("loading")){
            Toast.makeText(mActivity, "Loading credentials please wait", Toast.LENGTH_SHORT).show();
        }else if (progress_status.equals("failed")){
            super.onBackPressed();
        }else{
            if (Utils.checkInternetConnection(mActivity)){
                super.onBackPressed();
            }else{
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String Url) {
            // Every navigation is loaded in this same WebView, and returning true keeps it out of
            // an external browser, so every redirect reaches onPageFinished below.
            view.loadUrl(Url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);

            super.onPageFinished(view, url);
            try {

                // Set before the URL checks so any finished page makes back usable; the failure
                // branches below overwrite it with "failed".
                progress_status="complete";
                System.out.println(url + " 23102017");
                // Both the path text and the host check must pass; a matching path on another host
                // falls through to the other branches.
                if (url.contains("Stripe/Success") && isPaymentHost(url)) {
                    String ord=takeOrderId(url);
                    if (flag.equals("0")) {
                        flag = "1";
                        Intent intent = new Intent(mActivity,
                                InstantVideocallActivity.class);
                        intent.putExtra("orderid",ord);
                        startActivity(intent);
                        finish();
                    }
                } else if (url.contains("Stripe/Failed")) {
                    progress_status="failed";
                    // The message is whatever follows the first '=', URL-decoded; for example
                    // ...Stripe/Failed?msg=Card%20declined shows "Card declined". A URL without
                    // '=' shows the fixed text instead.
                    String result[] = url.split("=");
                    Log.e("result!!",result.toString());
                    if (result.length > 1) {
                        String message = URLDecoder.decode(result[1], "UTF-8");

                        showDialogmsg(message);
                    }else{
                        showDialogmsg("Oops! Payment has failed please try again later");
                    }
                } else if (url.contains("Stripe/InstantCharge")) {
                    Log.e("result!!!!!!!!!!!!!!","check");
                }else if (url.contains("Stripe/InstantPay")){
                    System.out.println("Stripe/InstantPay 23102017");
                }else if (url.contains("Stripe/Unavailable")){
                    System.out.println("Stripe/Unavailable 23102017");
                    progress_status="failed";
                    showDialogmsg(mActivity.getResources().getString(R.string.payment_cancel));

                }
            } catch (Exception e) {
                // Any exception here goes through onBackPressed with the status already set, so
                // the activity closes unless the status is "complete" and there is no connection.
                e.toString();
                onBackPressed();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    // JavaScript alert box and loading progress
    public class MyWebChromeClient extends WebChromeClient {

        private ProgressDialog mProgress;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e("alert",message);
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress){
            try{
                // The dialog is created on the first progress callback of a load and only its
                // message is updated after that. It cannot be cancelled, so it blocks input until
                // the load finishes.
                if(mProgress == null)
                {
                    mProgress = new ProgressDialog(mActivity);
                    mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mProgress.setMessage("Loading "+String.valueOf(progress)+"%");
                    mProgress.setCancelable(false);
                    mProgress.show();

                }else{
                    mProgress.setMessage("Loading "+String.valueOf(progress)+"%");
                }

                // Cleared at 100 so the next navigation creates a fresh dialog instead of updating
                // the one that was dismissed.
                if (progress == 100){
                    mProgress.dismiss();
                    mProgress = null;
                }
            }catch (Exception e){
                Log.e("error pay",e.toString());
            }
        }
    }
    private void showDialogmsg(String msg) {
        try {
            final Dialog dialog = new Dialog(mActivity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
            textView1.setText(msg);
            Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both callers set progress_status to "failed" before showing this dialog, so
                    // this back call finishes the activity. The dialog itself cannot be cancelled,
                    // so OK is the only way out.
                    onBackPressed();
                    dialog.dismiss();
                }
            });

            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }

}
