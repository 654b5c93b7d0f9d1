/*
 * Shows images stored as Base64 strings in a RecyclerView, decoding each into a Bitmap when its
 * row is bound. A row's close icon removes the matching entry from StoreForwardActivity's static
 * image list and calls setImageAdapter() on that activity, so deletion goes through the activity
 * rather than through mDataSet. Row clicks toggle entries in a selection map that every instance
 * shares through static fields, then pass the position to the static listener. That listener must
 * be set with setImageItemClickListener before any row is clicked.
 */
package com.belvalin.patient.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.storeforward.StoreForwardActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

public class StoreImageAdapter extends RecyclerView.Adapter<StoreImageAdapter.DataObjectHolder> implements
        JsonTagConstants,APIConstants {

    private ArrayList<UpdateData> mDataSet;
    /**
     * Position last passed to selected(). In SINGLE mode, a click on another row marks this
     * position unselected.
     */
    private static int sPosition;
    private Context sContext;
    /**
     * Keyed by adapter position and static, so constructing any new adapter replaces the map for
     * all instances.
     */
    private static SparseBooleanArray sSelectedItems;
    private static ImageClickListener sClickListener;
    private static int sModo;
    private static final int SINGLE = 1;
    private static final int MULTIPLE = 0;


    public interface ImageClickListener {
        public void ImageClick(int position);

    }

    public static void setImageItemClickListener(ImageClickListener clickListener) {
        StoreImageAdapter.sClickListener = clickListener;
    }

    /**
     * Position 0 starts selected. The list reference is kept, so later changes to it appear after
     * a notify call.
     */
    public StoreImageAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        sContext = context;
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        sSelectedItems.put(0,true);
    }

    @Override
    public StoreImageAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_storeimage, parent, false);

        return new StoreImageAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // getmTitle() carries the Base64 image data here. It is decoded again on every bind.
        Bitmap bitmap = getBitmap(mDataSet.get(position).getmTitle());
        holder.imgPic.setImageBitmap(bitmap);
        holder.imgClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The entry is removed from the activity's list, and setImageAdapter() then
                // rebuilds what is shown from that list.
                StoreForwardActivity.mageFile.remove(position);
                StoreForwardActivity.setImageAdapter();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    static class DataObjectHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public ImageView imgPic,imgClose;

        DataObjectHolder(View itemView) {
            super(itemView);
            imgPic = (ImageView) itemView.findViewById(R.id.imgProfile);
            imgClose = (ImageView) itemView.findViewById(R.id.imgClose);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A selected row is deselected. Otherwise, in SINGLE mode the row recorded by
            // selected() is cleared first, then this row is marked.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
            } else {
                if (sModo == SINGLE) {
                    sSelectedItems.put(sPosition, false);
                }
                sSelectedItems.put(getAdapterPosition(), true);
            }

            sClickListener.ImageClick(getAdapterPosition());
        }
    }

    public void selected(int pos) {
        if (sModo == SINGLE) {
            sPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every selection, including the initial position 0.
     */
    public void ImageMode(int mode) {
        sModo = mode;
        sSelectedItems.clear();

        notifyDataSetChanged();
    }

    /**
     * decodeByteArray returns null when the bytes are not a supported image format, and
     * setImageBitmap then shows nothing.
     */
    public Bitmap getBitmap(String base64Image) {
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
