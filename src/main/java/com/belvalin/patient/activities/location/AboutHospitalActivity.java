/*
 * Shows one hospital's details screen, using the hospitalId and hospitalName passed in by the
 * launching intent. onCreate calls initialiseUI, which asks for the map and starts two independent
 * requests. The hospital-details response is parsed into a single model at index 0 of
 * abtHospModelArrayList, and then starts ImageConversion. Its onPostExecute calls setDatas, which
 * fills the description, map marker, link icons and button listeners. The map and the data can
 * arrive in either order, and markerOptionsstart is the state shared between setDatas and
 * onMapReady. The service-list response only shows or hides btnGetConnect.
 */
package com.belvalin.patient.activities.location;

import android.app.Activity;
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
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.webviews.ShowWebviewLinks;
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
 * Implements OnMapReadyCallback so that getMapAsync can hand the map back to onMapReady.
 */
public class AboutHospitalActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, OnMapReadyCallback {

    private ImageView ivHospital, ivFb, ivTwitter, ivGplus, ivEmail, ivVimeo, ivLoc;
    ImageView iv_weblik;
    private TextView txtDesc;
    static int left, top, iconwidth1, iconwidth2, iconhei1, iconhei2;
    private Activity mActivity;
    private String mHospitalId, mHospitalName;
    ProgressBar progessBar;
    private Button btnGetConnect, btnContact;
    ArrayList<MedicalServiceModel> medicalServiceModelArrayList;
    /**
     * Null until a hospital-details response parses; after that it holds exactly one model at
     * index 0, which setDatas and every click listener read.
     */
    ArrayList<AboutHospitalModel> abtHospModelArrayList;
    /**
     * Reset by ImageConversion.onPreExecute and then given the one downloaded bitmap, which may be
     * null.
     */
    ArrayList<Bitmap> bitmapsArray;
    /**
     * Holds the HospitalLocations entries of the most recently parsed record, as strings, in
     * response order.
     */
    ArrayList<String> LocationList;
    /**
     * Null until setDatas parses valid coordinates, and set back to null when they fail to parse;
     * onMapReady adds a marker only when it is non-null.
     */
    MarkerOptions markerOptionsstart;
    AboutHospitalModel abtHospModel;
    private GridLayout gridlocs;
    /**
     * Null until onMapReady runs, so every use in setDatas is null-guarded.
     */
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abouthospital);

        mActivity = this;

        // getExtras() must be non-null or this throws NullPointerException; a missing key yields
        // null, which string concatenation turns into the text "null" inside the request URLs.
        mHospitalId = getIntent().getExtras().getString("hospitalId");
        mHospitalName = getIntent().getExtras().getString("hospitalName");

        initialiseUI();

        setActionBar();

    }

    /**
     * Binds the views and requests the map; it starts the network calls only when the connectivity
     * check passes, and otherwise only shows a toast, leaving every view unfilled.
     */
    private void initialiseUI() {
        gridlocs = findViewById(R.id.locgridView);
        // image view obj.
        ivHospital = findViewById(R.id.imageheader);
        progessBar = findViewById(R.id.progressBar);
        txtDesc = findViewById(R.id.txtAbtHospDesc);
        ivFb = findViewById(R.id.iv_fb);
        ivTwitter = findViewById(R.id.iv_twitter);
        ivGplus = findViewById(R.id.iv_gplus);
        ivEmail = findViewById(R.id.iv_mail);
        iv_weblik = findViewById(R.id.iv_weblik);
        ivVimeo = findViewById(R.id.iv_vime);
        ivLoc = findViewById(R.id.iv_loc);
        btnGetConnect = findViewById(R.id.btn_getconnect);
        btnContact = findViewById(R.id.btn_contact);

        // The map arrives asynchronously in onMapReady; if setDatas runs first, onMapReady places
        // the stored marker instead.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(AboutHospitalActivity.this);
        }

        //header text
        ((TextView) findViewById(R.id.custom_header_title_text)).setText(mHospitalName);

        // The two requests run independently, and their responses can arrive in either order.
        if (Utils.checkInternetConnection(mActivity)) {
            getHospitalApi();
            getMedicalServicesListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    public void setActionBar() {
    }

    /**
     * The URL combines the hospital id with the language suffix from
     * PrefernceManager.getLanguageAPI. Only the first element of the returned JSON array is used.
     * Any exception, such as non-JSON text or an empty array, is swallowed, so setDatas never
     * runs. The failure callback does nothing.
     */
    private void getHospitalApi() {
        {
            new InternetManager("https://api.hospital-portal.example/api/Settings/HospitalDetails?HospitalId=" + mHospitalId + PrefernceManager.getLanguageAPI(mActivity)).getResponse(mActivity,
                    new InternetManager.ResponseListener() {
                        @Override
                        public void responseSuccess(String result) {

                            System.out.println("Response:" + result);

                            try {
                                JSONArray jsonArray = new JSONArray(result);

                                // On an empty array this throws JSONException, which the catch
                                // below absorbs before the list is created.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                abtHospModelArrayList = new ArrayList<>();

                                // The list is rebuilt on every response, so index 0 always holds
                                // the latest record.
                                abtHospModelArrayList.add(0, getModelValues(jsonObject));

                                // setDatas is reached only through this download's onPostExecute,
                                // so binding waits for the image request to finish, whether or not
                                // it succeeds.
                                new ImageConversion().execute("https://web.hospital-portal.example/" + abtHospModelArrayList.get(0).getmImage());

                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void responseFailure(String error) {
                        }
                    });
        }
    }

    /**
     * optString returns "" for a missing key and the text "null" for a JSON null, which is why
     * setDatas checks for both. As a side effect, the abtHospModel field is also set to the model
     * it returns.
     */
    private AboutHospitalModel getModelValues(JSONObject jsonObject) throws JSONException {

        abtHospModel = new AboutHospitalModel();

        System.out.println("getModelValues:" + jsonObject);

        abtHospModel.setId(jsonObject.optString("AboutHospitalId"));
        abtHospModel.setmDescription(jsonObject.optString("Description"));
        abtHospModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        abtHospModel.setmLatitude(jsonObject.optString("Latitude"));
        abtHospModel.setmLongitude(jsonObject.optString("Longitude"));
        // getJSONArray throws if HospitalLocations is missing or is not an array, so the fields
        // after it are never set. The exception reaches responseSuccess's catch, and no model is
        // added. The returned list is ignored here; the data stays in LocationList.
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
     * Reads each element as a string, in order. If an exception occurs partway through, the
     * entries read so far are kept and returned.
     */
    private ArrayList<String> getLocationValues(JSONArray jsonArray) {

        LocationList = new ArrayList<>();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                String jsn = jsonArray.getString(i);
                System.out.println("jsonArray:" + jsn);
                LocationList.add(jsn);
            }

        } catch (Exception e) {
        }
        return LocationList;
    }

    /**
     * Binds everything from abtHospModelArrayList.get(0). The outer catch swallows any exception,
     * so a failure at one step leaves every later listener and visibility change unapplied.
     */
    private void setDatas() {

        try {
            Bitmap hospitalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pr_hospital);

            abtHospModel = new AboutHospitalModel();

            // A JSON null arrives as "null" and is blanked here; a missing key gives "", which
            // shows as empty anyway.
            if (abtHospModelArrayList.get(0).getmDescription().equals("null")) {
                txtDesc.setText("");
            } else {
                txtDesc.setText(abtHospModelArrayList.get(0).getmDescription());
            }

            // Latitude and longitude must parse as doubles. "" or "null" throws
            // NumberFormatException, which skips only the marker and camera below.
            try {
            LatLng hospitalLatLng = new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()),
                    Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude()));

            /*
            create a marker for the hospital location
             */
            markerOptionsstart = new MarkerOptions();
            markerOptionsstart.position(hospitalLatLng);

            markerOptionsstart.icon(BitmapDescriptorFactory.fromBitmap(hospitalIcon));

            // The marker and camera are applied here only if the map already exists.
            // markerOptionsstart keeps the position so onMapReady can repeat the same marker and
            // zoom 10 later.
            if (googleMap != null) {
                googleMap.addMarker(markerOptionsstart);
            }

            /*
            zoom the map to the hospital location
             */
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(abtHospModelArrayList.get(0).getmLatitude()),
                    Double.parseDouble(abtHospModelArrayList.get(0).getmLongitude())), 10f);

            if (googleMap != null) {
                googleMap.animateCamera(center);
            }
            } catch (RuntimeException e) {
                // Clearing it means onMapReady adds no marker and leaves the camera alone when the
                // coordinates are unusable.
                markerOptionsstart = null;
            }

            // The Facebook, Twitter and Google Plus icons are never hidden, unlike the website,
            // email and Vimeo icons. Each listener reads the model when clicked, so it uses
            // whatever record is current at that moment.
            ivFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("mTitle", "0");
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmFacebookUrl());
                    mActivity.startActivity(intent);
                }
            });

            // Hidden both for "" from a missing key and for "null" from a JSON null; the listener
            // below is still attached either way.
            if (abtHospModelArrayList.get(0).getmWebsiteUrl().equals("") || abtHospModelArrayList.get(0).getmWebsiteUrl().equals("null")) {
                iv_weblik.setVisibility(View.GONE);

            } else {
                iv_weblik.setVisibility(View.VISIBLE);
            }

            iv_weblik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("mTitle", "0");
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmWebsiteUrl());
                    mActivity.startActivity(intent);
                }
            });

            ivTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmTwitterUrl());
                    intent.putExtra("mTitle", "0");
                    mActivity.startActivity(intent);
                }
            });

            ivGplus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmGooglePlus());
                    intent.putExtra("mTitle", "0");
                    mActivity.startActivity(intent);
                }
            });

            // Uses the same empty-or-"null" rule as the website icon, applied to the email
            // address.
            if (abtHospModelArrayList.get(0).getmEmail().equals("") || abtHospModelArrayList.get(0).getmEmail().equals("null")) {
                ivEmail.setVisibility(View.GONE);
            } else {
                ivEmail.setVisibility(View.VISIBLE);
            }
            ivEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a send intent addressed to the hospital's email with an empty subject
                    // and body; the chooser, which has an empty title, lets the user pick the app.
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("plain/text");
                    it.putExtra(Intent.EXTRA_EMAIL, new String[]{abtHospModelArrayList.get(
                            0).getmEmail()});
                    it.putExtra(Intent.EXTRA_SUBJECT, "");
                    it.putExtra(Intent.EXTRA_TEXT, "");
                    mActivity.startActivity(Intent.createChooser(it, ""));
                }
            });

            if (abtHospModelArrayList.get(0).getmVimeo().equals("") || abtHospModelArrayList.get(0).getmVimeo().equals("null")) {
                ivVimeo.setVisibility(View.GONE);
            } else {
                ivVimeo.setVisibility(View.VISIBLE);
            }

            ivVimeo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                    intent.putExtra("url", abtHospModelArrayList.get(0).getmVimeo());
                    intent.putExtra("mTitle", "0");
                    mActivity.startActivity(intent);
                }
            });

            // Passes the same hospitalId and hospitalName on to MedicalServicesActivity. Whether
            // the button is visible is decided separately, by the service-list response.
            btnGetConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(AboutHospitalActivity.this, MedicalServicesActivity.class);
                    i.putExtra("hospitalId", mHospitalId);
                    i.putExtra("hospitalName", mHospitalName);
                    startActivity(i);
                }
            });

            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // formatNumber adds separators, and convertKeypadLettersToDigits then maps
                    // letters to keypad digits, for example "1-800-FLOWERS" becomes
                    // "1-800-3569377". ACTION_DIAL only pre-fills the dialer and does not place
                    // the call.
                    String s = PhoneNumberUtils.formatNumber(abtHospModelArrayList.get(0).getmPhoneNumber());
                    String es = PhoneNumberUtils.convertKeypadLettersToDigits(s);

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + es));
                    startActivity(intent);
                }
            });

            // Loads the header image through Utils.setImageFromUrl from the same URL
            // ImageConversion fetched, and passes progessBar to it.
            Utils.setImageFromUrl(mActivity, "https://web.hospital-portal.example/" + abtHospModelArrayList.get(0).getmImage(), ivHospital, progessBar);

        } catch (Exception e) {
        }
    }

    /**
     * Only whether the returned array is empty matters: a non-empty array shows btnGetConnect, and
     * an empty one hides it. A parse error or the failure callback leaves the button at its layout
     * default.
     */
    private void getMedicalServicesListAPI() {
        new InternetManager("https://api.hospital-portal.example/api/Settings/ServiceList?ServiceId=0&HospitalId=" + mHospitalId + PrefernceManager.getLanguageAPI(mActivity)).getResponse(mActivity,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        // Reset on every response but not filled here; the parsed array is used
                        // only for its length.
                        medicalServiceModelArrayList = new ArrayList<>();

                        System.out.println("Response:" + result);

                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                btnGetConnect.setVisibility(View.VISIBLE);
                            } else {
                                btnGetConnect.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void responseFailure(String error) {
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        //set map type
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

        if (markerOptionsstart != null) {
            googleMap.addMarker(markerOptionsstart);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerOptionsstart.getPosition(), 10f));
        }
    }

    /**
     * Downloads one image on a background thread. onPostExecute runs setDatas back on the main
     * thread, which ties the binding of the whole screen to this download.
     */
    private class ImageConversion extends AsyncTask<String, Void, Bitmap> {
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bitmapsArray = new ArrayList<>();

        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // Only the first URL passed to execute is used.
            url = params[0];

            try {
                // The finally block disconnects the connection on every path. An IOException
                // yields null, and decodeStream also returns null for data it cannot decode; both
                // results still reach onPostExecute.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream in = conn.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap is added as well, and setDatas runs regardless of whether the download
            // succeeded.
            bitmapsArray.add(bitmap);
            System.out.println("17062016:bitmaparray size asynctask::" + bitmapsArray.size());

            setDatas();

        }
    }

}
