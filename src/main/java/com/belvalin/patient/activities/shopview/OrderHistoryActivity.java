/*
 * Shows the patient's past orders as a list that grows by pages. onResume and setView each start a
 * fresh list and request the first page, and the Load more label asks for the next page. Every
 * request shares the static list, views and activity reference, so onCreate must run before any
 * static call. Each response is written only into the list that was current when its request went
 * out. A local database is opened in onCreate and closed in onDestroy.
 */
package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class OrderHistoryActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {
    /**
     * Static so the static request method and its callbacks can reach the views without an
     * instance; each onCreate replaces them with the newest screen's views.
     */
    private static TextView txtMessage;
    /**
     * All rows received since the last reset. Replacing it with a new list is what marks older
     * requests as outdated.
     */
    static ArrayList<NewProductlistModel> orderHisModelArrayList;
    private TextView txt_badge;
    static NewProductlistModel orderHisModel;
    static OrderHistoryListAdapter mOrderHistoryAdapter;
    static ListView listView;
    private ArrayList<OrderCartModel> orderModel;
    /**
     * Holds the offset for the next page, then the size of the last page received, then the total
     * row count once that page reaches 20 rows.
     */
    static int pageCount, offSet = 10;
    static TextView txtLoadMore;
    static Activity mActivity;
    private View mRootView;
    private MedienDB db;
    static SwipeRefreshLayout swipeRefreshLayout;
    static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because every static method builds requests, toasts and
        // adapters from this reference.
        mActivity = this;
        setContentView(R.layout.activity_oderhistorylist);
        db = new MedienDB(mActivity);
        db.open();
        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        orderModel = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list);
        orderHisModelArrayList = new ArrayList<>();
        txtLoadMore = (TextView)
                findViewById(R.id.txtLoadMore);
        txtMessage = (TextView)
                findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.order_msg));
        txtLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The next request starts after the rows already held, so 20 loaded rows give
                // count=20.
                pageCount = orderHisModelArrayList.size();
                // Hidden while the request runs so it cannot be tapped twice for the same offset;
                // the response decides whether it shows again.
                txtLoadMore.setVisibility(View.GONE);
                if (Utils.checkInternetConnection(mActivity))
                    getOrderHistoryApi(pageCount);
                else
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                // Keeps the view anchored at the bottom so rows appended by the next page come
                // into sight.
                listView.setStackFromBottom(true);
            }
        });



    }


    private static void getOrderHistoryApi(int count) {

        InternetManager manager = new InternetManager("https://api.medishop.example/api/checkout/getorders?" +
                "patientid=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);

        // Captures the list that is current now. If onResume or setView swaps in a new list before
        // this response arrives, the check below drops the response, so old rows never mix into a
        // fresh load.
        final ArrayList<NewProductlistModel> requestList = orderHisModelArrayList;
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                NewProductlistModel model;
                System.out.println("11012016:getOrderHistoryApi:Response:" + response);
                if (requestList != orderHisModelArrayList) {
                    return;
                }
                try {

                    JSONObject mjsonobject = new JSONObject(response);
                    // getString throws when "Success" is missing. The catch below then keeps the
                    // list, shows an error and shows Load more again if rows are held.
                    String responseval = mjsonobject.getString("Success");
                    // Read only to require the key: a reply without "Response" also ends in the
                    // catch below.
                    mjsonobject.getString("Response");
                    if (responseval.equals("true")) {
                        JSONArray jsonArray = mjsonobject.getJSONArray("Data");
                        // Page size decides whether more pages may exist: 20 rows show Load more,
                        // while 7 rows hide it because the server had nothing further.
                        pageCount = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            model = getModelValues(jsonObject);
                            orderHisModelArrayList.add(model);
                        }
                    }
                    // Also reached when "Success" is not "true": no rows are added, and the empty
                    // message shows only if no earlier page was loaded.
                    if (!orderHisModelArrayList.isEmpty()) {
                        txtMessage.setVisibility(View.GONE);
                        if (pageCount >= 20) {
                            pageCount = orderHisModelArrayList.size();
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        setAdaper();
                    } else {
                        txtMessage.setVisibility(View.VISIBLE);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (!orderHisModelArrayList.isEmpty()) {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String response) {

            }
        });

    }


    /**
     * Flattens one order entry and its nested "Product" object into a model. Keys that are missing
     * become empty strings through optString. If "Product" is absent or not JSON, the fields set
     * before that point are kept, the later ones stay unset, and the model is still returned.
     */
    private static NewProductlistModel getModelValues(JSONObject object) {
        NewProductlistModel model = new NewProductlistModel();
        try {
            model.setmCartId(object.optString("CartId"));
            model.setmIsCheckOutId(object.optString("CheckOutId"));
            model.setmDiscountedSellingPrice(object.optString("DiscountedSellingPrice"));
            model.setmNetAmount(object.optString("NetAmount"));
            JSONObject object2 = new JSONObject(object.getString("Product"));
            model.setmItemId(object2.optString("ItemId"));
            model.setmName(object2.optString("Name"));
            model.setmImageUrl(object2.optString("ImageUrl"));
            model.setmSellingPrice(object2.optString("SellingPrice"));
            model.setmDiscountPercent(object2.optString("DiscountPercent"));
            model.setmCreatedDate(object2.optString("CreatedDate"));
            // Overwrites the entry-level discounted price set above, so the product's own value is
            // the one shown.
            model.setmDiscountedSellingPrice(object2.optString("DiscountedSellingPrice"));
            model.setmQuantity(object.optString("Quantity"));
            model.setmIsStatus(object.optString("Status"));
            model.setmDetailId(object.optString("DetailId"));

        } catch (Exception e) {

        }
        return model;

    }


    /**
     * Builds a new adapter over the whole list after each page, so the list view always shows
     * every row held so far.
     */
    static void setAdaper() {
        mOrderHistoryAdapter = new OrderHistoryListAdapter(mActivity, orderHisModelArrayList);
        listView.setAdapter(mOrderHistoryAdapter);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts from an empty list each time the screen returns, so the history is reloaded from
        // offset 0 and earlier rows are not repeated.
        orderHisModelArrayList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity))
            getOrderHistoryApi(0);
        else
            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();
    }

    /**
     * Static copy of the onResume reload, usable from other code once this activity has been
     * created.
     */
    public static void setView() {
        orderHisModelArrayList = new ArrayList<>();

        if (Utils.checkInternetConnection(mActivity))
            getOrderHistoryApi(0);
        else
            Toast.makeText(mActivity,
                    mActivity.getResources().getString(R.string.common_error_msg),
                    Toast.LENGTH_LONG).show();

    }

    public void setActionBar() {

    }


}
