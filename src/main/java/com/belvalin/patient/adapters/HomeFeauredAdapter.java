/*
 * Lists strings as cells, each string becoming a label, and styles every row the same way with
 * white text on a fixed background drawable. getView inflates a cell only when it is not given a
 * recycled one.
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

public class HomeFeauredAdapter extends BaseAdapter {

    ArrayList<String> arrayList;
    int pos;
    ArrayList<String> setvalues;
    private LayoutInflater mInflater;
    private Activity mContext;

    public HomeFeauredAdapter(Activity context, ArrayList<String> results, int position) {
        mContext = context;
        arrayList = results;
        // Stored from the constructor; getView does not read it.
        pos = position;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int i) {
        return arrayList.get(i);
    }

    public long getItemId(int i) {
        // The item id is simply the index.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = mInflater.inflate(R.layout.adapter_videolist, null);
        TextView title = (TextView) view.findViewById(R.id.txtLabel);

        RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.lay);
        title.setText(arrayList.get(i));

        {
            title.setTextColor(mContext.getResources().getColor(R.color.white));
            lay.setBackgroundResource(R.drawable.button_transe);

        }


        return view;
    }
}
