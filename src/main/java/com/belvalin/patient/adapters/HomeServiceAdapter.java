/*
 * Shows doctors from UpdateData titles, each title a comma-separated name, id and image path.
 * Binding reads the shared selection map to pick colours. A tap on a row's layout reports the
 * position to the registered DocClickListener, while a tap on the holder's item view toggles that
 * row's selection in place. The constructor starts with position 0 selected. DocMode clears all
 * selections and redraws. selected records a position only in SINGLE mode.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.DoctorDetailActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

/**
 * Selectable doctor list. Selection, mode and click listener are static, so all instances share
 * them and each new instance resets the selection.
 */
public class HomeServiceAdapter extends RecyclerView.Adapter<HomeServiceAdapter.DataObjectHolder> implements JsonTagConstants, APIConstants {

    /**
     * Mode values; only SINGLE is compared in this code.
     */
    private static final int MULTIPLE = 0;
    private static final int SINGLE = 1;
    private static DocClickListener sClickListener;
    /**
     * Changed only by selected(). In SINGLE mode a row click clears this position before selecting
     * the clicked row.
     */
    private static int sPosition;
    private static int sModo;
    private static SparseBooleanArray sSelectedItems;
    /**
     * Used for colours, image loading and starting the detail activity.
     */
    private Context sContext;
    private ArrayList<UpdateData> mDataSet;

    public HomeServiceAdapter(ArrayList<UpdateData> myDataset, Context cont, int modo) {
        mDataSet = myDataset;
        sContext = cont;
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // Position 0 starts selected until DocMode clears the map or a click deselects it.
        sSelectedItems.put(0, true);
    }

    /**
     * Set this before any row layout is tapped, because the row click handler calls the listener
     * without a null check.
     */
    public static void setDocItemClickListener(DocClickListener clickListener) {
        sClickListener = clickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_storedoc, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // The title needs at least three comma fields. For example "Dr A,42,img/a.png" gives name
        // "Dr A", id "42" and image path "img/a.png". A comma inside the name would shift every
        // field.
        String[] parts = mDataSet.get(position).getmTitle().split(",");
        final String name = parts[0];
        String id = parts[1];
        final String url = parts[2];
        holder.txtLabel.setText(name);

        // The image address is a fixed prefix followed by the third title field.
        String cmpUrl = "https://portal.example/" + url;
        Utils.setImageProgress(sContext, cmpUrl, holder.imgPic);

        // Selected rows get white text on the app colour. The link is hidden in both branches, but
        // it only gets a click action while the row is selected.
        if (sSelectedItems.get(position)) {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
            holder.rel.setBackgroundResource(R.color.appcolor);
            holder.txtDoctorname1.setVisibility(View.GONE);
            holder.txtDoctorname1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent inte = new Intent(sContext, DoctorDetailActivity.class);
                    // Clears the stored "doctorfees" before opening the detail screen for this
                    // doctor id, flagged as a second opinion.
                    PrefernceManager.saveaData(sContext, "doctorfees", "");
                    inte.putExtra("DoctorId", id);
                    inte.putExtra("IsSecondOpinion", "true");
                    sContext.startActivity(inte);

                }
            });
        } else {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.background_gray);
            holder.txtDoctorname1.setVisibility(View.GONE);
            holder.txtDoctorname1.setOnClickListener(null);
        }

        // Mirrors the map into the view's selected state, defaulting to false for positions never
        // recorded.
        holder.rel.setSelected(sSelectedItems.get(position, false));

        // A new listener on each bind keeps the reported position matching the row currently
        // bound.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sClickListener.DocClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Only records the position and redraws; the selection map itself is not changed here.
     */
    public void selected(int a) {
        if (sModo == SINGLE) {
            sPosition = a;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every selection, including the initial position 0, then redraws all rows.
     */
    public void DocMode(int modo) {
        sModo = modo;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

    public interface DocClickListener {
        public void DocClick(int position);
    }


    class DataObjectHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView txtLabel, txtDoctorname1;
        public RelativeLayout rel;
        public ImageView imgPic;
        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            txtDoctorname1 = (TextView) itemView.findViewById(R.id.txtDoctorname1);
            imgPic = (ImageView) itemView.findViewById(R.id.imgProfile);
            // Adds underline to the link text while keeping its existing paint flags.
            txtDoctorname1.setPaintFlags(txtDoctorname1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            // The holder handles taps on the whole item view; the layout inside it has its own
            // listener set in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Deselecting applies the unselected colours and hides the link.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
                rel.setBackgroundResource(R.drawable.background_gray);
                txtDoctorname1.setVisibility(View.GONE);

            } else {
                // In SINGLE mode the position last passed to selected() is set false before this
                // row is set true. For example, with sPosition 0, tapping row 3 leaves row 0 false
                // and row 3 true. Only this holder's views are updated, without a notify call, so
                // other visible rows keep their look until rebound.
                if (sModo == SINGLE) {
                    sSelectedItems.put(sPosition, false);
                }
                txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.color.appcolor);
                txtDoctorname1.setVisibility(View.VISIBLE);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
        }
    }
}
