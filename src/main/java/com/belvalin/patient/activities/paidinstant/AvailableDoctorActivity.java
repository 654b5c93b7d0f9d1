/*
 * Shows one doctor's profile for an instant paid consultation and lets the patient book and pay
 * for it. When the docid intent extra is "0", the whole instant-doctor list is fetched and the
 * entry at the pos intent extra is shown. Otherwise only that doctor's profile is fetched and
 * index 0 is shown. Both paths parse each JSON object with getModelValues into the static
 * instantModelArrayList, set the static pos, then call setValues, which fills the views and sets
 * up the pay button. That button calls the static addAPI, which reads the same list and pos, keeps
 * the returned order and appointment ids in static fields and preferences, and opens
 * InstantPaymentActivity through the static mActivity.
 */
package com.belvalin.patient.activities.paidinstant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ConverterModel;
import com.belvalin.patient.models.InstantModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailableDoctorActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Order id returned by addAPI; PostPaymentAPI sends it as rpOrderId and passes it on to the
     * video call screen.
     */
    static String orderID;
    /**
     * Appointment id returned by addAPI, also saved to preferences under "appointmentId";
     * PostPaymentAPI sends it as Id.
     */
    private static String id;
    /**
     * Doctors parsed from the latest response. Each fetch replaces it with a new list, and
     * setValues and addAPI index it by pos.
     */
    public static ArrayList<InstantModel> instantModelArrayList;
    public static ArrayList<ConverterModel> converterModelArrayList;
    public static Activity mActivity;
    private static String fees, feesstr, strSignature;
    private InstantModel instantModel;
    private ConverterModel converterModel;
    private ProgressBar progressBar;
    private TextView txtAddress, txtDoctorName, txtDepartment, txtTime, txtFees, txtHospitalName;
    private Button btnPay;
    private ImageView imgProfile;
    public TextView txtCurrencyName;
    public static int posvalue;
    /**
     * The selected index is kept as text because it can come straight from the "pos" intent extra;
     * setValues parses it into posvalue. A single-profile fetch resets it to "0".
     */
    public static String pos = "0";
    private ScrollView scroll;
    RatingBar ratingBar;
    public static float conValue;
    double latitude, longitude;
    int currencyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because inti, the static addAPI and every response callback reach the
        // screen through this static reference.
        mActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availabledoctor);
        inti();
        setActionBar();
    }

    /**
     * Binds the views, then picks the data source from the docid extra: "0" means show an entry
     * from the instant list, and any other value is a doctor id. Only the list path checks
     * connectivity before the request. equals is called directly on the extra, so callers must
     * supply docid.
     */
    public void inti() {
        txtDoctorName = findViewById(R.id.txtDocName);
        txtHospitalName = findViewById(R.id.txtHosName);
        txtDepartment = findViewById(R.id.txtTitle);
        txtAddress = findViewById(R.id.txtAddress);
        txtTime = findViewById(R.id.txtDateTime);
        txtFees = findViewById(R.id.txtFees);
        btnPay = findViewById(R.id.btnPay);
        scroll = findViewById(R.id.scroll);
        imgProfile = findViewById(R.id.imageView);
        progressBar = findViewById(R.id.progressBar);
        txtCurrencyName = findViewById(R.id.txtCurrencyName);
        ratingBar = findViewById(R.id.ratingBar);
        if (getIntent().getStringExtra("docid").equals("0")) {
            if (Utils.checkInternetConnection(mActivity)) {
                getInstantDoctorListApi();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            getDoctorProfileApi(getIntent().getStringExtra("docid"));
        }
    }

    /**
     * Fetches one doctor's profile for the signed-in patient, whose sign-up user id is read from
     * preferences. The reply is a JSON array. Every element is parsed, but only the first is
     * shown, because pos is forced to "0" before setValues.
     */
    public void getDoctorProfileApi(String s) {
        String url = "https://api.clinic-backend.example/api/Settings/DoctorProfile?DoctorId=" + s + "&PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity);
        InternetManager manager = new InternetManager(url);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                instantModelArrayList = new ArrayList<InstantModel>();
                System.out.println("Response:" + result);
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // An empty array means no matching profile, so a message is shown and the
                    // activity is finished.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getString(R.string.provider_notfound), Toast.LENGTH_LONG).show();
                        finish();
                        System.out.println("11112015:NO DOCTORS FOUND");
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        instantModelArrayList.add(getModelValues(jsonObject));
                    }
                    pos = "0";
                    setValues();
                } catch (Exception e) {
                    Log.e("error****", e.toString());
                }
            }

            @Override
            public void responseFailure(String error) {
                // Failures are only logged; the views keep whatever the layout gave them.
                Log.e("failureResponse****", error);
            }
        });
    }

    /**
     * Sets up the shared header so that only the back arrow is visible, and it behaves like the
     * system back. When the saved language is "ar", the arrow is mirrored horizontally with scaleX
     * -1. Any other language keeps normal scale.
     */
    public void setActionBar() {
        ImageView img, img1, imgNext;
        TextView titleTxt;
        img = findViewById(R.id.imgleft);
        img1 = findViewById(R.id.imgright);
        imgNext = findViewById(R.id.imgrightnext);
        titleTxt = findViewById(R.id.header_title);
        img.setBackgroundResource(R.drawable.back);
        img1.setBackgroundResource(R.drawable.add);
        imgNext.setBackgroundResource(R.drawable.add);
        titleTxt.setText(getResources().getString(R.string.provider_profile));
        img.setVisibility(View.VISIBLE);
        img1.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);
        img1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            img.setScaleX(-1f);
            img.setScaleY(1f);
        } else {
            img.setScaleX(1.0f);
            img.setScaleY(1.0f);
        }
    }

    /**
     * Fetches the full instant-doctor list. The list is recreated before the request, so a
     * repeated call starts empty. The pos extra indexes this response, for example pos "2" shows
     * the third doctor returned.
     */
    public void getInstantDoctorListApi() {
        instantModelArrayList = new ArrayList<>();
        try {
            InternetManager manager = new InternetManager("https://api.clinic-backend.example/api/Settings/InstantDoctorsList");
            manager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                instantModelArrayList.add(getModelValues(jsonObject));
                            }
                            pos = getIntent().getStringExtra("pos");
                            setValues();
                        } else {
                            // An empty list hides the whole profile scroll view and shows a
                            // no-data message instead.
                            scroll.setVisibility(View.GONE);
                            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error****", e.toString());
                    }
                }

                @Override
                public void responseFailure(String error) {
                    Log.e("failureResponse****", error);
                }
            });
        } catch (Exception e) {
            Log.e("error****", e.toString());
        }
    }

    /**
     * Shows the entry at pos. posvalue is parsed from pos, so pos must be a decimal index inside
     * the list, for example "1" in a two-doctor list picks the second. Every "null" substring is
     * removed from the description, because optString turns a JSON null into that text. The
     * currency label is filled and then hidden, so the fee appears only as the FeesString value
     * after "Pay ". The date line shows today's date from Utils, not a time taken from the
     * response.
     */
    public void setValues() {
        posvalue = Integer.valueOf(pos);
        txtDoctorName.setText(instantModelArrayList.get(posvalue).getmDoctorName());
        txtAddress.setText(instantModelArrayList.get(posvalue).getmDescription().replace("null", ""));
        txtDepartment.setText(instantModelArrayList.get(posvalue).getmDepartmentName());
        txtHospitalName.setText(instantModelArrayList.get(posvalue).getmHospitalName());
        txtCurrencyName.setText(instantModelArrayList.get(posvalue).getmCurrencyName());
        txtFees.setText("Pay " + instantModelArrayList.get(posvalue).getmFeesString());
        txtCurrencyName.setVisibility(View.GONE);
        // Rating should be numeric text. An empty, missing or non-numeric value shows as zero.
        try {
            ratingBar.setRating(Float.parseFloat(instantModelArrayList.get(posvalue).getRating()));
        } catch (NumberFormatException e) {
            ratingBar.setRating(0f);
        }
        // The image field is a relative path added to the portal base address. A missing or failed
        // image falls back to the default picture, which is resized and center-cropped to 200 by
        // 200.
        Glide.with(mActivity).load("https://web.clinic-portal.example/" + instantModelArrayList.get(posvalue).getmImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).override(200, 200).centerCrop().into(imgProfile);

        String currentDate = Utils.getCurrentDatewithMonth();
        txtTime.setText(currentDate);
        // The pay action is set up here, after data has loaded. Connectivity is checked on each
        // tap, not once.
        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    addAPI();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    // Books the instant appointment, then opens the payment screen
    public static void addAPI() {
        // The amount posted is the raw Fees field, not the FeesString display text. pos is read
        // again here, so it must still point at the entry that setValues displayed.
        InternetManager manager = new InternetManager("https://api.clinic-backend.example/api/Settings/AddInstantAppointment");
        String[] parameters = {
                "PatientId",
                "DoctorId",
                "amount"};
        String[] values = {
                PrefernceManager.getSignUpUserId(mActivity),
                instantModelArrayList.get(Integer.valueOf(pos)).getmDoctorId(),
                instantModelArrayList.get(Integer.valueOf(pos)).getmFees()};
        manager.getResponsePOST(mActivity, parameters, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The booking goes ahead only when Message is Success, in any letter case. Any
                    // other reply is reported as the doctor not being available.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        orderID = jsonObject.optString("orderId");
                        id = jsonObject.optString("appointmentId");
                        // The ids are stored in preferences so they last beyond this activity;
                        // cancelAppoinment reads appointmentId back from there.
                        PrefernceManager.saveaData(mActivity, "appointmentId", id);
                        PrefernceManager.saveaData(mActivity, "DoctorId", instantModelArrayList.get(Integer.valueOf(pos)).getmDoctorId());
                        Intent i = new Intent(mActivity, InstantPaymentActivity.class);
                        i.putExtra("amount", instantModelArrayList.get(Integer.valueOf(pos)).getmFees());
                        i.putExtra("orderid", orderID);
                        mActivity.startActivity(i);
                        // Finishing takes the profile off the back stack, so pressing back on the
                        // payment screen does not return here.
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doctor_available), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A reply that is not valid JSON shows the generic error and does not
                    // navigate.
                    Log.e("error****", e.toString());
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }


        });
    }


    /**
     * Sends the charge with an empty body, with every value in the query string, and with no
     * progress bar. Any successful reply, whatever it contains, opens InstantVideocallActivity
     * with the order id and closes this screen.
     */
    public void PostPaymentAPI(String orderId) {
        // Combines the appointment and order ids from addAPI with the strSignature static field.
        // The orderId argument is sent as paymentId.
        InternetManager manager = new InternetManager("https://api.clinic-backend.example/api/Settings/paidinstantCharge?Id=" + id + "&paymentId=" + orderId + "&rpOrderId=" + orderID + "&signature=" + strSignature);
        String[] parameters = {};
        String[] values = {};
        manager.getResponsePOSTNoProgressBar(mActivity, parameters, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {


                    Intent i = new Intent(mActivity, InstantVideocallActivity.class);
                    i.putExtra("orderid", orderID);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String error) {
                // A failed charge only shows a toast, and the user stays on this screen.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }


        });
    }

    /**
     * Cancels the appointment whose id addAPI saved in preferences, sending 0 as the OpenTok
     * instant id. When Message is Success the screen closes. Any other reply shows a toast and
     * leaves the screen open.
     */
    private void cancelAppoinment() {
        String url = "https://api.clinic-backend.example/api/Settings/InstantCallCancel?Id=" + PrefernceManager.getaData(mActivity, "appointmentId") + "&OpenTokInstantId=0";
        InternetManager manager = new InternetManager(url);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result + " 2172017");
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {

                            mActivity.finish();

                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the fields into a new InstantModel, which is kept in the instantModel field and
     * returned. optString gives an empty string for a missing key, so no field comes back null.
     * For example, a missing Rating becomes "" and setValues then shows zero stars.
     */
    private InstantModel getModelValues(JSONObject jsonObject) {
        try {
            instantModel = new InstantModel();
            instantModel.setmAddress(jsonObject.optString("Address"));
            instantModel.setmImage(jsonObject.optString("Image"));
            instantModel.setmDescription(jsonObject.optString("Description"));
            instantModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            instantModel.setmTime(jsonObject.optString("Time"));
            instantModel.setmCountryName(jsonObject.optString("CountryName"));
            instantModel.setmFeesString(jsonObject.optString("FeesString"));
            instantModel.setmFees(jsonObject.optString("Fees"));
            instantModel.setmDoctorId(jsonObject.optString("DoctorId"));
            instantModel.setmCurrencyName(jsonObject.optString("CurrencyName"));
            instantModel.setmDoctorName(jsonObject.optString("DoctorName"));
            instantModel.setmHospitalName(jsonObject.optString("HospitalName"));
            instantModel.setRating(jsonObject.optString("Rating"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instantModel;
    }
}
