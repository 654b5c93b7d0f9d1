/*
 * Shows diagnosed conditions as rows with a name, a percentage and a disabled SeekBar used as a
 * gauge. For each bind, getView turns the model's probability string into a whole percent and
 * colours the bar by whether it reaches 50. It also makes the row open
 * InfermedicaConditionsDetails with the condition id and that percent.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.infermedica.InfermedicaConditionsDetails;
import com.belvalin.patient.models.InfermedicaModel;

import java.util.ArrayList;

public class InfermedicaConditionAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<InfermedicaModel> infermedicaModelArrayList;

    public InfermedicaConditionAdapter(Activity activity, ArrayList<InfermedicaModel> infermedicaModelArrayList) {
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
            view = mInflater.inflate(R.layout.adapter_infermedicacondition, parent, false);
        }
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
        SeekBar volume_bar = (SeekBar) view.findViewById(R.id.volume_bar);

        // Rows with an empty probability are cleared: no name, value, progress or click listener.
        if (!infermedicaModelArrayList.get(position).getmConditionprobability().isEmpty()) {

            // The string is parsed as a fraction and scaled by 100. Text that is not a number
            // makes Double.valueOf throw NumberFormatException, which nothing here catches.
            Double value = Double.valueOf(infermedicaModelArrayList.get(position).getmConditionprobability());
            Double newValue = (value * 100);
            // intValue truncates rather than rounds: 0.4567 becomes 45.67 and then 45, and 0.999
            // becomes 99.
            final int s = newValue.intValue();
            System.out.println(s + "8888");
            // Disabled so the bar only displays the value and can't be dragged.
            volume_bar.setEnabled(false);
            volume_bar.setProgress(s);
            // The threshold includes 50: a probability of 0.5 gives 50 and the seekbar_progress
            // drawable, while 0.49 gives 49 and seekbar_noprogress.
            if (s >= 50) {
                volume_bar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_progress));
            } else {
                volume_bar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_noprogress));
            }
            txtName.setText(infermedicaModelArrayList.get(position).getmConditionname());
            txtValue.setText(String.valueOf(s) + "%");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, InfermedicaConditionsDetails.class);
                    intent.putExtra("id", infermedicaModelArrayList.get(position).getmConditionid());
                    // Sends the same truncated percent shown in txtValue, as a string.
                    intent.putExtra("percentage", String.valueOf(s));
                    mActivity.startActivity(intent);
                }
            });
        } else {
            txtName.setText("");
            txtValue.setText("");
            volume_bar.setProgress(0);
            view.setOnClickListener(null);
        }

        return view;
    }
}
