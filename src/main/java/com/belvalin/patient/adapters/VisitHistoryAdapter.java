/*
 * Binds VisitHistoryModel entries to rows inflated from adaptervisityhistory. Each row shows the
 * visit name and created date and hides the doctor name. Tapping the row opens VisitHistory with
 * the model and its visit id. Tapping the icon view opens MedicationListActivity for that same
 * visit id.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.medication.MedicationListActivity;
import com.belvalin.patient.activities.visithistory.VisitHistory;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.models.VisitHistoryModel;

import java.util.ArrayList;

public class VisitHistoryAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;

    ArrayList<VisitHistoryModel> visitHistoryModelArrayList;



    public VisitHistoryAdapter(Activity context, ArrayList<VisitHistoryModel> visitHistoryModelArrayList) {
        mContext = context;
        this.visitHistoryModelArrayList = visitHistoryModelArrayList;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return visitHistoryModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return visitHistoryModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adaptervisityhistory, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtDocName = (TextView) convertView.findViewById(R.id.txtDocName);
        TextView txtApptDate = (TextView) convertView.findViewById(R.id.txtApptDate);

        TextView imgIcon = (TextView) convertView.findViewById(R.id.imgIcon);

        txtDocName.setVisibility(View.GONE);
        txtTitle.setText(visitHistoryModelArrayList.get(position).getName());
        // The created date is shown exactly as the model returns it, with no reformatting.
        txtApptDate.setText(visitHistoryModelArrayList.get(position).getCreatedDate());
        // Both branches make the icon visible, so every row shows it whatever its type id is.
        if (visitHistoryModelArrayList.get(position).getCreatedTypeId().equals("2")) {
            imgIcon.setVisibility(View.VISIBLE);
        }else {
            imgIcon.setVisibility(View.VISIBLE);
        }

        // The position is captured as final. The listener is rebound on every call, so recycled
        // rows open their current item.
        convertView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               Bundle b = new Bundle();
                                               b.putSerializable("model", visitHistoryModelArrayList.get(position));
                                               Intent intent=new Intent(mContext, VisitHistory.class);
                                               intent.putExtra("Encounter_no",visitHistoryModelArrayList.get(position).getPatientVisitHistoryId());
                                               // putExtras(Bundle) adds the "model" entry alongside
                                               // the "Encounter_no" extra that was already set,
                                               // rather than replacing it.
                                               intent.putExtras(b);
                                               mContext.startActivity(intent);

                                           }
                                       });
        // The icon has its own click listener, so a tap on it opens the medication list instead of
        // the row's VisitHistory screen.
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("encounterno2366",visitHistoryModelArrayList.get(position).getPatientVisitHistoryId());

                Intent intent=new Intent(mContext,MedicationListActivity.class);
                intent.putExtra("Encounter_no",visitHistoryModelArrayList.get(position).getPatientVisitHistoryId());
                // The "mFrom" extra is set to "healthprofile" for the receiving activity, together
                // with the visit id under "Encounter_no".
                intent.putExtra("mFrom","healthprofile");
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
