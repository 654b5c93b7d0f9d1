package com.belvalin.patient.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

/**
 * Horizontal RecyclerView adapter of selectable names, the base of the country and department rows
 * of the booking and find-provider screens. Each screen makes a new adapter per load, so a new
 * adapter starts with a fresh selection; subclasses hand a tap to their own listener.
 */
public abstract class SelectableNamesAdapter extends RecyclerView.Adapter<SelectableNamesAdapter.DataObjectHolder> {
    private final static int SINGLE = 1;
    private int mModo, mPosition;
    private final Context mContext;
    private final SparseBooleanArray mSelectedItems = new SparseBooleanArray();
    private final ArrayList<UpdateData> mDataSet;

    protected SelectableNamesAdapter(ArrayList<UpdateData> dataset, Context context, int modo) {
        mDataSet = dataset;
        mContext = context;
        mModo = modo;
        // The screens load the first row's hospitals or doctors at once, so row 0 starts selected.
        mSelectedItems.put(0, true);
    }

    /** Hands a tap on the row at position to the screen's listener. */
    protected abstract void onRowClick(int position);

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videolist, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.txtLabel.setText(mDataSet.get(position).getmTitle());
        // A position with no entry in the set reads as unselected.
        if (mSelectedItems.get(position)) {
            holder.txtLabel.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else {
            holder.txtLabel.setTextColor(ContextCompat.getColor(mContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }
        holder.rel.setSelected(mSelectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Records the position that the next click in SINGLE mode clears, and redraws the rows. In
     * MULTIPLE mode nothing happens.
     */
    public void selected(int position) {
        if (mModo == SINGLE) {
            mPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Switches between SINGLE and MULTIPLE selection. Every selection, including the default one
     * on row 0, is dropped.
     */
    protected void changeMode(int modo) {
        mModo = modo;
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtLabel;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = itemView.findViewById(R.id.txtLabel);
            rel = itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping a selected row removes it from the set. Otherwise, in SINGLE mode, the row
            // last passed to selected() is cleared before the tapped row is added.
            if (mSelectedItems.get(getAdapterPosition(), false)) {
                mSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                txtLabel.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
            } else {
                if (mModo == SINGLE) mSelectedItems.put(mPosition, false);
                txtLabel.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                mSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
            // The screen decides what a tap means (load this row's list, or collapse on a repeat
            // tap), and calls selected() back from its handler.
            onRowClick(getAdapterPosition());
        }
    }
}
