package com.belvalin.patient.activities.webviews;

import android.webkit.WebSettings;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;

/**
 * Plays a shop product's video page in a WebView. The intent carries the page address as "url"
 * and a title code as "mTitle": "0", which the product screens send, shows the product details
 * title; any other value is shown as it is. Leaving the screen pauses the video.
 */
public class ShopVideo extends CommenWebView {

    @Override
    protected String pageUrl(String url) {
        return url == null || url.trim().equals("") || url.trim().equalsIgnoreCase("null") ? null : url.trim();
    }

    @Override
    protected void configure(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        // The user opened this screen to watch the video, so it may start without another tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    protected String title(String mTitle) {
        return mTitle == null || mTitle.equals("0") ? getResources().getString(R.string.products_details) : mTitle;
    }
}
