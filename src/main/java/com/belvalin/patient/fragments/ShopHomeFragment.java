/*
 * Builds a shop screen with a horizontal strip of categories above a grid of items for the
 * selected category. On creation it fetches the category list, keeps entries whose title is not
 * the text "null", shows their titles, selects the first and requests its items from offset zero.
 * Items arrive in pages that are appended to suProductList and shown through a new grid adapter
 * each time. Load More appears only after a page of 20 or more and requests the next page using
 * the number of items already held as the offset. Picking another category replaces suProductList,
 * and replies tied to the replaced list are dropped.
 */
package com.belvalin.patient.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
 * Registered on productAdapter as its click listener in setListView, so category taps arrive in
 * setOnShopProducClick.
 */
public class ShopHomeFragment extends Fragment implements APIConstants,ShopProductAdapter.ShopProductClickListener, JsonTagConstants {

    LinearLayoutManager mManagerProduct;
    RecyclerView product_lay;
    ProductListModel productModel;
    ArrayList<ProductListModel> productList;
    ShopProductAdapter productAdapter;
    /**
     * Id of the category whose items the grid shows; set to the first category in setListView, to
     * the tapped one on a click, and reused by Load More.
     */
    private String productId;
    /**
     * Holds the size of the last page received, then the total loaded once a full page arrives.
     */
    int  pageCount;
    TextView txtLoadMore;
    private GridView listsubProduct;
    private Activity mActivity;
    private View mRootView;
    /**
     * Items of the current category across all loaded pages; its size is the offset sent for the
     * next page. A category change replaces the list rather than clearing it.
     */
    private ArrayList<NewProductlistModel> suProductList;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager adds the view itself; mRootView must be
        // set before initialiseUI looks views up in it.
        mRootView =inflater.inflate(R.layout.activity_shophome,container, false);
        mActivity=getActivity();
        initialiseUI();
        return mRootView;
    }
    private void initialiseUI() {
        mActivity=getActivity();
        product_lay =(RecyclerView)mRootView.findViewById(R.id.listProduct);
        listsubProduct=(GridView)mRootView.findViewById(R.id.list);
        txtLoadMore=(TextView)mRootView.findViewById(R.id.txtLoadMore);
        // Created before any request so the first item reply has a list to append to and Load More
        // can read its size.
        suProductList = new ArrayList<>();
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next offset is the number of items already held, e.g. 20 after one full
                // page.
                pageCount=suProductList.size();
                // Shown again when offline; otherwise stays hidden until a response brings another
                // full page, and a page under 20 leaves it hidden.
                txtLoadMore.setVisibility(View.GONE);
                if (Utils.checkInternetConnection(mActivity)) {
                    getsubProductListApi(productId,pageCount);
                } else {
                    txtLoadMore.setVisibility(View.VISIBLE);
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                // Makes the grid lay out its content starting from its bottom edge.
                listsubProduct.setStackFromBottom(true);
            }
        });
        initArrayLists();
    }
    public void initArrayLists(){
        // Offline, no request is made and the category strip stays empty, with only a toast.
        productList = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getProductListApi();
        }else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }
    public void getProductListApi() {
        // The reply must be a bare JSON array of category objects, unlike the Success/Data wrapper
        // the item request reads.
        InternetManager internetManager = new InternetManager("https://clinicapi.example/api/Product/getlist");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("08012016:getCuisinesListApi:Response:"+result);
                if(result!=null) {
                    productList = new ArrayList<>();
                    try {
                        JSONArray ProductArray = new JSONArray(result);
                        if (ProductArray.length() > 0) {
                            for (int i = 0; i < ProductArray.length(); i++) {
                                JSONObject productObj = ProductArray.getJSONObject(i);
                                // Entries whose Title reads as the text "null" get no tab; if
                                // every entry is skipped, setListView shows the category message
                                // instead of the strip.
                                if(!productObj.optString("Title").equalsIgnoreCase("null"))
                                    productList.add(getCategoryModel(productObj));
                            }
                            setListView();
                        }
                        else {
                            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, mActivity.getString(R.string.category_msg), Toast.LENGTH_LONG).show();
            }
        });
    }
    private void setListView() {
        if(productList.isEmpty()){
            Toast.makeText(mActivity,getString(R.string.category_msg),Toast.LENGTH_LONG).show();
        }
        else {
            mManagerProduct = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            product_lay.setHasFixedSize(true);
            product_lay.setLayoutManager(mManagerProduct);
            // Titles go into the adapter in productList order, so an adapter position is also an
            // index into productList.
            productAdapter = new ShopProductAdapter(getProductDataSet(), mActivity,1);
            product_lay.setAdapter(productAdapter);
            productAdapter.selected(0);
            productAdapter.setOnShopProducItemClickListener(this);
            productId= productList.get(0).getmCategoryId();
            // The first category's items are fetched from offset 0 right away, matching the tab
            // selected just above.
            getsubProductListApi(productId,0);
        }


    }
    /**
     * Maps one category object to a model; optString turns missing keys into empty strings instead
     * of throwing. productModel is overwritten on each call, but each call makes a new instance,
     * so list entries stay distinct.
     */
    public ProductListModel getCategoryModel(JSONObject result) {
        productModel=new ProductListModel();
        productModel.setmCategoryId(result.optString("Id"));
        productModel.setmApplicationId(result.optString("ApplicationId"));
        productModel.setmTitle(result.optString("Title"));
        productModel.setmDescription(result.optString("Description"));
        productModel.setmProductCount(result.optString("ProductCount"));
        productModel.setmActive(result.optString("IsActive"));
        productModel.setmImageUrl(result.optString("imageUrl"));
        return productModel;
    }
    public void setGridLayout() {
        // Called after every page that brings items, it sets a new adapter over the full
        // suProductList.
        ProductSubAdapter adapter= new ProductSubAdapter(mActivity,suProductList);
        listsubProduct.setAdapter(adapter);
    }
    public void getsubProductListApi(String productId, int count) {
        // Captures the list this request belongs to; a category tap swaps suProductList, so a late
        // reply for the old category fails the identity check below and is ignored.
        final ArrayList<NewProductlistModel> requestList = suProductList;
        InternetManager internetManager = new InternetManager("https://clinicapi.example/api//item/getbycategory?categoryId="+productId+"&count="+count);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                if (requestList != suProductList) return;
                System.out.println("11012016:getDishesListApi:Response:" + result);
                try {
                    JSONObject resultJsonObj = new JSONObject(result);
                    // getString throws when Success is missing, sending the reply to the catch
                    // block; only the exact text "true" counts as success.
                    String success = resultJsonObj.getString("Success");
                    if (success.equals("true")) {
                        JSONArray dataArray = resultJsonObj.getJSONArray("Data");
                        // pageCount first holds this page's size, and 20 or more counts as a full
                        // page with possibly more after it. Example: pages of 20 then 7 rows leave
                        // 20 held with Load More shown, then 27 held with it hidden.
                        pageCount=dataArray.length();
                        if (dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject itemObj = dataArray.getJSONObject(i);
                                suProductList.add(getSubProductModel(itemObj));

                            }
                            listsubProduct.setVisibility(View.VISIBLE);
                            if(!suProductList.isEmpty()){
                                if(pageCount>=20) {
                                    pageCount=suProductList.size();
                                    txtLoadMore.setVisibility(View.VISIBLE);
                                }
                                else {
                                    txtLoadMore.setVisibility(View.GONE);
                                }
                                setGridLayout();

                            }

                        } else {
                            // An empty page hides the grid only when no items from earlier pages
                            // are held.
                            if (suProductList.isEmpty()) listsubProduct.setVisibility(View.GONE);
                            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Shows the server's own Response text; if it is missing, getString throws
                        // and the generic message appears instead.
                        String response = resultJsonObj.getString("Response");
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Like an empty page, an error hides the grid only when no earlier items are
                    // held.
                    if (suProductList.isEmpty()) listsubProduct.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void responseFailure(String error) {
                // Stale failures for a replaced category are dropped just like stale successes.
                if (requestList != suProductList) return;
                if (suProductList.isEmpty()) listsubProduct.setVisibility(View.GONE);
                Toast.makeText(mActivity,getString(R.string.category_msg),Toast.LENGTH_LONG).show();

            }
        });

    }
    /**
     * Maps one item object; missing keys become empty strings through optString.
     */
    private NewProductlistModel getSubProductModel(JSONObject itemObj) {
        NewProductlistModel itemModel = new NewProductlistModel();
        itemModel.setmItemId(itemObj.optString("ItemId"));
        itemModel.setmName(itemObj.optString("Name"));
        itemModel.setmImageUrl(itemObj.optString("ImageUrl"));
        itemModel.setmMRP(itemObj.optString("MRP"));
        itemModel.setmSellingPrice(itemObj.optString("SellingPrice"));
        itemModel.setmDiscountPercent(itemObj.optString("DiscountPercent"));
        itemModel.setmCreatedBy(itemObj.optString("CreatedBy"));
        itemModel.setmDiscountedSellingPrice(itemObj.optString("DiscountedSellingPrice"));
        return itemModel;
    }
    private ArrayList<ProductImageModel> getImageValues(JSONObject itemObj) {
        ArrayList<ProductImageModel> list = new ArrayList<>();
        try {
            JSONArray imagesArray = itemObj.getJSONArray("Images");
            JSONObject imagesObj = imagesArray.getJSONObject(0);
            ProductImageModel imageModel = getImageModel(imagesObj);
            list.add(imageModel);
        } catch (Exception e){
        }
        return list;
    }
    private ProductImageModel getImageModel(JSONObject result) {
        ProductImageModel imageModel=new ProductImageModel();
        imageModel.setId(result.optString("Id"));
        return imageModel;
    }
    /**
     * One UpdateData per category title, in the same order as productList.
     */
    private ArrayList<UpdateData> getProductDataSet() {
        ArrayList<UpdateData> results = new ArrayList<>();
       for (int index = 0; index < productList.size(); index++) {
            UpdateData obj = new UpdateData(productList.get(index).getmTitle());
            results.add(index, obj);
        }
        return results;
    }
    /**
     * Delegates to the category adapter, which is created only in setListView, so this needs the
     * category list to have loaded.
     */
    public void ShopProductMode(int postion) {
        productAdapter.ShopProductMode(postion);
    }

    @Override
    public void setOnShopProducClick(int position) {
        productAdapter.selected(position);
        productId= productList.get(position).getmCategoryId();
        // A new list rather than clear() makes replies still in flight for the previous category
        // fail their identity check; the offset restarts at 0.
        suProductList = new ArrayList<>();
        getsubProductListApi(productId,0);
    }

    /**
     * BaseAdapter that shows one category title per row from mProductList in the adapter_product
     * layout.
     */
    public class ProductAdpter extends BaseAdapter implements JsonTagConstants  {
        Activity mContext;
        ArrayList<ProductListModel> mProductList;
        LayoutInflater mInflater;
        private int type;
        public ProductAdpter(Activity mActivity, ArrayList<ProductListModel> mListdata) {
            this.mContext = mActivity;
            this.mProductList = mListdata;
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
        public View getView(int position, View mView, ViewGroup parent) {
            if (mView == null) {
                mView = mInflater.inflate(R.layout.adapter_product, parent,false);
            }
            ViewHolder mHolder = new ViewHolder();
            mHolder.txtProductName = (TextView) mView.findViewById(R.id.productName);
            mHolder.txtProductName.setText(mProductList.get(position).getmTitle());

            return mView;
        }
        public class ViewHolder {
            TextView txtProductName;
        }
    }

}
