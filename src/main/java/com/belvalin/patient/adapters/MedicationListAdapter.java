/*
 * Lists medications. Each row shows the medicine name and, when an illness is recorded, a
 * "medicine for" label with that illness. The illness string decides which text views are visible.
 * The image string decides where a tap goes: the row's MedicationModel is passed in a Bundle under
 * "model" to EditMedicationFileActivity when the image string is non-empty, and to
 * EditMedicationActivity otherwise. The list is held by reference, so all lookups see its current
 * contents.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.medication.EditMedicationActivity;
import com.belvalin.patient.activities.medication.EditMedicationFileActivity;
import com.belvalin.patient.models.MedicationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MedicationListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<MedicationModel> mListItems;
    private LayoutInflater mInflater;

    public MedicationListAdapter(Activity activity,ArrayList<MedicationModel> listItems) {
        this.mActivity = activity;
        this.mListItems = listItems;
        mInflater = mActivity.getLayoutInflater();
    }

    public int getCount() {
        return mListItems.size();
    }

    public Object getItem(int pos) {
        return mListItems.get(pos);
    }

    public long getItemId(final int pos) {
        return pos;

    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View view = inView;

        if (view == null) {

            view = mInflater.inflate(R.layout.custom_lv_health_noicn, parent,
                    false);
        }
        TextView txt_title = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtenddate = (TextView) view.findViewById(R.id.txtaftrcolun);
        TextView txtApptDate = (TextView) view.findViewById(R.id.txtApptDate);
        final ImageView rowIcon = (ImageView) view.findViewById(R.id.imgIcon);

        txt_title.setText(mListItems.get(pos).getmName());
        txtDate.setVisibility(View.GONE);

        // The illness is compared with the literal text "null", not with a null reference. Any
        // other value, empty text included, takes the else branch.
        if (mListItems.get(pos).getmIllness().equals("null"))
        {
            txtDate.setVisibility(View.GONE);
            txtenddate.setVisibility(View.GONE);
            txtApptDate.setVisibility(View.GONE);
        }
        else
        {
            // Both branches set the visibility of the shared views, because a recycled row may
            // arrive in the state the other branch left it.
            txtApptDate.setVisibility(View.VISIBLE);
            txtenddate.setVisibility(View.VISIBLE);
            txtDate.setText(R.string.medicine_for);
            txtenddate.setText(mListItems.get(pos).getmIllness());
        }

        // Each bind replaces the listener and captures the current pos, so a recycled row opens
        // the medication it now displays.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image check runs at click time, so it sees the model as it is then. A
                // non-empty image string routes to the file editor.
                if (!mListItems.get(pos).getmImage().equals(""))
                {
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("model",(Serializable) mListItems.get(pos));
                    Intent intent = new Intent(mActivity, EditMedicationFileActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
                else
                {
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("model",(Serializable) mListItems.get(pos));
                    Intent intent = new Intent(mActivity, EditMedicationActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        });


        return view;

    }

}
