/*
 * Lists business types from HospitalLocationsModel entries in a ListView, reusing a speciality row
 * layout with its image and progress bar hidden so that only the type name shows. Tapping a row
 * opens SpecialityListActivity with that entry's business id under "BusinessTypeId" and its type
 * name under "header".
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
import com.belvalin.patient.activities.specialties.SpecialityListActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.util.ArrayList;

public class BusinessTypeAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;

    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;

    public BusinessTypeAdapter(Activity context, ArrayList<HospitalLocationsModel> hospitalLocationsModels) {
        super();
        mContext = context;
        hospitalLocationsModelArrayList = hospitalLocationsModels;

        mInflater = context.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return hospitalLocationsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitalLocationsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so the click handler works from the position instead.
        return 0;
    }

    public class ViewHolder {
        TextView txtTitle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.custom_speciality_listview, parent, false);
        }

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        ProgressBar ImageProgress = (ProgressBar) rowView.findViewById(R.id.progressBar);

        // The icon and the progress bar are hidden on every bind, recycled rows included, since no
        // image is loaded for a business type.
        imgIcon.setVisibility(View.GONE);
        ImageProgress.setVisibility(View.GONE);

        txtTitle.setText((hospitalLocationsModelArrayList.get(position).getmBusinessType()));


        // The listener is replaced on each bind and reads the list at tap time, so it uses
        // whatever entry sits at the captured position when the row is tapped.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mContext, SpecialityListActivity.class);
                // The extra's type follows the return type of getmBusinessId, and the receiving
                // activity must read it with the matching getter.
                i.putExtra("BusinessTypeId",hospitalLocationsModelArrayList.get(position).getmBusinessId());
                i.putExtra("header", hospitalLocationsModelArrayList.get(position).getmBusinessType());
                mContext.startActivity(i);

            }
        });

        return rowView;
    }
}
