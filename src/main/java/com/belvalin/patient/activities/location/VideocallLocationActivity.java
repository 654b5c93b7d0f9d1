package com.belvalin.patient.activities.location;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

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
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;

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
 * 
 * This class shows the user's position, a given destination and the route between them on a map
 */
public class VideocallLocationActivity extends AppCompatActivity implements APIConstants,
		JsonTagConstants, OnMapReadyCallback {

	/**
	 * Stays null until onMapReady assigns it; setDatas dereferences it, so setDatas must only run
	 * from onMapReady or later.
	 */
	private GoogleMap googleMap;
	MarkerOptions markerOptionsstart;
	private GPSTracker gps;
	private Double latitude, longitude, currentlatitude, currentlongitude;
	private Activity mActivity;

	/**
	 * initialiseUI only requests the map and reads GPS. Markers and the route are added later,
	 * from onMapReady.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolocations);
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	/**
	 * The map is requested only while googleMap is null, and it arrives through onMapReady. The
	 * GPSTracker created here is read again in setDatas.
	 */
	private void initialiseUI() {
		try {
			// Loading map
			if (googleMap == null) {

				((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMapAsync(this);

			}
			// setDatas reads from gps, so it must be assigned here or setDatas fails on a null
			// tracker.
			gps = new GPSTracker(mActivity);

			// check if GPS enabled
			if (gps.canGetLocation()) {

				// Skipped when location is unavailable, which leaves both values null. setDatas
				// then overwrites them from gps anyway.
				currentlatitude = gps.getLatitude();
				currentlongitude = gps.getLongitude();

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
	 * Two separate try blocks, so a failure placing the user's marker does not prevent the
	 * destination marker. The route request still needs non-null current coordinates.
	 */
	public void setDatas() {

		try {
			// Reads the position again at map-ready time rather than relying on the values from
			// initialiseUI.
			currentlatitude = gps.getLatitude();
			currentlongitude = gps.getLongitude();
			Bitmap mapIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.defaultmappin);

			LatLng current = new LatLng(currentlatitude, currentlongitude);

			markerOptionsstart = new MarkerOptions();
			markerOptionsstart.position(current);
			markerOptionsstart.icon(BitmapDescriptorFactory
					.fromBitmap(mapIcon));
			googleMap.addMarker(markerOptionsstart);

			// we create camera target position to navigate the camera on the
			// given loc
			LatLng location = new LatLng(currentlatitude,
					currentlongitude);

			// move the camera to the given loc
			CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(location,
					12);

			googleMap.animateCamera(camera);

		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			// The "lat" and "lon" extras are strings. If one is missing, parseDouble throws
			// NullPointerException; if it is not numeric, it throws NumberFormatException. Either
			// is caught, and no destination or route is shown.
			latitude = Double.parseDouble(getIntent().getStringExtra("lat"));
			longitude = Double.parseDouble(getIntent().getStringExtra("lon"));
			
			Bitmap mapIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.pr_hospital);

			LatLng destination = new LatLng(latitude, longitude);

			markerOptionsstart = new MarkerOptions();
			markerOptionsstart.position(destination);
			markerOptionsstart.icon(BitmapDescriptorFactory
					.fromBitmap(mapIcon));
			googleMap.addMarker(markerOptionsstart);
			// Unboxing a null current coordinate throws here. The destination marker is already
			// placed, but no route is requested.
			String url = getDirectionsUrl(new LatLng(currentlatitude,currentlongitude),
					new LatLng(latitude, longitude));
			
			System.out.println("06052015 url:"+url);

			// An AsyncTask runs only once, so each call builds a new one.
			DownloadTask downloadTask = new DownloadTask();

			// Start downloading json data from Google Directions API
			downloadTask.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the Google Directions request. Doubles print with a '.' separator in every locale;
	 * for example (10.5, 76.2) to (10.6, 76.3) gives
	 * "...json?origin=10.5,76.2&destination=10.6,76.3&sensor=false".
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
	     return "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;
	}  
	
	@Override
	public void onMapReady(GoogleMap map) {
		// setDatas runs only after the map is assigned here.
		googleMap=map;
		googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		setDatas();
	}
	
	/**
	 * Reads the whole response body. Lines are joined without separators, which is harmless for
	 * JSON. data is set only after a complete read, so an error inside the try returns "".
	 */
	private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
                URL url = new URL(strUrl);
     
                // Creating an http connection to communcate with url 
                urlConnection = (HttpURLConnection) url.openConnection();
     
                // Connecting to url 
                urlConnection.connect();
     
                // Reading data from url 
                iStream = urlConnection.getInputStream();
     
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
     
                StringBuffer sb  = new StringBuffer();
     
                String line = "";
                while( ( line = br.readLine())  != null){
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
                    
                    // Only url[0] is used. A failure is logged and "" is returned, and the parser
                    // then rejects it.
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
                    // Parsing always follows, even for an empty result.
                    super.onPostExecute(result);                   
                    ParserTask parserTask = new ParserTask();
                          
                    // Invokes the thread for parsing the JSON data
                    parserTask.execute(result);                    
            }     
    }
	
	private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> > {

        // Parsing the data in non-ui thread    
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
                 
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
                   
            try{
                    // An empty or non-JSON string throws here, and routes stays null.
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
        	// Stays null only when there are no routes, which the size check below guards.
        	PolylineOptions lineOptions = null;
        	MarkerOptions markerOptions = new MarkerOptions();
        	
        	// Parsing failed, e.g. when the download returned nothing
        	if (result == null) {
        		return;
        	}
        	System.out.println("06052015 onPostExecute:"+result.size());
            if(result.size()>0){
	            // Traversing through all the routes
	            for(int i=0;i<result.size();i++){
	            	ArrayList<LatLng> points = new ArrayList<LatLng>();
                    // A fresh PolylineOptions is created for every route, so earlier routes are
                    // discarded.
                    lineOptions = new PolylineOptions();
                       
                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);
                       
                    // Fetching all the points in i-th route
                    for(int j=0;j<path.size();j++){
                            HashMap<String,String> point = path.get(j);
                               
                            // Each point map must hold parseable "lat" and "lng" strings. This
                            // loop runs on the UI thread with no try/catch.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                               
                            points.add(position);
                    }
                       
                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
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

}
