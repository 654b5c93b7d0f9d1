/*
 * Lists SurgeryModel entries in the medical-reports row layout. Each row shows the surgery name as
 * the title, a fixed surgery icon, and the surgery date reformatted for display. Tapping a row
 * sends that model to SurgeryDetailActivity as a Serializable extra under "model".
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.surgery.SurgeryDetailActivity;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SurgeryModel;

import java.util.ArrayList;

public class SurgeryListAdapter extends BaseAdapter {

    private Activity mActivity;

    private ArrayList<SurgeryModel> mListItems;

    private LayoutInflater mInflater;

    public SurgeryListAdapter(Activity activity, ArrayList<SurgeryModel> listItems) {
        this.mActivity = activity;
        this.mListItems = listItems;
        this.mInflater = activity.getLayoutInflater();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);

        imgIcon.setBackgroundResource(R.drawable.surgery);

        // Prints the name to standard output on every bind, including binds of recycled rows.
        System.out.println("Surgery Name:" + mListItems.get(position).getmName());

        txtTitle.setText(mListItems.get(position).getmName());
        // Converts the date from the yyyy-MM-dd'T'HH:mm:ss pattern to the MMM dd,yyyy pattern, so
        // a date in March shows as "Mar", then a two-digit day, a comma and the year.
        txtDate.setText(Utils.dateFormatConversion(mListItems.get(position).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd,yyyy"));

        // Each bind replaces the listener, so a recycled row always opens the item at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("model", mListItems.get(position));
                Intent intent = new Intent(mActivity, SurgeryDetailActivity.class);
                intent.putExtras(args);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }
}
