/*
 * Shows the stored health tracker types as an expandable list: each top-level JSON entry becomes a
 * group header, and the entries of its ChildType array become that group's rows. initialiseUI
 * reads the saved JSON text through PrefernceManager, fills header, child-map and model lists, and
 * hands them to ExpandableListAdapter. A parse failure leaves all lists empty, so an empty list is
 * shown. Only the first group is opened, and group taps are consumed so expansion cannot change.
 * setActionBar then configures the back-only header.
 */
package com.belvalin.patient.activities.healthtracker;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.ExpandableListAdapter;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.TrackerTypeModel;
import com.belvalin.patient.models.TrackerTypeParentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * @Name        : HealthTrackerActivity
 *
 * @Description : This Activity class is used for Displaying Health tracker based on locally stored Api

 *
 *
 */
public class HealthTrackerActivity extends AppCompatActivity
{

    /**
     * Holds this activity as the Context for PrefernceManager lookups in initialiseUI and
     * setActionBar.
     */
    private Activity mActivity;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    PreferenceManager preferenceManager;
    /**
     * One parent model per top-level JSON entry, in array order. It is filled here but not passed
     * to the adapter.
     */
    private ArrayList<TrackerTypeParentModel> trackerTypeParentModelArrayList;
    /**
     * A flat list of child models across all groups, in parse order. For example, parents with 2
     * and 3 children give 5 entries, indices 0-1 from the first parent and 2-4 from the second.
     */
    private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;
    /**
     * Overwritten on each getTrackerModelValues call, so it holds only the last child model built.
     */
    private TrackerTypeModel trackerTypeModel;
    private TrackerTypeParentModel trackerTypeParentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthtracker);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI()
    {
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        trackerTypeParentModelArrayList = new ArrayList<>();
        trackerTypeModelArrayList = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        //<!-- Read data locally -->
        String trackerJson = PrefernceManager.getHealthTrackers(mActivity);
        System.out.println("Health tracker data :" +trackerJson);
        try {
            // Any parse failure, such as text that is not an array or a parent without ChildType,
            // is caught below, where the lists are cleared, so no partial data is shown.
            JSONArray jsonArray = new JSONArray(trackerJson);
            System.out.println("07102015:jsonArray" +jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                List<String> mainList = new ArrayList<>();
                JSONObject jObject = jsonArray.getJSONObject(i);
                System.out.println("07102015:jsonObject" +jObject);
                // The parent model and header are added before ChildType is read. If that read
                // throws, the catch below still clears everything.
                trackerTypeParentModelArrayList.add(getTrackerParentModelValues(jObject));
                // optString gives an empty string when TypeName is absent, so a header is always
                // added for each parent.
                listDataHeader.add(jObject.optString("TypeName"));
                JSONArray childType = jObject.getJSONArray("ChildType");
                System.out.println("07102015: JSONArray childType " +childType);
                for(int j=0;j<childType.length();j++)

                {
                    JSONObject object =childType.getJSONObject(j);
                    System.out.println("07102015: JSONObject object "+object);
                    mainList.add(object.optString("TypeName"));
                    trackerTypeModelArrayList.add(getTrackerModelValues(object));
                    // This put repeats for every child with the same list object, so each header
                    // ends up with one map entry. A parent with no children never gets an entry.
                    // Two parents with the same TypeName share one key, and the later parent's
                    // list replaces the earlier one.
                    listDataChild.put(listDataHeader.get(i), mainList);
                }
            }
        } catch (Exception e) {
            Log.e("vital error", e.toString());
            trackerTypeParentModelArrayList.clear();
            trackerTypeModelArrayList.clear();
            listDataHeader.clear();
            listDataChild.clear();
        }

        // The adapter receives the headers, the header-to-children map and the flat child model
        // list. The parent model list is not passed.
        listAdapter = new ExpandableListAdapter(HealthTrackerActivity.this, listDataHeader, listDataChild,trackerTypeModelArrayList);
        expListView.setAdapter(listAdapter);
        // Only the first group, if any, is opened at start. The group click handler below then
        // stops the user from changing expansion.
        if (!listDataHeader.isEmpty()) {
            expListView.expandGroup(0);
        }

        // <!-- Consume group clicks so groups can't be collapsed -->
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true marks the tap as handled, so the list does not run its own expand
                // or collapse.
                return true;
            }
        });
    }

    /**
     * Builds a child model from TrackerTypeId and TypeName, storing an empty string for either key
     * that is missing.
     */
    private TrackerTypeModel getTrackerModelValues(JSONObject jsonObject) {
        trackerTypeModel = new TrackerTypeModel();
        trackerTypeModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeModel.setmTrackerName(jsonObject.optString("TypeName"));
        return  trackerTypeModel;
    }

    /**
     * Same mapping as getTrackerModelValues, applied to a top-level entry.
     */
    private TrackerTypeParentModel getTrackerParentModelValues(JSONObject jsonObject) {
        trackerTypeParentModel = new TrackerTypeParentModel();
        trackerTypeParentModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeParentModel.setmTrackerName(jsonObject.optString("TypeName"));
        return trackerTypeParentModel;
    }
    
    /**
     * Method to set Action Bar Icons and click actions
     */
    public void setActionBar() {

        ImageView  imgBack = findViewById(R.id.imgleft);
        ImageView imgAdd = findViewById(R.id.imgright);
        ImageView imgNext = findViewById(R.id.imgrightnext);
        TextView txtTitle = findViewById(R.id.header_title);

        imgBack.setBackgroundResource(R.drawable.back);
        imgAdd.setBackgroundResource(R.drawable.add);
        imgNext.setBackgroundResource(R.drawable.add);

        // Title comes from the health_vitals string, unlike the fragment, which uses health_tool.
        txtTitle.setText(getResources().getString(R.string.health_vitals));

        imgBack.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation is delegated to the activity's normal back handling.
                HealthTrackerActivity.this.onBackPressed();
           }
        });
        imgBack.setBackgroundResource(R.drawable.back);

        // Mirror the back arrow for right-to-left Arabic layout
        if(PrefernceManager.getLanguage(mActivity).equals("ar"))
        {
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        }
        else
        {
            // Restores scale 1 on both axes, so the arrow draws unmirrored for every language
            // other than "ar".
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

}
