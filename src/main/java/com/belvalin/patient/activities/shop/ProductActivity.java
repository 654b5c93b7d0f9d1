/*
 * Shows a horizontal strip of product categories and a grid of the products in the selected
 * category, with a search box and a cart-count badge. onCreate builds the UI and opens the local
 * database, then initArrayLists requests the category list; offline it calls setListView with an
 * empty list instead. When categories arrive, setListView selects the first one, and
 * initiSubArrayLists and getsubProductListApi load its products. Both the category request and the
 * search request parse products with getSubProductModel into suProductList, and setList then sizes
 * the grid. The fields productList, suProductList and productId are shared between these
 * callbacks, so each new response replaces what the grid and the click handlers read.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.SubProductAdpter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.OrderCartModel;
import com.belvalin.patient.models.ProductImageModel;
import com.belvalin.patient.models.ProductListModel;
import com.belvalin.patient.models.SubProductListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Products of the current category or of the last search; each successful response replaces
     * it, and setList, setGridLayout and the "view all" click read it.
     */
    ArrayList<SubProductListModel> suProductList;
    /**
     * Categories in the same order as the horizontal strip, so a tapped position indexes straight
     * into this list.
     */
    ArrayList<ProductListModel> productList;
    ProductListModel productModel;
    HorizontalListView product_lay;
    GridView listsubProduct;
    RelativeLayout viewall;
    TextView productid;
    SubProductAdpter listAdapter;
    TextView txt_badge;
    RelativeLayout relSub;
    private ImageView imgSearch;
    private EditText edtSearch;
    private Activity mActivity;
    /**
     * Category id of the current selection; it is set in setListView and in the strip's click
     * handler, and appended to both the products request and the search request.
     */
    private String productId;
    private ArrayList<OrderCartModel> orderModel;
    private MedienDB db;
    private SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relMain;
    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Must run before initArrayLists, because the network callbacks use the views and the
        // database that it assigns.
        initialiseUI();
        initArrayLists();
        setActionBar();

    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in initialiseUI.
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        mActivity = this;
        product_lay = (HorizontalListView) findViewById(R.id.category_lay);
        viewall = (RelativeLayout) findViewById(R.id.viewall);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        relMain = (RelativeLayout) findViewById(R.id.relNotImg);
        db = new MedienDB(mActivity);
        // The database opened here is read by setCardView from onResume, which runs after
        // onCreate, for the cart badge.
        db.open();
        listsubProduct = (GridView) findViewById(R.id.list);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        txt_badge = (TextView) findViewById(R.id.txt_badge);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the untrimmed text, so text made only of spaces passes it and is
                // sent as an empty trimmed query.
                if (!edtSearch.getText().toString().equals("")) {
                    if (Utils.checkInternetConnection(ProductActivity.this))
                        getSearchApi(edtSearch.getText().toString().trim());
                    else
                        Utils.showtoast(ProductActivity.this, getResources().getString(R.string.common_error_msg));

                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key, which arrives with a non-null event, or on the
                // keyboard's Done action; both paths run the same search as the button.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    if (!edtSearch.getText().toString().equals("")) {
                        if (Utils.checkInternetConnection(ProductActivity.this))
                            getSearchApi(edtSearch.getText().toString().trim());
                        else
                            Utils.showtoast(ProductActivity.this, getResources().getString(R.string.common_error_msg));

                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {

                    // Waits 1000 ms, then reloads everything. The spinner is turned off in
                    // setListView or when the product list request completes.
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout
                                    .setRefreshing(true);
                            initArrayLists();
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If scheduling the reload throws, the spinner is switched off here.
                    swipeRefreshLayout.setRefreshing(false);


                }
            }
        });

    }

    public void setActionBar() {


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void initArrayLists() {
        // The list is reset before the request so that, offline, setListView finds it empty and
        // shows the not-available toast.
        productList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity))
            getProductListApi();

        else
            setListView();
    }

    public void getSearchApi(final String str) {
        // The search text is trimmed and URI-encoded, so "face cream" is sent as "face%20cream",
        // and the query is limited to the current category through productId.
        InternetManager internetManager = new InternetManager("https://store-backend.example/api/Product/SearchProduct?&Search=" + Uri.encode(str.trim()) + "&CategoryId=" + productId);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String responseCode) {

                // The search box is cleared as soon as a response arrives, before it is parsed.
                edtSearch.setText("");
                System.out.println("11012016:getDishesListApi:Response:" + responseCode);
                suProductList = new ArrayList<SubProductListModel>();
                try {
                    // The body must be a JSON array of product objects; a parse failure is caught
                    // and printed, and the views are left as they were.
                    JSONArray responseArr = new JSONArray(responseCode);
                    {
                        if (responseArr.length() > 0) {
                            for (int i = 0; i < responseArr.length(); i++) {
                                JSONObject jsonobj = responseArr.getJSONObject(i);
                                suProductList.add(getSubProductModel(jsonobj));
                            }

                            Utils.hideKeyBoard(mActivity);
                            setList("direct");
                            relMain.setVisibility(View.GONE);
                            listsubProduct.setVisibility(View.VISIBLE);

                        } else {
                            // No results: the empty-state panel is shown, and the grid and "view
                            // all" are hidden.
                            relMain.setVisibility(View.VISIBLE);
                            viewall.setVisibility(View.GONE);
                            listsubProduct.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String responseCode) {


            }
        });
    }

    public void initiSubArrayLists() {
        suProductList = new ArrayList<>();
        System.out.println("444444444" + productId);

        // Offline, setList runs on the list that was just emptied, so it shows the empty-state
        // panel.
        if (Utils.checkInternetConnection(mActivity)) {
            getsubProductListApi(productId);
        } else {
            setList("direct");
        }
    }
    //products list

    /***
     * This method responsible for calling API for getting products
     */
    public void getProductListApi() {
        InternetManager internetManager = new InternetManager("https://store-backend.example/api/Product/getlist");

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String responseCode) {

                System.out.println("08012016:getCuisinesListApi:Response:" + responseCode);
                // The spinner stops on every successful callback, even when the body is null or
                // cannot be parsed.
                swipeRefreshLayout.setRefreshing(false);
                if (responseCode != null) {

                    productList = new ArrayList<ProductListModel>();
                    try {

                        JSONArray responseArr = new JSONArray(responseCode);

                        if (responseArr.length() > 0) {
                            for (int i = 0; i < responseArr.length(); i++) {
                                JSONObject jsonobj = responseArr.getJSONObject(i);
                                // A Title that is JSON null, or the text "null" in any letter
                                // case, comes back from optString as "null", and that entry is
                                // skipped; a missing Title gives an empty string and the entry is
                                // kept.
                                String title = jsonobj.optString("Title");
                                if (!title.equalsIgnoreCase("null"))
                                    productList.add(getProductModel(jsonobj));
                            }

                            // setListView selects the first category and starts loading its
                            // products.
                            setListView();
                            relMain.setVisibility(View.GONE);
                        } else {
                            relMain.setVisibility(View.VISIBLE);
                            viewall.setVisibility(View.GONE);
                        }


                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } else {


                    relMain.setVisibility(View.VISIBLE);
                    viewall.setVisibility(View.GONE);
                }
            }

            @Override
            public void responseFailure(String responseCode) {
                swipeRefreshLayout.setRefreshing(false);
                // On failure only a toast appears; the lists and views already shown stay as they
                // were.
                Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));


            }
        });
    }


    /**
     * Binds each category title into the horizontal strip; getView reuses the recycled row when
     * one is given and sets only the name text.
     */
    public class ProductAdpter extends BaseAdapter implements JsonTagConstants {
        LayoutInflater mInflater;
        Activity mContext;
        ArrayList<ProductListModel> mProductList;
        private int type;

        public ProductAdpter(Activity context, ArrayList<ProductListModel> mList) {
            mContext = context;
            mProductList = mList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mProductList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            if (v == null) {
                v = mInflater.inflate(R.layout.adapter_product, parent, false);
            }
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.txtProductName = (TextView) v.findViewById(R.id.productName);
            viewHolder.txtProductName.setText(mProductList.get(position).getmTitle());

            return v;
        }

        public class ViewHolder {

            TextView txtProductName;


        }
    }
    //end


    private void setListView() {
        // No categories: a toast appears and the spinner stops, and the product grid is left
        // untouched.
        if (productList.isEmpty()) {
            Toast.makeText(mActivity, R.string.product_not_available, Toast.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
        } else {

            ProductAdpter productAdpter = new ProductAdpter(mActivity, productList);
            product_lay.setAdapter(productAdpter);

            // The first category is selected by default, and its id drives the first products
            // request.
            productId = productList.get(0).getmCategoryId();
            initiSubArrayLists();

            swipeRefreshLayout.setRefreshing(false);


            System.out.println(productId + "  1732016::::::");

            product_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // The current list is emptied at once, and the grid is rebuilt when the
                    // response for the tapped category arrives.
                    suProductList.clear();
                    productId = productList.get(position).getmCategoryId();

                    System.out.println(productId + "  1732016::::::");
                    getsubProductListApi(productId);


                }
            });

        }
    }

    public ProductListModel getProductModel(JSONObject obj) {
        // The model is stored in the shared field and also returned; each call overwrites the
        // field, so callers keep the returned reference.
        productModel = new ProductListModel();
        // The category's "Id" becomes the category id that setListView later uses as productId.
        productModel.setmCategoryId(obj.optString("Id"));
        productModel.setmApplicationId(obj.optString("ApplicationId"));
        productModel.setmTitle(obj.optString("Title"));
        productModel.setmDescription(obj.optString("Description"));
        productModel.setmProductCount(obj.optString("ProductCount"));
        productModel.setmActive(obj.optString("IsActive"));
        productModel.setmImageUrl(obj.optString("imageUrl"));

        return productModel;
    }

    /***
     * This method responsible for defining grid layout
     *
     * @param count number of items the adapter shows
     */
    public void setGridLayout(int count) {
        // The count comes from setList or the "view all" click, and "USD" is passed as the
        // currency text.
        listAdapter = new SubProductAdpter(mActivity, suProductList, count,"USD");
        listsubProduct.setAdapter(listAdapter);
    }

    //get sub product
    public void getsubProductListApi(String productId) {
        // productId is appended as it is, without the URI encoding used for the search text.
        InternetManager internetManager = new InternetManager("https://store-backend.example/api/Product/Product/?ProductId=" + productId);

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String responseCode) {

                System.out.println("11012016:getDishesListApi:Response:" + responseCode);
                suProductList = new ArrayList<SubProductListModel>();
                try {
                    JSONArray responseArr = new JSONArray(responseCode);
                    {
                        if (responseArr.length() > 0) {
                            for (int i = 0; i < responseArr.length(); i++) {
                                JSONObject jsonobj = responseArr.getJSONObject(i);
                                suProductList.add(getSubProductModel(jsonobj));
                            }

                            setList("direct");
                            relMain.setVisibility(View.GONE);
                            listsubProduct.setVisibility(View.VISIBLE);

                        } else {

                            // An empty result installs an adapter over the empty list with count 0
                            // and no currency, so no items from the previous category remain.
                            listAdapter = new SubProductAdpter(mActivity, suProductList,0,"");
                            listsubProduct.setAdapter(listAdapter);
                            relMain.setVisibility(View.VISIBLE);
                            viewall.setVisibility(View.GONE);
                            listsubProduct.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String responseCode) {


            }
        });
    }
    //end

    public void setList(final String val) {
        // With no products, only the grid and the empty-state panel change; "view all" keeps its
        // previous visibility.
        if (suProductList.isEmpty()) {
            listsubProduct.setVisibility(View.GONE);
            relMain.setVisibility(View.VISIBLE);


        } else {
            listsubProduct.setVisibility(View.VISIBLE);
            // Below 4 products, all are shown and "view all" is hidden; from 4 up, the grid shows
            // 4 and "view all" appears. For example, 7 products show 4 cells, and tapping "view
            // all" calls setGridLayout(7).
            if (suProductList.size() < 4) {
                setGridLayout(suProductList.size());
                viewall.setVisibility(View.GONE);
                relMain.setVisibility(View.GONE);
            } else {
                viewall.setVisibility(View.VISIBLE);
                relMain.setVisibility(View.GONE);
                setGridLayout(4);

            }

        }
        // The listener is set again on every call, and it reads suProductList at click time, so it
        // expands the grid to the latest list's size.
        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGridLayout(suProductList.size());
                relMain.setVisibility(View.GONE);
                viewall.setVisibility(View.GONE);
            }
        });


    }

    private String setCardView() {

        /*
         * Retrieve order items from data base
		 */
        orderModel = new ArrayList<OrderCartModel>();
        // Replaces the list created just above with every cart row stored in the database.
        orderModel = db.getAllCartItems();

        // An empty cart gives "0"; otherwise the row count, so 3 rows give "3".
        if (orderModel.isEmpty())
            return "0";
        else {
            return String.valueOf(orderModel.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception while reading the cart is swallowed, and the badge keeps its previous
        // text.
        try {
            /*
			 * To set count in card
			 */
            String cardCount = setCardView();
            txt_badge.setText(cardCount);
        } catch (Exception e) {
        }
    }


    private SubProductListModel getSubProductModel(JSONObject object) {
        SubProductListModel subProductModel = new SubProductListModel();

        subProductModel.setmId(object.optString("Id"));
        subProductModel.setmTitle(object.optString("Title"));
        subProductModel.setmDescription(object.optString("Description"));
        // The price is read from the key "proprice".
        subProductModel.setmPrice(object.optString("proprice"));
        subProductModel.setmCuisine(object.optString("Cuisine"));
        subProductModel.setmImageurl(object.optString("Imageurl"));
        // The image list holds at most the first entry of "Images".
        subProductModel.setmImage(getImageValues(object));
        subProductModel.setmBusinessType(object.optString("BusinessType"));
        subProductModel.setmHospitalName(object.optString("HospitalName"));
        subProductModel.setmDocname(object.optString("DoctorName"));
        return subProductModel;
    }

    /**
     * To get image values from JsonArray
     *
     * @param object product json
     * @return list holding the first image, or empty
     */
    private ArrayList<ProductImageModel> getImageValues(JSONObject object) {

        ArrayList<ProductImageModel> imageList = new ArrayList<ProductImageModel>();

        try {
            // A missing "Images" key or an empty array throws, the exception is caught, and the
            // empty list is returned.
            JSONArray imageArr = object.getJSONArray("Images");

            imageList.add(getImageModel(imageArr.getJSONObject(0)));

        } catch (Exception e) {
        }

        return imageList;
    }

    /**
     * To set value in image model
     *
     * @param object image json
     * @return image model
     */
    private ProductImageModel getImageModel(JSONObject object) {
        ProductImageModel imageModel = new ProductImageModel();

        // Only the image's Id is copied into the model.
        imageModel.setId(object.optString("Id"));

        return imageModel;
    }
}
