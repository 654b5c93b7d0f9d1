/*
 * Drives a RecyclerView of selectable title labels taken from UpdateData items; selected rows get
 * white text and the selected background. The selection set, the mode, the position last passed to
 * selected(), the context and the click listener are all static, so every instance shares one
 * selection state and building a new instance resets it. Clicks are handled in the view holder,
 * which toggles the row in the shared set, repaints that row at once and then reports the
 * position. onBindViewHolder repaints from the same set whenever rows are rebound.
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

public class HospitalnewlistAdapter extends RecyclerView.Adapter<HospitalnewlistAdapter.DataObjectHolder> {
    /**
     * sModo holds SINGLE (1) or MULTIPLE (0), and sPosition holds the last position passed to
     * selected().
     */
    private static int sModo, sPosition;
    private static Context sContext;
    private final static int SINGLE = 1;
    private final static int MULTIPLE = 0;
    /**
     * Keyed by adapter position; a missing key reads as unselected.
     */
    private static SparseBooleanArray sSelectedItems;
    private static HospitalClickListener sClickListener;
    private ArrayList<UpdateData> mDataSet;

    /**
     * The listener must be set before any row is clicked, because onClick calls it without a
     * check.
     */
    public void setOnHospitalItemClickListener(final HospitalClickListener clickListener) {
        sClickListener = clickListener;
    }

    public HospitalnewlistAdapter(ArrayList<UpdateData> dataset, Context context, int MODE) {
        mDataSet = dataset;
        // Only used for colour lookups, so the application context is enough.
        sContext = context.getApplicationContext();
        // Replacing the shared set wipes any selection left by an earlier instance.
        sSelectedItems = new SparseBooleanArray();

        this.sModo = MODE;
        // Row 0 starts out selected.
        sSelectedItems.put(0, true);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videolist, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.txtLabel.setText(mDataSet.get(position).getmTitle());
        if (sSelectedItems.get(position)) {
            //DO HIGHLIGHT
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else {
            //DONTLIGHT
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }
        holder.rel.setSelected(sSelectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Only in SINGLE mode: it records the position and rebinds every row, but leaves the selection
     * set unchanged; onClick later clears the recorded position. In MULTIPLE mode the call does
     * nothing.
     */
    public void selected(int position) {
        if (sModo == SINGLE) {
            this.sPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Changing the mode clears every selection, including the initial row 0, and repaints all
     * rows.
     */
    public void HospitalMode(int MODE) {
        this.sModo = MODE;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

    public interface HospitalClickListener {
        void HospitalClick(int position);
    }

    static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
            // Tapping an already selected row deselects it, in either mode.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
                rel.setBackgroundResource(R.drawable.horizontalist);
            } else {
                // In SINGLE mode the entry at sPosition is set to false before the new row is
                // marked. For example, after selected(2), tapping row 5 stores false at 2 and true
                // at 5. Row 2's look changes only when it is next rebound.
                if (sModo == SINGLE) sSelectedItems.put(sPosition, false);
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
            // The listener hears about the tap only after the selection and the row's look have
            // changed.
            sClickListener.HospitalClick(getAdapterPosition());
        }
    }
}
