package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.doctors.HomeNewDocotrsActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;

import org.junit.Test;

/** J82: Home page 0 lists the doctors, and a doctor (tapped or searched by name) opens its profile. */
public class HomeDoctorsTest extends HomeScreens {

    private static final String DOCTORS = "[{\"Id\":\"31\",\"LocationName\":\"Dr Rao\",\"DepartmentName\":\"Cardiology\","
            + "\"CountryName\":\"India\",\"AppointmentTypeId\":\"3\",\"Latitude\":\"12.9\",\"Longitude\":\"77.6\",\"Rating\":\"4\","
            + "\"Qualification\":\"MD\",\"InstantStatus\":\"false\",\"IsBusy\":\"false\",\"Fees\":\"50\",\"FeesString\":\"50\"}]";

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
        row(list, R.id.txtDocName, "Dr Rao, MD").performClick();
        Intent profile = started(doctors, MedicalCenterDoctorActivity.class);
        assertEquals("31", profile.getStringExtra("DoctorId"));
    }

    @Test
    public void searchingADoctorsNameOpensItsProfile() {
        HomeNewDocotrsActivity doctors = doctors();
        android.widget.AutoCompleteTextView search = doctors.findViewById(R.id.txtSearch);
        search.setText("dr rao");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("31", started(doctors, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
    }
}
