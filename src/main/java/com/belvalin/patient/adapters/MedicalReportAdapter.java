/*
 * Lists medical test reports, each row showing the test name and a reformatted date beside a fixed
 * health_conditions icon. getView formats the date through gmodifyDateLayout and falls back to the
 * raw text when parsing fails. It then attaches a click listener that packs the row's
 * MedicalReportModel into a Bundle under "model" and opens TestReportDetailActivity. The caller's
 * list is kept by reference, so the count, the item lookup and the click handler all read its
 * current contents.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.testreport.TestReportDetailActivity;
import com.belvalin.patient.models.MedicalReportModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MedicalReportAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<MedicalReportModel> mListItems;
    private LayoutInflater mInflater;

    public MedicalReportAdapter(Activity activity,ArrayList<MedicalReportModel> listItems) {
        this.mActivity = activity;
        this.mListItems = listItems;
        mInflater = mActivity.getLayoutInflater();
    }

    public int getCount() {
        return mListItems.size();
    }

    public Object getItem(int pos) {
        return mListItems.get(pos);
    }

    public long getItemId(final int pos) {
        return pos;

    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {

            view = mInflater.inflate(R.layout.custom_lv_medicalreports, parent,
                    false);
        }
        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        Button feedTyp = (Button) view.findViewById(R.id.feed_type);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        // The feed type button and the icon are set on every bind, so recycled rows look the same
        // as fresh ones.
        feedTyp.setVisibility(View.GONE);
        imgIcon.setBackgroundResource(R.drawable.health_conditions);


        title.setText(mListItems.get(pos).getmTestName());

        // If the date does not parse, the exception is printed and the raw date text is shown.
        try {
            txtDate.setText(gmodifyDateLayout(mListItems.get(pos).getmDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            txtDate.setText(mListItems.get(pos).getmDate());
        }

        // Each bind replaces the row's previous listener. The listener captures this call's pos,
        // so a recycled row opens the report it shows now, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle =new Bundle();
                // The cast throws ClassCastException at click time if the model does not implement
                // Serializable.
                bundle.putSerializable("model",(Serializable) mListItems.get(pos));
                Intent  intent = new Intent(mActivity,TestReportDetailActivity.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });

        return view;

    }

    public String gmodifyDateLayout(String inputDate) throws ParseException {

        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        date = sdf.parse(inputDate);
        // The time of day is dropped. The month appears as the default locale's short name,
        // followed by the two-digit day, a comma with no space, and the four-digit year.
        SimpleDateFormat sdfnewformat = new SimpleDateFormat("MMM dd,yyyy");
        return sdfnewformat.format(date);
    }

}
