/*
 * Tests Home page 2, "Hospitals": the business types, one type's hospitals, a hospital's detail
 * screen and its actions, departments and their doctors, and a country's searchable hospital list.
 * Before each test the device is fixed at (10.0,76.0) and HospitalList answers with the
 * four-business reply. The helpers chain openBusinesses, openType and openHospital. Each step
 * checks the intent the previous screen started and then launches it, so a test begins where a
 * user's taps would leave it. The assertions read request parameters, views, started intents and
 * toasts, including the local store filled by the country list.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.doctors.DoctorsListActivity;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.specialties.BusinessListActivity;
import com.belvalin.patient.activities.specialties.DepartmentDetailActivity;
import com.belvalin.patient.activities.specialties.DepartmentListActivity;
import com.belvalin.patient.activities.specialties.HospitalDetailview;
import com.belvalin.patient.activities.specialties.HospitalLocationActivity;
import com.belvalin.patient.activities.specialties.HosptialListActivity;
import com.belvalin.patient.activities.specialties.SpecialityListActivity;
import com.belvalin.patient.activities.webviews.SocialWebviews;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Home page 2 "Hospitals": businesses by type, a type's hospitals, a hospital and its actions, and a country's hospitals. */
public class HospitalsTest extends HomeScreens {

    /**
     * Four entries. Ids 5 and 6 share BusinessTypeId 1 ("General hospital"), Id 7 is a Laboratory
     * and Id 9 has Type Practitioner. Bone Clinic has null waiting time, phone and description.
     * City Hospital has a link without a scheme and a mail address.
     */
    static final String HOSPITALS = "[{\"Id\":\"5\",\"LocationName\":\"City Hospital\",\"Type\":\"Hospital\",\"BusinessTypeId\":\"1\","
            + "\"BusinessType\":\"General hospital\",\"Latitude\":\"10.1\",\"Longitude\":\"76.1\",\"WaitingTime\":\"15\",\"PhoneNumber\":\"5551234\","
            + "\"Description\":\"Open all day\",\"FacebookUrl\":\"fb.example/city\",\"Email\":\"info@city.example\",\"Vimeo\":\"\",\"WebsiteUrl\":\"\"},"
            + "{\"Id\":\"6\",\"LocationName\":\"Bone Clinic\",\"Type\":\"Hospital\",\"BusinessTypeId\":\"1\",\"BusinessType\":\"General hospital\","
            + "\"Latitude\":\"10.2\",\"Longitude\":\"76.2\",\"WaitingTime\":null,\"PhoneNumber\":null,\"Description\":null},"
            + "{\"Id\":\"7\",\"LocationName\":\"Lab One\",\"Type\":\"Hospital\",\"BusinessTypeId\":\"2\",\"BusinessType\":\"Laboratory\","
            + "\"Latitude\":\"10.3\",\"Longitude\":\"76.3\"},"
            + "{\"Id\":\"9\",\"LocationName\":\"Dr Rao\",\"Type\":\"Practitioner\",\"BusinessTypeId\":\"3\",\"BusinessType\":\"Practice\","
            + "\"Latitude\":\"10.4\",\"Longitude\":\"76.4\"}]";

    /**
     * Runs before every test. Both the fix and the reply must be in place before any screen
     * starts, because the route test reads the fix as its origin.
     */
    @Before
    public void hospitals() {
        // The position used as origin for directions.
        deviceAt(10.0, 76.0);
        backend.reply("GET", "/api/Settings/HospitalList", HOSPITALS);
    }

    private BusinessListActivity openBusinesses() {
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        // Page 2's first tab opens the business types.
        homePage(home, 2).findViewById(R.id.tab1).performClick();
        Intent intent = started(home, BusinessListActivity.class);
        // The business list is opened in "dptmode", checked here before launching.
        assertEquals("dptmode", intent.getStringExtra("activitymode"));
        return start(BusinessListActivity.class, intent);
    }

    private SpecialityListActivity openType(String type) {
        BusinessListActivity businesses = openBusinesses();
        // Finds the row whose txtTitle shows the type's name and taps it.
        row((ListView) businesses.findViewById(R.id.lstMenus), R.id.txtTitle, type).performClick();
        return start(SpecialityListActivity.class, started(businesses, SpecialityListActivity.class));
    }

    /** Home → Hospitals → "General hospital" → the hospital. */
    private HospitalDetailview openHospital(String name) {
        SpecialityListActivity hospitals = openType("General hospital");
        row((ListView) hospitals.findViewById(R.id.lstMenus), R.id.txtTitle, name).performClick();
        // Launches the detail screen with exactly the intent the list started.
        return start(HospitalDetailview.class, started(hospitals, HospitalDetailview.class));
    }

    /** Taps action i of the hospital's grid (0 location, 1 doctors, 2 departments, 3 call). */
    private static void action(HospitalDetailview hospital, int i) {
        // The hospital's actions sit in a grid, so an action is reached through the grid adapter's
        // view at its position.
        GridView grid = hospital.findViewById(R.id.gridList);
        // performClick is true only when that view has a click listener, so a position without an
        // action fails here.
        assertTrue(grid.getAdapter().getView(i, null, grid).performClick());
    }

    @Test
    public void businessesAreListedOncePerType() {
        BusinessListActivity businesses = openBusinesses();
        // The business list asks for Type Hospital.
        assertEquals("Hospital", waitForRequest("GET", "/api/Settings/HospitalList").params().get("Type"));
        ListView rows = businesses.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Two rows: the Type Hospital entries fall into two business types, General hospital and
        // Laboratory. The Practitioner entry adds none, and the two General hospital entries make
        // a single row.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void aTypeListsItsHospitals() {
        SpecialityListActivity hospitals = openType("General hospital");
        // Only the two entries with BusinessTypeId 1; Lab One is left out.
        assertEquals(2, ((ListView) hospitals.findViewById(R.id.lstMenus)).getAdapter().getCount());
        // Bone Clinic's row is found by title, so the second hospital is shown as well as the
        // first.
        row((ListView) hospitals.findViewById(R.id.lstMenus), R.id.txtTitle, "Bone Clinic");
    }

    @Test
    public void searchingATypeForAnUnknownNameFindsNothing() {
        SpecialityListActivity hospitals = openType("General hospital");
        AutoCompleteTextView search = hospitals.findViewById(R.id.txtSearch);
        search.setText("Nowhere");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A name that matches no hospital of the type gives the nodata_found toast.
        assertEquals(hospitals.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hospitalShowsItsDetails() {
        HospitalDetailview hospital = openHospital("City Hospital");
        // The header shows the hospital's LocationName.
        assertEquals("City Hospital", text(hospital, R.id.custom_header_title_text));
        assertEquals("Open all day", text(hospital, R.id.txtDiscription));
        // WaitingTime "15" is shown ending in "15 min", after whatever label comes before it.
        assertTrue(text(hospital, R.id.btnTime).endsWith("15 min"));
    }

    @Test
    public void hospitalsLinkOpensInTheApp() {
        HospitalDetailview hospital = openHospital("City Hospital");
        click(hospital, R.id.iv_fb);
        // The link opens in the app's own web view screen, not in an outside browser.
        SocialWebviews page = start(SocialWebviews.class, started(hospital, SocialWebviews.class));
        assertEquals("http://fb.example/city", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void hospitalCanBeMailed() {
        HospitalDetailview hospital = openHospital("City Hospital");
        click(hospital, R.id.iv_mail);
        // The mail button starts a chooser that wraps the real intent.
        Intent chooser = next(hospital);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent is read from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient is the hospital's Email, as a one-element array.
        assertArrayEquals(new String[]{"info@city.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void hospitalCanBePhoned() {
        HospitalDetailview hospital = openHospital("City Hospital");
        // Action 3 is the call action.
        action(hospital, 3);
        Intent dial = next(hospital);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dashes are removed so only the digits of the tel URI are compared.
        assertEquals("5551234", dial.getData().getSchemeSpecificPart().replace("-", ""));
    }

    @Test
    public void hospitalWithoutNumberCannotBePhoned() {
        HospitalDetailview hospital = openHospital("Bone Clinic");
        action(hospital, 3);
        // Bone Clinic's PhoneNumber is null, so calling shows not_available instead of starting a
        // dial.
        assertEquals(hospital.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeToTheHospitalIsDrawn() {
        // One route with a single step. Its encoded points become the one line the map draws.
        backend.reply("GET", "/maps/api/directions/json",
                "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");
        HospitalDetailview hospital = openHospital("City Hospital");
        // Action 0 is the location action, which opens the route screen.
        action(hospital, 0);
        HospitalLocationActivity route = start(HospitalLocationActivity.class, started(hospital, HospitalLocationActivity.class));
        Map<String, String> asked = waitForRequest("GET", "/maps/api/directions/json").params();
        // Origin is the fix from the setup and destination is the hospital's coordinates, each
        // written as "lat,lng".
        assertEquals("10.0,76.0", asked.get("origin"));
        assertEquals("10.1,76.1", asked.get("destination"));
        GoogleMap map = map(route);
        // waitFor is needed because the line appears only after the directions reply is handled.
        waitFor(() -> polylines(map).size() == 1);
        // Two markers sit alongside the one line.
        assertEquals(2, markers(map).size());
    }

    @Test
    public void hospitalsServicesAreOnlyItsOwn() {
        // The service list reply shared with the services tests.
        backend.reply("GET", "/api/Settings/ServiceList", MedicalServicesTest.SERVICES);
        HospitalDetailview hospital = openHospital("City Hospital");
        click(hospital, R.id.btnMedicalservice);
        MedicalServicesActivity services = start(MedicalServicesActivity.class, started(hospital, MedicalServicesActivity.class));
        ViewPager pager = services.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // The pager holds one page, the services listed for City Hospital.
        assertEquals(1, pager.getAdapter().getCount());
    }

    /**
     * Two departments, both with HospitalId 5.
     */
    static final String DEPARTMENTS = "[{\"DepartmentId\":\"11\",\"DepartmentName\":\"Cardiology\",\"Description\":\"Heart care\","
            + "\"Image\":\"c.png\",\"Type\":\"Hospital\",\"CountryId\":\"1\",\"HospitalId\":\"5\"},"
            + "{\"DepartmentId\":\"12\",\"DepartmentName\":\"Neurology\",\"Description\":\"Brain care\",\"Image\":\"n.png\","
            + "\"Type\":\"Hospital\",\"CountryId\":\"1\",\"HospitalId\":\"5\"}]";

    @Test
    public void hospitalsDepartmentsLeadToTheirDoctors() {
        backend.reply("GET", "/api/Hospital/DepartmentList", DEPARTMENTS);
        HospitalDetailview hospital = openHospital("City Hospital");
        // Action 2 is the departments action.
        action(hospital, 2);
        DepartmentListActivity departments = start(DepartmentListActivity.class, started(hospital, DepartmentListActivity.class));
        // Departments are loaded by the hospital's Id, 5, sent as HospitalId.
        assertEquals("5", waitForRequest("GET", "/api/Hospital/DepartmentList").params().get("HospitalId"));
        GridView grid = departments.findViewById(R.id.lstMenus);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        // The grid row is found through its adapter, like list rows.
        row(grid, R.id.txtTitle, "Cardiology").performClick();
        DepartmentDetailActivity department = start(DepartmentDetailActivity.class, started(departments, DepartmentDetailActivity.class));
        // The department detail screen shows the tapped department's name and description.
        assertEquals("Cardiology", text(department, R.id.custom_header_title_text));
        assertEquals("Heart care", text(department, R.id.txtDescription));
        click(department, R.id.txtViewDoctor);
        Intent doctors = started(department, DoctorsListActivity.class);
        // The doctors list is opened in "department" mode with the department's Id, 11.
        assertEquals("department", doctors.getStringExtra("status"));
        assertEquals("11", doctors.getStringExtra("Id"));
    }

    @Test
    public void countrysHospitalsAreListedAndSearchable() {
        // The hospitals arrive nested: an array holding one object whose Hospital array lists
        // them. Only City Hospital has a Description.
        backend.reply("GET", "/api/Settings/AllSearchList", "[{\"Hospital\":[{\"Id\":\"5\",\"CountryId\":\"1\",\"HospitalName\":\"City Hospital\","
                + "\"Image\":\"c.png\",\"Type\":\"Hospital\",\"Description\":\"Open all day\",\"Department\":[]},{\"Id\":\"6\",\"CountryId\":\"1\",\"HospitalName\":\"Bone Clinic\","
                + "\"Image\":\"b.png\",\"Type\":\"Hospital\",\"Department\":[]}]}]");
        // The search list mixes a hospital and a country. Only an entry of Type Country is
        // expected to open a country list.
        backend.reply("GET", "/api/Settings/Country_HospitalList", "[{\"Id\":\"5\",\"Name\":\"City Hospital\",\"Type\":\"Hospital\"},"
                + "{\"Id\":\"2\",\"Name\":\"Kenya\",\"Type\":\"Country\"}]");
        backend.reply("GET", "/api/Hospital/DepartmentList", DEPARTMENTS);
        // The country's id comes in the "id" extra and is sent as CountryId.
        HosptialListActivity list = start(HosptialListActivity.class, intent(HosptialListActivity.class).putExtra("id", "1"));
        assertEquals("1", waitForRequest("GET", "/api/Settings/AllSearchList").params().get("CountryId"));
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // The list is also written to the local MedienDB store by country. The first stored row
        // keeps City Hospital's description.
        assertEquals("Open all day", new MedienDB(list).getCountryHospitals("1").get(0).getmDiscription());

        // a hospital row opens its departments
        row(rows, R.id.txtTitle, "Bone Clinic").performClick();
        // A hospital row passes its own Id, 6, as the departments screen's "Id".
        assertEquals("6", started(list, DepartmentListActivity.class).getStringExtra("Id"));

        // the search opens a country's list, or says nothing was found
        waitForRequest("GET", "/api/Settings/Country_HospitalList");
        // The search is used only after the country list request above has been made, so its
        // entries are there to match.
        AutoCompleteTextView search = list.findViewById(R.id.txtSearch);
        search.setText("Kenya");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // "Kenya" matches the Country entry, and a new country list opens with id "2".
        assertEquals("2", started(list, HosptialListActivity.class).getStringExtra("id"));
        search.setText("Atlantis");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A name matching no entry gives nodata_found and starts nothing.
        assertEquals(list.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingATypeWithoutHospitalsFindsNothing() {
        // Started directly with BusinessTypeId 1 rather than through the business list. Even a
        // name present in the reply is expected to give nodata_found.
        SpecialityListActivity hospitals = start(SpecialityListActivity.class,
                intent(SpecialityListActivity.class).putExtra("BusinessTypeId", "1").putExtra("header", "General hospital"));
        AutoCompleteTextView search = hospitals.findViewById(R.id.txtSearch);
        search.setText("City Hospital");
        // Clears earlier toasts so the assertion can only see one shown by the search.
        ShadowToast.reset();
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(hospitals.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingDepartmentsThatDidNotLoadFindsNothing() {
        // The department load fails with status 500.
        backend.reply("GET", "/api/Hospital/DepartmentList", 500, "error");
        DepartmentListActivity departments = start(DepartmentListActivity.class, intent(DepartmentListActivity.class).putExtra("Id", "5"));
        // Waits for the failed load so the search runs against an empty list.
        waitForRequest("GET", "/api/Hospital/DepartmentList");
        AutoCompleteTextView search = departments.findViewById(R.id.txtSearch);
        search.setText("Cardiology");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With no departments loaded, the search finds nothing.
        assertEquals(departments.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshingAfterLoadMoreStartsFromTheFirstHospitals() {
        StringBuilder page = new StringBuilder();
        // Five hospitals, Ids 1 to 5, all in country 1.
        for (int i = 1; i <= 5; i++) {
            page.append(i > 1 ? "," : "").append("{\"Id\":\"").append(i).append("\",\"CountryId\":\"1\",\"HospitalName\":\"Hospital ")
                    .append(i).append("\",\"Image\":\"h.png\",\"Type\":\"Hospital\",\"Department\":[]}");
        }
        backend.reply("GET", "/api/Settings/AllSearchList", "[{\"Hospital\":[" + page + "]}]");
        backend.reply("GET", "/api/Settings/Country_HospitalList", "[{\"Id\":\"2\",\"Name\":\"Kenya\",\"Type\":\"Country\"}]");
        HosptialListActivity list = start(HosptialListActivity.class, intent(HosptialListActivity.class).putExtra("id", "1"));
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        click(list, R.id.txtLoadMore);
        // Load more asks with count 5, the rows already shown.
        waitFor(() -> "5".equals(backend.last("GET", "/api/Settings/AllSearchList").params().get("count")));
        // Lets the load more finish before refreshing, so the refresh is what resets count.
        settle();
        // The activity itself is the refresh listener, so onRefresh is called on it directly.
        list.onRefresh();
        // After a refresh the next request starts again from count 0.
        waitFor(() -> "0".equals(backend.last("GET", "/api/Settings/AllSearchList").params().get("count")));
    }

    @Test
    public void anUnreadableHospitalListStopsTheLoadingIndicator() {
        // An object instead of the expected array, so the hospital list cannot be read.
        backend.reply("GET", "/api/Settings/AllSearchList", "{}");
        backend.reply("GET", "/api/Settings/Country_HospitalList", "[]");
        HosptialListActivity list = start(HosptialListActivity.class, intent(HosptialListActivity.class).putExtra("id", "1"));
        waitForRequest("GET", "/api/Settings/AllSearchList");
        // The loading indicator is hidden even though the reply could not be used.
        assertEquals(View.GONE, list.findViewById(R.id.indicator).getVisibility());
    }
}
