/*
 * Shows the sign-up agreement page in a WebView and, once the user reaches the agreement success
 * page, records the agreement with the server and moves on to track-code verification. onCreate
 * reads the ProfileModel passed in under "model", picks the Arabic agreement page or the privacy
 * policy page by the saved language, and loads it with the sign-up user id. MyBrowser keeps every
 * link inside the WebView and calls getUserAgreementAPI on the success page, guarded by mFlag. A
 * "Success" reply forwards the same ProfileModel to VerifyTrackCode and closes this screen.
 */
package com.belvalin.patient.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.myprofile.VerifyTrackCode;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProfileModel;

import java.text.ParseException;

import org.json.JSONObject;

public class SignUpTermsandCondtions extends AppCompatActivity implements APIConstants {

    private WebView webView;
    Activity mActivity;
    private ImageView img;
    private String url;
    String page;
    /**
     * Stays 0 until onPageFinished has called the agreement API once, then stays 1 unless the
     * response cannot be read.
     */
    private int mFlag = 0;
    /**
     * Read from the launching intent in getIntentData and passed on unchanged to VerifyTrackCode
     * on success.
     */
    private ProfileModel profModel;

    //*********** Initialise Activity Methods ****************//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intake);
        // initialiseUI must run before setActionBar, because it assigns mActivity, which
        // setActionBar uses to read the saved language.
        initialiseUI();
        setActionBar();
    }

    /**
     * Shows only the back arrow and sends its click to onBackPressed; imgright and imgrightnext
     * are hidden and their listeners do nothing.
     */
    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView txtHeader = findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        txtHeader.setText(getResources().getString(R.string.app_name));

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

    private void initialiseUI() {
        mActivity = this;
        Intent intent = getIntent();
        page = intent.getStringExtra("page");
        img = findViewById(R.id.imageView_progressbar_circle);
        // The progress image's background must be an AnimationDrawable or this cast throws; the
        // animation runs until onPageFinished hides the image.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
        try {
            // getIntentData declares ParseException, so it is caught and only printed here.
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: with language "ar" and sign-up user id 57, the Arabic agreement page is loaded
        // with UserId=57&UserType=1 appended; any other language loads the privacy policy page
        // with the same parameters.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            url = "https://api.carehub.example/home/Agreement_ar?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&UserType=1";
        } else {
            url = "https://api.carehub.example/Home/PrivacyPolicy?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&UserType=1";
        }

        webView = findViewById(R.id.webView);
        // MyBrowser is set before loadUrl so the first page and every followed link report
        // onPageFinished, where the success page is detected.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    //***************** OnClick Action *******************//

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //***************** APIs *******************//

    public void getUserAgreementAPI() {
        if (Utils.checkInternetConnection(mActivity)) {
            // Uses the stored device id unless it is empty, in which case Utils supplies one; the
            // stored value is not updated here.
            String mDeviceID = PrefernceManager.getDeviceID(mActivity).equals("") ? Utils.getDeviceID(mActivity) : PrefernceManager.getDeviceID(mActivity);
            String mIPAddress = Utils.getDeviceIPAddress(mActivity);
            InternetManager mManager = new InternetManager("https://api.carehub.example/api/Register/UserAgreement");
            // mKeys and mValues are paired by index: AppUserId with the sign-up user id,
            // DeviceType with "1", DeviceId with mDeviceID and IpAdrees with the IP, so reordering
            // one array without the other sends wrong fields.
            final String[] mKeys = {"AppUserId", "DeviceType", "DeviceId", "IpAdrees"};
            final String[] mValues = {PrefernceManager.getSignUpUserId(mActivity), "1", mDeviceID, mIPAddress};
            mManager.getResponsePOSTNoProgressBar(mActivity, mKeys, mValues, new InternetManager.ResponseListener()
            {
                @Override
                public void responseSuccess(String responsePOSTNoProgressBar) {
                    System.out.println("08122015:API Response::" + responsePOSTNoProgressBar);
                    try {
                        JSONObject json = null;
                        System.out.println("Try block:jsonArray" + responsePOSTNoProgressBar.toString());
                        json = new JSONObject(responsePOSTNoProgressBar);
                        String msgStatus = json.getString("Message");
                        // Only the exact Message "Success" continues to VerifyTrackCode. Any other
                        // message shows an error and closes this screen. A parse error or a
                        // missing "Message" shows an error and leaves the screen open to try again.
                        if (msgStatus.equals("Success")) {
                            Bundle bundle = new Bundle();
                            // The received ProfileModel is handed on under the same "model" key,
                            // and finish() removes this screen so Back from VerifyTrackCode does
                            // not return to the agreement.
                            bundle.putSerializable("model", profModel);
                            Intent intent = new Intent(mActivity, VerifyTrackCode.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast toast = Toast.makeText(mActivity, mActivity.getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG);
                            toast.show();
                            finish();
                        }

                    } catch (Exception e) {
                        System.out.println("Exception:" + e);
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                        mFlag = 0;
                    }
                }

                @Override
                public void responseFailure(String responsePOSTNoProgressBar) {
                    // A failed request only shows a toast; mFlag is not reset here, so reloading
                    // the success page does not call the API again.
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //********** Helper classes/interfaces/Method ***********//

    private void getIntentData() throws ParseException {
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        profModel = (ProfileModel) extras.getSerializable("model");

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView, so onPageFinished can see the success URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            img.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            System.out.println(url + " 2122017");
            // Call the agreement API only once, when the success page is reached
            if (url.equals("https://api.carehub.example/home/AgreementSuccess")) {
                // Both a zero flag and a live connection are needed; without a connection mFlag
                // stays 0, so a later load of the success page can still make the call.
                if (mFlag == 0 && Utils.checkInternetConnection(mActivity)) {
                    getUserAgreementAPI();
                    mFlag = 1;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
            System.out.println(url + " 2122017");
        }
    }
}
