/*
 * Backs a chat screen. Each ChatMessage is drawn with one of two bubble layouts chosen by isMine,
 * and the view type built from the same flag makes the list reuse a row only for the same sender
 * side. A ViewHolder cached in the view tag saves the findViewById lookups on later binds. getView
 * also reaches into InfermedicaQuastionActivity's static members: it hides relTags while a typing
 * placeholder shows and calls animationGrid when the newest own message is bound. That activity
 * must therefore have set up those statics before this list draws.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;
import com.belvalin.patient.animations.AVLoadingIndicatorView;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<ChatMessage> {

    private Activity activity;
    private List<ChatMessage> messages;
    private String falg = "0";
    private int lastPosition;


    public MessageAdapter(Activity context, int resource, List<ChatMessage> objects) {
        super(context, resource, objects);
        this.activity = context;
        this.messages = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        ChatMessage item = getItem(position);
        int itemType = getItemViewType(position);
        int layoutResource = 0;
        boolean isMe = item .isMine();
        // own messages use the left-aligned layout
        if (isMe) {

            layoutResource = R.layout.item_chat_left;
        } else {
            layoutResource = R.layout.item_chat_right;
        }

        final ViewHolder holder;

        // Recycling follows getItemViewType, which is the sender side, and a reused view keeps the
        // layout it was first inflated with.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // placeholder content shows the typing indicator instead of text
        if(item.getContent().equals("012##"))
        {

            // Each branch sets the visibility of both the text and the indicator, since a recycled
            // holder may still carry the other state from an earlier item.
            holder.msg.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            InfermedicaQuastionActivity.relTags.setVisibility(View.GONE);

        }
        else if (item.isMine()) {
            holder.msg.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.msg.setText(item.getContent());
            // Only the row at the last index animates. With three messages, binding position 2
            // sets push_down_in on lay1, while positions 0 and 1 get no animation.
            if(position==getCount()-1) {
                Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.push_down_in);
                holder.lay1.setAnimation(animation1);
                lastPosition = position;
                // Only own messages trigger the activity's animationGrid, and it runs after the
                // row animation is set.
                InfermedicaQuastionActivity.animationGrid();

            }

        } else {
            holder.msg.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.msg.setText(item.getContent());

            if(position==getCount()-1) {
                Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.push_down_in);
                holder.lay1.setAnimation(animation1);
                lastPosition = position;

            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Own messages are type 0 and the others type 1. It must stay below
        // getViewTypeCount, which is 2.
        return getItem(position).isMine() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Holds the message text, the outer lay1 layout that receives the entry animation, and the
     * loading indicator shown for placeholders. Both bubble layouts must define txt_msg, lay1 and
     * webview1, or the casts and the later calls on these fields fail.
     */
    private class ViewHolder {
        private TextView msg;
        private RelativeLayout lay1;
        private AVLoadingIndicatorView progressBar;

        public ViewHolder(View v) {
             msg = (TextView) v.findViewById(R.id.txt_msg);
             lay1 = (RelativeLayout) v.findViewById(R.id.lay1);
             progressBar = (AVLoadingIndicatorView) v.findViewById(R.id.webview1);
        }
    }


}
