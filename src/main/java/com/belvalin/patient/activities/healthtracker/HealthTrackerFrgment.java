/*
 * Fragment form of the health tracker list: it parses the tracker JSON saved in preferences into
 * group headers, per-group child names and a flat list of child models, and shows them in an
 * expandable list. onCreateView inflates the layout, stores the host activity, and calls
 * initialiseUI, which also sets the custom header title. Bad JSON results in an empty list. Up to
 * the first nine groups start expanded, and group taps are consumed so that state stays fixed.
 */
package com.belvalin.patient.activities.healthtracker;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
 * @Name        : HealthTrackerFrgment
 *
 * @Description : This Fragment class is used for Displaying Health tracker based on locally stored Api

 *
 *
 */
public class HealthTrackerFrgment extends Fragment {

    /**
     * Inflated layout root. Every view lookup in initialiseUI goes through it.
     */
    private View mRootView;
    private Activity mActivity;
    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    PreferenceManager preferenceManager;
    /**
     * Parent models collected in JSON order. The adapter below does not receive them.
     */
    private ArrayList<TrackerTypeParentModel> trackerTypeParentModelArrayList;
    /**
     * Child models from every group, appended in parse order into one list, which the adapter
     * receives.
     */
    private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;
    private TrackerTypeModel trackerTypeModel;
    private TrackerTypeParentModel trackerTypeParentModel;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup contanier,final Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.activity_healthtracker, contanier, false);
        mActivity = getActivity();
        initialiseUI();

        return mRootView;
    }

    private void initialiseUI()
    {
        expListView = (ExpandableListView) mRootView.findViewById(R.id.lvExp);
        trackerTypeParentModelArrayList = new ArrayList<>();
        trackerTypeModelArrayList = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        TextView textTitle = (TextView)mRootView.findViewById(R.id.custom_header_title_text);
        // This screen's title goes in the custom header view, and the text comes from the
        // health_tool string.
        textTitle.setText(getResources().getString(R.string.health_tool));
        String trackerJson = PrefernceManager.getHealthTrackers(mActivity);
        try {
            // Parse errors are logged and the lists are cleared, so no partial data is shown.
            JSONArray jsonArray = new JSONArray(trackerJson);
            System.out.println("07102015:jsonArray" +jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                List<String> mainList = new ArrayList<>();
                JSONObject jObject = jsonArray.getJSONObject(i);
                System.out.println("07102015:jsonObject" +jObject);
                // Parent model and header are recorded before ChildType is read, so a missing
                // ChildType throws after they are added. The catch then empties all four
                // collections.
                trackerTypeParentModelArrayList.add(getTrackerParentModelValues(jObject));
                listDataHeader.add(jObject.optString("TypeName"));
                JSONArray childType = jObject.getJSONArray("ChildType");
                System.out.println("07102015: JSONArray childType " +childType);
                for(int j=0;j<childType.length();j++)

                {
                    JSONObject object =childType.getJSONObject(j);
                    System.out.println("07102015: JSONObject object "+object);
                    mainList.add(object.optString("TypeName"));
                    trackerTypeModelArrayList.add(getTrackerModelValues(object));
                    // Re-puts the same list for every child, leaving one entry per header. Parents
                    // with zero children get no map entry. A repeated TypeName key keeps only the
                    // later parent's children.
                    listDataChild.put(listDataHeader.get(i), mainList);
                }
            }
        } catch (Exception e) {
            Log.e("HealthTrackerFrgment", "Unable to read stored health trackers", e);
            trackerTypeParentModelArrayList.clear();
            trackerTypeModelArrayList.clear();
            listDataHeader.clear();
            listDataChild.clear();
        }

        listAdapter = new ExpandableListAdapter(mActivity, listDataHeader, listDataChild,trackerTypeModelArrayList);
        expListView.setAdapter(listAdapter);
        // Groups 0 through 8 are expanded by index, limited to the parents present in the stored
        // data.
        for (int g = 0; g < Math.min(9, listDataHeader.size()); g++) {
            expListView.expandGroup(g);
        }

        // Consume group clicks so groups can't be collapsed
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

    }

    /**
     * Maps TrackerTypeId and TypeName into a new child model, with an empty string for any key
     * that is absent. The result is also kept in trackerTypeModel, which holds only the latest
     * one.
     */
    private TrackerTypeModel getTrackerModelValues(JSONObject jsonObject) {
        trackerTypeModel = new TrackerTypeModel();
        trackerTypeModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeModel.setmTrackerName(jsonObject.optString("TypeName"));
        return  trackerTypeModel;
    }

    /**
     * Same field mapping for a top-level parent entry, with the result also kept in
     * trackerTypeParentModel.
     */
    private TrackerTypeParentModel getTrackerParentModelValues(JSONObject jsonObject) {
        trackerTypeParentModel = new TrackerTypeParentModel();
        trackerTypeParentModel.setmTrackerId(jsonObject.optString("TrackerTypeId"));
        trackerTypeParentModel.setmTrackerName(jsonObject.optString("TypeName"));
        return trackerTypeParentModel;
    }  
}
