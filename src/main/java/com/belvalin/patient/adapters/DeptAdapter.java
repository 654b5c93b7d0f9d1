/*
 * Wraps the shared selectable-names list for department rows: the base class draws the rows and
 * reports a tap through onRowClick, and this subclass forwards that position to the single
 * registered DeptClickListener.
 */
package com.belvalin.patient.adapters;

import android.content.Context;

import com.belvalin.patient.models.UpdateData;

import java.util.ArrayList;

/**
 * The selectable department names of the chosen hospital, on the booking screens.
 */
public class DeptAdapter extends SelectableNamesAdapter {
    private DeptClickListener mClickListener;

    public void setOnDeptItemClickListener(DeptClickListener clickListener) {
        mClickListener = clickListener;
    }

    public DeptAdapter(ArrayList<UpdateData> dataset, Context context, int modo) {
        super(dataset, context, modo);
    }

    /**
     * Public name for the base class's changeMode.
     */
    public void DeptMode(int modo) {
        changeMode(modo);
    }

    @Override
    protected void onRowClick(int position) {
        // With no listener set, a tap is ignored.
        if (mClickListener != null) {
            mClickListener.DeptClick(position);
        }
    }

    public interface DeptClickListener {
        void DeptClick(int position);
    }
}
