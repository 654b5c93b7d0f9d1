/*
 * Shows the providers found near the device for the chosen tags and radius, both as a list and as
 * map markers. initialiseUI asks for the map asynchronously and reads the GPS position into the
 * fields and preferences. onMapReady then keeps the map and, when online, starts getLookupApi.
 * Each reply object becomes a ProviderLookupModel through getModelValues. setDatas fills the list
 * from a sorted copy and places markers from the unsorted list, each tagged with its model.
 * Because the lookup starts only from onMapReady, googleMap is always set by the time setDatas
 * draws.
 */
package com.belvalin.patient.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.adapters.ProviderlocationAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProviderLookupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results of a provider lookup by doctor tags and radius ("tags" and "distance" extras from
 * ProviderTagActivity): the providers as a list ordered by distance and as map markers. A row or a
 * marker's info window opens the provider.
 */
public class ProviderlocationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    private Activity mActivity;
    private ListView lvList;
    private RelativeLayout fargment, relExpand;
    private ImageView imgExpand;
    private ProviderlocationAdapter providerlocationAdapter;
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    /**
     * Scratch field that getModelValues replaces with a new model on each call.
     */
    private ProviderLookupModel hospitalLocationsModel;
    private GoogleMap googleMap;
    public GPSTracker gps;
    /**
     * Reused for every marker that setDatas adds, including the device pin.
     */
    MarkerOptions markerOptionsstart;
    /**
     * The device position, or null when GPS gave no fix.
     */
    private Double latitude, longitude;
    private ArrayList<String> tagsArray;
    private String distance;
    /**
     * 1 while the map is shown above the list, 0 while the list fills the screen.
     */
    int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providerlookup);
        mActivity = this;
        tagsArray = getIntent().getStringArrayListExtra("tags");
        distance = getIntent().getStringExtra("distance");
        // Without a "tags" extra the list is empty, and the lookup then sends an empty tag filter.
        if (tagsArray == null) {
            tagsArray = new ArrayList<String>();
        }
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lvList = (ListView) findViewById(R.id.lvList);
        fargment = (RelativeLayout) findViewById(R.id.fargment);
        relExpand = (RelativeLayout) findViewById(R.id.relExpand);
        imgExpand = (ImageView) findViewById(R.id.imgExpand);
        // Any exception in this block, including from finding the map fragment, skips the rest of
        // it, the GPS reading included.
        try {
            // The lookup runs from onMapReady, because the markers need the map instance.
            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }
            gps = new GPSTracker(mActivity);
            // Without a fix the settings prompt is shown and latitude and longitude stay null,
            // which setDatas and getModelValues check for.
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                // The position is stored as text, which getLookupApi reads back for the query.
                PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
                PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));
            } else {
                gps.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "Providers" bar folds the map away so the list fills the screen, and back again.
        relExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips flag and the map's visibility together, turning the arrow 90
                // degrees while the map is hidden.
                if (flag == 1) {
                    flag = 0;
                    fargment.setVisibility(View.GONE);
                    imgExpand.setRotation(90);
                } else {
                    flag = 1;
                    fargment.setVisibility(View.VISIBLE);
                    imgExpand.setRotation(0);
                }
            }
        });
    }

    public void setActionBar() {
    }

    /**
     * Looks the providers up again with the tags and radius ProviderTagActivity chose, around the
     * position saved in preferences.
     */
    public void getLookupApi() {
        try {
            // ArrayList.toString gives "[3, 7, 12]"; stripping the brackets and all whitespace
            // leaves "3,7,12". An empty list gives "".
            String tagIds = tagsArray.toString().replace("[", "").replace("]", "").replaceAll("\\s+", "");
            // The position in the query is read back from preferences rather than from the
            // latitude and longitude fields.
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Doctor/LookUp?distance=" + distance
                    + "&lat=" + PrefernceManager.getaData(mActivity, "providerlatitude")
                    + "&lng=" + PrefernceManager.getaData(mActivity, "providerlongitude")
                    + "&tagIds=" + tagIds);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    // Each reply starts a new list, replacing any earlier results.
                    hospitalLocationsModelArrayList = new ArrayList<ProviderLookupModel>();
                    try {
                        // A reply that is not a JSON array, or that fails part way, keeps the
                        // providers added so far. Only an empty result shows the no-provider
                        // message.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProviderLookupModel model = getModelValues(jsonArray.getJSONObject(i));
                            if (model != null) {
                                hospitalLocationsModelArrayList.add(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hospitalLocationsModelArrayList.isEmpty()) {
                        Toast.makeText(mActivity, getResources().getString(R.string.provider_mdg), Toast.LENGTH_LONG).show();
                    } else {
                        setDatas();
                    }
                }

                @Override
                public void responseFailure(String failureMsg) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * One provider from the lookup reply. Without coordinates it sits at 0,0 and keeps the server's
     * Distance text; otherwise the distance is computed from the device in miles.
     */
    private ProviderLookupModel getModelValues(JSONObject jsonObject) {
        hospitalLocationsModel = new ProviderLookupModel();
        try {
            // org.json's optString gives "" for a missing key and "null" for a JSON null. Both
            // count as no coordinates.
            if (!jsonObject.optString("Latitude").equals("null") && !jsonObject.optString("Latitude").equals("")) {
                double lat = Double.parseDouble(jsonObject.optString("Latitude"));
                // A Latitude present with a Longitude that is not a number throws here. The catch
                // then returns null, and the provider is dropped.
                double lng = Double.parseDouble(jsonObject.optString("Longitude"));
                hospitalLocationsModel.setmLatitude(lat);
                hospitalLocationsModel.setmLongitude(lng);
                if (latitude != null && longitude != null) {
                    hospitalLocationsModel.setmDistance(String.valueOf(Utils.CalculateDistance(latitude, longitude, lat, lng)));
                } else {
                    hospitalLocationsModel.setmDistance(jsonObject.optString("Distance"));
                }
            } else {
                hospitalLocationsModel.setmLatitude(0);
                hospitalLocationsModel.setmLongitude(0);
                hospitalLocationsModel.setmDistance(jsonObject.optString("Distance"));
            }
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("HospitalId"));
            hospitalLocationsModel.setId(jsonObject.optString("DoctorId"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmWaitingTime(jsonObject.optString("WaitingTime"));
            hospitalLocationsModel.setmDescription(jsonObject.optString("Description"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmCurrencyFees(jsonObject.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(jsonObject.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
        } catch (Exception e) {
            e.printStackTrace();
            // A partly parsed provider is left out of the list.
            return null;
        }
        return hospitalLocationsModel;
    }

    /**
     * Fills the list (nearest first) and draws a marker per provider plus the device pin.
     */
    public void setDatas() {
        try {
            ArrayList<ProviderLookupModel> dataList = new ArrayList<ProviderLookupModel>();
            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                // The list shows copies made with ProviderLookupModel's copy constructor. Sorting
                // reorders only dataList, while the markers below come from the unsorted list and
                // carry its objects as tags.
                dataList.add(new ProviderLookupModel(hospitalLocationsModelArrayList.get(i)));
            }
            Collections.sort(dataList, new Comparator<ProviderLookupModel>() {
                @Override
                public int compare(ProviderLookupModel lhs, ProviderLookupModel rhs) {
                    // Distances compare as numbers. For example, "2.5" sorts before "10", and a
                    // non-numeric "n/a" becomes Double.MAX_VALUE and goes after both.
                    return Double.compare(toNumber(lhs.getmDistance()), toNumber(rhs.getmDistance()));
                }
            });
            providerlocationAdapter = new ProviderlocationAdapter(mActivity, dataList);
            lvList.setAdapter(providerlocationAdapter);

            // Clears the markers from any earlier reply before drawing this one.
            googleMap.clear();
            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                Bitmap bitmap;
                // Only the exact type "Practitioner" gets the practitioner icon; every other type
                // gets the doctor icon.
                if (hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_practitioner);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_doctor);
                }
                LatLng coordinates = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(),
                        hospitalLocationsModelArrayList.get(i).getmLongitude());
                markerOptionsstart = new MarkerOptions();
                markerOptionsstart.position(coordinates);
                markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());
                markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                Marker providerMarker = googleMap.addMarker(markerOptionsstart);
                if (providerMarker != null) {
                    // The model set as the tag is what the info-window listener reads to open the
                    // provider.
                    providerMarker.setTag(hospitalLocationsModelArrayList.get(i));
                }
            }

            CameraUpdate center;
            // With a device position, the camera centres on it at zoom 10. Otherwise it centres on
            // the nearest provider. dataList is never empty here, because setDatas runs only when
            // the results are non-empty.
            if (latitude != null && longitude != null) {
                Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
                LatLng me = new LatLng(latitude, longitude);
                markerOptionsstart = new MarkerOptions();
                markerOptionsstart.position(me);
                markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(pin));
                googleMap.addMarker(markerOptionsstart);
                center = CameraUpdateFactory.newLatLngZoom(me, 10);
            } else {
                center = CameraUpdateFactory.newLatLngZoom(new LatLng(dataList.get(0).getmLatitude(),
                        dataList.get(0).getmLongitude()), 10);
            }
            googleMap.animateCamera(center);

            // Set again on each setDatas call, replacing the previous listener.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Object tag = marker.getTag();
                    // The device pin carries no provider and opens nothing.
                    if (tag instanceof ProviderLookupModel) {
                        openProvider((ProviderLookupModel) tag);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instant-consult doctors (appointment type "6") open AvailableDoctorActivity; the others open
     * the provider profile, with the same preference values the list rows save.
     */
    private void openProvider(ProviderLookupModel model) {
        if (model.getmAppointmentTypeId().equals("6")) {
            Intent intent = new Intent(mActivity, AvailableDoctorActivity.class);
            intent.putExtra("pos", "0");
            intent.putExtra("docid", model.getId());
            intent.putExtra("flag", "1");
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
            intent.putExtra("DoctorId", model.getId());
            // The chosen provider's fee, hospital, country, id, name, department and fee text are
            // written to preferences before the profile opens. The department id is cleared to "".
            PrefernceManager.saveaData(mActivity, "doctorfees", model.getmFees());
            PrefernceManager.saveaData(mActivity, "hospitalid", model.getmHospitalId());
            PrefernceManager.saveaData(mActivity, "countryid", model.getmCountryId());
            PrefernceManager.saveaData(mActivity, "docid", model.getId());
            PrefernceManager.saveaData(mActivity, "docName", model.getmLocationName());
            PrefernceManager.saveaData(mActivity, "docDept", model.getmDepartmentName());
            PrefernceManager.saveaData(mActivity, "depId", "");
            PrefernceManager.saveaData(mActivity, "feesstring", model.getmCurrencyFees());
            // The second-opinion flag and the screen header go as intent extras, not preferences.
            intent.putExtra("IsSecondOpinion", model.getmIsSecondOpinion());
            intent.putExtra("providerHeader", getResources().getString(R.string.providerlookupheader));
            startActivity(intent);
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // Offline, only a message is shown and the lookup does not run, so the list and map stay
        // empty.
        if (Utils.checkInternetConnection(mActivity)) {
            getLookupApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
