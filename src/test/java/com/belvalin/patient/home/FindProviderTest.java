/*
 * Covers the provider searches that end in a list and map of results. They are reached from the
 * chat bot menu, from the symptom checker by a tag extra, and from the tag-and-radius lookup.
 * Before each test the device is placed at 10.0, 76.0 and the country and hospital lists are
 * stubbed. Search tests then stub the provider request, fill the form, and check both the query
 * sent and the screen a result opens. In the two-provider fixture, the appointment type 1 doctor
 * opens MedicalCenterDoctorActivity and the type 6 doctor opens AvailableDoctorActivity.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.chatboat.ChatListActivity;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.activities.providerlocation.FindProviderActivity;
import com.belvalin.patient.activities.providerlocation.FindProviderDetailActivity;
import com.belvalin.patient.activities.providerlocation.NewFindProviderActivity;
import com.belvalin.patient.activities.providerlocation.NewFindProviderDetailActivity;
import com.belvalin.patient.activities.providerlocation.ProviderTagActivity;
import com.belvalin.patient.activities.providerlocation.ProviderlocationActivity;
import com.belvalin.patient.activities.specialties.HospitalDetailview;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Find a provider: search, the results, the symptom checker's search, by tag and radius. */
public class FindProviderTest extends HomeScreens {

    /**
     * Two doctors near the device with different appointment types. Tests tell them apart by the
     * DoctorId or docid extra a tap produces.
     */
    static final String PROVIDERS = "[{\"DoctorId\":\"21\",\"HospitalId\":\"5\",\"LocationName\":\"Dr Mehta\",\"Type\":\"Doctor\","
            + "\"Latitude\":\"10.1\",\"Longitude\":\"76.1\",\"AppointmentTypeId\":\"1\",\"Fees\":\"30\",\"IsSecondOpinion\":\"false\"},"
            + "{\"DoctorId\":\"22\",\"HospitalId\":\"6\",\"LocationName\":\"Dr Iyer\",\"Type\":\"Doctor\",\"Latitude\":\"10.3\","
            + "\"Longitude\":\"76.3\",\"AppointmentTypeId\":\"6\",\"Fees\":\"20\",\"IsSecondOpinion\":\"false\"}]";

    /** The callers append the language part straight after the path (no "?"), so it is part of the path. */
    static final String COUNTRIES = "/api/Settings/CountryList&Language=en";

    @Before
    public void here() {
        // The lookup's lat parameter is expected to come from this position, as 10.0.
        deviceAt(10.0, 76.0);
        // Country ids drive the assertions: Kenya is id 2, and a typed country name is checked
        // against this list.
        backend.reply("GET", COUNTRIES, "[{\"CountryId\":\"1\",\"CountryName\":\"India\"},{\"CountryId\":\"2\",\"CountryName\":\"Kenya\"}]");
        backend.reply("GET", "/api/Settings/HospitalList", HospitalsTest.HOSPITALS);
    }

    /** Home → chat bot → "find a doctor" tile. */
    private NewFindProviderActivity openSearch() {
        ChatListActivity menu = ChatBotTest.openChatMenu();
        ChatBotTest.tile(menu, 2);
        return start(NewFindProviderActivity.class, started(menu, NewFindProviderActivity.class));
    }

    /** Kenya, keyword "heart", Search. */
    private NewFindProviderActivity searchKenyaForHeart() {
        NewFindProviderActivity search = openSearch();
        // The form must finish loading hospitals before the country is tapped.
        waitForRequest("GET", "/api/Settings/HospitalList");
        // Tapping item 2 of the country picker is expected to send countryid 2.
        tapItem((RecyclerView) search.findViewById(R.id.spnCountry), 2);
        click(search, R.id.relSearch);
        type(search, R.id.edtKeyword, "heart");
        click(search, R.id.btnBook);
        return search;
    }

    @Test
    public void searchSendsTheChosenFiltersAndOpensTheResults() {
        backend.reply("GET", "/api/Doctor/ProviderFind", PROVIDERS);
        NewFindProviderActivity search = searchKenyaForHeart();
        Map<String, String> asked = waitForRequest("GET", "/api/Doctor/ProviderFind").params();
        assertEquals("2", asked.get("countryid"));
        assertEquals("heart", asked.get("keyword"));
        // With no business type chosen, 0 is sent.
        assertEquals("0", asked.get("businesstype"));
        waitFor(search::isFinishing);
        Intent results = started(search, NewFindProviderDetailActivity.class);
        // The results screen gets the raw response body as an extra, plus a value extra of 1.
        assertEquals(PROVIDERS, results.getStringExtra("response"));
        assertEquals("1", results.getStringExtra("value"));
    }

    @Test
    public void searchWithoutResultsSaysSo() {
        backend.reply("GET", "/api/Doctor/ProviderFind", "[]");
        NewFindProviderActivity search = searchKenyaForHeart();
        waitFor(() -> search.getString(R.string.provider_mdg).equals(ShadowToast.getTextOfLatestToast()));
        // An empty result also clears the keyword field.
        assertEquals("", text(search, R.id.edtKeyword));
    }

    @Test
    public void aSearchWithoutResultsKeepsTheChosenCountry() {
        backend.reply("GET", "/api/Doctor/ProviderFind", "[]");
        NewFindProviderActivity search = searchKenyaForHeart();
        waitFor(() -> search.getString(R.string.provider_mdg).equals(ShadowToast.getTextOfLatestToast()));
        // Registered after the first search, so only the next search finds providers.
        backend.reply("GET", "/api/Doctor/ProviderFind", PROVIDERS);
        type(search, R.id.edtKeyword, "skin");
        click(search, R.id.btnBook);
        waitFor(search::isFinishing);
        Map<String, String> asked = backend.last("GET", "/api/Doctor/ProviderFind").params();
        assertEquals("skin", asked.get("keyword"));
        // The country picked before the failed search still goes out, though the keyword was
        // cleared.
        assertEquals("2", asked.get("countryid"));
    }

    @Test
    public void resultsShowProvidersAndHospitalsOnListAndMap() {
        backend.reply("GET", "/api/Doctor/ProviderFind", PROVIDERS);
        NewFindProviderActivity search = searchKenyaForHeart();
        waitFor(search::isFinishing);
        NewFindProviderDetailActivity results = start(NewFindProviderDetailActivity.class, started(search, NewFindProviderDetailActivity.class));
        GoogleMap map = map(results);
        ListView list = results.findViewById(R.id.lvList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The map shows three markers for the two listed providers.
        assertEquals(3, markers(map).size());

        // a doctor opens from the map; an instant-consult doctor (type 6) from the list opens the instant call
        tapInfoWindow(map, "Dr Mehta");
        assertEquals("21", started(results, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
        row(list, R.id.txtName, "Dr Iyer").performClick();
        assertEquals("22", started(results, AvailableDoctorActivity.class).getStringExtra("docid"));

        // the Hospital tab looks the hospitals up with the same search
        backend.reply("GET", "/api/Doctor/ProviderFind", HospitalsTest.HOSPITALS);
        tapItem((RecyclerView) results.findViewById(R.id.tab), 1);
        // The tab switch is detected by the TypeName parameter of the newest ProviderFind request.
        waitFor(() -> "Hospital".equals(backend.last("GET", "/api/Doctor/ProviderFind").params().get("TypeName")));
        row(list, R.id.txtTitle, "City Hospital").performClick();
        // A hospital row opens its detail with id extra 5.
        assertEquals("5", started(results, HospitalDetailview.class).getStringExtra("id"));
    }

    @Test
    public void resultsWithoutMyLocationStillListTheProviders() {
        // With fine location denied, the results must still list the providers from the intent's
        // response.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built by hand with the extras the search screen passes, so no search runs first.
        Intent found = intent(NewFindProviderDetailActivity.class).putExtra("response", PROVIDERS).putExtra("value", "1");
        NewFindProviderDetailActivity results = start(NewFindProviderDetailActivity.class, found);
        map(results);
        ListView list = results.findViewById(R.id.lvList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void symptomCheckersSearchFindsProvidersForTheCondition() {
        backend.reply("GET", "/api/Doctor/FindProvider", PROVIDERS);
        // The tag extra prefills the keyword field and becomes the keyword parameter.
        FindProviderActivity search = start(FindProviderActivity.class, intent(FindProviderActivity.class).putExtra("tag", "neurology"));
        assertEquals("neurology", text(search, R.id.edtKeyword));
        click(search, R.id.btnLookup);
        Map<String, String> asked = waitForRequest("GET", "/api/Doctor/FindProvider").params();
        assertEquals("neurology", asked.get("keyword"));
        // With no type chosen, All is sent.
        assertEquals("All", asked.get("type"));
        FindProviderDetailActivity results = start(FindProviderDetailActivity.class, started(search, FindProviderDetailActivity.class));
        GoogleMap map = map(results);
        waitFor(() -> markers(map).size() == 3);
        assertEquals(2, ((ListView) results.findViewById(R.id.lvList)).getAdapter().getCount());
        tapInfoWindow(map, "Dr Mehta");
        assertEquals("21", started(results, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
    }

    @Test
    public void symptomCheckersSearchSendsAConditionOfTwoWords() {
        backend.reply("GET", "/api/Doctor/FindProvider", PROVIDERS);
        FindProviderActivity search = start(FindProviderActivity.class, intent(FindProviderActivity.class).putExtra("tag", "Infectious diseases"));
        click(search, R.id.btnLookup);
        // A two-word tag must reach the request whole, space included.
        assertEquals("Infectious diseases", waitForRequest("GET", "/api/Doctor/FindProvider").params().get("keyword"));
    }

    @Test
    public void symptomCheckersSearchUsesATypedCountry() {
        backend.reply("GET", "/api/Doctor/FindProvider", PROVIDERS);
        FindProviderActivity search = start(FindProviderActivity.class, intent(FindProviderActivity.class).putExtra("tag", "neurology"));
        // The country list must arrive before typing, since the typed name is matched against it
        // to give countryid 2.
        waitForRequest("GET", COUNTRIES);
        type(search, R.id.txtLocation, "Kenya");
        click(search, R.id.btnLookup);
        assertEquals("2", waitForRequest("GET", "/api/Doctor/FindProvider").params().get("countryid"));
    }

    @Test
    public void symptomCheckersSearchRefusesAnUnknownCountry() {
        FindProviderActivity search = start(FindProviderActivity.class, intent(FindProviderActivity.class).putExtra("tag", "neurology"));
        waitForRequest("GET", COUNTRIES);
        type(search, R.id.txtLocation, "Atlantis");
        click(search, R.id.btnLookup);
        // A name not in the country list shows the no-provider toast and sends no search.
        assertEquals(search.getString(R.string.provider_mdg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("GET", "/api/Doctor/FindProvider"));
    }

    private ProviderTagActivity lookUpFever() {
        // Tag names map to ids: Fever is 3, Diabetes 4.
        backend.reply("GET", "/api/DoctorTag/ActiveList", "[{\"DoctorTagId\":\"3\",\"TagName\":\"Fever\"},{\"DoctorTagId\":\"4\",\"TagName\":\"Diabetes\"}]");
        ProviderTagActivity tags = start(ProviderTagActivity.class);
        waitForRequest("GET", "/api/DoctorTag/ActiveList");
        AutoCompleteTextView search = tags.findViewById(R.id.txtSearch);
        // The suggestion adapter is filled from the tag list, so typing waits for it.
        waitFor(() -> search.getAdapter() != null);
        search.setText("fever");
        // Done accepts the typed text; lower-case fever is expected to match the tag Fever, id 3.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((SeekBar) tags.findViewById(R.id.volume_bar)).setProgress(25);
        // The seek bar set to 25 just above is expected to go out as distance 25.
        click(tags, R.id.btnLookup);
        return tags;
    }

    @Test
    public void providersByTagAndRadius() {
        backend.reply("GET", "/api/Doctor/LookUp", PROVIDERS);
        ProviderTagActivity tags = lookUpFever();
        Map<String, String> asked = waitForRequest("GET", "/api/Doctor/LookUp").params();
        assertEquals("3", asked.get("tagIds"));
        assertEquals("25", asked.get("distance"));
        assertEquals("10.0", asked.get("lat"));
        // The lookup results open the provider location screen.
        Intent found = started(tags, ProviderlocationActivity.class);
        ProviderlocationActivity results = start(ProviderlocationActivity.class, found);
        ListView list = results.findViewById(R.id.lvList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(3, markers(map(results)).size());
        row(list, R.id.txtName, "Dr Mehta").performClick();
        assertEquals("21", started(results, MedicalCenterDoctorActivity.class).getStringExtra("DoctorId"));
    }

    @Test
    public void aTagTypedWithCapitalsIsTheOneLookedUp() {
        backend.reply("GET", "/api/Doctor/LookUp", PROVIDERS);
        backend.reply("GET", "/api/DoctorTag/ActiveList", "[{\"DoctorTagId\":\"3\",\"TagName\":\"Fever\"},{\"DoctorTagId\":\"4\",\"TagName\":\"Diabetes\"}]");
        ProviderTagActivity tags = start(ProviderTagActivity.class);
        waitForRequest("GET", "/api/DoctorTag/ActiveList");
        AutoCompleteTextView search = tags.findViewById(R.id.txtSearch);
        waitFor(() -> search.getAdapter() != null);
        // Typed with its capital as listed, Diabetes must select id 4, not the earlier Fever.
        search.setText("Diabetes");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(tags, R.id.btnLookup);
        assertEquals("4", waitForRequest("GET", "/api/Doctor/LookUp").params().get("tagIds"));
    }

    @Test
    public void theMapOpensTheTappedOfTwoProvidersWithOneName() {
        // Both providers now share one name, so an info window title alone cannot tell them apart.
        backend.reply("GET", "/api/Doctor/LookUp", PROVIDERS.replace("Dr Iyer", "Dr Mehta"));
        ProviderlocationActivity results = start(ProviderlocationActivity.class,
                intent(ProviderlocationActivity.class).putStringArrayListExtra("tags", new java.util.ArrayList<>(java.util.List.of("3"))).putExtra("distance", "25"));
        GoogleMap map = map(results);
        waitFor(() -> markers(map).size() == 3);
        // the second Dr Mehta, an instant-consult doctor
        tapInfoWindow(map, "Dr Mehta");
        // Expecting docid 22, a name match on the first provider must not win.
        assertEquals("22", started(results, AvailableDoctorActivity.class).getStringExtra("docid"));
    }

    @Test
    public void noProviderForTheTagSaysSo() {
        backend.reply("GET", "/api/Doctor/LookUp", "[]");
        ProviderTagActivity tags = lookUpFever();
        waitFor(() -> tags.getString(R.string.provider_mdg).equals(ShadowToast.getTextOfLatestToast()));
        // No started intent shows an empty lookup stays on the tag screen.
        assertEquals(null, next(tags));
    }
}
