/*
 * Checks two other ways off the sign-up screen. The reset link must start the reset web page with
 * its header, and the intro dialog shown on start must place a phone call and open the service's
 * site. The SMS and call permissions are granted before the screen starts.
 */
package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.SignUpFragment;
import com.belvalin.patient.activities.common.resetpassword_webview;
import com.belvalin.patient.activities.dialog.intro_page;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The sign-up screen's other ways: reset password and the intro that calls the service or opens its site. */
public class SignUpScreenTest extends StartScreens {

    private static SignUpFragment signUp() {
        // Both permissions are granted before the activity starts. The intro's call is expected to
        // go out as ACTION_CALL, which needs CALL_PHONE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE);
        return start(SignUpFragment.class);
    }

    @Test
    public void resetPasswordOpensTheResetPage() {
        SignUpFragment signUp = signUp();
        click(signUp, R.id.txtReset);
        resetpassword_webview reset = open(next(signUp), resetpassword_webview.class);
        WebView page = reset.findViewById(R.id.webView);
        // The whole loaded address is compared, not just its end.
        assertEquals("https://web.carehub.example/Patients/Reset", shadowOf(page).getLastLoadedUrl());
        assertEquals(reset.getString(R.string.ResetPassword_header), text(reset, R.id.header_title));
    }

    @Test
    public void theIntroCallsTheServiceAndOpensItsSite() {
        SignUpFragment signUp = signUp();
        // The intro dialog appears by itself when the screen starts, with no tap.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals(intro_page.class, intro.getClass());
        // The call view and the link view each start an Intent from the sign-up activity, and
        // these are read in order with next.
        intro.findViewById(R.id.thrid_call).performClick();
        Intent call = next(signUp);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:911", call.getDataString());
        intro.findViewById(R.id.fifth_link).performClick();
        Intent site = next(signUp);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.care-service.example", site.getDataString());
    }
}
