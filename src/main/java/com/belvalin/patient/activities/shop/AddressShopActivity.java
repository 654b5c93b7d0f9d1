/*
 * Collects a delivery address for a shop order and sends the order to the checkout service. On
 * start, the form is filled from address values saved in preferences. The submit button checks
 * connectivity and four required fields, saves all eight fields back, then calls placeOrderApi
 * with payment mode Cash. placeOrderApi builds the request from the cart items in the "model"
 * extra, the form and the user's profile; on success it opens the payment or insurance screen with
 * the returned checkout id and finishes this one. A MedienDB handle stays open from onCreate until
 * onDestroy, and an inner dialog offers Cash or Insurance and calls placeOrderApi with the choice.
 */
package com.belvalin.patient.activities.shop;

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

public class AddressShopActivity extends AppCompatActivity implements APIConstants,JsonTagConstants {

    private Activity mActivity;
    private EditText edtAddress1,edtAddress2,edtLandmark,edtCity,edtZipcode,edtPBN,edtState,edtCounty;
    private Button btnSubmit;
    private ScrollView scrollView;
    /**
     * orderid is read from the incoming intent; orderID receives the CheckOutId returned by the
     * server and is passed to the next screen.
     */
    private String orderid,orderID;
    /**
     * Opened in onCreate and closed in onDestroy, so it must only be used between those two calls.
     */
    MedienDB db;
    private String strAmount;
    /**
     * Cart items, read again from the intent's model extra each time an order is placed.
     */
    private ArrayList<NewProductlistModel> orderModel;
    private String im;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopaddress);
        mActivity = this;
        // The database is opened before the UI is set up and closed in onDestroy before super, so
        // each open is paired with one close over the Activity's life.
        db = new MedienDB(mActivity);
        db.open();
        // initialiseUI must run after setContentView, because it looks up views from that layout.
        initialiseUI();
        setActionBar();
    }
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
    public void initialiseUI(){
        edtAddress1 = (EditText)findViewById(R.id.edtAddress1);
        edtAddress2 = (EditText)findViewById(R.id.edtAddress2);
        edtLandmark = (EditText)findViewById(R.id.edtLandmark);
        edtCity = (EditText)findViewById(R.id.edtCity);
        edtState =(EditText)findViewById(R.id.edtState);
        edtZipcode = (EditText)findViewById(R.id.edtZipcode);
        edtPBN = (EditText)findViewById(R.id.edtpbn);
        edtCounty = (EditText)findViewById(R.id.edtCounty);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        orderid = getIntent().getStringExtra("orderID");

        // Any touch on the scroll view hides the keyboard. Returning false lets the ScrollView
        // still handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before validation, so with no connection the form is
                // neither checked nor saved.
                if(Utils.checkInternetConnection(mActivity))
                {

                    // Required fields are checked in the order Address 1, City, State, Zipcode,
                    // and the first empty one shows the shared message. Address 2, landmark, PBN
                    // and county may be empty. A value of only spaces passes, because the text is
                    // not trimmed.
                    if(edtAddress1.getText().toString().equals(""))
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }
                    else if(edtCity.getText().toString().equals(""))
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }else if(edtState.getText().toString().equals(""))
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }else if(edtZipcode.getText().toString().equals(""))
                    {
                        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // Fields are saved before the request is sent, so the next visit prefills
                        // them even if the order fails.
                        PrefernceManager.saveInsuranceData(mActivity,"shopAddress1",edtAddress1.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shopAddress2",edtAddress2.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shoplandmark",edtLandmark.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shopcity",edtCity.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shopstate",edtState.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shopZipcode",edtZipcode.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shopPBN",edtPBN.getText().toString());
                        PrefernceManager.saveInsuranceData(mActivity,"shopCounty",edtCounty.getText().toString());
                        // The submit button always sends payment mode Cash, which leads to
                        // ShopPaymentActivity on success.
                        placeOrderApi("Cash");
                    }

                }
                else{
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs after every field has been found, since it writes into the EditText views.
        getInsuranceData();
    }

    public void setActionBar() {
        //Setting Action bar
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.cart);
        imgRightNext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.myaddress));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);

        // For Arabic, the back arrow is scaled by -1 on the X axis, which mirrors it
        // horizontally.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Prefills the form from preferences. A field is set only when its checked value is non-empty;
     * otherwise the layout's own text stays.
     */
    public void getInsuranceData(){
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
        if (!PrefernceManager.getInsuranceData(mActivity, "shopZipcode").equals("")) {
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

    /*place order api*/

    public void placeOrderApi(String insurancetype) {
        JSONArray mrlistarray = new JSONArray();
        // The caller must put a serializable ArrayList of NewProductlistModel under "model"; if
        // that extra is missing, isEmpty throws NullPointerException. An empty list shows a toast
        // and nothing is sent.
        orderModel = (ArrayList<NewProductlistModel>) getIntent().getSerializableExtra("model");
        if (orderModel.isEmpty())
        {
            Utils.showtoast(mActivity, "Please create new order and confirm");
        }
        else {
            if(orderModel.isEmpty())
            {
                Utils.showtoast(mActivity, "Please create new order and confirm");
            }
            else{

                // Each item becomes one JSON object. The array is later sent as a string in
                // Details, so two items give text of the form [{...},{...}].
                for (int i = 0; i < orderModel.size(); i++) {
                    mrlistarray.put(orderModel.get(i).getJSONObject());
                }

                // keys and values are parallel arrays of 15 entries matched by index, so an entry
                // added to one must be added to the other at the same position. Street is always
                // empty and Country takes the county field. ContactName joins first and last name
                // with a space: first "A" and last "B" give "A B". PaymentMode is the
                // insurancetype argument.
                String keys[] = new String[]{"UserId", "UserRole", "ContactName", "AddressLine1", "AddressLine2", "Street", "City", "State", "Country", "ZIP", "Phone","LandMark","PostBox","PaymentMode","Details"};
                String values[] = new String[]{PrefernceManager.getSignUpUserId(mActivity),
                        "Patient",
                        PrefernceManager.getprofile_pref_fname(mActivity)+ " "+ PrefernceManager.getprofile_pref_lname(mActivity),
                        edtAddress1.getText().toString(),
                        edtAddress2.getText().toString(),
                        "",
                        edtCity.getText().toString(),
                        edtState.getText().toString(),
                        edtCounty.getText().toString(),
                        edtZipcode.getText().toString(),
                        PrefernceManager.getprofile_pref_mobile_number(mActivity),
                        edtLandmark.getText().toString(),
                        edtPBN.getText().toString(),
                        insurancetype,
                        mrlistarray.toString()};
                System.out.println("11" + values);


                InternetManager manager = new InternetManager("https://shopapi.example/api/checkout/neworder");
                // InternetManager sends the POST and reports the outcome through one of the two
                // listener methods below.
                manager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
                    String message;

                    @Override
                    public void responseSuccess(String obj) {
                        System.out.println("PlaceOrder Response:" + obj);
                        try {
                            JSONObject obj1 = new JSONObject(obj);
                            // optString returns an empty string when a key is absent, so only an
                            // explicit "false" takes the error branch and shows Response. Any
                            // other value, including a missing Success, goes on to read Data.
                            message = obj1.optString("Success");
                            String response = obj1.optString("Response");
                            if (message.equals("false")) {

                                Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                            } else {

                                JSONObject obj11 = new JSONObject(obj);
                                // getJSONObject and getString throw JSONException if Data or
                                // CheckOutId is missing; that lands in the catch, which shows
                                // medicine_errormsg.
                                JSONObject obj2 = obj11.getJSONObject("Data");
                                orderID = obj2.getString("CheckOutId");

                                // Cash opens ShopPaymentActivity and any other mode opens
                                // InsuranceShopActivity. Both pass the checkout id and finish this
                                // screen, so going back does not return to the form.
                                if(insurancetype.equals("Cash"))
                                {
                                    Intent i = new Intent(mActivity, ShopPaymentActivity.class);
                                    i.putExtra("orderID", orderID);
                                    startActivity(i);
                                    finish();
                                }
                                else{
                                    Intent i = new Intent(mActivity, InsuranceShopActivity.class);
                                    i.putExtra("orderID", orderID);
                                    startActivity(i);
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
                        // Any failure shows the error_recreate_session message; the request is not
                        // retried.
                        Utils.showtoast(mActivity, getResources().getString(R.string.error_recreate_session));
                    }
                });
            }
        }
    }

    /*cash or insurance choice popup*/

    public class CreteVideoDialog extends Dialog implements
            android.view.View.OnClickListener,APIConstants,JsonTagConstants {
        /**
         * This field shadows the outer mActivity inside the dialog. Because the dialog is an inner
         * class, placeOrderApi still runs against the enclosing Activity's fields and form.
         */
        public Activity mActivity;
        public Dialog d;
        String pageID;

        public CreteVideoDialog(Activity mContext, String pageID) {
            super(mContext);
            this.mActivity = mContext;
            this.pageID = pageID;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must be called before setContentView, or Android throws an
            // exception.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_videolist);
            init();
        }

        private void init() {
            Button btnCash = (Button) findViewById(R.id.buttonOk);
            Button  btnInsurance= (Button) findViewById(R.id.buttonMedical);
            TextView tv_content= (TextView) findViewById(R.id.content);
            RelativeLayout relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
            relAppoinment.setBackground(getResources().getDrawable(R.drawable.shopappointmentbg));
            tv_content.setText(mActivity.getResources().getString(R.string.add_videocontent));
            btnInsurance.setText(mActivity.getResources().getString(R.string.add_videoinsurance));
            btnCash.setText(mActivity.getResources().getString(R.string.add_videocash));


            // buttonOk places a Cash order and buttonMedical an Insurance order. Each button
            // closes the dialog after sending.
            btnCash.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v) {
                    // The dialog is dismissed right after the call, while the request keeps
                    // running; its callbacks act on the enclosing Activity, not the dialog.
                    placeOrderApi("Cash");
                    dismiss();

                }
            });

            btnInsurance.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View v) {
                    placeOrderApi("Insurance");
                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Dismisses the dialog for any view it is registered on as a click listener.
            dismiss();
        }



        @Override
        public void onBackPressed() {
            // Dialog.onBackPressed cancels the dialog when it is cancelable, and dismiss closes it
            // in either case.
            super.onBackPressed();
            dismiss();
        }


    }

}
