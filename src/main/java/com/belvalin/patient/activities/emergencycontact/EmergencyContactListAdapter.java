/*
 * Binds a list of emergency contacts to rows that show a fixed icon and the contact's name, and
 * opens the detail screen for a tapped row. The constructor keeps the list it is given, so that
 * list's size and order decide the rows.
 */
package com.belvalin.patient.activities.emergencycontact;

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
import com.belvalin.patient.models.EmergencyContactModel;

import java.util.ArrayList;

public class EmergencyContactListAdapter extends BaseAdapter
{

    private Activity mActivity;
    private ArrayList<EmergencyContactModel> mListItems;
    private LayoutInflater mInflater;
    private Integer[] mListIcons;

    public EmergencyContactListAdapter(Activity mActivity, ArrayList<EmergencyContactModel> mListItems) {
        super();
        this.mActivity = mActivity;
        this.mListItems = mListItems;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {

        return mListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; only a null view is inflated from the row layout.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.custom_healthlistview, viewGroup,false);
        }
        TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);

        imgIcon.setBackgroundResource(R.drawable.emergencycontact);
        txtTitle.setText(mListItems.get(position).getmName());

        // The click listener is set on every bind, so a recycled row always opens the contact at
        // its current position, under the "model" key the detail screen reads.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("model", mListItems.get(position));
                Intent mIntent = new Intent(mActivity, EmergencyContactDetailActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);

            }
        });




        return view;
    }
}
