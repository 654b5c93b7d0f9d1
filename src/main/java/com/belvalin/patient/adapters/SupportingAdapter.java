/*
 * Shows a list of plain strings, one per row, in the supporting layout. Each row's text comes
 * straight from valuearray at that position. Rows have no click listener. The row count follows
 * the list size, so changes to the passed list show after notifyDataSetChanged.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;

import java.util.ArrayList;

public class SupportingAdapter extends BaseAdapter {

    private Activity mActivity;

    private ArrayList<String> valuearray;

    private LayoutInflater mInflater;

    public SupportingAdapter(Activity activity, ArrayList<String> valuearray) {
        this.mActivity = activity;
        this.valuearray = valuearray;
        this.mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return valuearray.size();
    }

    @Override
    public Object getItem(int position) {
        return valuearray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused safely here because the text is overwritten on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_supporting, parent, false);
        }

        TextView valueTV = (TextView) convertView.findViewById(R.id.txtName);
        ImageView cancel_btnIV = (ImageView) convertView.findViewById(R.id.cancel);

        valueTV.setText(valuearray.get(position));

        return convertView;
    }

}
