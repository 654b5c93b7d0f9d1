package com.belvalin.patient.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.appoinments.AppoinmentDetailActivity;
import com.belvalin.patient.activities.appoinments.AppoinmentListActivity;
import com.belvalin.patient.activities.appoinments.NewAppoinmentActivity;
import com.belvalin.patient.activities.clinicalschedule.AddDirectActivity;
import com.belvalin.patient.activities.clinicalschedule.DirectListActivity;
import com.belvalin.patient.activities.clinicalschedule.DirectlListDetailView;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.feedback.AddFeedbackActivity;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.location.VideocallLocationActivity;
import com.belvalin.patient.activities.otschedule.OTDetailView;
import com.belvalin.patient.activities.otschedule.OTList;
import com.belvalin.patient.activities.otschedule.OTListActivity;
import com.belvalin.patient.activities.videosession.VideoCallListActivity;
import com.belvalin.patient.activities.videosession.VideoCallListDetailView;
import com.belvalin.patient.activities.videosession.VideoHinitTutorialActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The appointment lists and what an appointment offers: the Appointments page, the
 * video calls, clinic and OT visits and in-person visits.
 */
public class AppointmentsTest extends BookingScreens {

    /**
     * Builds one appointment as JSON text. The status argument fills both AppointmentStatus and
     * Status. The fixed fields feed later assertions: the date 2031-01-02, the phone 5550100, the
     * coordinates 12.9/77.6 and the amount 40.0000. Arguments are pasted in without escaping, so
     * they must hold no quote or backslash. Tests change other fields by plain string replace on
     * the result, so a replaced fragment must match this text exactly.
     */
    static String appointment(String id, String type, String status, String doctor) {
        return "{\"AppointmentId\":\"" + id + "\",\"Type\":\"" + type + "\",\"AppointmentStatus\":\"" + status + "\","
                + "\"Status\":\"" + status + "\",\"Doctor\":\"" + doctor + "\",\"DoctorId\":\"5\",\"DepartmentName\":\"Cardiology\","
                + "\"HospitalName\":\"City Clinic\",\"CountryName\":\"India\",\"AppointmentDate\":\"2031-01-02T00:00:00\","
                + "\"StartTime\":\"2031-01-02T10:00:00\",\"EndTime\":\"2031-01-02T10:30:00\",\"Reason\":\"Consultation\","
                + "\"PaymentType\":\"Cash\",\"Amount\":\"40.0000\",\"OrderId\":\"ord1\",\"PaymentStatus\":\"Paid\",\"PaymentId\":\"p1\","
                + "\"PaymentDateTime\":\"null\",\"Duration\":\"30\",\"IsTestcall\":\"false\",\"IsFreecall\":\"false\","
                + "\"Latitude\":\"12.9\",\"Longitude\":\"77.6\",\"ConsultationType\":\"Video\",\"DoctorImage\":\"a.png\","
                + "\"ProviderDetails\":{\"Address\":\"Main St\",\"PhoneNumber\":\"5550100\"}}";
    }

    /**
     * Two video calls, the completed 901 before the approved 900. The Appointments page is
     * expected to show Dr Ada's approved call on row 0. The video call list keeps this order, so
     * Dr Ada sits at position 1 there.
     */
    static final String VIDEO_CALLS = "[" + appointment("901", "3", "Completed", "Dr Bo") + ","
            + appointment("900", "3", "Approved", "Dr Ada") + "]";

    @Test
    public void appointmentsPageListsApprovedFirst() {
        backend.reply("GET", "/api/Appointment/AppointmentList", VIDEO_CALLS);
        HomeDashboardActivity dashboard = dashboard(2);
        // TypeId 3 matches the type of the replied calls, and PatientId must be the signed-in
        // USER.
        Map<String, String> asked = waitForRequest("GET", "/api/Appointment/AppointmentList").params();
        assertEquals("3", asked.get("TypeId"));
        assertEquals(USER, asked.get("PatientId"));
        RecyclerView rows = dashboard.findViewById(R.id.mainListView);
        // Row 0 opens Dr Ada although she is second in the reply, so the page moves approved rows
        // first. The count of 2 shows the completed row is still listed.
        tapRow(rows, 0);
        Intent detail = next(dashboard);
        assertStarts(VideoCallListDetailView.class, detail);
        VideoCallListDetailView view = start(VideoCallListDetailView.class, detail);
        assertEquals("Dr Ada", text(view, R.id.txt_docName));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void appointmentsPageShowsTheEmptyView() {
        // An empty array must leave no rows; waitFor polls because the reply arrives on another
        // thread.
        backend.reply("GET", "/api/Appointment/AppointmentList", "[]");
        HomeDashboardActivity dashboard = dashboard(2);
        waitForRequest("GET", "/api/Appointment/AppointmentList");
        waitFor(() -> dashboard.findViewById(R.id.emptyview).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void loadMoreAsksForTheNextPage() {
        // Twenty rows make a full page, which is what brings up the load-more dots.
        backend.reply("GET", "/api/Appointment/AppointmentList",
                "[" + String.join(",", java.util.Collections.nCopies(20, appointment("900", "3", "Approved", "Dr Ada"))) + "]");
        HomeDashboardActivity dashboard = dashboard(2);
        // The first page is asked for with count 0.
        assertEquals("0", waitForRequest("GET", "/api/Appointment/AppointmentList").params().get("count"));
        android.widget.LinearLayout more = dashboard.findViewById(R.id.layoutDots);
        waitFor(() -> more.getVisibility() == android.view.View.VISIBLE);
        // The next request's count is 20, the number of rows already received, used as the offset.
        more.getChildAt(0).performClick();
        waitFor(() -> "20".equals(backend.last("GET", "/api/Appointment/AppointmentList").params().get("count")));
    }

    @Test
    public void loadMoreCountsEveryRowSentAndKeepsTheList() {
        String approved = appointment("900", "3", "Approved", "Dr Ada");
        // First page: 20 approved rows, so the dots appear.
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + String.join(",", java.util.Collections.nCopies(20, approved)) + "]");
        HomeDashboardActivity dashboard = dashboard(2);
        waitForRequest("GET", "/api/Appointment/AppointmentList");
        android.widget.LinearLayout more = dashboard.findViewById(R.id.layoutDots);
        waitFor(() -> more.getVisibility() == android.view.View.VISIBLE);
        // The next page holds a row whose status the page does not list
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + String.join(",", java.util.Collections.nCopies(19, approved))
                + "," + appointment("901", "3", "Pending", "Dr Bo") + "]");
        // Second page: 19 approved rows and 1 pending row. The count sent next is 20 + 20 = 40,
        // which shows the pending row is counted even though it is not displayed.
        more.getChildAt(0).performClick();
        waitFor(() -> "20".equals(backend.last("GET", "/api/Appointment/AppointmentList").params().get("count")));
        waitFor(() -> more.getVisibility() == android.view.View.VISIBLE);
        // An empty third page must neither clear the list nor show the empty view.
        backend.reply("GET", "/api/Appointment/AppointmentList", "[]");
        more.getChildAt(0).performClick();
        waitFor(() -> "40".equals(backend.last("GET", "/api/Appointment/AppointmentList").params().get("count")));
        settle();
        assertEquals(android.view.View.GONE, dashboard.findViewById(R.id.emptyview).getVisibility());
        // 20 + 19 = 39 rows shown: every approved row from both pages, without the pending one.
        assertEquals(39, ((RecyclerView) dashboard.findViewById(R.id.mainListView)).getAdapter().getItemCount());
    }

    @Test
    public void hintIconOpensTheVideoTutorial() {
        HomeDashboardActivity dashboard = dashboard(2);
        click(dashboard, R.id.imgHint);
        Intent hint = next(dashboard);
        assertStarts(VideoHinitTutorialActivity.class, hint);
        VideoHinitTutorialActivity tutorial = start(VideoHinitTutorialActivity.class, hint);
        assertEquals(tutorial.getString(R.string.video_header), text(tutorial, R.id.custom_header_title_text));
    }

    /** Virtual care → row 0 → the video calls, then the row of the approved call. */
    VideoCallListDetailView openVideoCall() {
        backend.reply("GET", "/api/Appointment/AppointmentList", VIDEO_CALLS);
        // The reply is registered before the dashboard starts so the video call list created below
        // loads VIDEO_CALLS.
        HomeDashboardActivity dashboard = dashboard(3);
        ((ListView) dashboard.findViewById(R.id.lvList)).performItemClick(null, 0, 0);
        Intent list = next(dashboard);
        assertStarts(VideoCallListActivity.class, list);
        VideoCallListActivity calls = start(VideoCallListActivity.class, list);
        ListView rows = calls.findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null);
        // Position 1 is the approved call 900 (Dr Ada), which the cancel tests later expect in the
        // request.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        Intent detail = next(calls);
        assertStarts(VideoCallListDetailView.class, detail);
        return start(VideoCallListDetailView.class, detail);
    }

    @Test
    public void aVideoCallRowTappedWhileTheListReloadsOpensThatCall() {
        backend.reply("GET", "/api/Appointment/AppointmentList", VIDEO_CALLS);
        // The list is built directly rather than through the dashboard.
        ActivityController<VideoCallListActivity> screen = Robolectric.buildActivity(VideoCallListActivity.class).setup();
        ListView rows = screen.get().findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null);
        // Pausing and resuming reloads the list; a tap right after must still start the detail
        // screen.
        screen.pause().resume();
        rows.performItemClick(null, 0, 0);
        assertNotNull(next(screen.get()));
    }

    @Test
    public void aCallJoinedFromTheListPutsTheScreenTimeoutBackOnReturn() {
        // The screen timeout starts at 15000 ms so the test can tell whether it is restored later.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        backend.reply("GET", "/api/Appointment/AppointmentList", VIDEO_CALLS);
        ActivityController<VideoCallListActivity> screen = Robolectric.buildActivity(VideoCallListActivity.class).setup();
        ListView rows = screen.get().findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null);
        // The row view is built from the adapter so its join button can be clicked. Row 1 is the
        // approved call.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.relJoin).performClick();
        assertStarts(VideocallActivity.class, next(screen.get()));
        // Joining raises the timeout to 1800000 ms, which is 30 minutes.
        assertEquals(1800000, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        screen.pause().resume();
        // Resuming the list after the call must put back the 15000 ms value saved before.
        assertEquals(15000, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void videoCallListOpensACall() {
        VideoCallListDetailView call = openVideoCall();
        assertEquals("3", backend.last("GET", "/api/Appointment/AppointmentList").params().get("TypeId"));
        assertEquals("Dr Ada", text(call, R.id.txt_docName));
        // The phone comes from ProviderDetails.PhoneNumber in the appointment JSON.
        assertEquals("5550100", text(call, R.id.txt_phone));
    }

    @Test
    public void callIsCancelled() {
        // A "Success" message is what leads the screen to finish and show the cancellation toast.
        backend.reply("POST", "/api/Appointment/DeleteAppoinment", "{\"Message\":\"Success\"}");
        VideoCallListDetailView call = openVideoCall();
        click(call, R.id.relCancel);
        // The cancel button opens a confirmation dialog; the request is only sent after its yes
        // button is pressed.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick());
        assertEquals("900", waitForRequest("POST", "/api/Appointment/DeleteAppoinment").params().get("AppointmentId"));
        waitFor(call::isFinishing);
        assertEquals(call.getString(R.string.appoinment_success_cancellationmsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedCancelKeepsTheCall() {
        // Any message other than "Success" here must leave the screen open. The toast it shows is
        // the one asserted below.
        backend.reply("POST", "/api/Appointment/DeleteAppoinment", "{\"Message\":\"Failed\"}");
        VideoCallListDetailView call = openVideoCall();
        click(call, R.id.relCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitForRequest("POST", "/api/Appointment/DeleteAppoinment");
        waitForToast(call.getString(R.string.health_successmsg));
        assertEquals(false, call.isFinishing());
    }

    @Test
    public void phoneNumberOpensTheDialer() {
        VideoCallListDetailView call = openVideoCall();
        click(call, R.id.txt_phone);
        Intent dial = next(call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Stripping everything but digits makes the check independent of how the tel: URI is
        // formatted.
        assertTrue(dial.getData().toString().replaceAll("[^0-9]", "").equals("5550100"));
    }

    @Test
    public void mapShowsTheRouteToTheAppointment() {
        VideoCallListDetailView call = openVideoCall();
        click(call, R.id.img_map);
        Intent map = next(call);
        assertStarts(VideocallLocationActivity.class, map);
        // Permission, provider and location are set after the intent is captured but before the
        // route screen starts, so the screen finds a fix when it asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.8);
        here.setLongitude(77.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // Two points, "_p~iF~ps|U_ulLnnqC" of Google's polyline example
        backend.reply("GET", "/maps/api/directions/json",
                "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}}]}]}]}");
        VideocallLocationActivity route = start(VideocallLocationActivity.class, map);
        Map<String, String> asked = waitForRequest("GET", "/maps/api/directions/json").params();
        // The origin is the simulated fix at 12.8,77.5; the destination is the appointment's
        // coordinates 12.9,77.6.
        assertEquals("12.8,77.5", asked.get("origin"));
        assertEquals("12.9,77.6", asked.get("destination"));
        // The map is read from the screen's private googleMap field. The check relies on its
        // toString reporting one drawn polyline once the directions reply is handled.
        Object googleMap = ReflectionHelpers.getField(route, "googleMap");
        waitFor(() -> googleMap.toString().contains("polylines=1"));
    }

    @Test
    public void clinicVisitsListOpensAVisit() {
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + appointment("910", "1", "Approved", "Dr Ada") + "]");
        DirectListActivity visits = start(DirectListActivity.class);
        // Clinic visits are asked for with TypeId 1.
        assertEquals("1", waitForRequest("GET", "/api/Appointment/AppointmentList").params().get("TypeId"));
        ListView rows = visits.findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent detail = next(visits);
        assertStarts(DirectlListDetailView.class, detail);
        DirectlListDetailView visit = start(DirectlListDetailView.class, detail);
        click(visit, R.id.txt_phone);
        assertEquals(Intent.ACTION_DIAL, next(visit).getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anApprovedVisitUnderWayTodayShowsTheLiveMarker() throws Exception {
        // Today's date is formatted with Locale.US so the digits and order match the JSON's
        // yyyy-MM-dd.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        Class<?>[] lists = {DirectListActivity.class, OTListActivity.class, VideoCallListActivity.class};
        // Runs once per list: type 1 clinic, 2 OT, 3 video, indexing lists with type minus 1.
        for (int type = 1; type <= 3; type++) {
            // The start becomes today 00:00:00 and the end today 23:59:59, so the current time
            // falls inside the visit whenever the test runs.
            backend.reply("GET", "/api/Appointment/AppointmentList", "[" + appointment("940", String.valueOf(type), "Approved", "Dr Ada")
                    .replace("2031-01-02T10:00:00", today + "T00:00:00").replace("2031-01-02T10:30:00", today + "T23:59:59") + "]");
            android.app.Activity visits = Robolectric.buildActivity((Class<android.app.Activity>) lists[type - 1]).setup().get();
            ListView rows = visits.findViewById(R.id.mainListView);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
            rows.performItemClick(null, 0, 0);
            Intent detail = next(visits);
            // Each list opens its own detail screen, so the class is read from the fired intent
            // rather than named.
            android.app.Activity visit = Robolectric.buildActivity(
                    (Class<android.app.Activity>) Class.forName(detail.getComponent().getClassName()), detail).setup().get();
            assertEquals(android.view.View.VISIBLE, visit.findViewById(R.id.imgStatus).getVisibility());
        }
    }

    @Test
    public void clinicVisitTappedDuringAFailedRefreshOpensAndTheRefreshStops() {
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + appointment("912", "1", "Approved", "Dr Ada") + "]");
        DirectListActivity visits = start(DirectListActivity.class);
        ListView rows = visits.findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The refresh gets an HTTP 500, unlike the initial load.
        backend.reply("GET", "/api/Appointment/AppointmentList", 500, "error");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = visits.findViewById(R.id.swipe_refresh_layout);
        // The listener is fetched by reflection and called directly, since no swipe gesture is
        // performed. setRefreshing(true) first mirrors the spinner state a swipe would leave.
        swipe.setRefreshing(true);
        ReflectionHelpers.<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The tap comes while the failed refresh is in flight and must still open the visit.
        rows.performItemClick(null, 0, 0);
        assertStarts(DirectlListDetailView.class, next(visits));
        settle();
        // After the failure is handled, the spinner must be off.
        assertEquals(false, swipe.isRefreshing());
    }

    @Test
    public void otVisitIsCancelled() {
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + appointment("920", "2", "Approved", "Dr Ada") + "]");
        backend.reply("POST", "/api/Appointment/DeleteAppoinment", "{\"Message\":\"Success\"}");
        OTListActivity visits = start(OTListActivity.class);
        // OT visits are asked for with TypeId 2.
        assertEquals("2", waitForRequest("GET", "/api/Appointment/AppointmentList").params().get("TypeId"));
        ListView rows = visits.findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent detail = next(visits);
        assertStarts(OTDetailView.class, detail);
        OTDetailView visit = start(OTDetailView.class, detail);
        click(visit, R.id.relCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The cancel post carries the id of the tapped visit, 920.
        assertEquals("920", waitForRequest("POST", "/api/Appointment/DeleteAppoinment").params().get("AppointmentId"));
    }

    @Test
    public void otVisitTappedDuringARefreshOpens() {
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + appointment("920", "2", "Approved", "Dr Ada") + "]");
        OTListActivity visits = start(OTListActivity.class);
        waitForRequest("GET", "/api/Appointment/AppointmentList");
        ListView rows = visits.findViewById(R.id.mainListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The refresh here keeps the successful one-row reply registered above.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refresh =
                ReflectionHelpers.getField(visits.findViewById(R.id.swipe_refresh_layout), "mListener");
        refresh.onRefresh();
        rows.performItemClick(null, 0, 0);
        assertStarts(OTDetailView.class, next(visits));
    }

    @Test
    public void otVisitHistoryLoadsMoreAfterTheVisitsHeld() {
        String visit = "{\"PatientVisitHistoryId\":\"1\",\"PatientRecordId\":\"" + USER + "\",\"CreatedByName\":\"Dr Ada\"}";
        // Twenty records fill a page and bring up the load-more text.
        backend.reply("GET", "/api/Patient/VisitHistoryList", "[" + String.join(",", java.util.Collections.nCopies(20, visit)) + "]");
        OTList visits = start(OTList.class);
        waitForRequest("GET", "/api/Patient/VisitHistoryList");
        android.widget.TextView more = visits.findViewById(R.id.txtLoadMore);
        waitFor(() -> more.getVisibility() == android.view.View.VISIBLE);
        // The first click asks with count 20, the rows held so far.
        more.performClick();
        waitFor(() -> "20".equals(backend.last("GET", "/api/Patient/VisitHistoryList").params().get("count")));
        // settle lets the second page arrive before the next click. The reply is still the same 20
        // rows, so the next count is 40.
        settle();
        more.performClick();
        waitFor(() -> "40".equals(backend.last("GET", "/api/Patient/VisitHistoryList").params().get("count")));
    }

    @Test
    public void otVisitHistoryIsListed() {
        backend.reply("GET", "/api/Patient/VisitHistoryList", "[{\"PatientVisitHistoryId\":\"1\",\"PatientRecordId\":\"" + USER + "\","
                + "\"CreatedByName\":\"Dr Ada\",\"VisitPurpose\":\"Check\",\"PatientFindings\":\"Fine\"}]");
        OTList visits = start(OTList.class);
        // Visit history is asked for by PatientRecordId, which must be the signed-in USER.
        assertEquals(USER, waitForRequest("GET", "/api/Patient/VisitHistoryList").params().get("PatientRecordId"));
        ListView rows = visits.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
    }

    /** The in-person list, showing one approved visit. */
    AppoinmentListActivity inPersonList() {
        // One approved type-1 visit, id 930, which the cancel test expects in its request.
        backend.reply("GET", "/api/Appointment/AppointmentList", "[" + appointment("930", "1", "Approved", "Dr Ada") + "]");
        AppoinmentListActivity list = start(AppoinmentListActivity.class);
        assertEquals("1", waitForRequest("GET", "/api/Appointment/AppointmentList").params().get("TypeId"));
        return list;
    }

    @Test
    public void inPersonListShowsTheVisitsDate() {
        AppoinmentListActivity list = inPersonList();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        // The row shows AppointmentDate 2031-01-02 as month-day-year, 01-02-2031.
        assertEquals("01-02-2031", ((android.widget.TextView) row.findViewById(R.id.txtApptDate)).getText().toString());
    }

    @Test
    public void inPersonVisitIsOpenedAndCancelled() {
        backend.reply("POST", "/api/Appointment/DeleteAppoinment", "{\"Message\":\"Success\"}");
        AppoinmentListActivity list = inPersonList();
        // tapRow returns the intent the row tap starts.
        Intent detail = tapRow(list, list.findViewById(R.id.lstMenus), 0);
        assertStarts(AppoinmentDetailActivity.class, detail);
        AppoinmentDetailActivity visit = start(AppoinmentDetailActivity.class, detail);
        assertEquals("Dr Ada", text(visit, R.id.edtDocName));
        // The detail screen shows the same date as day/month/year, 02/01/2031.
        assertEquals("02/01/2031", text(visit, R.id.edtDate));
        click(visit, R.id.btnCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("930", waitForRequest("POST", "/api/Appointment/DeleteAppoinment").params().get("AppointmentId"));
        // A "Success" cancel finishes the detail screen.
        waitFor(visit::isFinishing);
    }

    @Test
    public void visitWithoutAPaymentTimeOpens() {
        backend.reply("GET", "/api/Appointment/AppointmentList",
                "[" + appointment("930", "1", "Approved", "Dr Ada").replace("\"PaymentDateTime\":\"null\",", "") + "]");
        AppoinmentListActivity list = start(AppoinmentListActivity.class);
        AppoinmentDetailActivity visit = start(AppoinmentDetailActivity.class, tapRow(list, list.findViewById(R.id.lstMenus), 0));
        assertEquals("Dr Ada", text(visit, R.id.edtDocName));
        // With no payment time, the field stays empty and the screen still opens.
        assertEquals("", text(visit, R.id.edtDatetime));
    }

    @Test
    public void visitAmountKeepsItsDigits() {
        backend.reply("GET", "/api/Appointment/AppointmentList",
                "[" + appointment("930", "1", "Approved", "Dr Ada").replace("40.0000", "150.5") + "]");
        AppoinmentListActivity list = start(AppoinmentListActivity.class);
        AppoinmentDetailActivity visit = start(AppoinmentDetailActivity.class, tapRow(list, list.findViewById(R.id.lstMenus), 0));
        assertEquals("150.5", text(visit, R.id.edtAmount));
    }

    @Test
    public void plusStartsANewAppointment() {
        // saveLoggedIn with 1 marks the user signed in; the guest test below leaves this call out.
        PrefernceManager.saveLoggedIn(RuntimeEnvironment.getApplication(), 1);
        AppoinmentListActivity list = inPersonList();
        click(list, R.id.imgright);
        Intent add = next(list);
        assertStarts(NewAppoinmentActivity.class, add);
        NewAppoinmentActivity choice = start(NewAppoinmentActivity.class, add);
        click(choice, R.id.relClinic);
        assertStarts(AddDirectActivity.class, next(choice));
        // A second screen is started from the same intent because the first one has already fired
        // its next screen.
        NewAppoinmentActivity again = start(NewAppoinmentActivity.class, add);
        click(again, R.id.relTeam);
        assertStarts(MyHealthTeamDocotrsActivity.class, next(again));
    }

    @Test
    public void guestCannotStartANewAppointment() {
        // Without the signed-in flag, choosing the clinic only shows the guest toast and starts
        // nothing.
        NewAppoinmentActivity choice = start(NewAppoinmentActivity.class);
        click(choice, R.id.relClinic);
        assertEquals(choice.getString(R.string.alert_for_guest), ShadowToast.getTextOfLatestToast());
        assertNull(next(choice));
    }

    /** In-person list → the visit → the help icon: the feedback form. */
    AddFeedbackActivity feedbackForm() {
        AppoinmentListActivity list = inPersonList();
        AppoinmentDetailActivity visit = start(AppoinmentDetailActivity.class, tapRow(list, list.findViewById(R.id.lstMenus), 0));
        // The help icon on the visit screen opens the feedback form.
        click(visit, R.id.imgright);
        Intent help = next(visit);
        assertStarts(AddFeedbackActivity.class, help);
        return start(AddFeedbackActivity.class, help);
    }

    @Test
    public void feedbackIsSent() {
        backend.reply("POST", "/api/HelpAndSupport/Post", "{\"Message\":\"Success\"}");
        AddFeedbackActivity feedback = feedbackForm();
        type(feedback, R.id.etxtName, "Ann");
        type(feedback, R.id.etxtEmail, "ann@example.org");
        type(feedback, R.id.etxtPhone, "5550111");
        type(feedback, R.id.etxtDesc, "The call dropped");
        click(feedback, R.id.btnSubmit);
        // form() reads the posted form fields. PatientRecordId must be the signed-in USER.
        Map<String, String> sent = waitForRequest("POST", "/api/HelpAndSupport/Post").form();
        assertEquals("The call dropped", sent.get("Message"));
        assertEquals("ann@example.org", sent.get("Email"));
        assertEquals(USER, sent.get("PatientRecordId"));
        // A "Success" reply finishes the form.
        waitFor(feedback::isFinishing);
    }

    @Test
    public void feedbackNeedsEveryField() {
        AddFeedbackActivity feedback = feedbackForm();
        type(feedback, R.id.etxtName, "Ann");
        type(feedback, R.id.etxtEmail, "ann@example.org");
        type(feedback, R.id.etxtPhone, "5550111");
        // Only the description is left empty. That one blank field is enough to block the submit.
        type(feedback, R.id.etxtDesc, "");
        click(feedback, R.id.btnSubmit);
        assertEquals(feedback.getString(R.string.feedback_warningmsg), ShadowToast.getTextOfLatestToast());
        // last returns null here because no help post was recorded.
        assertNull(backend.last("POST", "/api/HelpAndSupport/Post"));
    }
}
