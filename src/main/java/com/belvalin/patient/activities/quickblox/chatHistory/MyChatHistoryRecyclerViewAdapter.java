/*
 * Builds the chat-list rows from ChatHistoryModel entries. Each row shows the chat name, its first
 * letter on a tinted avatar background, the last message (or "photo"), an unread badge, a status
 * tick, and a relative time since the last message. The time comes from parsing the model's UTC
 * timestamp into local time and subtracting it from Utils.getCurrentDateTime(); a parse failure
 * leaves the label blank. Tapping a row stores "appointment_status" = "chat" in preferences and
 * opens chatActivity with the dialog id and name.
 */
package com.belvalin.patient.activities.quickblox.chatHistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.quickblox.chatActivity.chatActivity;
import com.belvalin.patient.activities.quickblox.chatHistory.Hmodels.ChatHistoryModel;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyChatHistoryRecyclerViewAdapter extends RecyclerView.Adapter<MyChatHistoryRecyclerViewAdapter.ViewHolder> {
    Activity mActivity;
    private ArrayList<ChatHistoryModel> qbChatDialogs;

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        Drawable bgdraw;
        ImageView chatImg;
        ImageView chatTick;
        TextView count;
        int ccode;
        TextView header;
        ImageView imageStatus;
        TextView lasmsgtime;
        RelativeLayout mainlay;
        TextView messasge;
        RelativeLayout msgCountLay;
        TextView nameTag;

        public ViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.chat_dislogue_header);
            this.lasmsgtime = (TextView) view.findViewById(R.id.lasmsgtime);
            this.messasge = (TextView) view.findViewById(R.id.chat_dislogue_message);
            this.imageStatus = (ImageView) view.findViewById(R.id.imageStatus);
            this.chatImg = (ImageView) view.findViewById(R.id.chat_dialogue_image);
            this.chatTick = (ImageView) view.findViewById(R.id.readStatus);
            this.msgCountLay = (RelativeLayout) view.findViewById(R.id.messagelay);
            this.count = (TextView) view.findViewById(R.id.msgcount);
            this.mainlay = (RelativeLayout) view.findViewById(R.id.mainlay);
            this.nameTag = (TextView) view.findViewById(R.id.nameTag);
            // The avatar background is fetched once per holder and re-tinted on every bind with
            // the row's color.
            this.bgdraw = this.chatImg.getBackground();
        }
    }

    public MyChatHistoryRecyclerViewAdapter(Activity mActivity, ArrayList<ChatHistoryModel> items) {
        this.mActivity = mActivity;
        this.qbChatDialogs = items;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chathistory, parent, false));
    }

    @SuppressLint({"ResourceType"})
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.header.setText(this.qbChatDialogs.get(position).getChatName());
        holder.messasge.setText(this.qbChatDialogs.get(position).getLastMessage());
        // The first character of the chat name serves as the avatar letter.
        holder.nameTag.setText(this.qbChatDialogs.get(position).getChatName().substring(0, 1));
        // getColors must hold a string that Color.parseColor accepts; the fragment supplies one
        // from its fixed palette.
        holder.bgdraw.setColorFilter(Color.parseColor(this.qbChatDialogs.get(position).getColors()), PorterDuff.Mode.SRC_IN);
        holder.chatImg.setBackground(holder.bgdraw);
        // The unread count is compared as text: exactly "0" hides the badge, and any other value
        // is shown as is.
        if (this.qbChatDialogs.get(position).getChatcount().equals("0")) {
            holder.msgCountLay.setVisibility(View.GONE);
        } else {
            holder.msgCountLay.setVisibility(View.VISIBLE);
            holder.count.setText(this.qbChatDialogs.get(position).getChatcount());
        }
        // For a photo the message text set above is replaced by "photo" and the photo icon is
        // shown.
        if (this.qbChatDialogs.get(position).getPhotostatus().equals("photo")) {
            holder.imageStatus.setVisibility(View.VISIBLE);
            holder.messasge.setText("photo");
        } else {
            holder.imageStatus.setVisibility(View.GONE);
        }
        // Only "read", "send" and "delivered" show the tick. Other values such as "rec" or "null"
        // leave it hidden.
        holder.chatTick.clearColorFilter();
        // A recycled holder may still carry the previous row's tick and blue tint, so both are
        // reset before the status is applied.
        holder.chatTick.setVisibility(View.GONE);
        if (this.qbChatDialogs.get(position).getReadStatus().equals("read")) {
            holder.chatTick.setVisibility(View.VISIBLE);
            holder.chatTick.setImageResource(R.drawable.chat_tick_deliverd);
            holder.chatTick.setColorFilter(this.mActivity.getResources().getColor(R.color.app_Light_bluedark));
        } else if (this.qbChatDialogs.get(position).getReadStatus().equals("send")) {
            holder.chatTick.setVisibility(View.VISIBLE);
            holder.chatTick.setImageResource(R.drawable.chat_tick_send);
        } else if (this.qbChatDialogs.get(position).getReadStatus().equals("delivered")) {
            holder.chatTick.setVisibility(View.VISIBLE);
            holder.chatTick.setImageResource(R.drawable.chat_tick_deliverd);
        }
        // This fallback has no seconds field, so parsing it with "yyyy-MM-dd HH:mm:ss" below
        // throws ParseException and the label is cleared.
        String startDate = "00-00-0000 00:00";
        try {
            // The stored send time is read as UTC text with a literal T and Z, then re-formatted
            // in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A missing date ("null" text or null) makes this throw, and the catch keeps the
            // fallback string.
            Date value = sdf.parse(this.qbChatDialogs.get(position).getDatesend());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            startDate = dateFormatter.format(value);
        } catch (Exception e) {
        }
        // Utils.getCurrentDateTime must return text in this same pattern, or the ParseException
        // branch blanks the label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(Utils.getCurrentDateTime());
            Date d2 = format.parse(startDate);
            // Only the largest non-zero unit is shown: diff 90061000 ms gives 1 day, 1 hour, 1
            // minute and 1 second, shown as "1 days ago"; diff 150000 ms gives 0 days and 0 hours,
            // shown as "2 Minutes ago".
            long diff = d1.getTime() - d2.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = (diff / 60000) % 60;
            long diffHours = (diff / 3600000) % 24;
            long diffDays = diff / 86400000;
            System.out.println("startDate : " + d1);
            System.out.println("endDate : " + d2);
            System.out.println("different : " + diff);
            // This day count is always overwritten by one of the branches below.
            holder.lasmsgtime.setText(String.valueOf(diffDays));
            System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", diffDays, diffHours, diffMinutes, diffSeconds);
            if (diffDays > 0) {
                holder.lasmsgtime.setText(String.valueOf(diffDays) + " days ago");
            } else if (diffHours > 0) {
                holder.lasmsgtime.setText(String.valueOf(diffHours) + " hours ago");
            } else if (diffMinutes > 0) {
                holder.lasmsgtime.setText(String.valueOf(diffMinutes) + " Minutes ago");
            } else {
                holder.lasmsgtime.setText(String.valueOf(diffSeconds) + " Seconds ago");
            }
        } catch (ParseException e) {
            holder.lasmsgtime.setText("");
        }
        // The click reads the list by the position captured at bind time, so it uses whatever item
        // sits at that index when tapped.
        holder.mainlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent mainIntent = new Intent(MyChatHistoryRecyclerViewAdapter.this.mActivity, chatActivity.class);
                mainIntent.putExtra("patient_email", "");
                mainIntent.putExtra("patient_name", MyChatHistoryRecyclerViewAdapter.this.qbChatDialogs.get(position).getChatName());
                mainIntent.putExtra("patient_pic", "");
                mainIntent.putExtra("dialogue_id", MyChatHistoryRecyclerViewAdapter.this.qbChatDialogs.get(position).getDialogueID());
                // The preference is saved before the activity starts, so chatActivity can read
                // "chat" when it opens.
                PrefernceManager.saveaData(MyChatHistoryRecyclerViewAdapter.this.mActivity, "appointment_status", "chat");
                MyChatHistoryRecyclerViewAdapter.this.mActivity.startActivity(mainIntent);
            }
        });
    }

    public int getItemCount() {
        return this.qbChatDialogs.size();
    }
}
