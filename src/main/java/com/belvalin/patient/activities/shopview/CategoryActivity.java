/*
 * Shows a grid of shop categories fetched from the server and opens a category's item list on tap.
 * onCreate inflates the layout and finds the grid. It then calls getProductListApi only when Utils
 * reports a connection. Its success callback parses a JSON array into ProductListModel rows
 * through getCategoryModel, and setListView binds them through the inner ProductAdpter. A tap
 * starts CategorydetailActivity with the row's id and title and an empty "response" extra, which
 * makes that screen fetch the category's items itself. Every failure path ends in a toast.
 */
package com.belvalin.patient.activities.shopview;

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

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProductListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements JsonTagConstants,APIConstants {
    /**
     * Rebuilt from scratch on each successful response; the click listener indexes into it, so
     * grid positions match list positions.
     */
    private ArrayList<ProductListModel> productList;
    private Activity mActivity;
    private GridView product_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.fragment_category);
        // The grid must be found before the request starts, since setListView uses product_lay
        // inside the callback.
        initialiseUI();
        if (Utils.checkInternetConnection(mActivity)) {
            getProductListApi();
        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
        setActionBar();
    }
    private void initialiseUI() {
        product_lay = findViewById(R.id.list);
    }
    public void getProductListApi() {
        // Plain GET with no query parameters; the body is parsed as a bare JSON array, not an
        // object wrapper.
        String get_url = "https://api.clinic-store.example/api/Product/getlist";
        InternetManager manager = new InternetManager(get_url);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("08012016:getCuisinesListApi:Response:" + successResponse);
                if (successResponse != null) {
                    productList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(successResponse);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Entries whose Title reads "null" in any letter case are dropped;
                                // a missing Title gives an empty string from optString and is
                                // kept. E.g. three entries, one with a null title, give a two-cell
                                // grid.
                                if(!jsonObject.optString("Title").equalsIgnoreCase("null"))
                                    productList.add(getCategoryModel(jsonObject));

                            }
                            // If every entry was dropped, setListView finds an empty list and
                            // shows the category message instead of setting an adapter.
                            setListView();
                        } else {
                            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A malformed response is logged. No adapter is set and the category
                        // message is shown.
                        e.printStackTrace();
                        Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
            }
        });
    }
    private void setListView() {
        if (productList.isEmpty()) {
            Toast.makeText(mActivity, getString(R.string.category_msg), Toast.LENGTH_LONG).show();
        } else {
            ProductAdpter adapter = new ProductAdpter(mActivity,productList);
            product_lay.setAdapter(adapter);
            product_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, CategorydetailActivity.class);
                    intent.putExtra("id", productList.get(position).getmCategoryId());
                    intent.putExtra("name", productList.get(position).getmTitle());
                    // An empty response extra tells CategorydetailActivity to load the items by id
                    // instead of parsing a passed-in body.
                    intent.putExtra("response", "");
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Copies each field as a string with optString, so absent keys become empty strings rather
     * than throwing; the Id becomes the category id sent on click.
     */
    public ProductListModel getCategoryModel(JSONObject jsonObject) {
        ProductListModel categoryModel = new ProductListModel();
        categoryModel.setmCategoryId(jsonObject.optString("Id"));
        categoryModel.setmApplicationId(jsonObject.optString("ApplicationId"));
        categoryModel.setmTitle(jsonObject.optString("Title"));
        categoryModel.setmDescription(jsonObject.optString("Description"));
        categoryModel.setmProductCount(jsonObject.optString("ProductCount"));
        categoryModel.setmActive(jsonObject.optString("IsActive"));
        categoryModel.setmImageUrl(jsonObject.optString("Imageurl"));
        return categoryModel;
    }

    public void setActionBar() {

    }

    /**
     * Binds each ProductListModel to a custom_category cell showing its image and title.
     */
    public class ProductAdpter extends BaseAdapter implements JsonTagConstants {

        Activity mContext;
        ArrayList<ProductListModel> mProductList;
        LayoutInflater mInflater;
        private int type;
        public ProductAdpter(Activity context, ArrayList<ProductListModel> productList) {

            mContext = context;
            mProductList = productList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mProductList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model; the click listener reads from
            // productList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled cell is given; the child views are looked up again on
            // every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.custom_category, parent, false);
            }
            TextView mproductName = convertView.findViewById(R.id.productName);
            ImageView mproductImage = convertView.findViewById(R.id.imageView);
            ProgressBar progressBar = convertView.findViewById(R.id.progressBar);
            try {
                // The relative image path is appended to the web host with spaces encoded as %20,
                // e.g. "img/a b.png" becomes ".../img/a%20b.png"; any exception here is ignored so
                // the title is still set.
                Utils.setImagedefault (mContext, "https://web.clinic-store.example/" + mProductList.get(position).getmImageUrl().replace(" ","%20"), mproductImage, progressBar);
            } catch (Exception e) {
            }
            mproductName.setText(mProductList.get(position).getmTitle());
            return convertView;
        }
    }
}
