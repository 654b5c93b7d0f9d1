/*
 * Shows the signed-up user's intake form in a WebView and leaves the screen once the form's
 * success page is reached. onCreate builds the UI, starts a frame animation on the loading image
 * and loads a form address built from the stored sign-up user id. The nested WebViewClient keeps
 * each navigation inside the WebView and shows the loading image only while a page loads. On the
 * success address it either restarts the dashboard as a fresh task, when the "page" extra is
 * "home", or finishes. The successHandled flag, shared by both page callbacks, makes that exit run
 * only once.
 */
package com.belvalin.patient.activities.intakeform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class InTakeFormActivity extends AppCompatActivity implements APIConstants {
    private WebView webView;
    private String url;
    Activity mActivity;
    private ImageView img;
    String page;
    ProgressBar progressBar;
    /**
     * Set by whichever of onPageStarted or onPageFinished first sees the success address, and
     * never reset, so the dashboard launch or finish happens a single time per activity.
     */
    private boolean successHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intake);
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        mActivity = InTakeFormActivity.this;
        // The caller's "page" extra chooses the exit: "home" leads to the dashboard and disables
        // back, and any other value just finishes this screen.
        page = getIntent().getStringExtra("page");
        img = (ImageView) findViewById(R.id.imageView_progressbar_circle);
        TextView customTitleTv= (TextView) findViewById(R.id.custom_header_title_text);
        customTitleTv.setText(getResources().getString(R.string.intake));
        // The cast needs the spinner image's background to be an AnimationDrawable; it is started
        // once here and keeps running while the image is toggled visible or gone.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) img.getBackground();
        frameAnimation.start();
        // The form is keyed by the sign-up user id stored in preferences, appended as the id query
        // parameter.
        url = "https://intake-portal.example/intake/index?id="+ PrefernceManager.getSignUpUserId(mActivity);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    public void setActionBar() {
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
            view.loadUrl(newurl);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String newurl) {
            img.setVisibility(View.GONE);
            System.out.println(newurl+"   20022017");
            super.onPageFinished(view, newurl);
            // The match is exact, so the success address with a query string or trailing slash
            // does not trigger the exit.
            if(!successHandled && newurl.equals("https://intake-portal.example/intake/IntakeSuccess")){
                successHandled = true;
                if(page.equals("home")){
                    Intent intent = new Intent(mActivity, HomeDashboardActivity.class);
                    intent.putExtra("displayvalue", 103);
                    intent.putExtra("flag","0");
                    // NEW_TASK with CLEAR_TASK removes this activity and everything under it,
                    // leaving the dashboard as the task's only screen; displayvalue 103 and flag
                    // "0" are passed along to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mActivity.startActivity(intent);
                }else{
                    finish();

                }
            }
            System.out.println(" "+newurl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, facIcon);
            System.out.println(url+"   20022017");
            // This is the same exit as in onPageFinished, but taken as soon as the success page
            // starts loading. Whichever runs first handles the exit once.
            if(!successHandled && url.equals("https://intake-portal.example/intake/IntakeSuccess")){
                successHandled = true;
                if(page.equals("home")){
                    Intent intent = new Intent(mActivity, HomeDashboardActivity.class);
                    intent.putExtra("displayvalue", 103);
                    intent.putExtra("flag","0");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mActivity.startActivity(intent);
                }else{
                    finish();
                }
            }
            System.out.println(facIcon+" "+url);
        }
    }

    @Override
    public void onBackPressed() {
        // On the "home" path back presses are ignored, so reaching the success page is the only
        // way out of this screen.
        if (!page.equals("home")){
            super.onBackPressed();
        }
    }
}
