/*
 * Shows the details of one homecare order and lets the user cancel it or open its tracking page.
 * onCreate sets up the header and views, then, if the device is online, fetches the checkout
 * detail for the "Id" intent extra. getModelValues flattens the response's "Data" object into one
 * NewProductlistModel, which becomes the only element of orderDetailModelArrayList. setValues then
 * reads index 0 to fill the text, the image and the cancel and track controls, so it must run only
 * after that list is filled. The cancel area opens a confirmation dialog, and its OK button posts
 * a cancel request for the same Id through Deletelist.
 */
package com.belvalin.patient.activities.askpharmacist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ConfirmationDialog;
import com.belvalin.patient.activities.shop.CartActivity;
import com.belvalin.patient.activities.webviews.SocialWebviews;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomecareOrderDetailsActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {
    private Button imgTrack;
    private TextView txtProductName, txtQty, txtTotalPrice, txtTotal, txtAddress, txtStatus, txtName,
            txtMRP, txtSelling, txtDiscound, txtMobile, txtEmail, txtOrderId, txtStatus1,edtquantity;
    private ImageView imgProfile;
    private RelativeLayout relCancel;
    private TextView txtProvidername, txtDate;
    /**
     * Recreated on each fetch and holds at most one model, so every read in setValues uses index
     * 0.
     */
    private ArrayList<NewProductlistModel> orderDetailModelArrayList;
    private Activity mActivity;
    /**
     * Kept in a field so that both button callbacks can dismiss the same dialog instance that was
     * shown.
     */
    ConfirmationDialog dialog;
    RelativeLayout relExpShipAddress, relShipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistory_deatailview);
        mActivity = this;
        setActionBar();
        initialiseUI();
        if (Utils.checkInternetConnection(mActivity)) {
            getOrderApi(getIntent().getStringExtra("Id"));
        } else {
            Toast.makeText(mActivity, getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void initialiseUI() {

        txtProductName = (TextView) findViewById(R.id.itemtxt);
        txtQty = (TextView) findViewById(R.id.txtItemsCount);
        txtTotalPrice = (TextView) findViewById(R.id.txtPrice);

        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtName = (TextView) findViewById(R.id.txtName);
        txtMRP = (TextView) findViewById(R.id.txtMRPValue);
        txtSelling = (TextView) findViewById(R.id.txtSellingValue);
        txtDiscound = (TextView) findViewById(R.id.txtOffersvalue);
        txtMobile = (TextView) findViewById(R.id.txtPhone);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        imgProfile = (ImageView) findViewById(R.id.imgIcon);
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtStatus1 = (TextView) findViewById(R.id.txtStatus1);
        edtquantity =(TextView)findViewById(R.id.edtquantity);

        imgTrack = (Button) findViewById(R.id.imgTrack);
        txtProvidername = (TextView) findViewById(R.id.txtProvidername);
        txtDate = (TextView) findViewById(R.id.txtDate);
        relExpShipAddress = (RelativeLayout) findViewById(R.id.relExpShipAddress);
        relShipAddress = (RelativeLayout) findViewById(R.id.relShipAddress);

        relCancel = (RelativeLayout) findViewById(R.id.relCancel);
        // The listener is attached once here, but whether the cancel area is visible is decided
        // later in setValues, from the order status.
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new ConfirmationDialog(mActivity, mActivity.getResources().getString(R.string.cancel_msgorder), new ConfirmationDialog.ButtonActions() {
                    @Override
                    public void buttoncancelPressed() {
                        dialog.dismiss();
                    }

                    @Override
                    public void buttonOkPressed() {

                        // Reads the same "Id" extra that the fetch used, so the cancel targets the
                        // order on screen. The request is asynchronous, so the dialog is dismissed
                        // before the result arrives.
                        Deletelist(getIntent().getStringExtra("Id"));
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mActivity.finish();
    }

    private void getOrderApi(String id) {

        // A fresh list on each call keeps an earlier response from sitting at index 0.
        orderDetailModelArrayList = new ArrayList<>();
        InternetManager internetManager = new InternetManager("https://api.medshop.example/api/checkout/GetCheckoutDetail?CheckoutId=" + id);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws when "Success" or "Response" is absent, and the outer catch
                    // then shows a generic error. Both keys must be present even on success.
                    String resp = obj.getString("Success");
                    String resresponse = obj.getString("Response");
                    try {

                        NewProductlistModel orderD;
                        // This check is case-sensitive ("True" counts as failure), unlike
                        // Deletelist, which uses equalsIgnoreCase.
                        if (resp.equals("true")) {
                            System.out.println(result + " 20202014");

                            // Parses the body again instead of reusing obj. A missing "Data"
                            // object throws here into the inner catch, which shows the generic
                            // error and skips setValues.
                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONObject jsonObject = jsonObject1.getJSONObject("Data");
                            orderD = getModelValues(jsonObject);
                            orderDetailModelArrayList.add(orderD);
                            setValues();
                        } else {
                            // Shows the server's own "Response" text on a non-success reply.
                            Toast.makeText(mActivity, resresponse, Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {

            }
        });

    }

    /**
     * Reads the nested "Product", "CheckOut" and "Product.Provider" objects with getJSONObject,
     * which throws if one is missing. The catch swallows it and returns the partly filled model,
     * so fields set before the throw keep their values and later ones are never set. For example,
     * with no "CheckOut" the name, prices, quantity, status and tracking URL are set, but the
     * date, address, phone, payment mode and brand are not. Keep this order in mind when adding
     * fields.
     */
    private NewProductlistModel getModelValues(JSONObject jsonObject1) {
        NewProductlistModel NewProductlistModel = new NewProductlistModel();
        try {
            JSONObject jsonobjproduct = jsonObject1.getJSONObject("Product");

            NewProductlistModel.setmItemId(jsonobjproduct.optString("ItemId"));
            NewProductlistModel.setmName(jsonobjproduct.optString("Name"));
            NewProductlistModel.setmImageUrl(jsonobjproduct.optString("ImageUrl"));


            NewProductlistModel.setmMRP(jsonObject1.optString("MRP"));
            // Both the selling price and the discounted selling price come from the same "Rate"
            // value.
            NewProductlistModel.setmSellingPrice(jsonObject1.optString("Rate"));
            NewProductlistModel.setmDiscountedSellingPrice(jsonObject1.optString("Rate"));

            NewProductlistModel.setmDiscountPercent(jsonObject1.optString("DiscountPercentage"));
            NewProductlistModel.setmNetAmount(jsonObject1.optString("NetAmount"));
            NewProductlistModel.setmIsCheckOutId(jsonObject1.optString("CheckOutId"));
            NewProductlistModel.setmQuantity(jsonObject1.optString("Quantity"));

            NewProductlistModel.setStatus(jsonObject1.optString("Status"));
            NewProductlistModel.setmTrackingURL(jsonObject1.optString("TrackingURL"));

            JSONObject jsonobjcheckout = jsonObject1.getJSONObject("CheckOut");

            NewProductlistModel.setmDate(jsonobjcheckout.optString("OrderDate"));
            NewProductlistModel.setAddressLine1(jsonobjcheckout.optString("AddressLine1"));
            NewProductlistModel.setAddressLine2(jsonobjcheckout.optString("AddressLine2"));
            NewProductlistModel.setCity(jsonobjcheckout.optString("City"));
            NewProductlistModel.setState(jsonobjcheckout.optString("State"));
            NewProductlistModel.setCountry(jsonobjcheckout.optString("Country"));
            NewProductlistModel.setZIP(jsonobjcheckout.optString("ZIP"));
            NewProductlistModel.setPhone(jsonobjcheckout.optString("Phone"));
            NewProductlistModel.setLandMark(jsonobjcheckout.optString("LandMark"));
            NewProductlistModel.setPostBox(jsonobjcheckout.optString("PostBox"));
            NewProductlistModel.setPaymentMode(jsonobjcheckout.optString("PaymentMode"));

            JSONObject jsonobjprovider = jsonobjproduct.getJSONObject("Provider");
            // The provider's "DoctorName" is stored as the brand and shown in txtProvidername.
            NewProductlistModel.setmBrand(jsonobjprovider.optString("DoctorName"));

        } catch (Exception e) {

        }
        return NewProductlistModel;
    }

    /**
     * Needs orderDetailModelArrayList to hold a model at index 0, so it is called only from the
     * success branch of getOrderApi.
     */
    private void setValues() {

        txtProductName.setText(orderDetailModelArrayList.get(0).getmName());
        txtQty.setText((getResources().getString(R.string.qty)) + orderDetailModelArrayList.get(0).getmQuantity());
        edtquantity.setText(orderDetailModelArrayList.get(0).getmQuantity());
        // Prices are the raw server strings with "$" in front and no number formatting: a
        // NetAmount of "12.5" shows as "$12.5".
        txtTotalPrice.setText("$" + orderDetailModelArrayList.get(0).getmNetAmount());

        txtTotal.setText("$" + orderDetailModelArrayList.get(0).getmNetAmount());
        // Joins the address as "line1 line2", "landmark state", city, country, post box and ZIP,
        // each on its own line. Empty optString values leave blank pieces; with no LandMark, for
        // example, the second line starts with a space before the state.
        txtAddress.setText(orderDetailModelArrayList.get(0).getAddressLine1()+ " "+ orderDetailModelArrayList.get(0).getAddressLine2() +  "\n"
                + orderDetailModelArrayList.get(0).getLandMark()+" "+ orderDetailModelArrayList.get(0).getState()+ "\n"+
                orderDetailModelArrayList.get(0).getCity()+ "\n"+ orderDetailModelArrayList.get(0).getCountry()+ "\n"+orderDetailModelArrayList.get(0).getPostBox() + "\n"+
                orderDetailModelArrayList.get(0).getZIP()+ "\n");

        txtStatus.setText(orderDetailModelArrayList.get(0).getStatus());
        try {
            // If date formatting throws, the catch leaves txtDate with its layout text.
            txtDate.setText(Utils.gmodifyDateLayout(orderDetailModelArrayList.get(0).getmDate()));
        } catch (Exception e) {
        }
        txtOrderId.setText(getResources().getString(R.string.order_id) + orderDetailModelArrayList.get(0).getmIsCheckOutId());

        txtMRP.setText("$" + orderDetailModelArrayList.get(0).getmMRP());
        txtSelling.setText("$" + orderDetailModelArrayList.get(0).getmSellingPrice());
        // Only the exact text "0.0" takes the first branch. Any other value gets "%" appended, so
        // "0" also ends up as "0%", and "15.0" becomes "15.0%".
        if (orderDetailModelArrayList.get(0).getmDiscountPercent().equals("0.0")) {
            txtDiscound.setText("0%");
        } else {
            txtDiscound.setText(orderDetailModelArrayList.get(0).getmDiscountPercent() + "%");
        }

        // The mobile number, email and name come from the stored user profile, not from the order
        // response.
        txtMobile.setText(getResources().getString(R.string.mob) + PrefernceManager.getprofile_pref_mobile_number(mActivity));
        txtEmail.setText(getResources().getString(R.string.Email) + PrefernceManager.getprofile_pref_email(mActivity));
        txtName.setText(PrefernceManager.getprofile_pref_fname(mActivity));

        txtStatus1.setText(orderDetailModelArrayList.get(0).getPaymentMode());


        try {
            // ImageUrl is treated as a relative path and prefixed with a fixed web base; any
            // failure is ignored and the image keeps its layout default.
            Utils.setImageProgress(mActivity, "https://web.medshop.example/" + (orderDetailModelArrayList.get(0).getmImageUrl()), imgProfile);

        } catch (Exception e) {
        }

        // The comparison ignores case. The cancel option is hidden for these four statuses and
        // shown for any other status, including an empty one.
        if (orderDetailModelArrayList.get(0).getStatus().equalsIgnoreCase("SellerCancelled")) {
            relCancel.setVisibility(View.GONE);
        } else if (orderDetailModelArrayList.get(0).getStatus().equalsIgnoreCase("UserCancelled")) {
            relCancel.setVisibility(View.GONE);
        } else if (orderDetailModelArrayList.get(0).getStatus().equalsIgnoreCase("Shipped")) {
            relCancel.setVisibility(View.GONE);
        } else if (orderDetailModelArrayList.get(0).getStatus().equalsIgnoreCase("Delivered")) {
            relCancel.setVisibility(View.GONE);
        } else {
            relCancel.setVisibility(View.VISIBLE);
        }
        // A JSON null tracking URL comes back from optString as the text "null", which hides
        // Track. An absent key gives "", which also hides it.
        if (orderDetailModelArrayList.get(0).getmTrackingURL().equalsIgnoreCase("null") || orderDetailModelArrayList.get(0).getmTrackingURL().isEmpty()) {
            imgTrack.setVisibility(View.GONE);
        } else {
            imgTrack.setVisibility(View.VISIBLE);
            // The click listener is attached only when there is a usable URL, and it reads the URL
            // from the list at click time.
            imgTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the tracking URL in the app's web view screen, passing the title and
                    // the URL as extras.
                    Intent i = new Intent(mActivity, SocialWebviews.class);
                    i.putExtra("mTitle", getString(R.string.trackdet));
                    i.putExtra("url", orderDetailModelArrayList.get(0).getmTrackingURL());
                    mActivity.startActivity(i);
                }
            });
        }

        txtProvidername.setText(orderDetailModelArrayList.get(0).getmBrand());
    }

    /**
     * Sets up the shared header: a back arrow and the order-history title. The cart and add icons
     * get listeners but are set to GONE here, so they cannot be tapped on this screen.
     */
    public void setActionBar() {
        ImageView imgleft, imgright, imgrightnext;
        TextView title;
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        title = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.cart);
        imgrightnext.setBackgroundResource(R.drawable.add);
        title.setText(getResources().getString(R.string.order_history));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mActivity, CartActivity.class);
                startActivity(intent1);

            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mActivity, HomecareOrderDetailsActivity.class);
                startActivity(intent1);

            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header back arrow goes through the same path as the hardware back button.
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic, scaling the X axis by -1 mirrors the back arrow so that it points
        // the other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }



    /**
     * Posts a cancel request with the order id in the query string and no form fields. If
     * "Success" is "true" (any case), it shows the server message and finishes the screen. Any
     * other reply shows the message and stays. A parse error or a transport failure shows the
     * generic error instead.
     */
    public void Deletelist(String item) {

        InternetManager internetManager = new InternetManager("https://api.medshop.example/api/checkout/cancel?orderid=" + item);
        // Empty parallel arrays, so the POST carries no body fields.
        String[] fieldList = new String[]{};
        String[] valueList = new String[]{};
        internetManager.getResponsePOST(mActivity, fieldList, valueList, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String sucess = obj.optString("Success");
                    String response = obj.optString("Response");

                    if (sucess.equalsIgnoreCase("true")) {
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
