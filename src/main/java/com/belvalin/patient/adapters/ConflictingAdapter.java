/*
 * Shows a list of strings in a ListView, one row per entry, with the string as the row's only
 * text. getItem returns the string and getItemId returns its position.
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

public class ConflictingAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<String> valuearray;

    public ConflictingAdapter(Activity activity, ArrayList<String> listItems) {
        mActivity = activity;
        valuearray = listItems;
        mInflater = activity.getLayoutInflater();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView = convertView;

        if (convertView == null) {
            // A recycled row keeps its views, so only the text needs resetting. Passing the parent
            // with false gives the row layout params without attaching it.
            currentView = mInflater.inflate(R.layout.adapter_supporting, parent, false);
        }

        TextView text_name = (TextView) currentView.findViewById(R.id.txtName);
        ImageView cancel_img = (ImageView) currentView.findViewById(R.id.cancel);

        text_name.setText(valuearray.get(position));

        return currentView;
    }





}
