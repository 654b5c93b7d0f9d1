/*
 * Shows providers from a JSON response passed in the intent, both as a list sorted by distance and
 * as map markers, and switches to other place categories fetched over the network when a tab is
 * picked. onCreate reads the url and value extras and builds the UI. The map callback onMapReady
 * then parses the response extra through setData and getModelValues and draws the Doctor view with
 * setDatas. A tab click either redraws that parsed list or calls getLocationsApiPrfernce, whose
 * reply is parsed with getModelValues1 into businesstypelist and drawn through setHospitalData and
 * setMapDatas. The GPS position is shared through the latitude and longitude fields and through
 * preferences, requestedCategory decides which network reply may still change the screen, and
 * marker tags hold list indexes that the info window listeners use to find the entry to open.
 */
package com.belvalin.patient.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.activities.specialties.HospitalDetailview;
import com.belvalin.patient.adapters.ProviderlocationAdapter;
import com.belvalin.patient.adapters.SpecialityAdapter;
import com.belvalin.patient.adapters.TablistAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.ProviderLookupModel;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An activity class to get the location details
 */
public class NewFindProviderDetailActivity extends AppCompatActivity implements APIConstants,
        JsonTagConstants, OnMapReadyCallback, TablistAdapter.TabClickListener {
    private ArrayList arraybussiness;
    /**
     * Locations of the selected non-Doctor tab. It is rebuilt on each category request and reply,
     * and setMapDatas tags each marker with its index into this list.
     */
    private ArrayList<HospitalLocationsModel> businesstypelist;
    MedienDB db;
    /**
     * google map
     */
    private GoogleMap googleMap;
    /**
     * Latitude used to center the map
     */
    private Double lat = 10.6918;
    /**
     * Longitude used to center the map
     */
    private Double longt1 = 61.2225;
    /**
     * Scratch reference that both getModelValues and setData assign. Each parse creates a new
     * instance, so the entries added to the lists stay distinct objects.
     */
    private ProviderLookupModel hospitalLocationsModel;
    /**
     * Parsed Doctor entries in response order. Marker tags in setDatas index this list, not the
     * sorted arraylist, so map clicks look their entry up here.
     */
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    /**
     * url is the base that a category name is appended to in getLocationsApiPrfernce. value
     * decides in setDatas whether the camera starts on the saved own position ("0") or on the
     * first provider.
     */
    String url,value;
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * Listview for showing hospital details
     */
    private ListView lvList;
    /**
     * Provider Listview adapter
     */
    private ProviderlocationAdapter providerlocationAdapter;
    /**
     * String for response body
     */
    private String response;
    /**
     * This ArrayList for the List Values
     */
    ArrayList<ProviderLookupModel> arraylist = new ArrayList<>();
    /**
     * This ArrayList for the List Values
     */
    ArrayList<HospitalLocationsModel> arraylist1 = new ArrayList<>();
    /**
     * Arraylist of category tags
     */
    private ArrayList<String> tagsArray;
    /**
     * Latitude of the current location
     */
    private Double latitude;
    /**
     * Longitude of the current location
     */
    private Double longitude;
    /**
     * Tab labels. Positions 0 to 4 are what onTabClick branches on, so a change of order here must
     * be mirrored there.
     */
    ArrayList<String> tablist;
    /**
     * Gps tracker
     */
    public GPSTracker gps;
    /**
     * The JSONArray for the hospital locations
     */
    JSONArray jsonArray;
    /**
     * List adapter for the selected category, created anew on each setHospitalData call.
     */
    private SpecialityAdapter providerHospitalAdapter;
    /**
     * Reused holder; a fresh MarkerOptions is assigned before each marker is added.
     */
    MarkerOptions markerOptionsstart;
    private ScrollView scrollView;
    TextView txtSearch;
    /**
     * fargment and lvList are shown in turn by onTabClick, one visible while the other is hidden.
     */
    RelativeLayout fargment, relExpand;
    ImageView imgExpand;
    RelativeLayout expandableLayout1;
    RecyclerView tab;
    TablistAdapter tablistAdapter;
    LinearLayoutManager mManagertab;
    /**
     * Picks the view onTabClick shows: 1 shows the list and hides the map, any other value shows
     * the map and hides the list.
     */
    int flag=0;
    String header;
    /**
     * Category of the tab whose request is currently awaited, or null while the Doctor tab is shown.
     */
    private String requestedCategory;
    /**
     * Icon chosen by setMapDatas for the current category. It is kept between calls, so a type
     * that matches no branch reuses the previous icon.
     */
    Bitmap image1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerlookup);
        // Initialising the activity components
        mActivity = NewFindProviderDetailActivity.this;
        // Both extras are read before the map can become ready, because setDatas and the category
        // requests depend on them.
        url = getIntent().getStringExtra("url");
        value=getIntent().getStringExtra("value");
        initialiseUI();
        setActionBar();
    }

    /**
     * This method is used to initialise the UI components
     */
    private void initialiseUI() {
        try {
            lvList = (ListView) findViewById(R.id.lvList);
            imgExpand = (ImageView) findViewById(R.id.imgExpand);
            fargment = (RelativeLayout) findViewById(R.id.fargment);
            relExpand = (RelativeLayout) findViewById(R.id.relExpand);
            tab = (RecyclerView) findViewById(R.id.tab);
            fargment.setVisibility(View.VISIBLE);
            // On first creation googleMap is still null, so the fragment is asked for the map;
            // getMapAsync later calls onMapReady, where the response is parsed and drawn.
            if (googleMap == null) {
                SupportMapFragment mapFragment =
                        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }
            // Creating an object for GPS
            gps = new GPSTracker(mActivity);

            // Getting current GPS location
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                // Stored as text so setDatas can pick where to center the camera. Nothing is
                // written when the position is unavailable.
                PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
                PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));
            } else {
                // Can't get user's current location
                gps.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the tabs are still built when the map or GPS setup threw.
        setTab();
    }


    /**
     * A method to get the response from the previous activity
     */
    public void getIntentData() {
        // A missing extra leaves response null; the JSONArray built from it in setData then fails,
        // the catch there is silent, and the Doctor list stays empty.
        response = getIntent().getStringExtra("response");
    }

    /**
     * This method is used to get the model values from the api response
     *
     * @param eachListObject The JsonObject for hospital locations
     * @return The model class which wrapped all the values
     */
    private ProviderLookupModel getModelValues(JSONObject eachListObject) {
        try {
            // A new instance per call, so entries already added to a list are not overwritten when
            // the shared field is reassigned.
            hospitalLocationsModel = new ProviderLookupModel();
            // A condition for formatting the latitude and longitude to 0 when null is coming
            if (!eachListObject.optString("Latitude").equals("null")) {
                // A missing or non-numeric Latitude or Longitude makes parseDouble throw, which
                // sends the entry to the catch below and drops it.
                hospitalLocationsModel.setmLatitude(Double.parseDouble(eachListObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(eachListObject.optString("Longitude")));
                // latitude and longitude come from GPSTracker in initialiseUI. If they are still
                // null, the server's Distance text is kept instead.
                if (latitude != null && longitude != null) {
                    // Utils.CalculateDistance gets the device position first and the entry
                    // position second. Its result is stored as String.valueOf text, which
                    // compareDistance parses back into a number for sorting.
                    String final_distance = String.valueOf(Utils.CalculateDistance(latitude, longitude,
                            Double.parseDouble(eachListObject.optString("Latitude")), Double.parseDouble(eachListObject.optString("Longitude"))));
                    hospitalLocationsModel.setmDistance(final_distance);
                } else {
                    hospitalLocationsModel.setmDistance(eachListObject.optString("Distance"));
                }
            } else {
                // With JSON null coordinates the marker is placed at 0,0 and the distance text
                // comes from the server's Distance field.
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmDistance(eachListObject.optString("Distance"));
            }
            hospitalLocationsModel.setmHospitalId(eachListObject.optString("HospitalId"));
            // DoctorId is what the map info window later passes on, as the docid extra or the
            // DoctorId extra, when this provider is opened.
            hospitalLocationsModel.setId(eachListObject.optString("DoctorId"));
            hospitalLocationsModel.setmLocationName(eachListObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(eachListObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(eachListObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(eachListObject.optString("Image"));
            hospitalLocationsModel.setmType(eachListObject.optString("Type"));
            hospitalLocationsModel.setmPhoneNumber(eachListObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmWaitingTime(eachListObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(eachListObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(eachListObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(eachListObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(eachListObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(eachListObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(eachListObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(eachListObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(eachListObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(eachListObject.optString("DepartmentName"));
            hospitalLocationsModel.setmDepartmentName(eachListObject.optString("DepartmentName"));
            hospitalLocationsModel.setmFees(eachListObject.optString("Fees"));
            hospitalLocationsModel.setmCurrencyFees(eachListObject.optString("FeesString"));
            hospitalLocationsModel.setmBusinessType(eachListObject.optString("BusinessType"));
            hospitalLocationsModel.setmIsSecondOpinion(eachListObject.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmHospitalName(eachListObject.optString("HospitalName"));
            hospitalLocationsModel.setmImage(eachListObject.optString("HospitalImage"));
            // Read by the info window listener: "6" opens AvailableDoctorActivity, any other value
            // opens MedicalCenterDoctorActivity.
            hospitalLocationsModel.setmAppointmentTypeId(eachListObject.optString("AppointmentTypeId"));

        } catch (Exception e) {
            e.printStackTrace();
            // A partly parsed entry is left out of the list.
            return null;
        }
        return hospitalLocationsModel;
    }

    /**
     * This method is used to set the values which are coming from the api response to the adapter
     */
    public void setDatas() {
        try {
            // Rebuilt on each call, including each return to the Doctor tab, so the sort below
            // leaves hospitalLocationsModelArrayList in response order.
            arraylist = new ArrayList<ProviderLookupModel>();
            // Before setData has run, this list is null; the loop throws at once and the outer
            // catch returns without touching the list view or the map.
            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                ProviderLookupModel hospitalLocationsModel = new ProviderLookupModel(hospitalLocationsModelArrayList.get(i));
                arraylist.add(hospitalLocationsModel);
            }
            Collections.sort(arraylist,
                    new Comparator<ProviderLookupModel>() {
                        @Override
                        public int compare(ProviderLookupModel lhs,
                                           ProviderLookupModel rhs) {
                            // Distances are compared by numeric value through compareDistance.
                            // Every getmDistance() must be non-null or the sort throws, and the
                            // empty catch below then leaves the list and map unset.
                            return compareDistance(lhs.getmDistance(),
                                    rhs.getmDistance());
                        }
                    }
            );
            // The list view shows the sorted copy, so the nearest provider comes first.
            providerlocationAdapter = new ProviderlocationAdapter(mActivity, arraylist);
            lvList.setAdapter(providerlocationAdapter);
            // Markers are built from the unsorted list so that each tag j matches the index the
            // info window listener reads back.
            if (hospitalLocationsModelArrayList != null) {
                for (int j = 0; j < hospitalLocationsModelArrayList.size(); j++) {
                    Bitmap image = null;
                    if (hospitalLocationsModelArrayList.get(j).getmType().equals("Practitioner")) {
                        image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_doctor);
                    } else {
                        image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_doctor);
                    }
                    LatLng latLng = new LatLng(hospitalLocationsModelArrayList.get(j).getmLatitude(), hospitalLocationsModelArrayList.get(j).getmLongitude());
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(latLng);
                    markerOptionsstart.title(hospitalLocationsModelArrayList.get(j).getmLocationName());
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));
                    // setTag(j) links the marker to hospitalLocationsModelArrayList.get(j). The
                    // map must already be ready; with a null map this throws to the outer catch.
                    googleMap.addMarker(markerOptionsstart).setTag(j);
                }
                try {
                    // The own-location pin gets no title and no tag. Errors here are swallowed so
                    // the camera move and click listener below still run.
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
                    LatLng latLng = new LatLng(latitude, longitude);
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(latLng);
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));
                    googleMap.addMarker(markerOptionsstart);
                } catch (Exception e) {

                }

                // These are the coordinates initialiseUI saved when GPS was available. When
                // present, they replace the field defaults before the camera moves.
                String savedLat = PrefernceManager.getaData(mActivity, "providerlatitude");
                String savedLong = PrefernceManager.getaData(mActivity, "providerlongitude");
                CameraUpdate center;

                // Camera choice, always at zoom 18: no saved latitude, or a saved latitude of 0,
                // centers on the first provider. Otherwise value "0" centers on the saved own
                // position and any other value on the first provider. Example: saved "10.65" with
                // value "0" centers on 10.65 and the saved longitude. Every branch that uses the
                // first provider needs a non-empty list.
                if (TextUtils.isEmpty(savedLat)) {
                    center =
                            CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).getmLatitude(),
                                    hospitalLocationsModelArrayList.get(0).getmLongitude()), 18);
                    googleMap.animateCamera(center);
                } else if (Double.parseDouble(savedLat) == 0) {
                    center =
                            CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).getmLatitude(),
                                    hospitalLocationsModelArrayList.get(0).getmLongitude()), 18);
                    googleMap.animateCamera(center);
                } else {
                    // The only place where lat and longt1 are replaced; their field defaults are
                    // never used for the camera.
                    lat = Double.valueOf(savedLat);
                    longt1 = Double.valueOf(savedLong);
                    if(value.equals("0")){
                        center =
                                CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt1), 18);
                        googleMap.animateCamera(center);
                    }else {
                        center =
                                CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).getmLatitude(),
                                        hospitalLocationsModelArrayList.get(0).getmLongitude()), 18);
                        googleMap.animateCamera(center);
                    }
                }

                // A map holds one info window listener, so this replaces any listener a category
                // tab installed, and Doctor taps open provider screens again.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Each provider marker carries its list index as tag. The own-location
                        // marker has none, so a tap on its window leaves pos 0, opening the first
                        // provider.
                        String id = marker.getId().replace("m", "");
                        String locationName = marker.getTitle();
                        int pos = 0;
                        Object tag = marker.getTag();
                        if (tag instanceof Integer) {
                            pos = (Integer) tag;
                        }
                        // Appointment type "6" opens AvailableDoctorActivity with this provider's
                        // DoctorId as docid; every other type opens MedicalCenterDoctorActivity.
                        if (hospitalLocationsModelArrayList.get(pos).getmAppointmentTypeId().equals("6")) {
                            Intent intentValue = new Intent(mActivity, AvailableDoctorActivity.class);
                            // The extras pos "0" and flag "1" are fixed values for the next
                            // screen, not the marker index.
                            intentValue.putExtra("pos", "0");
                            intentValue.putExtra("docid", hospitalLocationsModelArrayList.get(pos).getId());
                            intentValue.putExtra("flag", "1");
                            mActivity.startActivity(intentValue);

                        } else {
                            String header = mActivity.getResources().getString(R.string.providerlookupheader);
                            Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                            // Both puts use the key DoctorId, so the intent ends up carrying
                            // getId(); the hospital id reaches the next screen through the
                            // hospitalid preference instead.
                            intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(pos).getmHospitalId());
                            // These preferences are written before startActivity runs, so they are
                            // in place when the next screen opens; depId is set to empty.
                            PrefernceManager.saveaData(mActivity, "doctorfees",hospitalLocationsModelArrayList.get(pos).getmFees());
                            intent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(pos).getId());
                            PrefernceManager.saveaData(mActivity, "hospitalid",hospitalLocationsModelArrayList.get(pos).getmHospitalId());
                            PrefernceManager.saveaData(mActivity, "countryid", hospitalLocationsModelArrayList.get(pos).getmCountryId());
                            PrefernceManager.saveaData(mActivity, "docid", hospitalLocationsModelArrayList.get(pos).getId());
                            PrefernceManager.saveaData(mActivity, "docName", hospitalLocationsModelArrayList.get(pos).getmLocationName());
                            PrefernceManager.saveaData(mActivity, "docDept", hospitalLocationsModelArrayList.get(pos).getmDepartmentName());
                            PrefernceManager.saveaData(mActivity, "depId", "");
                            PrefernceManager.saveaData(mActivity, "depId", "");
                            PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModelArrayList.get(pos).getmCurrencyFees());
                            intent.putExtra("IsSecondOpinion", hospitalLocationsModelArrayList.get(pos).getmIsSecondOpinion());
                            intent.putExtra("providerHeader", header);
                            mActivity.startActivity(intent);
                        }
                    }
                });
            } else {
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.no_locations_msg));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Compares two distance texts by value. Numeric texts come first; others keep text order.
     */
    private static int compareDistance(String first, String second) {
        // Example: "2.5" against "10" compares 2.5 with 10, so "2.5" sorts first, where plain text
        // order would put "10" first. A text that does not parse, such as "n/a", sorts after every
        // number.
        Double a = parseDistance(first);
        Double b = parseDistance(second);
        if (a != null && b != null) {
            return Double.compare(a, b);
        } else if (a == null && b == null) {
            return first.compareTo(second);
        }
        // Exactly one side parsed here; the numeric one is reported smaller, which moves
        // non-numeric distances to the end of the list.
        return a != null ? -1 : 1;
    }

    /**
     * Returns null for text that Double.valueOf rejects, which lets compareDistance tell numbers
     * from other text. A null argument is not covered, since Double.valueOf(null) throws
     * NullPointerException, not NumberFormatException.
     */
    private static Double parseDistance(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Draws businesstypelist for one category: it clears the map, adds one marker per entry with
     * the category icon and its index as tag, adds the own-location pin, centers on the first
     * entry at zoom 18 and installs the listener that opens HospitalDetailview. type must be one
     * of the four non-Doctor tab names for an icon to be picked.
     */
    public void setMapDatas(String type) {
        // Clearing removes the Doctor markers or the previous category's. It sits outside the try,
        // so a map that is not ready yet throws to setHospitalData, whose catch swallows it.
        googleMap.clear();
        try {
            if (businesstypelist != null) {
                for (int j = 0; j < businesstypelist.size(); j++) {
                    if(type.equals("Pharmacy")){
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_pharmacy);
                    }else if(type.equals("Medical Tourism")){
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_treatment);
                    }else if(type.equals("Laboratories")){
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_lab);
                    }else if(type.equals("Hospital")){
                        image1 = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);
                    }
                    LatLng latLng = new LatLng(businesstypelist.get(j).getmLatitude(), businesstypelist.get(j).getmLongitude());
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(latLng);
                    markerOptionsstart.title(businesstypelist.get(j).getmLocationName());
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image1));
                    googleMap.addMarker(markerOptionsstart).setTag(j);
                }
                try {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
                    LatLng latLng = new LatLng(latitude, longitude);
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(latLng);
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(image));
                    googleMap.addMarker(markerOptionsstart);
                } catch (Exception e) {

                }
                CameraUpdate center;
                // Needs at least one entry; with an empty list get(0) throws, and the outer catch
                // leaves the markers drawn without a camera move or a new click listener.
                center =
                        CameraUpdateFactory.newLatLngZoom(new LatLng(businesstypelist.get(0).getmLatitude(),
                                businesstypelist.get(0).getmLongitude()), 18);
                googleMap.animateCamera(center);

                // Replaces the Doctor listener from setDatas while this category is shown.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        String id = marker.getId().replace("m", "");
                        String locationName = marker.getTitle();
                        int pos = 0;
                        // Each location marker carries its list index as tag.
                        Object tag = marker.getTag();
                        if (tag instanceof Integer) {
                            pos = (Integer) tag;
                        }
                        // The own-location pin has no tag, so a tap on its window opens the first
                        // entry.
                        Double latitude= businesstypelist.get(pos).getmLatitude();
                        Double longitude= businesstypelist.get(pos).getmLongitude();
                        // All details travel as intent extras; only hospitalName is also stored in
                        // preferences.
                        Intent intent = new Intent(mActivity, HospitalDetailview.class);
                        intent.putExtra("id", businesstypelist.get(pos).getmHospitalId());
                        intent.putExtra("hospitalImage", businesstypelist.get(pos).getmHospitalImage());
                        intent.putExtra("hospitalName", businesstypelist.get(pos).getmLocationName());
                        PrefernceManager.saveaData(mActivity, "hospitalName",businesstypelist.get(pos).getmLocationName());
                        intent.putExtra("time", businesstypelist.get(pos).getmWaitingTime());
                        intent.putExtra("dec", businesstypelist.get(pos).getmDescription());
                        intent.putExtra("lat", String.valueOf(latitude));
                        intent.putExtra("longt", String.valueOf(longitude));
                        intent.putExtra("phone", businesstypelist.get(pos).getmPhoneNumber());
                        intent.putExtra("FacebookUrl", businesstypelist.get(pos).getmFacebookUrl());
                        intent.putExtra("TwitterUrl", businesstypelist.get(pos).getmTwitterUrl());
                        System.out.println("03032017 TwitterUrl:::"+businesstypelist.get(pos).getmTwitterUrl());
                        intent.putExtra("GooglePlus", businesstypelist.get(pos).getmGooglePlus());
                        intent.putExtra("Vimeo", businesstypelist.get(pos).getmVimeo());
                        intent.putExtra("Email", businesstypelist.get(pos).getmEmail());
                        intent.putExtra("WebsiteUrl", businesstypelist.get(pos).getmWebsiteUrl());
                        startActivity(intent);
                    }
                });
            } else {
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.no_locations_msg));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super. If the map never became ready, there is nothing to clear.
        if (googleMap != null) {
            googleMap.clear();
        }

    }

    /**
     * Parsing waits for the map because setDatas adds markers and moves the camera. Exceptions
     * from this block are printed, while setData swallows its own.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        try {
            getIntentData();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to parse the response and set the values to the adapter
     */
    public void setData() {
        // Reset before parsing, so a failed parse leaves an empty list rather than an earlier one.
        hospitalLocationsModelArrayList = new ArrayList<ProviderLookupModel>();
        try {
            jsonArray = new JSONArray(response);
            // An empty array skips setDatas, leaving the list view and map as they were.
            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject eachJsonObject = jsonArray.getJSONObject(j);
                    // Entries whose AppointmentTypeId is "2" are left out of the Doctor list.
                    if(!eachJsonObject.optString("AppointmentTypeId").equals("2")){
                        hospitalLocationsModel = getModelValues(eachJsonObject);
                        // getModelValues returns null for an entry it could not parse; that entry
                        // is skipped and the loop goes on with the next one.
                        if (hospitalLocationsModel != null) {
                            hospitalLocationsModelArrayList.add(hospitalLocationsModel);
                        }
                    }
                }
                setDatas();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the horizontal tab strip. The adapter reports clicks to onTabClick and starts with
     * tab 0 selected.
     */
    private void setTab() {
        tablist = new ArrayList<>();
        tablist.add("Doctor");
        tablist.add("Hospital");
        tablist.add("Laboratories");
        tablist.add("Pharmacy");
        tablist.add("Medical Tourism");
        mManagertab = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagertab.setReverseLayout(false);
        tab.setHasFixedSize(true);
        tab.setLayoutManager(mManagertab);
        tablistAdapter = new TablistAdapter(getHospitalDataSet(), mActivity, 1);
        tab.setAdapter(tablistAdapter);
        tablistAdapter.setOnItemClickListener(this);
        tablistAdapter.selected(0);
    }

    /**
     * Wraps each label in UpdateData in tab order, so an adapter position equals the index
     * onTabClick receives.
     */
    private ArrayList<UpdateData> getHospitalDataSet() {
        ArrayList results = new ArrayList<UpdateData>();
        for (int index = 0; index < tablist.size(); index++) {
            UpdateData obj = new UpdateData(tablist.get(index));
            results.add(index, obj);
        }
        return results;
    }

    /**
     * Passes the position on to the adapter's TabchangeMode.
     */
    public void tabMode(int pos) {
        tablistAdapter.TabchangeMode(pos);
    }

    @Override
    public void onTabClick(int pos) {
        tablistAdapter.selected(pos);
        if (flag == 1) {
            fargment.setVisibility(View.GONE);
            lvList.setVisibility(View.VISIBLE);
        } else {
            fargment.setVisibility(View.VISIBLE);
            lvList.setVisibility(View.GONE);
        }
        // Doctor tab: the already parsed response is redrawn with no request, and clearing
        // requestedCategory makes any pending category reply ignore itself.
        if (pos == 0) {
            requestedCategory = null;
            if (googleMap != null) {
                googleMap.clear();
            }
            setDatas();
        } else if (pos == 1) {
            // Each other tab requests its category by the same label shown on the tab.
            getLocationsApiPrfernce("Hospital");
        } else if (pos == 2) {
            getLocationsApiPrfernce("Laboratories");
        } else if (pos == 3) {
            getLocationsApiPrfernce("Pharmacy");
        } else if (pos == 4) {
            getLocationsApiPrfernce("Medical Tourism");
        }
    }

    /**
     * Puts businesstypelist into the list view, then draws it on the map. A failure in either step
     * is swallowed.
     */
    public void setHospitalData(String name) {

        try {
            providerHospitalAdapter = new SpecialityAdapter(mActivity, businesstypelist);
            lvList.setAdapter(providerHospitalAdapter);
            setMapDatas(name);
        } catch (Exception e) {

        }
    }


    public void getLocationsApiPrfernce(final String name) {
        // Emptied before the request is sent; the reply builds its own fresh list.
        businesstypelist = new ArrayList<HospitalLocationsModel>();
        // Recorded before sending, so both callbacks can compare their own category with the
        // latest choice.
        requestedCategory = name;
        try {
         // Spaces become %20, so "Medical Tourism" requests url + "Medical%20Tourism"; all other
         // characters are appended unchanged.
         String categoryUrl=url+""+name.replace(" ","%20");
            InternetManager internetManager = new
                    InternetManager(categoryUrl);
            internetManager.getResponseNoProgressBar(mActivity,
                    new InternetManager.ResponseListener() {
                        @Override
                        public void responseSuccess(String successResponse) {
                            // The response can arrive after another tab has been selected, so
                            // it is ignored unless its category is still the requested one.
                            if (!name.equals(requestedCategory)) {
                                return;
                            }
                            // Replaced again so this reply's entries are not mixed with entries
                            // from an earlier reply.
                            businesstypelist = new ArrayList<HospitalLocationsModel>();
                            try {
                                JSONArray jsonArray = new JSONArray(successResponse);
                                if (jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject eachJsonObject = jsonArray.getJSONObject(j);
                                        // Same filter as the Doctor list: AppointmentTypeId "2"
                                        // entries are skipped.
                                        if(!eachJsonObject.optString("AppointmentTypeId").equals("2")){
                                            HospitalLocationsModel location = getModelValues1(eachJsonObject);
                                            if (location != null) {
                                                businesstypelist.add(location);
                                            }
                                        }
                                    }
                                } else {
                                    // For an empty reply the old list is hidden, the markers are
                                    // cleared and a message is shown; setHospitalData still runs
                                    // below with the empty list.
                                    lvList.setVisibility(View.GONE);
                                    googleMap.clear();
                                    Toast.makeText(mActivity, getResources().getString(R.string.norecords_errormsh), Toast.LENGTH_SHORT).show();
                                }
                                // Reached for both outcomes above: a filled list is shown and
                                // drawn, and an empty one reaches setHospitalData as it is.
                                setHospitalData(name);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // A failure for the selected category hides the previous list and map
                        // and shows a message.
                        @Override
                        public void responseFailure(String failureResponse) {
                            if (!name.equals(requestedCategory)) {
                                return;
                            }
                            lvList.setVisibility(View.GONE);
                            if (googleMap != null) {
                                googleMap.clear();
                            }
                            Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * This method is used to get the model values from the api response
     *
     * @param eachListObject The JsonObject for hospital locations
     * @return The model class which wrapped all the values
     */
    private HospitalLocationsModel getModelValues1(JSONObject eachListObject) {
        // Created before the try, but a parse failure still returns null, so half-filled entries
        // never reach businesstypelist.
        HospitalLocationsModel hospitalLocationsModel1 = new HospitalLocationsModel();
        try {
            // A condition for formatting the latitude and longitude to 0 when null is coming
            if (!eachListObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel1.setmLatitude(Double.parseDouble(eachListObject.optString("Latitude")));
                hospitalLocationsModel1.setmLongitude(Double.parseDouble(eachListObject.optString("Longitude")));
                // Utils.Distance gets the entry position first and the device position second, the
                // reverse of the CalculateDistance call in getModelValues. This needs latitude and
                // longitude set from GPS; otherwise unboxing throws and the entry is dropped in
                // the catch.
                String final_distance = String.valueOf(Utils.Distance(Double.parseDouble(eachListObject.optString("Latitude")), Double.parseDouble(eachListObject.optString("Longitude")), latitude, longitude));
                hospitalLocationsModel1.setmDistance(final_distance);
            } else {
                hospitalLocationsModel1.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel1.setmLongitude(Double.parseDouble("0"));
                // JSON null coordinates are measured from 0,0, whereas getModelValues keeps the
                // server's Distance text in that case.
                String final_distance = String.valueOf(Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude));
                hospitalLocationsModel1.setmDistance(final_distance);
            }
            // These category replies use Id as the key; HospitalDetailview receives it as the "id"
            // extra.
            hospitalLocationsModel1.setmHospitalId(eachListObject.optString("Id"));
            // The label "Individual Practitioner", in any letter case, is shown as "Providers".
            if (eachListObject.optString("LocationName").equalsIgnoreCase("Individual Practitioner")) {
                hospitalLocationsModel1.setmLocationName("Providers");
            } else {
                hospitalLocationsModel1.setmLocationName(eachListObject.optString("LocationName"));
            }
            hospitalLocationsModel1.setmAddress(eachListObject.optString("Address"));
            hospitalLocationsModel1.setmCountryId(eachListObject.optString("CountryId"));
            hospitalLocationsModel1.setmHospitalImage(eachListObject.optString("Image"));
            hospitalLocationsModel1.setmType(eachListObject.optString("Type"));

            hospitalLocationsModel1.setmWaitingTime(eachListObject.optString("WaitingTime"));
            hospitalLocationsModel1.setmPhoneNumber(eachListObject.optString("PhoneNumber"));
            hospitalLocationsModel1.setmDescription(eachListObject.optString("Description"));
            hospitalLocationsModel1.setmFacebookUrl(eachListObject.optString("FacebookUrl"));
            hospitalLocationsModel1.setmTwitterUrl(eachListObject.optString("TwitterUrl"));
            hospitalLocationsModel1.setmGooglePlus(eachListObject.optString("GooglePlus"));
            hospitalLocationsModel1.setmEmail(eachListObject.optString("Email"));
            hospitalLocationsModel1.setmVimeo(eachListObject.optString("Vimeo"));
            hospitalLocationsModel1.setmWebsiteUrl(eachListObject.optString("WebsiteUrl"));
            hospitalLocationsModel1.setmDepartmentName(eachListObject.optString("DepartmentName"));
            hospitalLocationsModel1.setmCountryName(eachListObject.optString("CountryName"));
            hospitalLocationsModel1.setmFees(eachListObject.optString("Fees"));
            hospitalLocationsModel1.setmBusinessId(eachListObject.optString("BusinessTypeId"));
            hospitalLocationsModel1.setmAppointmentTypeId(eachListObject.optString("AppointmentTypeId"));
            // A JSON null BusinessType comes back from optString as the text "null" and is stored
            // as "Others".
            if (!eachListObject.optString("BusinessType").equals("null")) {
                hospitalLocationsModel1.setmBusinessType(eachListObject.optString("BusinessType"));
            } else {
                hospitalLocationsModel1.setmBusinessType("Others");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly parsed entry is left out of the list.
            return null;
        }
        return hospitalLocationsModel1;
    }

    public void setActionBar() {
    }

}
