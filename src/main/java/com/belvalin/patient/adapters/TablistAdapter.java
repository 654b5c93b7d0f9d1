/*
 * Shows five fixed tab icons in a RecyclerView and tracks which tabs are selected. Selection lives
 * in static fields that every instance shares. The constructor resets the selection with position
 * 0 selected, row clicks toggle it, and onBindViewHolder paints select_round or white_round from
 * it. After each click the static listener gets the position. In SINGLE mode, selected() records
 * the tab that the next click clears.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

public class TablistAdapter extends RecyclerView.Adapter<TablistAdapter.DataObjectHolder> {

    private ArrayList<UpdateData> mDataSet;
    private static int sPosition;
    private Context sContext;
    private static SparseBooleanArray sSelectedItems;
    private static TabClickListener sClickListener;
    private static int sModo;
    private static final int SINGLE = 1;
    private static final int MULTIPLE = 0;
    /**
     * Icons are indexed by position, so binding a data set with more than five items throws
     * ArrayIndexOutOfBoundsException. Position 2, for example, gets lab_tab.
     */
    Integer[] mListIcons = {
            R.drawable.doctor_tab,
            R.drawable.hospital_tab,
            R.drawable.lab_tab,
            R.drawable.pharmacy_tab,
            R.drawable.treatment_tab};


    public interface TabClickListener {
        public void onTabClick(int position);
    }

    /**
     * The listener is static, so the last adapter to call this receives clicks from every
     * instance. It must be set before a tab is clicked.
     */
    public void setOnItemClickListener(TabClickListener clickListener) {
        TablistAdapter.sClickListener = clickListener;
    }

    public TablistAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        sContext = context;
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // With position 0 selected, the first tab is drawn with select_round on its first bind.
        sSelectedItems.put(0,true);
    }

    @Override
    public TablistAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_findtab, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.imageView.setBackgroundResource(mListIcons[position]);

        if (sSelectedItems.get(position)) {
            holder.view.setBackgroundResource(R.drawable.select_round);
        }
        else {
            holder.view.setBackgroundResource(R.drawable.white_round);
        }


        // This lookup defaults to false, so a position with no entry is marked unselected,
        // like the background check above.
        holder.view.setSelected(sSelectedItems.get(position, false));


    }

    @Override
    public int getItemCount() {
        // The data set only sets the number of rows, because binding reads only the position.
        return mDataSet.size();
    }

    /**
     * Records the selected tab in SINGLE mode; it is the one cleared when another tab is clicked.
     */
    public void selected(int position) {
        if (sModo == SINGLE) {
            sPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Switching mode clears every selection.
     */
    public void TabchangeMode(int mode) {
        sModo = mode;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

    static class DataObjectHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        RelativeLayout view;
        ImageView imageView;

        DataObjectHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.lay);
            imageView =  itemView.findViewById(R.id.image);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Both branches set select_round. A deselected tab only turns white on its next bind.
            // In SINGLE mode the tab last passed to selected() is cleared.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                view.setBackgroundResource(R.drawable.select_round);
            } else {
                if (sModo == SINGLE) {
                    sSelectedItems.put(sPosition, false);
                }
                view.setBackgroundResource(R.drawable.select_round);
                sSelectedItems.put(getAdapterPosition(), true);
            }

            // The listener runs after the map is updated, so it sees the new selection state.
            sClickListener.onTabClick(getAdapterPosition());
        }

    }

}
