/*
 * Binds comma-separated vital readings into list rows, each showing the reading, its date, and a
 * "posted by" line. getView inflates a row only when no recycled view is given and caches its text
 * views in a ViewHolder stored as the view's tag. It then splits the entry on every bind and fills
 * the views. The posting name comes from the stored profile first and last name, not from the
 * entry, so every row shows the same name.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ConfirmationDialog;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;

/**
 * Lists vitalList entries, each a comma-separated string whose first field is shown as the date and
 * second field as the value.
 */
public class HealthVitalAdapter extends BaseAdapter implements JsonTagConstants {
    /**
     * Holds the same activity as mActivity; it is used only to get the layout inflater service.
     */
    public Context context;
    public Activity mActivity;
    ConfirmationDialog dialog;
    ArrayList<String> vitalList;

    public HealthVitalAdapter(Activity a, ArrayList<String> mylist) {
        context = a;
        mActivity = a;
        this.vitalList = mylist;
    }


    /**
     * There is one view type per row (and at least one in total), paired with getItemViewType
     * returning the position, so a recycled row view only ever comes back to its own position.
     */
    public int getViewTypeCount() {

        return Math.max(1, getCount());
    }

    public int getItemViewType(int position) {

        return position;

    }


    public int getCount() {
        return vitalList.size();
    }

    public Object getItem(int arg0) {
        return vitalList.get(arg0);
    }

    public long getItemId(int arg0) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's root layout parameters come from the list
            // when it is added.
            convertView = inflater.inflate(R.layout.adapter_healthvitals, null, true);
            holder.txtValue = (TextView) convertView.findViewById(R.id.txtvalue);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtname);
            holder.txtmonitored = (TextView) convertView.findViewById(R.id.txtmonitored);
            // The monitored label's colour is set only on a fresh view; a recycled view keeps it,
            // so it is not reapplied on rebind.
            holder.txtmonitored.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each entry needs at least one comma, or index 1 below is out of range. For example
        // "morning,120" shows "120" as the value and "@ morning" as the date; fields after the
        // second are ignored.
        String[] str_values = vitalList.get(position).split(",");

        holder.txtValue.setText(str_values[1]);
        holder.txtDate.setText("@ " + str_values[0]);

        // Read from preferences on every bind, so a name change shows on the next redraw.
        holder.txtName.setText(mActivity.getString(R.string.postedby) + " "  + PrefernceManager.getprofile_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity));

        return convertView;
    }

    /**
     * Caches the four looked-up text views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView txtValue, txtDate, txtName, txtmonitored;
    }

}
