/*
 * Web pages move the flow on when the test calls their WebView client's onPageFinished with a
 * success address. The remaining tests cover refusals: a wrong or empty track code, a code that is
 * not filled in after a resend, a bad mobile number, a restricted user status and a missing birth
 * date. The last test builds an SMS-DELIVER PDU by hand and broadcasts it, so that the track code
 * in the message fills the code field.
 */
package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.SignUpFragment;
import com.belvalin.patient.activities.common.SignUpTermsandCondtions;
import com.belvalin.patient.activities.dashboard.HealthFragment;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.dialog.UserStatusDialog;
import com.belvalin.patient.activities.intakeform.InTakeFormActivity;
import com.belvalin.patient.activities.myprofile.ProfileActivity;
import com.belvalin.patient.activities.myprofile.VerifyTrackCode;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.ProfileModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The start of a signed-out user: sign-up, agreement, track code, profile, intake form
 * and the dashboard, each screen opened by the Intent the one before it starts.
 */
public class SignUpTest extends StartScreens {
    /**
     * Status 1000 with PatientData is the reply that lets sign-in go on. Record id 77 and
     * trackCode 4821 are checked later in the agreement address, the profile post and the code
     * screen.
     */
    private static final String PATIENT = "{\"Status\":\"1000\",\"PatientData\":{\"PatientRecordId\":\"77\","
            + "\"FirstName\":\"Sara\",\"LastName\":\"Haddad\",\"EmailId\":\"sara@example.com\","
            + "\"MobileNumber\":\"0501234567\",\"Gender\":\"Female\",\"trackCode\":\"4821\"}}";

    private static SignUpFragment signedOutStart() {
        // An empty stored user id is what makes the dashboard treat the user as signed out.
        PrefernceManager.saveSignUpUserId(RuntimeEnvironment.getApplication(), "");
        // The SMS permission granted before (the sign-up asks for it, for the track code's SMS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        // The dashboard finishes at once and starts sign-up, which is opened from that Intent.
        assertTrue(home.isFinishing());
        return open(next(home), SignUpFragment.class);
    }

    @Test
    public void aSignedOutUserSignsUpAndLandsOnTheDashboard() {
        backend.reply("POST", "/api/Register/Signin", PATIENT);
        backend.reply("POST", "/api/Register/UserAgreement", "{\"Message\":\"Success\"}");
        backend.reply("POST", "/api/Register/SetupUserProfile", "{\"Message\":\"Success\"}");
        SignUpFragment signUp = signedOutStart();
        type(signUp, R.id.edtMobileNumber, "0501234567");
        click(signUp, R.id.btnSubmit);
        // Sign-in posts the typed number as a form field.
        assertEquals("0501234567", waitForRequest("POST", "/api/Register/Signin").form().get("MobileNumber"));

        // The agreement page of the new user; its success page posts the agreement
        SignUpTermsandCondtions agreement = open(awaitNext(signUp), SignUpTermsandCondtions.class);
        WebView page = agreement.findViewById(R.id.webView);
        // The agreement page carries the new record id 77 and user type 1 in its query.
        assertEquals("https://api.carehub.example/Home/PrivacyPolicy?UserId=77&UserType=1", shadowOf(page).getLastLoadedUrl());
        // Reporting the success address as finished is what makes the screen post the agreement
        // for user 77.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://api.carehub.example/home/AgreementSuccess");
        assertEquals("77", waitForRequest("POST", "/api/Register/UserAgreement").form().get("AppUserId"));

        // The track code of the sign-in opens the profile
        VerifyTrackCode verify = open(awaitNext(agreement), VerifyTrackCode.class);
        // 4821 is the trackCode of the sign-in reply, so verifying it passes and starts the
        // profile.
        type(verify, R.id.edtVerifyCode, "4821");
        click(verify, R.id.btn_verify);

        ProfileActivity profile = open(next(verify), ProfileActivity.class);
        // The profile is prefilled from the sign-in reply's PatientData.
        assertEquals("Sara", text(profile, R.id.edtFirstName));
        type(profile, R.id.edtDOB, "07/05/1990");
        click(profile, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/Register/SetupUserProfile").form();
        assertEquals("77", sent.get("PatientRecordId"));
        // The birth date typed as day/month/year is sent in ISO form: 07/05/1990 becomes
        // 1990-05-07T00:00:00.
        assertEquals("1990-05-07T00:00:00", sent.get("DateOfBirth"));

        // The intake form of the new user; its success page opens the dashboard
        InTakeFormActivity intake = open(awaitNext(profile), InTakeFormActivity.class);
        WebView form = intake.findViewById(R.id.webView);
        // The intake address carries the record id 77.
        assertEquals("https://intake-portal.example/intake/index?id=77", shadowOf(form).getLastLoadedUrl());
        shadowOf(form).getWebViewClient().onPageFinished(form, "https://intake-portal.example/intake/IntakeSuccess");
        HomeDashboardActivity home = open(next(intake), HomeDashboardActivity.class);
        // Finishing the intake on its success page opens the dashboard on the health fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HealthFragment);
    }

    @Test
    public void aWrongTrackCodeIsCaught() {
        ProfileModel patient = new ProfileModel();
        patient.setMtrackCode("4821");
        // The expected code travels in the model extra. The test types 4812, which has the last
        // two digits of 4821 swapped, so it must be refused with no next screen.
        Intent intent = intent(VerifyTrackCode.class).putExtra("model", patient);
        VerifyTrackCode verify = start(VerifyTrackCode.class, intent);
        type(verify, R.id.edtVerifyCode, "4812");
        click(verify, R.id.btn_verify);
        assertEquals(verify.getString(R.string.verification), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(verify));
    }

    @Test
    public void theTrackCodeIsLeftForTheUserToType() {
        backend.reply("POST", "/api/Register/Signin", PATIENT);
        ProfileModel patient = new ProfileModel();
        patient.setMtrackCode("4821");
        VerifyTrackCode verify = start(VerifyTrackCode.class, intent(VerifyTrackCode.class).putExtra("model", patient));
        // The expected code in the model is not copied into the field.
        assertEquals("", text(verify, R.id.edtVerifyCode));
        click(verify, R.id.btn_verify);
        // An empty field gives a different message from a wrong code.
        assertEquals(verify.getString(R.string.verify_phone_verify_errormsg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(verify));

        // a resent code comes by SMS, not from the reply
        click(verify, R.id.txtLabelResendCode);
        // Resend repeats the sign-in request, yet the field stays empty even though the reply
        // holds trackCode 4821.
        waitForRequest("POST", "/api/Register/Signin");
        assertEquals("", text(verify, R.id.edtVerifyCode));
    }

    @Test
    public void anInvalidMobileNumberIsRefused() {
        SignUpFragment signUp = signedOutStart();
        // Letters make the number invalid, so it is refused before any request is sent.
        type(signUp, R.id.edtMobileNumber, "12ab");
        click(signUp, R.id.btnSubmit);
        assertEquals(signUp.getString(R.string.start_mobile_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void aRefusedUserIsToldSo() {
        // Status 1008 makes sign-in show the status dialog with the restricted-user text instead
        // of moving on.
        backend.reply("POST", "/api/Register/Signin", "{\"Status\":\"1008\"}");
        SignUpFragment signUp = signedOutStart();
        type(signUp, R.id.edtMobileNumber, "0501234567");
        click(signUp, R.id.btnSubmit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserStatusDialog);
        assertEquals(signUp.getString(R.string.insuredusersignup_restriced),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        assertEquals(null, next(signUp));
    }

    @Test
    public void theProfileNeedsADateOfBirth() {
        // First name, last name and email are set but no date of birth, so submit must stop with
        // the birth date message.
        ProfileModel patient = new ProfileModel();
        patient.setmFirstName("Sara");
        patient.setmLastname("Haddad");
        patient.setmEmail("sara@example.com");
        ProfileActivity profile = start(ProfileActivity.class, intent(ProfileActivity.class).putExtra("model", patient));
        click(profile, R.id.btnSubmit);
        assertEquals(profile.getString(R.string.message_dob), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void theTrackCodeOfTheSmsIsFilledIn() {
        ProfileModel patient = new ProfileModel();
        // The model is empty, so the code field can get its value only from the SMS.
        VerifyTrackCode verify = start(VerifyTrackCode.class, intent(VerifyTrackCode.class).putExtra("model", patient));
        // The broadcast uses the SMS_RECEIVED action with a pdus array holding one raw PDU, the
        // shape the platform uses for incoming SMS.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{deliverPdu("CALLDR", "Your track code:4821")});
        verify.sendBroadcast(sms); // to the SmsReceiver of the manifest
        waitFor(() -> text(verify, R.id.edtVerifyCode).length() > 0);
        assertEquals("4821", text(verify, R.id.edtVerifyCode));
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, in the 7-bit alphabet (ASCII letters, digits, ':' and space). */
    private static byte[] deliverPdu(String sender, String text) {
        // The sender and the text are packed the same way. The header bytes around them follow the
        // SMS-DELIVER layout, with a fixed time stamp.
        byte[] from = pack(sender);
        byte[] body = pack(text);
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // Counts the packed sender in 4-bit semi-octets, rounded up: 6 letters × 7 bits = 42 bits,
        // and (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric address
        pdu.writeBytes(from);
        pdu.write(0x00); // protocol
        pdu.write(0x00); // 7-bit alphabet
        pdu.writeBytes(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00}); // time stamp
        // The user data length counts characters, not bytes: the 20-character text packs into 18
        // bytes.
        pdu.write(text.length());
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    private static byte[] pack(String text) {
        // Packs 7-bit characters end to end, low bits first, into ceil(n × 7 / 8) bytes: 20
        // characters need (140 + 7) / 8 = 18.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Masking keeps only each char's low 7 bits.
            int c = text.charAt(i) & 0x7F;
            // The character's low bits go at offset bit % 8 of its byte. Bits shifted past the top
            // are dropped by the cast and written by the spill below.
            packed[bit / 8] |= (byte) (c << (bit % 8));
            // At offsets 0 and 1 all seven bits fit in one byte. From offset 2 up, the high bits
            // spill into the next byte. For i = 1, bit is 7: the lowest bit lands at the top of
            // byte 0, and c >> 1 fills six bits of byte 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return packed;
    }
}
