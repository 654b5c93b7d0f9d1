/*
 * Binds shopping-cart rows with quantity plus and minus buttons and a delete action, and sends
 * each change to the cart API. The mPage value given at construction decides which cart screen is
 * refreshed after a change: "0" refreshes ShopCartActivity, anything else CartFragment, both
 * through their static getDetailApi methods. Plus and minus compute the next quantity with
 * nextQty, show it at once, then post it through Addquantity, whose response updates the shown
 * total. Delete asks for confirmation and then calls Deletelist. Each row position has its own
 * view type, so a row view is only reused for the position it was built for, which keeps the
 * position tags on its buttons valid.
 */
package com.belvalin.patient.activities.shopview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ConfirmationDialog;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.fragments.CartFragment;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;
import com.belvalin.patient.models.OrderCartModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomAdapter extends BaseAdapter implements JsonTagConstants,APIConstants{
    public Context context;
    ArrayList<NewProductlistModel> cartList;
    public Activity mActivity;
    String mPage;
    ConfirmationDialog dialog;
    OrderCartModel orderCartModel;
    private MedienDB dbHelper;
    public CustomAdapter(Activity a, ArrayList<NewProductlistModel> cartList,String mPage) {

        context = a;
        mActivity = a;
        this. cartList = cartList;
        this.mPage = mPage;
        // The local database helper is created and opened once per adapter.
        dbHelper = new MedienDB(mActivity);
        dbHelper.open();
    }

    // Every row has its own view type, so row views are never reused for another position
    @Override
    public int getViewTypeCount() {
        // Math.max keeps the type count at least 1, which the adapter contract requires, when the
        // cart is empty.
        return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int position) {
        return cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi2 = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the parent's layout params are not applied to the row
            // root.
            vi = vi2.inflate(R.layout.adapter_ordercart, null, true);
            holder.edtQty = (EditText) vi.findViewById(R.id.edtQty1);
            holder.txtPosition = (TextView) vi.findViewById(R.id.txtPosition);
            holder.btn_plus = (ImageView) vi.findViewById(R.id.imgPlus);
            // This plain tag, set only at inflation, is the position the click handlers read; it
            // stays correct because the per-position view type keeps this view from moving to
            // another row.
            holder.btn_plus.setTag(new Integer(position));
            holder.btn_minus = (ImageView) vi.findViewById(R.id.imgMinus);
            holder.btn_minus.setTag(new Integer(position));
            holder.imageView = (ImageView) vi.findViewById(R.id.imgIcon);
            holder.txtProductName = (TextView) vi.findViewById(R.id.txtName);
            holder.txtPrice = (TextView) vi.findViewById(R.id.txtPrice1);
            holder.realDelete = (RelativeLayout) vi.findViewById(R.id.realDelete);
            holder.realDelete.setTag(new Integer(position));
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressBar);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

        }
        // Keyed tags store the row view and position on each bind; the click handler finds the
        // quantity field through the stored row view.
        holder.btn_plus.setTag(R.integer.btn_plus_view, vi);
        holder.btn_plus.setTag(R.integer.btn_plus_pos, position);
        // A new listener replaces the old one on every bind, so it always closes over the current
        // holder.
        holder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View tempview = (View) holder.btn_plus.getTag(R.integer.btn_plus_view);
                final EditText tv = (EditText) tempview.findViewById(R.id.edtQty1);
                String tag = v.getTag().toString();
                Integer pos = Integer.valueOf(tag);
                // The quantity comes from the field's text, or from the stored quantity when the text
                // is not a whole number. E.g. 9 becomes 10, which hides plus, so 10 is the highest
                // value the button reaches.
                int tempQty = nextQty(tv.getText().toString(), cartList.get(pos).getmQuantity(), 1);
                tv.setText(String.valueOf(tempQty));
                // The field shows the new value before the server replies; Addquantity only
                // refreshes the total and cart screen on success.
                Addquantity(cartList.get(pos).getmCartId(), String.valueOf(tempQty),mPage);
                if (String.valueOf(tempQty).equals("10")){
                    holder.btn_plus.setVisibility(View.GONE);
                }
                holder.btn_minus.setVisibility(View.VISIBLE);
            }
        });
        holder.btn_minus.setTag(R.integer.btn_minus_view, vi);
        holder.btn_minus.setTag(R.integer.btn_minus_pos, position);
        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View tempview = (View) holder.btn_minus.getTag(R.integer.btn_minus_view);
                final EditText tv = (EditText) tempview.findViewById(R.id.edtQty1);
                String tag = v.getTag().toString();
                Integer pos = Integer.valueOf(tag);
                // Minus floors at 1 in nextQty, e.g. a field showing 2 gives 1, which then hides
                // minus.
                int tempQty = nextQty(tv.getText().toString(), cartList.get(pos).getmQuantity(), -1);
                tv.setText(String.valueOf(tempQty));
                Addquantity(cartList.get(pos).getmCartId(),String.valueOf(tempQty),mPage);
                if (String.valueOf(tempQty).equals("1")){
                    holder.btn_minus.setVisibility(View.GONE);
                }
                holder.btn_plus.setVisibility(View.VISIBLE);
            }
        });

        try {
            // The stored image path is appended to the web host as is; failures are ignored so the
            // name and price still bind.
            Utils.setImageFromUrl(mActivity, "https://web.clinic-store.example/" + cartList.get(position).getmImageUrl(), holder.imageView, holder.progressBar);
            System.out.println("08122015 Url:https://web.clinic-store.example/" + cartList.get(position).getmImageUrl());
        } catch (Exception e) {
        }
        holder.txtProductName.setText(cartList.get(position).getmName());
        try{
            holder.txtPrice.setText("$" + cartList.get(position).getmDiscountedSellingPrice());
            // A stored quantity such as "3.0" is shown as "3"; every ".0" in the string is
            // removed.
            holder.edtQty.setText(cartList.get(position).getmQuantity().replace(".0",""));
            // At 1 minus is hidden; values between 1 and 10 leave both buttons as they were last
            // set on this row view.
            if (holder.edtQty.getText().toString().equals("1")) {
                holder.btn_minus.setVisibility(View.GONE);
                holder.btn_plus.setVisibility(View.VISIBLE);
            }
            // This compares the displayed value, so "10" and "10.0" both match.
            if (holder.edtQty.getText().toString().equals("10")){
                holder.btn_minus.setVisibility(View.VISIBLE);
                holder.btn_plus.setVisibility(View.GONE);
            }
            holder.realDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String tag = view.getTag().toString();
                        final Integer pos = Integer.valueOf(tag);
                        // The dialog is kept in a field so both button callbacks can dismiss it.
                        dialog = new ConfirmationDialog(mActivity, mActivity.getResources().getString(R.string.delete_msg), new ConfirmationDialog.ButtonActions() {

                            @Override
                            public void buttoncancelPressed() {
                                dialog.dismiss();
                            }

                            @Override
                            public void buttonOkPressed() {
                                // The cart id is read when OK is pressed, using the position taken
                                // from the row's tag.
                                Deletelist(cartList.get(pos).getmCartId());
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }catch (Exception ex){}
                }
            });
        }catch(Exception e){}
        return vi;
    }
    public void Deletelist(String cartId) {
        // The user id comes from stored preferences, and both ids travel in the query string; the
        // POST carries no form fields, as the key and value arrays are empty.
        String url="https://api.clinic-store.example/api/cart/removefromcart?userid=" +PrefernceManager.getSignUpUserId(mActivity)+"&cartId="+cartId;
        InternetManager manager = new InternetManager(url);
        String[] key= new String[]{};
        String[] value= new String[]{};
        manager.getResponsePOST(mActivity, key, value,new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                try {
                    JSONObject res = new JSONObject(successResponse);
                    String status = res.optString("Success");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.wishlistdel_msg), Toast.LENGTH_SHORT).show();
                        // Refreshes run only with a connection: first the cart screen chosen by
                        // mPage, then ShopHomeTabActivity.
                        if (Utils.checkInternetConnection(mActivity)) {
                            if(mPage.equals("0"))
                                ShopCartActivity.getDetailApi();
                            else
                                CartFragment.getDetailApi();

                            ShopHomeTabActivity.getDetailApi();
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // On failure the toast shows a general error message.
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.admission_error_msg), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void Addquantity(String cartId,String Quantity,final String type) {
        String url="https://api.clinic-store.example/api/cart/update?cartid="+cartId+"&"+"quantity="+Quantity;
        InternetManager manager = new InternetManager(url);
        String[] key= new String[]{};
        String[] value= new String[]{};
        manager.getResponsePOST(mActivity, key, value,new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                System.out.println("10072015:API Response::" + successResponse);
                // Parse errors and a missing Data or Total show an error message.
                try {
                    JSONObject res = new JSONObject(successResponse);
                    String status = res.optString("Success");
                    if (status.equalsIgnoreCase("true")) {
                        JSONObject data = res.getJSONObject("Data");
                    String total = data.getString("Total");
                        // Total is shown with a "$" prefix after the chosen cart screen starts
                        // reloading.
                        if(type.equals("0")) {
                            ShopCartActivity.getDetailApi();
                            ShopCartActivity.txtAmount.setText("$" + total);
                        }else {
                            CartFragment.getDetailApi();
                            // Only CartFragment's amount field is checked for null before use.
                            if (CartFragment.txtAmount != null) {
                                CartFragment.txtAmount.setText("$" + total);
                            }
                        }

                    } else {
                        // The toast shows the raw Success value, e.g. "false", not a message text.
                        Toast.makeText(mActivity, status, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.admission_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Computes the next quantity from the field text if it parses as a whole number. Otherwise it
     * uses the stored quantity truncated from a decimal, and failing that, 1. It then adds step
     * and clamps below at 1. E.g. text "abc" with stored "4.0" and step +1 gives 5; text "1" with
     * step -1 gives 0, clamped to 1. There is no upper limit here; the cap of 10 is kept only by
     * hiding the plus button.
     */
    private static int nextQty(String text, String stored, int step) {
        int qty;
        try {
            qty = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                qty = (int) Double.parseDouble(stored);
            } catch (RuntimeException ex) {
                qty = 1;
            }
        }
        return Math.max(1, qty + step);
    }
    /**
     * Holds one row's views, looked up once at inflation and kept as the row view's tag.
     */
    private class ViewHolder{
        TextView txtPosition,txtProductName,tvnumber,txtPrice,txtQty;
        ImageView imgPlus,imgMin;
        EditText edtQty;
        ProgressBar progressBar;
        protected ImageView btn_plus;
        protected ImageView btn_minus;
        ImageView imageView;
        RelativeLayout realDelete;
    }
}
