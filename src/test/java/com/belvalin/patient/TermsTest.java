package com.belvalin.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvalin.patient.fragments.TermsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13: the terms screen shows the privacy policy page. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Test
    public void termsScreenLoadsThePrivacyPolicy() {
        TermsFragment terms = Robolectric.buildActivity(TermsFragment.class).setup().get();
        WebView web = terms.findViewById(R.id.webView);
        assertEquals("https://clinicapi.example/Home/PrivacyPolicy", shadowOf(web).getLastLoadedUrl());
    }
}
