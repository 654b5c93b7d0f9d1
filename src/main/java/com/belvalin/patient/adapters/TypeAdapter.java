/*
 * Drives a horizontal RecyclerView of UpdateData titles in which rows can be selected. Selection
 * lives in a static SparseBooleanArray keyed by adapter position. Row clicks in DataObjectHolder
 * toggle entries in it and then notify the static TypeClickListener. onBindViewHolder repaints
 * each row from that array and tints selected rows with the color stored in preferences. Because
 * the context, listener, mode and selection are all static, every TypeAdapter instance shares
 * them, and the most recently constructed adapter resets them.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

/**
 * Creating Adapter
 */

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.DataObjectHolder> {


    private ArrayList<UpdateData> mDataSet;
    /**
     * Holds the application context passed to the constructor, so the static field does not keep
     * an Activity alive.
     */
    private static Context sContext;
    private static TypeClickListener sClickListener;
    /**
     * This is the last position passed to selected(). In SINGLE mode, the next click clears the
     * selection at this position.
     */
    private static int sPosition;
    private final static int SINGLE = 1;
    private final static int MULTIPLE = 0;
    private static int sModo;
    /**
     * Maps adapter position to selected. Missing keys read as false, so a deleted key and a key
     * stored as false look the same to get().
     */
    private static SparseBooleanArray sSelectedItems;


    /**
     * This writes the static field, so the last listener set here is used by every TypeAdapter and
     * its holders.
     */
    public void setTypeItemClickListener(TypeClickListener clickListener) {
        this.sClickListener = clickListener;
    }
    /**
     * Interface for Click Listener
     *
     */
    public interface TypeClickListener {
        void TypeClick(int position);

    }

    /**
     * View Holder class which extends RecyclerView.ViewHolder
     */

    static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtLabel;
        Drawable dBdrawable;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Clicking a row that is already selected removes it from the selection. The row keeps
            // the selected background until the next bind repaints it.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);

                txtLabel.setTextColor(ContextCompat.getColor(sContext,
                        R.color.white));

                rel.setBackgroundResource(R.drawable.selectedhorizontalist);

            } else {
                if (sModo == SINGLE) {
                    // In SINGLE mode, only the position recorded by selected() is cleared. Another
                    // row that is still marked stays selected unless selected() was called with
                    // its position first.
                    sSelectedItems.put(sPosition, false);


                }

                txtLabel.setTextColor(ContextCompat.getColor(sContext,
                        R.color.white));

                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
            // The listener is called after the selection map is updated, so it can read the new
            // state. It must be set before the first click, because a null listener throws
            // NullPointerException here.
            sClickListener.TypeClick(getAdapterPosition());
        }
    }

    /**
     * Constructor for Adpater Class
     */

    public TypeAdapter(ArrayList<UpdateData> myDataset, Context context, int Modo) {
        mDataSet = myDataset;
        this.sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        this.sModo = Modo;
        // The first item starts out selected. TypeMode() removes this default along with all other
        // entries.
        sSelectedItems.put(0, true);

    }

    @Override
    public TypeAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.txtLabel.setText(mDataSet.get(position).getmTitle());

        // The one-argument get() returns false for positions that were never stored, so those rows
        // take the unselected style.
        if (sSelectedItems.get(position)){

            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext,
                    R.color.white));

            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
            holder.dBdrawable = holder.rel.getBackground();
            // The preference value must be a color string that Color.parseColor accepts, such as
            // "#RRGGBB", or it throws IllegalArgumentException. SRC_IN replaces the drawable's
            // colors with that color and keeps its shape.
            holder.dBdrawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(sContext)), PorterDuff.Mode.SRC_IN);
            holder.rel.setBackground(holder.dBdrawable);

        } else {

            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext,
                    R.color.appcolor));

            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }

        // Setting the selected state on every bind keeps recycled holders from showing the state
        // of their previous row.
        holder.rel.setSelected(sSelectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Only SINGLE mode records the position and rebinds all rows. In MULTIPLE mode this call does
     * nothing.
     */
    public void selected(int position) {
        if (sModo == SINGLE) {
            sPosition = position;
            notifyDataSetChanged();
        }
    }

    /** Modo de Seccion*/

    public void TypeMode(int SelectedMode) {
        // Changing the mode drops every selection, including the default one at position 0, and
        // then rebinds all rows.
        sModo = SelectedMode;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }


}
