/*
 * Feeds a ListView with one row per label, pairing each label with the icon at the same index and
 * tinting both the icon and the trailing arrow with the app colour from preferences. The colour is
 * parsed once at construction, so a later change to it shows only in a new adapter. The language
 * preference, by contrast, is read on every row to decide whether the arrow is mirrored.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

public class AccountAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;

    private String[] mGridLabels;
    /**
     * Parallel to mGridLabels: index i here gives the icon for label i, so this array must be at
     * least as long as the labels or getView throws.
     */
    private int[] menuIcons;

    private ImageView imgarrow;

    int AppMainColor;

    public AccountAdapter(Activity context, String[] labels,int[] icons) {
        mContext = context;
        mGridLabels = labels;
        menuIcons = icons;
        mInflater = context.getLayoutInflater();

        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour
        // form it accepts.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(context));
    }

    @Override
    public int getCount() {
        return mGridLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return mGridLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so the list recycles a row only into the position it
        // was built for.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.custom_simple_listcell, null);
        }

        TextView txtLabel = (TextView) rowView.findViewById(R.id.txtLabel);
        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        imgarrow = (ImageView) rowView.findViewById(R.id.imgarrow);

        // Mirror the arrow for right-to-left layout
        if(PrefernceManager.getLanguage(mContext).equals("ar")){
            imgarrow.setScaleX(-1);
            imgarrow.setScaleY(1);
        }else {
            imgarrow.setScaleX(1);
            imgarrow.setScaleY(1);
        }



        imgIcon.setVisibility(View.VISIBLE);

        txtLabel.setText(mGridLabels[position]);
        imgIcon.setImageResource(menuIcons[position]);

        imgIcon.setColorFilter(AppMainColor);
        imgarrow.setColorFilter(AppMainColor);

        return rowView;
    }
}
