/*
 * Lists SubscriptionsModel entries in the medical-reports row layout, showing the plan name as the
 * title and the plan status in the date field, with a fixed icon. Tapping a row sends the whole
 * model to ViewSubscriptionsActivity as a Serializable extra.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.subscriptions.ViewSubscriptionsActivity;
import com.belvalin.patient.models.SubscriptionsModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SubscriptionsAdapter extends BaseAdapter {

    private Activity mActivity;

    private ArrayList<SubscriptionsModel> mListItems;

    private LayoutInflater mInflater;

    public SubscriptionsAdapter(Activity activity, ArrayList<SubscriptionsModel> listItems) {
        this.mActivity = activity;
        this.mListItems = listItems;
        this.mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        txtTitle.setText(mListItems.get(position).getPlanName());
        // The date view shows the plan status text in this list.
        txtDate.setText(mListItems.get(position).getPlanStatus());
        imgIcon.setBackgroundResource(R.drawable.health_conditions);

        // The layout's button is hidden in this list, though its text is still set to the support
        // string.
        Button feed_type = (Button) convertView.findViewById(R.id.feed_type);
        feed_type.setVisibility(View.GONE);
        txtDate.setVisibility(View.VISIBLE);
        feed_type.setText(mActivity.getResources().getString(R.string.support));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The activity reads the model back under the key "model". putSerializable
                // requires the model type to be Serializable.
                args.putSerializable("model", mListItems.get(position));
                Intent intent = new Intent(mActivity, ViewSubscriptionsActivity.class);
                intent.putExtras(args);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Parses text in the pattern yyyy-MM-dd'T'HH:mm:ss and rewrites it as an abbreviated month, a
     * two-digit day, a comma and a four-digit year, with no space after the comma. It throws
     * ParseException when the text does not begin with the input pattern. Both formats use the
     * default locale.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);

        SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy");
        return df.format(date);
    }
}
