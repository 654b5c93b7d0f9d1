/*
 * Binds a list of product models to grid cells that show a name, a creator, a struck-through
 * selling price, a discounted price, a discount badge and a remote image. Tapping a cell opens a
 * product detail screen. getCount and getItem read straight from the list passed to the
 * constructor. getView reuses a recycled cell when it gets one, but it looks up the cell's child
 * views again on every call. The click listener captures the position and reads the list only when
 * the tap happens.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.util.ArrayList;

public class ProductSubAdapter extends BaseAdapter implements JsonTagConstants, APIConstants {

    /**
     * Kept as an Activity because it is used both to inflate cells and to start the detail screen.
     */
    Activity mContext;

    ArrayList<NewProductlistModel> mProductList;

    LayoutInflater mInflater;
    String crrencyName;

    private int type;

    public ProductSubAdapter(Activity activity, ArrayList<NewProductlistModel> productList) {
        mContext = activity;
        mProductList = productList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int i) {
        return mProductList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_shophome_gridcell, parent, false);
        }

        // A new holder is built on each call rather than stored as the view's tag, so the
        // findViewById lookups below run on every bind.
        final ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
        holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
        holder.txtProductPrice = (TextView) convertView.findViewById(R.id.txtProductPrice);
        holder.progessBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        holder.edtInstitutions = (EditText) convertView.findViewById(R.id.edtInstitutions);
        holder.txtDisount = (TextView) convertView.findViewById(R.id.txtDisount);
        holder.relDiscount = (RelativeLayout) convertView.findViewById(R.id.imgDiscountIcon);
        holder.txtDisprice = (TextView) convertView.findViewById(R.id.txtDisPrice);
        holder.txtOffer = (TextView) convertView.findViewById(R.id.txtOffer);

        try {

            holder.txtProductName.setText(mProductList.get(position).getmName());
            // Removes the literal text "null" wherever it appears, so a missing creator shows as
            // blank; a null getter result throws and jumps to the catch.
            holder.edtInstitutions.setText(mProductList.get(position).getmCreatedBy().replace("null", ""));

            holder.txtDisprice.setText("$" + mProductList.get(position).getmSellingPrice());
            // ORs in the strike-through flag and keeps the existing paint flags; on a recycled
            // cell the flag is already set and stays set.
            holder.txtDisprice.setPaintFlags(holder.txtDisprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Only the exact text "0.0" counts as no discount, so "0" or "0.00" would still show
            // the badge.
            if (mProductList.get(position).getmDiscountPercent().equals("0.0")) {
                holder.relDiscount.setVisibility(View.GONE);
                holder.txtOffer.setVisibility(View.GONE);
            } else {
                // Strips ".0" for display, so "15.0" shows as "15 %", while "12.5" is left
                // unchanged.
                holder.txtDisount.setText(mProductList.get(position).getmDiscountPercent().replace(".0", "") + " %");
                holder.relDiscount.setVisibility(View.VISIBLE);
                holder.txtOffer.setVisibility(View.VISIBLE);
                holder.txtOffer.setText(mProductList.get(position).getmDiscountPercent().replace(".0", "") + " % Off");

            }

            // A trailing space follows the price, and any "null" text inside the value is removed.
            holder.txtProductPrice.setText("$" + mProductList.get(position).getmDiscountedSellingPrice().replace("null", "") + " ");


        } catch (Exception e) {
            // Any exception in the block above keeps the fields already set and blanks only the
            // price.
            holder.txtProductPrice.setText("");

        }


        try {
            // Spaces in the image path are encoded as %20 before the path is appended to the fixed
            // base address; failures such as a null path are swallowed.
            Utils.setImageFromUrl(mContext, "https://webapp.clinic.example/" + mProductList.get(position).getmImageUrl().replace(" ", "%20"), holder.imageView, holder.progessBar);
        } catch (Exception ignored) {

        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when Utils reports a connection; otherwise a long
                // toast shows the internet validation string.
                if (Utils.checkInternetConnection(mContext)) {
                    Intent intent = new Intent(mContext, NewProductDetailActivty.class);
                    // Passes the item id, the raw unencoded image path and a fixed source tag.
                    intent.putExtra("Id", mProductList.get(position).getmItemId());
                    intent.putExtra("Imageurl", mProductList.get(position).getmImageUrl());
                    intent.putExtra("intent_from", "dishes");
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, R.string.internet_validation, Toast.LENGTH_LONG).show();
                }
            }
        });


        return convertView;
    }


    /**
     * Plain holder for one cell's child views, used only inside a single getView call.
     */
    public class ViewHolder {

        ImageView imageView;
        TextView txtProductName;
        TextView txtProductPrice;
        EditText edtInstitutions;
        ProgressBar progessBar;
        TextView txtDisount;
        RelativeLayout relDiscount;
        TextView txtDisprice;
        TextView txtOffer;


    }
}
