/*
 * Shows the signed-in patient's order history as a list that grows one page at a time. onResume
 * and the static setView both start over with a new list and request from count 0. The Load More
 * label requests again, passing the number of rows already held. Each reply appends its rows to
 * the shared static list, decides from the reply size whether Load More is shown again, and
 * rebuilds the adapter over the whole list. A reply is applied only if the list it was started for
 * is still current, so a restart discards replies still in flight.
 */
package com.belvalin.patient.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.OrderHistoryListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the patient's past orders, fetched page by page. State is held in static fields so that
 * the static setView() can reload from outside. Those fields point at the views of the most
 * recently created instance until onDestroy releases them, after which late replies are ignored.
 */
public class OrderHistoryFragment extends Fragment implements JsonTagConstants, APIConstants {

    // UI
    private View mRootView;
    /**
     * Set in onCreateView and read by the static request code and the reply callbacks; once it is
     * null, pending replies return without touching any view.
     */
    static Activity mActivity;
    static SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relSearchHeader;
    static TextView txtLoadMore;
    static ListView listView;
    static Toolbar toolbar;
     static NewProductlistModel orderHisModel;
    private MedienDB db;
    private ArrayList<OrderCartModel> orderModel;
    /**
     * The rows shown so far. Each restart replaces it with a new list rather than clearing it,
     * because its identity is what a pending reply checks against.
     */
    static ArrayList<NewProductlistModel> orderHisModelArrayList;

    static OrderHistoryListAdapter mOrderHistoryAdapter;
    static int offSet = 10;
    /**
     * Shared by the Load More click and the reply handler. The click sets it to the rows held, a
     * successful reply sets it to the rows returned, and it goes back to the total when Load More
     * is shown.
     */
    static int pageCount;
    private TextView txt_badge;
    private static TextView txtMessage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.activity_oderhistorylist, container, false);
        mActivity = getActivity();
        // Opened with each created view and closed in onDestroyView, so open and close stay paired
        // per view.
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        db.close();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statics are released only while they still hold this fragment's activity; if a
        // fragment in another activity has since overwritten them, they are left for that
        // fragment.
        if (mActivity == getActivity()) {
            mActivity = null;
            listView = null;
            txtMessage = null;
            txtLoadMore = null;
            mOrderHistoryAdapter = null;
        }
    }

    private void initialiseUI() {
        orderModel = new ArrayList<OrderCartModel>();
        listView = (ListView) mRootView.findViewById(R.id.list);
        orderHisModelArrayList = new ArrayList<>();
        txtLoadMore = (TextView) mRootView.findViewById(R.id.txtLoadMore);
        txtMessage = (TextView)mRootView.findViewById(R.id.txtMessage);
        relSearchHeader= (RelativeLayout) mRootView.findViewById(R.id.relSearchHeader);
        // Hide the search header
        relSearchHeader.setVisibility(View.GONE);

        txtMessage.setText(getString(R.string.order_msg));



        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The held row count is sent as the count parameter. Example: 20 rows held sends
                // count=20.
                pageCount = orderHisModelArrayList.size();
                // Hidden while the request runs; the reply handler decides whether it is shown
                // again.
                txtLoadMore.setVisibility(View.GONE);

                final boolean net = Utils.checkInternetConnection(mActivity);
                if (net) {
                    getOrderHistoryApi(pageCount);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                listView.setStackFromBottom(true);
            }
        });
    }

    /**
     * Requests the signed-in user's orders with mOff_set as the count parameter and merges the
     * reply into orderHisModelArrayList on the main list views.
     */
    private static void getOrderHistoryApi(int mOff_set) {
        String mGetOrderHistoryUrl = "https://api.clinic.example/api/checkout/getorders?patientid=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + mOff_set;
        InternetManager mInternetManager = new InternetManager(mGetOrderHistoryUrl);
        // Captured so the reply can tell whether onResume or setView replaced the list after this
        // request was sent.
        final ArrayList<NewProductlistModel> requestList = orderHisModelArrayList;
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {
                // Stale reply or released fragment: nothing is added or shown.
                if (requestList != orderHisModelArrayList || mActivity == null) {
                    return;
                }
                System.out.println("11012016:getOrderHistoryApi:Response:" + Response);
                try {
                    JSONObject mJsonObject = new JSONObject(Response);
                    // getString throws when "Success" is missing. The catch below then drops the
                    // whole response, shows an error and shows Load More again if rows are held.
                    String mSuccess = mJsonObject.getString("Success");
                    mJsonObject.getString("Response");
                    JSONObject mDataJson;
                     JSONArray mDataArray;

                    // Any Success value other than "true" adds no rows, but the views are still
                    // updated from the rows already held.
                    if (mSuccess.equals("true")) {
                        mDataArray = mJsonObject.getJSONArray("Data");
                        pageCount = mDataArray.length();
                        for (int i = 0; i < mDataArray.length(); i++) {
                            mDataJson = mDataArray.getJSONObject(i);
                            orderHisModelArrayList.add(getModelValues(mDataJson));

                        }
                    }
                    if (!orderHisModelArrayList.isEmpty()) {
                        txtMessage.setVisibility(View.GONE);
                        // Set Offset value
                        if (pageCount >= 20) {
                            pageCount = orderHisModelArrayList.size();
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        // Builds a new adapter over the whole list each time instead of updating
                        // the old one.
                        setAdaper();
                    } else {
                        txtMessage.setVisibility(View.VISIBLE);
              }
                } catch (Exception e) {
                    e.printStackTrace();
                    // With rows already on screen, Load More comes back so the same page can be
                    // requested again.
                    if (!orderHisModelArrayList.isEmpty()) {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }


            @Override
            public void responseFailure(String Response) {

            }
        });
    }
    /**
     * Flattens one order entry and its nested Product object into a model. Fields are read with
     * optString, so a missing field becomes an empty string. If Product is missing or cannot be
     * parsed, the exception is swallowed and the model is returned with only the fields set before
     * that point.
     */
    private static NewProductlistModel getModelValues(JSONObject mDataJson) {
        NewProductlistModel mProductListModel = new NewProductlistModel();
        try {

            // setting values
            mProductListModel.setmCartId(mDataJson.optString("CartId"));
            mProductListModel.setmIsCheckOutId(mDataJson.optString("CheckOutId"));
            mProductListModel.setmDiscountedSellingPrice(mDataJson.optString("DiscountedSellingPrice"));
            mProductListModel.setmNetAmount(mDataJson.optString("NetAmount"));
            JSONObject mJsonObject= new JSONObject(mDataJson.getString("Product"));
            mProductListModel.setmItemId(mJsonObject.optString("ItemId"));
            mProductListModel.setmName(mJsonObject.optString("Name"));
            mProductListModel.setmImageUrl(mJsonObject.optString("ImageUrl"));
            mProductListModel.setmSellingPrice(mJsonObject.optString("SellingPrice"));
            mProductListModel.setmDiscountPercent(mJsonObject.optString("DiscountPercent"));
            mProductListModel.setmCreatedDate(mJsonObject.optString("CreatedDate"));
            // Read after the entry's value, so the product's DiscountedSellingPrice, or an empty
            // string if it has none, replaces the one set from the entry.
            mProductListModel.setmDiscountedSellingPrice(mJsonObject.optString("DiscountedSellingPrice"));
            mProductListModel.setmQuantity(mDataJson.optString("Quantity"));
            mProductListModel.setmIsStatus(mDataJson.optString("Status"));
            mProductListModel.setmDetailId(mDataJson.optString("DetailId"));
         } catch (Exception e) {

        }

        return mProductListModel;
    }

    static void setAdaper() {
        mOrderHistoryAdapter = new OrderHistoryListAdapter(mActivity, orderHisModelArrayList);
        listView.setAdapter(mOrderHistoryAdapter);
    }


    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so returning to the screen reloads from count 0 and any reply for
        // the previous list is dropped.
        orderHisModelArrayList = new ArrayList<>();
        final boolean net = Utils.checkInternetConnection(mActivity);
        if (net) {
            getOrderHistoryApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Lets other code start the same reload as onResume without a fragment reference; it acts on
     * whichever instance last filled the static fields.
     */
    public static void setView() {
        orderHisModelArrayList = new ArrayList<>();
        final boolean net = Utils.checkInternetConnection(mActivity);
        if (net) {
            getOrderHistoryApi(0);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
}
