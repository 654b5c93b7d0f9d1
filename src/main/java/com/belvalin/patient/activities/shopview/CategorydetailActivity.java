/*
 * Lists the items of one shop category in a grid. The items come either from a response body
 * passed in the starting intent or from paging through the category endpoint. onCreate creates the
 * item list before initialiseUI, because initialiseUI ends in initArrayLists, which may append to
 * it at once. Each body goes to setAdapter, which appends parsed NewProductlistModel rows to
 * suProductList and rebuilds the grid adapter over the whole list. The Load-more text sends the
 * current list size as the offset for the next page. It is only offered when the intent's response
 * extra is empty and the last batch held at least 20 items.
 */
package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.ProductSubAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;
import com.belvalin.patient.models.ProductListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategorydetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Static, so it is shared by every instance of this screen; after setAdapter it holds the last
     * batch size or list total, and after a Load-more tap the offset to request.
     */
    static int pageCount;
    /**
     * Set only when the intent's response extra is empty; Load-more requests reuse it as the
     * category id.
     */
    private String productId;

    TextView txtLoadMore;
    private GridView listsubProduct;
    private ArrayList<NewProductlistModel> suProductList;
    private Activity mActivity;
    RecyclerView product_lay;
    ProductListModel productModel;
    ArrayList<ProductListModel> productList;
    RelativeLayout head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_shophome);
        suProductList = new ArrayList<>();
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        product_lay = findViewById(R.id.listProduct);
        // The RecyclerView in this layout is hidden; items are shown only in the GridView.
        product_lay.setVisibility(View.GONE);
        listsubProduct = findViewById(R.id.list);
        txtLoadMore = (TextView) findViewById(R.id.txtLoadMore);
        head = (RelativeLayout) findViewById(R.id.head);
        head.setVisibility(View.VISIBLE);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The offset equals the number of items already loaded, e.g. 20 after one full
                // page, so the next request asks for the items after those.
                pageCount = suProductList.size();
                // Hidden while the request runs; setAdapter or the failure callback decide whether
                // it comes back.
                txtLoadMore.setVisibility(View.GONE);
                if (Utils.checkInternetConnection(mActivity)) {
                    getsubProductListApi(productId, pageCount);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                // Stacks the grid's content from the bottom, so after the adapter is rebuilt the
                // end of the list, where new items land, is in view.
                listsubProduct.setStackFromBottom(true);
            }
        });
        initArrayLists();
    }

    public void initArrayLists() {
        // An empty response extra, as CategoryActivity passes, means fetch the first page by id
        // with offset 0; otherwise the extra is parsed as an already-fetched body and Load-more is
        // never offered.
        if(getIntent().getStringExtra("response").equals("")) {
            productId = getIntent().getStringExtra("id");
            getsubProductListApi(productId,0);
        }else{
            setAdapter(getIntent().getStringExtra("response"));
        }
    }

    public void setGridLayout() {
        // A new adapter over the whole list is set each time, so the grid redraws all items, not
        // only the new batch.
        ProductSubAdapter adapter = new ProductSubAdapter(mActivity,suProductList);
        listsubProduct.setAdapter(adapter);
    }

    public void getsubProductListApi(String product,int pageCount) {
        // The count parameter is the number of items already loaded, used as an offset, not a page
        // size.
        String get_url = "https://api.clinic-store.example/api//item/getbycategory?categoryId=" + product + "&count=" + pageCount;
        InternetManager manager = new InternetManager(get_url);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("11012016:getDishesListApi:Response:" + successResponse);
                setAdapter(successResponse);

            }

            @Override
            public void responseFailure(String failureResponse) {
                // With nothing loaded the grid is hidden; otherwise Load-more comes back so the
                // same page can be asked for again.
                if (suProductList.isEmpty()) {
                    listsubProduct.setVisibility(View.GONE);
                } else {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
                Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setAdapter(String successResponse){
        try {
            JSONObject res = new JSONObject(successResponse);
            // Success is read as a string and must equal "true" exactly; anything else takes the
            // error branch below.
            String status = res.getString("Success");
            if (status.equals("true")) {
                JSONArray jsonArray = res.getJSONArray("Data");
                // Records this batch's size; the 20-item check below reads it before it is
                // replaced by the list total.
                pageCount = jsonArray.length();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        suProductList.add(getSubProductModel(jsonObject));
                    }
                    listsubProduct.setVisibility(View.VISIBLE);
                    if(getIntent().getStringExtra("response").equals("")) {
                        if (!suProductList.isEmpty()) {
                            // A full page of 20 items means more may follow
                            if (pageCount >= 20) {
                                // E.g. a first batch of 20 sets pageCount to 20 and shows
                                // Load-more; a later batch of 7 hides it.
                                pageCount = suProductList.size();
                                txtLoadMore.setVisibility(View.VISIBLE);
                            } else {
                                txtLoadMore.setVisibility(View.GONE);
                            }

                        }
                    }
                    setGridLayout();
                } else {
                    // An empty batch hides the grid only when no items were loaded before.
                    if (suProductList.isEmpty()) {
                        listsubProduct.setVisibility(View.GONE);
                    }
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                }
            }else{
                // On a non-true status the server's own Response text is shown; a missing Response
                // key throws and lands in the catch below.
                String errormsg =res.getString("Response");
                Toast.makeText(mActivity, errormsg, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse error hides the grid only when no items were loaded before, and shows the
            // generic category message.
            if (suProductList.isEmpty()) {
                listsubProduct.setVisibility(View.GONE);
            } else {
                txtLoadMore.setVisibility(View.VISIBLE);
            }
            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Missing keys become empty strings through optString, so a partial item still yields a grid
     * cell.
     */
    private NewProductlistModel getSubProductModel(JSONObject jsonObject) {
        NewProductlistModel newmodel = new NewProductlistModel();
        newmodel.setmItemId(jsonObject.optString("ItemId"));
        newmodel.setmName(jsonObject.optString("Name"));
        newmodel.setmImageUrl(jsonObject.optString("ImageUrl"));
        newmodel.setmMRP(jsonObject.optString("MRP"));
        newmodel.setmSellingPrice(jsonObject.optString("SellingPrice"));
        newmodel.setmCreatedBy(jsonObject.optString("CreatedBy"));
        newmodel.setmDiscountPercent(jsonObject.optString("DiscountPercent"));
        newmodel.setmDiscountedSellingPrice(jsonObject.optString("DiscountedSellingPrice"));
        return newmodel;
    }

    /**
     * Sets up the header: the title comes from the intent's name extra, and only the back arrow is
     * shown.
     */
    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        ImageView imgRightnext = findViewById(R.id.imgrightnext);
        TextView txtTitle = findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.cart);
        imgRightnext.setBackgroundResource(R.drawable.add);
        txtTitle.setText(getIntent().getStringExtra("name"));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightnext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgRightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow acts like the system back action.
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // Mirror the back arrow for the right-to-left Arabic layout
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
