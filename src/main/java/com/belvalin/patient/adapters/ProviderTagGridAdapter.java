/*
 * Displays tag strings in grid cells, each with a name and two cancel controls. Both controls
 * remove the entry by position through the static delete method on ProviderTagActivity. The list
 * is held by reference. Each listener captures its position when the cell is bound, so the cells
 * must be rebound after a removal before those positions match the list again.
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
import com.belvalin.patient.activities.providerlocation.ProviderTagActivity;
import com.belvalin.patient.models.ProviderLookupTagModel;

import java.util.ArrayList;

public class ProviderTagGridAdapter extends BaseAdapter {

    Activity mContext;
    LayoutInflater mInflater;
    ArrayList<String> values;
    ArrayList<ProviderLookupTagModel> providerLookupTagModelArrayList;

    public ProviderTagGridAdapter(Activity mContext, ArrayList<String> values) {
        this.mContext = mContext;
        this.values = values;
        mInflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the string at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the current list size as its id, so all rows share the same id.
        return values.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_providertag, parent, false);
        }

        final ViewHolder holder = new ViewHolder();
        holder.textName = (TextView) convertView.findViewById(R.id.txtName);
        holder.imgCancel = (ImageView) convertView.findViewById(R.id.imgCancel);
        // The image and its surrounding layout both get a delete listener, so a tap on either one
        // removes the tag.
        holder.relCancel = (RelativeLayout) convertView.findViewById(R.id.relCancel);

        holder.textName.setText(values.get(position));

        holder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by the position captured when the cell was bound.
                ProviderTagActivity.delete(position);
            }
        });

        holder.relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProviderTagActivity.delete(position);
            }
        });

        return convertView;
    }


    public class ViewHolder {

        TextView textName;
        ImageView imgCancel;

        ImageView imgIcon;

        RelativeLayout relCancel;

    }
}
