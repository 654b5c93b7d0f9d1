package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.doctors.HomeNewDocotrsActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;

import org.junit.Test;

/** J82: Home page 0 lists the doctors, and a doctor opens its profile. */
public class HomeDoctorsTest extends HomeScreens {

    @Test
    public void homeDoctorsListOpensADoctorsProfile() {
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"31\",\"LocationName\":\"Dr Rao\",\"DepartmentName\":\"Cardiology\","
                + "\"CountryName\":\"India\",\"AppointmentTypeId\":\"3\",\"Latitude\":\"12.9\",\"Longitude\":\"77.6\",\"Rating\":\"4\","
                + "\"Qualification\":\"MD\",\"InstantStatus\":\"false\",\"IsBusy\":\"false\",\"Fees\":\"50\",\"FeesString\":\"50\"}]");
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        homePage(home, 0).findViewById(R.id.tab1).performClick();
        HomeNewDocotrsActivity doctors = start(HomeNewDocotrsActivity.class, started(home, HomeNewDocotrsActivity.class));
        assertEquals("Doctor", waitForRequest("GET", "/api/Settings/HospitalList").params().get("Type"));
        ListView list = doctors.findViewById(R.id.lstMenus);
        row(list, R.id.txtDocName, "Dr Rao, MD").performClick();
        Intent profile = started(doctors, MedicalCenterDoctorActivity.class);
        assertEquals("31", profile.getStringExtra("DoctorId"));
    }
}
