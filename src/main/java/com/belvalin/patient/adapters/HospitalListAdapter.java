/*
 * Backs a ListView of hospitals: each row shows the hospital's name and an image loaded from a URL
 * built from its image path. Tapping a row hides the keyboard and opens DepartmentListActivity for
 * that hospital. The adapter reads straight from the list given to its constructor, so changes the
 * caller makes to that list appear once the view is told to refresh.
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
import com.belvalin.patient.activities.specialties.DepartmentListActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalModel;

import java.util.ArrayList;

public class HospitalListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private ArrayList<HospitalModel> hospitalModelArrayList;
    private LayoutInflater mInflater;
    HospitalModel hospitalModel;
    private String Mode;

    public HospitalListAdapter(Activity context, ArrayList<HospitalModel> arrayList, String mode) {
        Mode = mode;
        mContext = context;
        hospitalModelArrayList = arrayList;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return hospitalModelArrayList.size();
    }

    public Object getItem(int position) {
        return hospitalModelArrayList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift when items are inserted or removed
        // ahead of a row.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row view is inflated only when the list has no recycled view to hand back.
        if (view == null) {
            view = mInflater.inflate(R.layout.custom_speciality_listview, parent, false);
        }
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);

        // Both views are reset on every bind, so a recycled row starts from the loading state
        // before setImageFromUrl receives them.
        imgIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The model's image path is appended to a fixed base URL, e.g. a path "a.png" becomes that
        // base followed by "a.png".
        String url = "https://images.example/" + hospitalModelArrayList.get(position).getMhospitalImage();
        Utils.setImageFromUrl(mContext, url, imgIcon, progressBar);

        txtTitle.setText(hospitalModelArrayList.get(position).getmHospitalName());
        // The listener is replaced on each bind and captures this bind's position, so a recycled
        // view opens the hospital it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mContext);
                Intent intent=null;
                intent = new Intent(mContext, DepartmentListActivity.class);
                // The department list receives the hospital id under the key "Id", the key
                // DepartmentListActivity reads.
                intent.putExtra("Id", hospitalModelArrayList.get(position).getmHospitalId());

                mContext.startActivity(intent);
            }
        });

        return view;
    }

    public class ViewHolder {
        TextView txtTitle;
    }
}
