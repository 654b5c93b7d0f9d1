/*
 * Shows the signed-in user's cart from the server and, on confirm, checks which subscription plans
 * the user may use before moving on to the address screen. onCreateView stores the activity and
 * views in static fields. onResume then calls getDetailApi, which fills the list, the total and
 * the view visibility. The confirm button calls getPlanApi. That either shows SpinnerDilaog with
 * the eligible plan names, or stores PlanId "0" and calls setData. setData opens
 * AddressShopActivity with the cart items only while the terms box is checked.
 */
package com.belvalin.patient.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.TermsandCondtionsShop;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.shop.AddressShopActivity;
import com.belvalin.patient.activities.shopview.CustomAdapter;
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

/**
 * Cart screen. Most state is static so that the public static methods setData and getDetailApi can
 * run without a fragment instance. They use the activity and views captured by the latest
 * onCreateView until onDestroy releases them, after which late replies are ignored.
 */
public class CartFragment extends Fragment implements APIConstants, JsonTagConstants {
    private static Activity mActivity;
    private View mRootView;
    private static ListView list;
    private static TextView txtMessage;
    /**
     * Shows the cart total as "$" followed by the server's TotalAmount text, and is set only when
     * the cart has items.
     */
    public static TextView txtAmount;
    private static RelativeLayout relBottom, relConfirmOrder;
    private static RelativeLayout relHeader;
    /**
     * Replaced as a whole on each successful cart reply and handed to AddressShopActivity by
     * setData, so it always matches the last items shown.
     */
    private static ArrayList<NewProductlistModel> productlistModels;
    /**
     * Read from the checkbox in initialiseUI, then follows every checkbox change; only an
     * unchecked box blocks the order.
     */
    private static boolean checkState=true;
    private static CheckBox chkTerm;
    public static TextView txtterms;
    /**
     * Kept as the raw string from Data.TotalAmount; no number parsing happens, so any text the
     * server sends is shown as is.
     */
    private static String totalAmount;
    /**
     * Rebuilt on each getPlanApi call, with plans holding the names in the same order, so index i
     * in plans is the name of index i here.
     */
    public static ArrayList<PlansModel> plansModelArrayList;
    /**
     * Holds the most recently parsed plan; each loop pass creates a new one, so earlier plans stay
     * intact in the list.
     */
    static PlansModel plansModel;
    static ArrayList<String> plans;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_ordercart, container, false);
        mActivity = getActivity();
        initialiseUI();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static fields only if they still belong to this fragment's activity, so a
        // newer instance in another activity that already overwrote them keeps its views.
        if (mActivity == getActivity()) {
            mActivity = null;
            list = null;
            txtMessage = null;
            txtAmount = null;
            relBottom = null;
            relConfirmOrder = null;
            relHeader = null;
            chkTerm = null;
            txtterms = null;
        }
    }
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen reloads the cart from the
        // server.
        if (Utils.checkInternetConnection(mActivity)) {
            getDetailApi();
        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
    private void initialiseUI() {
        list = (ListView) mRootView.findViewById(R.id.list);
        txtAmount = (TextView) mRootView.findViewById(R.id.txtAmount);

        txtterms= (TextView) mRootView.findViewById(R.id.txtterms);
        chkTerm= (CheckBox)mRootView.findViewById(R.id.chkTerm);
        // Starts from the box's layout state, so an order is blocked from the start if the layout
        // leaves it unchecked.
        checkState = chkTerm.isChecked();
        // Starts empty, so an order confirmed before the first cart reply passes an empty list.
        productlistModels = new ArrayList<>();
        txtMessage = (TextView) mRootView.findViewById(R.id.txtMessage);
        relBottom = (RelativeLayout) mRootView.findViewById(R.id.relBottom);
        relConfirmOrder = (RelativeLayout) mRootView.findViewById(R.id.relConfirmOrder);
        relHeader = (RelativeLayout) mRootView.findViewById(R.id.relHeader);
        relHeader.setVisibility(View.GONE);

        // checkbox clicked
        chkTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState = isChecked;
            }
        });
        // Terms and conditions page
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mActivity,TermsandCondtionsShop.class);
                startActivity(intent);
            }
        });
        relConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms box is not checked here; the plan request always goes out, and setData
                // decides only after the reply arrives.
                getPlanApi();

            }
        });
    }

    // plan API
    private void getPlanApi() {
        // Fresh lists for each request, so plans from an earlier confirm never mix into this
        // reply.
        plansModelArrayList=new ArrayList<>();
        plans=new ArrayList<>();
        InternetManager manager = new InternetManager("https://api.clinic-shop.example/api/Subscriptions/CheckEligibility?PatientRecordId="+ PrefernceManager.getSignUpUserId(mActivity)+"&TypeId=2&count=1");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // A reply arriving after onDestroy cleared mActivity is dropped, since the dialog
                // and the toast both need it.
                if (mActivity == null) return;
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("Success");
                    // When Success is not "true" the lists stay empty, so the else branch below
                    // stores PlanId "0" and goes on to setData as if no plan applied.
                    if (status.equals("true")) {
                        JSONArray jsonArray = json.getJSONArray("Data");
                        for (int i=0; i< jsonArray.length(); i++) {
                            plansModel=new PlansModel();
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            plansModel.setmPlanId(jsonObject.getString("PlanId"));
                            plansModel.setmPlanName(jsonObject.getString("PlanName"));
                            plans.add( plansModel.getmPlanName());
                            plansModelArrayList.add(plansModel);
                        }
                    }
                    // let the user pick one of the eligible plans, otherwise continue without a plan
                    if(!plansModelArrayList.isEmpty()) {
                        // Only the names go to the dialog; the matching PlansModel with its PlanId
                        // is at the same index in plansModelArrayList.
                        SpinnerDilaog spinnerDilaog = new SpinnerDilaog(mActivity, plans,getString(R.string.Plans),"602");
                        spinnerDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        spinnerDilaog.setCancelable(true);
                        spinnerDilaog.show();
                    }else{
                        // Stored as the string "0" in preferences under "PlanId" before setData
                        // runs, so the next screen finds a value even without a plan.
                        PrefernceManager.saveaData(mActivity, "PlanId","0");
                        setData();

                    }

                } catch (Exception e) {
                    // Any missing key (Success, Data, PlanId, PlanName) ends parsing here with a
                    // toast and no navigation; a failure mid-loop leaves the lists partly filled.
                    Toast.makeText(mActivity, mActivity.getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String responseFailure) {
            }
        });
    }
    // opens the address screen once the terms are accepted
    public static void setData(){
        // Needs mActivity set, that is, a call between onCreateView and onDestroy; checkState
        // follows the box, so unchecking it just before this call blocks the order.
        if(checkState) {
            Intent intent = new Intent(mActivity, AddressShopActivity.class);
            intent.putExtra("position", "0");
            // This passes the items from the last getDetailApi call. That list is replaced when
            // each response arrives, so it keeps the previous items while a reload is pending.
            intent.putExtra("model", productlistModels);
            mActivity.startActivity(intent);
            // Finishing the host activity removes the cart screen, so going back from the address
            // screen does not return here.
            mActivity.finish();
        }else
        {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.shop_agreement), Toast.LENGTH_LONG).show();

        }
    }
    // loads the cart items
    public static void getDetailApi() {
        // Being static, this can be called from anywhere; without a live activity it sends no
        // request.
        if (mActivity == null) return;
        // A new list is made when the response's items are read, so a reload keeps the previous
        // items until then.
        InternetManager manager = new InternetManager("https://api.clinic-shop.example/api/cart/getcart?userid="+ PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                if (mActivity == null) return;
                NewProductlistModel productlistModel;
                try{
                    System.out.println(result+"252525");
                    JSONObject json = new JSONObject(result);

                    String status = json.getString("Success");
                    // The value is discarded; its only effect is that a reply without "Response"
                    // throws and is caught below, leaving the screen as it was.
                    json.getString("Response");

                    if (status.equals("true")) {
                        JSONObject jsonObject1 = json.getJSONObject("Data");
                        totalAmount = jsonObject1.getString("TotalAmount");
                        JSONArray jsonArray = jsonObject1.getJSONArray("List");
                        // Items are built into a local list and swapped in afterwards, so
                        // productlistModels is never half-filled if an item fails to parse.
                        ArrayList<NewProductlistModel> models = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            productlistModel =   getModelValues(jsonObject);
                            models.add(productlistModel);
                        }
                        productlistModels = models;
                        if (!productlistModels.isEmpty()) {
                            list.setVisibility(View.VISIBLE);
                            txtMessage.setVisibility(View.GONE);
                            relBottom.setVisibility(View.VISIBLE);
                            CustomAdapter customAdapter = new CustomAdapter(mActivity, productlistModels,"1");
                            list.setAdapter(customAdapter);
                            // For example, a TotalAmount of "25.50" shows as "$25.50".
                            txtAmount.setText("$"+totalAmount);
                        } else {
                            list.setVisibility(View.GONE);
                            txtMessage.setVisibility(View.VISIBLE);
                            relBottom.setVisibility(View.GONE);
                        }


                    } else {
                        // A reply whose Success is not "true" looks the same as an empty cart: the
                        // list and bottom bar are hidden and the message is shown.
                        list.setVisibility(View.GONE);
                        txtMessage.setVisibility(View.VISIBLE);
                        relBottom.setVisibility(View.GONE);
                    }
                }catch (Exception e)
                {
                    // Parse errors are only printed; the list and total keep whatever they showed
                    // before.
                    System.out.println("412016   1"+e.toString());
                }
            }

            @Override
            public void responseFailure(String responseFailure) {
            }
        });
    }
    /**
     * optString turns missing fields into "". "Product" must be a JSON string or object; if it is
     * absent, the catch returns a model with only CartId and DiscountedSellingPrice set, since
     * Quantity is read after it.
     */
    private static NewProductlistModel getModelValues(JSONObject object) {
        NewProductlistModel productlistModel = new NewProductlistModel();
        try {
            productlistModel.setmCartId(object.optString("CartId"));
            productlistModel.setmDiscountedSellingPrice(object.optString("DiscountedSellingPrice"));
            JSONObject jsonObject=new JSONObject(object.getString("Product"));
            productlistModel.setmItemId(jsonObject.optString("ItemId"));
            productlistModel.setmName(jsonObject.optString("Name"));
            productlistModel.setmImageUrl(jsonObject.optString("ImageUrl"));
            productlistModel.setmSellingPrice(jsonObject.optString("SellingPrice"));
            productlistModel.setmDiscountPercent(jsonObject.optString("DiscountPercent"));
            productlistModel.setmQuantity(object.optString("Quantity"));

        } catch (Exception e) {
        }
        return productlistModel;
    }
}
