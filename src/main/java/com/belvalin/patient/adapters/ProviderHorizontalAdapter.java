/*
 * Shows a list of strings as rows, each with a title and a delete area. Every getView call
 * inflates a fresh row and ignores convertView, and all positions share one view type. The list
 * passed in is read by position on each bind.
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

public class ProviderHorizontalAdapter extends BaseAdapter implements JsonTagConstants {

    /**
     * context and mActivity both hold the activity passed to the constructor.
     */
    public Context context;
    public Activity mActivity;
    ArrayList<String> cartList;
    ConfirmationDialog dialog;


    public ProviderHorizontalAdapter(Activity mContext, ArrayList<String> cartAlarmList) {

        context = mContext;
        mActivity = mContext;
        cartList = cartAlarmList;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Every position shares a single view type. The returned type therefore stays within the range
     * getViewTypeCount reports.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int i) {
        return cartList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {

        LayoutInflater inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The root is null, so the attach flag has no effect and the layout params of the XML root
        // are dropped; the recycled convertView argument is replaced and never reused.
        convertView = inflater.inflate(R.layout.shopserach_layout, null, true);
        TextView laySubTitle = (TextView) convertView.findViewById(R.id.layTitle);
        laySubTitle.setText(cartList.get(position));
        RelativeLayout relDelete = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        return convertView;
    }


}
