/*
 * Grid adapter that shows each department as a tile with its title and, unless the department's
 * type is "Country", an image loaded from a fixed web host plus its relative path. It keeps the
 * list reference it is given, so the grid shows whatever that list holds when it redraws. Tapping
 * a tile opens the detail activity with the same four extras (Id, Description, Name, Image) that
 * the list screen's search sends.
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

public class DepartmentListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private ArrayList<SpecialityModel> specialityModelArrayList;
    private LayoutInflater mInflater;
    private Activity mContext;
    private String mode;
    SpecialityModel specialityModel;

    public DepartmentListAdapter(Activity activity, ArrayList<SpecialityModel> departmentList, String mode) {
        this.mode = mode;
        this.mContext = activity;
        // Stored by reference; the caller's list is not copied.
        specialityModelArrayList = departmentList;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return specialityModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialityModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused and inflated only when none is offered. Views are looked up
        // again on each call because no holder is kept.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_speciality_grid, parent, false);
        }

        final ProgressBar imageProgressBar = (ProgressBar) convertView
                .findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView imageIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        // Country-level entries are shown without an image
        if (specialityModelArrayList.get(position).getmType().equals("Country")) {
            imageIcon.setVisibility(View.GONE);
            imageProgressBar.setVisibility(View.GONE);
        } else {
            imageIcon.setVisibility(View.VISIBLE);
            imageProgressBar.setVisibility(View.VISIBLE);
            Utils.setImageFromUrl(
                    mContext,
                    "https://web.careportal.example/" + specialityModelArrayList.get(position).getmDptImage(),
                    imageIcon,
                    imageProgressBar
            );
        }

        // The title is set on every bind, so a recycled tile never keeps an old label.
        txtTitle.setText(specialityModelArrayList.get(position).getmDptTitle());

        // A fresh listener is attached on each bind and captures this position, so a recycled tile
        // opens the department now shown at that position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(mContext, DepartmentDetailActivity.class);
                    intent.putExtra("Id", specialityModelArrayList.get(position).getId());
                    intent.putExtra("Description",specialityModelArrayList.get(position).getmDptDescription());
                    intent.putExtra("Name", specialityModelArrayList.get(position).getmDptTitle());
                    intent.putExtra("Image",specialityModelArrayList.get(position).getmDptImage());
                    mContext.startActivity(intent);
            }
        });


        return convertView;
    }


}
