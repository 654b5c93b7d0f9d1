/*
 * Lets the user pick a doctor tag from a server-supplied list and then look up doctors carrying
 * that tag within a chosen distance of the device's location. onCreate saves the GPS position to
 * preferences and fetches the tags, whose names and ids fill two parallel lists behind an
 * auto-complete field. Picking or typing a tag replaces the selection held in the static values
 * and valuesid lists and shows it in the grid, and the static delete method can remove entries
 * from it. The lookup button sends the selected ids, the slider distance and the saved coordinates
 * to the server, and opens ProviderlocationActivity when any doctors come back.
 */
package com.belvalin.patient.activities.providerlocation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.ProviderTagGridAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProviderLookupModel;
import com.belvalin.patient.models.ProviderLookupTagModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderTagActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private ArrayList<ProviderLookupTagModel> providerModelArrayList;
    public static ArrayList<ProviderLookupTagModel> providerModelArrayList1;
    private ArrayList<ProviderLookupModel> hospitalLocationsModelArrayList;
    private ProviderLookupModel hospitalLocationsModel;
    private ProviderLookupTagModel providerLookupTagModel;
    private ArrayList<String> tagsArray;
    private String tagsName;
    /**
     * Static so that the static delete method and the listeners can reach the live screen;
     * onDestroy clears it only while it still points at the instance being destroyed.
     */
    public static Activity mActivity;
    private TextView mTitleTextView;
    private Button btnLookup, btnSkip;
    private SeekBar distanceControl;
    /**
     * Starts at 10, so a lookup made before the slider is moved sends distance=10; afterwards it
     * holds the raw slider value.
     */
    private int progressChanged = 10;
    private TextView progresscount, progresscount1;
    public static GridView grid;
    private AutoCompleteTextView txtSearch;
    private ArrayList<String> searchStrings;
    private ArrayList<String> serachid;
    private int position;
    /**
     * Parallel to valuesid: the name at index i belongs to the tag id at index i, which is why
     * delete removes the same index from both.
     */
    public static ArrayList<String> values;
    public static ArrayList<String> valuesid;
    public static ProviderTagGridAdapter providerTagGridAdapter;
    MedienDB db;
    /**
     * Overwritten with the slider value at the start of every lookup, so this initial value never
     * reaches the request.
     */
    private String strDistance = "5000";
    private Double latitude, longitude;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providertag);
        // Must be set before the calls below, because they use mActivity as their Context.
        mActivity=this;
        tagsName=getIntent().getStringExtra("tag");
        // These fields stay at zero until getCureentLoation gets a fix; the lookup itself reads
        // coordinates from preferences, not from these fields.
        longitude = latitude = 0.0;
        initialiseUI();
        setActionBar();
        db = new MedienDB(this);
        db.open();
        getCureentLoation();
        getTagAPI();
    }



    /**
     * set toolbar
     */
    public void setActionBar() {

    }

    /**
     * initialise UI
     */
    private void initialiseUI() {

        progresscount=(TextView)findViewById(R.id.progresscount);
        progresscount1=(TextView)findViewById(R.id.progresscount1);
        btnLookup=(Button)findViewById(R.id.btnLookup);
        btnSkip=(Button)findViewById(R.id.btnSkip);
        mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.providerlookupheader));
        distanceControl = (SeekBar) findViewById(R.id.volume_bar);
        grid = (GridView) findViewById(R.id.grid);
        txtSearch = (AutoCompleteTextView) findViewById(R.id.txtSearch);
        txtSearch.setText("");
        // Created up front so that delete and the lookup find empty lists rather than null before
        // any tag has been chosen.
        providerModelArrayList1 =new ArrayList<>();
        values = new ArrayList<String>();
        valuesid = new ArrayList<String>();
        tagsArray=new ArrayList<>();
        try
        {
            distanceControl.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }
                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Stored as is and shown with a Km suffix; for example, a slider at 25
                            // shows "25Km" and later sends distance=25.
                            progressChanged = progress;
                            progresscount1.setText(String.valueOf(progress)+"Km");
                        }
                    });}catch (Exception e){}

        btnLookup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without a connection only an error toast is shown and no request is made.
                    if(Utils.checkInternetConnection(mActivity)) {
                        getLocationsApiPrfernce();
                    }else
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                finish();
            }
        });
    }

    /**
     * set up the tag auto-complete search
     */
    private void setAutoSerach()
    {
        // Colours the suggestion rows in alternating shades: odd positions get one colour and even
        // positions the other.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, searchStrings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.parseColor("#EDF3F9"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#EFF0F1"));
                }

                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Suggestions appear as soon as one character has been typed.
        txtSearch.setThreshold(1);
        txtSearch.setAdapter(adapter);
        /***
         * a tag was picked from the dropdown
         */
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                // A pick replaces any earlier selection instead of adding to it.
                values = new ArrayList<String>();
                valuesid = new ArrayList<String>();
                txtSearch.showDropDown();
                for (int i = 0; i < searchStrings.size(); i++) {
                    // This comparison is case-sensitive; it matches because the chosen suggestion
                    // text is exactly a stored name, and names were lowercased when parsed.
                    if (txtSearch.getText().toString().equals(searchStrings.get(i))) {
                        position = i;
                        values.add(searchStrings.get(position));
                        valuesid.add(serachid.get(position));
                        setGridAdapter(values);
                    }
                }
                Utils.hideKeyBoard(mActivity);
            }
        });
        /***
         * search confirmed from the keyboard
         */
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                txtSearch.showDropDown();
                // Only the Done action is handled; other editor actions just reopen the dropdown.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!txtSearch.getText().toString().equals("")) {
                        // If nothing matches, no tag is selected and the search error is shown.
                        int match = -1;
                        // Case-insensitive, so typing "Cardio" matches the stored "cardio"; if two
                        // tags share a name, the last index wins.
                        for (int i = 0; i < searchStrings.size(); i++) {
                            if (txtSearch.getText().toString().equalsIgnoreCase(searchStrings.get(i))) {
                                match = i;
                            }

                        }

                        if (match >= 0) {
                            position = match;
                            serchKey(txtSearch.getText().toString(), position);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        }
                        Utils.hideKeyBoard(mActivity);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.search_error), Toast.LENGTH_SHORT).show();
                        Utils.hideKeyBoard(mActivity);
                    }
                }
                // Returning false lets the editor carry out its default handling of the action as
                // well.
                return false;
            }

        });
    }

    /**
     * fetch the active doctor tags
     */
    public void getTagAPI()
    {
        try {

            // The response is parsed as a JSON array of objects, each read for DoctorTagId and
            // TagName.
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/DoctorTag/ActiveList");
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    // All three lists are rebuilt on each response, so index i means the same tag
                    // in every one of them.
                    providerModelArrayList=new ArrayList<>();
                    searchStrings = new ArrayList<String>();
                    serachid = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // With an empty array, no adapter is attached to the search field, so no
                        // suggestions can appear.
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                providerModelArrayList.add(getModelValues(jsonObject));
                            }

                            /***
                             * set data to list
                             */
                            for (int i = 0; i < providerModelArrayList.size(); i++) {
                                // searchStrings and serachid are filled in step; serchKey and the
                                // dropdown handler read both at the same index.
                                searchStrings.add(providerModelArrayList.get(i).getmTagName().toString());
                                serachid.add(providerModelArrayList.get(i).getmDoctorTagId().toString());
                            }
                            /***
                             * set auto complete
                             */
                            setAutoSerach();
                        }else
                        {
                            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A failed request changes nothing: the lists keep their previous contents, or
                // stay null on the first load.
                @Override
                public void responseFailure(String result) {
                }
            });
        }catch (Exception e)
        {

        }
    }
    /***
     * build a tag model from its json
     */
    private ProviderLookupTagModel getModelValues(JSONObject jsonObject) {
        try {
            // A new model is made on every call, so each list entry is a separate object even
            // though the field is reused.
            providerLookupTagModel = new ProviderLookupTagModel();
            providerLookupTagModel.setmDoctorTagId(jsonObject.optString("DoctorTagId"));
            // Lowercasing here makes every suggestion lowercase, and the Done handler's
            // case-insensitive match lets mixed-case input still find a tag.
            providerLookupTagModel.setmTagName(jsonObject.optString("TagName").toLowerCase());

        }catch (Exception e)
            {
                e.printStackTrace();
            }
        return providerLookupTagModel;
    }

    /**
     * The search text is taken from the position field, not from the values argument, so callers
     * must set position before calling.
     */
    public void setGridAdapter (ArrayList<String> values) {

        txtSearch.setText(searchStrings.get(position));
        grid.setVisibility(View.GONE);
        providerTagGridAdapter = new ProviderTagGridAdapter(mActivity, values);
        grid.setAdapter(providerTagGridAdapter);
        Utils.setGridViewHeightBasedOnChildren(grid, 2);

    }
    /**
     * The index must be valid in both lists; for example, values ["a","b"] with valuesid ["3","7"]
     * become ["b"] and ["7"] after delete(0), and the grid stays visible.
     */
    public static void delete(int index) {

        values.remove(index);
        valuesid.remove(index);
        if (valuesid.isEmpty()) {

            grid.setVisibility(View.GONE);

        }
        else {

            grid.setVisibility(View.VISIBLE);

        }
        // A fresh adapter is built on the shortened list so the grid redraws with the remaining
        // entries.
        providerTagGridAdapter = new ProviderTagGridAdapter(mActivity, values);
        grid.setAdapter(providerTagGridAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        db.close();
        // A newer instance may already have replaced these statics; clearing them only when they
        // are still ours avoids wiping its references.
        if (mActivity == this) {
            mActivity = null;
            grid = null;
            providerTagGridAdapter = null;
        }
        super.onDestroy();
    }
    /**
     * Builds a one-entry selection from pos, replacing the previous one; pos must index both
     * searchStrings and serachid.
     */
    public void serchKey(String skey,int pos) {
        values = new ArrayList<String>();
        valuesid = new ArrayList<String>();
        txtSearch.setText(searchStrings.get(pos));
        values.add(searchStrings.get(pos));
        valuesid.add(serachid.get(pos));
        setGridAdapter(values);


    }
    public void getLocationsApiPrfernce() {
        System.out.println("06092016 API call");
        try {
            strDistance = String.valueOf(progressChanged);
            // The list's text form "[3, 7]" loses its brackets here to give "3, 7", and the
            // whitespace removal below makes it "3,7".
            String tagIds = valuesid.toString().replace("[", "");
            tagIds = tagIds.replace("]", "");
            System.out.println(tagIds + "values 1022017");

            // Latitude and longitude come from the values getCureentLoation stored in preferences,
            // so a failed GPS fix leaves any earlier stored position in use.
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Doctor/LookUp?distance=" + strDistance +"&lat="+PrefernceManager.getaData(mActivity,"providerlatitude") + "&lng=" +PrefernceManager.getaData(mActivity,"providerlongitude") + "&tagIds=" + tagIds.replaceAll("\\s+",""));

            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Only the tag ids and the distance go to the next screen; the returned
                        // array itself is not passed on.
                        if (jsonArray.length() > 0) {

                            Intent intent = new Intent(mActivity, ProviderlocationActivity.class);
                            intent.putStringArrayListExtra("tags", valuesid);
                            intent.putExtra("distance", String.valueOf(progressChanged));
                            startActivity(intent);

                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.provider_mdg), Toast.LENGTH_LONG).show();
                        }
                        // The search text and selection are cleared after every successful
                        // response, whether or not any doctors were found.
                        txtSearch.setText("");
                        valuesid = new ArrayList<String>();
                        ProviderTagActivity.values = new ArrayList<String>();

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
     * On success the fix is written to preferences for later lookups; otherwise the user is sent a
     * prompt to enable location and nothing is saved.
     */
    public void getCureentLoation() {

        GPSTracker gps = new GPSTracker(mActivity);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            PrefernceManager.saveaData(mActivity, "providerlatitude", String.valueOf(latitude));
            PrefernceManager.saveaData(mActivity, "providerlongitude", String.valueOf(longitude));

        } else {
            // location unavailable: ask the user to enable it in settings
            gps.showSettingsAlert();
        }

    }




}
