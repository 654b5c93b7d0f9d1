/*
 * Collects a delivery address for a shop order and, through a payment-choice dialog, places the
 * order with the server. On creation the form is filled from values saved under the "shop..."
 * keys, and Submit writes the eight fields back to those keys and closes the screen. placeOrderApi
 * sends the products from the "model" extra together with the address fields, the user's profile
 * data and the stored plan id. It then opens ShopPaymentActivity for "Cash" or
 * InsuranceShopActivity for any other mode, passing the returned checkout id as "orderID".
 * CreteVideoDialog is an inner dialog whose two buttons call placeOrderApi with "Cash" or
 * "Insurance".
 */
package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.shop.InsuranceShopActivity;
import com.belvalin.patient.activities.shop.ShopPaymentActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSaveShopActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Button btnSubmit;
    private EditText edtAddress1,edtAddress2,edtState,edtCity,edtLandmark,edtZipcode,edtCounty,edtPBN;
    private Activity mActivity;
    private ScrollView scrollView;
   /**
    * orderID holds the checkout id returned by the new-order call and is passed to the next
    * screen.
    */
   private String orderID, orderid, strAmount,im;
    private ArrayList<NewProductlistModel> orderModel;

    MedienDB db;
    /**
     * Defaults to "0" and is replaced in onCreate with the stored "PlanId". It is sent as the
     * PlanId parameter when an order is placed.
     */
    String planId = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopaddress);
        mActivity = this;
        initialiseUI();
        setActionBar();
        planId = PrefernceManager.getaData(mActivity,"PlanId");
    }
    public void initialiseUI() {
        edtAddress1 = (EditText) findViewById(R.id.edtAddress1);
        edtAddress2 = (EditText) findViewById(R.id.edtAddress2);
        edtLandmark = (EditText) findViewById(R.id.edtLandmark);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtState = (EditText) findViewById(R.id.edtState);
        edtZipcode = (EditText) findViewById(R.id.edtZipcode);
        edtPBN = (EditText) findViewById(R.id.edtpbn);
        edtCounty = (EditText) findViewById(R.id.edtCounty);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Touching the scroll area hides the keyboard, and returning false lets the ScrollView
        // still handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each key written here is read back by getInsuranceData, so the names must stay
                // identical in both places. Values are stored exactly as typed, including empty
                // text, with no checks.
                PrefernceManager.saveInsuranceData(mActivity, "shopAddress1", edtAddress1.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shopAddress2", edtAddress2.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shoplandmark", edtLandmark.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shopcity", edtCity.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shopstate", edtState.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shopZipcode", edtZipcode.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shopPBN", edtPBN.getText().toString());
                PrefernceManager.saveInsuranceData(mActivity, "shopCounty", edtCounty.getText().toString());
               finish();
            }
        });
        // Runs after every EditText has been looked up, since it writes into them.
        getInsuranceData();
    }
    public void setActionBar() {
        final ImageView leftImage = (ImageView) findViewById(R.id.imgleft);
        final ImageView rightImage = (ImageView) findViewById(R.id.imgright);
        final ImageView rightNextImage = (ImageView) findViewById(R.id.imgrightnext);
        TextView titleView = (TextView) findViewById(R.id.header_title);

        leftImage.setBackgroundResource(R.drawable.back);
        rightImage.setBackgroundResource(R.drawable.cart);
        rightNextImage.setBackgroundResource(R.drawable.add);

        titleView.setText(getResources().getString(R.string.myaddress));
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        rightNextImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rightNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, which closes the screen without saving, unlike
                // Submit.
                onBackPressed();
            }
        });

        leftImage.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is mirrored horizontally; otherwise the scale is reset to
        // normal.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            leftImage.setScaleX(-1);
            leftImage.setScaleY(1);
        } else {
            leftImage.setScaleX(1);
            leftImage.setScaleY(1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    public void getInsuranceData() {
        // A field is filled only when its stored value is non-empty, so an empty value leaves
        // whatever the layout shows. Each preference is read twice, once for the check and once
        // for the text.
        if (!PrefernceManager.getInsuranceData(mActivity, "shopAddress1").equals("")) {
            edtAddress1.setText(PrefernceManager.getInsuranceData(mActivity, "shopAddress1"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shopAddress2").equals("")) {
            edtAddress2.setText(PrefernceManager.getInsuranceData(mActivity, "shopAddress2"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shoplandmark").equals("")) {
            edtLandmark.setText(PrefernceManager.getInsuranceData(mActivity, "shoplandmark"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shopcity").equals("")) {
            edtCity.setText(PrefernceManager.getInsuranceData(mActivity, "shopcity"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shopstate").equals("")) {
            edtState.setText(PrefernceManager.getInsuranceData(mActivity, "shopstate"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shopZipcode").equals("")) {
            edtZipcode.setText(PrefernceManager.getInsuranceData(mActivity, "shopZipcode"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shopPBN").equals("")) {
            edtPBN.setText(PrefernceManager.getInsuranceData(mActivity, "shopPBN"));
        }
        if (!PrefernceManager.getInsuranceData(mActivity, "shopCounty").equals("")) {
            edtCounty.setText(PrefernceManager.getInsuranceData(mActivity, "shopCounty"));
        }
    }
    public void placeOrderApi(final String insurancetype) {
        JSONArray detailsArray = new JSONArray();
        // The product list comes from the "model" intent extra. An empty list only shows a toast
        // and sends nothing.
        orderModel = (ArrayList<NewProductlistModel>) getIntent().getSerializableExtra("model");
        if(orderModel.isEmpty()){
            Utils.showtoast(mActivity, "Please create new order and confirm");
        }else {
            if (orderModel.isEmpty()) {
                Utils.showtoast(mActivity, "Please create new order and confirm");
            } else {
                // Each product becomes one JSON object, and the whole array is sent as a single
                // string in the Details parameter.
                for (int i = 0; i < orderModel.size(); i++) {
                    detailsArray.put(orderModel.get(i).getJSONObject());
                }
                String apiURL = "https://shopapi.example/api/checkout/neworder";
                // Names and values are paired by position, 16 of each, so adding or removing an
                // entry in one array must be matched in the other. Street is sent empty, Country
                // takes the county field and PostBox takes the PBN field.
                String[] parameterNames = new String[]{
                        "UserId","UserRole","ContactName","AddressLine1","AddressLine2","Street","City","State","Country","ZIP","Phone","LandMark","PostBox","PaymentMode","Details","PlanId"
                };
                // ContactName joins the first and last profile names with a space. PaymentMode is
                // the insurancetype argument, for example "Cash".
                String[] parameterValues = new String[]{
                        PrefernceManager.getSignUpUserId(mActivity),"Patient",PrefernceManager.getprofile_pref_fname(mActivity)+" "+PrefernceManager.getprofile_pref_lname(mActivity),edtAddress1.getText().toString(),edtAddress2.getText().toString(),"",edtCity.getText().toString(),edtState.getText().toString(),edtCounty.getText().toString(),
                        edtZipcode.getText().toString(),PrefernceManager.getprofile_pref_mobile_number(mActivity),edtLandmark.getText().toString(),edtPBN.getText().toString(),insurancetype,detailsArray.toString(),planId
                };
                System.out.println("11"+ parameterValues);
                new InternetManager(apiURL).getResponsePOST(mActivity, parameterNames, parameterValues, new InternetManager.ResponseListener() {
                    String message;

                    @Override
                    public void responseSuccess(String response) {

                        System.out.println("PlaceOrder Response:" + response);

                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            message = jsonObject1.optString("Success");
                            String response1 = jsonObject1.optString("Response");
                            // A "Success" of exactly "false" shows the server's "Response" text.
                            // Any other value, including a missing one, reads Data.CheckOutId. If
                            // that key is absent, a JSONException is thrown, logged and reported
                            // with an error toast, and the screen stays open.
                            if (message.equals("false")) {
                                Toast.makeText(mActivity, response1, Toast.LENGTH_LONG).show();
                            } else {
                                JSONObject jsonObject = new JSONObject(response).getJSONObject("Data");
                                orderID = jsonObject.getString("CheckOutId");
                                // Only the exact string "Cash" opens the payment page; "Insurance"
                                // or any other value goes to the insurance screen. Either way this
                                // screen finishes, so back does not return to it.
                                if (insurancetype.equals("Cash")){
                                    Intent intent = new Intent(mActivity, ShopPaymentActivity.class);
                                    intent.putExtra("orderID", orderID);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent(mActivity, InsuranceShopActivity.class);
                                    intent.putExtra("orderID", orderID);
                                    startActivity(intent);
                                    finish();
                                }

                            }


                            System.out.print("1111" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        // When the request reports failure, a generic session error toast is shown
                        // and the form stays open for another try.
                        Utils.showtoast(mActivity, getResources().getString(R.string.error_recreate_session));
                    }
                });
            }
        }}

        /**
         * As a non-static inner class, its buttons call the enclosing activity's placeOrderApi,
         * which reads that activity's form fields and intent. Its own mActivity is the activity
         * passed in and is used here for string resources.
         */
        public class CreteVideoDialog extends Dialog implements View.OnClickListener, APIConstants, JsonTagConstants {

        public Activity mActivity;
        public Dialog d;
        String pageID;

        public CreteVideoDialog(Activity activity, String pageID1) {
            super(activity);
            this.mActivity = activity;
            this.pageID = pageID1;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, so it comes first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_videolist);
            init();
        }

        private void init() {
            Button buttonOk = (Button) findViewById(R.id.buttonOk);
            Button buttonML = (Button) findViewById(R.id.buttonMedical);
            TextView textView = (TextView) findViewById(R.id.content);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relAppoinment);
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.shopappointmentbg));
            textView.setText(mActivity.getResources().getString(R.string.add_videocontent));
            buttonML.setText(mActivity.getResources().getString(R.string.add_videoinsurance));
            buttonOk.setText(mActivity.getResources().getString(R.string.add_videocash));

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed right after the request is started. The order result
                    // is handled by the listener inside placeOrderApi, not here.
                    placeOrderApi("Cash");
                    dismiss();
                }
            });

            buttonML.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    placeOrderApi("Insurance");
                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View view) {

            // Dismisses the dialog when it serves as the click listener for a view.
            dismiss();

        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            dismiss();
        }
    }
    }
