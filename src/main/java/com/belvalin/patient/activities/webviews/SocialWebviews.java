package com.belvalin.patient.activities.webviews;

import android.webkit.WebSettings;

import com.belvalin.patient.activities.common.CommenWebView;

/**
 * Shows an outside page inside the app: a hospital's website or social page, or an order's
 * tracking page. The intent carries the address as "url" and the header text as "mTitle".
 * Addresses saved without a scheme ("www.example.com") are opened as http; an empty address, or
 * the text "null" that a JSON null becomes, shows a message and closes the screen.
 */
public class SocialWebviews extends CommenWebView {

    @Override
    protected String pageUrl(String url) {
        if (url == null || url.trim().equals("") || url.trim().equalsIgnoreCase("null")) {
            return null;
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    /**
     * Social sites keep their state in DOM storage and do not render without it.
     */
    @Override
    protected void configure(WebSettings settings) {
        settings.setDomStorageEnabled(true);
    }

    /**
     * Back steps through the pages opened inside the WebView before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
