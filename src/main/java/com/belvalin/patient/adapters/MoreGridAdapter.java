/*
 * Supplies grid cells for a menu of labelled entries. The count and the items come from the label
 * array, while the icons, descriptions and status list are stored beside it. getView inflates
 * custom_home_listcell when no view is supplied and returns that view as inflated.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvalin.patient.R;

import java.util.ArrayList;

public class MoreGridAdapter extends BaseAdapter {

    private Activity mContext;
    private String[] mGridLabels;
    private int[] mGridIcons;
    private String[] mGridDec;
    private LayoutInflater mInflater;
    private ArrayList<String> status;

    public MoreGridAdapter(Activity c, String[] s, int[] i, ArrayList<String> arrayList, String[] strings) {
        this.mContext = c;
        this.mGridLabels = s;
        this.mGridIcons = i;
        this.mGridDec = strings;
        this.status = arrayList;
        mInflater = mContext.getLayoutInflater();
    }

    public int getCount() {
        return mGridLabels.length;
    }

    public Object getItem(int pos) {
        return mGridLabels[pos];
    }

    public long getItemId(int pos) {
        return pos;
    }


    /**
     * With one view type per position, the list hands getView a recycled view only from that same
     * position, so a cell is never reused for a different entry.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {


            view = mInflater.inflate(R.layout.custom_home_listcell, null);
        }


        return view;

    }
}
