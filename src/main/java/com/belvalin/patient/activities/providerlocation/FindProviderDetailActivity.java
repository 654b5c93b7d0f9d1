/*
 * Work starts once the map is ready. onCreate asks SupportMapFragment for the map and reads the
 * device position through GPSTracker. onMapReady then reads the intent's "response" text, parses
 * each element into a ProviderLookupModel and calls setDatas. setDatas needs the map, the parsed
 * list and the device position, so it only runs from that path. The parsed list is shared by the
 * markers and the info-window handler, which index into it by marker tag, while the list view
 * shows a sorted copy; the chosen provider's ids, fees and names go to the next screen through
 * PrefernceManager and intent extras.
 */
package com.belvalin.patient.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.adapters.ProviderlocationAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProviderLookupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows providers from the JSON array passed in the intent, both as a list ordered by their
 * distance and as map markers. Tapping a marker's info window opens
 * MedicalCenterDoctorActivity for that provider.
 */
public class FindProviderDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback{
    String header;
    private ListView lvList;
    private Activity mActivity;
    private ArrayList<String> tagsArray ;
    private String response;
    private ProviderlocationAdapter providerlocationAdapter;
    /**
     * Providers in parse order, shared by setDatas and the info-window handler; index i here
     * matches the marker tagged i.
     */
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    private ProviderLookupModel hospitalLocationsModel;
    private GoogleMap googleMap;
    public GPSTracker gps;
    MarkerOptions markerOptionsstart;
    private Double latitude;
    private Double longitude;
    private ScrollView scrollView;
    RelativeLayout expandableLayout1;
    ImageView imgExpand;
    int flag = 1;
    /**
     * These are starting values only; setDatas replaces both with the saved device position before
     * reading them.
     */
    private Double lat =  10.6918;
    private  Double longt1 =  61.2225;
    MedienDB db;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerlookup);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /**
     * Method to initiaise XML params
     */
    private void initialiseUI() {
        try {
            lvList = (ListView) findViewById(R.id.lvList);
            imgExpand = (ImageView) findViewById(R.id.imgExpand);
            expandableLayout1 = (RelativeLayout) findViewById(R.id.expandableLayout2);
            // googleMap is still null on first creation, so the map is requested here and
            // onMapReady continues the setup.
            if (googleMap == null) {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            }
            gps = new GPSTracker(mActivity);
            //check if GPS enabled
            if (gps.canGetLocation()) {
                // These fields feed the distance calculation in getModelValues and stay null when
                // GPS has no location. The saved copies are what setDatas later uses to center the
                // camera, so without GPS any values saved on an earlier run are used.
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                //Save lat long in preferencemanager
                PrefernceManager.saveaData(mActivity,"providerlatitude",String.valueOf(latitude));
                PrefernceManager.saveaData(mActivity,"providerlongitude",String.valueOf(longitude));
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method gets data through intent
     */
    public void getIntentData() {
        // The "response" extra is expected to be JSON array text, which setData parses.
        response = getIntent().getStringExtra("response");
    }

    /**
     * @param jsonObject
     * @return Setting model values from JsonObject
     */
    private ProviderLookupModel getModelValues(JSONObject jsonObject) {
        // Any exception stops filling this model, and null is returned so the entry is left out
        // of the list.
        try {
            // A new model is made on each call, so this field only ever refers to the latest
            // entry.
            hospitalLocationsModel = new ProviderLookupModel();
            // A latitude that reads as the text "null", which is how a JSON null comes through
            // optString, places the provider at 0,0 and keeps the server's Distance. A missing or
            // non-numeric latitude or longitude makes parseDouble throw instead.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                // Uses the device position read in initialiseUI. Those fields stay null when GPS
                // could not give a location, and the server's Distance is kept instead.
                if (latitude != null && longitude != null) {
                    // The distance from the device to this provider is worked out on the client
                    // and stored as text, which toNumber parses again for sorting.
                    Double distance_calculted = Utils.CalculateDistance(latitude,longitude,Double.parseDouble(jsonObject.optString("Latitude")),Double.parseDouble(jsonObject.optString("Longitude")));
                    hospitalLocationsModel.setmDistance(String.valueOf(distance_calculted));
                } else {
                    hospitalLocationsModel.setmDistance(jsonObject.optString("Distance"));
                }
            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmDistance(jsonObject.optString("Distance"));
            }
            // The remaining fields are copied as text; optString gives an empty string for a
            // missing key, so an absent field never sets null here.
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("HospitalId"));
            hospitalLocationsModel.setId(jsonObject.optString("DoctorId"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmWaitingTime(jsonObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jsonObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(jsonObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmCurrencyFees(jsonObject.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(jsonObject.optString("IsSecondOpinion"));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return hospitalLocationsModel;
    }

    /**
     * Set data to Arraylist
     */
    public void setDatas() {
        try {

            ArrayList<ProviderLookupModel> data_list = new ArrayList<>();
            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                // Sorting a separate list keeps hospitalLocationsModelArrayList in parse order,
                // which the marker tags below rely on.
                data_list.add(new ProviderLookupModel(hospitalLocationsModelArrayList.get(i)));
            }
            //sorting arraylist with comparator
            Collections.sort(data_list, new Comparator<ProviderLookupModel>() {
                @Override
                public int compare(ProviderLookupModel lhs, ProviderLookupModel rhs) {
                    // Sorts ascending by distance, with non-numeric text last; distances "3.2",
                    // "abc" and "1.5" give rows in the order 1.5, 3.2, abc.
                    return Double.compare(toNumber(lhs.getmDistance()), toNumber(rhs.getmDistance()));
                }
            });
           //setting adapter
            providerlocationAdapter = new ProviderlocationAdapter(mActivity, data_list);
            lvList.setAdapter(providerlocationAdapter);
            //Display all the locations in google map
            if (hospitalLocationsModelArrayList != null) {
                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                    Bitmap bitmap;
                    // Practitioner entries get the practitioner pin, and every other type gets the
                    // doctor pin.
                    if(hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner")){
                        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.pr_practitioner);
                    }
                    else {
                        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.pr_doctor);
                    }
                    // Providers whose latitude read as "null" are drawn at 0,0, the coordinates
                    // getModelValues gave them.
                    LatLng coordinates = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(), hospitalLocationsModelArrayList.get(i).getmLongitude());
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(coordinates);
                    markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());
                    markerOptionsstart.icon(BitmapDescriptorFactory
                            .fromBitmap(bitmap));
                    // The tag is an index into hospitalLocationsModelArrayList, not into the
                    // sorted list shown in the list view, and the info-window handler reads it
                    // back.
                    googleMap.addMarker(markerOptionsstart).setTag(i);
                }
                // Adds an untagged pin at the device position; any failure here is ignored, so the
                // provider markers stay even when this pin cannot be placed.
                try {
                    // The device position is read from GPSTracker again here, replacing the values
                    // used for the distances.
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    Bitmap bitmap;
                    bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.defaultmappin);
                    LatLng coordinates = new LatLng(latitude, longitude);
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(coordinates);
                    markerOptionsstart.icon(BitmapDescriptorFactory
                            .fromBitmap(bitmap));
                    googleMap.addMarker(markerOptionsstart);
                }catch (Exception e){

                }
                String savedLat = PrefernceManager.getaData(mActivity,"providerlatitude");
                String savedLong = PrefernceManager.getaData(mActivity,"providerlongitude");
                // An empty or missing saved value becomes 0, which sends the camera to the first
                // parsed provider instead of the saved device position.
                lat = TextUtils.isEmpty(savedLat) ? 0 : Double.valueOf(savedLat);
                longt1 = TextUtils.isEmpty(savedLong) ? 0 : Double.valueOf(savedLong);
                 // Set current location
                if(lat == 0){
                    //set next possible lat long
                    CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude()), 2);
                    googleMap.animateCamera(yourLocation);
                }
                else if(TextUtils.isEmpty(savedLat)){
                    //set next possible lat long
                    CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(hospitalLocationsModelArrayList.get(0).getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude()), 2);
                    googleMap.animateCamera(yourLocation);
                }

                else{
                    // Every branch zooms the camera to level 2, whether it centers on a provider
                    // or on the saved position.
                    CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt1), 2);
                    googleMap.animateCamera(yourLocation);

                }
               //Move to next screen on click of marker
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        String id = marker.getId().replace("m", "");
                        String markerName_Info = marker.getTitle();
                        int k = 0;

                        // Markers are matched back by the list index stored as their tag. If
                        // there is no tag, as with the untitled current-location pin, k stays 0
                        // and the first location is opened.
                        Object tag = marker.getTag();
                        if (tag instanceof Integer) {
                            k = (Integer) tag;
                        }
                        //Redirecting values to another screen
                        String header = mActivity.getResources().getString(R.string.providerlookupheader);
                        Intent in = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                        // An extra with the same key replaces the earlier one, so the DoctorId
                        // that reaches MedicalCenterDoctorActivity is the model's id set below;
                        // the hospital id travels through the hospitalid preference.
                        in.putExtra("DoctorId", hospitalLocationsModelArrayList.get(k).getmHospitalId());
                        // These preferences carry the chosen provider's fees, ids, name and
                        // department to the next screens, and depId is reset to an empty string.
                        PrefernceManager.saveaData(mActivity,"doctorfees",hospitalLocationsModelArrayList.get(k).getmFees());
                        in.putExtra("DoctorId", hospitalLocationsModelArrayList.get(k).getId());
                        PrefernceManager.saveaData(mActivity,"hospitalid",hospitalLocationsModelArrayList.get(k).getmHospitalId());
                        PrefernceManager.saveaData(mActivity,"countryid",hospitalLocationsModelArrayList.get(k).getmCountryId());
                        PrefernceManager.saveaData(mActivity,"docid",hospitalLocationsModelArrayList.get(k).getId());
                        PrefernceManager.saveaData(mActivity,"docName",hospitalLocationsModelArrayList.get(k).getmLocationName());
                        PrefernceManager.saveaData(mActivity,"docDept",hospitalLocationsModelArrayList.get(k).getmDepartmentName());
                        PrefernceManager.saveaData(mActivity,"depId","");
                        PrefernceManager.saveaData(mActivity,"depId","");
                        PrefernceManager.saveaData(mActivity,"feesstring",hospitalLocationsModelArrayList.get(k).getmCurrencyFees());
                        in.putExtra("IsSecondOpinion",hospitalLocationsModelArrayList.get(k).getmIsSecondOpinion());
                        in.putExtra("providerHeader", header);
                        // Extras and preferences are all set before startActivity so the new
                        // screen can read them when it starts.
                        startActivity(in);
                    }
                });
            } else {
                Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.no_locations_msg));
            }

        } catch (Exception e) {
        }

    }

    /**
     * A distance text as a number; text that is not a number sorts last.
     */
    private static double toNumber(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    public void setActionBar() {
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Markers are cleared after the default back handling.
        super.onBackPressed();
        if (googleMap != null) {
            googleMap.clear();
        }
    }
    @Override
    public void onMapReady(GoogleMap googlemap) {
        googleMap = googlemap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        try {
            // The intent is read only now, once the map exists, because setDatas adds markers and
            // moves the camera on googleMap; an exception in either step is logged and leaves the
            // map empty.
            getIntentData();
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method contains data of Arraylist
     */
    public void setData() {
        // Each call builds a new list, and the list view, marker tags and info-window handler then
        // refer to the list from the latest call.
        hospitalLocationsModelArrayList = new ArrayList<ProviderLookupModel>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            // An empty array leaves the list empty and setDatas is not called, so no rows or
            // markers are shown; a response that cannot be parsed is dropped by the catch below.
            if (jsonArray.length() > 0) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(k);
                    // Entries that getModelValues could not read come back null and are skipped,
                    // so list indexes count only the kept entries.
                    ProviderLookupModel model = getModelValues(jsonObject);
                    if (model != null) {
                        hospitalLocationsModelArrayList.add(model);
                    }
                }
                setDatas();
            } }
        catch (Exception e) {
        }
    }

}
