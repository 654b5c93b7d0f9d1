/*
 * Shows the signed-in user's medications as a list inside a fragment. onCreateView inflates the
 * layout, finds the views, and requests the first page at offset 0. The response is parsed into
 * MedicationModel objects through getModelValues and bound by setAdaper. Unlike the activity,
 * every row is kept without any visit filter, only one page is ever requested, and a failed
 * request changes nothing on screen.
 */
package com.belvalin.patient.activities.medication;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.MedicationListAdapter;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicationListFragment extends Fragment implements APIConstants, JsonTagConstants {

    public static final boolean isListEmpty = true;
    private Activity mActivity;
    private ImageView mBackButton, mAddButton;
    private View mRootView;
    private ArrayList<MedicationModel> medicationModelArrayList;
    private ListView lstMenus;
    private MedicationListAdapter medicationListAdapter;
    private MedicationModel medicationModel;
    public static String isMedListEmpty = "true";
    private String mFrom;
    private RelativeLayout relBtn, scrollView2;
    private TextView txtHint, txtLoadMore;
    private int pageCount=0;
    private AVLoadingIndicatorView loadingIndicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be set before initialiseUI, which looks up every view through it.
        mRootView = inflater.inflate(R.layout.activity_visithistorylist, container, false);
        mActivity = getActivity();
        initialiseUI();
        medicationModelArrayList = new ArrayList<>();

        // Offline, only a toast is shown and no request is made, so the list stays empty with
        // neither panel changed.
        if (Utils.checkInternetConnection(mActivity)) {
            getMedicationListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

        return mRootView;
    }

    private void initialiseUI() {
        lstMenus = (ListView) mRootView.findViewById(R.id.lstMenus);
        relBtn = mRootView.findViewById(R.id.relBtn);
        scrollView2 = mRootView.findViewById(R.id.scrollView2);
        TextView txtHeader = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        txtHeader.setText(getResources().getString(R.string.eprescription_label));
        medicationModelArrayList = new ArrayList<>();
    }




    private void getMedicationListApi(int pageCount) {
        InternetManager internetManager = new InternetManager("https://api.telehealth.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity)+"&count="+pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {

                System.out.println("20112015 From:"+mFrom);
                try {
                    JSONArray jsonArray = new JSONArray(Response);
                    // An empty array shows the empty panel and hides the list and button row.
                    if (jsonArray.length() == 0) {
                        scrollView2.setVisibility(View.VISIBLE);
                        relBtn.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);

                    } else {
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        // Every row is kept; there is no visit filtering here.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            medicationModelArrayList.add(getModelValues(jsonObject));
                        }

                        // The adapter is created only once there is at least one row.
                        setAdaper();
                    }
                } catch (Exception ex) {
                    // A response that is not a JSON array, or a row that is not an object, ends
                    // here with an error toast.
                    Toast.makeText(mActivity, R.string.medicine_errormsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });

    }


    /**
     * Binds a new adapter over the whole list.
     */
    private void setAdaper() {
        medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
        lstMenus.setAdapter(medicationListAdapter);
    }

    /**
     * Maps fewer keys than the activity's version: business type, hospital name, image and
     * category id are not set on these models.
     */
    private MedicationModel getModelValues(JSONObject jsonObject) {
        medicationModel = new MedicationModel();
        medicationModel.setmID(jsonObject.optString("MedicationId"));
        medicationModel.setmUserId(jsonObject.optString("UserId"));
        medicationModel.setmName(jsonObject.optString("MedicineName"));
        medicationModel.setmIllness(jsonObject.optString("Illness"));
        medicationModel.setmForm(jsonObject.optString("MedicineForm"));
        medicationModel.setmStrength(jsonObject.optString("MedicineStrength"));
        medicationModel.setmTakingCourse(jsonObject.optString("MedicineTaking"));
        medicationModel.setmQuantity(jsonObject.optString("Quantity"));
        medicationModel.setmWhen(jsonObject.optString("MedicineWhen"));
        medicationModel.setmStartDate(jsonObject.optString("StartDate"));
        medicationModel.setmEndDate(jsonObject.optString("EndDate"));
        medicationModel.setmLongTerm(jsonObject.optString("LongTerm"));
        medicationModel.setmGeneralInstructions(jsonObject.optString("GeneralInstruction"));
        medicationModel.setmMedicineStrengthForm(jsonObject.optString("MedicineStrengthForm"));
        medicationModel.setmQuantityForm(jsonObject.optString("QuantityForm"));
        return medicationModel;
    }




}
