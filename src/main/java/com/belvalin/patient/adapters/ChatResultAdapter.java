/*
 * Binds chat messages to a RecyclerView, inflating the same two-sided row for every message and
 * showing either its left or its right bubble depending on the message's result id. A loading
 * indicator can appear under the last message only, controlled by the flag passed at construction.
 * Because the flag is private and set only there, the indicator's behaviour stays fixed for the
 * adapter's lifetime.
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
import com.belvalin.patient.models.ChatResultModel;

import java.util.List;

public class ChatResultAdapter extends RecyclerView.Adapter<ChatResultAdapter.MyViewHolder> {

    private List<ChatResultModel> chatList;
    /**
     * Holds the row most recently passed to a MyViewHolder constructor. It is overwritten each
     * time a holder is created, so it does not identify any particular row.
     */
    private View cellView;

    /**
     * 0 means the indicator is shown on the last message; any other value keeps it hidden on every
     * row.
     */
    private int loadingFlag = 0;

    public ChatResultAdapter(List<ChatResultModel> chatList, int loadingFlag) {
        this.chatList = chatList;
        this.loadingFlag = loadingFlag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_left, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Result id "1" is shown on the left side, everything else on the right
        if (chatList.get(position).getmResultId().equals("1")) {

            holder.rel_left.setVisibility(View.VISIBLE);

            holder.msgleft.setText(chatList.get(position).getmValue());

            holder.rel_right.setVisibility(View.GONE);
        } else {
            holder.rel_right.setVisibility(View.VISIBLE);
            holder.msgright.setText(chatList.get(position).getmValue());
            holder.rel_left.setVisibility(View.GONE);
        }

        // The indicator is hidden on every bind and made visible again only on the last message.
        holder.loading.setVisibility(View.GONE);
        if (position == chatList.size() - 1 ) {
            if(loadingFlag==0) {
                holder.loading.setVisibility(View.VISIBLE);
            }
        }

    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every message its own view type, so a holder is only
        // rebound to the position it was created for. onCreateViewHolder ignores the type because
        // all rows use one layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msgleft;
        public TextView msgright;
        public RelativeLayout rel_left;
        public RelativeLayout rel_right;
        public AVLoadingIndicatorView loading;


        public MyViewHolder(View view) {
            super(view);

            cellView = view;

            rel_left = (RelativeLayout) view.findViewById(R.id.rel_left);
            rel_right = (RelativeLayout) view.findViewById(R.id.rel_right);

            msgleft = (TextView) view.findViewById(R.id.msgleft);
            msgright = (TextView) view.findViewById(R.id.msgright);

            loading = (AVLoadingIndicatorView) cellView.findViewById(R.id.loading);

        }
    }


}
