/*
 * Lists file names as text rows from a list of strings, reusing recycled rows. An entry exactly
 * equal to "No File" is a placeholder: it shows the localized R.string.no_file text and hides the
 * arrow icon. Any other entry shows its own name with the arrow visible. Both branches set
 * visibility explicitly, so a recycled row never keeps the other state.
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

import java.util.ArrayList;

public class PDFlistAdapter extends BaseAdapter {

    private ArrayList<String> mListItems;

    private Activity mActivity;
    private LayoutInflater mInflater;

    public PDFlistAdapter(Activity activity, ArrayList<String> listItems) {
        this.mActivity = activity;
        this.mListItems = listItems;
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
        // The position serves as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_pdf, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtName);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgArrow);

        // The comparison is exact and case-sensitive; "no file" would be shown as an ordinary name
        // with its arrow.
        if (mListItems.get(position).equals("No File")) {
            txtTitle.setText(R.string.no_file);
            imgIcon.setVisibility(View.GONE);
        } else {
            txtTitle.setText(this.mListItems.get(position));
            imgIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
