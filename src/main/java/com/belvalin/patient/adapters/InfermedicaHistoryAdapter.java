/*
 * Lists past symptom-check results grouped by date. Each row shows the date, condition name,
 * probability text, and a detail line built from the saved profile. A row hides its date and icon
 * when its date string equals the previous row's, so consecutive entries sharing a date appear
 * under one heading. This grouping only works if the list is ordered so equal dates sit next to
 * each other.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InfermedicaModel;

import java.util.ArrayList;

public class InfermedicaHistoryAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<InfermedicaModel> infermedicaModelArrayList;
    private ArrayList<String> arrayList = new ArrayList<>();

    public InfermedicaHistoryAdapter(Activity activity, ArrayList<InfermedicaModel> infermedicaModelArrayList) {
        mActivity = activity;
        this.infermedicaModelArrayList = infermedicaModelArrayList;
        mInflater = activity.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return infermedicaModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return infermedicaModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row 0 has its own view type, and every later row shares the other one; getViewTypeCount
     * returns 2 to match. Row 0 keeps its default visibility because its view never goes to
     * another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_infermedicahistory, parent, false);
        }
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
        TextView txtDetail = (TextView) view.findViewById(R.id.txtDetail);
        ImageView img = (ImageView) view.findViewById(R.id.img);

        txtDate.setText(infermedicaModelArrayList.get(position).getmDate());

        txtName.setText(infermedicaModelArrayList.get(position).getmConditionname());
        txtValue.setText(infermedicaModelArrayList.get(position).getmConditionprobability());
        // The detail line comes from profile preferences and Utils.getAge rather than the model,
        // so every row shows the same first name, age and gender joined by " , ".
        txtDetail.setText(PrefernceManager.getprofile_pref_fname(mActivity) + " , " + Utils.getAge(mActivity) + " , " + PrefernceManager.getprofile_pref_gender(mActivity));

        // Row 0 is skipped because it has no previous row to compare with; position - 1 would be
        // -1.
        if (position != 0) {
            // Dates are compared as exact strings. Both branches set visibility, because a
            // recycled row may still carry GONE from an earlier bind. For example, dates [A, A, B]
            // hide the heading on row 1 and show it on row 2.
            if (infermedicaModelArrayList.get(position).getmDate().equals(infermedicaModelArrayList.get(position - 1).getmDate())) {

                txtDate.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
            } else {

                txtDate.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
            }

        }
        return view;
    }
}
