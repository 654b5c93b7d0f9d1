/*
 * Shows a list of appointments in a RecyclerView, with one row per AppoinmentModel in the list it
 * is given. Each bind fills in the doctor name, start time, hospital, doctor photo, date and a
 * coloured status label. Tapping a row opens VideoCallListDetailView and hands it that row's model
 * as the "model" extra. The list is held by reference, so the row count follows whatever the
 * caller's list contains.
 */
package com.belvalin.patient.activities.provider_lists;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.videosession.VideoCallListDetailView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.util.ArrayList;

public class AppoinmentListFragAdapter extends RecyclerView.Adapter<AppoinmentListFragAdapter.MyViewHolder> implements APIConstants, JsonTagConstants {
    private Activity mContext;
    ArrayList<AppoinmentModel> apptModelArrayList;
    private LayoutInflater mInflater;
    private String strStatus;
    private String durartion;
    /**
     * Parsed once in the constructor from the saved app colour and reused for the Approved and
     * Completed labels. Color.parseColor throws IllegalArgumentException if the stored string is
     * not a colour such as "#RRGGBB", so construction would fail.
     */
    int AppMainColor;

    public AppoinmentListFragAdapter(Activity mContext, ArrayList<AppoinmentModel> apptModelArrayList, String strStatus) {
        this.mContext = mContext;
        this.apptModelArrayList = apptModelArrayList;
        this.strStatus = strStatus;
        this.mInflater = mContext.getLayoutInflater();
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mContext));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets correct layout params, and attachToRoot is false
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_apponment_listview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A new listener is attached on every bind and captures the position it was bound with. A
        // tap puts the model at that position into the Bundle under "model", which requires
        // AppoinmentModel to be Serializable.
        holder.relativetextitems.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("model", apptModelArrayList.get(position));
                Intent intent = new Intent(mContext, VideoCallListDetailView.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        // Any exception in the binding below is logged and ends the bind early. The fields not yet
        // set keep whatever the recycled view last showed.
        try {
            // A real null, an empty string and the literal text "null" all count as missing.
            if (apptModelArrayList.get(position).getmDoctor() != null && !apptModelArrayList.get(position).getmDoctor().equals("") && !apptModelArrayList.get(position).getmDoctor().equals("null")) {
                holder.txtDocName.setText(apptModelArrayList.get(position).getmDoctor());
            } else {
                holder.txtDocName.setText("No data available");
            }
            // The same missing-value rule as for the doctor name applies here, so
            // Utils.getZoneTime is only reached with a start time that is not null, empty or
            // "null".
            if (apptModelArrayList.get(position).getmStartTime() != null && !apptModelArrayList.get(position).getmStartTime().equals("") && !apptModelArrayList.get(position).getmStartTime().equals("null")) {
                String time = apptModelArrayList.get(position).getmStartTime();
                holder.title_time_label.setText(Utils.getZoneTime(time));
            } else {
                holder.title_time_label.setText("No data available");


            }
            if (apptModelArrayList.get(position).getmHospitalName() != null && !apptModelArrayList.get(position).getmHospitalName().equals("") && !apptModelArrayList.get(position).getmHospitalName().equals("null")) {
                holder.txtTitle.setText(apptModelArrayList.get(position).getmHospitalName());
            } else {
                holder.txtTitle.setText("No data available");
            }

            // The image path is appended to a fixed base URL. A null path becomes the text "null",
            // the load fails, and the error drawable is shown. The placeholder shows while
            // loading, the image is decoded at 200 by 200, and DiskCacheStrategy.ALL caches both
            // the source and the transformed image.
            Glide.with(mContext)
                    .load("https://webapp.clinic-portal.example/" + apptModelArrayList.get(position).getmDocImage())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(200, 200)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgProfile);


            // The stored value is read with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
            // MM/dd/yyyy. If the conversion returns null, the split below throws and the catch
            // skips the status label.
            String date = Utils.dateFormatConversion(apptModelArrayList.get(position).getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
            Log.e("appointdate", apptModelArrayList.get(position).getmAppointmentDate()+" fjgvfkv "+date);
            String datearr[] = date.split("/");
            holder.title_day_label.setText(date);

            // String.valueOf turns a null status into the text "null". That value, like any status
            // not listed below, matches no branch, so the status label is not updated for this
            // row.
            String status = String.valueOf(apptModelArrayList.get(position).getmAppointmentStatus());

            // Matching ignores case, so "cancelled" and "CANCELLED" both take this branch.
            // Cancelled and Rejected share the appt_rejected colour.
            if (status.equalsIgnoreCase("Cancelled")) {
                holder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
                holder.txtApptStaus.setText(mContext.getResources().getString(R.string.Canceled));

            } else if (status.equalsIgnoreCase("Approved")) {
                holder.txtApptStaus.setTextColor(AppMainColor);
                holder.txtApptStaus.setText(mContext.getResources().getString(R.string.Approved));

            } else if (status.equalsIgnoreCase("Requested")) {
                holder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.app_lightblue));
                holder.txtApptStaus.setText(mContext.getResources().getString(R.string.Requested));

            } else if (status.equalsIgnoreCase("Rejected")) {
                holder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
                holder.txtApptStaus.setText(mContext.getResources().getString(R.string.Rejected));

            } else if (status.equalsIgnoreCase("Completed")) {
                holder.txtApptStaus.setTextColor(AppMainColor);
                holder.txtApptStaus.setText(mContext.getResources().getString(R.string.Completed));
            } else if (status.equalsIgnoreCase("Expired")) {
                holder.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appcolor));
                holder.txtApptStaus.setText(mContext.getResources().getString(R.string.Expired));

            }

        } catch (Exception e) {
            Log.e("controll error", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the caller's list, so the caller must notify the adapter
        // after changing that list.
        return apptModelArrayList.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter. It looks up its views once per
     * inflated row, so later binds reuse them without calling findViewById again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProfile;
        ImageView imgStatus;

        TextView title_day_label;
        TextView title_time_label;
        TextView txtApptStaus;
        TextView txtTitle;
        TextView txtDocName;
        RelativeLayout relativetextitems;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            title_day_label = itemView.findViewById(R.id.title_day_label);
            title_time_label = itemView.findViewById(R.id.title_time_label);
            txtApptStaus = itemView.findViewById(R.id.txtApptStaus);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDocName = itemView.findViewById(R.id.txtDocName);
            relativetextitems = itemView.findViewById(R.id.relativetextitems);

        }
    }
}
