/*
 * Fills a home-style list from parallel arrays of labels, icon resource ids and descriptions,
 * where index i of each array describes row i. Each row shows the label, icon and subtitle. Its
 * arrow image is mirrored when the stored language is Arabic.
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
import com.belvalin.patient.manager.PrefernceManager;

public class VirtualAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * The label array sets the row count, so mGridIcons and mGridDec must be at least this long,
     * or getView throws ArrayIndexOutOfBoundsException.
     */
    private String[] mGridLabels;

    private int[] mGridIcons;
    private String[] mGridDec;

    /**
     * This is overwritten on every getView call, so it only refers to the arrow of the row bound
     * most recently.
     */
    private ImageView imgarrow;

    public VirtualAdapter(Activity context, String[] gridLables, int[] gridIcons, String[] gridDec) {

        mContext = context;
        this.mGridLabels = gridLables;
        this.mGridIcons = gridIcons;
        this.mGridDec = gridDec;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mGridLabels.length;
    }

    @Override
    public Object getItem(int i) {
        return mGridLabels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each position is its own view type. A convertView is therefore only reused for the same
     * position, and each row never receives another row's layout.
     */
    public int getViewTypeCount() {

        return getCount();
    }

    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root discards the layout params of the row's root element.
            convertView = mInflater.inflate(R.layout.custom_home_listcell, null);
        }

        TextView label = (TextView) convertView.findViewById(R.id.txtLabel);
        TextView listsubtitle = (TextView) convertView.findViewById(R.id.listSubTitle);

        label.setText(mGridLabels[position]);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(mGridIcons[position]);

        imgarrow = (ImageView) convertView.findViewById(R.id.imgarrow);

        listsubtitle.setText(mGridDec[position]);

        // Mirror the arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mContext).equals("ar")) {
            // Scaling the X axis by -1 mirrors the arrow. The else branch sets both back
            // to +1 because recycled rows keep their scale.
            imgarrow.setScaleX(-1);
            imgarrow.setScaleY(1);

        } else {
            // The mirrored branch leaves the Y scale at 1, so resetting both axes restores the
            // arrow to its normal orientation.
            imgarrow.setScaleX(+1);
            imgarrow.setScaleY(+1);
        }

        return convertView;
    }
}
