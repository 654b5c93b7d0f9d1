/*
 * Grid of actions for one hospital, built from parallel arrays of titles and icon resources
 * indexed by position. Clicking a cell picks the action by position: 0 opens the location screen,
 * 1 the doctors list, 2 the departments list and 3 the phone dialer. The hospital id, coordinates,
 * phone and name given at construction are passed on to those screens.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.DoctorsListActivity;
import com.belvalin.patient.activities.specialties.DepartmentListActivity;
import com.belvalin.patient.activities.specialties.HospitalLocationActivity;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

public class HospitalGridDetailAdapter extends BaseAdapter implements JsonTagConstants {

    private LayoutInflater mInflater;
    private String[] mTitiles;
    /**
     * Read at the same index as mTitiles, so it needs at least as many entries as there are
     * titles.
     */
    private int[] mGridIcons;
    private Activity mContext;
    private String hospitalid, lat, longt, phone, hospitalName;

    public HospitalGridDetailAdapter(Activity context, String[] titles, int[] icons, String hospitalID, String latt, String longtt, String ph, String hospitname) {
        mContext = context;
        mTitiles = titles;
        mGridIcons = icons;
        lat = latt;
        longt = longtt;
        phone = ph;
        hospitalid = hospitalID;
        hospitalName = hospitname;
        mInflater = context.getLayoutInflater();
    }

    public int getCount() {
        return mTitiles.length;
    }

    public Object getItem(int i) {
        return mTitiles[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewgroup) {
        // Inflated without a parent when no recycled cell is given.
        if (view == null)
            view = mInflater.inflate(R.layout.adapter_hospitaldetail, null);
        ((TextView) view.findViewById(R.id.txtName)).setText(mTitiles[position]);
        ((ImageView) view.findViewById(R.id.imgIcon)).setBackgroundResource(mGridIcons[position]);
        // The action depends only on position, not on the title, so the title order must match the
        // order of these checks. Positions above 3 do nothing.
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (position == 0) {
                    Intent intent = new Intent(mContext, HospitalLocationActivity.class);

                    // The coordinates are passed on as the strings received, without parsing.
                    intent.putExtra("lat", lat);
                    intent.putExtra("longt", longt);
                    intent.putExtra("hospitalName", hospitalName);
                    mContext.startActivity(intent);
                }
                if (position == 1) {
                    Intent inente = new Intent(mContext, DoctorsListActivity.class);
                    // Stores status "1" and the hospital name in preferences before opening the
                    // list. The list also gets the hospital id and status "hospital" as extras.
                    PrefernceManager.saveDoctorStatus(mContext, "1");
                    PrefernceManager.saveDoctorValue(mContext, hospitalName);
                    inente.putExtra("Id", hospitalid);
                    inente.putExtra("status", "hospital");
                    inente.putExtra("hospitalName", hospitalName);
                    mContext.startActivity(inente);


                }
                if (position == 2) {
                    Intent inte = new Intent(mContext, DepartmentListActivity.class);
                    inte.putExtra("Id", hospitalid);
                    inte.putExtra("hospitalName", hospitalName);
                    mContext.startActivity(inte);

                }
                if (position == 3) {
                    try {


                        // A missing number arrives as the text "null" and shows the not-available
                        // toast.
                        if (phone.equals("null")) {
                            Toast.makeText(mContext, R.string.not_available, Toast.LENGTH_LONG).show();
                        } else {

                            // The number is formatted, then any keypad letters become digits.
                            // ACTION_DIAL only opens the dialer with the number filled in; it
                            // places no call.
                            String result = PhoneNumberUtils.formatNumber(phone);
                            String dial = PhoneNumberUtils.convertKeypadLettersToDigits(result);
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + dial));
                            mContext.startActivity(callIntent);


                        }
                    } catch (Exception ex) {
                        // Any exception, for example a null phone, shows the same not-available
                        // toast.
                        Toast.makeText(mContext, R.string.not_available, Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        return view;
    }
}
