/*
 * Lists chosen symptom names, each with a cancel icon and a surrounding layout that both remove
 * that symptom. Removal doesn't edit this adapter's list. It removes the row's index from
 * InfermedicaQuastionActivity's static symtomsarray and symtomsidss, then calls setSymptomsVale on
 * that activity. So those two lists must stay index-aligned with the rows shown here.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;

import java.util.ArrayList;

public class InfermedicaAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<String> symptomsarray;
    private String status;

    public InfermedicaAdapter(Activity activity, ArrayList<String> symptoms, String status) {
        mActivity = activity;
        symptomsarray = symptoms;
        this.status = status;
        mInflater = activity.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return symptomsarray.size();
    }

    @Override
    public Object getItem(int position) {
        return symptomsarray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_infermedica, parent, false);
        }
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        RelativeLayout relCancel = (RelativeLayout) view.findViewById(R.id.relCancel);

        txtName.setText(symptomsarray.get(position));
        // Listeners are replaced on each bind with this bind's position, so a recycled view
        // removes the entry it currently shows.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names and ids are removed at the same index to keep them paired; removing
                // position 1 from [a, b, c] leaves [a, c], and the id list shifts the same way.
                InfermedicaQuastionActivity.symtomsarray.remove(position);
                InfermedicaQuastionActivity.symtomsidss.remove(position);
                // Called after both removals, so it sees both lists already shortened.
                InfermedicaQuastionActivity.setSymptomsVale();
            }
        });
        // The larger layout performs the same removal as the icon, giving the row a bigger tap
        // target.
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfermedicaQuastionActivity.symtomsarray.remove(position);
                InfermedicaQuastionActivity.symtomsidss.remove(position);
                InfermedicaQuastionActivity.setSymptomsVale();
            }
        });
        return view;
    }
}
