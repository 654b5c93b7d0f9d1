/*
 * Lists insurance benefit entries, each held as a JSON string, showing its entity identifier code,
 * entity type and organization name. getView parses the string with org.json on every bind. It
 * clears the three fields first, so a recycled row never shows another entry's values. A helper
 * reformats timestamps from year-month-day with time to day/month/year.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class InsuranceBenifitAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;
    ArrayList<String> list;
    String hederName;
    private LayoutInflater mInflater;

    public InsuranceBenifitAdapter(Activity context, ArrayList<String> arrayList, String hederText) {
        mContext = context;
        list = arrayList;
        hederName =hederText;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_insurancebenifits, parent, false);
        }

        JSONObject jsonObj = null;
        TextView edtentity_identifier_code= (TextView)view.findViewById(R.id.edtentity_identifier_code);
        TextView edtentity_type= (TextView)view.findViewById(R.id.edtentity_type);
        TextView edtName= (TextView)view.findViewById(R.id.edtName);

        // Invalid JSON or a missing key makes getString throw, and the exception is discarded.
        // Fields set before the failure keep their new text, while the rest stay empty.
        edtentity_identifier_code.setText("");
        edtentity_type.setText("");
        edtName.setText("");
        try {
            // Each bind parses the entry anew; no parsed object is kept between binds.
            jsonObj=new JSONObject(list.get(position));
            edtentity_identifier_code.setText(jsonObj.getString("entity_identifier_code"));
            edtentity_type.setText(jsonObj.getString("entity_type"));
            edtName.setText(jsonObj.getString("organization_name"));



        } catch (Exception e) {

        }


        return view;
    }

    /**
     * The input must start with the yyyy-MM-dd'T'HH:mm:ss pattern, or a ParseException goes to the
     * caller. parse reads from the start, so trailing text such as a zone suffix is ignored. The
     * time is dropped in the output. Both formats use the default time zone, so the day is not
     * shifted.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        date = sdf.parse(inputDate);
        SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat("dd/MM/yyyy");
        return sdfOutPutToSend.format(date);
    }



}
