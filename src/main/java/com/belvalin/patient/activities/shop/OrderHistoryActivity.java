/*
 * Lists the signed-in user's shop orders in pages and loads more pages on request. onResume clears
 * the collected list and fetches from offset 0. Each reply is a JSON array whose objects
 * getModelValues turns into order-history models, appended to orderHisModelArrayList, after which
 * setAdaper rebuilds the list adapter from the whole collection. A page of at least 20 entries
 * reveals the Load More text, and tapping it sends the current list size as the next offset. A
 * local database is opened in onCreate and closed in onDestroy.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {
    private Activity mActivity;
    private ListView listView;
    private ArrayList<OrderCartModel> orderModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderHistoryListAdapter mOrderHistoryAdapter;
    private int offSet = 10;
    /**
     * Set from the list size on a Load More tap, then overwritten by the size of each returned
     * page, and set back to the list size when that page is full.
     */
    private int pageCount;
    private MedienDB db;
    private TextView txtLoadMore;
    Toolbar toolbar;
    ArrayList<com.belvalin.patient.models.OrderHistoryModel> orderHisModelArrayList;
    com.belvalin.patient.models.OrderHistoryModel orderHisModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oderhistorylist);
        mActivity = this;
        db = new MedienDB(mActivity);
        // Opened before any UI setup and closed in onDestroy, so it stays open for the activity's
        // whole life; setCardView reads the cart items from it.
        db.open();
        setActionBar();
        initialiseUI();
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

        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is the number of entries already held. For example, after a first
                // page of 20 the tap requests count=20; if that page returns 7 entries, the list
                // holds 27 and Load More stays hidden.
                pageCount = orderHisModelArrayList.size();
                // Hidden before the request so it cannot be tapped again while a page loads; the
                // reply decides whether it comes back.
                txtLoadMore.setVisibility(View.GONE);
                if (Utils.checkInternetConnection(mActivity)) {
                    getOrderHistoryApi(pageCount);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                // Makes the list fill from its bottom edge, and this stays in effect for later
                // adapter rebuilds on this activity.
                listView.setStackFromBottom(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The count parameter is the offset sent to the server. Results are appended, not replaced, so
     * a caller must reset orderHisModelArrayList before asking for offset 0.
     */
    private void getOrderHistoryApi(int count) {
        InternetManager service = new InternetManager("https://api.clinic-shop.example/api/Order/OrderDetails?userid=" + PrefernceManager.getSignUpUserId(mActivity) + "&count=" + count);
        service.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("11012016:getOrderHistoryApi:Response:" + result);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    jsonArray = new JSONArray(result);
                    System.out.println("11012016:getOrderHistoryApi:jsonArray:" + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        orderHisModelArrayList.add(getModelValues(jsonObject));
                    }
                    // After the loop, pageCount holds the size of this page only, including an
                    // empty page.
                    pageCount = jsonArray.length();
                    if (!orderHisModelArrayList.isEmpty()) {
                        // A page of 20 or more entries is taken to mean more may follow.
                        if (pageCount >= 20) {
                            pageCount = orderHisModelArrayList.size();
                            txtLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        // The adapter is rebuilt over the full collected list on every page, not
                        // just over the new entries.
                        setAdaper();
                    } else {
                        // Reached only when nothing has been collected at all; an empty later page
                        // after earlier entries falls into the branch above, with Load More
                        // hidden.
                        Toast.makeText(mActivity, getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    // After a parse error the button comes back whenever entries exist, so the
                    // user can request again from the current list size; entries parsed before the
                    // error stay in the list.
                    if (!orderHisModelArrayList.isEmpty()) {
                        txtLoadMore.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void responseFailure(String result) {

            }
        });
    }

    /**
     * Maps one order object to a new model with optString, so absent keys give "" and no key can
     * make it throw; the orderHisModel field only keeps the most recent instance.
     */
    private com.belvalin.patient.models.OrderHistoryModel getModelValues(JSONObject jsonObj) {
        orderHisModel = new com.belvalin.patient.models.OrderHistoryModel();

        orderHisModel.setmId(jsonObj.optString("OrderDetailId"));
        orderHisModel.setmCreatedDate(jsonObj.optString("OrderDetailDate"));
        orderHisModel.setmIsCompleted(jsonObj.optString("OrderDetailStatusName"));
        orderHisModel.setmTotalCount(jsonObj.optString("OrderDetailCount"));
        orderHisModel.setmTotalPrice(jsonObj.optString("proprice"));
        orderHisModel.setmItem(jsonObj.optString("Itemname"));
        orderHisModel.setMprodiscount(jsonObj.optString("prodiscount"));
        return orderHisModel;
    }

    private void setAdaper() {
        mOrderHistoryAdapter = new OrderHistoryListAdapter(mActivity, new ArrayList<com.belvalin.patient.models.NewProductlistModel>(orderHisModelArrayList));
        listView.setAdapter(mOrderHistoryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well; replacing
        // the list first keeps entries from an earlier visit from being appended a second time.
        orderHisModelArrayList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getOrderHistoryApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows back, cart and add icons; the add icon starts a new instance of this same activity.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.cart);
        imgRightNext.setBackgroundResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.hp_shop));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.VISIBLE);
        imgRightNext.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CartActivity.class);
                startActivity(intent);
            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderHistoryActivity.class);
                startActivity(intent);
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {

            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * Returns the number of cart rows in the local database as text, or "0" when there are none.
     */
    private String setCardView() {
        String noOfItems;
        orderModel = db.getAllCartItems();
        if (orderModel.isEmpty()) {
            noOfItems = "0";
        } else {
            noOfItems = String.valueOf(orderModel.size());
        }
        return noOfItems;
    }
}
