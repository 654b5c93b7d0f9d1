/*
 * Backs a ListView of wishlist products: getView inflates one row per position and fills its
 * image, name and price from the NewProductlistModel at that index. It also wires two click paths.
 * Tapping the delete area opens a ConfirmationDialog whose OK button passes the item's cart id to
 * WishListFragment.DeletetoWishlist. Tapping anywhere else on the row opens
 * NewProductDetailActivty when a connection is available. Because every position has its own view
 * type, a recycled row only comes back for the position it was built for, so position tags set at
 * inflation stay correct; updateResults swaps the backing list and redraws.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.fragments.WishListFragment;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.util.ArrayList;

public class WishListAdapter extends BaseAdapter implements JsonTagConstants,
        APIConstants {
    public Context context;
    public Activity mActivity;
    /**
     * Backing list, held by reference; callers that change it must call notifyDataSetChanged or
     * updateResults before the ListView next lays out.
     */
    ArrayList<NewProductlistModel> wishList;
    /**
     * Holds the most recently opened delete dialog so its button callbacks can dismiss it; opening
     * another dialog overwrites it.
     */
    ConfirmationDialog dialog;

    public WishListAdapter(Activity context, ArrayList<NewProductlistModel> list) {
        this.context = context;
        this.mActivity = context;
        wishList = list;
    }

    /**
     * Returns the row count, but at least 1, because ListView needs a positive type count even
     * when the list is empty; together with getItemViewType this gives each row its own recycle
     * pool.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    /**
     * Each position is its own view type, so a convertView handed to getView was inflated for this
     * same position; for example, row 3 only ever receives the view first built for row 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return wishList.size();
    }

    @Override
    public Object getItem(int position) {
        return wishList.get(position);
    }

    /**
     * Always 0, so ids do not distinguish rows.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the attach flag has no effect, so the inflated row comes back
            // unattached and the layout root's layout params are not applied.
            convertView = inflater.inflate(R.layout.adapter_ordercart, null,
                    true);
            holder.edtQty = (EditText) convertView.findViewById(R.id.edtQty1);
            holder.txtPosition = (TextView) convertView
                    .findViewById(R.id.txtPosition);
            holder.btn_plus = (ImageView) convertView
                    .findViewById(R.id.imgPlus);
            // Position tags are written only at inflation; they stay correct because a row view is
            // reused only for the same position.
            holder.btn_plus.setTag(new Integer(position));
            holder.btn_minus = (ImageView) convertView
                    .findViewById(R.id.imgMinus);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imgIcon);
            holder.txtProductName = (TextView) convertView
                    .findViewById(R.id.txtName);
            holder.txtPrice = (TextView) convertView
                    .findViewById(R.id.txtPrice1);
            holder.realDelete = (RelativeLayout) convertView
                    .findViewById(R.id.realDelete);
            holder.realDelete.setTag(new Integer(position));
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar);
            // Hides the quantity stepper and field, so rows show only the image, name, price and
            // delete area.
            holder.btn_minus.setVisibility(View.GONE);
            holder.btn_plus.setVisibility(View.GONE);
            holder.edtQty.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Image loading errors are swallowed, so a bad path or failed load leaves the row without
        // an image instead of aborting getView.
        try {
            Utils.setImageFromUrl(mActivity,
                    "https://shop.clinic-portal.example/" + wishList.get(position).getmImageUrl(),
                    holder.imageView, holder.progressBar);
            System.out.println("08122015 Url:" + "https://shop.clinic-portal.example/"
                    +wishList.get(position).getmImageUrl());
        } catch (Exception e) {
        }

        holder.txtProductName.setText(wishList.get(position).getmName());
        try {
            // The price is shown as a dollar sign followed by the discounted selling price exactly
            // as the model returns it, with no number formatting.
            holder.txtPrice.setText("$"
                    + wishList.get(position).getmDiscountedSellingPrice());
            // Listeners are reattached on every bind; the item to delete is found from the tag
            // read at click time, not from the captured position.
            holder.realDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {

                        // Reads the position tag set at inflation; any exception here or while
                        // building the dialog is swallowed, so the tap silently does nothing.
                        final int id = Integer
                                .valueOf(arg0.getTag().toString());
                        dialog = new ConfirmationDialog(
                                mActivity,
                                mActivity.getResources().getString(
                                        R.string.delete_msgwish),
                                new ConfirmationDialog.ButtonActions() {
                                    @Override
                                    public void buttoncancelPressed() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void buttonOkPressed() {
                                        // This adapter does not remove the entry from wishList
                                        // itself; the rows change only when updateResults or
                                        // notifyDataSetChanged is called.
                                        WishListFragment.DeletetoWishlist(wishList.get(id).getmCartId());
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    } catch (Exception e) {
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Without a connection, a long toast with the common error message is shown
                    // instead of opening the detail screen.
                    if (Utils.checkInternetConnection(mActivity)) {

                        Intent i = new Intent(mActivity,
                                NewProductDetailActivty.class);
                        System.out
                                .println("25012016: mDishesList.get(position).getId():"
                                        + wishList.get(position).getmItemId());
                        // The detail screen receives the item id under Id, the image path under
                        // Imageurl, and intent_from set to dishes.
                        i.putExtra("Id", wishList.get(position).getmItemId());
                        i.putExtra("Imageurl", wishList.get(position).getmImageUrl());
                        i.putExtra("intent_from", "dishes");
                        mActivity.startActivity(i);
                    } else {
                        Toast.makeText(mActivity,
                                mActivity.getString(R.string.common_error_msg),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Replaces the list reference without copying it and triggers a full rebind of all rows.
     */
    public void updateResults(ArrayList<NewProductlistModel> Data) {
        wishList = Data;
        notifyDataSetChanged();
    }

    /**
     * Caches child views looked up once at inflation and stored in the row's tag, so rebinding a
     * recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView txtProductName, txtPrice, tvnumber, txtQty, txtPosition;
        ImageView imgMin, imgPlus, imageView;
        protected ImageView btn_minus,
                btn_plus;
        RelativeLayout realDelete;
        ProgressBar progressBar;
        EditText edtQty;
    }
}
