/*
 * Lists appointments in a ListView, showing department, doctor, trimmed hospital name, start date
 * and a coloured status label for each AppoinmentModel. Status text is matched without regard to
 * case. "Approved" shows as "Confirmed" in green, and for an appointment dated today the join icon
 * is shown or hidden by comparing the current time with the slot's start and end. Other known
 * statuses keep their own text and colour, and unknown ones use the rejected colour. Tapping a row
 * opens AppoinmentDetailActivity with the model under "model" and the constructor's status string
 * under "status".
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AppoinmentDetailActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppoinmentListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * strStatus describes the whole list rather than one row, and it is sent unchanged with every
     * row's detail intent.
     */
    private String strStatus, durartion;


    ArrayList<AppoinmentModel> apptModelArrayList;


    public AppoinmentListAdapter(Activity context, ArrayList<AppoinmentModel> apptModels, String status) {
        super();
        mContext = context;
        apptModelArrayList = apptModels;
        strStatus = status;

        mInflater = context.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return apptModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return apptModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id; the click handler uses the
        // position instead.
        return 0;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Math.max keeps the type count at one or more when the list is empty, since a ListView
        // adapter must report at least one view type. Combined with getItemViewType returning the
        // position, each row gets its own recycling bin.
        return Math.max(1, getCount());
    }

    public class ViewHolder {
        TextView txtDptName;
        TextView txtDocName;
        TextView txtapptdate;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.custom_apponment_listview, parent, false);
        }

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
        TextView txtDocName = (TextView) rowView.findViewById(R.id.txtDocName);
        Button txtDate = (Button) rowView.findViewById(R.id.txtApptDate);
        TextView txtApptStaus = (TextView) rowView.findViewById(R.id.txtApptStaus);
        TextView txtHosName = (TextView) rowView.findViewById(R.id.txtHospitalName);
        ImageView imgStatus = (ImageView) rowView.findViewById(R.id.imgStatus);

        txtTitle.setText(apptModelArrayList.get(position).getmDepartmentName());
        txtDocName.setText(apptModelArrayList.get(position).getmDoctor());


        // The status must be non-null, because the chain below calls equalsIgnoreCase on it.
        String status = apptModelArrayList.get(position).getmAppointmentStatus();

        txtHosName.setText((apptModelArrayList.get(position).getmHospitalName()).trim());


        try {
            // If the start time does not match the input pattern, the stack trace is only logged
            // and the recycled row keeps whatever date it showed before.
            txtDate.setText(gmodifyDateLayout((apptModelArrayList.get(position).getmStartTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }



        if (status.equalsIgnoreCase("Cancelled")) {
            txtApptStaus.setText(status);
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));

        } else if (status.equalsIgnoreCase("Approved")) {
            txtApptStaus.setText("Confirmed");


            // Show the join icon only for today's appointments within their time slot
            try {
                String startTime = gmodifyDateLayoutTIME((apptModelArrayList.get(position).getmStartTime()));
                String stopTime = gmodifyDateLayoutTIME((apptModelArrayList.get(position).getmEndTime()));
                // All three times go through the same parser, so the current time from Utils must
                // also follow the yyyy-MM-dd'T'HH:mm:ss pattern.
                String currentTime = gmodifyDateLayoutTIME((Utils.getCurrentDateTimeNew()));
                // The appointment date is converted to MM/dd/yyyy before the string comparison
                // below, so both sides must use that format to match.
                String appointmentDate = Utils.dateFormatConversion(apptModelArrayList.get(position).getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");


                if (Utils.getCurrentDateNow().equals(appointmentDate)) {
                    // getTimeValidation returns a string. Only "1" shows the icon, and any other
                    // value hides it.
                    String allowJoin = Utils.getTimeValidation(startTime, stopTime, currentTime);
                    if (allowJoin.equals("1")) {
                        imgStatus.setVisibility(View.VISIBLE);

                    } else {
                        imgStatus.setVisibility(View.GONE);

                    }
                }
            } catch (Exception e) {
            }


            // This line runs even when the time check above threw, because that exception is
            // swallowed.
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.app_green));


        } else if (status.equalsIgnoreCase("Requested")) {
            txtApptStaus.setText(status);
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_requested));
        } else if (status.equalsIgnoreCase("Rejected")) {
            txtApptStaus.setText(status);
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        } else if (status.equalsIgnoreCase("Completed")) {
            txtApptStaus.setText(status);
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_completed));
        } else if (status.equalsIgnoreCase("Expired")) {
            txtApptStaus.setText(status);
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appcolor));
        } else {
            txtApptStaus.setText(status);
            txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        }


        try {
            txtDate.setText(gmodifyDateLayout((apptModelArrayList.get(position).getmStartTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // position is captured as final, so the listener opens the model at the position this bind
        // was made for.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b = new Bundle();
                b.putSerializable("model", apptModelArrayList.get(position));
                Intent i = new Intent(mContext, AppoinmentDetailActivity.class);
                i.putExtras(b);
                i.putExtra("status", strStatus);
                mContext.startActivity(i);
            }
        });



        return rowView;
    }

    /**
     * Reads a yyyy-MM-dd'T'HH:mm:ss string, drops the time and outputs MM-dd-yyyy. Uses the
     * default locale and time zone. New formatters are made per call because SimpleDateFormat is
     * not thread-safe.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = formatter.parse(inputDate);
        return new SimpleDateFormat("MM-dd-yyyy").format(date);

    }

    /**
     * Parses the same pattern as gmodifyDateLayout but keeps only the time, as 24-hour hours and
     * minutes followed by the AM/PM marker in the default locale. For example, an input ending in
     * T14:05:00 yields "14:05 PM".
     */
    public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date date = formatter.parse(inputDate);

        return (new SimpleDateFormat("HH:mm a").format(date));

    }
}
