/*
 * RecyclerView adapter for product titles that tracks selected rows and reports taps to a
 * listener. The listener, context, selection map, mode and reset position are static, so every
 * instance shares them and whichever adapter was last constructed or configured sets them for all.
 * A tap in a holder toggles its position in the shared map, and onBindViewHolder paints text
 * colour and selected state from that map. The listener must be set before the first tap, since
 * onClick calls it without a check.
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

public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.DataObjectHolder> {

    private static ShopProductClickListener sClickListener;
    private static Context sContext;
    private ArrayList<UpdateData> mDataSet;
    private static SparseBooleanArray sSelectedItems;
    /**
     * SINGLE keeps one row selected at a time; any other mode, such as MULTIPLE, lets taps add
     * rows.
     */
    private static final int SINGLE = 1, MULTIPLE = 0;
    /**
     * sPosition is the entry cleared on the next new selection in SINGLE mode; it starts at 0 and
     * is only changed by selected().
     */
    private static int sModo, sPosition;

    public void setOnShopProducItemClickListener(ShopProductClickListener shopProductClickListener) {
        sClickListener = shopProductClickListener;
    }

    public ShopProductAdapter(ArrayList<UpdateData> arrayList, Context context, int modo) {
        mDataSet = arrayList;
        // The application context is stored because the static holder class can only reach static
        // fields to resolve colours.
        sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // Row 0 starts selected.
        sSelectedItems.put(0, true);
    }

    @Override
    public ShopProductAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_shopproductist, parent, false);

        return new DataObjectHolder(view);
    }

    static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtLabel;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.buttonbg));

            } else {
                // In SINGLE mode the previous position is switched off first; with sPosition still
                // 0, a first tap on row 3 turns row 0 off and row 3 on.
                if (sModo == SINGLE) {
                    sSelectedItems.put(sPosition, false);
                }
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.buttonbg));
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);


            }
            // The listener is told after the map is updated, so it sees the new selection.
            sClickListener.setOnShopProducClick(getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(ShopProductAdapter.DataObjectHolder holder,
                                 int position) {
        holder.txtLabel.setText(mDataSet.get(position).getmTitle());


        // A position missing from the map reads as false, so untouched rows get the gray colour.
        if (sSelectedItems.get(position)) {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.buttonbg));
        } else {

            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.app_gray));

        }
        // The selected flag drives any state-based background in the row layout.
        holder.rel.setSelected(sSelectedItems.get(position, false));
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Only SINGLE mode uses the recorded position; in other modes this call does nothing, not even
     * a rebind.
     */
    public void selected(int resetPosition){
        if (sModo == SINGLE) {
            sPosition = resetPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Switching mode empties the selection, including the initial row 0, and rebinds every visible
     * row.
     */
    public void ShopProductMode(int shopProductMode) {
        sModo = shopProductMode;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

    public interface ShopProductClickListener {
        public void setOnShopProducClick(int position);
    }
}
