/*
 * Shows string labels in adapter_videolisthorizontal rows, one per list element, each in appcolor
 * text. The list is kept by reference, so getCount and getItem follow its current size and
 * contents.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;

import java.util.ArrayList;

public class  MyAddAdapter extends BaseAdapter {
    private Activity mContext;
    ArrayList<String> arrayList;
    private LayoutInflater mInflater;
    ArrayList<String> setvalues;
    int pos;

    public MyAddAdapter(Activity c, ArrayList<String> arrayList, int pos) {
        this.mContext = c;
        this.arrayList = arrayList;
        this.pos = pos;
        mInflater = mContext.getLayoutInflater();
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int pos) {
        return arrayList.get(pos);
    }
    public long getItemId(int pos) {
        return pos;

    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {

            // The row is inflated with no parent, so the layout_ attributes on the row's root are
            // not applied from a parent.
            view = mInflater.inflate(R.layout.adapter_videolisthorizontal, null);
        }
        TextView txtLabel = (TextView) view.findViewById(R.id.txtLabel);
        RelativeLayout relay = (RelativeLayout) view.findViewById(R.id.lay);

        txtLabel.setText(arrayList.get(pos));
        // The color is set on each bind, so a recycled row always shows appcolor text.
        txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));


        return view;
    }
}
