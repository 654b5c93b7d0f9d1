/*
 * Lists pharmacist questions in a ListView, one row per FeedbackModel, with its title and its
 * creation date reformatted to a short month-name form. On every bind the row's type button is
 * hidden and the same fixed icon is set. Tapping a row passes that model under "model" to
 * ViewAskPharmacistActivity.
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
import com.belvalin.patient.activities.askpharmacist.ViewAskPharmacistActivity;
import com.belvalin.patient.models.FeedbackModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AskPharmacistAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<FeedbackModel> mListItems;

    public AskPharmacistAdapter(Activity activity, ArrayList<FeedbackModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
        mInflater = activity.getLayoutInflater();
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
        // convertView is reused when it is non-null, so every view set below must be set again on
        // each call, as the catch does for the date.
        View currentView = convertView;

        if (convertView == null) {
            currentView = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }

        TextView txtTitle = (TextView) currentView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) currentView.findViewById(R.id.txtDate);
        ImageView imgIcon = (ImageView) currentView.findViewById(R.id.imgIcon);
        Button btntype = currentView.findViewById(R.id.feed_type);
        btntype.setVisibility(View.GONE);
        imgIcon.setBackgroundResource(R.drawable.health_conditions);

        txtTitle.setText(mListItems.get(position).getmTitle());


        try {
            // If the creation time cannot be parsed, the date text is cleared on the reused row.
            txtDate.setText(gmodifyDateLayout(mListItems.get(position).getmCreateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            txtDate.setText("");
        }

        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                // FeedbackModel must implement Serializable, or this cast throws
                // ClassCastException when the row is tapped.
                b.putSerializable("model", (Serializable) mListItems.get(position));

                Intent intent = new Intent(mActivity, ViewAskPharmacistActivity.class);
                intent.putExtras(b);
                mActivity.startActivity(intent);
            }
        });

        return currentView;
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss string in the default time zone and returns the abbreviated
     * month name, a two-digit day, a comma and a four-digit year, with no space after the comma.
     * The month name follows the default locale. Throws ParseException if the start of the text
     * does not match the input pattern.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        Date date = formatter.parse(inputDate);


        return (new SimpleDateFormat("MMM dd,yyyy").format(date));

    }
}
