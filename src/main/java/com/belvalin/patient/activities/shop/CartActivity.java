/*
 * Loads the cart rows saved in the local MedienDB, shows their discounted total, and lets the user
 * confirm them as an order. onCreate opens the database and builds the screen; initialiseUI stores
 * several views in static fields, which the static setTotalAmount and clardata then change, so
 * both rely on initialiseUI having run. Confirming opens CreteVideoDialog, whose buttons call
 * placeOrderApi with "Cash" or "Insurance". placeOrderApi reloads the cart, posts it as a JSON
 * array, and on a non-empty Message opens the matching payment screen and empties the cart table.
 * The database stays open until onDestroy.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.TermsandCondtionsShop;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.shopview.CustomAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AboutusModel;
import com.belvalin.patient.models.OrderCartModel;
import com.belvalin.patient.models.OrderItemModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the cart rows stored in MedienDB, totals them, and confirms them as an order paid by
 * cash or insurance. checkState starts true, so confirming works until the terms box is
 * unchecked.
 */
public class CartActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private View mRootView;
    private TextView txtHeader, txtterms;
    private ScrollView scrollBottom;
    private ArrayList<String> offerList;
    private String orderID;
    ImageView relAddMore;
    /**
     * Static so that the static setTotalAmount and clardata can show or hide them without an
     * instance; they point at the views of the most recently built CartActivity.
     */
    public static RelativeLayout relConfirmOrder, relCancel, relCheckBox;
    Toolbar toolbar;
    private ListView listCart;
    private CheckBox chkTerm;
    private CustomAdapter cartListAdapter;
    private static String strAmount;
    private static TextView txtAmount;
    private ArrayList<OrderCartModel> orderModel;
    /**
     * Mirrors the terms checkbox through its change listener; the confirm click only opens the
     * payment dialog while this is true.
     */
    private boolean checkState = true;
    private Button btnApply;
    private EditText edtTableNo, edtCouponCode;
    private OrderItemModel orderItem;
    public static TextView txtAmountLabel;
    /**
     * Sum written by setTotalAmount and read by placeOrderApi as its zero check; being static, it
     * keeps its last value between calls and across activity instances.
     */
    private static float totalAmount;

    MedienDB db;
    static ArrayList<AboutusModel> currency;

    /**
     * Set only when a server reply names a rejected product, and kept between replies.
     */
    String  rejectedItemName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercart);
        mActivity = CartActivity.this;

        // Opened before setListView reads the cart, and closed in onDestroy.
        db = new MedienDB(mActivity);
        db.open();
        // setActionBar, then initialiseUI, then setListView: setListView needs txtAmount and the
        // static layouts that initialiseUI looks up.
        setActionBar();
        initialiseUI();
        setListView();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        listCart = (ListView) findViewById(R.id.list);
        currency = new ArrayList<AboutusModel>();
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        relConfirmOrder = (RelativeLayout) findViewById(R.id.relConfirmOrder);
        relCancel = (RelativeLayout) findViewById(R.id.relCancel);
        txtterms = (TextView) findViewById(R.id.txtterms);
        chkTerm = (CheckBox) findViewById(R.id.chkTerm);
        btnApply = (Button) findViewById(R.id.btnApply);
        edtCouponCode = (EditText) findViewById(R.id.edtCouponCode);
        relAddMore = (ImageView) findViewById(R.id.relAddMore);
        txtAmountLabel = (TextView) findViewById(R.id.txtAmountLabel);
        relCheckBox = (RelativeLayout) findViewById(R.id.relCheckBox);
        orderModel = new ArrayList<>();
        // Saves the "cartsub" value under the "cartstatus" key each time this screen is built.
        PrefernceManager.saveaData(mActivity, "cartstatus", "cartsub");
        relAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shopList = new Intent(mActivity, ProductActivity.class);
                startActivity(shopList);
            }
        });
        txtterms.setPaintFlags(txtterms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        relConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The payment choice dialog places the order and then opens the payment screen.
                if (checkState) {
                    new CreteVideoDialog(mActivity, "").show();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.shop_agreement), Toast.LENGTH_LONG).show();
                }

            }
        });
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Keeps checkState equal to the box, so unchecking it blocks confirmation with the
        // agreement toast.
        chkTerm.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState = isChecked;

            }
        });
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent private_page = new Intent(mActivity, TermsandCondtionsShop.class);
                startActivity(private_page);
            }
        });
        // Checked in order: a non-empty offerList, then an empty cart, then an empty coupon field;
        // each branch only shows a toast.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(offerList.size() > 0){
                    Utils.showtoast(mActivity,getResources().getString(R.string.coupon_code));
                }else {
                    if (orderModel.isEmpty()) {
                        Utils.showtoast(mActivity, getResources().getString(R.string.enter_coupon_code));
                    } else {

                        if (edtCouponCode.getText().toString().equals("")) {
                            Utils.showtoast(mActivity, "");
                        }
                    }
                }
            }
        });

    }

    /**
     * Reloads the cart from the database and either hides the order controls with a toast, or
     * computes the total, which also sets the final visibility.
     */
    private void setListView() {
        offerList = new ArrayList<>();
        orderModel = new ArrayList<>();
        orderModel = db.getAllCartItems();
        if (orderModel.isEmpty()) {
            txtAmount.setText("");
            Toast.makeText(mActivity, getString(R.string.cart_msg), Toast.LENGTH_LONG).show();
            relConfirmOrder.setVisibility(View.GONE);
            relCheckBox.setVisibility(View.GONE);
            txtAmountLabel.setVisibility(View.GONE);
        } else {


            setTotalAmount(orderModel);
            relCheckBox.setVisibility(View.VISIBLE);
            relConfirmOrder.setVisibility(View.VISIBLE);
            txtAmountLabel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sums price after discount times quantity for each row, writes it to txtAmount, and hides the
     * confirm, checkbox and amount views when the cart is empty or the sum is zero. Any exception,
     * such as a non-numeric price or quantity string, ends the method silently at that point.
     */
    public static void setTotalAmount(ArrayList<OrderCartModel> orderModel) {
        try {
            System.out.println(orderModel.size() + "11022016");

            // On an empty list totalAmount is not reset, so it keeps its previous value; the
            // isEmpty test below still hides the order controls.
            if (orderModel.isEmpty()) {
                txtAmount.setText("0 $");
            } else {
                totalAmount = 0.0f;
                for (int i = 0; i < orderModel.size(); i++) {
                    //check whether offer deals or direct deals to calculating price
                    float itemPrice;
                    // A non-null discount is a percentage. Example: price "20" and discount "10"
                    // give 20 * 10 / 100 = 2 off, so itemPrice is 18.
                    if (orderModel.get(i).getmDiscount() != null) {
                        float discountPrice = (Float.parseFloat(orderModel.get(i).getmItemPrice()) * Float.parseFloat(orderModel.get(i).getmDiscount())) / 100;
                        itemPrice = Float.parseFloat(orderModel.get(i).getmItemPrice()) - discountPrice;
                    } else {
                        itemPrice = Float.parseFloat(orderModel.get(i).getmItemPrice());
                    }

                    // The quantity string is parsed as a float. Continuing the example, a quantity
                    // of "3" adds 18 * 3 = 54 to the total.
                    float quantity = Float.parseFloat(orderModel.get(i).getmItemQty());
                    totalAmount +=  (itemPrice * quantity);

                }
                // Formats to two decimals, so 54 becomes "54.00" before Utils.priceRound; the
                // label then shows "$", that result and a trailing space.
                DecimalFormat f = new DecimalFormat("0.00");

                String price =   f.format(totalAmount);
                        String priceStr =  Utils.priceRound(price);
                txtAmount.setText("$" +priceStr + " ");
            }
            // A zero sum, for example when every quantity is "0", hides the confirm button as well
            // as the amount, just as an empty cart does.
            if (orderModel.isEmpty() || totalAmount == 0.0f) {
                relConfirmOrder.setVisibility(View.GONE);
                relCheckBox.setVisibility(View.GONE);
                txtAmount.setVisibility(View.GONE);
                txtAmountLabel.setVisibility(View.GONE);
            } else {
                relConfirmOrder.setVisibility(View.VISIBLE);
                relCheckBox.setVisibility(View.VISIBLE);
                txtAmount.setVisibility(View.VISIBLE);
                txtAmountLabel.setVisibility(View.VISIBLE);


            }


        } catch (Exception e) {
        }
    }

    /**
     * insurancetype is sent as PaymentType, and it also picks the next screen: "Cash" opens
     * ShopPaymentActivity, and any other value opens InsuranceShopActivity.
     */
    public void placeOrderApi(final String insurancetype) {
        JSONArray mJSonArray = new JSONArray();
        strAmount = txtAmount.getText().toString().trim();
        // Uses the static total from the last setTotalAmount call, not a fresh sum of the cart.
        if (totalAmount == 0.0f) {
            Utils.showtoast(mActivity, getResources().getString(R.string.enter_quantity));

        } else {
            // Reloads the rows from the database, so the request holds what is stored now rather
            // than the list loaded at start-up.
            orderModel = db.getAllCartItems();
            if (orderModel.isEmpty()) {
                Utils.showtoast(mActivity, getResources().getString(R.string.order_confirm));
            } else {
                // Each row turns itself into a JSONObject; the whole array is sent as one string
                // in the OrderDetail field.
                for (int i = 0; i < orderModel.size(); i++) {
                    JSONObject json = orderModel.get(i).getJSONObject();
                    mJSonArray.put(json);
                }
                if (!(offerList.isEmpty())) {
                    String couponCode = offerList.get(0);
                }
                // keys and values are parallel arrays: the user id saved at sign-up, the order
                // JSON and the payment type, in that order.
                String keys[] = {"UserId", "OrderDetail", "PaymentType"};
                String values[] = {PrefernceManager.getSignUpUserId(mActivity), mJSonArray.toString(),insurancetype};
                System.out.println("11" + values);
                InternetManager ob = new InternetManager("https://api.shop-backend.example/api/Order/ConfirmOrder");
                ob.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
                    String message;

                    @Override
                    public void responseSuccess(String result) {
                        System.out.println("PlaceOrder Response:" + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // optString gives "" for a missing key, so a reply without Message
                            // takes the rejection branch below.
                            message = jsonObject.optString("Message");
                            String status = jsonObject.optString("status");
                            String productid = jsonObject.optString("ProductId");
                            orderID = jsonObject.optString("orderid");

                            // An empty Message is taken as a quantity rejection. The row whose
                            // item id equals the returned ProductId is named in the toast. If no
                            // row matches, rejectedItemName keeps whatever it last held, and Java
                            // string concatenation prints a null as "null".
                            if (message.equals("")) {

                                    for (int j = 0; j < orderModel.size(); j++) {


                                    if (orderModel.get(j).getmItemId().equals(productid)) {

                                            rejectedItemName = orderModel.get(j).getmItemName();

                                    }
                                }
                                Utils.showtoast(mActivity, "Please enter valid quantity to Your item  " +rejectedItemName);


                            } else {
                                // The order id from the reply is passed on as the "orderID" extra,
                                // and this screen finishes.
                                if (insurancetype.equals("Cash")) {
                                    Intent intent = new Intent(mActivity, ShopPaymentActivity.class);
                                    intent.putExtra("orderID", orderID);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(mActivity, InsuranceShopActivity.class);
                                    intent.putExtra("orderID", orderID);
                                    startActivity(intent);
                                    finish();

                                }

                                // Runs after finish(), which does not stop this method, so the
                                // in-memory list and the cart table are still emptied; errors here
                                // are swallowed.
                                try {
                                    orderModel.clear();
                                    db.clearCartTable();
                                } catch (Exception e) {

                                }

                            }

                            System.out.print("1111" + message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                        Utils.showtoast(mActivity, getResources().getString(R.string.error_recreate_session));
                    }
                });


            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads orderModel from the database and returns its size as text, "0" when empty.
     */
    private String setCardView() {
        orderModel = db.getAllCartItems();
        String strCartSize = "0";
        if (orderModel.isEmpty()) {
            strCartSize = "0";
        } else
            strCartSize = String.valueOf(orderModel.size());
        return strCartSize;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCardView();
    }

    /**
     * Sets up the custom header: back calls onBackPressed, the add icon opens ProductActivity, and
     * the cart icon opens OrderHistoryActivity.
     */
    public void setActionBar() {
        ImageView back = (ImageView) findViewById(R.id.imgleft);
        ImageView add = (ImageView) findViewById(R.id.imgright);
        ImageView Cart = (ImageView) findViewById(R.id.imgrightnext);
        TextView header = (TextView) findViewById(R.id.header_title);
        back.setBackgroundResource(R.drawable.back);
        add.setBackgroundResource(R.drawable.add);
        Cart.setBackgroundResource(R.drawable.cart);
        back.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        Cart.setVisibility(View.VISIBLE);
        header.setText(getResources().getString(R.string.yourorder));

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(mActivity, ProductActivity.class));
            }
        });
        Cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(mActivity, OrderHistoryActivity.class));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        back.setBackgroundResource(R.drawable.back);
        String language = PrefernceManager.getLanguage(this);

        // For Arabic the back arrow is scaled -1 on the X axis, which mirrors it horizontally.
        if (language.equals("ar")) {
            back.setScaleX(-1f);
            back.setScaleY(1f);

        } else {
            back.setScaleX(1f);
            back.setScaleY(1f);
        }
    }

    /**
     * Hides the same four views as the zero-total branch of setTotalAmount; it is static and uses
     * the view references stored by initialiseUI.
     */
    public static void clardata() {
        relConfirmOrder.setVisibility(View.GONE);

        relCheckBox.setVisibility(View.GONE);

        txtAmount.setVisibility(View.GONE);

        txtAmountLabel.setVisibility(View.GONE);
    }




    /**
     * Payment choice dialog shown by the confirm button; an inner class, so its buttons call this
     * activity's placeOrderApi directly.
     */
    public class CreteVideoDialog extends Dialog implements
            View.OnClickListener,APIConstants, JsonTagConstants {
        String pageID;
        public Activity mActivity;
        public Dialog d;

        public CreteVideoDialog(Activity a,String pageID) {
            super(a);
            this.mActivity = a;
            this.pageID = pageID;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_videolist);
            init();

        }

        private void init() {
            Button buttonOk = (Button) findViewById(R.id.buttonOk);
            Button buttonMedical = (Button) findViewById(R.id.buttonMedical);
            TextView content = (TextView) findViewById(R.id.content);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relAppoinment);
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.shopappointmentbg));
            content.setText(mActivity.getResources().getString(R.string.add_videocontent));
            buttonMedical.setText(mActivity.getResources().getString(R.string.add_videoinsurance));
            buttonOk.setText(mActivity.getResources().getString(R.string.add_videocash));

            // The OK button places a "Cash" order and the medical button an "Insurance" order; the
            // dialog is dismissed as soon as placeOrderApi returns.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    placeOrderApi("Cash");
                    CreteVideoDialog.this.dismiss();
                }
            });
            buttonMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    placeOrderApi("Insurance");
                    CreteVideoDialog.this.dismiss();
                }
            });
        }


        @Override
        public void onClick(View v) {
            dismiss();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            dismiss();
        }
    }
}
