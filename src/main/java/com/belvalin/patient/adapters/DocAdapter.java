/*
 * Shows a list of UpdateData titles in a RecyclerView and tracks which rows are highlighted in a
 * SparseBooleanArray keyed by adapter position. The selection map, mode, context and click
 * listener are static, so every DocAdapter instance shares them, and the holder class reads them
 * directly on each click. A click toggles the row's highlight, updates the map and then reports
 * the position to the DocClickListener, which must be set through setOnDocItemClickListener before
 * the first click. Binding repaints each row from the map, so selected() and DocMode() take effect
 * through notifyDataSetChanged().
 */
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

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DataObjectHolder> {
    private ArrayList<UpdateData> mDataSet;
    private static DocClickListener sClickListener;
    private static Context sContext;
    private static SparseBooleanArray sSelectedItems;
    private static final int MULTIPLE = 0;
    private static final int SINGLE = 1;
    /**
     * Position cleared from the selection map before a new row is marked in SINGLE mode; only
     * selected() sets it.
     */
    private static int sModo;
    private static int sPosition;


    static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtLabel;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);

            txtLabel = itemView.findViewById(R.id.txtLabel);
            rel=itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row already in the map is deselected and given the normal colours back; the map
            // keys are adapter positions, not item identities, so they follow where a row sits in
            // the list.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                txtLabel.setTextColor(ContextCompat.getColor(sContext,R.color.appcolor));
                rel.setBackgroundResource(R.drawable.horizontalist);
            }
            else {
                // In single mode the previously selected item is cleared first
                if (sModo == SINGLE)
                    sSelectedItems.put(sPosition, false);
                txtLabel.setTextColor(ContextCompat.getColor(sContext,R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }

            // The listener runs after the map is updated, for both select and deselect, so it sees
            // the new state.
            sClickListener.DocClick(getAdapterPosition());
        }
    }
    public void setOnDocItemClickListener(DocClickListener clickListener) {
        DocAdapter.sClickListener = clickListener;
    }

    public DocAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // Row 0 starts selected, so the first item is highlighted on the first bind, before any
        // click.
        sSelectedItems.put(0,true);
    }

    @Override
    public DocAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.txtLabel.setText(mDataSet.get(position).getmTitle());
        // Missing keys read as false, so unselected rows get the default colours; repainting both
        // cases also resets colours left on recycled views.
        if (sSelectedItems.get(position))
        {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext,R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else
        {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext,R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }
        holder.rel.setSelected(sSelectedItems.get(position, false));
    }
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public interface DocClickListener {
        void DocClick(int pos);
    }

    public void selected(int pos) {
        if (sModo == SINGLE) {
            sPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every selection, including the row 0 marked by the constructor, so no row stays
     * highlighted after the mode changes.
     */
    public void DocMode(int modo) {
        sModo = modo;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }
}
