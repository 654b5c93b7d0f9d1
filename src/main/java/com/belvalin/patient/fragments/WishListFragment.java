/*
 * Fetches the wish list for the user id stored in preferences, in pages from a server endpoint,
 * and shows it in a ListView with an empty message and a Load More label. onCreateView requests
 * the first page with offset 0, each Load More tap requests the next page using the number of rows
 * already held as the offset, and a successful removal reloads from offset 0. Replies append to or
 * replace wishListModel and then rebuild the list adapter.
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

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.WishListAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's wish list with paging and removal. The activity, views and list are static so
 * the static request methods can reach them; each onCreateView overwrites them with its own and
 * onDestroy releases them, after which late replies are ignored.
 */
public class WishListFragment extends Fragment implements JsonTagConstants, APIConstants {
    RelativeLayout relSearchHeader;
    public static Activity mActivity;
    /**
     * Rows across all loaded pages: a count-0 reply replaces it and later pages append to it.
     * onDestroy does not clear it.
     */
    public static ArrayList<NewProductlistModel> wishListModel;
    public static ListView listView;
    public static TextView txtMessage;
    /**
     * The last page's size until a full page arrives, then the total rows held.
     */
    static int pageCount;
    static TextView txtLoadMore;
    private View mRootView;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_oderhistorylist, container,
                false);
        mActivity = getActivity();
        initialiseUI();

        // Offline, nothing is requested and only a toast is shown.
        if (Utils.checkInternetConnection(mActivity)) {
            getWishListApi(0);

        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
        initialiseUI();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared by activity, so when a newer instance in another activity has already
        // overwritten the shared fields, they are left for it.
        if (mActivity == getActivity()) {
            mActivity = null;
            listView = null;
            txtMessage = null;
            txtLoadMore = null;
        }
    }

    private void initialiseUI() {
        listView = (ListView) mRootView.findViewById(R.id.list);
        txtMessage = (TextView) mRootView.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.order_msg));
        txtLoadMore=(TextView)mRootView.findViewById(R.id.txtLoadMore);
        relSearchHeader = (RelativeLayout) mRootView.findViewById(R.id.relSearchHeader);
        // The search header of this layout is not used on this screen.
        relSearchHeader.setVisibility(View.GONE);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next offset is the number of rows held, e.g. 20 after one full page; the
                // label stays hidden until a reply decides whether to show it again.
                pageCount=wishListModel.size();
                txtLoadMore.setVisibility(View.GONE);
                if (Utils.checkInternetConnection(mActivity)) {
                    getWishListApi(pageCount);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
                listView.setStackFromBottom(true);
            }
        });
    }

    public static void setListView() {
        // Needs wishListModel, listView and txtMessage set; each call with rows sets a new adapter
        // over the full list.
        if (wishListModel.isEmpty()) {
            txtMessage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txtMessage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            WishListAdapter adapter = new WishListAdapter(mActivity,wishListModel);
            listView.setAdapter(adapter);

        }
    }
    //GetWish List service
    public static void getWishListApi(final int count) {
        // count is the offset of rows already held, 0 for the first page.
        InternetManager internetManager = new InternetManager("https://clinicapi.example/api/cart/getwishlist?userid="+PrefernceManager.getSignUpUserId(mActivity)+"&count="+count);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                if (mActivity == null) return;
                System.out.println("08012016:getCuisinesListApi:Response:" + result);
                if (result != null) {
                    // A first page starts a fresh list, further pages are appended
                    if (count == 0 || wishListModel == null) {
                        wishListModel = new ArrayList<>();
                    }
                    try {
                        System.out.println(result+"252525");
                        JSONObject resultJsonObj = new JSONObject(result);
                        String success = resultJsonObj.getString("Success");
                        // Response is read with getString, so it must be present even on success.
                        // Without it, or on any parse error, the catch shows an error and shows Load
                        // More again if rows are held, though for count 0 the list has already been
                        // emptied.
                        String response = resultJsonObj.getString("Response");
                        if (success.equals("true")) {
                            JSONArray dataArray = resultJsonObj.getJSONArray("Data");
                            // Example: a first page of 20 rows leaves 20 held and shows Load More,
                            // whose tap sends count=20; a reply of 5 rows then gives 25 held and
                            // hides it.
                            pageCount=dataArray.length();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                wishListModel.add(getWishModel(dataObj));
                            }
                            if (!wishListModel.isEmpty()) {
                                listView.setVisibility(View.VISIBLE);
                                setListView();
                                //Set Load button for page count
                                if(pageCount>=20) {
                                    pageCount=wishListModel.size();
                                    txtLoadMore.setVisibility(View.VISIBLE);
                                }
                                else {
                                    txtLoadMore.setVisibility(View.GONE);
                                }
                            } else {
                                // Reached only when no rows are held at all, as after an empty
                                // first page.
                                listView.setVisibility(View.GONE);
                                txtMessage.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Any Success other than the exact text "true" hides the list and
                            // shows the empty message.
                            listView.setVisibility(View.GONE);
                            txtMessage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        if (!wishListModel.isEmpty()) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(mActivity, mActivity.getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(mActivity, mActivity.getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void responseFailure(String error) {
                if (mActivity == null) return;
                Toast.makeText(mActivity, mActivity.getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
                // A Load More tap hid the label, so it comes back for later pages; a failed first
                // page leaves it as it was.
                if (count > 0) {
                    txtLoadMore.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Removes one row by cart id: both ids go in the query string and the POST carries no form
     * fields.
     */
    public static void DeletetoWishlist(String mCartId) {
        InternetManager internetManager = new InternetManager("https://clinicapi.example/api/cart/removefromwishlist?userid="+PrefernceManager.getSignUpUserId(mActivity)+"&cartId="+mCartId);
        String[] names = {};
        String[] values = {};
        internetManager.getResponsePOST(mActivity, names, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                if (mActivity == null) return;
                System.out.println("10072015:API Response::" + result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // optString gives empty strings for missing keys, so a reply without Success
                    // skips the refresh without a message.
                    String success = jsonObject.optString("Success");
                    String response1 = jsonObject.optString("Response");
                    if (success.equalsIgnoreCase("true")) {
                        Toast.makeText(mActivity, response1, Toast.LENGTH_SHORT).show();
                        if (Utils.checkInternetConnection(mActivity)) {
                            // Reloading from offset 0 replaces wishListModel, so the removed row
                            // disappears and paging starts over.
                            getWishListApi(0);
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(final String error) {
                if (mActivity == null) return;
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * CartId and DiscountedSellingPrice come from the row itself, the other fields from its nested
     * Product object.
     */
    public static NewProductlistModel getWishModel(JSONObject JsonObj) {
        NewProductlistModel wishModel = new NewProductlistModel();
        wishModel.setmCartId(JsonObj.optString("CartId"));
        wishModel.setmDiscountedSellingPrice(JsonObj.optString("DiscountedSellingPrice"));
        try{
            // Product is read as a string and parsed again; if it is missing or not an object, the
            // catch leaves those fields unset and the row is still returned.
            JSONObject dataObj= new JSONObject(JsonObj.getString("Product"));
            wishModel.setmItemId(dataObj.optString("ItemId"));
            wishModel.setmName(dataObj.optString("Name"));
            wishModel.setmImageUrl(dataObj.optString("ImageUrl"));
            wishModel.setmSellingPrice(dataObj.optString("SellingPrice"));
            wishModel.setmDiscountPercent(dataObj.optString("DiscountPercent"));
        }
        catch (Exception e)
        {
        }
        return wishModel;
    }

}
