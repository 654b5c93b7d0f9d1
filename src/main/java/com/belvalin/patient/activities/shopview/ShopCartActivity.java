/*
 * Shows the patient's shopping cart, fetched from the server on every resume, with its total and a
 * terms checkbox. Confirming the order asks the server which subscription plans the patient can
 * use. If any are returned, a spinner dialog lists them; otherwise PlanId is saved as "0" and
 * setData continues to the address screen. The cart list, checkbox state and activity reference
 * are static, so setData can be called without an instance but needs this screen created and its
 * cart loaded.
 */
package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.TermsandCondtionsShop;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.shop.AddressShopActivity;
import com.belvalin.patient.activities.shop.ProductActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;
import com.belvalin.patient.models.PlansModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCartActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Public and static so other classes can update the total and terms views of the last created
     * screen.
     */
    public static TextView txtAmount;
    /**
     * The flag is read from the checkbox in onCreate and then follows every checkbox change.
     */
    private static boolean checkState = true;
    private static Activity mActivity;
    static ArrayList<String> plans;
    public static TextView txtterms;
    private static TextView txtMessage;
    private static CheckBox chkTerm;
    /**
     * Kept as the server's string, so the amount is shown exactly as sent.
     */
    private static String totalAmount;
    private static ListView list;
    private static RelativeLayout relBottom, relConfirmOrder;
    /**
     * The cart rows from the last successful response; setData passes this list on to the address
     * screen.
     */
    private static ArrayList<NewProductlistModel> productlistModels;
    static PlansModel plansModel;
    /**
     * Filled in step with plans: index i in both lists refers to the same plan, so a position
     * picked among the names matches its model.
     */
    public static ArrayList<PlansModel> plansModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercart);
        mActivity = this;
        // Each visit to the cart starts with PlanId "0", so a plan chosen in an earlier visit is
        // not carried into this order.
        PrefernceManager.saveaData(mActivity, "PlanId", "0");
        setActionBar();
        initialiseUI();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the product or terms screens reloads the cart
        // and total.
        if (Utils.checkInternetConnection(mActivity))
            getDetailApi();
        else
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
    }

    private void initialiseUI() {
        list = (ListView) findViewById(R.id.list);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtterms = (TextView) findViewById(R.id.txtterms);
        chkTerm = (CheckBox) findViewById(R.id.chkTerm);
        checkState = chkTerm.isChecked();
        productlistModels = new ArrayList<>();
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        relBottom = (RelativeLayout) findViewById(R.id.relBottom);
        relConfirmOrder = (RelativeLayout) findViewById(R.id.relConfirmOrder);

        chkTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState = isChecked;
            }
        });
        txtterms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, TermsandCondtionsShop.class);
                startActivity(i);

            }
        });

        relConfirmOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Terms are checked only later in setData, after the plan lookup, so an unchecked
                // box still costs one eligibility request.
                getPlanApi();

            }
        });

    }

    public static void getDetailApi() {
        // The list is replaced only after a successful response is parsed. Until then, setData
        // passes this screen's previous list, empty before the first response.
        InternetManager manager = new InternetManager("https://api.medishop.example/api/cart/getcart?" + "userid=" + PrefernceManager.getSignUpUserId(mActivity));
        // The response must carry Data with both "TotalAmount" and "List". If either is missing,
        // the catch only logs it and the views keep their previous state.
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    System.out.println(response + "252525");
                    JSONObject mjsonobject = new JSONObject(response);
                    String responseval = mjsonobject.getString("Success");
                    mjsonobject.getString("Response");

                    if (responseval.equals("true")) {
                        JSONObject jsonObject = mjsonobject.getJSONObject("Data");
                        totalAmount = jsonObject.getString("TotalAmount");
                        JSONArray array = jsonObject.getJSONArray("List");
                        ArrayList<NewProductlistModel> models = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject2 = array.getJSONObject(i);
                            models.add(getModelValues(jsonObject2));
                        }
                        productlistModels = models;

                        if (!productlistModels.isEmpty()) {
                            list.setVisibility(View.VISIBLE);
                            txtMessage.setVisibility(View.GONE);
                            relBottom.setVisibility(View.VISIBLE);

                            // A new adapter is built each time, so the list always matches the
                            // latest response.
                            CustomAdapter customAdapter = new CustomAdapter(mActivity, productlistModels, "0");
                            list.setAdapter(customAdapter);
                            // The total is shown with a dollar sign in front, so TotalAmount
                            // "45.50" shows as "$45.50".
                            txtAmount.setText("$" + totalAmount);
                        } else {
                            // An empty cart hides the list and the bottom bar and shows the
                            // message instead.
                            list.setVisibility(View.GONE);
                            txtMessage.setVisibility(View.VISIBLE);
                            relBottom.setVisibility(View.GONE);
                        }
                    } else {
                        // Same empty state as an empty cart when the server reports "Success" as
                        // anything other than "true".
                        list.setVisibility(View.GONE);
                        txtMessage.setVisibility(View.VISIBLE);
                        relBottom.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    System.out.println("412016   1" + e.toString());

                }
            }

            @Override
            public void responseFailure(String response) {

            }
        });

    }


    /**
     * Reads only the cart-level fields the cart list needs, fewer than the order history reads.
     * Missing keys become empty strings.
     */
    private static NewProductlistModel getModelValues(JSONObject object) {
        NewProductlistModel model = new NewProductlistModel();
        try {
            model.setmCartId(object.optString("CartId"));
            model.setmDiscountedSellingPrice(object.optString("DiscountedSellingPrice"));
            JSONObject object2 = new JSONObject(object.getString("Product"));
            model.setmItemId(object2.optString("ItemId"));
            model.setmName(object2.optString("Name"));
            model.setmImageUrl(object2.optString("ImageUrl"));
            model.setmSellingPrice(object2.optString("SellingPrice"));
            model.setmDiscountPercent(object2.optString("DiscountPercent"));
            // Quantity is read after "Product" is parsed. If "Product" is missing, the exception
            // skips this line and the row keeps CartId and price but no quantity.
            model.setmQuantity(object.optString("Quantity"));
        } catch (Exception e) {

        }
        return model;

    }

    /**
     * Sets up the shared header with back, add and cart icons. Add opens the product list, and the
     * cart icon opens the order history activity in the shop package, which is a different class
     * from the one in shopview.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);

        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.cart);

        txtTitle.setText(getResources().getString(R.string.yourorder));

        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        imgRightNext.setVisibility(View.VISIBLE);


        imgRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mActivity, ProductActivity.class);
                startActivity(intent);
            }
        });

        imgRightNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mActivity, com.belvalin.patient.activities.shop.OrderHistoryActivity.class);
                startActivity(intent);
            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgLeft.setBackgroundResource(R.drawable.back);
        // Flipping the X axis mirrors the back arrow for Arabic. The else branch restores
        // normal scale.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1.0f);
            imgLeft.setScaleY(1.0f);
        } else {
            imgLeft.setScaleX(1.0f);
            imgLeft.setScaleY(1.0f);
        }

    }

    private void getPlanApi() {

        // Both lists are recreated on every tap, so repeated confirms show each plan only once.
        plansModelArrayList = new ArrayList<>();
        plans = new ArrayList<>();

        InternetManager manager = new InternetManager("https://api.medishop.example/api/Subscriptions/CheckEligibility?" + "PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=2&count=1");

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String s = jsonObject.getString("Success");

                    if (s.equals("true")) {
                        JSONArray array = jsonObject.getJSONArray("Data");


                        // Every entry must have "PlanId" and "PlanName". A missing key ends in the
                        // catch, which does nothing, so neither the dialog nor navigation happens,
                        // though rows read before that entry stay in the lists.
                        for (int i = 0; i < array.length(); i++) {
                            plansModel = new PlansModel();
                            JSONObject j = array.getJSONObject(i);
                            plansModel.setmPlanId(j.getString("PlanId"));
                            plansModel.setmPlanName(j.getString("PlanName"));
                            plans.add(plansModel.getmPlanName());

                            plansModelArrayList.add(plansModel);
                        }
                    }

                    if (!plansModelArrayList.isEmpty()) {

                        SpinnerDilaog dilaog = new SpinnerDilaog(mActivity, plans, getString(R.string.Plans), "601");
                        // Only the dialog layout's own background shows.
                        dilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Cancelling closes the dialog without a plan, so the user stays on the
                        // cart.
                        dilaog.setCancelable(true);
                        dilaog.show();
                    } else {
                        // Reached when "Success" is not "true" or Data is empty: the order goes
                        // ahead without a plan, using PlanId "0".
                        PrefernceManager.saveaData(mActivity, "PlanId", "0");
                        setData();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String response) {

            }
        });

    }

    /**
     * Leaves the cart only when the terms box is ticked; otherwise a toast asks for agreement and
     * nothing else changes.
     */
    public static void setData() {
        if (checkState) {
            Intent intent = new Intent(mActivity, AddressShopActivity.class);
            // Sends the whole cart list as the "model" extra, with position "0".
            intent.putExtra("position", "0");
            intent.putExtra("model", productlistModels);
            mActivity.startActivity(intent);
            // Finishing removes the cart from the back stack, so going back from the address
            // screen does not return here.
            mActivity.finish();
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.shop_agreement), Toast.LENGTH_LONG).show();
        }

    }
}
