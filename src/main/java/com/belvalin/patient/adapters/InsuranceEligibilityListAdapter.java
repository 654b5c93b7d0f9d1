/*
 * Turns a String array into plain text rows, one row per element, using custom_healthlistview with
 * the icon hidden. getCount, getItem and getItemId all index that same array, so a row's id is its
 * position. getView reuses a recycled row when the list offers one and inflates a new row
 * otherwise. gmodifyDateLayout stands apart from the row binding and turns a timestamp string into
 * day/month/year text.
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
import com.belvalin.patient.models.InsuranceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InsuranceEligibilityListAdapter extends BaseAdapter {

    private Activity mContext;
    private String[] mListItems;
    private LayoutInflater mInflater;
    Integer[] mListIcons;
    ArrayList<InsuranceModel> insModelArrayList;

    public InsuranceEligibilityListAdapter(Activity c, String[] s ) {
        this.mContext = c;
        this.mListItems = s;
        mInflater = mContext.getLayoutInflater();
    }

    public int getCount() {
        return mListItems.length;
    }

    public Object getItem(int pos) {
        return mListItems[pos];
    }

    public long getItemId(int pos) {
        return pos;

    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {

            view = mInflater.inflate(R.layout.custom_healthlistview, parent,
                    false);
        }

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        ImageView rowIcon = (ImageView) view.findViewById(R.id.imgIcon);
        txtTitle.setText(mListItems[pos]);

        // The icon is hidden on every bind, so rows show only their title, recycled ones included.
        rowIcon.setVisibility(View.GONE);

        return view;

    }
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The parse uses the default time zone and locale, and so does the output format, so the
        // calendar day is kept. Text whose start does not match year-month-dayThour:minute:second
        // throws ParseException to the caller. Only the day, month and four-digit year survive,
        // and the time of day is dropped.
        date = sdf.parse(inputDate);
        SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd/MM/yyyy");
        return sdfnewformat.format(date);
    }
}
