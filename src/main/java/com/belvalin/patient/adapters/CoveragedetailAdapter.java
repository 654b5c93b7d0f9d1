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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the entries of one coverage section of the cached eligibility response: plans,
 * coinsurance or deductibles. Each entry is a JSON object string. The section is told by matching
 * hederName against R.array.spnCoverage, as CoverageDetailview does. Tapping a row opens
 * CoverageMessageActivity on that entry; deductible rows also get a Messages button.
 */
public class CoveragedetailAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<String> list;
    private String hederName;
    private LayoutInflater mInflater;
    /**
     * Index of hederName in R.array.spnCoverage: 1 plans, 3 coinsurance, 4 deductibles. -1 when the
     * name matches no entry.
     */
    private int mSection;

    public CoveragedetailAdapter(Activity context, ArrayList<String> arrayList, String hederText) {
        mContext = context;
        list = arrayList;
        hederName = hederText;
        mInflater = context.getLayoutInflater();
        mSection = Arrays.asList(context.getResources().getStringArray(R.array.spnCoverage)).indexOf(hederText);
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
            view = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDetail = (TextView) view.findViewById(R.id.txtDate);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        Button btnMessages = (Button) view.findViewById(R.id.feed_type);
        imgIcon.setVisibility(View.GONE);
        btnMessages.setVisibility(View.GONE);

        // Every field is read with opt*, so a missing key only blanks its own part of the row.
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(list.get(position));
        } catch (Exception e) {
            jsonObj = new JSONObject();
        }

        if (mSection == 1) {
            // Plans: description, then number, group and insurance type.
            txtTitle.setText(jsonObj.optString("plan_description"));
            txtDetail.setText(join(jsonObj.optString("plan_number"),
                    join(jsonObj.optString("group_description") + " " + jsonObj.optString("group_number"),
                            readable(jsonObj.optString("insurance_type")))));
        } else if (mSection == 3) {
            // Coinsurance: the share the patient pays, per service type.
            txtTitle.setText(serviceTypes(jsonObj));
            txtDetail.setText(join(percent(jsonObj.optString("benefit_percent")), networkLine(jsonObj)));
        } else {
            txtTitle.setText(serviceTypes(jsonObj));
            txtDetail.setText(join(amount(jsonObj.optJSONObject("benefit_amount")), networkLine(jsonObj)));
            if (mSection == 4) {
                btnMessages.setVisibility(View.VISIBLE);
                btnMessages.setText(mContext.getResources().getString(R.string.messages));
                btnMessages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMessageScreen("5", position);
                    }
                });
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CoverageMessageActivity's "name" codes: "4" plan fields, "0" coinsurance
                // messages, "6" deductible fields ("5" is the deductible messages, on the button).
                if (mSection == 1) {
                    openMessageScreen("4", position);
                } else if (mSection == 3) {
                    openMessageScreen("0", position);
                } else if (mSection == 4) {
                    openMessageScreen("6", position);
                }
            }
        });
        return view;
    }

    private void openMessageScreen(String name, int position) {
        Intent intent = new Intent(mContext, CoverageMessageActivity.class);
        intent.putExtra("hedername", hederName);
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * "a" and "b" give "a | b"; a blank part is left out.
     */
    static String join(String first, String second) {
        first = first == null ? "" : first.trim();
        second = second == null ? "" : second.trim();
        if (first.isEmpty()) return second;
        if (second.isEmpty()) return first;
        return first + " | " + second;
    }

    /**
     * Underscores shown as spaces, e.g. "employee_and_spouse" gives "employee and spouse".
     */
    static String readable(String value) {
        return value == null ? "" : value.replace("_", " ");
    }

    /**
     * The entry's service_types joined with ", ", made readable.
     */
    static String serviceTypes(JSONObject jsonObj) {
        JSONArray types = jsonObj.optJSONArray("service_types");
        StringBuilder builder = new StringBuilder();
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                String type = readable(types.optString(i)).trim();
                if (type.isEmpty()) continue;
                if (builder.length() > 0) builder.append(", ");
                builder.append(type);
            }
        }
        return builder.toString();
    }

    /**
     * An {amount, currency} object as "amount currency", e.g. "500 USD"; "" when absent.
     */
    static String amount(JSONObject money) {
        if (money == null) return "";
        return (money.optString("amount") + " " + money.optString("currency")).trim();
    }

    /**
     * Coverage level, time period and network, e.g. "individual | calendar year | In network: yes".
     */
    static String networkLine(JSONObject jsonObj) {
        String network = jsonObj.optString("in_plan_network");
        return join(readable(jsonObj.optString("coverage_level")),
                join(readable(jsonObj.optString("time_period")),
                        network.isEmpty() ? "" : "In network: " + readable(network)));
    }

    /**
     * A fraction such as "0.2" is shown as "20%", a whole percentage such as "20" stays "20%".
     * Text that is not a number is shown as it is.
     */
    static String percent(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            double number = Double.parseDouble(value);
            if (number <= 1) number = number * 100;
            if (number == Math.rint(number)) {
                return ((long) number) + "%";
            }
            return number + "%";
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
