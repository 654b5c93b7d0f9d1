/*
 * Shows time-slot labels taken from UpdateData titles in a RecyclerView and highlights the
 * selected slots. Selection state, mode, listener and context are static, so all instances share
 * them and each new adapter resets the selection to position 0. A selected row gets white text on
 * its original background, tinted with the app color from PrefernceManager. An unselected row gets
 * app-colored text on a grey rounded background. A click updates the shared map and the row's look
 * at once, then notifies the static listener.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.DataObjectHolder> {

    private ArrayList<UpdateData> mDataSet;
    private static int sPosition;
    /**
     * Holds the application context taken in the constructor rather than the context that was
     * passed in.
     */
    private static Context sContext;
    private static SparseBooleanArray sSelectedItems;
    private static TimeClickListener sClickListener;
    private static int sModo;
    private static final int SINGLE = 1;
    private static final int MULTIPLE = 0;
    String isFirst;


    public interface TimeClickListener {
        public void TimeClick(int position);

    }

    public void setTimeItemClickListener(TimeClickListener clickListener) {
        TimeAdapter.sClickListener = clickListener;
    }

    public TimeAdapter(ArrayList<UpdateData> myDataset, Context context, int modo, String isfirst) {
        mDataSet = myDataset;
        sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        sSelectedItems.put(0,true);
        this.isFirst = isfirst;
    }

    @Override
    public TimeAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);

        return new TimeAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.txtLabel.setText(mDataSet.get(position).getmTitle());
        // Logs every title at error level on each bind.
        Log.e("printed is is",mDataSet.get(position).getmTitle());

        if (sSelectedItems.get(position)) {
            holder. txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));

            // Tint the row background with the configured app color
            holder.drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(sContext)), PorterDuff.Mode.SRC_IN);
            // The layout's original background object is tinted and reassigned. Color.parseColor
            // throws IllegalArgumentException if the stored color text is not a parseable color.
            holder.rel.setBackground(holder.drawable);

        }
        else {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.background_grey_rounded);
        }
        // Uses the lookup with a false default, which matches the branch above.
        holder.rel.setSelected(sSelectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    static  class DataObjectHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView txtLabel;

        public RelativeLayout rel;
        Drawable drawable ;
        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            // Captures the layout's initial background once per holder. Later tinting reuses this
            // object.
            drawable = rel.getBackground();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicking a selected row removes it from the map, clears its selected state, and
            // shows white text on selectedhorizontalist.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());

                rel.setSelected(false);

                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);

            } else {
                // In SINGLE mode, the slot recorded by selected() is marked false first. That
                // row's look changes only on its next bind.
                if (sModo == SINGLE) {
                    sSelectedItems.put(sPosition, false);
                }
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));

                drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(sContext)), PorterDuff.Mode.SRC_IN);
                rel.setBackground(drawable);

                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }

            sClickListener.TimeClick(getAdapterPosition());
        }
    }

    public void selected(int pos) {
        if (sModo == SINGLE) {
            sPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the new mode, clears every selection including position 0, and rebinds all rows.
     */
    public void TimeMode(int mode) {
        sModo = mode;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

}
