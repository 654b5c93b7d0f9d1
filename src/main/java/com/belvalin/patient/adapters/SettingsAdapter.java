/*
 * BaseAdapter for a fixed settings list built from two parallel arrays, a title and an icon
 * resource per position. getCount follows the titles array, so the icons array needs at least as
 * many entries. getView reuses a recycled row when one is given.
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

public class SettingsAdapter extends BaseAdapter {
	private Activity mActivity;
	private String[] mListItems;
	private Integer[] mListIcons;
	private LayoutInflater mInflater;

	public SettingsAdapter(Activity act, String[] listItems,
			Integer[] listIcons) {
		mActivity = act;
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflate when the list has no row to recycle; passing parent with false gives the
		// row its layout params without attaching it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.custom_healthlistview,
					parent, false);
		}
		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
		ImageView imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
		txtTitle.setText(mListItems[position]);
		imgIcon.setBackgroundResource(mListIcons[position]);
		// The status image is hidden on every bind, so a recycled row never shows it either.
		imgStatus.setVisibility(View.GONE);
		return convertView;
	}
}
