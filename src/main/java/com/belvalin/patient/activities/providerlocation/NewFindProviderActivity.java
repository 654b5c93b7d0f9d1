/*
 * Runs a provider search screen where the user narrows the search with three horizontal chip rows
 * and an optional keyword. The rows are country (with a "near to me" entry first), business type
 * and care type. onCreate starts the country request. When that request parses, setAdaper1 builds
 * the country row and starts the hospital-list request, whose distinct business types fill the
 * second row. The care-type row is built locally from three string resources. Each click handler
 * toggles its row and writes shared fields (countryId, buisnesstype, type, latitude, longitude,
 * distance, value), which getLocationsApiPrfernce reads to build the search query. A non-empty
 * result opens the detail screen and finishes this one.
 */
package com.belvalin.patient.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.adapters.CounrylistAdapter;
import com.belvalin.patient.adapters.HospitalnewlistAdapter;
import com.belvalin.patient.adapters.TypeAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.UpdateData;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three adapter listener interfaces route chip taps back into this activity through
 * onCounryClick, HospitalClick and TypeClick.
 */
public class NewFindProviderActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, CounrylistAdapter.CounryClickListener, HospitalnewlistAdapter.HospitalClickListener, TypeAdapter.TypeClickListener {
    private Activity mActivity;
    EditText edtKeyword;
    Button btnGo;
    LinearLayoutManager mManagerDoctor, mManagerDepartment, mManagerTime, mManagercounry, mManagerHospital, mManagerType;
    RelativeLayout relSearch, relDept;
    /**
     * "0" is the value sent when no country is chosen, and it is also the id given to the "near to
     * me" entry.
     */
    private String countryId = "0";
    /**
     * Holds the chosen business type id taken from searchStringsID, or "0" when no business type
     * chip is selected.
     */
    private String buisnesstype = "0";
    private String typevalue = "0";
    private ArrayList<CountryListModel> countryListModelArrayList;
    private CountryListModel countryListModel;
    private ArrayList<String> countryList;
    private RecyclerView relDoc, relLocation, relProvider, relSpectype;
    /**
     * Search radius sent with the query. It stays "0" unless getCureentLoation obtains a GPS fix,
     * which sets it to "50".
     */
    private String distance = "0";
    /**
     * Coordinates stay 0.0 until a GPS fix is read. They feed both the search URL and the
     * per-hospital distance computed in getModelValues.
     */
    private Double latitude = 0.0, longitude = 0.0;
    CounrylistAdapter countryadapter;
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * searchStrings and searchStringsID are parallel lists, so index i holds the name and id of
     * the same business type. HospitalClick relies on this to turn a chip position into an id.
     */
    private ArrayList<String> searchStrings, searchStringsID, arryspctype;
    HospitalnewlistAdapter hospitaladpter;
    TypeAdapter typeAdapter;
    /**
     * value is overwritten by whichever row was tapped last: "1" after a specific filter is
     * picked, "0" after a deselect or a GPS fix. type holds the chosen care-type label, and an
     * empty string means none.
     */
    String value = "0", type = "";
    /**
     * Each holds its row's selected index, with -200 meaning nothing selected. They start at 0 to
     * match the selected(0) preselection, so the very first tap on item 0 deselects it rather than
     * selecting it.
     */
    int posLoc = 0, posBusinesstype = 0, posCareType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfindprovider);
        mActivity = NewFindProviderActivity.this;
        initialiseUI();
        setActionBar();
        PrefernceManager.saveaData(mActivity, "countdata", "1");
        // Only the country list needs a connection here. getSpecType runs either way because its
        // row comes from local resources.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        getSpecType();

    }

    private void initialiseUI() {
        relLocation = (RecyclerView) findViewById(R.id.spnCountry);
        relProvider = (RecyclerView) findViewById(R.id.spnProvider);
        relSpectype = (RecyclerView) findViewById(R.id.spnType);
        relSearch = (RelativeLayout) findViewById(R.id.relSearch);
        relDept = (RelativeLayout) findViewById(R.id.relDept);
        edtKeyword = (EditText) findViewById(R.id.edtKeyword);
        btnGo = (Button) findViewById(R.id.btnBook);
        Utils.setUnderline((TextView) findViewById(R.id.txtSearch));
        // Tapping the search label hides it and reveals the keyword field and department layout,
        // both zooming in with the same animation.
        relSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                relSearch.setVisibility(View.GONE);
                relDept.setVisibility(View.VISIBLE);
                edtKeyword.setVisibility(View.VISIBLE);
                Animation animZoomOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
                relDept.startAnimation(animZoomOpen);
                edtKeyword.startAnimation(animZoomOpen);
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only with a connection. Otherwise a long toast is shown and no
                // request is made.
                if (Utils.checkInternetConnection(mActivity))
                    getLocationsApiPrfernce();
                else
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setActionBar() {
        ImageView imageButton1 = (ImageView) findViewById(R.id.imgleft);
        ImageView imageButton2 = (ImageView) findViewById(R.id.imgright);
        ImageView imageButton3 = (ImageView) findViewById(R.id.imgrightnext);
        TextView textViewTitle = (TextView) findViewById(R.id.header_title);
        imageButton1.setBackgroundResource(R.drawable.back);
        imageButton2.setBackgroundResource(R.drawable.add);
        imageButton3.setBackgroundResource(R.drawable.add);
        textViewTitle.setText(getResources().getString(R.string.providerlookupheader));
        imageButton1.setVisibility(View.VISIBLE);
        imageButton2.setVisibility(View.GONE);
        imageButton3.setVisibility(View.GONE);

        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back icon stores "payment" as "false" before the activity
                // finishes.
                PrefernceManager.saveaData(mActivity, "payment", "false");
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imageButton1.setBackgroundResource(R.drawable.back);
        // For Arabic, a scaleX of -1 mirrors the back arrow horizontally so it points the right
        // way in a right-to-left layout.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imageButton1.setScaleX((float) -1);
            imageButton1.setScaleY((float) 1);
        } else {
            imageButton1.setScaleX((float) 1);
            imageButton1.setScaleY((float) 1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /*Get country list*/
    private void getCountryListAPI() {
        // The language suffix from preferences is appended directly to the endpoint path.
        InternetManager manager = new InternetManager("https://api.clinicfinder.example/api/Settings/CountryList" + PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // Both lists are recreated on every successful response, so a repeated response
                // cannot duplicate entries.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                System.out.println("Response:" + result);
                try {

                    // Adding "near to me" first makes index 0 of both countryListModelArrayList
                    // and countryList that entry. onCounryClick treats position 0 as "use GPS".
                    countryListModelArrayList.add(getNearToMeModel());

                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getModelValuess also appends the name to countryList, which keeps the
                        // model list and the name list aligned index for index.
                        countryListModelArrayList.add(getModelValuess(jsonObject));

                    }
                    // This is reached only if the whole array parsed. Because setAdaper1 starts
                    // the hospital request, a parse failure here also leaves the business-type row
                    // unbuilt.
                    setAdaper1();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String failureMessage) {
            }
        });
    }

    /**
     * A fresh model is created on each call, so reusing the countryListModel field never alters
     * entries already in the list.
     */
    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));

        countryList.add(countryListModel.getmLocName());
        return countryListModel;
    }

    /* "Near to me" entry shown first in the country list */
    private CountryListModel getNearToMeModel() {
        countryListModel = new CountryListModel();
        // Giving "near to me" id "0" means selecting it sends countryid=0, with the GPS
        // coordinates doing the filtering instead.
        countryListModel.setmLoacId("0");

        countryListModel.setmLocName(mActivity.getResources().getString(R.string.neartome));

        countryList.add(countryListModel.getmLocName());

        return countryListModel;
    }

    private void setAdaper1() {
        mManagercounry = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagercounry.setReverseLayout(false);
        relLocation.setHasFixedSize(true);
        relLocation.setLayoutManager(mManagercounry);
        countryadapter = new CounrylistAdapter(getDataSet(), mActivity, 1);
        relLocation.setAdapter(countryadapter);
        countryadapter.setOnItemClickListener(this);
        // Preselects the first chip visually. posLoc starts at 0 to agree with it.
        countryadapter.selected(0);
        getLocationsBusiness();
    }

    /**
     * Wraps each country name in an UpdateData, keeping the list order so adapter positions equal
     * country indexes.
     */
    private ArrayList<UpdateData> getDataSet() {
        ArrayList<UpdateData> results = new ArrayList<>();
        for (int index = 0; index < countryList.size(); index++) {
            UpdateData obj = new UpdateData(countryList.get(index));
            results.add(index, obj);
        }
        return results;
    }

    /**
     * Delegates straight to the adapter, with no change to this activity's filter fields.
     */
    public void CounrychangeMode(int position) {

        countryadapter.CounrychangeMode(position);

    }

    /**
     * A second tap on the selected chip clears every location filter. Otherwise the new position
     * is stored. For example, at start posLoc is 0, so tapping "near to me" clears it, and tapping
     * it again (posLoc -200) reads GPS. Tapping country 3 instead zeroes the coordinates, sets
     * value to "1" and takes countryId from model 3.
     */
    @Override
    public void onCounryClick(int position) {
        countryadapter.selected(position);
        if (posLoc == position) {

            posLoc = -200;
            distance = "0";
            latitude = 0.0;
            longitude = 0.0;
            value = "0";
            countryId = "0";
        } else {
            posLoc = position;
            // If GPS is unavailable, getCureentLoation only shows the settings alert, so the
            // coordinates and distance keep whatever values they held before.
            if (position == 0)
                getCureentLoation();
            else {
                distance = "0";
                latitude = 0.0;
                longitude = 0.0;
                value = "1";
            }
            // This runs for position 0 as well, where it yields "0" from the "near to me" model.
            countryId = countryListModelArrayList.get(position).getmLoacId();
        }
    }

    /*Get Hospital list api*/
    public void getLocationsBusiness() {
        try {
            InternetManager manager = new InternetManager("https://api.clinicfinder.example/api/Settings/HospitalList?Type=Hospital&count=0&status=false" + PrefernceManager.getLanguageAPI(mActivity));
            // This variant issues the same kind of request without showing a progress indicator.
            manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<>();
                    searchStringsID = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Rows with AppointmentTypeId "2" are skipped entirely. They
                                // neither enter hospitalLocationsModelArrayList nor contribute a
                                // business type chip.
                                if (!jsonObject.optString("AppointmentTypeId").equals("2")) {

                                    HospitalLocationsModel hospitalLocationsModel = getModelValues(jsonObject);
                                    hospitalLocationsModelArrayList.add(hospitalLocationsModel);
                                    // "Others" is what getModelValues substitutes for a null
                                    // BusinessType, and it never becomes a chip. Names are
                                    // de-duplicated, so for a repeated name only the id of its
                                    // first row is kept.
                                    if (!hospitalLocationsModel.getmBusinessType().equals("Others")) {
                                        if (!searchStrings.contains(hospitalLocationsModel.getmBusinessType())) {
                                            searchStrings.add(hospitalLocationsModel.getmBusinessType());
                                            searchStringsID.add(hospitalLocationsModel.getmBusinessId());
                                        }
                                    }
                                }
                            }


                            // An empty array never reaches setHospitals, so no business-type row
                            // is built from it.
                            setHospitals();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureMessage) {
                }
            });
        } catch (Exception e) {
        }
    }

    /* Builds a hospital location model from JSON */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        HospitalLocationsModel hospitalLocationsModel = new HospitalLocationsModel();
        try {

            // Android's org.json optString returns the text "null" for a JSON null, which is what
            // this compares against. A missing or non-numeric latitude makes parseDouble throw.
            // The catch below then returns the model with none of the later text fields set.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));

                // Distance is measured from the activity's latitude and longitude as they stand
                // when the response is parsed, which is 0.0, 0.0 until a GPS fix has been read.
                hospitalLocationsModel.setmDistance(Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude));
            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));

                // A hospital with null coordinates is placed at 0, 0 and measured from there.
                hospitalLocationsModel.setmDistance(Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude));
            }


            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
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
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmBusinessId(jsonObject.optString("BusinessTypeId"));
            hospitalLocationsModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
            // Substituting "Others" for a null type lets getLocationsBusiness exclude such rows
            // from the chips with a single string check.
            if (!jsonObject.optString("BusinessType").equals("null"))
                hospitalLocationsModel.setmBusinessType(jsonObject.optString("BusinessType"));
            else
                hospitalLocationsModel.setmBusinessType("Others");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitalLocationsModel;
    }

    private void setHospitals() {
        mManagerHospital = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagerHospital.setReverseLayout(false);
        relProvider.setHasFixedSize(true);
        relProvider.setLayoutManager(mManagerHospital);
        // Builds one chip per distinct business type name, in the order the names first appeared
        // in the response.
        hospitaladpter = new HospitalnewlistAdapter(getHospitalDataSet(), mActivity, 1);
        relProvider.setAdapter(hospitaladpter);
        hospitaladpter.setOnHospitalItemClickListener(this);
        // Preselects the first chip. posBusinesstype starts at 0 to agree with it.
        hospitaladpter.selected(0);
    }

    private ArrayList<UpdateData> getHospitalDataSet() {
        ArrayList<UpdateData> results = new ArrayList<>();
        for (int index = 0; index < searchStrings.size(); index++) {
            UpdateData obj = new UpdateData(searchStrings.get(index));
            results.add(index, obj);
        }
        return results;
    }

    /**
     * Delegates straight to the adapter, leaving the filter fields untouched.
     */
    public void HospitalMode(int position) {

        hospitaladpter.HospitalMode(position);

    }

    /**
     * Uses the same toggle rule as the country row. A fresh selection looks up the id at the same
     * index in searchStringsID.
     */
    @Override
    public void HospitalClick(int position) {
        hospitaladpter.selected(position);
        if (posBusinesstype == position) {

            posBusinesstype = -200;
            buisnesstype = "0";
            value = "0";
        } else {
            posBusinesstype = position;
            buisnesstype = searchStringsID.get(position);
            value = "1";
        }
    }

    /*Static care type list*/
    public void getSpecType() {
        arryspctype = new ArrayList<>();
        arryspctype.add(mActivity.getResources().getString(R.string.storeforward));
        arryspctype.add(mActivity.getResources().getString(R.string.tab_virtual));
        arryspctype.add(mActivity.getResources().getString(R.string.tab_instant));

        mManagerType = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagerType.setReverseLayout(false);
        relSpectype.setHasFixedSize(true);
        relSpectype.setLayoutManager(mManagerType);
        typeAdapter = new TypeAdapter(getTypeDataSet(), mActivity, 1);
        relSpectype.setAdapter(typeAdapter);
        // The first care type is shown as selected, and posCareType starts at 0 to agree.
        typeAdapter.selected(0);
        typeAdapter.setTypeItemClickListener(this);
    }

    /**
     * Wraps each care-type label in an UpdateData so adapter positions match arryspctype indexes.
     */
    private ArrayList<UpdateData> getTypeDataSet() {
        ArrayList<UpdateData> results = new ArrayList<>();
        for (int index = 0; index < arryspctype.size(); index++) {
            UpdateData obj = new UpdateData(arryspctype.get(index));
            results.add(index, obj);
        }
        return results;
    }

    /**
     * Delegates straight to the adapter.
     */
    public void TypeMode(int position) {

        typeAdapter.TypeMode(position);

    }

    /**
     * The displayed label itself becomes the filter value. A second tap on the same chip clears it
     * back to an empty string.
     */
    @Override
    public void TypeClick(int position) {
        typeAdapter.selected(position);
        if (posCareType == position) {

            posCareType = -200;
            value = "0";
            type="";
        } else {
            posCareType = position;
            value = "1";
            type = arryspctype.get(position);
        }
    }

    public void getLocationsApiPrfernce() {
        System.out.println("06092016 API call");
        try {
            // Only the keyword is trimmed and UTF-8 URL-encoded. The other values are inserted as
            // they are, with spaces removed from type. With no choices the query becomes
            // countryid=0&keyword=&businesstype=0&lat=0.0&lng=0.0&distance=0&type=, followed by
            // the language suffix and an empty TypeName.
            final String url = "https://api.clinicfinder.example/api/Doctor/ProviderFind?" + "countryid=" + countryId + "&keyword=" + URLEncoder.encode(edtKeyword.getText().toString().trim(), "UTF-8") + "&businesstype=" + buisnesstype + "&lat=" + latitude + "&lng=" + longitude + "&distance=" + distance + "&type=" + type.replace(" ","") + PrefernceManager.getLanguageAPI(mActivity) +"&TypeName="+"";
            InternetManager manager = new InternetManager(url);
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // The detail screen gets the raw response, the value flag and the exact
                        // URL as intent extras.
                        if (jsonArray.length() > 0) {
                            Intent intent = new Intent(mActivity, NewFindProviderDetailActivity.class);
                            intent.putExtra("response", result);
                            intent.putExtra("value", value);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            // This screen is finished after the detail screen starts, so it is
                            // removed from the back stack.
                            finish();
                        } else {
                            // When nothing matches, the keyword is reset. The selected country
                            // stays applied to the next search.
                            edtKeyword.setText("");
                            Toast.makeText(mActivity, getResources().getString(R.string.provider_mdg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void responseFailure(String failureMessage) {

                }
            });
        } catch (Exception e) {

        }

    }

    public void getCureentLoation() {
        // A new tracker is created on every request, and no earlier fix is reused.
        GPSTracker gpsTracker = new GPSTracker(mActivity);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            // The coordinates are also saved in preferences under provider-specific keys, besides
            // being kept in the fields used by the search URL.
            PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
            PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));
            distance = "50";
            // Setting value to "0" marks the search as location based rather than a specific
            // filter choice.
            value = "0";

        } else {
            gpsTracker.showSettingsAlert();
        }
    }
}
