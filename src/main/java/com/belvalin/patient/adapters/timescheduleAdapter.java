/*
 * Shows appointment time-slot titles from UpdateData in RecyclerView rows. The row whose index
 * equals sModo gets a background tinted with the app color, unless isFirst is first; other rows
 * are tinted white. Tapping a row's label calls TypeClick with that position on the hosting
 * AddDoctorAppoinment, so the Context passed in must be that activity. sModo and sPosition are
 * static, so constructing an adapter changes them for every live instance.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

public class timescheduleAdapter extends RecyclerView.Adapter<timescheduleAdapter.DataObjectHolder> {

    String isFirst;
    private static final int MULTIPLE = 0, SINGLE = 1;
    /**
     * Set by the constructor; onBindViewHolder reads it as the highlighted row index, and
     * selected() compares it with SINGLE as a mode.
     */
    private static int sModo;
    private Context sContext;
    private static int sPosition;
    private ArrayList<UpdateData> mDataSet;

    public timescheduleAdapter(ArrayList<UpdateData> myDataSet, Context sContext, int sModo, String isFirst) {
        this.mDataSet = myDataSet;
        this.sContext = sContext;
        this.sModo = sModo;
        this.isFirst = isFirst;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videolist, parent, false);
        return new DataObjectHolder(view);
    }


    @Override
    public void onBindViewHolder(final DataObjectHolder viewHolder, final int position) {
        viewHolder.txtLabel.setText(mDataSet.get(position).getmTitle());

        // isFirst must not be null; when it equals first, every row gets the plain white-tinted
        // style.
        if (!isFirst.equals("first")) {
            // Highlighted row: the existing background is tinted with the app color from
            // preferences, which must parse with Color.parseColor, and the text turns white; for
            // example, sModo 2 highlights the third row.
            if (sModo == position) {
                viewHolder.drawable = viewHolder.rel.getBackground();
                viewHolder.drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(sContext)), PorterDuff.Mode.SRC_IN);
                viewHolder.rel.setBackground(viewHolder.drawable);
                viewHolder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));

            } else {
                viewHolder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
                // Other rows re-tint the same background white instead of swapping resources,
                // which undoes any app-color tint a recycled holder may carry.
                viewHolder.drawable = viewHolder.rel.getBackground();
                viewHolder.drawable.setColorFilter(sContext.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                viewHolder.rel.setBackground(viewHolder.drawable);
            }
        } else {
            viewHolder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            viewHolder.drawable = viewHolder.rel.getBackground();
            viewHolder.drawable.setColorFilter(sContext.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            viewHolder.rel.setBackground(viewHolder.drawable);
        }

        // Only the label is clickable, not the whole row; the position sent is the one captured at
        // bind time.
        viewHolder.txtLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

        ((AddDoctorAppoinment) sContext).TypeClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Acts only when sModo equals SINGLE (1): it stores position in the static sPosition and
     * rebinds every row; in any other mode it does nothing.
     */
    public void selected(int position) {
        if (sModo == SINGLE) {
            sPosition = position;
            this.notifyDataSetChanged();
        }
    }

    //Reference to your views
    static class DataObjectHolder extends RecyclerView.ViewHolder {
        public TextView txtLabel;
        Drawable drawable;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
        }

    }
}
