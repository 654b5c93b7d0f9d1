/*
 * Shows help-chat messages in a RecyclerView, each with a formatted timestamp. A message goes on
 * the right when its doctor id is "0" and on the left otherwise. Every row uses one layout that
 * holds both sides, and binding hides the side that is not used. getItemViewType returns the
 * position, so each position is its own view type and a holder is reused only for the same
 * position. The loading indicator on the last row is shown when the user type is 1.
 */
package com.belvalin.patient.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.animations.AVLoadingIndicatorView;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HelpModel;

import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.MyViewHolder> {

    private List<HelpModel> chatList;
    private int userType;
    private View rootView;
    public AVLoadingIndicatorView loading;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView msgleft, msgright, txtDateRight, txtDateleft;
        public RelativeLayout rel_left, rel_right;

        public MyViewHolder(View view) {
            super(view);
            // Each new holder overwrites the shared rootView with its own view, so rootView refers
            // to the most recently created row.
            rootView = view;
            rel_left = (RelativeLayout) view.findViewById(R.id.rel_left);
            rel_right = (RelativeLayout) view.findViewById(R.id.rel_right);

            msgleft = (TextView) view.findViewById(R.id.msgleft);
            msgright = (TextView) view.findViewById(R.id.msgright);

            txtDateRight = (TextView) view.findViewById(R.id.txtDateRight);
            txtDateleft = (TextView) view.findViewById(R.id.txtDateleft);
        }
    }


    public ReplyAdapter(List<HelpModel> chatList, int user_type) {
        this.chatList = chatList;
        this.userType = user_type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View item = from.inflate(R.layout.activity_helpprofile_chat_left, parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The public loading field is reassigned on every bind, so it points at the indicator of
        // whichever row was bound last.
        loading = (AVLoadingIndicatorView) holder.itemView.findViewById(R.id.loading);
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "MMM dd yyyy HH:mm";
        // Keeps the 19 characters that match yyyy-MM-dd'T'HH:mm:ss and drops anything after them,
        // such as fractional seconds or a zone; a shorter string throws.
        String createTime = chatList.get(position).getmCreateTime().substring(0, 19);

        // Compared as the string "0", so a sender id of "0" marks the message as right-side.
        if (chatList.get(position).getDoctorId().equals("0")) {
            holder.msgright.setText(chatList.get(position).getmMessage());

            holder.txtDateRight.setText(Utils.dateFormatConversion(createTime, inputPattern, outputPattern));

            holder.rel_left.setVisibility(View.GONE);

        } else {
            holder.rel_right.setVisibility(View.GONE);
            holder.msgleft.setText(chatList.get(position).getmMessage());
            holder.txtDateleft.setText(Utils.dateFormatConversion(createTime, inputPattern, outputPattern));

        }

        // On the last position the indicator is shown only for userType 1, and otherwise keeps the
        // visibility set by the layout; every other row hides it.
        if (position == chatList.size() - 1) {
            if (userType == 1) {
                loading.setVisibility(View.VISIBLE);
            }
        } else {
            loading.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as the type, a recycled holder only comes back to its own position, so
        // the side hidden earlier stays correct.
        return position;
    }

}
