/*
 * Shows one row per PrescriptionModel, with the medicine name as the title and, under it, the
 * R.string.prescribed label followed by the illness. Rows are recycled through convertView, and
 * both text views are written on every call, so a reused row never shows an earlier prescription.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.PrescriptionModel;

import java.util.ArrayList;

public class PrescriptionAdapter extends BaseAdapter {

    private ArrayList<PrescriptionModel> mListItems;
    private Integer[] mListIcons;

    private Activity mActivity;
    private LayoutInflater mInflater;

    public PrescriptionAdapter(Activity activity, ArrayList<PrescriptionModel> listItems) {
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
            convertView = mInflater.inflate(R.layout.adapter_investigations, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);

        txtTitle.setText(mListItems.get(position).getMedicineName());
        // An empty illness clears the second line. For example, an illness of "Fever" shows the
        // prescribed label, one space, then "Fever".
        if(mListItems.get(position).getIllness().equals("")) {
            txtDate.setText("");
        }else{
            txtDate.setText(mActivity.getString(R.string.prescribed) + " "+mListItems.get(position).getIllness());
        }

        return convertView;
    }
}
