/*
 * Shows allergy records in a ListView, one row per AllergyModel, with its name as the title and
 * its reaction after a fixed "Reaction :" label. Tapping a row packs that model into a Bundle
 * under the key "model" and opens AllergyDetailActivity with it.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.allergies.AllergyDetailActivity;
import com.belvalin.patient.models.AllergyModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AllergyListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<AllergyModel> mListItems;

    public AllergyListAdapter(Activity activity, ArrayList<AllergyModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView = convertView;

        if (convertView == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, because the ListView attaches the row itself.
            currentView = mInflater.inflate(R.layout.custom_lv_health_noicn, parent, false);
        }

        ImageView imgIcon = (ImageView) currentView.findViewById(R.id.imgIcon);
        TextView txtTitle = (TextView) currentView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) currentView.findViewById(R.id.txtDate);
        TextView txtaftrColu = (TextView) currentView.findViewById(R.id.txtaftrcolun);

        // Every row gets the same background drawable, since the icon does not depend on the
        // allergy.
        imgIcon.setBackgroundResource(R.drawable.health_conditions);
        txtTitle.setText(mListItems.get(position).getmName());
        txtDate.setText("Reaction :");
        txtaftrColu.setText(mListItems.get(position).getmReaction());

        // A new listener is set on each bind and replaces the one from the row's previous
        // position, so a recycled row opens the item it now shows.
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                // AllergyModel must implement Serializable, or this cast throws ClassCastException
                // when the row is tapped.
                b.putSerializable("model", (Serializable) mListItems.get(position));

                Intent intent = new Intent(mActivity, AllergyDetailActivity.class);
                intent.putExtras(b);
                mActivity.startActivity(intent);
            }
        });

        return currentView;
    }
}
