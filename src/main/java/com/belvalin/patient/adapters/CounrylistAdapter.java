/*
 * Wraps the shared selectable-names list for country rows: the base class draws the rows and
 * reports a tap through onRowClick, and this subclass passes that row position on to the single
 * registered CounryClickListener.
 */
package com.belvalin.patient.adapters;

import android.content.Context;

import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

/**
 * The selectable country names, the first row of the booking and find-provider screens.
 */
public class CounrylistAdapter extends SelectableNamesAdapter {
    private CounryClickListener mClickListener;

    public void setOnItemClickListener(CounryClickListener clickListener) {
        mClickListener = clickListener;
    }

    public CounrylistAdapter(ArrayList<UpdateData> dataset, Context context, int modo) {
        super(dataset, context, modo);
    }

    /**
     * Public name for the base class's changeMode, handing it the new modo.
     */
    public void CounrychangeMode(int modo) {
        changeMode(modo);
    }

    @Override
    protected void onRowClick(int position) {
        // With no listener set, a tap is ignored.
        if (mClickListener != null) {
            mClickListener.onCounryClick(position);
        }
    }

    public interface CounryClickListener {
        void onCounryClick(int position);
    }
}
