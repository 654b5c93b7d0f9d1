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
 * Horizontal RecyclerView adapter of selectable country names (the first row of the booking and
 * find-provider screens). Like the hospital, doctor and type adapters beside it, mode, selection
 * set, position, context and listener are static, so a new adapter resets them for every instance.
 */
public class CounrylistAdapter extends RecyclerView.Adapter<CounrylistAdapter.DataObjectHolder> {
    private static int sModo, sPosition;
    private static Context sContext;
    private final static int SINGLE = 1;
    private final static int MULTIPLE = 0;
    private static SparseBooleanArray sSelectedItems;
    private static CounryClickListener sClickListener;
    private ArrayList<UpdateData> mDataSet;

    public void setOnItemClickListener(CounryClickListener clickListener) {
        sClickListener = clickListener;
    }

    public CounrylistAdapter(ArrayList<UpdateData> dataset, Context context, int modo) {
        mDataSet = dataset;
        sContext = context;
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // The screens load the first country's hospitals at once, so row 0 starts selected.
        sSelectedItems.put(0, true);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videolist, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.msgleft.setText(mDataSet.get(position).getmTitle());
        // A position with no entry in the set reads as unselected.
        if (sSelectedItems.get(position)) {
            holder.msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else {
            holder.msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }
        holder.rel.setSelected(sSelectedItems.get(position, false));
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
        if (sModo == SINGLE) {
            sPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Switches between SINGLE and MULTIPLE selection. Every selection, including the default one
     * on row 0, is dropped.
     */
    public void CounrychangeMode(int modo) {
        sModo = modo;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

    public interface CounryClickListener {
        void onCounryClick(int position);
    }

    static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView msgleft;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);
            msgleft = itemView.findViewById(R.id.txtLabel);
            rel = itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping a selected row removes it from the set. Otherwise, in SINGLE mode, the row
            // last passed to selected() is cleared before the tapped row is added.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
            } else {
                if (sModo == SINGLE) sSelectedItems.put(sPosition, false);
                msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
            // The screen decides what a tap means (load this country, or collapse on a repeat
            // tap), and calls selected() back from its handler.
            if (sClickListener != null) {
                sClickListener.onCounryClick(getAdapterPosition());
            }
        }
    }
}
