/*
 * Shows string labels in adapter_videolist rows and highlights the one row whose index equals the
 * pos given to the constructor. The selected row gets white text on selectedhorizontalist, and
 * every other row gets appcolor text on horizontalist.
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

public class  MyAdapter extends BaseAdapter {
    private Activity mContext;
    ArrayList<String> arrayList;
    private LayoutInflater mInflater;
    ArrayList<String> setvalues;
    int pos;

    public MyAdapter(Activity c, ArrayList<String> arrayList, int pos) {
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

    /**
     * The parameter pos shadows the field, which is why the selection check reads this.pos.
     */
    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {

            view = mInflater.inflate(R.layout.adapter_videolist, null);
        }
        TextView txtLabel = (TextView) view.findViewById(R.id.txtLabel);
        RelativeLayout relay = (RelativeLayout) view.findViewById(R.id.lay);

        txtLabel.setText(arrayList.get(pos));

        // For example, built with pos 1 over three labels, row 1 is highlighted and rows 0 and 2
        // are not. Both branches set the color and background, because recycled rows may carry the
        // other style.
        if(this.pos==pos)
        {
            txtLabel.setTextColor(mContext.getResources().getColor(R.color.white));
            relay.setBackgroundResource(R.drawable.selectedhorizontalist);
        }
        else
        {
            txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            relay.setBackgroundResource(R.drawable.horizontalist);
        }

        return view;
    }
}
