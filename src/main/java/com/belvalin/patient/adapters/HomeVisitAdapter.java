/*
 * Lists home visit records showing doctor name, purpose and a reformatted date. Tapping a row
 * opens ViewHomeVisitActivity with the whole record in the extras under "doctorslist".
 * gmodifyDateLayout turns a timestamp into a short month form. getView falls back to the raw text
 * when parsing throws.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.homevisit.ViewHomeVisitActivity;
import com.belvalin.patient.models.HomeVisitModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeVisitAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<HomeVisitModel> mListItems;
    private Activity mActivity;

    public HomeVisitAdapter(Activity activity, ArrayList<HomeVisitModel> results) {
        mActivity = activity;
        mListItems = results;
        mInflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return mListItems.size();
    }

    public Object getItem(int i) {
        return mListItems.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewgroup) {
        if (view == null)
            view = mInflater.inflate(R.layout.custom_homevisit, viewgroup, false);
        TextView txtPurpose = (TextView) view.findViewById(R.id.txtPurpose);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtDocName = (TextView) view.findViewById(R.id.txtDocName);

        txtDocName.setText(mListItems.get(position).getmDocName());
        txtPurpose.setText(mListItems.get(position).getmPurpose());
        // If parsing fails, the date view shows the row's date text as it was received.
        try {
            txtDate.setText(gmodifyDateLayout(mListItems.get(position).getmDate()));

        } catch (ParseException e) {
            e.printStackTrace();
            txtDate.setText(mListItems.get(position).getmDate());
        }

        // Replaced on every bind, so a recycled view opens the record for its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The cast needs HomeVisitModel to be Serializable; otherwise it throws
                // ClassCastException on tap.
                args.putSerializable("doctorslist", (Serializable) mListItems.get(position));
                Intent inte = new Intent(mActivity, ViewHomeVisitActivity.class);
                inte.putExtras(args);
                mActivity.startActivity(inte);
            }
        });
        return view;
    }

    /**
     * Converts the pattern yyyy-MM-dd'T'HH:mm:ss to an abbreviated month, day, comma and year,
     * with no space after the comma, and drops the time. Both formats use the default locale and
     * time zone. Text after the seconds is ignored, while input that does not match from its start
     * throws ParseException.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy");

        return format.format(parsed);
    }
}
