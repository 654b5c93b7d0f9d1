/*
 * Exercises the dashboard's Account page and the screens it reaches, each test queuing the backend
 * replies before opening a screen. The header must combine stored preferences with the wallet
 * balance from the profile reply. The profile editor must post the edited fields and store the new
 * first name, and must turn height and weight into a BMI. The tests also check that the terms row
 * loads the privacy page, that logout clears the stored user and opens sign-up, and that the
 * language icon flips between English and Arabic and restarts the dashboard.
 */
package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.SignUpFragment;
import com.belvalin.patient.activities.coverflow.NormalActivity;
import com.belvalin.patient.activities.dashboard.HealthFragment;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.dialog.CustomDialogClass;
import com.belvalin.patient.activities.myprofile.ProfileViewEditOnly;
import com.belvalin.patient.fragments.TermsFragment;
import com.belvalin.patient.manager.PrefernceManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The dashboard's Account page: the account, my profile, terms, logout; language. */
public class AccountTest extends StartScreens {
    /**
     * The application context the app's preference store also uses, so values saved here are the
     * ones the screens read, and values the screens save can be read back here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theAccountShowsNameEmailAndBalance() {
        // Name and email come from local preferences, not from the profile reply, which carries
        // only an image and a balance.
        PrefernceManager.saveprofile_pref_fname(app, "Sara");
        PrefernceManager.saveprofile_pref_lname(app, "Haddad");
        PrefernceManager.saveprofile_pref_email(app, "sara@example.com");
        backend.reply("GET", "/api/Settings/UserProfileView", "{\"Image\":\"\",\"Balance\":\"12.50\"}");
        HomeDashboardActivity home = dashboard(ACCOUNT);
        assertEquals("Sara Haddad", text(home, R.id.txtName));
        assertEquals("sara@example.com", text(home, R.id.txtEmail));
        assertEquals(USER, waitForRequest("GET", "/api/Settings/UserProfileView").params().get("userId"));
        // The label is the apply_wallet string, a space, a dollar sign and the reply's Balance as
        // sent: 12.50 gives " $12.50".
        assertEquals(home.getString(R.string.apply_wallet) + " $12.50", text(home, R.id.balanceText));
    }

    @Test
    public void theAvatarOpensMyProfileWhichSavesTheEdit() {
        // DateOfBirth arrives in ISO form, must show as day/month/year and go back unchanged on
        // submit. CountryId and HospitalId match entries of the list reply below.
        backend.reply("GET", "/api/Settings/UserProfileView", "{\"PatientRecordId\":\"42\",\"FirstName\":\"Sara\","
                + "\"LastName\":\"Haddad\",\"EmailId\":\"sara@example.com\",\"MobileNumber\":\"0501234567\","
                + "\"DateOfBirth\":\"1990-05-07T00:00:00\",\"Gender\":\"Female\",\"Image\":\"\",\"ThemeColor\":\"#1E63C8\","
                + "\"ButtonColor\":\"#1E63C8\",\"CountryId\":\"2\",\"HospitalId\":\"60803\"}");
        // Entries are told apart by Type. The hospital entry with Id 60803 supplies the name the
        // hospital field must show, and its CustomCode is what a typed code is matched against.
        backend.reply("GET", "/api/Settings/Country_HospitalList", "[{\"Type\":\"Country\",\"Id\":\"2\",\"Name\":\"UAE\"},"
                + "{\"Type\":\"Hospital\",\"Id\":\"60803\",\"Name\":\"Belvalin Clinic\",\"CustomCode\":\"BEL\"}]");
        backend.reply("POST", "/api/Register/SetupUserProfile", "{\"Message\":\"Success\"}");
        HomeDashboardActivity home = dashboard(ACCOUNT);
        click(home, R.id.imgIcon);
        ProfileViewEditOnly profile = open(next(home), ProfileViewEditOnly.class);
        // The hospital name appears once the list reply is matched to the profile's HospitalId, so
        // the checks and edits wait for it.
        waitFor(() -> text(profile, R.id.edtHospital).equals("Belvalin Clinic"));
        assertEquals("07/05/1990", text(profile, R.id.edtDOB));
        type(profile, R.id.edtFirstName, "Sarah");
        click(profile, R.id.btnSubmit);
        // Only the first name is typed in this test, so every other field is expected back as
        // loaded.
        Map<String, String> sent = waitForRequest("POST", "/api/Register/SetupUserProfile").form();
        assertEquals("Sarah", sent.get("FirstName"));
        // The stored ISO date is sent back, not the displayed 07/05/1990.
        assertEquals("1990-05-07T00:00:00", sent.get("DateOfBirth"));
        assertEquals("60803", sent.get("HospitalId"));
        assertEquals("2", sent.get("CountryId"));
        // The new name reaches preferences after the reply is handled, hence a wait rather than a
        // direct check.
        waitFor(() -> PrefernceManager.getprofile_pref_fname(app).equals("Sarah"));
    }

    @Test
    public void myProfileTakesACodeTypedEarlyAndSendsHeightAndWeight() {
        backend.reply("GET", "/api/Settings/UserProfileView", "{\"PatientRecordId\":\"42\",\"FirstName\":\"Sara\","
                + "\"LastName\":\"Haddad\",\"EmailId\":\"sara@example.com\",\"MobileNumber\":\"0501234567\","
                + "\"DateOfBirth\":\"1990-05-07T00:00:00\",\"Gender\":\"Female\",\"Image\":\"\",\"ThemeColor\":\"#1E63C8\",\"CountryId\":\"2\",\"HospitalId\":\"60803\"}");
        backend.reply("GET", "/api/Settings/Country_HospitalList", "[{\"Type\":\"Country\",\"Id\":\"2\",\"Name\":\"UAE\"},"
                + "{\"Type\":\"Hospital\",\"Id\":\"60803\",\"Name\":\"Belvalin Clinic\",\"CustomCode\":\"BEL\"}]");
        backend.reply("POST", "/api/Register/SetupUserProfile", "{\"Message\":\"Success\"}");
        // The activity is driven by hand so the hospital field can be typed into between create
        // and start.
        ActivityController<ProfileViewEditOnly> screen = Robolectric.buildActivity(ProfileViewEditOnly.class);
        ProfileViewEditOnly profile = screen.create().get();
        type(profile, R.id.edtHospital, "BEL"); // before the hospital list has arrived
        screen.start().resume().visible();
        // BEL is the CustomCode of the hospital entry, so once the list arrives the field shows
        // that hospital's name.
        waitFor(() -> text(profile, R.id.edtHospital).equals("Belvalin Clinic"));
        type(profile, R.id.edtHeight, "170");
        type(profile, R.id.edtWeight, "65");
        click(profile, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/Register/SetupUserProfile").form();
        assertEquals("170", sent.get("Height"));
        assertEquals("65", sent.get("Weight"));
        // BMI is weight in kilograms over height in metres squared, to two decimals: 65 / (1.70 ×
        // 1.70) = 65 / 2.89 ≈ 22.49.
        assertEquals("22.49", sent.get("BMI"));
    }

    @Test
    public void termsShowThePrivacyPolicy() {
        HomeDashboardActivity home = dashboard(ACCOUNT);
        // Row 4 of the Account list leads to terms. Only the path's end is compared, so the host
        // is left open.
        TermsFragment terms = open(tapRow(home, R.id.lvList, 4), TermsFragment.class);
        WebView page = terms.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Home/PrivacyPolicy"));
    }

    @Test
    public void logoutSignsOutAndGoesToTheSignUp() {
        backend.reply("POST", "/api/Register/LogOut", "{\"Message\":\"Success\"}");
        HomeDashboardActivity home = dashboard(ACCOUNT);
        click(home, R.id.imgLogout);
        // Logout confirms first: the latest dialog must be the custom confirmation, and
        // performClick returns true only when its yes button has a click listener.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CustomDialogClass);
        assertTrue(confirm.findViewById(R.id.btn_yes).performClick());
        // The logout request carries the signed-in user's id as a query parameter.
        assertEquals(USER, waitForRequest("POST", "/api/Register/LogOut").params().get("PatintRecordId"));
        Intent signUp = awaitNext(home);
        assertEquals(SignUpFragment.class.getName(), signUp.getComponent().getClassName());
        // After logout the dashboard must be finishing and the stored user id must be empty.
        assertTrue(home.isFinishing());
        assertEquals("", PrefernceManager.getSignUpUserId(app));
    }

    @Test
    public void theLanguageIconSwitchesLanguageAndRestartsTheDashboard() {
        // Starts on the health tab. The icon click must store both the language and its API suffix
        // before the restart Intent is read.
        HomeDashboardActivity health = dashboard(HEALTH);
        click(health, R.id.imgLanguage);
        assertEquals("ar", PrefernceManager.getLanguage(app));
        assertEquals("&Language=ar", PrefernceManager.getLanguageAPI(app));
        HomeDashboardActivity arabic = open(next(health), HomeDashboardActivity.class);
        // The restarted dashboard must reopen on the health fragment, with its header text now in
        // Arabic.
        assertTrue(arabic.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HealthFragment);
        assertEquals("صحتي", text(arabic, R.id.header_title));

        // Virtual care's icon switches back and restarts on the home page
        ((TabLayout) arabic.findViewById(R.id.tabs)).getTabAt(VIRTUAL_CARE).select();
        // The virtual care page supplies its own language icon, so the click waits until that view
        // exists.
        waitFor(() -> arabic.findViewById(R.id.imgLanguage) != null);
        click(arabic, R.id.imgLanguage);
        assertEquals("en", PrefernceManager.getLanguage(app));
        HomeDashboardActivity english = open(next(arabic), HomeDashboardActivity.class);
        // Switching back from that tab restarts on the home page fragment, not the health one, and
        // English strings return.
        assertTrue(english.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NormalActivity);
        assertEquals("My health", english.getString(R.string.health_header));
    }
}
