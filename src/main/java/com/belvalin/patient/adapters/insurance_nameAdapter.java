/*
 * Shows insurance provider names as single-select RecyclerView rows and reports the selected index
 * to an EventListener. selectedPos starts at 0. A tap rebinds the old and new selected rows, and
 * binding the selected row is what calls onProviderSelected. So the listener fires on the first
 * bind of row 0 and again whenever the selected row is rebound.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.models.insuranceListmodel;

import java.util.ArrayList;

public class insurance_nameAdapter extends RecyclerView.Adapter<insurance_nameAdapter.DataObjectHolder> {

    EventListener listener;

    public interface EventListener {
         void onProviderSelected(int pos);
    }
    /**
     * Index of the selected row; the first row starts out selected.
     */
    private  int selectedPos = 0;
    /**
     * Static, so shared by every instance; each constructor replaces it with a new array marking
     * index 0.
     */
    private static SparseBooleanArray sSelectedItems;
    private static final int MULTIPLE = 0,SINGLE = 1;
    /**
     * Also static, so the value from the last constructed adapter is seen by all instances.
     */
    private static int sModo;
    private static int sPosition;

    private Activity sContext;
    private ArrayList<insuranceListmodel> mDataSet;

    public insurance_nameAdapter(ArrayList<insuranceListmodel> myDataSet, Activity sContext, int sModo, EventListener listener){

        this.mDataSet = myDataSet;
        this.sContext = sContext;
        sSelectedItems = new SparseBooleanArray();
        this.sModo = sModo;
        sSelectedItems.put(0, true);
        this.listener=listener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videolist, parent, false);
        return new DataObjectHolder(view);
    }


    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.txtLabel.setText(mDataSet.get(position).getInsuranceProviderName());

        if(selectedPos == position){
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
            // Fires on every bind of the selected row, including when it scrolls back into view,
            // so the listener may get the same index repeatedly; listener must not be null.
            listener.onProviderSelected(selectedPos);
        }else {
             holder.txtLabel.setTextColor(ContextCompat.getColor(sContext,R.color.appcolor));
             holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }


    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView txtLabel;
        public RelativeLayout rel;
        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The old row is notified before selectedPos changes, so it rebinds unselected. For
            // example, with selection 0, tapping row 2 rebinds row 0 plain, then row 2
            // highlighted, which calls onProviderSelected(2).
            notifyItemChanged(selectedPos);
            selectedPos = getLayoutPosition();
            notifyItemChanged(selectedPos);
        }

    }
}
