/*
 * BaseAdapter for a dialog list of strings that marks one chosen position with an arrow icon and
 * price-tag text colour. Each position has its own view type, so the list only hands getView a
 * recycled row built for that same position. That keeps the highlight from leaking into other
 * rows, even though only the chosen row's icon and colour are set.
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

import java.util.ArrayList;

public class SpinnerDialogAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> mListItems;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row, fixed at construction; a value outside the list highlights
     * none.
     */
    private int pos;

    public SpinnerDialogAdapter(Activity act, ArrayList<String> listItems, int pos) {
        mActivity = act;
        mListItems = listItems;
        this.pos=pos;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_dialogadapter,
                    parent, false);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtName);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        txtTitle.setText(mListItems.get(position));

        // For "ar" the icon is flipped horizontally. Both branches set the scale explicitly, so
        // the icon never keeps an earlier flip.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgIcon.setScaleX(-1);
            imgIcon.setScaleY(1);
        }else
        {
            imgIcon.setScaleX(1);
            imgIcon.setScaleY(1);
        }

        // Only the chosen row changes icon and colour; other rows keep the layout defaults.
        if(pos==position){
            imgIcon.setImageResource(R.drawable.rightarrow_icon);
            txtTitle.setTextColor(mActivity.getResources().getColor(R.color.pricetag));
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // At least one view type is reported even when the list is empty; with 5 items there are 5
        // types, one per position 0 to 4.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
