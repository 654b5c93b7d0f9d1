/*
 * Feeds a ListView with the message strings it was given, in list order. It holds the caller's
 * list itself, so later changes to that list show up once the adapter is told the data changed.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.belvalin.patient.R;

/**
 * Lists the message texts of one coverage entry, one plain row per message, with no icon and no
 * arrow since the rows lead nowhere.
 */
public class CoverageMessageAdapter extends BaseAdapter {

    private ArrayList<String> mListItems;
    private LayoutInflater mInflater;

    /**
     * context is used only to get its layout inflater and is not kept.
     */
    public CoverageMessageAdapter(Activity context, ArrayList<String> listItems) {
        mListItems = listItems;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return mListItems.size();
    }

    public Object getItem(int position) {
        return mListItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when there is no view to recycle. Text and visibility are set on
        // each bind, so a reused row keeps no stale content.
        if (view == null) {
            view = mInflater.inflate(R.layout.custom_healthlistview, parent, false);
        }
        TextView txtMessage = (TextView) view.findViewById(R.id.txtTitle);
        ImageView rowIcon = (ImageView) view.findViewById(R.id.imgIcon);
        ImageView rowArrow = (ImageView) view.findViewById(R.id.imgStatus);
        txtMessage.setText(mListItems.get(position));
        // The health-list layout's icon and status arrow are hidden on every bind.
        rowIcon.setVisibility(View.GONE);
        rowArrow.setVisibility(View.GONE);
        return view;
    }
}
