/*
 * Loads the signed-in user's medications from a web service page by page and shows them in a list,
 * optionally limited to one visit. onCreate reads the "Encounter_no" and "remainderstatus" extras,
 * and initialiseUI and setActionBar wire up the views. onResume resets the list and requests
 * offset 0. Each response is parsed row by row through getModelValues into
 * medicationModelArrayList and then moves the pageCount field forward. setAdaper then either binds
 * the list or, when a stored reminder status matches a medication id, opens EditMedicationActivity
 * for that medication.
 */
package com.belvalin.patient.activities.medication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class MedicationListActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    public static final boolean isListEmpty=true;
    private Activity mActivity;
    private ArrayList<MedicationModel> medicationModelArrayList;
    private ListView lstMenus;
    private MedicationListAdapter medicationListAdapter;
    private MedicationModel medicationModel;
    public static String isMedListEmpty = "true";
    private RelativeLayout relBtn, scrollView2;
    private TextView txtLoadMore;
    /**
     * Zero until the first response arrives; the response handler checks it to tell the first page
     * from later ones, and load-more passes it as the offset.
     */
    private int pageCount=0;
    private AVLoadingIndicatorView loadingIndicatorView;
    private TextView  textBannerText, textAdd;
    ImageView imgview;
    TextView no_header;
    private ImageView imgback,imgBanner;
    /**
     * Comes from the "Encounter_no" extra; the value "all" turns filtering off, and any other
     * value is compared as a string with each row's PatientVisitHistoryId.
     */
    String PatientVisitHistoryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        imgview = (ImageView) findViewById(R.id.imgview);
        no_header = (TextView) findViewById(R.id.header);
        // The stored app colour must be a string that Color.parseColor accepts, such as "#RRGGBB",
        // or it throws here and the activity fails to start.
        imgview.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        no_header.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        PatientVisitHistoryId=  getIntent().getStringExtra("Encounter_no");
        Log.v("encounterno232434",PatientVisitHistoryId);
        // A dose reminder's notification names the medication that setAdaper opens.
        if (getIntent().hasExtra("remainderstatus")) {
            PrefernceManager.saveaData(mActivity, "remainderstatus", getIntent().getStringExtra("remainderstatus"));
        }
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = (ListView) findViewById(R.id.lstMenus);
        relBtn = findViewById(R.id.relBtn);
        scrollView2 = findViewById(R.id.scrollView2);
        loadingIndicatorView = findViewById(R.id.indicator);
        relBtn = findViewById(R.id.relBtn);
        imgback = findViewById(R.id.imgback);
        textBannerText = findViewById(R.id.textBannerText);
        imgBanner = findViewById(R.id.imgBanner);
        textAdd = findViewById(R.id.textAdd);

        // The button row stays hidden here; the response handler hides it again whenever it shows
        // the empty panel.
        relBtn.setVisibility(View.GONE);
        textBannerText.setText(getResources().getString(R.string.eprescription_label));
        textAdd.setText(getResources().getString(R.string.health_epre));
         // Scale -1 on the X axis mirrors the back arrow for Arabic; the else branch sets
         // it back to 1 for other languages.
         if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
             imgback.setScaleX(-1);
             imgback.setScaleY(1);
        }else {
             imgback.setScaleX(1);
             imgback.setScaleY(1);
         }
        medicationModelArrayList = new ArrayList<>();

        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        // Hiding the button first stops a second tap from sending the same offset again; the
        // response shows it again if that page had 20 or more rows or the request failed.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtLoadMore.setVisibility(View.GONE);
                // The field pageCount is the number of rows received so far, and the request uses
                // it as the offset.
                getMedicationListApi(pageCount);
                // Stacking from the bottom keeps the end of the list in view, so the rows added by
                // the next page are visible once the adapter is rebuilt.
                lstMenus.setStackFromBottom(true);
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Sets up the header bar. Only the back arrow is shown, so the listeners on the two add icons
     * only fire if something later makes those icons visible.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);

        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);



        headerTitle.setText(getResources().getString(R.string.eprescription_label));

        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(mActivity, AddMedicationActivity.class);
                startActivity(in);
            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through onBackPressed while imgback calls finish(); both close the
                // screen.
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // Mirrors the header back arrow for Arabic the same way imgback is mirrored.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        }else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }

    }



    /**
     * The argument is the offset sent in the URL, and the response handler adds the rows received
     * to it; the handler branches on the field pageCount, which stays zero until the first
     * response sets it.
     */
    private void getMedicationListApi(int pageCount) {
        // The user id comes from preferences and count is the row offset; the same URL string is
        // built again for the log line.
        InternetManager internetManager = new InternetManager("https://api.telehealth.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity)+"&count="+pageCount);
        Log.v("api ******","https://api.telehealth.example/api/Settings/MedicationList?userId=" + PrefernceManager.getSignUpUserId(mActivity)+"&count="+pageCount);
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {

                try {
                    JSONArray jsonArray = new JSONArray(Response);
                    Log.v("response********",Response);
                    // The field is read here, not the parameter. onResume resets the list but not
                    // this field, so a reload after the first page takes the later-page branch,
                    // and the empty check after the loops still shows the empty panel.
                    if(MedicationListActivity.this.pageCount==0){
                        if(jsonArray.length()==0){
                            scrollView2.setVisibility(View.VISIBLE);
                            relBtn.setVisibility(View.GONE);
                            lstMenus.setVisibility(View.GONE);
                        }else{
                            Log.v("response********","1");
                            lstMenus.setVisibility(View.VISIBLE);
                            scrollView2.setVisibility(View.GONE);
                            // With 20 or more rows the load-more button is shown; with fewer it
                            // stays hidden.
                            if(jsonArray.length()>=20){
                                txtLoadMore.setVisibility(View.VISIBLE);
                                Log.v("response********","2");
                            }else {
                                txtLoadMore.setVisibility(View.GONE);
                                Log.v("response********","3");
                            }
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(k);
                                Log.v("response********","14");
                                // "all" keeps every medication, otherwise only those of the given visit
                                if(PatientVisitHistoryId.equals("all"))
                                {
                                    medicationModelArrayList.add(getModelValues(jsonObject));
                                    Log.v("response********","15");
                                }

                                else
                                {
                                     // optString returns an empty string when a row lacks the key,
                                     // so such a row is kept only if the visit id is also empty.
                                     String visitHistoryId=jsonObject.optString("PatientVisitHistoryId");
                                     Log.v("response********",visitHistoryId+" 17 "+PatientVisitHistoryId);
                                     if(visitHistoryId.equals(PatientVisitHistoryId))
                                     {
                                         Log.v("response********","16");
                                         medicationModelArrayList.add(getModelValues(jsonObject));
                                     }


                                }

                            }
                        }




                    }else {
                        // A later page always shows the list, even when it returns no rows,
                        // because earlier rows are already on screen.
                        lstMenus.setVisibility(View.VISIBLE);
                        scrollView2.setVisibility(View.GONE);
                        if(jsonArray.length()>=20){
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            if(PatientVisitHistoryId.equals("all"))
                            {
                                medicationModelArrayList.add(getModelValues(jsonObject));
                            }

                            else
                            {
                                if(jsonObject.optString("PatientVisitHistoryId").equals(PatientVisitHistoryId))
                                {
                                    medicationModelArrayList.add(getModelValues(jsonObject));
                                }


                            }

                        }
                    }


                    // The offset counts received rows, not kept rows: if 20 rows arrive and 5
                    // match the visit, the next request still sends count=20.
                    MedicationListActivity.this.pageCount=pageCount+jsonArray.length();

                    // This check runs after the visit filter, so a page whose rows all belong to
                    // other visits still shows the empty panel.
                    if (medicationModelArrayList.isEmpty()) {
                        scrollView2.setVisibility(View.VISIBLE);
                        relBtn.setVisibility(View.GONE);
                        lstMenus.setVisibility(View.GONE);
                    } else {
                        setAdaper();
                    }
                    // The loading indicator is hidden only here, after a response parses; it stays
                    // up when parsing throws or the request fails.
                    loadingIndicatorView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // A malformed response or a failing row lands here. Rows added before the
                    // failure stay in the list, and the user only sees a toast.
                    Log.v("exception1*******", e.toString());
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

                // A failure is logged; a failed further page shows load-more again so it can be
                // retried.
                Log.v("exception*/////",failureMsg);
                // This is the method parameter, not the field, so a failed first request (offset
                // 0) leaves load-more hidden.
                if (pageCount > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }

            }



        });





    }





    /**
     * Rebuilds the adapter over the whole list each time, so after load-more it holds every page
     * received so far.
     */
    private void setAdaper() {
        System.out.println(PrefernceManager.getaData(mActivity,"remainderstatus")+" 15255");
        // An empty stored value means the screen was not opened from a reminder, and the list is
        // shown. Otherwise the list is never bound, and nothing in this class clears the value, so
        // every later load takes the reminder branch again.
        if (PrefernceManager.getaData(mActivity,"remainderstatus").equals("")) {
            medicationListAdapter = new MedicationListAdapter(mActivity, medicationModelArrayList);
            lstMenus.setAdapter(medicationListAdapter);
        } else {

            // Every medication whose id equals the stored value starts its own
            // EditMedicationActivity, so duplicate ids would open more than one screen.
            for (int i = 0; i <medicationModelArrayList.size() ; i++) {
                if(PrefernceManager.getaData(mActivity,"remainderstatus").equals(medicationModelArrayList.get(i).getmID())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", medicationModelArrayList.get(i));
                    Intent intent = new Intent(mActivity, EditMedicationActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Copies each JSON field into a new MedicationModel; optString gives an empty string for
     * missing keys, so a partial row still yields a model.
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
        medicationModel.setmBusinessType(jsonObject.optString("BusinessType"));
        medicationModel.setmHospitalName(jsonObject.optString("HospitalName"));
        medicationModel.setmImage(jsonObject.optString("Image"));
        medicationModel.setmCategoryId(jsonObject.optString("CategoryId"));
        return medicationModel;
    }

    /**
     * Runs after onCreate and on every return to this screen, for example from the add or edit
     * screens, so the list is always refetched from offset 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new list replaces the old one so that the reload does not append the same rows a
        // second time.
        medicationModelArrayList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getMedicationListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }
}
