/*
 * Shows each practice group as a RecyclerView row with its name and image, and tints the row's
 * switch icon with the saved app color. Tapping the switch passes the group's id and name back to
 * the hosting PracticeGroupActivity. One fixed id goes to its onDefault path, and every other id
 * goes to onEvent, which asks for a join code.
 */
package com.belvalin.patient.activities.practice_group;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.practice_group.practiceGroupData.PracticeGroupModel;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;

public class MypracticegroupAdapter extends RecyclerView.Adapter<MypracticegroupAdapter.ViewHolder> {

    /**
     * The list is held by reference, and binding and clicks index straight into it by position, so
     * the list must not change unless the adapter is notified.
     */
    private final ArrayList<PracticeGroupModel> mValues;
    Activity mActivity;
    EventListener listener;

    /**
     * The activity passed in must be a PracticeGroupActivity, because row clicks cast it to that
     * type to call onDefault or onEvent.
     */
    public MypracticegroupAdapter(ArrayList<PracticeGroupModel> items, Activity activity) {
        mValues = items;
        mActivity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_practicegroup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mContentView.setText(mValues.get(position).getName());
        Utils.setImageProgress(mActivity, mValues.get(position).getImage(), holder.pimg);
        // The color is read from preferences on every bind. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse, so the stored value must be a
        // "#"-prefixed color, such as the one PracticeGroupActivity saves.
        holder.pswitch.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        // The listener captures the position from bind time, so each click reads the model at that
        // index in mValues.
        holder.pswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this group is joined directly, without asking for a code
                if(mValues.get(position).getId().equals("60832")){
                    ((PracticeGroupActivity)mActivity).onDefault(mValues.get(position).getId(), mValues.get(position).getName());
                }else{
                    ((PracticeGroupActivity)mActivity).onEvent( mValues.get(position).getId(), mValues.get(position).getName());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface EventListener {
        void onEvent(String id, String name);
    }

    /**
     * Looks up the row's child views once per inflated layout, so that onBindViewHolder only
     * assigns data and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final TextView mdiscription;
        ImageView pswitch, pimg;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.content);
            mdiscription = (TextView) view.findViewById(R.id.description);
            pswitch = (ImageView) view.findViewById(R.id.pswitch);
            pimg = (ImageView) view.findViewById(R.id.pimg);


        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
