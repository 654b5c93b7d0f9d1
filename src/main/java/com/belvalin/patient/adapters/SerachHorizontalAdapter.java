/*
 * BaseAdapter that shows each string of the given list as a row with a title and a remove area.
 * getCount, getItem and getView all read the list reference passed to the constructor. Every
 * getView call inflates a fresh row and ignores the recycled view, so no row ever carries text or
 * listeners over from another position.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ConfirmationDialog;
import com.belvalin.patient.constants.JsonTagConstants;

import java.util.ArrayList;

public class SerachHorizontalAdapter extends BaseAdapter implements JsonTagConstants {
    /**
     * context and mActivity hold the same Activity; context is only used to reach the inflater
     * service.
     */
    public Context context;
    public Activity mActivity;
    ArrayList<String> cartList;
    ConfirmationDialog dialog;
    public SerachHorizontalAdapter(Activity activity, ArrayList<String> cartList) {
        super();
        this.context = activity;
        this.mActivity = activity;
        this.cartList = cartList;
    }
    /**
     * All positions share one view type; getView inflates a new row on every call, so no row
     * built for one position is shown for another.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the attach flag has no effect and the inflated layout root is returned,
        // so the XML root's layout params are not applied here.
        v = li.inflate(R.layout.shopserach_layout, null, true);

        TextView title=(TextView)v.findViewById(R.id.layTitle);
        title.setText(cartList.get(position));

        RelativeLayout relativeRemove=(RelativeLayout)v.findViewById(R.id.imgDelete);
        relativeRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return v;
    }



}
