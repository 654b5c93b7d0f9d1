/*
 * Runs a provider search screen. The user can pick a country and a business type from autocomplete
 * lists, type a keyword, choose a provider type in a spinner and optionally search near the
 * device's position. The filters are sent to the FindProvider endpoint, and a non-empty JSON
 * result is passed to FindProviderDetailActivity. Country names come from the CountryList
 * endpoint. Business types come from hospital rows in MedienDB, and those rows are downloaded from
 * HospitalList and inserted when the table query returns nothing. The listeners and the location
 * toggle write the chosen ids into fields that the search reads, and each search response resets
 * those fields to their "0" defaults.
 */
package com.belvalin.patient.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindProviderActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {
    private Activity mActivity;
    /**
     * Labels from the provider_type array; the spinner index picks which label is sent as the type
     * parameter.
     */
    private String[] strType;
    private AutoCompleteTextView txtLocation,txtBuss;
    private RadioButton radioLocation;
    private EditText edtKeyword;
    /**
     * The spinner label sent as type. It starts as the first label and, unlike the other filters,
     * is not reset after a search.
     */
    private String typevalue;
    private Spinner spnType;
    private Button btnLookup;
    private CountryListModel countryListModel;
    /**
     * countryList and countryID are parallel: index i holds the name and id of the i-th country in
     * the CountryList response, and getModelValuess fills both together.
     */
    private ArrayList<String> countryList;
    private ArrayList<String> countryID;
    /**
     * Distinct business type names of cached hospitals. Index i lines up with
     * hospitalLocationsModelArrayList, so a matched name gives the business id stored at the same
     * index.
     */
    private ArrayList<String> searchStrings;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private HospitalLocationsModel hospitalLocationsModel;
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * These stay 0.0 unless the location toggle got a fix. They are sent as lat and lng, and they
     * are also the origin for the distances computed in getModelValues.
     */
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Search radius sent with the query: "50" once a location fix is taken, "0" otherwise.
     */
    private String distance ="0";
    /**
     * Index of the last matched entry. The country and business listeners share it, so it holds
     * whichever list was matched most recently.
     */
    int position=0;
    /**
     * "0" means no country filter; the listeners and resets fall back to it.
     */
    String countryId="0";
    private String buisnesstype="0";
    private MedienDB db;
    /**
     * Whether the location toggle is on. The radio button is forced checked at the start of each
     * click, so this flag, not the button, decides whether a click turns location on or off.
     */
    private boolean falg=false;
    /**
     * Keyword passed in as the "tag" extra and prefilled into the keyword field.
     */
    String hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findprovider);
        mActivity=this;
        // The database must be open before initialiseUI runs, because initialiseUI leads to
        // getLaoctionLacalDB, which queries it.
        db= new MedienDB(mActivity);
        db.open();
        hint=getIntent().getStringExtra("tag");
        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the open in onCreate.
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        txtLocation = (AutoCompleteTextView)findViewById(R.id.txtLocation);
        txtBuss = (AutoCompleteTextView)findViewById(R.id.txtBusinessType);
        spnType = (Spinner)findViewById(R.id.spnType);
        edtKeyword = (EditText)findViewById(R.id.edtKeyword);
        btnLookup = (Button)findViewById(R.id.btnLookup);
        radioLocation = (RadioButton)findViewById(R.id.radioLocation);
        edtKeyword.setText(hint);
        // Toggles between searching near the current location and searching without one
        radioLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click turns location on: the flag is set and a fix is requested. If no
                // fix is available, latitude, longitude and distance keep their zero values while
                // the flag stays true.
                radioLocation.setChecked(true);
                if(falg==false)
                {
                    falg=true;
                    radioLocation.setChecked(true);
                       getCureentLoation();

                }else{
                    // The second click turns location off and clears the coordinates and the
                    // radius, so the next search is not tied to a position.
                    falg=false;
                    radioLocation.setChecked(false);
                    latitude=0.0;
                    longitude=0.0;
                    distance="0";
                }
            }
        });
        strType = getResources().getStringArray(R.array.provider_type);
        ArrayAdapter arrayAdapter = new ArrayAdapter(mActivity,android.R.layout.simple_spinner_dropdown_item, strType);
        spnType.setAdapter(arrayAdapter);
        // typevalue is set directly below, so the type is defined even if the selection listener
        // never fires.
        spnType.setSelection(0, true);
        typevalue=strType[0];
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                typevalue=strType[i];

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnLookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With both autocomplete fields empty, the search runs with whatever ids are held
                // at that moment, normally the "0" defaults after a reset.
                if (txtLocation.getText().toString().trim().equals("") && txtBuss.getText().toString().trim().equals("")) {
                    if (Utils.checkInternetConnection(mActivity)) {
                        getLocationsApiPrfernce();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }
                }else{
                    // The search goes ahead when at least one field's text is an exact entry of
                    // its list. Each id is then looked up only for a field whose text is found,
                    // and the other field's id is left as it is.
                    if(((countryList != null && countryList.contains(txtLocation.getText().toString().trim())) || (searchStrings != null && searchStrings.contains(txtBuss.getText().toString().trim())))) {
                        try {
                            // lastIndexOf picks the last country with that name, which agrees with
                            // the item listener, whose loop also lets the last equal name win.
                            int countryIndex = countryList != null ? countryList.lastIndexOf(txtLocation.getText().toString().trim()) : -1;
                            if (countryIndex >= 0) {
                                countryId = countryID.get(countryIndex);
                            }
                            // indexOf is enough here because searchStrings holds each business
                            // type once.
                            int bussIndex = searchStrings != null ? searchStrings.indexOf(txtBuss.getText().toString().trim()) : -1;
                            if (bussIndex >= 0) {
                                // Relies on searchStrings and hospitalLocationsModelArrayList
                                // being built together in getLaoctionLacalDB, so the same index
                                // addresses both.
                                buisnesstype = hospitalLocationsModelArrayList.get(bussIndex).getmBusinessId();
                            }
                            if (Utils.checkInternetConnection(mActivity)) {
                                getLocationsApiPrfernce();
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }

                    }else {
                        // Neither field matches a list entry: the whole form, including the
                        // location toggle, is reset and no request is sent.
                        falg=false;
                        distance ="0";
                        radioLocation.setChecked(false);
                        edtKeyword.setText("");
                        buisnesstype="0";
                        txtBuss.setText("");
                        countryId="0";
                        txtLocation.setText("");
                        Toast.makeText(mActivity, getResources().getString(R.string.provider_mdg), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // The country list is requested only when a connection is present. Without one, business
        // types are not loaded either, because getCountryListAPI is what calls getLaoctionLacalDB.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();

        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The language suffix from PrefernceManager is appended to the endpoint. On success the three
     * country lists are rebuilt from scratch, so a repeated call does not duplicate entries, and
     * the raw JSON is also stored under "countrylist" in preferences. On failure nothing happens,
     * and countryList stays null until a response succeeds.
     */
    public void getCountryListAPI() {
        InternetManager internetManager = new InternetManager("https://api.provider-portal.example/api/Settings/CountryList" + PrefernceManager.getLanguageAPI(mActivity));
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                countryID=new ArrayList<>();
                PrefernceManager.saveaData(mActivity, "countrylist", result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getModelValuess also appends to countryList and countryID, which is why
                        // both are recreated just above, before the loop.
                        countryListModelArrayList.add(getModelValuess(jsonObject));
                    }
                    // The adapter is attached only after every row has parsed; a parse error skips
                    // it and leaves the location field without suggestions.
                    setAdaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
        // Business types are loaded right after the country request is issued, not from its
        // callback, so they do not depend on the country response succeeding.
        getLaoctionLacalDB(0);
    }

    /**
     * Builds one country model and, as a side effect, appends its name and id at the same index of
     * countryList and countryID. optString gives an empty string for a missing key, so such a
     * country is still added, with an empty name or id.
     */
    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        countryID.add(countryListModel.getmLoacId());
        return countryListModel;
    }
    /**
     * Binds country names to the location field and installs listeners that turn a chosen or typed
     * name into countryId. Both listeners clear the field and set countryId back to "0" when the
     * text is not an exact entry. Exceptions while binding are swallowed.
     */
    private void setAdaper() {
        try {
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, countryList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            System.out.println("countylist:"+countryList.size());
            txtLocation.setAdapter(arrayAdapter);
            // The platform applies a threshold below 1 as 1, so suggestions appear after the first
            // character.
            txtLocation.setThreshold(0);
            txtLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int itemIndex, long id) {
                    txtLocation.showDropDown();
                    if (countryList.contains(txtLocation.getText().toString())) {
                        // There is no break: if two countries share a name, the last one's id
                        // wins.
                        for (int i = 0; i < countryListModelArrayList.size(); i++) {
                            if (txtLocation.getText().toString().equals(countryListModelArrayList.get(i).getmLocName())) {
                                position = i;
                                countryId=countryListModelArrayList.get(i).getmLoacId();
                                Utils.hideKeyBoard(mActivity);
                            }
                        }
                    } else {
                        countryId="0";
                        txtLocation.setText("");
                        Toast.makeText(mActivity, getResources().getString(R.string.add_searchinvalid), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideKeyBoard(mActivity);
                }
            });
            txtLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent content) {
                    txtLocation.showDropDown();
                    // Only the Done action validates the text; other actions just show the
                    // dropdown. Returning false leaves the action to the platform's default
                    // handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // An empty field is only reported; countryId keeps its value.
                        if (!txtLocation.getText().toString().equals("")) {
                            if (countryList.contains(txtLocation.getText().toString())) {
                                for (int i = 0; i < countryListModelArrayList.size(); i++) {
                                    if (txtLocation.getText().toString().equals(countryListModelArrayList.get(i).getmLocName())) {
                                        position = i;
                                        countryId=countryListModelArrayList.get(i).getmLoacId();
                                        Utils.hideKeyBoard(mActivity);
                                    }
                                }
                            } else {
                                countryId="0";
                                txtLocation.setText("");
                                Toast.makeText(mActivity, getResources().getString(R.string.add_searchinvalid), Toast.LENGTH_LONG).show();
                            }
                            Utils.hideKeyBoard(mActivity);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                            Utils.hideKeyBoard(mActivity);
                        }
                    }
                    return false;
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Reads a fix from GPSTracker. On success the coordinates are also saved in preferences under
     * providerlatitude and providerlongitude, and the radius becomes 50. When no location can be
     * had, the settings dialog is shown and latitude, longitude and distance stay as they were.
     */
    public  void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
            PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));
            distance ="50";
        } else {
            gps.showSettingsAlert();
        }

    }

    public void setActionBar() {

    }

    /**
     * Sends the current filters. A non-empty JSON array starts FindProviderDetailActivity with the
     * raw response text. An empty array shows the provider_mdg message. Both outcomes reset every
     * filter except the provider type. A failure response changes nothing.
     */
    public void getLocationsApiPrfernce() {

        System.out.println("06092016 API call");
        // The outer catch covers URLEncoder.encode. UTF-8 is a charset every Java platform must
        // support, so encoding does not fail for it.
        try {
            // Every filter is sent on every search. "0" is the value the form uses for country,
            // business type and distance when nothing is chosen. The keyword goes into the query
            // URL-encoded.
            InternetManager internetManager = new InternetManager("https://api.provider-portal.example/api/Doctor/FindProvider?" +
                    "countryid=" + countryId + "&keyword=" + URLEncoder.encode(edtKeyword.getText().toString().trim(), "UTF-8")+"&businesstype="+buisnesstype +
                    "&lat="+latitude+"&lng="+longitude+"&distance="+distance+"&type="+typevalue);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {

                    try {
                        JSONArray jsonArray= new JSONArray(result);
                        // A response that is not a JSON array throws and is only logged, so
                        // neither branch runs and the form keeps its values.
                        if(jsonArray.length()>0){
                            Intent intent  = new Intent(mActivity,FindProviderDetailActivity.class);
                            intent.putExtra("response",result);
                            startActivity(intent);
                            edtKeyword.setText("");
                            buisnesstype="0";
                            txtBuss.setText("");
                            countryId="0";
                            txtLocation.setText("");
                            // Clearing falg together with the radio button means the next click on
                            // it fetches a fresh location.
                            falg=false;
                            radioLocation.setChecked(false);
                            distance ="0";

                        }else{
                            falg=false;
                            distance ="0";
                            radioLocation.setChecked(false);
                            edtKeyword.setText("");
                            buisnesstype="0";
                            txtBuss.setText("");
                            countryId="0";
                            txtLocation.setText("");

                            Toast.makeText(mActivity, getResources().getString(R.string.provider_mdg), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void responseFailure(String result) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the business type list from rows cached in MedienDB, falling back to the network
     * when the query returns nothing. count is passed straight to getHospitalList; both calls in
     * this class pass 0.
     */
    public void getLaoctionLacalDB(int count) {
        try {
            // Both lists are recreated first so they stay parallel and never carry entries from an
            // earlier load.
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchStrings= new ArrayList<>();
            List<HospitalLocationsModel> cachedLocations = db.getHospitalList("Hospital",count);
            if (cachedLocations.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {

                    // After a successful download, getLocationsBusiness inserts the rows and calls
                    // this method again, and that call then reads them from the table.
                    getLocationsBusiness();

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                for (HospitalLocationsModel location : cachedLocations) {
                        // A row is kept only if its type is Hospital, its business type is not
                        // Others and that business type is new, so the first row of each type
                        // supplies the id. Example: cached rows Clinic(3), Clinic(7), Lab(5) and
                        // Others(9) give searchStrings [Clinic, Lab] with ids 3 and 5.
                        if (location.getmType().equals("Hospital") && !(location.getmBusinessType().equals("Others"))  && !(searchStrings.contains(location.getmBusinessType()))) {
                            hospitalLocationsModelArrayList.add(location);
                            searchStrings.add(location.getmBusinessType());
                        }
                }
                // Called even when every row was filtered out, which attaches an empty adapter.
                setBusinessType();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the business type names to txtBuss and turns a chosen or typed name into buisnesstype,
     * the business id of the matching row. Text that is not an exact entry clears the field and
     * sets buisnesstype back to "0".
     */
    public void setBusinessType(){
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, searchStrings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtBuss.setAdapter(arrayAdapter);
        txtBuss.setThreshold(0);
        txtBuss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int itemIndex, long id) {
                txtBuss.showDropDown();
                if (searchStrings.contains(txtBuss.getText().toString())) {
                    // Business names are unique in searchStrings, so breaking at the first match
                    // loses nothing.
                    for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                        if (txtBuss.getText().toString().equals(searchStrings.get(i))) {
                            position = i;
                            buisnesstype=hospitalLocationsModelArrayList.get(position).getmBusinessId();
                            break;
                        }
                    }
                } else {
                    buisnesstype="0";
                    txtBuss.setText("");
                    Toast.makeText(mActivity, getResources().getString(R.string.add_searchinvalid), Toast.LENGTH_LONG).show();
                }
                Utils.hideKeyBoard(mActivity);
            }
        });


        txtBuss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent content) {
                txtBuss.showDropDown();
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty text on Done only shows a message; buisnesstype keeps its value.
                    if (!txtBuss.getText().toString().equals("")) {
                        if (searchStrings.contains(txtBuss.getText().toString())) {
                            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                                if (txtBuss.getText().toString().equals(searchStrings.get(i))) {
                                    position = i;
                                    buisnesstype=hospitalLocationsModelArrayList.get(position).getmBusinessId();
                                    break;
                                }
                            }
                        } else {
                            buisnesstype="0";
                            txtBuss.setText("");
                            Toast.makeText(mActivity, getResources().getString(R.string.add_searchinvalid), Toast.LENGTH_LONG).show();
                        }
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Downloads the hospital rows with Type=Hospital, count 0, status false and the language
     * suffix. Each row is stored in MedienDB, and the business types are then reloaded from the
     * table, so the dropdown is built from the database rather than from the response.
     */
    public void getLocationsBusiness(){

        try {
            InternetManager getLaoctionsApi = new InternetManager("https://api.provider-portal.example/api/Settings/HospitalList?" + "Type=Hospital&count=" + 0 + "&status=" + false + PrefernceManager.getLanguageAPI(mActivity));
            getLaoctionsApi.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {

                    hospitalLocationsModelArrayList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // An empty array inserts nothing and does not call getLaoctionLacalDB, so
                        // the business list stays empty.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject));
                            }

                            // Each row is inserted field by field. The distance from
                            // getModelValues is stored as text, and an empty string goes into the
                            // slot after the country name.
                            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(i).getmWaitingTime());
                                //database insert call
                                db.insertLocation(hospitalLocationsModelArrayList.get(i).getmLatitude().toString(), hospitalLocationsModelArrayList.get(i).getmLongitude().toString(), hospitalLocationsModelArrayList.get(i).getmHospitalId(), hospitalLocationsModelArrayList.get(i).getmLocationName(), hospitalLocationsModelArrayList.get(i).getmAddress(), hospitalLocationsModelArrayList.get(i).getmCountryId(), hospitalLocationsModelArrayList.get(i).getmHospitalImage(), hospitalLocationsModelArrayList.get(i).getmType(), hospitalLocationsModelArrayList.get(i).getmWaitingTime(), hospitalLocationsModelArrayList.get(i).getmPhoneNumber(), hospitalLocationsModelArrayList.get(i).getmDescription(), hospitalLocationsModelArrayList.get(i).getmFacebookUrl(), hospitalLocationsModelArrayList.get(i).getmTwitterUrl()
                                        , hospitalLocationsModelArrayList.get(i).getmGooglePlus(), hospitalLocationsModelArrayList.get(i).getmEmail(), hospitalLocationsModelArrayList.get(i).getmVimeo(), hospitalLocationsModelArrayList.get(i).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(i).getmDepartmentName(), hospitalLocationsModelArrayList.get(i).getmFees(), String.valueOf(hospitalLocationsModelArrayList.get(i).getmDistance()), hospitalLocationsModelArrayList.get(i).getmCountryName(), "",hospitalLocationsModelArrayList.get(i).getmBusinessId(),hospitalLocationsModelArrayList.get(i).getmBusinessType());
                            }
                            getLaoctionLacalDB(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                }
            });
        } catch (Exception e) {

        }

    }
    /**
     * Maps one HospitalList object to a model. Distance is measured from the current latitude and
     * longitude fields, so it is measured from 0,0 unless a location was taken before this
     * response arrived. If a coordinate is missing or not numeric, parseDouble throws; the
     * exception is logged and the partly filled model is still returned, without id, names or
     * business fields.
     */
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            // optString returns the text "null" for a JSON null, so this comparison catches a null
            // Latitude, and such a row gets coordinates 0.0, 0.0.
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                Double distance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")),Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                Double distance = Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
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
            // A null BusinessType becomes Others, which getLaoctionLacalDB then leaves out of the
            // business list. A missing key yields an empty string instead and is kept as it is.
            if(!(jsonObject.optString("BusinessType").equals("null"))) {
                hospitalLocationsModel.setmBusinessType(jsonObject.optString("BusinessType"));
            }else {
                hospitalLocationsModel.setmBusinessType("Others");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hospitalLocationsModel;
    }
}
