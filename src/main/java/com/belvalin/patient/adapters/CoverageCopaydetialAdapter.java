/*
 * Builds one row per cached coverage entry string and formats its text with the static helpers of
 * CoveragedetailAdapter, so these rows read like the other coverage sections. A tap passes the
 * header, a section code and the row position to the message screen, so the row order here must
 * match the order of the cached array.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.insurance.Eligibility.Coverage.CoverageMessageActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the copay, limitations or out-of-pocket entries of the cached eligibility response. Each
 * entry is a JSON object string; type is its array key under data.coverage. Rows show the service
 * types, the amount, coverage level and network; tapping one opens its messages in
 * CoverageMessageActivity.
 */
public class CoverageCopaydetialAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<String> list;
    private String hederName;
    /**
     * Only copay, limitations and out_of_pocket rows open anything; any other value still draws
     * rows from benefit_amount, but tapping them does nothing.
     */
    private String type;
    private LayoutInflater mInflater;

    /**
     * type must not be null, because getView calls type.equals on it.
     */
    public CoverageCopaydetialAdapter(Activity context, ArrayList<String> arrayList, String hederText, String type) {
        mContext = context;
        list = arrayList;
        hederName = hederText;
        this.type = type;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The list reuses views, so every field below is set on each bind, not only when a row
            // is first inflated.
            view = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDetail = (TextView) view.findViewById(R.id.txtDate);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        Button btnType = (Button) view.findViewById(R.id.feed_type);
        // The shared medical-reports layout's icon and type button are hidden because these rows
        // use only the two text lines.
        imgIcon.setVisibility(View.GONE);
        btnType.setVisibility(View.GONE);

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(list.get(position));
        } catch (Exception e) {
            jsonObj = new JSONObject();
        }
        // A copay entry holds its amount under "copayment"; limitations and out-of-pocket entries
        // under "benefit_amount".
        JSONObject money = type.equals("copay") ? jsonObj.optJSONObject("copayment") : jsonObj.optJSONObject("benefit_amount");
        txtTitle.setText(CoveragedetailAdapter.serviceTypes(jsonObj));
        // For example, copayment {"amount":"20","currency":"USD"} with coverage_level individual
        // and in_plan_network yes gives "20 USD | individual | In network: yes"; the empty
        // time_period is dropped by join.
        txtDetail.setText(CoveragedetailAdapter.join(CoveragedetailAdapter.amount(money),
                CoveragedetailAdapter.networkLine(jsonObj)));

        // The listener is replaced on every bind, so a recycled view opens the entry at its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CoverageMessageActivity's "name" codes: "1" copay, "2" limitations, "3" out of
                // pocket. It lists coverage.<type>[position].messages.
                String name;
                if (type.equals("copay")) {
                    name = "1";
                } else if (type.equals("limitations")) {
                    name = "2";
                } else if (type.equals("out_of_pocket")) {
                    name = "3";
                } else {
                    return;
                }
                Intent intent = new Intent(mContext, CoverageMessageActivity.class);
                intent.putExtra("hedername", hederName);
                intent.putExtra("name", name);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
