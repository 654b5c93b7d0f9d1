/*
 * BaseAdapter listing store-and-forward records, showing the medical complaint as the title and
 * the business field in the date slot. Tapping a row puts the whole model into a Bundle under
 * "model" and starts ViewStoreForwardActivity with it. Rows are recycled when the list passes one
 * back, and the click listener is replaced on each bind so it matches the row's current position.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.storeforward.ViewStoreForwardActivity;
import com.belvalin.patient.models.StoreAndForwardModel;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreAndForwardAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<StoreAndForwardModel> storeAndForwardModelArrayList;
    private LayoutInflater mInflater;

    public StoreAndForwardAdapter(Activity activity, ArrayList<StoreAndForwardModel> storeAndForwardModelArrayList) {
        this.mContext = activity;
        this.storeAndForwardModelArrayList = storeAndForwardModelArrayList;
        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return storeAndForwardModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return storeAndForwardModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null root skips the XML root's layout params, so the list applies
            // its own defaults.
            convertView = mInflater.inflate(R.layout.custom_lv_medicalreports, null);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);

        txtTitle.setText(storeAndForwardModelArrayList.get(position).getMedicalComplaint());
        // The business value, not a date, fills the date label.
        txtDate.setText(storeAndForwardModelArrayList.get(position).getBusiness());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The model must implement Serializable, or this cast throws ClassCastException
                // when the row is tapped.
                bundle.putSerializable("model", (Serializable) storeAndForwardModelArrayList.get(position));
                Intent intent = new Intent(mContext, ViewStoreForwardActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
