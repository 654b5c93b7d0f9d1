/*
 * Binds a list of TreatmentModel objects to rows of a ListView. Each row is inflated from
 * adapter_treatments, or a recycled row is reused, and shows only the item's category in txtTitle.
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
import com.belvalin.patient.models.TreatmentModel;

import java.util.ArrayList;

public class TreatmentAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private LayoutInflater mInflater;

    ArrayList<TreatmentModel> treatmentModels;

    public TreatmentAdapter(Activity context, ArrayList<TreatmentModel> treatmentModels) {
        mContext = context;
        this.treatmentModels = treatmentModels;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return treatmentModels.size();
    }

    @Override
    public Object getItem(int i) {
        return treatmentModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart; callers should use the
        // position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row layout's params without
            // adding the row to the list twice.
            convertView = mInflater.inflate(R.layout.adapter_treatments, parent, false);
        }

        TextView label = (TextView) convertView.findViewById(R.id.txtTitle);

        // Recycled rows are overwritten here, so no text from an earlier item stays behind.
        label.setText(treatmentModels.get(position).getCategory());
        return convertView;
    }
}
