/*
 * Shows investigation records as rows of category name and date, read straight from the
 * InvestigationsModel list passed to the constructor. Count and item lookups go to that same list,
 * which is held by reference, so changes to it show once the list view rebinds its rows.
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
import com.belvalin.patient.models.InvestigationsModel;

import java.util.ArrayList;

public class InvestigationsAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;

    private LayoutInflater mInflater;
    ArrayList<InvestigationsModel> investigationsModelArrayList;




    public InvestigationsAdapter(Activity c, ArrayList<InvestigationsModel> investigationsModelArrayList){
        this.mContext = c;
        this.investigationsModelArrayList=investigationsModelArrayList;
        mInflater = mContext.getLayoutInflater();

    }

    public int getCount() {
        return investigationsModelArrayList.size();
    }

    public Object getItem(int position) {
        return investigationsModelArrayList.get(position);
    }

    public long getItemId(int pos) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {

            // The row is inflated against the parent without being attached, so its layout params
            // come from the list.
            view = mInflater.inflate(R.layout.adapter_investigations, parent,
                    false);
        }
        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);

        title.setText(investigationsModelArrayList.get(pos).getMcategoryName());
        // The date is shown exactly as the model returns it, with no reformatting.
        txtDate.setText(investigationsModelArrayList.get(pos).getMdate());

        return view;

    }
}
