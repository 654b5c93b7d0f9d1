/*
 * Lists VaccinationModel entries in rows inflated from custom_lv_medicalreports. Each row shows a
 * fixed vaccination icon, the getmFor text and a reformatted date. Tapping a row sends the model
 * in a Bundle under "model" to VaccinationDetailActivty. Date text passes through
 * gmodifyDateLayout, which falls back to the raw string when parsing fails.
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
import com.belvalin.patient.activities.vaccination.VaccinationDetailActivty;
import com.belvalin.patient.models.VaccinationModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VaccinationListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;

    private ArrayList<VaccinationModel> mListItems;
    private Integer[] mListIcons;

    public VaccinationListAdapter(Activity activity, ArrayList<VaccinationModel> mListItems) {
        mActivity = activity;
        this.mListItems = mListItems;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position itself, so ids are only unique while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        // Every row shows the same drawable, whatever the entry is.
        imgIcon.setBackgroundResource(R.drawable.vaccinations);
        System.out.println("Vaccination Name:" + mListItems.get(position).getmName());
        // The title comes from getmFor, while getmName is only written to standard output.
        txtTitle.setText(mListItems.get(position).getmFor());

        // If the date does not parse, txtDate shows the raw date text so a recycled row does not
        // keep the text it was last given.
        try {
            txtDate.setText(gmodifyDateLayout(mListItems.get(position).getmDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            txtDate.setText(mListItems.get(position).getmDate());
        }

        // The listener is replaced on every bind, so a recycled row opens the model at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The model is passed as Serializable, so the detail screen receives a
                // deserialized copy rather than this list's instance.
                b.putSerializable("model", (Serializable) mListItems.get(position));
                Intent i = new Intent(mActivity, VaccinationDetailActivty.class);
                i.putExtras(b);
                mActivity.startActivity(i);
            }
        });

        return convertView;
    }
    /**
     * Reads a timestamp shaped like yyyy-MM-dd'T'HH:mm:ss and returns a month abbreviation, the
     * day, a comma and the year with no space after the comma, and drops the time. parse() reads
     * from the start of the string and ignores trailing text, such as fractional seconds. Text
     * that does not match the pattern throws ParseException. Both formatters use the default
     * locale and time zone and are created on every call.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df_output = new SimpleDateFormat("MMM dd,yyyy");
        date = df_input.parse(inputDate);
        return df_output.format(date);
    }
}
