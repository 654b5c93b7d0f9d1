/*
 * Lists doctors, each row showing a photo, name, department, description, fee and currency.
 * Tapping a row opens AvailableDoctorActivity. The tap sends only the row position as a string, a
 * doctor id of "0" and a flag of "1", not the doctor's own fields.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InstantModel;

import java.util.ArrayList;

public class InstantDocotrsAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private ArrayList<InstantModel> instantModelArrayList;
    private LayoutInflater mInflater;
    private TextView txtCurrencytype;

    public InstantDocotrsAdapter(Activity context, ArrayList<InstantModel> arrayList) {
        mContext = context;
        this.instantModelArrayList = arrayList;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return instantModelArrayList.size();
    }

    public Object getItem(int position) {
        return instantModelArrayList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart; the click handler uses the
        // position instead.
        return 0;
    }

    /**
     * All rows share one view type; getView rebinds every field when a row's view is reused.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.instantdoctor, parent, false);
        }
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        TextView txtDocName = view.findViewById(R.id.txtDocName);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtHospitalname = view.findViewById(R.id.txtHospitalname);
        TextView txtCurrencytype = view.findViewById(R.id.txtCurrencytype);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        TextView txtConsultingFees = view.findViewById(R.id.txtConsultingFees);
        // The model's image path is appended to a fixed base URL, as in the hospital list.
        String url = "https://images.example/" + instantModelArrayList.get(position).getmImage();
        Utils.setImageFromUrl(mContext, url, imgIcon, progressBar);

        txtConsultingFees.setText(instantModelArrayList.get(position).getmFeesString());
        txtDocName.setText(instantModelArrayList.get(position).getmDoctorName());
        txtTitle.setText(instantModelArrayList.get(position).getmDepartmentName());
        // Every occurrence of the substring "null" is removed, so a description that is just
        // "null" shows as empty text.
        txtHospitalname.setText(instantModelArrayList.get(position).getmDescription().replace("null", ""));
        txtCurrencytype.setText(instantModelArrayList.get(position).getmCurrencyName());
        // The listener is rebuilt on each bind, so a recycled view sends the position it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AvailableDoctorActivity.class);
                // The position goes as text, e.g. row 3 sends "3".
                intent.putExtra("pos", String.valueOf(position));
                intent.putExtra("docid", "0");
                intent.putExtra("flag","1");
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    public class ViewHolder {
        TextView txtTitle;
    }
}
