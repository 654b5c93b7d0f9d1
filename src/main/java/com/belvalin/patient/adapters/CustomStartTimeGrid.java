package com.belvalin.patient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.ScheduleModel;

import java.util.ArrayList;

/**
 * GridView adapter of a doctor's available time slots on the doctor profile's availability tab.
 * Each cell shows the slot's start time in the user's time zone, in the same pill style as the
 * booking screens' slot lists.
 */
public class CustomStartTimeGrid extends BaseAdapter {

    private ArrayList<ScheduleModel> mSlots;
    private LayoutInflater mInflater;

    public CustomStartTimeGrid(Context context, ArrayList<ScheduleModel> slots) {
        mSlots = slots;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSlots.size();
    }

    @Override
    public Object getItem(int position) {
        return mSlots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_videolist, parent, false);
        }
        TextView txtTime = (TextView) view.findViewById(R.id.txtLabel);
        txtTime.setText(mSlots.get(position).getmZoneTime());
        return view;
    }
}
