/*
 * Shows a list of plain strings as tag rows in a ListView, one TextView per entry, inflating a row
 * only when no recycled view is supplied and setting its text on every call.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;

import java.util.ArrayList;

public class DoctortagAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> tagList;

    public DoctortagAdapter(Activity context, ArrayList<String> tags) {
        mContext = context;
        tagList = tags;
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * The count follows the list given to the constructor, which is stored by reference, so
     * changes to that list appear after notifyDataSetChanged.
     */
    public int getCount() {
        return tagList.size();
    }

    public Object getItem(int position) {
        return tagList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Recycled rows need no reset, because the only bound field, the tag text, is overwritten on
     * each call.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.activity_doctortags, parent, false);
        }

        TextView txttag = rowView.findViewById(R.id.txttag);
        txttag.setText(tagList.get(position));
        return rowView;
    }

    public class ViewHolder {
        TextView txtTitle;
    }
}
