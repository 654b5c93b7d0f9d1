/*
 * Tests the dashboard's feed page and its code blue flow under Robolectric, with canned server
 * replies. Each test sets the device position through deviceAt or deviceWithoutFix before any
 * screen reads it. It then drives HomeDashboardActivity or CodeBlueLocationActivity through clicks
 * and alert confirmations. Finally it checks the requests sent, the form fields lat, lng and
 * HospitalId, and the intents and toasts that follow. The lat and lng asserted in a code blue form
 * are exactly the numbers passed to deviceAt, written as Java prints a double.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.coverflow.NormalActivity;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.feed.FeedsListActivity;
import com.belvalin.patient.activities.location.CodeBlueDetailActivity;
import com.belvalin.patient.activities.location.CodeBlueLocationActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Home's feed page and the code blue icon: alert with my position, pick a hospital. */
public class HomeCodeBlueTest extends HomeScreens {

    /**
     * The same constant both sets the reply and finds the request, so both share its exact
     * spelling, double slash included. The path ends in the signed-in user's id.
     */
    static final String FEED = "/api//FeedList/FeedGet/" + USER;
    /**
     * Two hospitals about ten degrees apart: City Hospital beside (10,76) and Far Clinic beside
     * (20,80). Each code blue test puts the device next to one of them so that HospitalId shows
     * which one was chosen.
     */
    static final String HOSPITALS = "[{\"Id\":\"5\",\"LocationName\":\"City Hospital\",\"Latitude\":\"10.1\",\"Longitude\":\"76.1\",\"Type\":\"Hospital\"},"
            + "{\"Id\":\"6\",\"LocationName\":\"Far Clinic\",\"Latitude\":\"20.0\",\"Longitude\":\"80.0\",\"Type\":\"Hospital\"}]";

    @Test
    public void feedPageShowsTheNewestPostAndOpensTheFeed() {
        // Two posts in feed order. The feed page shows only the first title.
        backend.reply("GET", FEED, "[{\"FeedId\":\"1\",\"Title\":\"Flu shots are here\",\"Description\":\"Book now\"},"
                + "{\"FeedId\":\"2\",\"Title\":\"New clinic\",\"Description\":\"Open daily\"}]");
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        // The first feed load asks with count 0.
        assertEquals("0", waitForRequest("GET", FEED).params().get("count"));
        // The page is read only once the static feed list has been filled from the reply; before
        // that its title view would hold no post.
        waitFor(() -> NormalActivity.feedModelArrayList != null && !NormalActivity.feedModelArrayList.isEmpty());
        // Page 5 of Home's pager is the feed page.
        android.view.View feedPage = homePage(home, 5);
        assertEquals("Flu shots are here", ((android.widget.TextView) feedPage.findViewById(R.id.txtName)).getText().toString());

        feedPage.findViewById(R.id.txtMore1).performClick();
        // started checks that the next intent targets FeedsListActivity, and start launches that
        // same intent.
        FeedsListActivity feed = start(FeedsListActivity.class, started(home, FeedsListActivity.class));
        ListView rows = feed.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // Every post in the reply becomes a row: two posts, two rows.
        assertEquals(2, rows.getAdapter().getCount());
    }

    /** Option 1 of the code blue list, then the two confirmations. */
    private HomeDashboardActivity sendCodeBlueFromHome() {
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        // The code blue icon exists only after the dashboard has built its Home page.
        waitFor(() -> home.findViewById(R.id.imgCBA) != null);
        click(home, R.id.imgCBA);
        // The icon opens a plain Dialog of options. performClick returns true only if relLayout1
        // had a click listener.
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.findViewById(R.id.relLayout1).performClick());
        // The first OK accepts option 1. The next alert must carry emergency_text, and its OK is
        // what sends the alert.
        okLatestAlert();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.emergency_text), shadowOf(sure).getMessage().toString());
        okLatestAlert();
        // Returned so callers can match toasts against the dashboard's strings.
        return home;
    }

    @Test
    public void codeBlueSendsMyPosition() {
        deviceAt(12.5, 77.25);
        // A success reply, so only the fields of the request are under test.
        backend.reply("POST", "/api/EmergencyAlert/CodeblueAlert", "{\"Message\":\"Success\"}");
        sendCodeBlueFromHome();
        // form() gives the POST body fields of the recorded alert.
        Map<String, String> sent = waitForRequest("POST", "/api/EmergencyAlert/CodeblueAlert").form();
        assertEquals(USER, sent.get("PatientRecordId"));
        assertEquals("12.5", sent.get("lat"));
        assertEquals("77.25", sent.get("lng"));
    }

    @Test
    public void codeBlueThatFailsSaysSo() {
        deviceAt(12.5, 77.25);
        // Status 500 with an empty object makes the alert fail.
        backend.reply("POST", "/api/EmergencyAlert/CodeblueAlert", 500, "{}");
        HomeDashboardActivity home = sendCodeBlueFromHome();
        // A failed alert shows medicine_errormsg. waitFor is needed because the toast follows the
        // reply.
        waitFor(() -> home.getString(R.string.medicine_errormsg).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeBlueHospitalCanBeCalledAndAlerted() {
        // At (10.0,76.0) City Hospital, 0.1° off on each axis, is far nearer than Far Clinic at
        // (20,80), so HospitalId 5 is expected below.
        deviceAt(10.0, 76.0);
        backend.reply("GET", "/api/Settings/HospitalList", HOSPITALS);
        backend.reply("GET", "/api/Settings/HospitalDetails", "[{\"AboutHospitalId\":\"5\",\"Description\":\"24h emergency\","
                + "\"PhoneNumber\":\"5551234\",\"Latitude\":\"10.1\",\"Longitude\":\"76.1\",\"HospitalLocations\":[],\"Image\":\"h.png\"}]");
        backend.reply("POST", "/api/EmergencyAlert/CodeblueAlert", "{\"Message\":\"Success\"}");
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        waitFor(() -> home.findViewById(R.id.imgCBA) != null);
        click(home, R.id.imgCBA);
        // Option 3 opens the hospitals map instead of sending at once.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.relLayout3).performClick());
        CodeBlueLocationActivity hospitals = start(CodeBlueLocationActivity.class, started(home, CodeBlueLocationActivity.class));
        GoogleMap map = map(hospitals);
        // Three markers for two hospitals. With no fix, the last test waits for two, so a fix adds
        // one more.
        waitFor(() -> markers(map).size() == 3);

        // the marker's info window opens the hospital, whose number can be dialled
        tapInfoWindow(map, "City Hospital");
        // The info window passes the hospital's Id, 5, as the hospitalId extra.
        Intent detail = started(hospitals, CodeBlueDetailActivity.class);
        assertEquals("5", detail.getStringExtra("hospitalId"));
        CodeBlueDetailActivity hospital = start(CodeBlueDetailActivity.class, detail);
        // The detail screen loads its hospital by the HospitalId query parameter.
        assertEquals("5", waitForRequest("GET", "/api/Settings/HospitalDetails").params().get("HospitalId"));
        waitFor(() -> text(hospital, R.id.txtAbtHospDesc).equals("24h emergency"));
        click(hospital, R.id.btn_contact);
        Intent dial = next(hospital);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dashes are stripped so the tel URI's formatting does not matter.
        assertEquals("5551234", dial.getData().getSchemeSpecificPart().replace("-", ""));

        // the Emergency button alerts the nearest hospital with my position
        click(hospitals, R.id.btnEmergency);
        // Confirms the emergency alert raised by btnEmergency.
        okLatestAlert();
        Map<String, String> sent = waitForRequest("POST", "/api/EmergencyAlert/CodeblueAlert").form();
        assertEquals("5", sent.get("HospitalId"));
        // The lat sent is the fix, not the hospital's own 10.1.
        assertEquals("10.0", sent.get("lat"));
        waitFor(() -> hospitals.getString(R.string.emergency_text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With no fix while the list loads, the nearest hospital can only be chosen from a fix that
     * arrives later.
     */
    @Test
    public void codeBlueAlertsTheHospitalNearestToAFixThatCameLate() {
        deviceWithoutFix();
        backend.reply("GET", "/api/Settings/HospitalList", HOSPITALS);
        backend.reply("POST", "/api/EmergencyAlert/CodeblueAlert", "{\"Message\":\"Success\"}");
        CodeBlueLocationActivity hospitals = start(CodeBlueLocationActivity.class);
        GoogleMap map = map(hospitals);
        // Two markers, for the two hospitals alone, while no fix exists.
        waitFor(() -> markers(map).size() == 2);

        // the first fix comes after the hospitals were loaded, beside Far Clinic
        deviceAt(20.0, 80.1);
        // At (20.0,80.1) Far Clinic is 0.1° away and City Hospital about ten, so the alert must
        // use this late fix and not the missing one known at load.
        click(hospitals, R.id.btnEmergency);
        okLatestAlert();
        Map<String, String> sent = waitForRequest("POST", "/api/EmergencyAlert/CodeblueAlert").form();
        assertEquals("20.0", sent.get("lat"));
        // Id 6 is Far Clinic.
        assertEquals("6", sent.get("HospitalId"));
    }
}
