/*
 * Tests the doctor-finding screens with Robolectric and canned backend replies. It covers the
 * health-team list with its paging and empty view, and the doctor profile opened from it with
 * availability, rates, rating and referral. It also covers a hospital's doctor list filtered by
 * department, the older practitioner and doctor lists that store what they fetch, and the doctor
 * detail page. openMyHealthTeam and openProfile build the navigation most tests start from, and
 * BookingTest also calls openMyHealthTeam. Each test sets its replies before starting the first
 * screen and then checks the requests that were sent and what the screens show or start.
 */
package com.belvalin.patient.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.doctors.DepartmentDoctorsList;
import com.belvalin.patient.activities.doctors.DoctorDetailActivity;
import com.belvalin.patient.activities.doctors.DoctorsHomeListActivity;
import com.belvalin.patient.activities.doctors.DoctorsListActivity;
import com.belvalin.patient.activities.doctors.HomeDocotrsActivity;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalLocationsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The health team, the older doctor lists, a hospital's doctors, the
 * provider list page and the doctor profile with its availability, rates, rating and
 * referral.
 */
public class DoctorsTest extends BookingScreens {

    /** Dashboard → Health → row 0 "My health team". */
    static MyHealthTeamDocotrsActivity openMyHealthTeam() {
        // Dashboard 1 is Health, and performItemClick on row 0 opens My health team.
        HomeDashboardActivity dashboard = dashboard(1);
        ((ListView) dashboard.findViewById(R.id.lvList)).performItemClick(null, 0, 0);
        Intent team = next(dashboard);
        assertStarts(MyHealthTeamDocotrsActivity.class, team);
        return start(MyHealthTeamDocotrsActivity.class, team);
    }

    /** …→ my health team → the doctor's row → the doctor profile, filled from DoctorProfile. */
    MedicalCenterDoctorActivity openProfile() {
        // Both the provider list and the profile answer with DOCTOR, so the profile shows Dr Ada
        // with id 5 and hospital 3.
        backend.reply("GET", "/api/Settings//MyProviderList", "[" + DOCTOR + "]");
        backend.reply("GET", "/api/Settings/DoctorProfile", "[" + DOCTOR + "]");
        MyHealthTeamDocotrsActivity team = openMyHealthTeam();
        // tapRow waits for row 0, builds its view from the adapter, clicks it and returns the
        // intent that was started.
        Intent profile = tapRow(team, team.findViewById(R.id.lstMenus), 0);
        assertStarts(MedicalCenterDoctorActivity.class, profile);
        MedicalCenterDoctorActivity doctor = start(MedicalCenterDoctorActivity.class, profile);
        // Waits for the profile fetch so the profile's fields are filled before the caller reads
        // them.
        waitForRequest("GET", "/api/Settings/DoctorProfile");
        return doctor;
    }

    @Test
    public void myHealthTeamListsTheProviders() {
        // The second doctor is DOCTOR with "5" swapped for "6" and Dr Ada for Dr Bo. Only the Id
        // field is exactly "5", because "50" and "555" do not match with the closing quote, so the
        // reply holds ids 5 and 6.
        backend.reply("GET", "/api/Settings//MyProviderList", "[" + DOCTOR + ","
                + DOCTOR.replace("\"5\"", "\"6\"").replace("Dr Ada", "Dr Bo") + "]");
        MyHealthTeamDocotrsActivity team = openMyHealthTeam();
        ListView rows = team.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The provider list is asked with the signed-in user as PatientId.
        assertEquals(USER, backend.last("GET", "/api/Settings//MyProviderList").params().get("PatientId"));
    }

    @Test
    public void aHealthTeamDoctorWithoutARatingIsListed() {
        // Removing the Rating field must still produce a row, and its rating bar shows 0.
        backend.reply("GET", "/api/Settings//MyProviderList", "[" + DOCTOR.replace("\"Rating\":\"4\",", "") + "]");
        MyHealthTeamDocotrsActivity team = openMyHealthTeam();
        ListView rows = team.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingBarDoc)).getRating(), 0f);
    }

    @Test
    public void loadMoreDoesNotListTheHealthTeamTwice() {
        StringBuilder providers = new StringBuilder("[");
        // Builds 20 providers with ids 100 to 119, putting a comma before every entry except the
        // first.
        for (int i = 0; i < 20; i++) {
            providers.append(i == 0 ? "" : ",").append(DOCTOR.replace("\"Id\":\"5\"", "\"Id\":\"" + (100 + i) + "\""));
        }
        backend.reply("GET", "/api/Settings//MyProviderList", providers.append("]").toString());
        MyHealthTeamDocotrsActivity team = openMyHealthTeam();
        ListView rows = team.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // Load more fetches the list a second time and gets the same 20 back. The adapter must
        // still count 20, not 40.
        click(team, R.id.txtLoadMore);
        waitFor(() -> backend.requests().stream().filter(r -> r.path.endsWith("/MyProviderList")).count() == 2);
        settle();
        assertEquals(20, rows.getAdapter().getCount());
    }

    @Test
    public void anEmptyHealthTeamShowsTheEmptyView() {
        backend.reply("GET", "/api/Settings//MyProviderList", "[]");
        MyHealthTeamDocotrsActivity team = openMyHealthTeam();
        // An empty provider list shows the empty view once the reply has been handled.
        waitFor(() -> backend.last("GET", "/api/Settings//MyProviderList") != null
                && team.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void doctorRowOpensTheProfile() {
        MedicalCenterDoctorActivity doctor = openProfile();
        // The profile is fetched with the tapped doctor's id, 5.
        assertEquals("5", backend.last("GET", "/api/Settings/DoctorProfile").params().get("DoctorId"));
        // The name line joins DoctorName and Qualification, and Rating "4" is shown as "4.0".
        assertEquals("Dr Ada, MD", text(doctor, R.id.txtDocName));
        assertEquals("City Clinic", text(doctor, R.id.txtHosName));
        assertEquals("4.0", text(doctor, R.id.ratingtext));
    }

    @Test
    public void availabilityTabShowsTheSlotsAndBooksOne() {
        // Logs the user in, because the profile refuses to book for a guest (see
        // guestIsNotLetToBook).
        PrefernceManager.saveLoggedIn(RuntimeEnvironment.getApplication(), 1);
        backend.reply("GET", "/api/Appointment/AppointmentTimeSlotList1", SLOTS);
        MedicalCenterDoctorActivity doctor = openProfile();
        click(doctor, R.id.availability);
        // Runs the main looper so the availability fragment is committed and can be found under
        // the tag "main".
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> asked = waitForRequest("GET", "/api/Appointment/AppointmentTimeSlotList1").params();
        assertEquals("5", asked.get("DoctorId"));
        // Slots are asked for the profile's doctor 5 at its hospital 3.
        assertEquals("3", asked.get("HospitalId"));
        GridView slots = doctor.getSupportFragmentManager().findFragmentByTag("main").getView().findViewById(R.id.gridslots);
        waitFor(() -> slots.getAdapter() != null);
        assertEquals(1, slots.getAdapter().getCount());
        // Clicking the one slot starts the booking screen with docId 5 and the slot's Time label
        // as timeslote. That screen then lists a single date.
        slots.performItemClick(null, 0, 0);
        Intent booking = next(doctor);
        assertStarts(AddDoctorAppoinment.class, booking);
        assertEquals("5", booking.getStringExtra("docId"));
        assertEquals("10:00 AM - 10:30 AM", booking.getStringExtra("timeslote"));
        AddDoctorAppoinment preselected = start(AddDoctorAppoinment.class, booking);
        assertEquals(1, ((RecyclerView) preselected.findViewById(R.id.spnDate)).getAdapter().getItemCount());
    }

    @Test
    public void availabilityTabSaysSoWhenTheDoctorHasNoSlots() {
        // An empty slot table makes the tab show doctor_no_availability in txtTimehint.
        backend.reply("GET", "/api/Appointment/AppointmentTimeSlotList1", "{\"Table\":[]}");
        MedicalCenterDoctorActivity doctor = openProfile();
        click(doctor, R.id.availability);
        waitForRequest("GET", "/api/Appointment/AppointmentTimeSlotList1");
        View tab = doctor.getSupportFragmentManager().findFragmentByTag("main").getView();
        waitFor(() -> doctor.getString(R.string.doctor_no_availability)
                .equals(((android.widget.TextView) tab.findViewById(R.id.txtTimehint)).getText().toString()));
    }

    @Test
    public void guestIsNotLetToBook() {
        MedicalCenterDoctorActivity doctor = openProfile();
        // Nothing in this class saves a login, so fixing an appointment shows the alert_for_guest
        // toast and starts nothing.
        click(doctor, R.id.btnfixapp);
        assertEquals(doctor.getString(R.string.alert_for_guest), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(doctor));
    }

    @Test
    public void ratesListTheConsultationPrices() {
        // Two consultation prices for doctor 5, so the rates dialog lists two rows.
        backend.reply("GET", "/api/Appointment/GetConsultionTypeAmount",
                "[{\"Amount\":\"40\",\"ConMapId\":\"1\",\"DoctorId\":\"5\",\"TypeId\":\"2\",\"TypeName\":\"Video\"},"
                        + "{\"Amount\":\"20\",\"ConMapId\":\"2\",\"DoctorId\":\"5\",\"TypeId\":\"3\",\"TypeName\":\"Chat\"}]");
        MedicalCenterDoctorActivity doctor = openProfile();
        click(doctor, R.id.provider_rates);
        // Runs the main looper so the rates dialog fragment is attached before the test looks it
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", waitForRequest("GET", "/api/Appointment/GetConsultionTypeAmount").params().get("DoctorId"));
        DialogFragment rates = (DialogFragment) doctor.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = rates.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void ratesAndProfileOutliveTheScreenBeingRecreated() {
        backend.reply("GET", "/api/Appointment/GetConsultionTypeAmount",
                "[{\"Amount\":\"40\",\"ConMapId\":\"1\",\"DoctorId\":\"5\",\"TypeId\":\"2\",\"TypeName\":\"Video\"}]");
        backend.reply("GET", "/api/Settings//MyProviderList", "[" + DOCTOR + "]");
        backend.reply("GET", "/api/Settings/DoctorProfile", "[" + DOCTOR + "]");
        MyHealthTeamDocotrsActivity team = openMyHealthTeam();
        // Built through an ActivityController rather than start so that the same screen can be
        // recreated later in the test.
        ActivityController<MedicalCenterDoctorActivity> doctor =
                Robolectric.buildActivity(MedicalCenterDoctorActivity.class, tapRow(team, team.findViewById(R.id.lstMenus), 0)).setup();
        waitForRequest("GET", "/api/Settings/DoctorProfile");
        click(doctor.get(), R.id.provider_rates);
        waitForRequest("GET", "/api/Appointment/GetConsultionTypeAmount");
        // Android recreates the screen with the rates open, e.g. on a rotation
        doctor.recreate();
        // After recreation the rates dialog is found again under "dialog" in the new activity and
        // fills to one row. The last rates request is still for doctor 5, and the "main" fragment
        // has a view again.
        DialogFragment rates = (DialogFragment) doctor.get().getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = rates.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("5", backend.last("GET", "/api/Appointment/GetConsultionTypeAmount").params().get("DoctorId"));
        assertNotNull(doctor.get().getSupportFragmentManager().findFragmentByTag("main").getView());
    }

    @Test
    public void ratingTheDoctorSendsTheStars() {
        backend.reply("POST", "/api/Settings/AddDoctorRating", "{\"Message\":\"Success\"}");
        MedicalCenterDoctorActivity doctor = openProfile();
        RatingBar stars = doctor.findViewById(R.id.ratingBar);
        // The user sets three stars: the bar takes them and tells its listener the user did it
        stars.setRating(3f);
        // Passing true for fromUser is what makes the listener post the rating. The 3f is sent as
        // "3.0", together with doctorId 5 and the user's id as usrId.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 3f, true);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddDoctorRating").params();
        assertEquals("5", sent.get("doctorId"));
        assertEquals("3.0", sent.get("rating"));
        assertEquals(USER, sent.get("usrId"));
        waitForToast(doctor.getString(R.string.doctor_rating_success_msg));
    }

    @Test
    public void referralIsAddedThenRemoved() {
        backend.reply("POST", "/api/Doctor/Referral", "{\"Message\":\"Success\"}");
        backend.reply("POST", "/api/Doctor/RemoveReference", "{\"Message\":\"Success\"}");
        MedicalCenterDoctorActivity doctor = openProfile();
        // DOCTOR's ReferralStatus is false, so the first click posts Referral with doctor 5,
        // hospital 3 and the user. The second click on the same button posts RemoveReference.
        click(doctor, R.id.btnReferral);
        Map<String, String> sent = waitForRequest("POST", "/api/Doctor/Referral").form();
        assertEquals("5", sent.get("DoctorId"));
        assertEquals("3", sent.get("HospitalId"));
        assertEquals(USER, sent.get("PatientRecordId"));
        waitForToast(doctor.getString(R.string.referral_success));
        click(doctor, R.id.btnReferral);
        assertEquals("5", waitForRequest("POST", "/api/Doctor/RemoveReference").form().get("DoctorId"));
        waitForToast(doctor.getString(R.string.referral_remove));
    }

    @Test
    public void aFailedReferralIsReported() {
        // A "Failed" message in a normal reply is reported with the feeds_error_msg toast.
        backend.reply("POST", "/api/Doctor/Referral", "{\"Message\":\"Failed\"}");
        MedicalCenterDoctorActivity doctor = openProfile();
        click(doctor, R.id.btnReferral);
        waitForRequest("POST", "/api/Doctor/Referral");
        waitForToast(doctor.getString(R.string.feeds_error_msg));
    }

    @Test
    public void hospitalDoctorsOpenTheDoctorDetail() {
        PrefernceManager.saveLoggedIn(RuntimeEnvironment.getApplication(), 1);
        backend.reply("GET", "/api/Settings/DoctorProfile", "[" + DOCTOR + "]");
        backend.reply("GET", "/api/Hospital/DepartmentList", DEPARTMENT);
        // The hospital page's doctors tile starts it with the hospital's id; nothing is stored yet
        DoctorsListActivity doctors = start(DoctorsListActivity.class,
                intent(DoctorsListActivity.class).putExtra("Id", "3").putExtra("status", "hospital"));
        assertEquals("3", waitForRequest("GET", "/api/Hospital/DepartmentList").params().get("HospitalId"));
        // Row 0 is Dr Ada from DEPARTMENT, and tapping it opens the doctor detail screen.
        Intent detail = tapRow(doctors, doctors.findViewById(R.id.lstMenus), 0);
        assertStarts(DoctorDetailActivity.class, detail);
        DoctorDetailActivity doctor = start(DoctorDetailActivity.class, detail);
        // The detail fills from DoctorProfile's reply. Its fee shows the FeesString "$ 50" as
        // given, and Book starts the booking screen for doctor 5.
        waitFor(() -> text(doctor, R.id.txtDocName).equals("Dr Ada, MD"));
        assertEquals("$ 50", text(doctor, R.id.txtFees));
        click(doctor, R.id.btnBook);
        Intent booking = next(doctor);
        assertStarts(AddDoctorAppoinment.class, booking);
        assertEquals("5", booking.getStringExtra("docId"));
    }

    /** Two departments of hospital 3; Dr Cy's own appointment type is 2. */
    static final String TWO_DEPARTMENTS = "[{\"DepartmentId\":\"2\",\"DepartmentName\":\"Cardiology\",\"HospitalId\":\"3\",\"CountryId\":\"1\","
            + "\"Doctor\":[{\"DoctorId\":\"5\",\"DoctorName\":\"Dr Ada\",\"AppointmentTypeId\":\"3\"},"
            + "{\"DoctorId\":\"8\",\"DoctorName\":\"Dr Cy\",\"AppointmentTypeId\":\"2\"}]},"
            + "{\"DepartmentId\":\"7\",\"DepartmentName\":\"Skin\",\"HospitalId\":\"3\",\"CountryId\":\"1\","
            + "\"Doctor\":[{\"DoctorId\":\"6\",\"DoctorName\":\"Dr Bo\",\"AppointmentTypeId\":\"3\"}]}]";

    /** Hospital 3's doctors, listed from TWO_DEPARTMENTS. */
    DoctorsListActivity hospitalDoctors() {
        // Replies with TWO_DEPARTMENTS and waits for the list's adapter before returning the
        // screen.
        backend.reply("GET", "/api/Hospital/DepartmentList", TWO_DEPARTMENTS);
        DoctorsListActivity doctors = start(DoctorsListActivity.class,
                intent(DoctorsListActivity.class).putExtra("Id", "3").putExtra("status", "hospital"));
        ListView rows = doctors.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        return doctors;
    }

    @Test
    public void hospitalDoctorsLeaveOutAppointmentTypeTwo() {
        ListView rows = hospitalDoctors().findViewById(R.id.lstMenus);
        // Of the three doctors across both departments, Dr Cy with appointment type 2 is dropped.
        // Ids 5 and 6 stay, in the order of the reply.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("5", ((DoctorsModel) rows.getAdapter().getItem(0)).getmDocId());
        assertEquals("6", ((DoctorsModel) rows.getAdapter().getItem(1)).getmDocId());
    }

    @Test
    public void hospitalDoctorsAreFilteredByTheTypedDepartment() {
        DoctorsListActivity doctors = hospitalDoctors();
        ListView rows = doctors.findViewById(R.id.lstMenus);
        AutoCompleteTextView department = doctors.findViewById(R.id.spnDepartment);
        // Lowercase "skin" still selects the Skin department, so the list narrows to Dr Bo alone.
        department.setText("skin");
        department.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Dr Bo", ((DoctorsModel) rows.getAdapter().getItem(0)).getmDocName());
    }

    /** A hospital's department with its one doctor, as DepartmentList answers. */
    static final String DEPARTMENT = "[{\"DepartmentId\":\"2\",\"DepartmentName\":\"Cardiology\",\"HospitalId\":\"3\",\"CountryId\":\"1\","
            + "\"Doctor\":[{\"DoctorId\":\"5\",\"DoctorName\":\"Dr Ada\",\"Fees\":\"50\",\"FeesString\":\"$ 50\",\"AppointmentTypeId\":\"3\"}]}]";

    @Test
    public void olderPractitionerListIsStoredSearchedAndSplitByDepartment() {
        // Two practitioners: Dr Ada has coordinates and Dr Bo has a null Latitude. Both must be
        // listed.
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"5\",\"LocationName\":\"Dr Ada\",\"Type\":\"Practitioner\","
                + "\"DepartmentName\":\"Cardiology\",\"CountryName\":\"India\",\"Fees\":\"50\",\"FeesString\":\"$ 50\",\"Latitude\":\"10.1\",\"Longitude\":\"76.1\"},"
                + "{\"Id\":\"6\",\"LocationName\":\"Dr Bo\",\"Type\":\"Practitioner\",\"DepartmentName\":\"Skin\",\"Latitude\":null}]");
        HomeDocotrsActivity practitioners = start(HomeDocotrsActivity.class);
        ListView rows = practitioners.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("Dr Ada", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtDocName)).getText().toString());
        AutoCompleteTextView search = practitioners.findViewById(R.id.txtSearch);
        // A lowercase "dr bo" search finds Dr Bo, and Done opens his profile with DoctorId 6.
        search.setText("dr bo");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent profile = next(practitioners);
        assertStarts(MedicalCenterDoctorActivity.class, profile);
        assertEquals("6", profile.getStringExtra("DoctorId"));
        // A department's practitioners are read back from what the list stored
        DepartmentDoctorsList cardiology = start(DepartmentDoctorsList.class,
                intent(DepartmentDoctorsList.class).putExtra("departmentName", "Cardiology"));
        // The Cardiology list shows only Dr Ada. HospitalList has still been fetched just once, so
        // this list was read from what the practitioner screen stored.
        assertEquals(1, ((ListView) cardiology.findViewById(R.id.lstMenus)).getAdapter().getCount());
        assertEquals(1, backend.requests().stream().filter(r -> r.path.endsWith("/HospitalList")).count());
    }

    @Test
    public void olderDoctorListGathersEveryHospitalsDoctors() {
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"3\",\"LocationName\":\"City Clinic\"}]");
        backend.reply("GET", "/api/Hospital/DepartmentList", DEPARTMENT);
        DoctorsHomeListActivity doctors = start(DoctorsHomeListActivity.class);
        // The older doctor list fetches the hospitals first, then each hospital's departments by
        // HospitalId (here 3).
        assertEquals("3", waitForRequest("GET", "/api/Hospital/DepartmentList").params().get("HospitalId"));
        ListView rows = doctors.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        AutoCompleteTextView search = doctors.findViewById(R.id.txtSearch);
        search.setText("Dr Ada");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Searching the exact name opens the doctor detail for id 5 instead of the profile screen.
        Intent detail = next(doctors);
        assertStarts(DoctorDetailActivity.class, detail);
        assertEquals("5", detail.getStringExtra("DoctorId"));
    }

    @Test
    public void olderDoctorListFetchesAgainAfterAFailedFirstLoad() {
        // No hospital list: the first-run dialog goes away
        start(DoctorsHomeListActivity.class);
        // Even when the hospital list yields nothing, the first-run dialog is dismissed once the
        // request has been made.
        waitForRequest("GET", "/api/Settings/HospitalList");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Hospitals but no departments: nothing is stored, so the next start fetches again
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"3\",\"LocationName\":\"City Clinic\"}]");
        start(DoctorsHomeListActivity.class);
        waitForRequest("GET", "/api/Hospital/DepartmentList");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        start(DoctorsHomeListActivity.class);
        settle();
        // Nothing was stored after either failed load, so each of the three starts fetched
        // HospitalList again.
        assertEquals(3, backend.requests().stream().filter(r -> r.path.endsWith("/HospitalList")).count());
    }

    @Test
    public void olderDoctorListSaysNoDataForAnUnknownNameAfterADepartmentSearch() {
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"3\",\"LocationName\":\"City Clinic\"}]");
        // Dr Ada works in Cardiology and in Skin
        backend.reply("GET", "/api/Hospital/DepartmentList", DEPARTMENT.substring(0, DEPARTMENT.length() - 1)
                + ",{\"DepartmentId\":\"7\",\"DepartmentName\":\"Skin\",\"HospitalId\":\"3\",\"CountryId\":\"1\","
                + "\"Doctor\":[{\"DoctorId\":\"5\",\"DoctorName\":\"Dr Ada\",\"AppointmentTypeId\":\"3\"}]}]");
        DoctorsHomeListActivity doctors = start(DoctorsHomeListActivity.class);
        ListView rows = doctors.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Skin is the second department, while Dr Ada is the only doctor listed
        AutoCompleteTextView department = doctors.findViewById(R.id.spnDepartment);
        department.setText("Skin");
        department.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AutoCompleteTextView search = doctors.findViewById(R.id.txtSearch);
        search.setText("Dr Nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After a department search, an unknown name shows the nodata_found toast and starts no
        // screen.
        assertEquals(doctors.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(doctors));
    }

    @Test
    public void olderPractitionerWithoutLongitudeKeepsItsNameAndId() {
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"7\",\"LocationName\":\"Dr Cy\",\"Type\":\"Practitioner\","
                + "\"DepartmentName\":\"Eyes\",\"Latitude\":\"10.1\"}]");
        // A practitioner that has Latitude but no Longitude is still stored and listed with its id
        // 7 and name Dr Cy.
        HomeDocotrsActivity practitioners = start(HomeDocotrsActivity.class);
        ListView rows = practitioners.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        HospitalLocationsModel stored = (HospitalLocationsModel) rows.getAdapter().getItem(0);
        assertEquals("7", stored.getmHospitalId());
        assertEquals("Dr Cy", stored.getmLocationName());
    }

    @Test
    public void aFailedPractitionerRefreshKeepsTheStoredList() throws Exception {
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"5\",\"LocationName\":\"Dr Ada\",\"Type\":\"Practitioner\","
                + "\"DepartmentName\":\"Cardiology\",\"Latitude\":\"10.1\",\"Longitude\":\"76.1\"}]");
        HomeDocotrsActivity practitioners = start(HomeDocotrsActivity.class);
        ListView rows = practitioners.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The refresh gets a 500 error. Once it has been handled, a new start of the screen must
        // still list the one stored practitioner.
        backend.reply("GET", "/api/Settings/HospitalList", 500, "{\"Message\":\"Error\"}");
        pullToRefresh(practitioners.findViewById(R.id.swipe_refresh_layout));
        waitFor(() -> backend.requests().stream().filter(r -> r.path.endsWith("/HospitalList")).count() == 2);
        settle();
        HomeDocotrsActivity again = start(HomeDocotrsActivity.class);
        assertEquals(1, ((ListView) again.findViewById(R.id.lstMenus)).getAdapter().getCount());
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private mListener field by reflection, so the test can run
        // the refresh without performing a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void anUnknownDoctorClosesTheDetail() {
        // An empty profile reply for doctor 404 makes the detail screen show the provider_notfound
        // toast and finish, with Book left disabled.
        backend.reply("GET", "/api/Settings/DoctorProfile", "[]");
        DoctorDetailActivity doctor = start(DoctorDetailActivity.class, intent(DoctorDetailActivity.class).putExtra("DoctorId", "404"));
        waitFor(doctor::isFinishing);
        assertEquals(doctor.getString(R.string.provider_notfound), ShadowToast.getTextOfLatestToast());
        assertEquals(false, doctor.findViewById(R.id.btnBook).isEnabled());
    }
}
