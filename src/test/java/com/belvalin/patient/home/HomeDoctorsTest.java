/*
 * Tests the doctors list reached from Home page 0. It covers loading with Type Doctor, opening a
 * profile by tapping a row or by searching a name, paging by count, and searching after a pull to
 * refresh has shrunk the list. One single-doctor JSON string is edited by string replacement to
 * build each variant: no longitude, twenty rows, a second doctor. A profile is always checked
 * through the DoctorId extra of the MedicalCenterDoctorActivity intent the list starts.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.doctors.HomeNewDocotrsActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;

import org.junit.Test;

import java.lang.reflect.Field;

/** Home page 0 lists the doctors, and a doctor (tapped or searched by name) opens its profile. */
public class HomeDoctorsTest extends HomeScreens {

    /**
     * One doctor with Id 31 and appointment type 3. Its row label joins name and Qualification, as
     * in "…, MD".
     */
    private static final String DOCTORS = "[{\"Id\":\"31\",\"LocationName\":\"Dr Rao\",\"DepartmentName\":\"Cardiology\","
            + "\"CountryName\":\"India\",\"AppointmentTypeId\":\"3\",\"Latitude\":\"12.9\",\"Longitude\":\"77.6\",\"Rating\":\"4\","
            + "\"Qualification\":\"MD\",\"InstantStatus\":\"false\",\"IsBusy\":\"false\",\"Fees\":\"50\",\"FeesString\":\"50\"}]";

    /**
     * Sets the reply before the screen starts so its first load is answered. It opens the screen
     * the way a user does, through Home page 0's first tab, and checks that the load asked for
     * Type Doctor.
     */
    private HomeNewDocotrsActivity doctors() {
        backend.reply("GET", "/api/Settings/HospitalList", DOCTORS);
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        homePage(home, 0).findViewById(R.id.tab1).performClick();
        HomeNewDocotrsActivity doctors = start(HomeNewDocotrsActivity.class, started(home, HomeNewDocotrsActivity.class));
        assertEquals("Doctor", waitForRequest("GET", "/api/Settings/HospitalList").params().get("Type"));
        return doctors;
    }

    @Test
    public void homeDoctorsListOpensADoctorsProfile() {
        HomeNewDocotrsActivity doctors = doctors();
        ListView list = doctors.findViewById(R.id.lstMenus);
        // The row is built through the list's adapter and clicked like a user tap.
        row(list, R.id.txtDocName, "Dr Rao, MD").performClick();
        Intent profile = started(doctors, MedicalCenterDoctorActivity.class);
        assertEquals("31", profile.getStringExtra("DoctorId"));
    }

    @Test
    public void searchingADoctorsNameOpensItsProfile() {
        HomeNewDocotrsActivity doctors = doctors();
        android.widget.AutoCompleteTextView search = doctors.findViewById(R.id.txtSearch);
        // Lower-case input still finds the doctor, so name matching ignores case.
        search.setText("dr rao");
        // The Done action runs the search, which opens the matching profile directly.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("31", started(doctors, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
    }

    @Test
    public void doctorsOpenedWithoutATagAreListed() {
        backend.reply("GET", "/api/Settings/HospitalList", DOCTORS);
        // No tag extra at all: the list still loads and shows the doctor.
        HomeNewDocotrsActivity doctors = start(HomeNewDocotrsActivity.class, intent(HomeNewDocotrsActivity.class));
        row(doctors.findViewById(R.id.lstMenus), R.id.txtDocName, "Dr Rao, MD");
    }

    @Test
    public void aDoctorWithoutLongitudeIsListedByName() {
        // Removes only the Longitude pair. The doctor is still listed by name.
        backend.reply("GET", "/api/Settings/HospitalList", DOCTORS.replace(",\"Longitude\":\"77.6\"", ""));
        HomeNewDocotrsActivity doctors = start(HomeNewDocotrsActivity.class, intent(HomeNewDocotrsActivity.class).putExtra("tag", ""));
        row(doctors.findViewById(R.id.lstMenus), R.id.txtDocName, "Dr Rao, MD");
    }

    @Test
    public void loadMoreAsksForTheRowsAfterThoseTheServerSent() {
        // Strips the outer brackets, leaving one JSON object to copy.
        String doctor = DOCTORS.substring(1, DOCTORS.length() - 1);
        StringBuilder page = new StringBuilder("[");
        // Builds Ids 31 to 50. Index 19 gets appointment type 2, so 20 rows are sent and 19
        // listed.
        for (int i = 0; i < 20; i++) {
            // The last of the 20 rows has appointment type 2 and is not listed
            page.append(i == 0 ? "" : ",").append(doctor.replace("\"Id\":\"31\"", "\"Id\":\"" + (31 + i) + "\"")
                    .replace("\"AppointmentTypeId\":\"3\"", i == 19 ? "\"AppointmentTypeId\":\"2\"" : "\"AppointmentTypeId\":\"3\""));
        }
        backend.reply("GET", "/api/Settings/HospitalList", page.append("]").toString());
        HomeNewDocotrsActivity doctors = start(HomeNewDocotrsActivity.class, intent(HomeNewDocotrsActivity.class).putExtra("tag", ""));
        // The first page asks with count 0.
        assertEquals("0", waitForRequest("GET", "/api/Settings/HospitalList").params().get("count"));
        click(doctors, R.id.txtLoadMore);
        // Load more asks with count 20, the rows the server sent, and not the 19 listed.
        waitFor(() -> "20".equals(backend.last("GET", "/api/Settings/HospitalList").params().get("count")));
    }

    @Test
    public void searchingAfterARefreshWithFewerDoctorsOpensTheProfile() throws Exception {
        // Replacing the closing "}]" with "}," and appending a copy of the array without its "["
        // gives a two-doctor array: Id 31 and Id 32 under another name.
        backend.reply("GET", "/api/Settings/HospitalList", DOCTORS.replace("}]", "},"
                + DOCTORS.substring(1).replace("\"31\"", "\"32\"").replace("Dr Rao", "Dr Sen")));
        HomeNewDocotrsActivity doctors = start(HomeNewDocotrsActivity.class, intent(HomeNewDocotrsActivity.class).putExtra("tag", ""));
        // Seeing the second doctor proves both rows loaded before the refresh.
        row(doctors.findViewById(R.id.lstMenus), R.id.txtDocName, "Dr Sen, MD");
        // A pull to refresh now brings Dr Rao alone
        backend.reply("GET", "/api/Settings/HospitalList", DOCTORS);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(doctors.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // Waits for the second HospitalList request, the one made by the refresh.
        waitFor(() -> backend.requests().stream().filter(r -> r.path.endsWith("/HospitalList")).count() == 2);
        // Lets the refreshed one-doctor reply be applied before the search reads the list.
        settle();
        AutoCompleteTextView search = doctors.findViewById(R.id.txtSearch);
        search.setText("dr rao");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After the list shrinks from two to one, the search still resolves to Id 31.
        assertEquals("31", started(doctors, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
    }
}
