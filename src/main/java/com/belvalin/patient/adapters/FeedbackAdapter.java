/*
 * Binds a list of feedback models to rows of a row layout shared with the medical-reports list.
 * Each row shows the item's title, its reformatted creation time and a fixed alert icon. getView
 * reuses recycled rows and gives each one a click listener. That listener opens the detail screen
 * from the host activity.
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
import com.belvalin.patient.activities.feedback.ViewFeedbackActivity;
import com.belvalin.patient.models.FeedbackModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists help-and-support requests by title and creation date. Tapping a row opens
 * ViewFeedbackActivity with the model under "model".
 */
public class FeedbackAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so rows read the caller's list when drawn and tapped; a
     * change shows once the adapter is told its data changed.
     */
    private ArrayList<FeedbackModel> mListItems;

    public FeedbackAdapter(Activity activity, ArrayList<FeedbackModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
        mInflater = activity.getLayoutInflater();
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        if (currentView == null) {
            // Inflated only when no recycled row is offered; a recycled row keeps its earlier
            // state, so every view below is set on each call.
            currentView = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }

        TextView txtTitle = (TextView) currentView.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) currentView.findViewById(R.id.txtDate);
        ImageView imgIcon = (ImageView) currentView.findViewById(R.id.imgIcon);
        Button btntype = currentView.findViewById(R.id.feed_type);
        // The shared layout's type button has no use in this list.
        btntype.setVisibility(View.GONE);
        imgIcon.setBackgroundResource(R.drawable.textalerts);

        txtTitle.setText(mListItems.get(position).getmTitle());
        try {
            txtDate.setText(gmodifyDateLayout(mListItems.get(position).getmCreateTime()));
        } catch (ParseException e) {
            // A recycled row must not keep another request's date.
            txtDate.setText("");
        }

        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The model is looked up when the row is tapped, not when it is bound, so the item
                // at that position at tap time is sent.
                b.putSerializable("model", mListItems.get(position));
                Intent intent = new Intent(mActivity, ViewFeedbackActivity.class);
                intent.putExtras(b);
                mActivity.startActivity(intent);
            }
        });

        return currentView;
    }

    /**
     * Turns yyyy-MM-dd'T'HH:mm:ss into "MMM dd,yyyy", as the ask-the-pharmacist list shows it.
     */
    private String gmodifyDateLayout(String inputDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = formatter.parse(inputDate);
        // Neither formatter sets a locale, so the month name follows the device's default locale;
        // input not matching the pattern makes parse throw.
        return new SimpleDateFormat("MMM dd,yyyy").format(date);
    }
}
