/*
 * Shows cached hospital, practitioner and doctor locations as map markers and opens a detail
 * screen when a marker's info window is tapped. Once the map is ready, getLaoctionLacalDB reads
 * every cached location from MedienDB, filters it by a code (0 all, 1 Hospital, 2 Practitioner, 3
 * Doctor) and passes the result to setDatas, which draws one marker per entry plus a pin at the
 * device. When the cache is empty it calls getLocationsApiPrfernce, whose success handler parses
 * the JSON into models through getModelValues, writes them to the cache and calls
 * getLaoctionLacalDB again. The refresh button empties the cache and starts that fetch for
 * hospitals. The database is opened in onCreate and closed in onDestroy, and the device position
 * read in initialiseUI is shared with the parser for distances.
 */
package com.belvalin.patient.activities.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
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
import com.belvalin.patient.activities.specialties.HospitalDetailview;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationsActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants, OnMapReadyCallback {
    /**
     * Same object as this; used as the Context for toasts, intents, GPS and the DB.
     */
    private Activity mActivity;
    private static final LatLng ABU_DHABI = new LatLng(24.48887,54.35274);
    // Google Map
    private GoogleMap googleMap;
    private MapFragment mapFragment;

    MapView mapView;
    Dialog pDialog;

    /**
     * Scratch slot that getModelValues fills. Each call replaces it with a new model, so entries
     * already added to a list are not overwritten by the next parse.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * The first list holds what the markers show after filtering, and marker tags index into it.
     * The second holds the models parsed from the latest API response before they are cached.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList, hospitalLocationsModelArrayList1;

    /**
     * Created in initialiseUI and read again by setDatas for the device pin.
     */
    public GPSTracker gps;
    /**
     * Device position from initialiseUI, or null when GPS gave none. getModelValues uses it for
     * distances and setDatas uses it to centre the camera, then overwrites it with a new reading.
     */
    private Double latitude;
    private Double longitude;
    private int count;
    byte[] data;
    Marker TP;
    ArrayList<Bitmap> bitmapsArray;
    ImageView imgRefersh;
    ArrayList<String> bitmapsList;
    MarkerOptions markerOptionsstart;
    private LatLng PORTOFSPAIN = new LatLng(10.6549, -61.50193);
    int flag = 1;
    /**
     * Every read and write of the location cache goes through this handle, which lives from
     * onCreate to onDestroy.
     */
    MedienDB db;
    int position;
    int pos;
    /**
     * Set when an empty filter result has already caused one cache wipe and refetch, so a second
     * empty result does not start another. Any filter that yields entries resets it.
     */
    private boolean filterRefetched;
    private Double lat = 8.571;
    private Double longt1 = -76.8663;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The DB is opened before initialiseUI, because both the map callback and the refresh
        // button started there use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);
        mActivity = this;

        db = new MedienDB(mActivity);
        db.open();

        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Sets the title, requests the map, reads the device position and wires the refresh button.
     * The outer catch swallows any exception, so a missing view leaves every later step in here
     * undone.
     */
    private void initialiseUI() {
        try {
            TextView titleTxtView = (TextView) findViewById(R.id.custom_header_title_text);
            titleTxtView.setText(getResources().getString(R.string.more_locations));

            imgRefersh = (ImageView) findViewById(R.id.imgRefersh);

            // Loading map
            if (googleMap == null) {
                // Coming from onCreate, googleMap is still unassigned, so the map is always
                // requested here. onMapReady later stores it and loads the locations.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }

            // If location is unavailable, latitude and longitude stay null, which makes
            // getModelValues skip distances and setDatas skip the camera move.
            gps = new GPSTracker(mActivity);
            // check if GPS enabled
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

            } else {
                gps.showSettingsAlert();
            }

            try {
                imgRefersh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            if (Utils.checkInternetConnection(mActivity)) {
                                // Emptying the cache first makes the fetched list replace the old
                                // rows instead of adding to them. The button stays hidden until
                                // setDatas or a failed request shows it again.
                                db.clearMap();
                                imgRefersh.setVisibility(View.GONE);
                                // Filter code 1 keeps only entries whose type is Hospital when the
                                // result is redrawn.
                                getLocationsApiPrfernce("Hospital", "1");


                            } else {
                                // Offline: nothing is cleared or fetched, and the button stays
                                // visible.
                                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {

        }
    }


    /**
     * Fetches the location list and caches every entry in the local DB. It then redraws the map
     * from that cache, filtered by vaules. An empty array only shows a toast and leaves the cache
     * as it was. A failure response shows the refresh button again, so the user can retry.
     */
    public void getLocationsApiPrfernce(final String Type, final String vaules) {
        System.out.println("06092016 API call");
        try {
            // Type goes into the query; on the path from onMapReady it is an empty string. The
            // other query values are fixed, and the language suffix from PrefernceManager is
            // appended as it is.
            new InternetManager("https://api.clinic-service.example/api/Settings/HospitalList"
                    + "?AppointmentType=33&Type=" + Type + "&count=" + "0&status=false" + PrefernceManager.getLanguageAPI(mActivity)
            ).getResponse(mActivity,
                    new InternetManager.ResponseListener() {

                        @Override
                        public void responseSuccess(String result) {
                            // A new list per response, so entries from an earlier fetch are not
                            // carried over.
                            hospitalLocationsModelArrayList1 = new ArrayList<HospitalLocationsModel>();
                            try {

                                JSONArray jsonArray = new JSONArray(result);

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // getModelValues never returns null here. After a parse
                                        // error it returns the partly filled model, and that model
                                        // is still cached below.
                                        hospitalLocationsModelArrayList1.add(getModelValues(jsonObject));
                                    }
                                    System.out.println("06092016 hospitalLocationsModelArrayList1 size::" + hospitalLocationsModelArrayList1.size());
                                    // Cache the fetched locations in the local DB
                                    for (int i = 0; i < hospitalLocationsModelArrayList1.size(); i++) {
                                        // These locals shadow the device-position fields for the
                                        // rest of the loop body. Coordinates are stored as text,
                                        // with 0 as the default.
                                        String latitude = "0";
                                        String longtitude = "0";
                                        if (!hospitalLocationsModelArrayList1.get(i).getmLatitude().toString().equals("null")) {
                                            latitude = hospitalLocationsModelArrayList1.get(i).getmLatitude().toString();
                                            longtitude = hospitalLocationsModelArrayList1.get(i).getmLongitude().toString();
                                        }
                                        // Rows are inserted one at a time, so an exception partway
                                        // through leaves the earlier rows cached and skips the
                                        // redraw below.
                                        db.insertLocation(latitude, longtitude,
                                                hospitalLocationsModelArrayList1.get(i).getmHospitalId(),
                                                hospitalLocationsModelArrayList1.get(i).getmLocationName(),
                                                hospitalLocationsModelArrayList1.get(i).getmAddress(),
                                                hospitalLocationsModelArrayList1.get(i).getmCountryId(),
                                                hospitalLocationsModelArrayList1.get(i).getmHospitalImage(),
                                                hospitalLocationsModelArrayList1.get(i).getmType(),
                                                hospitalLocationsModelArrayList1.get(i).getmWaitingTime(),
                                                hospitalLocationsModelArrayList1.get(i).getmPhoneNumber(),
                                                hospitalLocationsModelArrayList1.get(i).getmDescription(),
                                                hospitalLocationsModelArrayList1.get(i).getmFacebookUrl(),
                                                hospitalLocationsModelArrayList1.get(i).getmTwitterUrl(),
                                                hospitalLocationsModelArrayList1.get(i).getmGooglePlus(),
                                                hospitalLocationsModelArrayList1.get(i).getmEmail(),
                                                hospitalLocationsModelArrayList1.get(i).getmVimeo(),
                                                hospitalLocationsModelArrayList1.get(i).getmWebsiteUrl(),
                                                hospitalLocationsModelArrayList1.get(i).getmDepartmentName(),
                                                hospitalLocationsModelArrayList1.get(i).getmFees(),
                                                String.valueOf(hospitalLocationsModelArrayList1.get(i).getmDistance()),
                                                hospitalLocationsModelArrayList1.get(i).getmCountryName(),
                                                hospitalLocationsModelArrayList1.get(i).getmFeesString(),
                                                hospitalLocationsModelArrayList1.get(i).getmBusinessId(),
                                                hospitalLocationsModelArrayList1.get(i).getmBusinessType());
                                    }
                                    // Redraws from the cache rather than from the parsed list, so
                                    // the filter in vaules is applied in one place.
                                    getLaoctionLacalDB(vaules, Type);
                                } else {
                                    // The refresh button keeps its current visibility here.
                                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void responseFailure(String failureMessage) {
                            imgRefersh.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so the quality argument 0 does not lower the
     * image quality.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);

        return outputStream.toByteArray();
    }

    /**
     * Builds one model from a JSON object; the device position must already be set for a distance
     * to be stored. A missing key gives an empty string. For Latitude, "" is not "null", so
     * Double.parseDouble("") throws and the catch returns the model with only the fields set
     * before that point: no id, name or type.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();

            // org.json's optString turns a JSON null into the text "null". That case falls back to
            // coordinates 0,0, and the distance is then measured from 0,0 to the device. Without a
            // device position no distance is set.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                // Longitude is parsed on its own. A Latitude with a number but a Longitude of null
                // text throws here, after the latitude is already set.
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                if (latitude != null && longitude != null) {
                    // The location goes first and the device second; the unit is whatever
                    // Utils.Distance returns.
                    Double distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                    hospitalLocationsModel.setmDistance(distance);
                }
            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                if (latitude != null && longitude != null) {
                    Double distance = Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude);
                    hospitalLocationsModel.setmDistance(distance);
                }
            }


            // The remaining fields are plain optString copies. A JSON null becomes the text "null"
            // and an absent key becomes an empty string.
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));

            // The match ignores case. Only this one name is renamed, and the marker title and the
            // detail screen show the new name.
            if (jsonObject.optString("LocationName").equalsIgnoreCase("Individual Practitioner")) {
                hospitalLocationsModel.setmLocationName("Providers");
            } else {
                hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            }
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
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
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(jsonObject.optString("FeesString"));
            hospitalLocationsModel.setmBusinessId(jsonObject.optString("BusinessTypeId"));
            hospitalLocationsModel.setmBusinessType(jsonObject.optString("BusinessType"));

        } catch (Exception e) {
            System.out.println(e.toString() + "1612018");
            e.printStackTrace();

        }
        return hospitalLocationsModel;
    }


    /**
     * Draws a marker for each entry of the filtered list, centres the camera, installs the info
     * window handler and adds a pin at the device. It does not clear the map; getLaoctionLacalDB
     * does that before calling here. Two calls in a row would stack duplicate markers.
     */
    public void setDatas() {
        // Shown first, so the refresh button comes back after every redraw, including one for an
        // empty filter result.
        imgRefersh.setVisibility(View.VISIBLE);
        try {
            if (hospitalLocationsModelArrayList != null) {

                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                    Bitmap markerIcon = null;

                    // The type picks the icon. Hospital and Practitioner each have one, and any
                    // other type, Doctor or an empty string included, gets the doctor icon.
                    if (hospitalLocationsModelArrayList.get(i).getmType().equals("Hospital"))
                        markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);
                    else if (hospitalLocationsModelArrayList.get(i).getmType().equals("Practitioner"))
                        markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pr_practitioner);
                    else
                        markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pr_doctor);

                    // Entries cached without a position were stored as 0,0 and are drawn there.
                    LatLng markerPosition = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(),
                            hospitalLocationsModelArrayList.get(i).getmLongitude());
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(markerPosition);
                    // The marker's tag, its list index, links it back to its entry for the info
                    // window handler.
                    markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());

                    hospitalLocationsModelArrayList.get(i).getmWaitingTime().equals("null");

                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));

                    // Tag i must match the index in hospitalLocationsModelArrayList. The handler
                    // reads the list again at tap time, so replacing the list without a redraw
                    // would point tags at other entries.
                    googleMap.addMarker(markerOptionsstart).setTag(i);

                }
                try {
                    // Zoom level 8 on the position read in initialiseUI, if there was one. The GPS
                    // position is read again only afterwards, for the device pin.
                    if (latitude != null && longitude != null) {
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 8);
                        googleMap.animateCamera(center);
                    }

                    // Set again on every redraw; the newest listener replaces the previous one.
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker arg0) {
                            // The tag is the tapped entry's list index. Without one, entry 0 is used.
                            int position = 0;
                            if (arg0.getTag() instanceof Integer) {
                                position = (Integer) arg0.getTag();
                            }

                            // Practitioner and Doctor entries both open the provider screen with
                            // the entry id as DoctorId. Every other type, Hospital included, opens
                            // the hospital detail screen.
                            if (hospitalLocationsModelArrayList.get(position).getmType().equals("Practitioner")) {
                                String providerHeader = getResources().getString(R.string.more_locations);
                                System.out.println("26082016" + " Id:" + hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                Intent bIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                                bIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                bIntent.putExtra("providerHeader", providerHeader);
                                startActivity(bIntent);
                            } else if (hospitalLocationsModelArrayList.get(position).getmType().equals("Doctor")) {
                                String providerHeader = getResources().getString(R.string.more_locations);
                                System.out.println("26082016" + " Id:" + hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                Intent bIntent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                                bIntent.putExtra("DoctorId", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                bIntent.putExtra("providerHeader", providerHeader);
                                startActivity(bIntent);
                            } else {

                                // The coordinates are sent as text through String.valueOf, so a
                                // null coordinate would arrive as the text null.
                                Double lat = hospitalLocationsModelArrayList.get(position).getmLatitude();
                                Double lgt = hospitalLocationsModelArrayList.get(position).getmLongitude();
                                Intent hintent = new Intent(mActivity, HospitalDetailview.class);
                                hintent.putExtra("id", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                                hintent.putExtra("hospitalImage", hospitalLocationsModelArrayList.get(position).getmHospitalImage());
                                hintent.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                                hintent.putExtra("time", hospitalLocationsModelArrayList.get(position).getmWaitingTime());
                                hintent.putExtra("dec", hospitalLocationsModelArrayList.get(position).getmDescription());
                                hintent.putExtra("lat", String.valueOf(lat));
                                hintent.putExtra("longt", String.valueOf(lgt));
                                hintent.putExtra("phone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
                                hintent.putExtra("FacebookUrl", hospitalLocationsModelArrayList.get(position).getmFacebookUrl());
                                hintent.putExtra("TwitterUrl", hospitalLocationsModelArrayList.get(position).getmTwitterUrl());
                                hintent.putExtra("GooglePlus", hospitalLocationsModelArrayList.get(position).getmGooglePlus());
                                hintent.putExtra("Vimeo", hospitalLocationsModelArrayList.get(position).getmVimeo());
                                hintent.putExtra("Email", hospitalLocationsModelArrayList.get(position).getmEmail());
                                hintent.putExtra("WebsiteUrl", hospitalLocationsModelArrayList.get(position).getmWebsiteUrl());
                                startActivity(hintent);
                            }

                        }

                    });
                } catch (Exception e) {
                }
                try {
                    // Reads a fresh position for the device pin. This also overwrites the shared
                    // fields that getModelValues uses on the next parse.
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    System.out.println("1942016::" + latitude + longitude);


                    // This pin gets no tag or title, unlike the location markers.
                    Bitmap markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
                    LatLng markerPosition = new LatLng(latitude, longitude);
                    markerOptionsstart = new MarkerOptions();
                    markerOptionsstart.position(markerPosition);
                    markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
                    googleMap.addMarker(markerOptionsstart);
                } catch (Exception e) {
                }
            } else {
                // Reached only when the list was never built; an empty list instead draws no
                // markers and still adds the device pin.
                Utils.showtoast(mActivity,
                        mActivity.getResources().getString(R.string.no_locations_msg));
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs once the map requested in initialiseUI exists. From here on setDatas has a map to draw
     * on.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);


        try {
            // Filter code 0 shows every cached entry. If the cache is empty, the fetch from here
            // sends an empty Type.
            getLaoctionLacalDB("0", "");
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Reads the whole cache and keeps the entries that match vaules: 0 keeps all, 1 Hospital, 2
     * Practitioner, 3 Doctor, and any other code keeps none. An empty cache starts a fetch when
     * online and returns without drawing; the fetch's success handler calls back here. Type is
     * only passed through to that fetch.
     */
    public void getLaoctionLacalDB(final String vaules, final String Type) {

        try {

            // Always a new list, so marker tags from setDatas index into this filtered result.
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            List<HospitalLocationsModel> hospitalLocationsModels = db.getLocation("");
            if (hospitalLocationsModels.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsApiPrfernce(Type, vaules);


                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            } else {


                // Example: a cache of 5 hospitals and 2 doctors with vaules 3 leaves 2 entries, so
                // setDatas draws 2 markers and the device pin.
                for (HospitalLocationsModel model : hospitalLocationsModels) {
                    if (vaules.equals("1")) {
                        if (model.getmType().equals("Hospital")) {
                            hospitalLocationsModelArrayList.add(model);
                        }

                        // The map is cleared inside the loop, once per cached entry and before any
                        // marker is drawn, so the net effect is one clear. An unknown code never
                        // clears it.
                        googleMap.clear();
                    } else if (vaules.equals("2")) {
                        if (model.getmType().equals("Practitioner")) {
                            hospitalLocationsModelArrayList.add(model);
                        }
                        googleMap.clear();
                    } else if (vaules.equals("3")) {
                        if (model.getmType().equals("Doctor")) {
                            hospitalLocationsModelArrayList.add(model);
                        }

                        googleMap.clear();
                    } else if (vaules.equals("0")) {
                        hospitalLocationsModelArrayList.add(model);
                        googleMap.clear();
                    }
                }
                System.out.print("19092016" + " " + hospitalLocationsModelArrayList.size() + "Values");

                // A filter that matches nothing in a non-empty cache clears the cache and triggers
                // one new fetch. setDatas still runs on the empty list right after.
                if (hospitalLocationsModelArrayList.isEmpty()) {
                    if (!filterRefetched) {
                        filterRefetched = true;
                        db.clearMap();
                        getLocationsApiPrfernce(Type, vaules);
                    }
                } else {
                    // Any filter that yields entries re-arms the one-time refetch.
                    filterRefetched = false;
                }
                // Also runs while a refetch is pending, so the map shows the device pin and no
                // location markers until the response redraws it.
                setDatas();
            }

        } catch (Exception e) {

            // Exceptions are only logged. Nothing is drawn and the refresh button keeps its state.
            System.out.println(e.toString() + "1612018");
            e.printStackTrace();
            String errorLog = e.toString();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // googleMap stays null if the map never became ready, hence the check.
        if (googleMap != null) {
            googleMap.clear();
        }
    }


    public void setActionBar() {


    }
}
