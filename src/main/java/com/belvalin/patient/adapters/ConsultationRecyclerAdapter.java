/*
 * Shows consultation types in a RecyclerView as tappable tiles with a name and a dollar amount,
 * highlighting the tile at index pos in the app colour unless isFirst is "first". A tap calls back
 * into the hosting activity, which must be an AddDoctorAppoinment. print_Consult receives the
 * tapped position, and Save_Consult receives the type id and amount. pos and isFirst are read on
 * every bind, so the highlight follows whatever they hold at that moment.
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
import com.belvalin.patient.models.ConsultationModel;

import java.util.ArrayList;

public class ConsultationRecyclerAdapter extends RecyclerView.Adapter<ConsultationRecyclerAdapter.ViewHolder>{

    private Activity mContext;
    private LayoutInflater mInflater;

    ArrayList<ConsultationModel> arrayList;
    int pos;
    String isFirst;
    ArrayList<String> setvalues;


    public ConsultationRecyclerAdapter(Activity context, ArrayList<ConsultationModel> consultationModels,int pos,
                                       String isFirst) {
        super();
        mContext = context;
        arrayList = consultationModels;
        this.pos = pos;
        this.isFirst = isFirst;


        mInflater = context.getLayoutInflater();

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragadapter_videolist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.txtLabel.setText(arrayList.get(position).getTypeName());
        // The amount is shown after a literal dollar sign and a space; for example, an amount of
        // 50 shows as "$ 50".
        holder.prmoney.setText("$ "+arrayList.get(position).getAmount());
        // Highlight the selected consultation type unless nothing has been picked yet
        if(!isFirst.equals("first")) {


            if (pos==position) {
                holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.white));
                // The background drawable is taken from the row itself and tinted with SRC_IN,
                // which replaces its colours with the app colour while keeping its shape. The
                // tinted drawable is then set back on the row.
                holder.drawable = holder.rel.getBackground();
                holder.prmoney.setTextColor(mContext.getResources().getColor(R.color.white));
                // parseColor throws IllegalArgumentException if the stored colour string is not in
                // a form it accepts.
                holder.drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mContext)), PorterDuff.Mode.SRC_IN);
                holder.rel.setBackground(holder.drawable);
            } else {

                // Tiles that are not selected reset both text colours and the grey background.
                // This matters when a recycled holder was last bound as the selected tile.
                holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
                holder.prmoney.setTextColor(mContext.getResources().getColor(R.color.appcolor));
                holder.rel.setBackgroundResource(R.drawable.background_grey_rounded);

            }

        }
        else {
            holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            holder.prmoney.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.background_grey_rounded);
        }

        // The casts throw ClassCastException on tap if the adapter was built with any other
        // Activity.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddDoctorAppoinment) mContext).print_Consult(position);
                ((AddDoctorAppoinment) mContext).Save_Consult(arrayList.get(position).getTypeId(),arrayList.get(position).getAmount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        Drawable drawable;
        TextView txtLabel,prmoney;
        RelativeLayout rel;
        public ViewHolder(View view) {
            super(view);


            txtLabel = (TextView) view.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) view.findViewById(R.id.lay);
            prmoney = (TextView) view.findViewById(R.id.prmoney);

        }
    }
}
