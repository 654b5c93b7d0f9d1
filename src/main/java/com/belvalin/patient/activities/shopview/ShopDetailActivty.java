package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.CustomViewPager;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProductDetailsListModel;
import com.belvalin.patient.models.ProductImageModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*

@Description: Used for getting details about shop

 */

public class ShopDetailActivty extends AppCompatActivity implements APIConstants
        , JsonTagConstants, ViewPager.OnPageChangeListener {

    // Activity object
    private Activity mActivity;

    // View Pager
    private CustomViewPager customViewPager;

    // Product ID
    private String mProductId;

    // Product Detail Model
    private ProductDetailsListModel productModel;

    private ArrayList<ProductDetailsListModel> productList;

    Viewpage mViewPagerAdapter;
    private String StoreImage;

    // Image Model
    ProductImageModel imageModel;

    /**
     * dotsCount always equals the adapter's page count, and dots[i] is the indicator for pager
     * page i.
     */
    private int dotsCount;
    private ImageView[] dots;
    private LinearLayout pager_indicator;

    // Intent From
    private String intentFrom;

    /*

    @Description: Method used for activity creation

    @Paramater: Saved Instance Bundle

    @return type: void

     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inti(), because findViewById only finds views once the
        // layout is in place. getIntentData() must run before getProductDetailApi(), because the
        // request URL is built from mProductId.
        setContentView(R.layout.activity_shopdetailsview);

        // Assigning activity
        mActivity = this;

        // Initialising UI
        inti();

        // Getting intent data
        getIntentData();

        // Shop Detail toolbar
        setActionBar();

        // Checking internet connection
        if (Utils.checkInternetConnection(mActivity)) {

            // Getting shop detail
            getProductDetailApi();
        } else {

            // Show toast
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }


    /*

    @Description: Method used for initialising View

    @Paramater: none

    @return type: void

     */

    public void inti() {

        // View pager and dot indicator
        customViewPager = (CustomViewPager) findViewById(R.id.view_pager);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
    }

    /*

    @Description: Method used for getting shop details from api

    @Paramater: none

    @return type: void

     */

    public void getProductDetailApi() {

        // Api Url

        String mUrl = "https://api.clinic.example/api/Product/ProductDetails/?ProductId=" + mProductId;

        // Request for getting shop details from api
        InternetManager request = new InternetManager(mUrl);
        // The response is parsed before setValues() runs, because setValues() reads the
        // productModel that parseJSON fills. Any exception from either step is caught below and
        // only printed, so the pager stays empty.
        request.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String success) {
                try {
                    // printing response
                    System.out.println("Dishes Detail Api Response:" + success);

                    // Shop Detail response parser
                    parseJSON(success);

                    // Setting shop detail to UI
                    setValues();

                } catch (Exception e) {

                    // printing response
                    System.out.println("412016   1" + e.toString());
                }
            }

            @Override
            public void responseFailure(String failure) {
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /*

    @Description: Method used changing view pager dots

    @Paramater: selected view pager position

    @return type: void

     */

    @Override
    public void onPageSelected(int position) {

        // Changing dot selected
        for (int i = 0; i < dotsCount; i++) {
            // Every dot is reset to inactive and then only the selected one is made active, so
            // exactly one dot shows as active. position is always below dotsCount, since both come
            // from the same adapter.
            dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.slider_dots_inactive));
        }
        dots[position].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.slider_dots_active));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*

    @Description: Method used for setting Shop detail to UI

    @Paramater: none

    @return type: void

     */

    private void setValues() {

        // set data to ui components
        if (productModel.getmImage().size() > 0) {

            // The pager and its dots are built only when there is at least one image. This also
            // guarantees dots[0] exists in setUiPageViewController.
            mViewPagerAdapter = new Viewpage(mActivity, productModel.getmImage());
            customViewPager.setAdapter(mViewPagerAdapter);
            // The listener is registered after the adapter so that page changes can redraw the
            // dots.
            customViewPager.setOnPageChangeListener(this);
            setUiPageViewController();
        }

    }

    /*

    @Description: Method used setting indicators on view pager

    @Paramater: none

    @return type: void

     */

    private void setUiPageViewController() {

        // The dot count is taken from the adapter, so there is one dot per image. For example, 3
        // images give 3 dots.
        dotsCount = mViewPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.slider_dots_inactive));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels. Neighbouring dots end up 8 px apart (4 px + 4 px).
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        // The first dot starts active because the pager opens on page 0.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.slider_dots_active));
    }


    /*

    @Description: Method used shop detail response parser

    @Paramater: shop detail api response

    @return type: void

     */

    public void parseJSON(String response) {
        // The parameter holds the response body, which must be a top-level JSON array. Each
        // element replaces productModel, so only the last object is kept. With two objects, the
        // second one's fields are shown. An empty array shows a toast and leaves productModel
        // unchanged. Malformed text is caught here and only printed.
        try {

            // Getting array from response
            JSONArray jArray = new JSONArray(response);

            // Checking array length
            if (jArray.length() > 0) {


                // looping all item
                for (int i = 0; i < jArray.length(); i++) {

                    // Getting each object
                    JSONObject jObject = jArray.getJSONObject(i);

                    // Initialising Product Detail Model
                    productModel = new ProductDetailsListModel();
                    // optString gives "" for a missing key. On Android a JSON null becomes the
                    // text "null".
                    productModel.setId(jObject.optString("Id"));
                    productModel.setmTitle(jObject.optString("Title"));
                    productModel.setmPrice(jObject.optString("proprice"));
                    // mCuisine is read from "Title", a key that differs from its name. The key string
                    // decides what is stored.
                    productModel.setmCuisine(jObject.optString("Title"));
                    productModel.setmDescription(jObject.optString("Description"));
                    productModel.setmDiscount(jObject.optString("prodiscount"));
                    productModel.setmStockQuantity(jObject.optString("prostckquantity"));
                    productModel.setmImageurl(jObject.optString("imageurl"));
                    productModel.setmTerms(jObject.optString("proTerms"));
                    productModel.setmRating(jObject.optString("RatProductrating"));
                    productModel.setmBusinessType(jObject.optString("BusinessType"));
                    productModel.setmHospitalName(jObject.optString("HospitalName"));
                    productModel.setmVideo(jObject.optString("VideoUrl"));
                    productModel.setmDoctorName(jObject.optString("DoctorName"));
                    productModel.setmImage(getImageValues(jObject));

                }

            } else {

                // Show toast no data found
                Utils.showtoast(mActivity, getResources().getString(R.string.nodata_found));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("412016   2" + e.toString());
        }
    }

    /*

    @Description: Method used for getting image list in array from dish detail response

    @Paramater: Dish detail object from response

    @return type: ArrayList<ProductImageModel>

     */

    private ArrayList<ProductImageModel> getImageValues(JSONObject jObJsonObject) {

        // Detail Image array
        ArrayList<ProductImageModel> imageList = new ArrayList<ProductImageModel>();

        // This method never returns null. A missing "ProductImages" array, or a bad element, stops
        // parsing and returns whatever was collected so far, possibly an empty list.
        try {

            // Getting array from object
            JSONArray jArray = jObJsonObject.getJSONArray("ProductImages");
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {

                    // Getting images objects
                    JSONObject jObject = jArray.getJSONObject(i);

                    imageList.add(getImageModel(jObject));
                }
            } else {
                System.out.println("412016   3");
            }

        } catch (Exception e) {
            System.out.println("412016   3" + e.toString());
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
        imageModel = new ProductImageModel();
        // Each call also replaces the imageModel field, so that field holds the last image parsed.
        imageModel.setId(jObjImage.optString("Id"));
        imageModel.setmUrl(jObjImage.optString("Url"));

        return imageModel;
    }


    // Toolbar setup
    public void setActionBar() {
    }

    /*

    @Description: Method used for getting intent data

    @Paramater: none

    @return type: void

     */

    private void getIntentData() {

        // Product ID
        mProductId = getIntent().getExtras().getString("Id");

        // The launching intent must carry extras, because getExtras() returns null without them. A
        // missing "Id" leaves mProductId null, and string concatenation then puts "null" into the
        // request URL.
        intentFrom = getIntent().getExtras().getString("intent_from");
        StoreImage = getIntent().getExtras().getString("Imageurl");
    }

/*

    @Description: PagerAdapter for the product image swipe view.

*/

    public class Viewpage extends PagerAdapter {

        // Activity Object
        Activity mActivity;

        // Image List
        ArrayList<ProductImageModel> mImage;

        // Layout inflater
        LayoutInflater mInflater;
        int pos;

        /*

        @Description: Constructor

        @Parameter: Activity and image list

         */

        public Viewpage(Activity activity, ArrayList<ProductImageModel> imageList) {

            // Assigning local object
            mActivity = activity;
            // The adapter keeps the caller's list, not a copy, so getCount() follows that list.
            mImage = imageList;
        }

        /*

        @Description: Method used for getting image list size

        @Parameter: no parameter

        @return type: int

         */

        @Override
        public int getCount() {
            return mImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The root of custom_viepagerlayout must be a RelativeLayout. Both this cast and the
            // one in destroyItem depend on it.
            return view == ((RelativeLayout) object);

        }

        /*

        @Description: Method used for view swiping

        @Parameter: ViewGroup and position

        @return type: Object

         */

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Layout inflater
            mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            // The view is inflated detached and then added to the container explicitly below.
            // Attaching it here as well would add it twice.
            View itemView = mInflater.inflate(R.layout.custom_viepagerlayout, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // Displaying image
            try {
                Utils.setImageProfileNoProgress(mActivity, "https://web.clinic.example/" + mImage.get(position).getmUrl(), imageView);
            } catch (Exception ex) {
            }

            ((ViewPager) container).addView(itemView);
            // The returned view is the key object that the pager later passes to isViewFromObject
            // and destroyItem.
            return itemView;
        }


        /*

        @Description: Method used for view destroy

        @Parameter: ViewGroup, position, and object

        @return type: void

         */

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }

}
