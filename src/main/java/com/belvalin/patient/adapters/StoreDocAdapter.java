/*
 * Each row shows a doctor whose name, a second field and an image path are packed into one
 * comma-separated title string; onBindViewHolder splits it, loads the image from the base URL, and
 * paints colours from the shared selection map. Taps are handled in the holder, which toggles that
 * map, restyles the row at once, then reports the position to the static listener, which must be
 * set before any tap. selected() and DocMode() let the host record the position to clear in single
 * mode, or switch mode with an empty selection.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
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
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

/**
 * RecyclerView adapter for doctors with single or multiple selection. The listener,
 * selection and mode are static, so every instance shares them and the last constructed adapter
 * replaces them.
 */
public class StoreDocAdapter extends RecyclerView.Adapter<StoreDocAdapter.DataObjectHolder> implements JsonTagConstants, APIConstants {

    private static DocClickListener sClickListener;
    /**
     * Unlike the fields around it this one is per instance; the inner holder reaches it through
     * the adapter that created it.
     */
    private Context sContext;
    private ArrayList<UpdateData> mDataSet;
    private static SparseBooleanArray sSelectedItems;
    /**
     * SINGLE keeps one row selected at a time; any other mode, such as MULTIPLE, lets taps add
     * rows.
     */
    private static final int SINGLE = 1, MULTIPLE = 0;
    /**
     * sPosition starts at 0 and is only changed by selected(); in SINGLE mode its entry is
     * switched off on the next new selection.
     */
    private static int sModo, sPosition;


    /**
     * Static, so the listener set here serves every instance.
     */
    public static void setDocItemClickListener(DocClickListener docClickListener) {
        sClickListener = docClickListener;
    }

    public StoreDocAdapter(ArrayList<UpdateData> arrayList, Context context, int modo) {
        mDataSet = arrayList;
        sContext = context;
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // Row 0 starts selected.
        sSelectedItems.put(0, true);
    }

    @Override
    public StoreDocAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_storedoc, parent, false);

        return new DataObjectHolder(view);
    }

    /**
     * A non-static inner class, so it can read the enclosing adapter's sContext.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtLabel,txtDoctorname1;
        public RelativeLayout rel;
        public ImageView imgPic;

        DataObjectHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
             txtDoctorname1 = (TextView) itemView.findViewById(R.id.txtDoctorname1);
            imgPic = (ImageView) itemView.findViewById(R.id.imgProfile);
            // OR-ing the flag adds an underline while keeping the label's other paint flags.
            txtDoctorname1.setPaintFlags(txtDoctorname1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
                // A tap on a selected row removes it from the map.
                if (sSelectedItems.get(getAdapterPosition(), false)) {
                    sSelectedItems.delete(getAdapterPosition());
                    rel.setSelected(false);
                    txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                    rel.setBackgroundResource(R.color.appcolor);
                    txtDoctorname1.setVisibility(View.VISIBLE);

                } else {
                    // In SINGLE mode the previous position is switched off first; with sPosition
                    // at 0, a first tap on row 4 leaves the map as {0: false, 4: true}.
                    if (sModo == SINGLE) {
                        sSelectedItems.put(sPosition, false);
                    }
                    txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                    rel.setBackgroundResource(R.color.appcolor);
                    txtDoctorname1.setVisibility(View.VISIBLE);
                    sSelectedItems.put(getAdapterPosition(), true);
                    rel.setSelected(true);


                }
                // The listener is told after the map changes, so it sees the new selection.
                sClickListener.DocClick(getAdapterPosition());

        }
    }
    @Override
    public void onBindViewHolder(StoreDocAdapter.DataObjectHolder holder,
                                 int position) {
        String name=mDataSet.get(position).getmTitle();
        // The title must hold three comma-separated fields, for example "Name,Field,img/a.png";
        // split drops trailing empty strings, so "Name,Field," yields two parts and the lookups
        // below fail.
        String[] parts = name.split(",");
        String docname = parts[0];
        String desgn = parts[1];
        String image = parts[2];

        holder.txtLabel.setText(docname);
        // The third field is a path relative to the web app's base URL.
        String  im = "https://webapp.clinic-portal.example/" + image;
        Utils.setImageProgress(sContext,im, holder.imgPic);

        // A missing key reads as false, so selected rows get white text on appcolor and all others
        // appcolor text on gray.
        if (sSelectedItems.get(position)) {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.white));
            holder.rel.setBackgroundResource(R.color.appcolor);
            // Binding hides the underlined second label in both states; only a tap makes it
            // visible, until the row is bound again.
            holder.txtDoctorname1.setVisibility(View.GONE);
            holder.txtDoctorname1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            holder.txtLabel.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.background_gray);
            holder.txtDoctorname1.setVisibility(View.GONE);

        }
        // The selected flag drives any state-based drawables in the row layout.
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
    public void selected(int resetPosition) {
        if (sModo == SINGLE) {
            sPosition = resetPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Switching mode empties the selection, including the initial row 0, and rebinds every visible
     * row.
     */
    public void DocMode(int specMode) {
        sModo = specMode;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }

    public interface DocClickListener {
        public void DocClick(int position);

    }
}
