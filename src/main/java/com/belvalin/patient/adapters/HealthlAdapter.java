/*
 * Shows a fixed array of labels as list cells, each with an arrow icon tinted in the app colour.
 * The arrow is mirrored when the language setting is "ar". Each position is its own view type, so
 * getView only reuses a view that last showed the same label.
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

public class HealthlAdapter extends BaseAdapter {
    int AppMainColor;
    private LayoutInflater mInflater;
    private ImageView imgarrow;
    private String[] mGridLabels;
    private Activity mContext;

    public HealthlAdapter(Activity context, String[] results) {
        mContext = context;
        mGridLabels = results;
        mInflater = context.getLayoutInflater();
        // Parsed once here, so a colour change in preferences only shows in a newly built adapter.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mContext));
    }

    public int getCount() {
        return mGridLabels.length;
    }

    public Object getItem(int i) {
        return mGridLabels[i];
    }

    /**
     * Pairs with getItemViewType returning the index, giving one view type per label.
     */
    public int getViewTypeCount() {
        return getCount();
    }

    public long getItemId(int i) {
        return i;
    }

    public int getItemViewType(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // Inflated without a parent; the cell is reused as given when not null.
        if (view == null)
            view = mInflater.inflate(R.layout.custom_simple_listcell, null);
        ((TextView) view.findViewById(R.id.txtLabel)).setText(mGridLabels[i]);

        imgarrow = (ImageView) view.findViewById(R.id.imgarrow);
        // The tint is reapplied on every bind, along with the label text.
        imgarrow.setColorFilter(AppMainColor);

        // Both scales are set on every bind because a reused view keeps its earlier mirroring. For
        // "ar" the arrow is flipped horizontally only.
        if (PrefernceManager.getLanguage(mContext).equals("ar")) {
            imgarrow.setScaleX(-1);
            imgarrow.setScaleY(1);
        } else {
            imgarrow.setScaleX(1);
            imgarrow.setScaleY(1);
        }

        ImageView img = (ImageView) view.findViewById(R.id.imgbadge);
        return view;
    }
}
