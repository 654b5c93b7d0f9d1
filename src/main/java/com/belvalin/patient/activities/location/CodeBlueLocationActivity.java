/*
 * Shows nearby hospitals on a map and sends a code blue alert from it. onCreate lays out the
 * screen, reads a one-time GPS position and requests the map. onMapReady stores the map and starts
 * the hospital fetch, whose response getModelValues parses into a shared list that setDatas draws.
 * Marker tags are indexes into that list, so the list and the markers must be rebuilt together.
 * The Emergency button confirms in a dialog, refreshes the position and distances, picks the
 * nearest hospital with getNearestHospital and posts the alert.
 */
package com.belvalin.patient.activities.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Code blue map: shows the hospitals around the patient so one can be picked to alert. A marker's
 * info window opens CodeBlueDetailActivity for that hospital, and the Emergency button sends a code
 * blue alert with the patient's position to the nearest hospital.
 */
public class CodeBlueLocationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    private Activity mActivity;
    /**
     * Null until onMapReady; the only shown call to getLocationsApi is in onMapReady, so the fetch
     * that leads to setDatas starts only after this is set.
     */
    private GoogleMap googleMap;
    /**
     * Kept after initialiseUI so the alert dialog can take a fresh fix; it stays null if its
     * constructor throws, which the dialog checks before use.
     */
    private GPSTracker gps;
    private Button btnEmergency;
    private RelativeLayout relRibbon;
    /**
     * Replaced with a new list on each hospital response and null before the first one; the marker
     * tags set in setDatas are indexes into the current list.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * Overwritten by every getModelValues call; the list holds each returned instance, so its
     * entries stay distinct objects.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * The device position, read once in initialiseUI. It stays 0.0 when no fix is available, and
     * is then sent as "0.0" with the alert.
     */
    private double currentLatitude, currentLongitude;
    /**
     * Reassigned to a new MarkerOptions for every marker in setDatas, so one pin's options never
     * carry over to the next.
     */
    MarkerOptions markerOptionsstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codebluelocations);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        btnEmergency = (Button) findViewById(R.id.btnEmergency);
        relRibbon = (RelativeLayout) findViewById(R.id.relRibbon);
        relRibbon.setVisibility(View.VISIBLE);

        // The map request, the GPS read and its settings prompt share one try, so a failure skips
        // the later steps in the block; the button listener below is outside it and is attached
        // either way.
        try {
            // Loading map. The hospitals are fetched from onMapReady, because the markers need the
            // map instance.
            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }

            gps = new GPSTracker(mActivity);
            if (gps.canGetLocation()) {
                currentLatitude = gps.getLatitude();
                currentLongitude = gps.getLongitude();
            } else {
                // Without a position both coordinates keep 0.0, which setDatas treats as no fix.
                gps.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the confirmation dialog, so an offline user gets
                // the error toast instead of the dialog.
                if (Utils.checkInternetConnection(mActivity)) {
                    codeblueAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void setActionBar() {
        ImageView imgleft, imgright, imgrightnext;
        TextView title;
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        title = (TextView) findViewById(R.id.header_title);

        title.setText(getResources().getString(R.string.hospital));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // The back arrow is mirrored for Arabic.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * Fetches the hospital list and draws it. An empty array shows the no-locations toast.
     */
    public void getLocationsApi() {
        try {
            InternetManager manager = new InternetManager("https://api.hospital-portal.example/api/Settings/HospitalList?Type=Hospital&count=0&status=false"
                    + PrefernceManager.getLanguageAPI(mActivity));
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    // A fresh list per response, so entries from an earlier response never mix in
                    // and the tag indexes restart at 0.
                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // A non-empty array whose entries all lack coordinates still reaches
                        // setDatas with an empty list, which clears the map and draws at most the
                        // device pin; only an empty array shows the toast.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Entries without coordinates cannot be placed on the map.
                                if (!jsonObject.optString("Latitude").equals("null")
                                        && !jsonObject.optString("Latitude").equals("")) {
                                    hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                                }
                            }
                            setDatas();
                        } else {
                            Utils.showtoast(mActivity, getResources().getString(R.string.no_locations_msg));
                        }
                    } catch (Exception e) {
                        // A malformed response is only logged; setDatas is not reached, so the map
                        // keeps what it showed before.
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureMessage) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds one hospital from a JSON entry, with its distance in miles from the device.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        hospitalLocationsModel = new HospitalLocationsModel();
        try {
            double lat = Double.parseDouble(jsonObject.optString("Latitude"));
            // If Longitude does not parse, the exception comes before any setter runs, so the
            // model is returned with none of these values set.
            double lng = Double.parseDouble(jsonObject.optString("Longitude"));
            hospitalLocationsModel.setmLatitude(lat);
            hospitalLocationsModel.setmLongitude(lng);
            // Distance is measured from the position read at start, or from 0.0, 0.0 without a
            // fix; codeblueAPI recomputes it when it gets a new fix.
            hospitalLocationsModel.setmDistance(Utils.Distance(lat, lng, currentLatitude, currentLongitude));
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitalLocationsModel;
    }

    /**
     * One hospital pin per entry (tagged with its index, which the info-window handler reads),
     * the device pin, and the camera on the device, or on the nearest hospital without a fix.
     */
    public void setDatas() {
        try {
            // Clearing first removes earlier pins, so every remaining tag matches an index of the
            // current list.
            googleMap.clear();
            // Decoded once and shared by every hospital pin.
            Bitmap hospitalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);
            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                LatLng position = new LatLng(hospitalLocationsModelArrayList.get(i).getmLatitude(),
                        hospitalLocationsModelArrayList.get(i).getmLongitude());
                markerOptionsstart = new MarkerOptions();
                markerOptionsstart.position(position);
                markerOptionsstart.title(hospitalLocationsModelArrayList.get(i).getmLocationName());
                markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(hospitalIcon));
                // The tag is the list index that onInfoWindowClick reads back; the device pin
                // added below gets no tag.
                googleMap.addMarker(markerOptionsstart).setTag(i);
            }

            CameraUpdate center;
            // A fix exactly at 0.0, 0.0 counts as none. For example, with no fix and hospitals at
            // distances 4.0 and 2.5, the camera centres on the second at zoom 10.
            if (currentLatitude != 0.0 || currentLongitude != 0.0) {
                Bitmap pin = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
                LatLng me = new LatLng(currentLatitude, currentLongitude);
                markerOptionsstart = new MarkerOptions();
                markerOptionsstart.position(me);
                markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(pin));
                googleMap.addMarker(markerOptionsstart);
                center = CameraUpdateFactory.newLatLngZoom(me, 10);
            } else if (!hospitalLocationsModelArrayList.isEmpty()) {
                HospitalLocationsModel nearest = getNearestHospital();
                center = CameraUpdateFactory.newLatLngZoom(new LatLng(nearest.getmLatitude(), nearest.getmLongitude()), 10);
            } else {
                // No fix and no hospitals: the camera stays where it is.
                center = null;
            }
            if (center != null) {
                googleMap.animateCamera(center);
            }

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // The untagged device pin opens nothing.
                    if (marker.getTag() instanceof Integer) {
                        int i = (Integer) marker.getTag();
                        Intent intent = new Intent(mActivity, CodeBlueDetailActivity.class);
                        // The list is read at click time; because setDatas clears the map before
                        // tagging, the tapped index belongs to the list currently held.
                        intent.putExtra("hospitalId", hospitalLocationsModelArrayList.get(i).getmHospitalId());
                        intent.putExtra("hospitalName", hospitalLocationsModelArrayList.get(i).getmLocationName());
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // A failure here, such as googleMap still being null, is only logged and leaves the
            // map as drawn so far.
            e.printStackTrace();
        }
    }

    /**
     * The hospital with the smallest distance from the device, or null when none is loaded.
     */
    private HospitalLocationsModel getNearestHospital() {
        HospitalLocationsModel nearest = null;
        if (hospitalLocationsModelArrayList != null) {
            for (HospitalLocationsModel model : hospitalLocationsModelArrayList) {
                // Strict less-than keeps the first of equal distances: with 3.2, 1.5 and 1.5 the
                // second entry wins.
                if (nearest == null || model.getmDistance() < nearest.getmDistance()) {
                    nearest = model;
                }
            }
        }
        return nearest;
    }

    /**
     * Sends the code blue alert after the user confirms. The nearest loaded hospital is named in
     * the alert; with no hospital loaded the alert goes out with the position only.
     */
    public void codeblueAPI() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle(getResources().getString(R.string.emergency_alert));
        mBuilder.setMessage(getResources().getString(R.string.emergency_alertmsg));
        mBuilder.setNegativeButton(getResources().getString(R.string.emergency_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.setPositiveButton(getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A fresh fix is taken when there is one; otherwise the position read at start is
                // sent.
                if (gps != null && gps.canGetLocation()) {
                    currentLatitude = gps.getLatitude();
                    currentLongitude = gps.getLongitude();
                    if (hospitalLocationsModelArrayList != null) {
                        for (HospitalLocationsModel model : hospitalLocationsModelArrayList) {
                            model.setmDistance(Utils.Distance(model.getmLatitude(), model.getmLongitude(), currentLatitude, currentLongitude));
                        }
                    }
                }
                HospitalLocationsModel nearest = getNearestHospital();
                // Empty id when no list has arrived yet or the list is empty.
                String hospitalId = nearest == null ? "" : nearest.getmHospitalId();
                InternetManager internetManager = new InternetManager("https://api.hospital-portal.example/api/EmergencyAlert/CodeblueAlert?PatientRecordId=");
                String[] key = {"PatientRecordId", "lat", "lng", "HospitalId"};
                // Each value pairs with the key at the same index, so the two arrays must change
                // together.
                String[] value = {PrefernceManager.getSignUpUserId(mActivity), String.valueOf(currentLatitude),
                        String.valueOf(currentLongitude), hospitalId};
                internetManager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        try {
                            JSONObject jsonObjectResult = new JSONObject(result);
                            String mMessage = jsonObjectResult.optString("Message");
                            // Only an exact "Success" shows the localized confirmation; any other
                            // message, including the empty one optString returns when the key is
                            // missing, is shown as the server sent it.
                            if (mMessage.equals("Success")) {
                                Toast.makeText(mActivity, getResources().getString(R.string.emergency_text), Toast.LENGTH_LONG).show();
                            } else {
                                Utils.showtoast(mActivity, mMessage);
                            }
                        } catch (Exception e) {
                            // A body that is not a JSON object shows nothing to the user; the
                            // exception is only printed.
                            System.out.println("Exception:" + e);
                        }
                    }

                    @Override
                    public void responseFailure(String failureMsg) {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        mBuilder.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the fetch starts so setDatas has a map to draw on.
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // Nothing in this class retries the fetch, so without a connection here the map shows no
        // hospitals until onMapReady runs again.
        if (Utils.checkInternetConnection(mActivity)) {
            getLocationsApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
