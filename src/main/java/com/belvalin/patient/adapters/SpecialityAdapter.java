/*
 * BaseAdapter that lists hospital locations with a remote image and a name, and opens a detail
 * screen when a row is tapped. getView binds one model and attaches a click listener that copies
 * that model's fields into Intent extras under fixed keys, which the detail activity reads. The
 * tap also stores the location name through PrefernceManager under "hospitalName". Rows are
 * recycled when the list supplies one.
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
import com.belvalin.patient.activities.specialties.HospitalDetailview;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;

import java.util.ArrayList;

public class SpecialityAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public SpecialityAdapter(Activity activity, ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList) {
        this.mContext = activity;
        this.hospitalLocationsModelArrayList = hospitalLocationsModelArrayList;
        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return hospitalLocationsModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return hospitalLocationsModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not identify hospitals.
        return 0;
    }

    public class ViewHolder {
        TextView txtTitle;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only inflate when there is no row to recycle; passing parent with false gives it layout
        // params without attaching it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_speciality_listview, parent, false);
        }

        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.imgIcon);
        // The model holds an image path relative to the web app's base URL, which is prepended
        // here.
        String hospitalImage = "https://webapp.clinic-portal.example/" + hospitalLocationsModelArrayList.get(position).getmHospitalImage();
        Utils.setImageFromUrl(mContext, hospitalImage, img_icon, progressBar);
        txtTitle.setText(hospitalLocationsModelArrayList.get(position).getmLocationName());
        // The listener is replaced on each bind and captures the final position, so a recycled row
        // opens the model it now shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The coordinates are boxed Doubles, so String.valueOf takes the Object overload:
                // 25.2 becomes "25.2" and a null becomes the text "null".
                Double latitude = hospitalLocationsModelArrayList.get(position).getmLatitude();
                Double longitude = hospitalLocationsModelArrayList.get(position).getmLongitude();
                Intent intent = new Intent(mContext, HospitalDetailview.class);
                intent.putExtra("id", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                intent.putExtra("hospitalImage", hospitalLocationsModelArrayList.get(position).getmHospitalImage());
                intent.putExtra("hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                // The name is saved as well as passed as an extra, under the same key
                // "hospitalName".
                PrefernceManager.saveaData(mContext, "hospitalName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                intent.putExtra("time", hospitalLocationsModelArrayList.get(position).getmWaitingTime());
                intent.putExtra("dec", hospitalLocationsModelArrayList.get(position).getmDescription());
                intent.putExtra("lat", String.valueOf(latitude));
                intent.putExtra("longt", String.valueOf(longitude));
                intent.putExtra("phone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
                intent.putExtra("FacebookUrl", hospitalLocationsModelArrayList.get(position).getmFacebookUrl());
                intent.putExtra("TwitterUrl", hospitalLocationsModelArrayList.get(position).getmTwitterUrl());
                System.out.println("03032017 TwitterUrl:::" + hospitalLocationsModelArrayList.get(position).getmTwitterUrl());
                intent.putExtra("GooglePlus", hospitalLocationsModelArrayList.get(position).getmGooglePlus());
                intent.putExtra("Vimeo", hospitalLocationsModelArrayList.get(position).getmVimeo());
                intent.putExtra("Email", hospitalLocationsModelArrayList.get(position).getmEmail());
                intent.putExtra("WebsiteUrl", hospitalLocationsModelArrayList.get(position).getmWebsiteUrl());
                // Starting from the Activity keeps the detail screen in the current task without
                // extra intent flags.
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
