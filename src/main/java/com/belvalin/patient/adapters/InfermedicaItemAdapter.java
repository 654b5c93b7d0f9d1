/*
 * Shows answer choices for the current symptom-checker question as tappable rows. A tap drives
 * InfermedicaQuastionActivity through its static members. It hides the choice area, counts the
 * question and calls getConditionDB. While the count stays below 10, it sends the chosen text and
 * a second fixed message to the chat. One second later it appends the current symptom id and this
 * choice's id to the activity's paired lists, then requests the next question with them.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;
import com.belvalin.patient.models.InfermedicaModel;

import java.util.ArrayList;

public class InfermedicaItemAdapter extends BaseAdapter {
    static boolean isMine;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<InfermedicaModel> infermedicaModelArrayList;
    private GridView relTags;

    public InfermedicaItemAdapter(Activity activity, ArrayList<InfermedicaModel> infermedicaModelArrayList) {
        mActivity = activity;
        this.infermedicaModelArrayList = infermedicaModelArrayList;
        mInflater = activity.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return infermedicaModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return infermedicaModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_infermedicaitem, parent, false);
        }
        TextView btnName = (TextView) view.findViewById(R.id.btnName);
        btnName.setText(infermedicaModelArrayList.get(position).getmItemName());

        RelativeLayout btn_qunty = (RelativeLayout) view.findViewById(R.id.btn_qunty);
        relTags = (GridView) view.findViewById(R.id.reltags);
        btn_qunty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfermedicaQuastionActivity.relTags.setVisibility(View.GONE);
                // The count rises before the check. Going from 8 to 9 still continues, but the tap
                // that takes it from 9 to 10 skips the chat and the next question.
                InfermedicaQuastionActivity.qusCount = InfermedicaQuastionActivity.qusCount + 1;
                // Runs on every tap, including the one that stops the questions.
                InfermedicaQuastionActivity.getConditionDB();
                if (InfermedicaQuastionActivity.qusCount < 10) {

                    InfermedicaQuastionActivity.sendChat(infermedicaModelArrayList.get(position).getmItemName());
                    InfermedicaQuastionActivity.sendChat("012" + "##");
                    // Handler() binds to the looper of the thread running onClick, so the delayed
                    // step runs on that same thread about 1000 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both lists grow before the API call so each symptom id pairs
                                // with the choice id at the same index.
                                InfermedicaQuastionActivity.symtomsid.add(InfermedicaQuastionActivity.symptomsID);
                                InfermedicaQuastionActivity.choice_id.add(infermedicaModelArrayList.get(position).getmItemID());
                                InfermedicaQuastionActivity.getQuastionAPI(InfermedicaQuastionActivity.symtomsid, InfermedicaQuastionActivity.choice_id);
                            } catch (Exception e) {

                            }
                        }
                    }, 1000);

                } else {
                    InfermedicaQuastionActivity.relTags.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }
}
