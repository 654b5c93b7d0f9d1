/*
 * Recycler adapter for a help chat in which each HelpModel becomes one row holding its message
 * and, when present, a comment. All rows use the same layout. getItemViewType returns the
 * position, so a holder is never bound to another position. A loading indicator in the last row is
 * shown when the flag given at construction is 1.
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
import com.belvalin.patient.models.HelpModel;

import java.util.List;

public class HelpChatAdapter extends RecyclerView.Adapter<HelpChatAdapter.MyViewHolder> {
    /**
     * Public, and overwritten on each bind, so it refers to the indicator of the most recently
     * bound row.
     */
    public AVLoadingIndicatorView loading;
    private List<HelpModel> chatList;
    /**
     * Set by each new holder, so it holds the item view created last.
     */
    private View rootView;
    /**
     * Fixed at construction; nothing here changes it afterwards.
     */
    private int loadingFlag;

    public HelpChatAdapter(List<HelpModel> chatList, int loadingFlag) {
        this.chatList = chatList;
        this.loadingFlag = loadingFlag;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_helpprofile_chat_left, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Look up the indicator in this holder's own item view.
        loading = (AVLoadingIndicatorView) holder.itemView.findViewById(R.id.loading);
        holder.msgright.setText(chatList.get(position).getmMessage());
        // getmComment must not return null here. A missing comment arrives as the text "null" and
        // hides the left bubble; any other value fills msgleft.
        if (chatList.get(position).getmComment().equals("null")) {
            holder.rel_left.setVisibility(View.GONE);
        } else {
            holder.msgleft.setText(chatList.get(position).getmComment());
        }

        // The loading indicator is shown only while binding the last item, and only when loadingFlag is
        // 1.
        if (position == chatList.size() - 1) {
            if (loadingFlag == 1) {
                loading.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so holders are created per position rather than
        // shared between positions.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel_left, rel_right;
        public TextView msgleft, msgright;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            rel_left = view.findViewById(R.id.rel_left);
            rel_right = view.findViewById(R.id.rel_right);
            msgleft = view.findViewById(R.id.msgleft);
            msgright = view.findViewById(R.id.msgright);
        }
    }
}
