/*
 * Lists health conditions with a fixed icon, the condition name and its diagnosed date. Tapping a
 * row opens HealthConditionDetailActivity, passing that condition under the key "model". A row is
 * inflated only when none is recycled, and its text, icon and click handler are set again on every
 * bind, so a reused row never shows another item's data.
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
import com.belvalin.patient.activities.healthcondition.HealthConditionDetailActivity;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HealthConditionModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthConditionListAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private Integer[] mListIcons;
    private ArrayList<HealthConditionModel> mListItems;

	public HealthConditionListAdapter(Activity activity, ArrayList<HealthConditionModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
        mInflater = mActivity.getLayoutInflater();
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
        // The item id is simply the position.
        return position;
    }
 
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
 
        if (view == null) 
            view = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
 
        
        
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(R.drawable.health_conditions);        
        txtTitle.setText(mListItems.get(position).getmName());
        // The stored yyyy-MM-dd'T'HH:mm:ss date is shown as short month, day and year, for example
        // "Mar 05,2021" with no space after the comma.
        txtDate.setText(Utils.dateFormatConversion(mListItems.get(position).getmDiagnosedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd,yyyy"));        
        
        // The listener reads the list at tap time using the position captured at bind, so it
        // expects the list to stay unchanged until the next bind.
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        Bundle bundle = new Bundle();       
		         // The model must implement Serializable, or this cast fails when the row is
		         // tapped.
		         bundle.putSerializable("model", (Serializable) mListItems.get(position));		         
		         Intent intent = new Intent(mActivity, HealthConditionDetailActivity.class);
		         intent.putExtras(bundle);
		         mActivity.startActivity(intent);				
			}
		});
        return view;
    }
}
