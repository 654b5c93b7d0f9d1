/*
 * Fills a list view with SpecialityModel rows. Each row shows its title and, unless the row's type
 * is "Country", an icon loaded from a web address while a progress bar is visible. Tapping a row
 * hides the keyboard and opens DepartmentListActivity with that row's id. Row backgrounds
 * alternate by position.
 */
package com.belvalin.patient.activities.specialties;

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
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SpecialityModel;

import java.util.ArrayList;

public class HospialListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    SpecialityModel specialityModel;
    /**
     * Holds the caller's list by reference, so count, items and clicks all read whatever that list
     * holds at bind time.
     */
    private ArrayList<SpecialityModel> specialityModelArrayList;
    private LayoutInflater mInflater;
    private String Mode;
    public HospialListAdapter(Activity context,ArrayList<SpecialityModel> specialityModels,String mode) {
        this.Mode = mode;
         mContext = context;
         this.specialityModelArrayList = specialityModels;
         mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return specialityModelArrayList.size();
    }

    @Override
    public Object getItem(int index) {
        return specialityModelArrayList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered, so every step below must reset anything a
        // previous binding may have changed.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.custom_speciality_listview, parent, false);

        }

        final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        // "Country" rows hide the icon and spinner. Other rows must set both back to VISIBLE,
        // because a recycled view may come from a "Country" row.
        if(specialityModelArrayList.get(position).getmType().equals("Country")){
            imgIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }else
        {
            imgIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The model holds only a relative image path, which is appended to a fixed base
            // address to build the URL.
            String squareImage = "https://webapp.clinic-portal.example/"+specialityModelArrayList.get(position).getmDptImage();
            Utils.setImageFromUrl(mContext,squareImage,imgIcon,progressBar);
        }
        txtTitle.setText(specialityModelArrayList.get(position).getmDptTitle());

        // The listener is replaced on every bind, so a reused view opens the department list for
        // its current position, not for the row it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mContext);
                Intent intent = new Intent(mContext, DepartmentListActivity.class);
                intent.putExtra("id",specialityModelArrayList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

           // Even positions get the "odd" colour, e.g. position 0 (the first row) uses
           // listtransparency_odd and position 1 uses listtransparency.
           if (position%2==0){
               convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency_odd));
           }else {
               convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency));
           }

          return convertView;
    }
}
