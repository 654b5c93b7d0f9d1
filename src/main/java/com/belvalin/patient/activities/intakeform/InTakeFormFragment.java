/*
 * Embeds the same intake form in a fragment, using the host activity both for the stored user id
 * and as the screen to close. onCreateView inflates the intake layout, saves the host activity,
 * then configures the WebView and loads the form. The nested client keeps navigation in the
 * WebView, shows the loading view while a page loads, and finishes the host activity when the
 * success address starts or finishes loading.
 */
package com.belvalin.patient.activities.intakeform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class InTakeFormFragment extends Fragment implements APIConstants {
    private WebView webView;
    private String url;
    Activity mActivity;
    private View img;
    View mRootView;
    String page;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.activity_intake, container, false);
        // Must be set before initialiseUI, which passes it to the preference lookup for the user
        // id.
        mActivity=getActivity();
        initialiseUI();
        return mRootView;
    }

    private void initialiseUI(){
        // Held as a plain View because only its visibility is toggled; unlike the activity, no
        // animation is started on it here.
        img = mRootView.findViewById(R.id.imageView_progressbar_circle);
        url = "https://intake-portal.example/intake/index?id="+ PrefernceManager.getSignUpUserId(mActivity);
        webView = (WebView) mRootView.findViewById(R.id.webView);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }


    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
            // Returning true after loading in place keeps navigation inside this WebView.
            view.loadUrl(newurl);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String newurl) {
            img.setVisibility(View.GONE);
            System.out.println(newurl+"   20022017");
            super.onPageFinished(view, newurl);
            if(newurl.equals("https://intake-portal.example/intake/IntakeSuccess")){
                mActivity.finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            img.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, facIcon);
            System.out.println(url+"   20022017");
            // There is no once-only flag here, so onPageStarted and onPageFinished can each call
            // finish on the host for the same success page.
            if(url.equals("https://intake-portal.example/intake/IntakeSuccess")){
                mActivity.finish();
            }
            System.out.println(facIcon+" "+url);
        }
    }
}
