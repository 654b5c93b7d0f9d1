/*
 * Shows a doctor's consultation types and their amounts in a dialog placed at the bottom of the
 * screen. The fragment is built with a doctor id and an activity, and onCreateView starts the
 * request for that id. A successful JSON array is turned into ProviderRatesModel items and handed
 * to ProviderRatesRecyclerViewAdapter, while an empty array, a parsing error or a failed request
 * shows the empty hint instead. The host activity must implement
 * OnListFragmentInteractionListener, which receives the tapped rate, and the close button
 * dismisses the dialog saved in onActivityCreated.
 */
package com.belvalin.patient.activities.provider_lists;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.ProviderRatesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class providerRatesFragment extends DialogFragment {
    String Doc_id;
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1, which gives a single-column list; a value above 1 from the arguments switches
     * the list to a grid.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private ArrayList<ProviderRatesModel> providerRatesModels;
    RecyclerView recyclerView;
    LinearLayout emptyHint;
    ImageView closeBtn;
    Dialog myDialog;
    Activity myActivity;

    public providerRatesFragment() {
    }

    @SuppressLint("ValidFragment")
    public providerRatesFragment(String doc_id, Activity activity) {
        this.Doc_id = doc_id;
        this.myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which still gives the single-column layout
            // because any count up to 1 is treated as a list.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Android recreates the dialog with the no-argument constructor, so the doctor id is kept
        // in the saved state and read back here.
        if (savedInstanceState != null) {
            Doc_id = savedInstanceState.getString("Doc_id");
            // The activity passed to the constructor is lost on recreation, so the attached
            // activity takes its place for the request and the color lookup.
            myActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Doc_id", Doc_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rates_list, container, false);

        emptyHint =  view.findViewById(R.id.emptyhint);
        closeBtn =  view.findViewById(R.id.close);

        recyclerView = view.findViewById(R.id.list);
        // A recreated view starts from an empty list before the new response is added to it.
        providerRatesModels = new ArrayList<>();
        fetchProviderRAtes();
        // Tints the close icon with the app color string kept in PrefernceManager, which
        // Color.parseColor must be able to read or it throws.
        closeBtn.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(myActivity)));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        myDialog = getDialog();

        // The dialog window is styled here: an animation from DialogAnimation, a transparent
        // background, full width with content height, and placement at the bottom.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * fetch
     */
    private void fetchProviderRAtes() {

        try {

            String url = "https://api.clinic-host.example/api/Appointment/GetConsultionTypeAmount?DoctorId=" + Doc_id;
            InternetManager controller = new InternetManager(url);
            controller.getResponse(myActivity, new InternetManager.ResponseListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void responseSuccess(String result) {
                    Log.e("API_DOCTOR_PROVIDER_RATES", result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Only a non-empty array gets a layout manager and an adapter; an empty
                        // one leaves the list unset and shows the hint.
                        if (jsonArray.length() > 0) {
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(k);
                                providerRatesModels.add(getModelValues(jsonObject));

                            }

                            // For example, a column count of 0 or 1 gives a vertical list, and 3
                            // gives a grid three columns wide.
                            if (mColumnCount <= 1) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(myActivity));
                            } else {
                                recyclerView.setLayoutManager(new GridLayoutManager(myActivity, mColumnCount));
                            }
                            // The adapter receives the fragment's own list and the listener set in
                            // onAttach, so a tap is reported to the host activity; the adapter
                            // keeps the listener instance it was given here.
                            recyclerView.setAdapter(new ProviderRatesRecyclerViewAdapter(providerRatesModels, mListener));
                        } else {
                            emptyHint.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // A response that is not a JSON array, or that holds an element that is
                        // not an object, ends up here and shows the hint; items added before the
                        // error stay in the list, but no adapter is set.
                        e.printStackTrace();
                        Log.e("response123error", e.toString());
                        emptyHint.setVisibility(View.VISIBLE);
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void responseFailure(String failureResponse) {
                    Log.e("response failure Response", failureResponse);
                    emptyHint.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            Log.e("response456error", e.toString());
            emptyHint.setVisibility(View.VISIBLE);
        }
    }


    private ProviderRatesModel getModelValues(JSONObject jsonObject) {
        ProviderRatesModel model = new ProviderRatesModel();

        try {

            // optString returns an empty string for a missing key, so each field is set to text
            // even when the server leaves it out; the amount stays text and the adapter shows it
            // as is.
            model.setAmount(jsonObject.optString("Amount"));
            model.setConMapId(jsonObject.optString("ConMapId"));
            model.setDoctorId(jsonObject.optString("DoctorId"));
            model.setTypeId(jsonObject.optString("TypeId"));
            model.setTypeName(jsonObject.optString("TypeName"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws, so the host activity
        // must implement it.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ProviderRatesModel item);
    }
}
