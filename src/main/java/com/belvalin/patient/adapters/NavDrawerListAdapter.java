/*
 * Fills the navigation drawer from a list of NavDrawerItem, each row showing its icon and title,
 * except the final row, which becomes a white row showing only the logo. getView also stores the
 * row's relLogo view in the static relLogo field, so code elsewhere can reach a logo view through
 * the class.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;
    public static RelativeLayout relLogo;
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.custom_drawer_listitem,null);
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
         // The static field is overwritten on every bind, so it refers to the relLogo of whichever
         // row was bound most recently, which is not necessarily the last row.
         relLogo = (RelativeLayout) convertView.findViewById(R.id.relLogo);
        RelativeLayout relay = (RelativeLayout) convertView.findViewById(R.id.relLayout);
        View line = convertView.findViewById(R.id.view1);


        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());
        // the last row shows only the logo
        if(position==getCount()-1){
            // With five items, position 4 takes this branch and positions 0 to 3 take the else
            // branch.
            relay.setBackgroundColor(context.getResources().getColor(R.color.white));
            line.setVisibility(View.GONE);
            imgIcon.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);
            relLogo.setVisibility(View.VISIBLE);
        } else {
            // The else branch undoes every change made for the logo row, since a recycled view
            // that once showed the logo can come back for an ordinary position.
            // setBackgroundResource(0) removes the white background.
            relay.setBackgroundResource(0);
            line.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
            relLogo.setVisibility(View.GONE);
        }


        return convertView;
    }

}
