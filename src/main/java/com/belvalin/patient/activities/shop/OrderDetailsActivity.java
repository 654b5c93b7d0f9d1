/*
 * Shows one shop order line in detail and lets the user cancel it. onCreate sets up the header and
 * view references, then, if online, requests the order named by the "Id" intent extra.
 * getModelValues parses the response's Data object into a single model kept at index 0 of
 * orderDetailModelArrayList. setValues copies that model into the views and decides whether the
 * cancel row and the track button appear. The cancel row opens a confirmation dialog whose OK
 * sends the cancel request through Deletelist, which closes the screen when the server reports
 * success; all server replies arrive in InternetManager callbacks and are reported with toasts.
 */
package com.belvalin.patient.activities.shop;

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
import com.belvalin.patient.activities.webviews.SocialWebviews;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity implements JsonTagConstants, APIConstants {

    private Activity mActivity;
    /**
     * Holds one model per request: getOrderApi replaces the list and adds the single parsed Data
     * object, and setValues and the track click read only index 0.
     */
    private ArrayList<NewProductlistModel> orderDetailModelArrayList;
    private Button imgTrack;
    private TextView txtProductName, edtquantity;
    private TextView txtQty;
    private TextView txtTotalPrice;
    private ImageView imgProfile;
    private TextView txtAddress;
    private TextView txtStatus;
    private TextView txtName;
    private TextView txtMRP;
    private TextView txtSelling;
    private TextView txtDiscound;
    private TextView txtMobile;
    private TextView txtEmail;
    private TextView txtOrderId;
    private TextView txtTotal;
    private RelativeLayout relCancel;
    private TextView txtStatus1;
    private TextView txtProvidername;
    private TextView txtDate;
    RelativeLayout relExpShipAddress,relShipAddress;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss the instance that was
     * shown; each tap on the cancel row replaces it.
     */
    ConfirmationDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderhistory_deatailview);
        mActivity = this;
        setActionBar();
        initialiseUI();
        // The connection is checked only once; when offline a toast appears, the views keep their
        // layout text, and this screen does not retry.
        if (Utils.checkInternetConnection(mActivity)) {
            // A missing "Id" extra gives null, which string concatenation in getOrderApi turns
            // into the text "null" in the query.
            getOrderApi(getIntent().getStringExtra("Id"));
        } else {
            Toast.makeText(mActivity,getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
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
        edtquantity = (TextView) findViewById(R.id.edtquantity);
        imgTrack = (Button) findViewById(R.id.imgTrack);
        txtProvidername = (TextView) findViewById(R.id.txtProvidername);
        txtDate = (TextView) findViewById(R.id.txtDate);
        relExpShipAddress = (RelativeLayout) findViewById(R.id.relExpShipAddress);
        relShipAddress = (RelativeLayout) findViewById(R.id.relShipAddress);
        relCancel = (RelativeLayout) findViewById(R.id.relCancel);

        // The listener is always attached here; setValues later hides the row for shipped,
        // delivered or cancelled orders, so the dialog can only be opened while the row is
        // visible.
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new ConfirmationDialog(mActivity, mActivity.getResources().getString(R.string.cancel_msgorder), new ConfirmationDialog.ButtonActions() {
                    @Override
                    public void buttoncancelPressed() {
                        dialog.dismiss();
                    }

                    @Override
                    public void buttonOkPressed() {
                        // Reads the same "Id" extra that loaded the order, so the cancel request
                        // targets the order on screen.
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
        finish();
    }


    /**
     * Starts a GET through InternetManager and handles the reply in its listener; the list is
     * reset first so a repeated call never leaves an older model at index 0.
     */
    private void getOrderApi(String mCheckoutid) {
        orderDetailModelArrayList = new ArrayList<>();
        InternetManager service = new InternetManager("https://api.clinic-shop.example/api/checkout/GetOrderDetail?detailid=" + mCheckoutid);
        service.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // getString throws if Success or Response is absent; the outer catch then
                    // shows a generic error message.
                    String mSuccess = jsonObj.getString("Success");
                    String mResponse = jsonObj.getString("Response");
                    JSONObject jsonObject;
                    try {
                        // Exact, case-sensitive match: any other text, such as "True", goes to the
                        // else branch and shows the server's Response text.
                        if (mSuccess.equals("true")) {
                            System.out.println(result + " 20202014");
                            // Re-parses the raw result rather than reusing jsonObj; getJSONObject
                            // throws if Data is absent or not an object, and the inner catch turns
                            // that into the generic error toast.
                            jsonObject = new JSONObject(result).getJSONObject("Data");
                            orderDetailModelArrayList.add(getModelValues(jsonObject));
                            // setValues runs inside the inner try, so an exception while filling
                            // the views also ends in the generic error toast, possibly with some
                            // views already filled.
                            setValues();
                        } else {
                            Toast.makeText(mActivity, mResponse, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies fields from the Data object and its nested Product, CheckOut and Provider objects.
     * optString gives "" for absent keys, but getJSONObject throws when a nested object is
     * missing. The empty catch then returns the model with only the fields set before that point;
     * for example, with no CheckOut object the product, price and status fields are filled but the
     * date, address and payment fields are not.
     */
    private NewProductlistModel getModelValues(JSONObject object) {
        NewProductlistModel model = new NewProductlistModel();
        try {
            JSONObject product = object.getJSONObject("Product");
            model.setmItemId(product.optString("ItemId"));
            model.setmName(product.optString("Name"));
            model.setmImageUrl(product.optString("ImageUrl"));
            model.setmMRP(object.optString("MRP"));
            model.setmSellingPrice(object.optString("Rate"));
            model.setmDiscountedSellingPrice(object.optString("Rate"));
            model.setmDiscountPercent(object.optString("DiscountPercentage"));
            model.setmNetAmount(object.optString("NetAmount"));
            model.setmIsCheckOutId(object.optString("CheckOutId"));
            model.setmQuantity(object.optString("Quantity"));
            model.setStatus(object.optString("Status"));
            model.setmTrackingURL(object.optString("TrackingURL"));

            JSONObject checkout = object.getJSONObject("CheckOut");
            model.setmDate(checkout.optString("OrderDate"));
            model.setAddressLine1(checkout.optString("AddressLine1"));
            model.setAddressLine2(checkout.optString("AddressLine2"));
            model.setCity(checkout.optString("City"));
            model.setState(checkout.optString("State"));
            model.setCountry(checkout.optString("Country"));
            model.setZIP(checkout.optString("ZIP"));
            model.setPhone(checkout.optString("Phone"));
            model.setLandMark(checkout.optString("LandMark"));
            model.setPostBox(checkout.optString("PostBox"));
            model.setPaymentMode(checkout.optString("PaymentMode"));
            // Provider is looked up inside Product, not at the Data level; it is read last, so its
            // absence loses only the brand.
            JSONObject brand = product.getJSONObject("Provider");
            model.setmBrand(brand.optString("DoctorName"));
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * Fills the views from the model at index 0, so it must run only after getOrderApi has added
     * one. Name, phone and email come from saved profile preferences rather than from the order.
     */
    private void setValues() {
        txtProductName.setText(orderDetailModelArrayList.get(0).getmName());
        txtQty.setText(getResources().getString(R.string.qty) + orderDetailModelArrayList.get(0).getmQuantity());
        edtquantity.setText(orderDetailModelArrayList.get(0).getmQuantity());
        // The net amount appears twice, prefixed with a dollar sign, as both the item price and
        // the total.
        txtTotalPrice.setText("$" + orderDetailModelArrayList.get(0).getmNetAmount());
        txtTotal.setText("$" + orderDetailModelArrayList.get(0).getmNetAmount());
        // Address parts are joined with spaces and newlines in a fixed order; empty parts still
        // leave their separators, so an empty LandMark gives a line that starts with a space.
        txtAddress.setText(orderDetailModelArrayList.get(0).getAddressLine1() + " " + orderDetailModelArrayList.get(0).getAddressLine2() + "\n" + orderDetailModelArrayList.get(0).getLandMark() + " " + orderDetailModelArrayList.get(0).getState() + "\n" + orderDetailModelArrayList.get(0).getCity() + "\n" + orderDetailModelArrayList.get(0).getCountry() + "\n" + orderDetailModelArrayList.get(0).getPostBox() + "\n" + orderDetailModelArrayList.get(0).getZIP() + "\n");
        txtStatus.setText(orderDetailModelArrayList.get(0).getStatus());
        try {
            // Any exception from the date reformatting is swallowed, and the date view keeps its
            // previous text.
            txtDate.setText(Utils.gmodifyDateLayout(orderDetailModelArrayList.get(0).getmDate()));
        } catch (Exception ex) {
        }
        txtOrderId.setText(getResources().getString(R.string.order_id) + orderDetailModelArrayList.get(0).getmIsCheckOutId());
        txtMRP.setText("$" + orderDetailModelArrayList.get(0).getmMRP());
        txtSelling.setText("$" + orderDetailModelArrayList.get(0).getmSellingPrice());
        // Only the exact text "0.0" is rewritten as "0%"; any other value, such as "0" or "12.5",
        // is shown as is with "%" appended.
        if (orderDetailModelArrayList.get(0).getmDiscountPercent().equals("0.0")) {
            txtDiscound.setText("0" + "%");
        } else {
            txtDiscound.setText(orderDetailModelArrayList.get(0).getmDiscountPercent() + "%");
        }

        txtMobile.setText(getResources().getString(R.string.mob) + PrefernceManager.getprofile_pref_mobile_number(mActivity));
        txtEmail.setText(getResources().getString(R.string.Email) + PrefernceManager.getprofile_pref_email(mActivity));
        txtName.setText(PrefernceManager.getprofile_pref_fname(mActivity));
        txtStatus1.setText(orderDetailModelArrayList.get(0).getPaymentMode());
        try {
            // The image path from the model is appended to a fixed base address; an exception
            // while loading leaves the image view unchanged.
            Utils.setImageProgress(mActivity, "https://web.clinic-portal.example/" + orderDetailModelArrayList.get(0).getmImageUrl(), imgProfile);
        } catch (Exception ex) {
        }

        // The four statuses are compared ignoring case. For any of them the cancel row is hidden;
        // for any other status, including "" when Status is absent, it is shown.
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

        // optString turns a JSON null into the text "null", which hides tracking. An absent key
        // gives "", which also hides it.
        if (orderDetailModelArrayList.get(0).getmTrackingURL().equalsIgnoreCase("null") || orderDetailModelArrayList.get(0).getmTrackingURL().isEmpty()) {
            imgTrack.setVisibility(View.GONE);
        } else {
            imgTrack.setVisibility(View.VISIBLE);
            imgTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mintent = new Intent(mActivity, SocialWebviews.class);
                    mintent.putExtra("mTitle", getString(R.string.trackdet));
                    // The URL is read from the list at click time, so it comes from the model
                    // loaded by the last successful request.
                    mintent.putExtra("url", orderDetailModelArrayList.get(0).getmTrackingURL());
                    mActivity.startActivity(mintent);
                }
            });
        }
        txtProvidername.setText(orderDetailModelArrayList.get(0).getmBrand());
    }

    /**
     * Sets up the header with only the back arrow visible; the cart and order-history icons get
     * listeners but stay hidden, so they cannot be tapped here.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.cart);
        imgRightNext.setBackgroundResource(R.drawable.shop_orderhistory);
        txtTitle.setText(getResources().getString(R.string.order_history));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CartActivity.class);
                startActivity(intent);
            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                startActivity(intent);
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The back arrow takes the same path as the system back key.
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is flipped by scaling the X axis by -1. Every other language
        // resets the scale to 1, so the flip never carries over.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {

            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * Sends the cancel request as a POST with empty key and value arrays, so the order id travels
     * only in the query string.
     */
    public void Deletelist(String mCheckoutid) {
        InternetManager manager = new InternetManager("https://api.clinic-shop.example/api/checkout/cancel?orderid=" + mCheckoutid);
        String[] key = {};
        String[] value = {};
        manager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String mSuccess = jsonObject.optString("Success");
                    String mResponse = jsonObject.optString("Response");
                    // This check ignores case, unlike the one in getOrderApi. On success the
                    // server's message is shown and the screen closes; otherwise the message is
                    // shown and the screen stays open. A reply that is not valid JSON is dropped
                    // without a toast.
                    if (mSuccess.equalsIgnoreCase("true")) {
                        Toast.makeText(mActivity, mResponse, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, mResponse, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                }
            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
