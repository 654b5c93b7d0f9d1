package com.belvalin.patient.activities.specialties;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.location.DirectionsJSONParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Marks the user's position and the hospital on a terrain map, then requests a route from the
 * Google Directions API and draws it in red.
 */
public class HospitalLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Activity mActivity;
    private GoogleMap googleMap;
    private Double latitude;
    private Double longitude;
    private String hospitalName;
    private GPSTracker gps;
    private Double currentLatitude, currentLongitude;
    MarkerOptions markerOptionsstart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitallocation);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }
    private void initialiseUI(){
        // Must run first. Double.valueOf throws on a missing or non-numeric lat/longt extra, which
        // ends onCreate.
        getIntentData();
        gps = new GPSTracker(mActivity);
        TextView custom_header_title_text = (TextView)findViewById(R.id.custom_header_title_text);
        custom_header_title_text.setText(getResources().getString(R.string.locations));
        // The field is still null here on creation, so all map work waits for onMapReady.
        if (googleMap == null) {
            SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            fragment.getMapAsync(this);
        }
        gps = new GPSTracker(mActivity);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            currentLatitude=gps.getLatitude();
            currentLongitude=gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }
    public void getIntentData() {
        String latString = getIntent().getStringExtra("lat");
        String longtString = getIntent().getStringExtra("longt");
        hospitalName = getIntent().getStringExtra("hospitalName");
        latitude = Double.valueOf(latString);
        longitude = Double.valueOf(longtString);
    }
    /**
     * Called only from onMapReady, so googleMap is set. The user's position is read again here and
     * used as the route origin.
     */
    public void setDatas(){
        try {
            currentLatitude=gps.getLatitude();
            currentLongitude=gps.getLongitude();
            Bitmap pinIcon = BitmapFactory.decodeResource(getResources(), R.drawable.defaultmappin);
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);
            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(latLng);
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(pinIcon));
            // A failure while placing the user's marker is caught, so the hospital marker below is
            // still added.
            googleMap.addMarker(markerOptionsstart);
        }catch (Exception E){
            E.printStackTrace();
        }

        // Zoom 12, centred on the user, not on the hospital.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 12);
        googleMap.animateCamera(cameraUpdate);
        Bitmap hospitalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);
        LatLng latLng = new LatLng(latitude,longitude);
        markerOptionsstart = new MarkerOptions();
        markerOptionsstart.position(latLng);
        markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(hospitalIcon));
        googleMap.addMarker(markerOptionsstart);
        // Getting URL to the Google Directions API
        String url = getDirectionsUrl(new LatLng(currentLatitude, currentLongitude),new LatLng(latitude,longitude));
        System.out.println("06052015 url:" + url);
        DownloadTask downloadTask = new DownloadTask();
        // Start downloading json data from Google Directions API
        downloadTask.execute(url);
    }
    /**
     * Example: origin (12.5, 77.1) and destination (12.9, 77.6) give
     * ".../directions/json?origin=12.5,77.1&destination=12.9,77.6&sensor=false".
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest){

        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;


        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;


        return url;
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Stays "" when opening or reading fails, because those exceptions are caught and logged below.
        // Only an IOException from close in finally escapes.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                // Lines are joined without separators; JSON parsing does not need them.
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("Exception while downloading url", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Void, String>{

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            // On any failure data stays "", and the parser below then yields null routes.
            try{
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Parsing runs on a second background task, so the UI thread only does the drawing.
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }

    /** A class to parse the Google Directions JSON into routes */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> >{

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                // An empty or non-JSON string throws here; the exception is caught and routes
                // stays null.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();
            // null means the download or the parse failed; nothing is drawn.
            if (result == null) {
                return;
            }
            System.out.println("06052015 onPostExecute:" + result.size());
            // Traversing through all the routes
            if(result.size()>0) {
                // Every route is built, but lineOptions is replaced on each pass, so only the last
                // route reaches the map. For example, with 2 routes only the second is drawn.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // Each point map must hold "lat" and "lng" as decimal text, or parseDouble
                        // throws.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    // Width is in screen pixels.
                    lineOptions.width(10);
                    lineOptions.color(Color.RED);
                }

                // Drawing the polyline of the last route in the Google Map
                    googleMap.addPolyline(lineOptions);

            }
        }
    }

    public void setActionBar() {

    }
    /**
     * Entry point for all map drawing; it runs once the fragment from initialiseUI has a map
     * ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        setDatas();

    }


}
