/*
 * Opens the address from the "url" intent extra in a WebView and titles the screen from a numeric
 * code in the "mTitle" extra. onCreate reads the extras first, because setActionBar needs mTitle
 * and initialiseUI needs url. The inner WebViewClient shows a progress bar as each page starts and
 * hides it when the page ends, and onPause pauses the WebView through reflection. Leaving through
 * either the header back button or the system back key also loads an empty address into the
 * WebView.
 */
package com.belvalin.patient.activities.webviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.lang.reflect.InvocationTargetException;

/*
* Activity that shows a web link in a WebView
* */
public class ShowWebviewLinks extends AppCompatActivity {
    private Activity mActivity;
    private WebView wv1;
    private String url;
    private ProgressBar progressBar;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebanner_links);
        mActivity = this;
        getIntentExtras();

        setActionBar();

        initialiseUI();
    }

    //get values from intent
    private void getIntentExtras() {
        mTitle = getIntent().getStringExtra("mTitle");
        url = getIntent().getStringExtra("url");
        System.out.println(url);
    }

    //initialise UI
    private void initialiseUI() {

        wv1 = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.imageView_progressbar_circle);
        wv1.setWebViewClient(new MyBrowser());

        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setDomStorageEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // url comes straight from the intent extra, so the caller decides what is loaded;
        // JavaScript and DOM storage are on for that page.
        wv1.loadUrl(url);

    }

    //set action bar
    public void setActionBar() {

        // The header comes from the layout: the back arrow is shown and the add button is set to
        // GONE, and the add button's listener only shows an error toast when there is no
        // connection.
        ImageView mBackButton = (ImageView) findViewById(R.id.imgleft);
        ImageView mAddButton = (ImageView) findViewById(R.id.imgright);
        TextView mTitleText = (TextView) findViewById(R.id.header_title);
        mBackButton.setBackgroundResource(R.drawable.back);
        mAddButton.setBackgroundResource(R.drawable.add);
        mBackButton.setVisibility(View.VISIBLE);
        mAddButton.setVisibility(View.GONE);

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.checkInternetConnection(mActivity)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed here is this class's override, which already loads an empty
                // address, so the load after it repeats that step.
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
                wv1.loadUrl("");
            }
        });
        mBackButton.setBackgroundResource(R.drawable.back);

        // Scaling the X axis by -1 mirrors the back arrow horizontally, so it points the other way
        // for Arabic. Every other language resets the scale to 1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            mBackButton.setScaleX(-1.0f);
            mBackButton.setScaleY(1.0f);
        } else {
            mBackButton.setScaleX(1.0f);
            mBackButton.setScaleY(1.0f);
        }

        // mTitle must be non-null, since equals is called on it. Codes 3 and 4 both give the home
        // title, code 8 uses literal text picked by the saved language, and any other code, such
        // as 1, falls to the default title.
        if (mTitle.equals("0")) {
            mTitleText.setText(getResources().getString(R.string.hospital));
        } else if (mTitle.equals("2")) {
            mTitleText.setText(getResources().getString(R.string.activity_homebanner_aboutdeveloperlink_header));
        } else if (mTitle.equals("3")) {
            mTitleText.setText(getResources().getString(R.string.home));
        } else if (mTitle.equals("4")) {
            mTitleText.setText(getResources().getString(R.string.home));
        } else if (mTitle.equals("5")) {
            mTitleText.setText(getResources().getString(R.string.notification_video_alert));
        } else if (mTitle.equals("6")) {
            mTitleText.setText(getResources().getString(R.string.notification_audio_alerts));
        } else if (mTitle.equals("7")) {
            mTitleText.setText(getResources().getString(R.string.tele_policy));
        } else if (mTitle.equals("8")) {
            if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
                mTitleText.setText("رأي طبي ثاني");
            } else {
                mTitleText.setText("Second Opinion");
            }
        } else {
            mTitleText.setText(getResources().getString(R.string.about_web));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has begun finishing the activity, clearing the
        // WebView with an empty address.
        wv1.loadUrl("");
    }

    @Override
    public void onPause() {

        super.onPause();
        try {
            // Calls WebView.onPause by reflection so the page's processing is paused while the
            // activity is not in front; each reflection failure is printed and ignored, and the
            // activity still pauses because super.onPause has already run.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(wv1, (Object[]) null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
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
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
