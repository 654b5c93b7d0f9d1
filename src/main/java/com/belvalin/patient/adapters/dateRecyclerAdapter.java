/*
 * Shows date strings in RecyclerView rows and highlights the row at index pos, unless isFirst is
 * the string first. Taps forward the row's position to the hosting AddDoctorAppoinment activity
 * through print_date, so the Activity passed in must be that class.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;

public class dateRecyclerAdapter extends RecyclerView.Adapter<dateRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    ArrayList<String> setvalues;
    private Activity mContext;
    ArrayList<String> arrayList;
    /**
     * Index of the highlighted row, fixed at construction; this class has no setter for it.
     */
    int pos;
    /**
     * When this equals first, no row is highlighted, whatever pos is.
     */
    String isFirst;

    public dateRecyclerAdapter(Activity mContext, ArrayList<String> data, int pos, String isFirst) {
        this.mContext = mContext;
        arrayList = data;
        this.pos = pos;
        this.isFirst = isFirst;
        mInflater = mContext.getLayoutInflater();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //Inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videolist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder.txtLabel.setText(arrayList.get(position));

        // equals is called on isFirst, so it must not be null.
        if (!isFirst.equals("first")) {
            // Highlight: white text on the row's existing background, tinted with the app color
            // from preferences using SRC_IN, which recolors the drawable but keeps its shape. The
            // stored color must be a string Color.parseColor accepts, such as #RRGGBB.
            if (pos == position) {
                viewHolder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.drawable = viewHolder.rel.getBackground();
                viewHolder.drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mContext)), PorterDuff.Mode.SRC_IN);
                viewHolder.rel.setBackground(viewHolder.drawable);
            } else {
                // Rows that are not highlighted get a fresh grey background resource, which also
                // clears any tint left on a recycled holder that previously showed the highlight.
                viewHolder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
                viewHolder.rel.setBackgroundResource(R.drawable.background_grey_rounded);
            }
        } else {
            viewHolder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            viewHolder.rel.setBackgroundResource(R.drawable.background_grey_rounded);
        }

        // The click reports the position captured at bind time; the cast throws ClassCastException
        // if mContext is not an AddDoctorAppoinment.
        viewHolder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 ((AddDoctorAppoinment)mContext).print_date(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        RelativeLayout rel;
        Drawable drawable;

        public ViewHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
        }
    }

}
