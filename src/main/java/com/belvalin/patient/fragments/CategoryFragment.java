/*
 * Loads the product category list from the server once, when the view is created, and shows it as
 * a grid of images and titles. A tap opens CategorydetailActivity for that category.
 * getProductListApi parses the reply array into ProductListModel objects, skipping entries whose
 * Title is null. setListView then attaches ProductAdpter and a click listener, which both index
 * the same productList. Empty, null or unreadable replies end in the same category toast.
 */
package com.belvalin.patient.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shopview.CategorydetailActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProductListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements JsonTagConstants, APIConstants {

    private Activity mActivity;
    private View mRootView;
    private GridView product_lay;
    /**
     * Replaced on every non-null reply; the adapter and the click listener read this same list, so
     * a grid position indexes it directly.
     */
    private ArrayList<ProductListModel> productList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_category, container, false);
        mActivity = getActivity();
        initialiseUI();
        // The request is made only here, not on resume, so the grid is not refreshed when the user
        // returns.
        if (Utils.checkInternetConnection(mActivity)) {
            getProductListApi();
        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
        return mRootView;
    }

    //initializing views
    private void initialiseUI() {
        product_lay = mRootView.findViewById(R.id.list);


    }// calling  category list api
    public void getProductListApi() {
        InternetManager manager = new InternetManager("https://api.clinic-shop.example/api/Product/getlist");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("08012016:getCuisinesListApi:Response:" + result);
                if (result != null) {
                    productList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // An empty array shows a toast and sets no adapter, so the grid keeps
                        // whatever it showed before.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString gives the text "null" for a JSON null, so such entries
                                // and a literal "null" in any case are skipped; a missing Title
                                // gives "" and is kept.
                                if(!jsonObject.optString("Title").equalsIgnoreCase("null")) {
                                    productList.add(getCategoryModel(jsonObject));
                                }
                            }
                            // If every entry was skipped, productList is empty and setListView
                            // shows the toast instead of a grid.
                            setListView();
                        } else {
                            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, mActivity.getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String responseFailure) {

            }
        });
    }
    //set listview
    private void setListView() {
        if (productList.isEmpty()) {
            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
        } else {
            ProductAdpter  adpter = new ProductAdpter (mActivity, productList);
            product_lay.setAdapter(adpter);
            product_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, CategorydetailActivity.class);
                    // position indexes productList directly, which is valid because the adapter
                    // shows that same list in the same order.
                    intent.putExtra("id", productList.get(position).getmCategoryId());
                    intent.putExtra("name", productList.get(position).getmTitle());
                    intent.putExtra("response", "");
                    startActivity(intent);
                }
            });
        }
    }
    // set data to pojo model
    public ProductListModel getCategoryModel(JSONObject jsonObject) {
        ProductListModel productListModel = new ProductListModel();
        productListModel.setmCategoryId(jsonObject.optString("Id"));
        productListModel.setmApplicationId(jsonObject.optString("ApplicationId"));
        productListModel.setmTitle(jsonObject.optString("Title"));
        productListModel.setmDescription(jsonObject.optString("Description"));
        productListModel.setmProductCount(jsonObject.optString("ProductCount"));
        productListModel.setmActive(jsonObject.optString("IsActive"));
        productListModel.setmImageUrl(jsonObject.optString("Imageurl"));
        return productListModel;
    }
    /*
   category adapter
     */
    public class ProductAdpter extends BaseAdapter implements JsonTagConstants {

        Activity mContext;
        LayoutInflater mInflater;
        private int type;
        ArrayList<ProductListModel> mProductList;

        public ProductAdpter(Activity context, ArrayList<ProductListModel> productLists) {
            this.mContext = context;
            this.mProductList = productLists;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mProductList.size();
        }
        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the model, so callers must index the list
            // themselves, as the click listener does.
            return i;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            View v = view;
            // Reuses a recycled cell when the grid supplies one and inflates a new one only when
            // it is null.
            if (v == null) {
                v = mInflater.inflate(R.layout.custom_category, viewGroup, false);
            }
            TextView tvproductname = (TextView) v.findViewById(R.id.productName);
            ImageView imageView=(ImageView) v.findViewById(R.id.imageView);
            ProgressBar progressBar=(ProgressBar) v.findViewById(R.id.progressBar);
            try {
                // The URL is a fixed host plus the stored path with spaces replaced by %20; for
                // example "img/a b.png" becomes "img/a%20b.png". Any exception is swallowed, so
                // the title below is still set.
                Utils.setImagedefault(mContext, "https://webapp.clinic-portal.example/" +  mProductList.get(position).getmImageUrl().replace(" ","%20"), imageView,progressBar);
            }catch(Exception e){}
            tvproductname.setText(mProductList.get(position).getmTitle());

            return v;
        }
    }
}
