/*
 * Tests the locations map and the hospital details screen against the inherited scripted backend.
 * Each test registers a reply for a backend path before starting the activity, because the screen
 * requests its data as it starts. It then waits for that request or for the resulting map or view
 * state. Finally it taps a control and checks the intent the screen started, or a view's
 * visibility.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.location.AboutHospitalActivity;
import com.belvalin.patient.activities.location.LocationsActivity;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.activities.specialties.HospitalDetailview;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;

/** Screens nothing starts (started by their manifest entries): the locations map and about the hospital. */
public class LocationsTest extends HomeScreens {

    /**
     * Two places: a Hospital with Id 5, a waiting time, a description and an email, and a
     * Practitioner with Id 9 and only coordinates. Tests vary it with replace rather than writing
     * new JSON.
     */
    static final String PLACES = "[{\"Id\":\"5\",\"LocationName\":\"City Hospital\",\"Type\":\"Hospital\",\"Latitude\":\"10.1\","
            + "\"Longitude\":\"76.1\",\"WaitingTime\":\"15\",\"Description\":\"Open all day\",\"Email\":\"info@city.example\"},"
            + "{\"Id\":\"9\",\"LocationName\":\"Dr Rao\",\"Type\":\"Practitioner\",\"Latitude\":\"10.2\",\"Longitude\":\"76.2\"}]";

    /**
     * One detail record for hospital 5, with the same coordinates as the hospital in PLACES and an
     * empty WebsiteUrl and Vimeo; the coordinate-less test blanks 10.1 and 76.1, which occur only
     * as its Latitude and Longitude.
     */
    static final String DETAILS = "[{\"AboutHospitalId\":\"5\",\"Description\":\"Care since 1950\",\"PhoneNumber\":\"5551234\","
            + "\"Latitude\":\"10.1\",\"Longitude\":\"76.1\",\"HospitalLocations\":[\"Main road\"],\"Image\":\"h.png\","
            + "\"Email\":\"info@city.example\",\"WebsiteUrl\":\"\",\"Vimeo\":\"\"}]";

    @Test
    public void locationsMapShowsEveryPlaceAndOpensThem() {
        // The expected count of 3 is the two places in PLACES plus one more marker, which the
        // refresh test's comment attributes to the device position set here.
        deviceAt(10.0, 76.0);
        backend.reply("GET", "/api/Settings/HospitalList", PLACES);
        LocationsActivity locations = start(LocationsActivity.class);
        waitForRequest("GET", "/api/Settings/HospitalList");
        GoogleMap map = map(locations);
        waitFor(() -> markers(map).size() == 3);

        // The place's Type picks the screen: the Hospital marker opens HospitalDetailview with its
        // Id and Email, and the Practitioner marker opens MedicalCenterDoctorActivity with its Id
        // as DoctorId.
        tapInfoWindow(map, "City Hospital");
        Intent hospital = started(locations, HospitalDetailview.class);
        assertEquals("5", hospital.getStringExtra("id"));
        assertEquals("info@city.example", hospital.getStringExtra("Email"));
        tapInfoWindow(map, "Dr Rao");
        assertEquals("9", started(locations, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
    }

    @Test
    public void ofTwoPlacesWithOneNameTheTappedOneOpens() {
        deviceAt(10.0, 76.0);
        // Renaming the practitioner gives both places the same name, so only the marker object
        // itself can tell them apart.
        backend.reply("GET", "/api/Settings/HospitalList", PLACES.replace("Dr Rao", "City Hospital"));
        LocationsActivity locations = start(LocationsActivity.class);
        GoogleMap map = map(locations);
        waitFor(() -> markers(map).size() == 3);

        // tapInfoWindow takes the last marker of a name; here the first one, the hospital's, is tapped
        tapInfoWindow(map, markers(map).get(0));
        // Getting id 5 rather than 9 shows the screen uses the record of the tapped marker, not of
        // whichever marker carries that name.
        assertEquals("5", started(locations, HospitalDetailview.class).getStringExtra("id"));
    }

    @Test
    public void refreshingTheMapLoadsTheHospitalsAgain() {
        deviceAt(10.0, 76.0);
        backend.reply("GET", "/api/Settings/HospitalList", PLACES);
        LocationsActivity locations = start(LocationsActivity.class);
        GoogleMap map = map(locations);
        waitFor(() -> markers(map).size() == 3);
        // The refresh repeats the request with a Type parameter of Hospital, so the test waits on
        // that parameter rather than on the request alone.
        click(locations, R.id.imgRefersh);
        waitFor(() -> backend.last("GET", "/api/Settings/HospitalList").params().get("Type").equals("Hospital"));
        // only the hospitals stay on the map, with my position
        waitFor(() -> markers(map).size() == 2);
    }

    @Test
    public void locationsMapWithLocationOffStillOpensThePlaces() {
        // No device position is set here, so the wait uses at least 2 markers rather than an exact
        // count that would include the position.
        backend.reply("GET", "/api/Settings/HospitalList", PLACES);
        LocationsActivity locations = start(LocationsActivity.class);
        GoogleMap map = map(locations);
        waitFor(() -> markers(map).size() >= 2);

        tapInfoWindow(map, "City Hospital");
        assertEquals("5", started(locations, HospitalDetailview.class).getStringExtra("id"));
    }

    @Test
    public void refreshingWithoutHospitalsAsksOnceMoreAndStops() {
        deviceAt(10.0, 76.0);
        // Only a practitioner is returned, so a refresh limited to hospitals finds nothing.
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"9\",\"LocationName\":\"Dr Rao\",\"Type\":\"Practitioner\","
                + "\"Latitude\":\"10.2\",\"Longitude\":\"76.2\"}]");
        LocationsActivity locations = start(LocationsActivity.class);
        GoogleMap map = map(locations);
        // One place plus the position marker.
        waitFor(() -> markers(map).size() == 2);
        click(locations, R.id.imgRefersh);
        settle();
        // the first load, the refresh and one more try
        assertEquals(3, backend.requests().stream().filter(r -> r.path.equals("/api/Settings/HospitalList")).count());
        // The local store must be opened before it is read. After two hospital-less replies it
        // still holds one location, so those replies did not clear it.
        MedienDB cache = new MedienDB(locations);
        cache.open();
        assertEquals(1, cache.getLocation("").size());
    }

    @Test
    public void aFailedRefreshCanBeTriedAgain() {
        deviceAt(10.0, 76.0);
        backend.reply("GET", "/api/Settings/HospitalList", PLACES);
        LocationsActivity locations = start(LocationsActivity.class);
        GoogleMap map = map(locations);
        waitFor(() -> markers(map).size() == 3);
        // Rescripting the same path makes the refresh get a 500 while the first load kept its good
        // reply.
        backend.reply("GET", "/api/Settings/HospitalList", 500, "{}");
        click(locations, R.id.imgRefersh);
        settle();
        // After the failure the refresh button is visible again, so the user can retry.
        assertEquals(View.VISIBLE, locations.findViewById(R.id.imgRefersh).getVisibility());
    }

    /**
     * Starts the details screen for hospital 5 with the given service list. It checks that the
     * hospitalId extra is sent as the HospitalId parameter, and returns once the description from
     * DETAILS is shown.
     */
    private AboutHospitalActivity openAbout(String services) {
        backend.reply("GET", "/api/Settings/HospitalDetails", DETAILS);
        backend.reply("GET", "/api/Settings/ServiceList", services);
        Intent intent = intent(AboutHospitalActivity.class).putExtra("hospitalId", "5").putExtra("hospitalName", "City Hospital");
        AboutHospitalActivity about = start(AboutHospitalActivity.class, intent);
        assertEquals("5", waitForRequest("GET", "/api/Settings/HospitalDetails").params().get("HospitalId"));
        waitFor(() -> text(about, R.id.txtAbtHospDesc).equals("Care since 1950"));
        return about;
    }

    @Test
    public void aboutTheHospitalCallsMailsAndShowsServices() {
        AboutHospitalActivity about = openAbout(MedicalServicesTest.SERVICES);
        // The header shows the hospitalName extra, not a name from the reply.
        assertEquals("City Hospital", text(about, R.id.custom_header_title_text));
        // One marker, placed from the coordinates in DETAILS.
        assertEquals(1, markers(map(about)).size());

        click(about, R.id.btn_contact);
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dashes are stripped so the check holds whether or not the dialled number is formatted
        // with them.
        assertEquals("5551234", dial.getData().getSchemeSpecificPart().replace("-", ""));

        click(about, R.id.iv_mail);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the
        // address list is read from the inner intent.
        Intent mail = next(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"info@city.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The services button only appears once the non-empty service list has loaded.
        waitFor(() -> about.findViewById(R.id.btn_getconnect).getVisibility() == View.VISIBLE);
        click(about, R.id.btn_getconnect);
        assertEquals("5", started(about, MedicalServicesActivity.class).getStringExtra("hospitalId"));
    }

    @Test
    public void aboutAHospitalWithoutCoordinatesCanStillBeCalled() {
        // With both coordinates blank the map gets no marker, but calling still works.
        backend.reply("GET", "/api/Settings/HospitalDetails", DETAILS.replace("10.1", "").replace("76.1", ""));
        backend.reply("GET", "/api/Settings/ServiceList", "[]");
        Intent intent = intent(AboutHospitalActivity.class).putExtra("hospitalId", "5").putExtra("hospitalName", "City Hospital");
        AboutHospitalActivity about = start(AboutHospitalActivity.class, intent);
        waitFor(() -> text(about, R.id.txtAbtHospDesc).equals("Care since 1950"));
        assertEquals(0, markers(map(about)).size());

        click(about, R.id.btn_contact);
        assertEquals(Intent.ACTION_DIAL, next(about).getAction());
    }

    @Test
    public void hospitalWithoutServicesHidesTheServicesButton() {
        AboutHospitalActivity about = openAbout("[]");
        // Waiting for the service request first means the GONE state seen below comes after the
        // empty list has arrived.
        waitForRequest("GET", "/api/Settings/ServiceList");
        waitFor(() -> about.findViewById(R.id.btn_getconnect).getVisibility() == View.GONE);
        // The web link is hidden because WebsiteUrl in DETAILS is empty.
        assertEquals(View.GONE, about.findViewById(R.id.iv_weblik).getVisibility());
    }
}
