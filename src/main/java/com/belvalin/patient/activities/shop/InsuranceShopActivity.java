package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.addinsurance.AddInsuranceActivity;
import com.belvalin.patient.adapters.insurance_nameAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.insuranceListmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pays a placed shop order by insurance. The order's CheckOutId comes in as "orderID" (from the
 * address and cart screens when the payment mode is not "Cash"). The user's saved insurances are
 * listed, one is picked, and the order's payment is posted with PaymentType "Insurance". Like the
 * card path (ShopPaymentActivity) a success stores "shoppayment" = "1", shows the order message
 * and closes; leaving without paying deletes the checkout.
 */
public class InsuranceShopActivity extends AppCompatActivity implements APIConstants, insurance_nameAdapter.EventListener {

    private Activity mActivity;
    private String orderid;
    private TextView txtOrderId, policyNumber, groupNumber;
    private CheckBox checkboxPrimary;
    private RelativeLayout addInsuranceView;
    private LinearLayout insuranceView;
    private RecyclerView insuranceNames;
    private Button btnPay;
    private ArrayList<insuranceListmodel> insuranceModelArrayList = new ArrayList<>();
    /**
     * The insurance picked in the list. The adapter selects the first entry on load.
     */
    private int insurancePosition;
    /**
     * Set once the server accepted the insurance payment, so back no longer deletes the order.
     */
    private boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insuranceshop);
        mActivity = this;
        setActionBar();
        initialiseUI();
    }

    private void initialiseUI() {
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        policyNumber = (TextView) findViewById(R.id.policyvalue);
        groupNumber = (TextView) findViewById(R.id.groupvalue);
        checkboxPrimary = (CheckBox) findViewById(R.id.checkbox_primary);
        addInsuranceView = (RelativeLayout) findViewById(R.id.addinsurance_view);
        insuranceView = (LinearLayout) findViewById(R.id.insurance_view);
        insuranceNames = (RecyclerView) findViewById(R.id.insurance_names);
        btnPay = (Button) findViewById(R.id.btnPay);

        orderid = getIntent().getStringExtra("orderID");
        // Stored under the same key as the card path, for the screens that read the last order.
        PrefernceManager.saveaData(mActivity, "shoporderID", orderid);
        txtOrderId.setText(getResources().getString(R.string.order_id) + orderid);

        // Adding an insurance opens the add screen; this screen stays open and reloads the list
        // when it comes back (onRestart), so the placed order is not lost.
        addInsuranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AddInsuranceActivity.class));
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.checkInternetConnection(mActivity)) {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                } else if (insuranceModelArrayList.isEmpty()) {
                    Toast.makeText(mActivity, getResources().getString(R.string.shop_insurance_add), Toast.LENGTH_LONG).show();
                } else {
                    payOrderByInsurance(insuranceModelArrayList.get(insurancePosition));
                }
            }
        });

        loadInsurances();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from AddInsuranceActivity: the new insurance shows up in the list.
        loadInsurances();
    }

    private void loadInsurances() {
        if (Utils.checkInternetConnection(mActivity)) {
            fetchInsuranceList();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /*insurance list api*/

    private void fetchInsuranceList() {
        // The list is fetched per signed-up user, with the id appended to the path.
        InternetManager internetManager = new InternetManager("https://api.example/api/Insurances/GetInsuranceList/" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("Response:" + successResponse);
                try {
                    JSONArray mainarray = new JSONArray(successResponse);
                    insuranceModelArrayList = new ArrayList<>();
                    for (int i = 0; i < mainarray.length(); i++) {
                        insuranceModelArrayList.add(insuranceListmodel.fromJson(mainarray.getJSONObject(i)));
                    }
                    insurancePosition = 0;
                    // No saved insurance shows the add prompt in place of the list.
                    if (insuranceModelArrayList.isEmpty()) {
                        addInsuranceView.setVisibility(View.VISIBLE);
                        insuranceView.setVisibility(View.GONE);
                    } else {
                        addInsuranceView.setVisibility(View.GONE);
                        insuranceView.setVisibility(View.VISIBLE);
                        setAdapter();
                    }
                } catch (Exception e) {
                    Log.v("error", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.error_recreate_session), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setAdapter() {
        // Provider names scroll horizontally; a tap comes back through onProviderSelected.
        insuranceNames.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        insuranceNames.setAdapter(new insurance_nameAdapter(insuranceModelArrayList, mActivity, 1, this));
    }

    @Override
    public void onProviderSelected(int position) {
        insurancePosition = position;
        insuranceListmodel model = insuranceModelArrayList.get(position);
        policyNumber.setText(model.getPolicyNumber());
        groupNumber.setText(model.getGroupNumber());
        checkboxPrimary.setChecked(String.valueOf(model.getPrimaryHolder()).equals("true"));
    }

    /*order payment by insurance api*/

    /**
     * Posts the order's payment with PaymentType "Insurance". The picked insurance goes as a JSON
     * array of one object, in the form a video booking sends it (insuranceDetailFragment), plus its
     * InsuranceId. Only a reply with Success "true" counts as paid.
     */
    private void payOrderByInsurance(insuranceListmodel insurance) {
        JSONArray insuranceArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("InsuranceId", insurance.getInsuranceId());
            jsonObject.put("Address", "");
            jsonObject.put("City", "");
            jsonObject.put("DOB", insurance.getInsuredDOB());
            jsonObject.put("FirstName", PrefernceManager.getprofile_pref_fname(mActivity));
            jsonObject.put("LastName", PrefernceManager.getprofile_pref_lname(mActivity));
            jsonObject.put("MemberId", PrefernceManager.getprofile_pref_email(mActivity));
            jsonObject.put("PatientRecordId", PrefernceManager.getSignUpUserId(mActivity));
            jsonObject.put("State", "");
            jsonObject.put("TradingPartnerId", insurance.getInsuranceProviderId());
            jsonObject.put("TradingPartnerName", insurance.getInsuranceProviderName());
            jsonObject.put("Zipcode", "");
            insuranceArray.put(jsonObject);
        } catch (Exception e) {
            Log.e("json value_ins_shop", e.toString());
            return;
        }

        String apiURL = "https://shopapi.example/api/checkout/insurancepay?orderid=" + orderid;
        String[] parameterNames = new String[]{"UserId", "PaymentType", "PatientInsurance"};
        String[] parameterValues = new String[]{PrefernceManager.getSignUpUserId(mActivity), "Insurance", insuranceArray.toString()};

        new InternetManager(apiURL).getResponsePOST(mActivity, parameterNames, parameterValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("InsurancePay Response:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.optString("Success");
                    String message = jsonObject.optString("Response");
                    if (success.equalsIgnoreCase("true")) {
                        paid = true;
                        PrefernceManager.saveaData(mActivity, "shoppayment", "1");
                        Toast.makeText(mActivity, getString(R.string.ordermessage), Toast.LENGTH_LONG).show();
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, message.equals("") ? getString(R.string.ordermessagefiald) : message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getString(R.string.ordermessagefiald), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getString(R.string.ordermessagefiald), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setActionBar() {
        final ImageView leftImage = (ImageView) findViewById(R.id.imgleft);
        ImageView rightImage = (ImageView) findViewById(R.id.imgright);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        leftImage.setBackgroundResource(R.drawable.back);
        titleView.setText(getResources().getString(R.string.shop_insurance_title));
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });

        // The back arrow is mirrored when the saved language is "ar".
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            leftImage.setScaleX(-1);
            leftImage.setScaleY(1);
        } else {
            leftImage.setScaleX(1);
            leftImage.setScaleY(1);
        }
    }

    /**
     * Leaving without paying deletes the unpaid checkout, as the card path does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!paid) {
            cancelOrder();
        }
    }

    private void cancelOrder() {
        String apiURL = "https://shopapi.example/api/checkout/delete?orderid=" + orderid;
        // No progress dialog: this screen is already finishing.
        new InternetManager(apiURL).getResponsePOSTNoProgressBar(mActivity, new String[]{}, new String[]{}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }
}
