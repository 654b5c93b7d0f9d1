/*
 * Shows a fixed menu from two parallel arrays, where row i gets the title listItems[i] and the
 * icon listIcons[i]. The count comes from the titles array, so the icons array must be at least as
 * long. Recycled rows are reused and only their title and icon are set again.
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

public class HealthListAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private String[] mListItems;
    private Integer[] mListIcons;

	public HealthListAdapter(Activity activity, String[] listItems,
			Integer[] listIcons) {
        mActivity = activity;
        mListItems = listItems;
        mListIcons = listIcons;
        mInflater = mActivity.getLayoutInflater();
	}
	
	@Override
    public int getCount() {
        return mListItems.length;
    }
 
    @Override
    public Object getItem(int position) {
        return mListItems[position];
    }
 
    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }
 
    @Override
    public View getView(int position, View view, ViewGroup parent) {
 
        if (view == null) 
            view = mInflater.inflate(R.layout.custom_healthlistview, parent, false);
 
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        ImageView imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
        
        txtTitle.setText(mListItems[position]);
        // Each entry is a drawable resource id, set as the view's background rather than its image
        // source.
        imgIcon.setBackgroundResource(mListIcons[position]);
 
        return view;
    }
}
