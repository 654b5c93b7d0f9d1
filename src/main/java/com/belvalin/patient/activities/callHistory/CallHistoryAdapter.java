/*
 * Binds call history rows to list items, turning each model's raw strings into display text. For
 * each position it sets the doctor name and practice, chooses a fee label, picks an incoming or
 * outgoing icon, and loads the doctor image with Glide. It also derives the call date, start time
 * and duration from the stored timestamps. The missed-call check runs last, so its colour and
 * label override what was set earlier. The adapter holds the activity's list by reference and
 * reads it on every bind.
 */
package com.belvalin.patient.activities.callHistory;

import android.app.Activity;
import android.graphics.Color;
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
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.ViewHolder> {
    /**
     * Same list object the activity appends to, so getItemCount reflects it directly.
     */
    ArrayList<CallHistoryModel> callHistoryModelArrayList;
    Activity mActivity;

    public CallHistoryAdapter(Activity mActivity, ArrayList<CallHistoryModel> callHistoryModelArraylist) {
        this.callHistoryModelArrayList = callHistoryModelArraylist;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.callhistory_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(callHistoryModelArrayList.get(position).getDoctorName());

        // Empty, "null" and "0" fees skip numeric parsing and show as a free call.
        if (callHistoryModelArrayList.get(position).getFee().equals("")||callHistoryModelArrayList.get(position).getFee().equals("null")||callHistoryModelArrayList.get(position).getFee().equals("0")) {
            holder.callrate.setText("Free call");
        }else {

        float callrate = Float.valueOf(callHistoryModelArrayList.get(position).getFee());
            holder.callrate.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        // Only fees above 1 are shown as charged: "0.5" shows Free call, "25" shows $25, and "25"
        // on a missed call gets the refunded suffix.
        if (callrate > 1) {
            if(callHistoryModelArrayList.get(position).getIsMissedCall().equals("1")){
                holder.callrate.setText("$"+callHistoryModelArrayList.get(position).getFee()+" " +mActivity.getResources().getString(R.string.refunded));
            }else {
                holder.callrate.setText("$"+ callHistoryModelArrayList.get(position).getFee());

            }
        } else {
            holder.callrate.setText("Free call");
        }
        }

        holder.practicename.setText(callHistoryModelArrayList.get(position).getPracticeGroup());
        // Any CallCase other than exactly "Incoming" (case-sensitive) gets the outgoing icon.
        if (callHistoryModelArrayList.get(position).getCallCase().equals("Incoming")){
            holder.callStatus.setImageResource(R.drawable.incoming_call);
       } else{
            holder.callStatus.setImageResource(R.drawable.outgoing_call);
        }
        // Tints the direction icon with the app colour; for a missed call this tint is replaced
        // further down.
        holder.callStatus.setColorFilter (Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        // The stored DoctorImage value is appended to a fixed base address; both loading and
        // failure show the default image, and the result is decoded at 200x200 and cached on disk.
        Glide.with(mActivity).load("https://webapp.clinic-app.example/" + callHistoryModelArrayList.get(position).getDoctorImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.Propic);

        // Without both a start and an end time there is nothing to derive, so the date, time and
        // duration are blanked; this also clears text left over from a recycled row.
        if(callHistoryModelArrayList.get(position).getStartTime().equals("")||callHistoryModelArrayList.get(position).getStartTime().equals("null")||callHistoryModelArrayList.get(position).getEndTime().equals("")||callHistoryModelArrayList.get(position).getEndTime().equals("null")){

            holder.duration.setText("");
            holder.calltime.setText("");
            holder.calldate.setText("");
        }else {

            // Each timestamp goes through Utils.dateZoneConversion with a fixed America/New_York
            // zone and the device's default zone ID, and keeps the yyyy-MM-dd'T'HH:mm:ss pattern
            // for the next step.
            holder.StartTime=Utils.dateZoneConversion("America/New_York",String.valueOf(TimeZone.getDefault().getID()),"yyyy-MM-dd'T'HH:mm:ss",callHistoryModelArrayList.get(position).getStartTime());
            holder.EndTime=Utils.dateZoneConversion("America/New_York",String.valueOf(TimeZone.getDefault().getID()),"yyyy-MM-dd'T'HH:mm:ss",callHistoryModelArrayList.get(position).getEndTime());
            holder.AppoinTime=Utils.dateZoneConversion("America/New_York",String.valueOf(TimeZone.getDefault().getID()),"yyyy-MM-dd'T'HH:mm:ss",callHistoryModelArrayList.get(position).getAppointmentDate());

            // The date shown comes from AppointmentDate, while the time shown comes from
            // StartTime; hh gives a 12-hour clock without an AM/PM marker.
            String fromDate=Utils.dateFormatConversion(holder.AppoinTime,"yyyy-MM-dd'T'HH:mm:ss","MM/dd/yyyy");
            holder.calldate.setText(fromDate); // Calldate
            String calltime=Utils.dateFormatConversion(holder.StartTime,"yyyy-MM-dd'T'HH:mm:ss","hh:mm");
            holder.calltime.setText(calltime); // Calltime

            // Only the time of day is kept for the duration, so both ends are reparsed as HH:mm:ss
            // on the same day.
            String startTime= Utils.dateFormatConversion(holder.StartTime,"yyyy-MM-dd'T'HH:mm:ss","HH:mm:ss");

            String endTime= Utils.dateFormatConversion(holder.EndTime,"yyyy-MM-dd'T'HH:mm:ss","HH:mm:ss");

            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

            try {
                Date date1 = format.parse(startTime);
                Date date2 = format.parse(endTime);
                // For example, a start of 10:00:00 and an end of 10:05:30 give 330000 ms, which
                // the divisions below split into 0 hours, 5 minutes and 30 seconds.
                long difference = date2.getTime() - date1.getTime();

                System.out.println("startDate : " + date1);
                System.out.println("endDate : "+ date2);
                System.out.println("different : " + difference);

                long days = difference / (24 * 60 * 60 * 1000);
                difference = difference % (24 * 60 * 60 * 1000);
                long hours = difference / (60 * 60 * 1000);
                difference = difference % (60 * 60 * 1000);
                long minutes = difference / (60 * 1000);
                difference = difference % (60 * 1000);
                long seconds = difference / 1000;

                System.out.printf(
                        "%d days, %d hours, %d minutes, %d seconds%n",
                        days, hours, minutes, seconds);

                String secs = "";String mins = "";String hrs = "";String dys = "";
                String duration = "";
                // Zero parts are left out, so the example reads "5 Min 30 Sec", and a call whose
                // start and end match produces empty text.
                if(days > 0){
                    dys = String.valueOf(days);
                    duration = duration + dys+" days ";
                }
                if(hours > 0){
                    hrs = String.valueOf(hours);
                    duration = duration + hrs+" hrs ";
                }

                if(minutes > 0){
                    mins = String.valueOf(minutes);
                    duration = duration + mins+" Min ";
                }
                if(seconds > 0){
                    secs = String.valueOf(seconds);
                    duration = duration + secs+" Sec";
                }
                holder.duration.setText(duration);
            }catch (ParseException e){
                e.printStackTrace();
            }
        }

        // Runs after all other binding, so a missed call always shows the missed_call label and
        // the rejected colour, whatever duration was computed.
        if (callHistoryModelArrayList.get(position).getIsMissedCall().equalsIgnoreCase("1")) {
            holder.callStatus.setColorFilter(mActivity.getResources().getColor(R.color.appt_rejected));
            holder.duration.setText(mActivity.getResources().getString(R.string.missed_call));
        }
    }

    @Override
    public int getItemCount() {
        return callHistoryModelArrayList.size();
    }

    /**
     * Caches the row's views; the string fields hold only the converted timestamps from the last
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,calltime,calldate,duration,callrate,practicename;
        RelativeLayout mainlay;
        ImageView Propic,callStatus;
        String StartTime,EndTime,AppoinTime;

        public ViewHolder(View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.chat_dislogue_header);
            calltime =  itemView.findViewById(R.id.callTime);
            calldate =  itemView.findViewById(R.id.callDate);
            duration =  itemView.findViewById(R.id.callduration);
            callrate =  itemView.findViewById(R.id.callRate);
            practicename =  itemView.findViewById(R.id.practice_name);
            Propic =  itemView.findViewById(R.id.chat_dialogue_image);
            callStatus =  itemView.findViewById(R.id.incomingStatus);
            mainlay =  itemView.findViewById(R.id.mainlay);

        }
    }
}
