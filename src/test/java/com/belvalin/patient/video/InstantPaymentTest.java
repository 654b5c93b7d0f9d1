/*
 * Checks the instant-consult payment screen by calling its WebView client directly with
 * finished-page URLs. The first page load must carry the fee, the user and the order id from the
 * intent. A success URL on the payment page's own host opens the instant call with the order id
 * taken from that URL, then finishes the payment screen. A success URL on any other host opens
 * nothing, and a failure URL shows its decoded message in a dialog.
 */
package com.belvalin.patient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying for an instant consult on the Stripe page (a billing service, unpaid here: the
 * tests drive the page's redirects).
 */
public class InstantPaymentTest extends Screens {

    /**
     * The extras "50" and "7" are what the first test later reads back from the loaded page's
     * query.
     */
    private InstantPaymentActivity open() {
        // As My health team opens it when the wallet is short of the fee.
        return start(InstantPaymentActivity.class, intent(InstantPaymentActivity.class)
                .putExtra("amount", "50").putExtra("orderid", "7"));
    }

    /**
     * Calls the client that the activity installed on its WebView, as the page would after a load,
     * so no real payment page has to be served.
     */
    private static void pageFinished(InstantPaymentActivity payment, String url) {
        WebView page = payment.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    @Test
    public void paymentPageIsForTheFeeAndSuccessOpensTheCall() {
        InstantPaymentActivity payment = open();
        // The URL the activity loaded when it started; its host is reused below to build a success
        // URL on the same host.
        Uri page = Uri.parse(shadowOf((WebView) payment.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page.getPath().endsWith("/Stripe/InstantPay"));
        assertEquals("50", page.getQueryParameter("amount"));
        assertEquals(USER, page.getQueryParameter("userid"));
        // The intent's orderid extra travels as the doctorId query parameter, so "7" must appear
        // there.
        assertEquals("7", page.getQueryParameter("doctorId"));

        // The success URL carries "ord-77", not the "7" extra, so the assertion below shows the
        // call's order id comes from this URL.
        pageFinished(payment, "https://" + page.getHost() + "/Stripe/Success?orderid=ord-77");
        Intent call = next(payment);
        assertEquals(InstantVideocallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ord-77", call.getStringExtra("orderid"));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void successPageOfAnotherHostDoesNotOpenTheCall() {
        InstantPaymentActivity payment = open();
        // Same path as a real success but a different host, so no next screen may be started.
        pageFinished(payment, "https://pay.other.example/Stripe/Success?orderid=ord-78");
        assertNull(next(payment));
    }

    @Test
    public void failedPaymentShowsTheReason() {
        InstantPaymentActivity payment = open();
        // "%20" must reach the dialog decoded, as "Card declined".
        pageFinished(payment, "https://clinic-api.example/Stripe/Failed?msg=Card%20declined");
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Card declined", ((TextView) failed.findViewById(R.id.textView1)).getText().toString());
        assertNull(next(payment));
    }
}
