package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.ProductSubAdapter;
import com.belvalin.patient.adapters.ShopProductAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;
import com.belvalin.patient.models.ProductImageModel;
import com.belvalin.patient.models.ProductListModel;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This screen shows categories in a horizontal list. Below them is a grid of the selected
 * category's items, loaded a page at a time behind a load-more button.
 */
public class ShopHomeActivity extends AppCompatActivity implements APIConstants, ShopProductAdapter.ShopProductClickListener, JsonTagConstants {

    // Activity object
    private Activity mActivity;

    // Sub product grid
    private GridView listsubProduct;
    TextView txtLoadMore;
    /**
     * pageCount is static, so it is shared by every instance of this activity and keeps its
     * value after it closes.
     */
    static int pageCount = 0;
    /**
     * suProductList collects every page loaded for the current category. It is replaced with a new
     * list when the category changes.
     */
    private ArrayList<NewProductlistModel> suProductList;
    private String productId;
    RecyclerView product_lay;
    ShopProductAdapter categoryAdapter;
    ArrayList<ProductListModel> productList;
    ProductListModel productModel;
    LinearLayoutManager mManagerCategory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity is assigned before initialiseUI(), because initArrayLists() uses it for the
        // connectivity check and the request.
        mActivity = this;
        // Screen set before view
        setContentView(R.layout.activity_shophome);

        // Initialising View
        initialiseUI();

        // Setting up home toolbar
        setActionBar();
    }

    /*

    @Description: Method used for initialising View

    @Paramater: none

    @return type: void

     */

    private void initialiseUI() {

        // Category
        product_lay = findViewById(R.id.listProduct);
        listsubProduct = findViewById(R.id.list);
        txtLoadMore = findViewById(R.id.txtLoadMore);
        suProductList = new ArrayList<>();
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The skip value is the number of items already loaded. After a first page of 20,
                // the next request sends count=20.
                pageCount = suProductList.size();
                // The button is hidden before the request. It is shown again only if the next page
                // returns at least 20 items.
                txtLoadMore.setVisibility(View.GONE);
                if (Utils.checkInternetConnection(mActivity)) {

                    getsubProductListApi(productId,pageCount);

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                // This makes the grid stack its content from the bottom edge. It is applied even
                // when the device is offline.
                listsubProduct.setStackFromBottom(true);
            }
        });
        // Initialise Array Lists
        initArrayLists();

    }


    /*

    @Description: Method used for initialising list

    @Paramater: none

    @return type: void

     */

    public void initArrayLists() {

        // Initialising category list
        productList = new ArrayList<ProductListModel>();

        // Checking internet connection
        if (Utils.checkInternetConnection(mActivity)) {

            // Getting category list
            getProductListApi();

        } else {

            // Showing error message
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    /*

    @Description: Method used for getting category list using api

    @Paramater: none

    @return type: void

     */

    public void getProductListApi() {

        // Manager request object
        InternetManager request = new InternetManager("https://api.clinic.example/api/Product/getlist");

        // Checking the response success or failure
        request.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String success) {

                // Printing response
                System.out.println("08012016:getCuisinesListApi:Response:" + success);

                if (success != null) {

                    // Creating new list
                    productList = new ArrayList<>();

                    try {

                        // Getting array from JSON
                        JSONArray jsonArray = new JSONArray(success);

                        // Getting array length
                        if (jsonArray.length() > 0) {

                            // Looping all items
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Fetching JSON object
                                JSONObject jItems = jsonArray.getJSONObject(i);
                                // Android's optString turns a JSON null into the text "null", so
                                // those categories are skipped. A missing Title ("") is still
                                // kept.
                                if (!jItems.optString("Title").equalsIgnoreCase("null")) {
                                    productList.add(getCategoryModel(jItems));

                                }
                            }

                            // Refreshing list view
                            setListView();


                        } else {
                            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing or UI error ends with the same message as an empty result.
                        Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failure) {

            }
        });

    }

    /*

    @Description: Method Set category list

    @Paramater: none

    @return type: void

     */

    private void setListView() {

        if (productList.isEmpty()) {
            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
        } else {


            // Horizontal layout manager for categories
            mManagerCategory = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            // setHasFixedSize tells the RecyclerView that its own size does not change with its
            // contents.
            product_lay.setHasFixedSize(true);

            // Setting LayoutManager for recycler view
            product_lay.setLayoutManager(mManagerCategory);

            categoryAdapter = new ShopProductAdapter(getCategoryDataSet(), mActivity, 1);

            // Adapter for recycler view
            product_lay.setAdapter(categoryAdapter);
            // The first category is selected by default, so its items are loaded with skip 0 to
            // match.
            categoryAdapter.selected(0);
            categoryAdapter.setOnShopProducItemClickListener(this);

            // productId is kept so that load-more requests stay on the current category.
            productId = productList.get(0).getmCategoryId();
            getsubProductListApi(productId,0);

        }
    }
    /*

    @Description: Method used for parsing category model

    @Paramater: JSON object

    @return type: ProductListModel

     */

    public ProductListModel getCategoryModel(JSONObject jItems) {

        // Initialising model object
        productModel = new ProductListModel();

        // Setting data to model
        productModel.setmCategoryId(jItems.optString("Id"));
        productModel.setmApplicationId(jItems.optString("ApplicationId"));
        productModel.setmTitle(jItems.optString("Title"));
        productModel.setmDescription(jItems.optString("Description"));
        productModel.setmProductCount(jItems.optString("ProductCount"));
        productModel.setmActive(jItems.optString("IsActive"));
        productModel.setmImageUrl(jItems.optString("imageUrl"));


        return productModel;
    }

    public class ProductAdpter extends BaseAdapter implements JsonTagConstants {
        // Activity Object
        Activity mContext;

        // Layout inflater
        LayoutInflater mInflater;
        ArrayList<ProductListModel> mProductList;
        private int type;

        public ProductAdpter(Activity context, ArrayList<ProductListModel> mProductList) {

            // Assigning the data
            mContext = context;
            this.mProductList = mProductList;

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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder mHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.adapter_product, parent, false);

            }
            mHolder = new ViewHolder();

            mHolder.txtProductName = (TextView) view.findViewById(R.id.productName);
            mHolder.txtProductName.setText(mProductList.get(position).getmTitle());


            return view;
        }

        public class ViewHolder {
            TextView txtProductName;


        }

    }

    /**
     * A new adapter is built over the whole suProductList, so the grid shows every page loaded so
     * far.
     */
    public void setGridLayout() {

        ProductSubAdapter adapter = new ProductSubAdapter(mActivity, suProductList);
        listsubProduct.setAdapter(adapter);

    }

    /**
     * The skip value is sent as the "count" query parameter. For example, categoryId "5" with skip
     * 20 ends in "categoryId=5&count=20".
     */
    public void getsubProductListApi(String categoryId, int skip) {

        // Api Url
        String mUrl = "https://api.clinic.example/api//item/getbycategory?categoryId=" + categoryId + "&count=" + skip;
        final ArrayList<NewProductlistModel> requestList = suProductList;

        // Request for category details
        InternetManager request = new InternetManager(mUrl);
        request.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String success) {

                // Printing Response
                System.out.println("11012016:getDishesListApi:Response:" + success);
                if (requestList != suProductList) {
                    return;
                }

                try {
                    JSONObject jObject = new JSONObject(success);
                    // On Android, getString also turns a JSON boolean true into "true", so both
                    // forms pass this check.
                    if (jObject.getString("Success").equals("true")) {
                        // Getting data array
                        JSONArray jArray = jObject.getJSONArray("Data");
                        // pageCount first holds the size of this page, for the threshold test
                        // below. It is then changed to the total loaded.
                        pageCount = jArray.length();

                        // checking Array length
                        if (jArray.length() > 0) {

                            // Looping all dishes
                            for (int i = 0; i < jArray.length(); i++) {

                                // Getting items object
                                JSONObject jItems = jArray.getJSONObject(i);

                                // Items are appended, so pages accumulate in suProductList.
                                suProductList.add(getSubProductModel(jItems));
                            }

                            listsubProduct.setVisibility(View.VISIBLE);
                            if (!suProductList.isEmpty()) {
                                // Setting grid view
                                if (pageCount>= 20) {
                                    pageCount = suProductList.size();
                                    txtLoadMore.setVisibility(View.VISIBLE);

                                } else {
                                    txtLoadMore.setVisibility(View.GONE);
                                }
                                setGridLayout();
                            }

                        } else {

                            // An empty page hides the grid only when nothing has been loaded yet.
                            if (suProductList.isEmpty()) {
                                listsubProduct.setVisibility(View.GONE);
                            }
                            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        String Message = jObject.getString("Response");
                        // When Success is not "true", the server's "Response" text is shown as it
                        // is.
                        Toast.makeText(mActivity, Message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (suProductList.isEmpty()) {
                        listsubProduct.setVisibility(View.GONE);
                    }
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String failure) {
                if (requestList != suProductList) {
                    return;
                }
                // A failed request hides the grid only when nothing has been loaded, and shows
                // the same category message.
                if (suProductList.isEmpty()) {
                    listsubProduct.setVisibility(View.GONE);
                }
                Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
            }
        });


    }

    /*

    @Description: Method used for parsing sub product model

    @Paramater: json object

    @return type: NewProductlistModel

     */

    private NewProductlistModel getSubProductModel(JSONObject jItems) {

        // Initialising Model Object
        NewProductlistModel model = new NewProductlistModel();

        // Setting data to model
        model.setmItemId(jItems.optString("ItemId"));
        model.setmName(jItems.optString("Name"));
        model.setmImageUrl(jItems.optString("ImageUrl"));
        model.setmMRP(jItems.optString("MRP"));
        model.setmSellingPrice(jItems.optString("SellingPrice"));
        model.setmDiscountPercent(jItems.optString("DiscountPercent"));
        model.setmCreatedBy(jItems.optString("CreatedBy"));
        model.setmDiscountedSellingPrice(jItems.optString("DiscountedSellingPrice"));

        return model;
    }

    /*

    @Description: Method used for getting image list in array from dish model response

    @Paramater: Dish object from response

    @return type: ArrayList<ProductImageModel>

     */

    private ArrayList<ProductImageModel> getImageValues(JSONObject jObject) {

        // Detail Image array
        ArrayList<ProductImageModel> imageList = new ArrayList<ProductImageModel>();

        // Only the first element of "Images" is used. A missing or empty array is ignored and
        // gives an empty list.
        try {

            // Getting array from object
            JSONArray jArray = jObject.getJSONArray("Images");

            //  An array in Images we will get so lets take the first one
            imageList.add(getImageModel(jArray.getJSONObject(0)));

        } catch (Exception e) {
        }

        return imageList;
    }


    /*

    @Description: Method used for parsing Image Model

    @Paramater: Image object from response

    @return type: ProductImageModel

     */

    private ProductImageModel getImageModel(JSONObject jObjImage) {

        // Initialising Model object
        ProductImageModel imageModel = new ProductImageModel();
        // Only the Id is read here. The image URL is left unset.
        imageModel.setId(jObjImage.optString("Id"));

        return imageModel;
    }

    /*

    @Description: Method used for getting category name from category list

    @Paramater: none

    @return type: ArrayList<UpdateData>

     */

    private ArrayList<UpdateData> getCategoryDataSet() {
        // One entry is made per category, in the same order as productList. This is why adapter
        // position i maps to productList.get(i) in setOnShopProducClick.
        ArrayList<UpdateData> itemSelectors = new ArrayList<>();

        // Looping top get category name
        for (int i = 0; i < productList.size(); i++) {
            UpdateData varList = new UpdateData(productList.get(i).getmTitle());
            // i always equals the current size, so each entry is appended at the end.
            itemSelectors.add(i, varList);
        }


        return itemSelectors;
    }

    public void ShopProductMode(int position) {
        categoryAdapter.ShopProductMode(position);

    }

    // Setting up home toolbar
    public void setActionBar() {
    }

    @Override
    public void setOnShopProducClick(int position) {
        // The selection is updated first, then productId is stored for load-more.
        categoryAdapter.selected(position);

        productId = productList.get(position).getmCategoryId();
        // A new list keeps the previous category's items out of the grid. The first page is then
        // requested with skip 0.
        suProductList = new ArrayList<>();
        getsubProductListApi(productId, 0);

    }
}
