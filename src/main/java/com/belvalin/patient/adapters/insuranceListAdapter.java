/*
 * Lists insurance entries in a ListView, showing the provider name and either primary Holder or
 * the holder's relation. Tapping an entry opens InsuranceDetailActivity with the model passed as a
 * serializable extra under model.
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
import com.belvalin.patient.activities.addinsurance.InsuranceDetailActivity;
import com.belvalin.patient.models.insuranceListmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class insuranceListAdapter extends BaseAdapter {
    private ArrayList<insuranceListmodel> mListItems;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public insuranceListAdapter( ArrayList<insuranceListmodel> data, Activity mActivity) {
        mListItems = data;
        this.mActivity = mActivity;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int n) {
        return mListItems.get(n);
    }

    @Override
    public long getItemId(int n) {
        // The position itself is used as the id.
        return n;
    }

    @Override
    public View getView(final int n, View view, ViewGroup viewGroup) {
        // A recycled view is reused as it is; every field and the click listener are reset below,
        // so nothing from its previous position survives.
        if (view == null)
            view = mInflater.inflate(R.layout.isurance_list_view, viewGroup, false);

        TextView name = (TextView) view.findViewById(R.id.insurance_name);
        TextView type = (TextView) view.findViewById(R.id.insurance_type);
        name.setText(mListItems.get(n).getInsuranceProviderName());
        // Primary status means the exact string true; getPrimaryHolder must not return null or
        // equals throws, and any other value shows the relation text.
        if (mListItems.get(n).getPrimaryHolder().equals("true")) {
            type.setText("primary Holder");

        } else {
            type.setText(mListItems.get(n).getRelation());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast needs insuranceListmodel to implement Serializable at run time;
                // otherwise the click throws ClassCastException.
                bundle.putSerializable("model", (Serializable) mListItems.get(n));
                Intent myIntent = new Intent(mActivity, InsuranceDetailActivity.class);
                myIntent.putExtras(bundle);
                mActivity.startActivity(myIntent);
            }
        });

        return view;
    }

}
