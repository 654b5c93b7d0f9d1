/*
 * Robolectric tests that open three web-page screens with chosen extras, or none, and check
 * through the WebView shadow which address each loaded last and which title its header shows. Each
 * test starts its screen with the inherited start and intent helpers and reads the header through
 * text.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.webviews.AppWebview;
import com.belvalin.patient.activities.webviews.WebsiteActivity;
import com.belvalin.patient.fragments.CommonWebviewFragment;

import org.junit.Test;

/** Web pages. */
public class WebviewsTest extends Screens {

    @Test
    public void commonWebviewOpensTheGivenPageUnderItsTitle() {
        // The url and header extras decide both the loaded address and the header text, so the two
        // asserts below read back exactly these values.
        CommonWebviewFragment page = start(CommonWebviewFragment.class, intent(CommonWebviewFragment.class)
                .putExtra("url", "https://clinic.example/news").putExtra("header", "News"));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://clinic.example/news", shadowOf(web).getLastLoadedUrl());
        assertEquals("News", text(page, R.id.header_title));
        // Robolectric does not load pages, so onPageFinished is called by hand on the registered
        // client; only after that call is the circular progress image expected to be GONE.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://clinic.example/news");
        assertEquals(View.GONE, page.findViewById(R.id.imageView_progressbar_circle).getVisibility());
    }

    @Test
    public void appWebviewOpensTheGivenPageUnderItsPartnersTitle() {
        AppWebview page = start(AppWebview.class, intent(AppWebview.class).putExtra("url", "https://clinic.example/meals"));
        assertEquals("https://clinic.example/meals", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.zipongo), text(page, R.id.custom_header_title_text));
    }

    @Test
    public void websiteOpensThePartnerEyewearShop() {
        // No extras are passed here, so the loaded address and the title come from the screen
        // itself.
        WebsiteActivity page = start(WebsiteActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.glassesusa.com", shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.galsses), text(page, R.id.custom_header_title_text));
    }
}
