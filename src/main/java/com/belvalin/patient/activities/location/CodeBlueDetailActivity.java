/*
 * Shows one hospital's details, fetching its record from a JSON API by the id passed in the
 * launching intent and filling the header image, description, map marker and two dial buttons. The
 * map and the network response arrive asynchronously in either order, and the shared
 * markerOptionsstart and googleMap fields let whichever comes second place the marker. Parsed data
 * lives at index 0 of abtHospModelArrayList, which setDatas and the button listeners read.
 * codeblueAPI asks for confirmation, then posts the signed-up patient id, current GPS coordinates
 * and hospital id as an emergency alert.
 */
package com.belvalin.patient.activities.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AboutHospitalModel;
import com.belvalin.patient.models.MedicalServiceModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the map callback in initialiseUI, so the map fragment calls onMapReady on
 * this instance.
 */
public class CodeBlueDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    private Activity mActivity;
    private ImageView ivHospital;
    ImageView iv_weblik;
    private TextView txtDesc;
    private Button btnGetConnect,btnContact;
    /**
     * Replaced on each successful response and holding exactly one model at index 0; setDatas and
     * both click listeners read only that index, so they depend on a response having been parsed
     * first.
     */
    ArrayList<AboutHospitalModel> abtHospModelArrayList;
    /**
     * Set by getModelValues, then replaced with an empty model inside setDatas; displayed values
     * are read from the list, not from this field.
     */
    AboutHospitalModel abtHospModel;
    ProgressBar progessBar;
    ArrayList<MedicalServiceModel> medicalServiceModelArrayList;
    ArrayList<Bitmap> bitmapsArray;
    static int iconwidth1 ;
    static int iconhei1;
    static int iconwidth2;
    static int iconhei2;
    static int left;
    static int top;
    private String mHospitalId, mHospitalName;
    ArrayList<String> LocationList;
    /**
     * Built in setDatas and null until a response has been parsed, which onMapReady checks before
     * adding a marker.
     */
    MarkerOptions markerOptionsstart;
    private GoogleMap googleMap;
    private GridLayout gridlocs;
    /**
     * Keep the double default of 0.0 until GPSTracker reports a location, and are overwritten only
     * then, so a later alert without a fix sends the previous coordinates or 0.0.
     */
    private double currentLatitude,currentLongitude;
    private GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codebluedetail);
        mActivity = this;
        // getExtras() must return a bundle with hospitalId and hospitalName strings; with no
        // extras this call throws before the layout is filled.
        mHospitalId = getIntent().getExtras().getString("hospitalId");
        mHospitalName =getIntent().getExtras().getString("hospitalName");
        // Must follow the two reads above, since initialiseUI builds the request URL and header
        // title from mHospitalId and mHospitalName.
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        gridlocs = findViewById(R.id.locgridView);
        ivHospital = findViewById(R.id.imageheader);
        progessBar = findViewById(R.id.progressBar);
        txtDesc = findViewById(R.id.txtAbtHospDesc);
        btnGetConnect = findViewById(R.id.btn_getconnect);
        btnContact = findViewById(R.id.btn_contact);

        // The map arrives asynchronously, and googleMap is only set in onMapReady. Until then,
        // setDatas skips the map, and onMapReady places the stored marker instead.
        if (googleMap==null) {
            // Assumes the layout holds a SupportMapFragment with id relMap; getMapAsync later
            // calls onMapReady on the main thread.
            SupportMapFragment fm = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.relMap);
            fm.getMapAsync(this);
        }
        TextView txtTitle = findViewById(R.id.custom_header_title_text);
        txtTitle.setText(mHospitalName);
        // Without a connection only a toast appears and no request is made, so the description,
        // marker and button listeners are never set.
        if (Utils.checkInternetConnection(mActivity)) {
            getHospitalApi();
        } else
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
    }

    private void getHospitalApi() {
        // The id is concatenated as is, and whatever getLanguageAPI returns is appended directly
        // after it with no separator added here.
        String url = "https://api.hospital-portal.example/api/Settings/HospitalDetails?HospitalId="+mHospitalId+ PrefernceManager.getLanguageAPI(mActivity);
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:"+result);
                try {
                    // The response must be a JSON array and only its first object is used; an
                    // empty array, a parse error or an exception thrown by setDatas before its own
                    // try block all end in the error toast below.
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    abtHospModelArrayList = new ArrayList<AboutHospitalModel>();
                    abtHospModelArrayList.add(getModelValues(jsonObject));
                    setDatas();
                } catch (Exception e) {
                    Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));
            }
        });
    }

    /**
     * optString gives "" for a missing key and the text "null" for a JSON null, which is why
     * setDatas compares description and phone against "null".
     */
    private AboutHospitalModel getModelValues(JSONObject jsonObject) throws JSONException {
        abtHospModel = new AboutHospitalModel();
        System.out.println("getModelValues:"+jsonObject);
        abtHospModel.setId(jsonObject.optString("AboutHospitalId"));
        abtHospModel.setmDescription(jsonObject.optString("Description"));
        abtHospModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        abtHospModel.setmLatitude(jsonObject.optString("Latitude"));
        abtHospModel.setmLongitude(jsonObject.optString("Longitude"));
        // Unlike the optString fields, getJSONArray throws if HospitalLocations is missing or not
        // an array, failing the whole parse; the list goes into the LocationList field rather than
        // the model.
        getLocationValues(jsonObject.getJSONArray("HospitalLocations"));
        abtHospModel.setmImage(jsonObject.optString("Image"));
        abtHospModel.setmEmail(jsonObject.optString("Email"));
        abtHospModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
        abtHospModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
        abtHospModel.setmVimeo(jsonObject.optString("Vimeo"));
        abtHospModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
        abtHospModel.setmAddress(jsonObject.optString("Address"));
        abtHospModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));

        return abtHospModel;
    }


    /**
     * Rebuilds LocationList on each call; if reading an element throws, the loop stops silently
     * and keeps the entries read so far.
     */
    private ArrayList<String> getLocationValues(JSONArray jsonarray) {
        LocationList = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                String location = jsonarray.getString(i);
                System.out.println("jsonArray:"+location);
                LocationList.add(location);
            }
        } catch (Exception e) {
        }
        return LocationList;
    }

    private void setDatas() {
        // The model's Image value is a path appended to the web host base, not a full URL.
        String imageUrl= "https://web.hospital-portal.example/"+abtHospModelArrayList.get(0).getmImage();
        Utils.setImageFromUrl(mActivity,imageUrl,ivHospital,progessBar);
        System.out.println("192015Exception");
        // Unlike btnGetConnect, this listener dials whatever number is stored, including "" or
        // "null".
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = abtHospModelArrayList.get(0).getmPhoneNumber();
                // Formats the number, then maps keypad letters to digits (for example "ABC"
                // becomes "222"); ACTION_DIAL only opens the dialer prefilled, so no call
                // permission is needed.
                String formattedNumber = PhoneNumberUtils.formatNumber(number);
                String phone = PhoneNumberUtils.convertKeypadLettersToDigits(formattedNumber);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            }
        });
        // Errors in the steps below are swallowed: for example a Latitude of "" makes parseDouble
        // throw, so no marker is built and btnGetConnect gets no listener, while the description
        // set just before still shows.
        try {
            Bitmap bmptemp = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);
            abtHospModel = new AboutHospitalModel();
            // A JSON null description arrives as the text "null" and is shown as blank.
            if(abtHospModelArrayList.get(0).getmDescription().equals("null")) {

                txtDesc.setText("");
            }else{
                txtDesc.setText(abtHospModelArrayList.get(0).getmDescription());
            }

            LatLng hospitalPosition = new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()), Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude()));

            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(hospitalPosition);
            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(bmptemp));
            LatLng markers = new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()), Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude()));
            // If the map isn't ready yet, only markerOptionsstart is kept and onMapReady adds it;
            // zoom 10 frames the area around the hospital.
            if (googleMap != null) {
                googleMap.addMarker(markerOptionsstart);
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markers, 10);
                googleMap.animateCamera(center);
            }

            btnGetConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No usable phone number: hide the button instead of dialing
                    if (abtHospModelArrayList.get(0).getmPhoneNumber().equals("null") || abtHospModelArrayList.get(0).getmPhoneNumber().equals("")) {
                        btnGetConnect.setVisibility(View.GONE);
                    } else {
                        String number = abtHospModelArrayList.get(0).getmPhoneNumber();
                        String formattedNumber = PhoneNumberUtils.formatNumber(number);
                        String phone = PhoneNumberUtils.convertKeypadLettersToDigits(formattedNumber);

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        startActivity(callIntent);
                    }
                }
            });

            System.out.println("https://api.hospital-portal.example/" + abtHospModelArrayList.get(0).getmImage() + "123123");
            System.out.println("https://web.hospital-portal.example/" + abtHospModelArrayList.get(0).getmImage() + "123123");


        } catch (Exception e) {
        }
    }
    /**
     * Nothing is sent until the positive button is pressed; a new GPSTracker is created on each
     * confirmation to read the current position.
     */
    public void codeblueAPI()
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle(mActivity.getResources().getString(R.string.emergency));
        mBuilder.setMessage(mActivity.getResources().getString(R.string.emergency_text));
        mBuilder.setPositiveButton(mActivity.getResources().getString(R.string.feedback_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                gpsTracker = new GPSTracker(mActivity);
                if (gpsTracker.canGetLocation()) {
                    currentLatitude = gpsTracker.getLatitude();
                    currentLongitude = gpsTracker.getLongitude();
                }
                // The URL ends at "PatientRecordId=" with nothing appended; the actual values
                // travel in the POST key and value arrays.
                InternetManager internetManager=new InternetManager("https://api.hospital-portal.example/api/EmergencyAlert/CodeblueAlert?PatientRecordId=");
                // Keys and values pair by index, so both arrays must keep the same length and
                // order.
                String[] key = {"PatientRecordId","lat","lng","HospitalId"};
                // Coordinates go as Double text, for example "0.0" when no fix has ever been
                // obtained.
                String[] value ={PrefernceManager.getSignUpUserId(mActivity),String.valueOf(currentLatitude),String.valueOf(currentLongitude),mHospitalId};
                internetManager.getResponsePOST(mActivity,key,value, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                       try {
                           System.out.println("Try block:jsonArray"+result.toString());
                           JSONObject jsonObjectResult = new JSONObject(result);
                           String mMessage = jsonObjectResult.optString("Message");
                           // Only the exact text "Success" counts as success; any other Message,
                           // including "" when the key is absent, is shown as a toast.
                           if (mMessage.equals("Success")) {
                               Toast.makeText(mActivity,getResources().getString(R.string.emergency_text), Toast.LENGTH_LONG).show();

                           }
                           else {

                               Utils.showtoast(mActivity, mMessage);
                           }
                       }
                       catch (Exception e)
                       {
                           System.out.println("Exception:"+e);
                       }
                    }



                    @Override
                    public void responseFailure(String failureMsg) {

                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();


                    }

                });
            }
        });

        // show() builds and displays the dialog and returns at once; the request runs later in the
        // click callback.
        AlertDialog alert = mBuilder.show();

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map lets a later setDatas add the marker directly instead of leaving it for
        // this method.
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // A non-null marker means the response was handled before the map became ready.
        if (markerOptionsstart != null) {
            this.googleMap.addMarker(markerOptionsstart);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerOptionsstart.getPosition(), 10));
        }
    }

    /**
     * Downloads one image per execute call and decodes it off the main thread; onPreExecute
     * replaces bitmapsArray each run, so after a run the list holds only that run's result.
     */
    private class ImageConversion extends AsyncTask<String, Void, Bitmap> {

        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bitmapsArray = new ArrayList<Bitmap>();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            url = args[0];
            URL image_value = null;
            try {
                image_value = new URL(url);
                HttpURLConnection connect = (HttpURLConnection) image_value.openConnection();
                connect.setDoInput(true);
                connect.connect();
                InputStream is = connect.getInputStream();
                // decodeStream returns null for undecodable data and an IOException also yields
                // null, so null can be added to bitmapsArray.
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, after the list was replaced in onPreExecute.
            bitmapsArray.add(result);
            System.out.println("17062016:bitmaparray size asynctask::" + bitmapsArray.size());
        }
    }
    public void setActionBar() {

    }
}
