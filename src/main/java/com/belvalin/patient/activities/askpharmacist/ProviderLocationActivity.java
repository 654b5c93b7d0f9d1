/*
 * Follows a provider's live position on a map. onCreate requests the map asynchronously, reads the
 * device's GPS position, and starts a countdown timer when online. On each tick the timer fetches
 * live locations for the "docid" intent extra, turns the response array into models, and has
 * setDatas centre the camera on the first entry and redraw a single car marker. The timer restarts
 * itself when it finishes, so polling goes on until the header back arrow, the back button or
 * onDestroy cancels it. googleMap is set only in onMapReady; setDatas calls before that throw
 * inside its try block, so no marker appears until the map is ready.
 */
package com.belvalin.patient.activities.askpharmacist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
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
import com.belvalin.patient.models.ProviderLookupModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderLocationActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    /**
     * Gives a 10 × 1000 = 10000 ms cycle with 1000 ms ticks, so about ten location requests per
     * cycle before onFinish restarts it.
     */
    long totalSeconds = 10;
    long intervalSeconds = 1;
    // Polls the provider's live location every second and restarts itself when done
    CountDownTimer timer = new CountDownTimer(totalSeconds * 1000, intervalSeconds * 1000) {
        @Override
        public void onTick(long l) {

            System.out.println("1----------------2");
            if (Utils.checkInternetConnection(mActivity)) {
                // Each tick starts a new request without waiting for the last one, and each
                // response replaces the shared list.
                getLocationsApi();
            } else {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFinish() {
            // Restarts this same timer instance, so polling has no natural end and must be stopped
            // with cancel.
            timer.start();
        }
    };
    private GPSTracker gps;
    private Activity mActivity;
    private GoogleMap googleMap;
    private Button btnEmergency;
    /**
     * Replaced by each response; setDatas reads only index 0.
     */
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    /**
     * Scratch field reused by getModelValues; each call assigns a new instance before filling it.
     */
    private ProviderLookupModel hospitalLocationsModel;
    /**
     * latitude and longitude are set from GPSTracker only when it can get a location; otherwise
     * they stay null.
     */
    private Double latitude, longitude, currentLatitude, currentLongitude;

    MarkerOptions markerOptionsstart;
    RelativeLayout relRibbon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codebluelocations);
        mActivity = this;
        initialiseUI();
        setActionBar();
        if (Utils.checkInternetConnection(mActivity)) {
            // If the device is offline at creation, the timer never starts and no later retry
            // happens.
            timer.start();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    private void initialiseUI() {
        btnEmergency = (Button) findViewById(R.id.btnEmergency);
        relRibbon = (RelativeLayout) findViewById(R.id.relRibbon);
        relRibbon.setVisibility(View.GONE);

        try {
            // Loading map
            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }

            gps = new GPSTracker(mActivity);
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } else {
                gps.showSettingsAlert();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setActionBar() {
        ImageView imgleft, imgright, imgrightnext;
        TextView title;
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        title = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        title.setText(getResources().getString(R.string.provider_track));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the markers if the map has loaded, and stops polling before finishing.
                if (googleMap != null) {
                    googleMap.clear();
                }
                timer.cancel();
                finish();

            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops polling when the user backs out with the hardware key.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancels before destruction, so no tick can fire against a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    public  void getLocationsApi() {
        try {
            // Uses the variant with no progress bar, since this request repeats every second.
            InternetManager manager = new InternetManager("https://api.medshop.example/api/LiveLocation/GetLiveLocation?Id=" + getIntent().getStringExtra("docid"));
            manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    // The list is replaced before parsing, so a parse error leaves it empty or
                    // partial, and setDatas still runs. With an empty list, get(0) throws before
                    // the map is cleared, so the previous marker stays on screen.
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    try {
                        JSONArray reportArray = new JSONArray(result);

                        if (reportArray.length() > 0) {
                            for (int i = 0; i < reportArray.length(); i++) {

                                JSONObject jsonObject = reportArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setDatas();
                }

                @Override
                public void responseFailure(String result) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Parses the "latitude" and "longitude" strings as doubles. A missing key gives "", which
     * throws NumberFormatException; the catch still returns the model. With a valid latitude but
     * no longitude, the model keeps the latitude and the longitude stays at the model's default.
     */
    private ProviderLookupModel getModelValues(JSONObject responceobject) {

        try {
            hospitalLocationsModel = new ProviderLookupModel();
            hospitalLocationsModel.setmLatitude(Double.parseDouble(responceobject.optString("latitude")));
            hospitalLocationsModel.setmLongitude(Double.parseDouble(responceobject.optString("longitude")));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return hospitalLocationsModel;

    }

    /**
     * Markers from earlier ticks are cleared here, so only the latest one is shown.
     */
    public void setDatas() {

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_car);
            LatLng providerLatLng = new LatLng(hospitalLocationsModelArrayList.get(0).getmLatitude(), hospitalLocationsModelArrayList.get(0).getmLongitude());
            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(providerLatLng);
            markerOptionsstart.title("Provider");
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setTrafficEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);

            // The first move centres the map on the provider. The second reuses that new target
            // and adds zoom 17, bearing 30 and tilt 45. Both moves are instant, not animated.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(providerLatLng));
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition
                    (new CameraPosition.Builder().target(googleMap.getCameraPosition().target)
                            .zoom(17)
                            .bearing(30)
                            .tilt(45)
                            .build()));
            googleMap.clear();
            googleMap.addMarker(markerOptionsstart);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {

            // Registered again on every update, replacing the previous listener. It parses the
            // marker id after removing "m", and matches against the "Provider" title set above.
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    String strId = marker.getId().replace("m", "");
                    int nMarkerId = Integer.parseInt(strId);
                    String strMarkerTitle = marker.getTitle();
                    for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                        hospitalLocationsModelArrayList.get(i).getmLocationName().equals(strMarkerTitle);
                    }
                }
            });

        } catch (Exception ex) {
        }
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // The map starts as terrain, and the first successful setDatas switches it to the normal
        // map type.
        googleMap = mMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
    }


}
