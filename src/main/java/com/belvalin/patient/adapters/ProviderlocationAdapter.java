/*
 * Binds provider lookup results to rows that show a name, a phone number, a distance, an
 * availability icon, an image and an optional second-opinion link. Taps are routed to one of
 * several booking screens. getView reuses convertView when it gets one and fills the row inside a
 * single try block, so a failing field stops the binding of later fields for that row and leaves
 * earlier ones set. The appointment button and the row itself share the same routing. Appointment
 * type "6" opens the available-doctor screen. Any other type stores the provider's ids, name,
 * department and fees in preferences and then opens the medical-center screen.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
import com.belvalin.patient.activities.storeforward.StoreForwardActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ProviderLookupModel;

import java.util.ArrayList;

public class ProviderlocationAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<ProviderLookupModel> list;

    public ProviderlocationAdapter(Activity mContext, ArrayList<ProviderLookupModel> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = mContext.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Rows are not handed back for conversion, so visibility, text and listeners left over from
     * a previous bind always belong to this row.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final View rowView;
        if (convertView == null) {
            // Inflated against the parent so its layout params apply, but not attached, because
            // the list attaches the row itself.
            rowView = mInflater.inflate(R.layout.adapter_providerlookup, viewGroup, false);
        } else {
            rowView = convertView;
        }

        final TextView txtName = (TextView) rowView.findViewById(R.id.txtName);
        final TextView txtPhone = (TextView) rowView.findViewById(R.id.txtPhonenumber);
        final TextView txtDistance = (TextView) rowView.findViewById(R.id.txtDistance);
        final ImageView imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        final Button button = (Button) rowView.findViewById(R.id.btnAppo);
        final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);

        final TextView txtSecond = (TextView) rowView.findViewById(R.id.txtSecond);
        final RelativeLayout relSecondOpinion = (RelativeLayout) rowView.findViewById(R.id.relsecondopinion);
        final RelativeLayout relSecondOpinionTag = (RelativeLayout) rowView.findViewById(R.id.relsecondopinionTag);
        // ORs in the underline flag, so repeated binds leave it set.
        txtSecond.setPaintFlags(txtSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final ImageView imgStatus = (ImageView) rowView.findViewById(R.id.imgStatus);

        try {
            // Only the exact string "true" shows the second-opinion controls and any other value
            // hides them; a null value throws and skips the rest of this row's binding.
            if (list.get(position).getmIsSecondOpinion().equals("true")) {
                relSecondOpinion.setVisibility(View.VISIBLE);
                relSecondOpinionTag.setVisibility(View.VISIBLE);

                relSecondOpinion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StoreForwardActivity.class);
                        // Doctor id and fees are read from the list at click time, using the
                        // position captured at bind time.
                        intent.putExtra("DoctorId", list.get(position).getId());
                        intent.putExtra("Fees", list.get(position).getmFees());
                        mContext.startActivity(intent);
                    }
                });


            } else {
                relSecondOpinion.setVisibility(View.GONE);
                relSecondOpinionTag.setVisibility(View.GONE);
            }

            txtName.setText(list.get(position).getmLocationName());

            // A phone value of literal "null" leaves the text view's current text in place.
            if (!list.get(position).getmPhoneNumber().equals("null")) {
                txtPhone.setText(list.get(position).getmPhoneNumber());
            }

            // The fees string "null" or "0" shows the not-available icon; any other value, for
            // example "25", shows the available icon.
            if (!list.get(position).getmCurrencyFees().equals("null")) {
                if (list.get(position).getmCurrencyFees().equals("0")) {
                    imgStatus.setImageResource(R.drawable.notavalabile);
                } else {
                    imgStatus.setImageResource(R.drawable.avalable_green);
                }
            } else {
                imgStatus.setImageResource(R.drawable.notavalabile);
            }

            // The hospital image path is appended as it is, without encoding spaces.
            Utils.setImageFromUrl(mContext, "https://webapp.clinic.example/" + list.get(position).getmHospitalImage(), imgIcon, progressBar);

            // Rounds to two decimals, so "3.456" becomes "3.46". A distance below 0.005 formats as
            // zero and shows a blank. Text that is not a number throws here, and the exception
            // is caught below.
            String distance = String.format("%.2f", Float.valueOf(list.get(position).getmDistance()));

            // Zero is formatted with the same default locale as the distance, so the comparison
            // uses the same decimal separator.
            if (!distance.equals(String.format("%.2f", 0f))) {
                txtDistance.setText(distance + " " + mContext.getResources().getString(R.string.miles));
            } else {
                txtDistance.setText(" ");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type "6" sends a fixed pos of "0" and a flag of "1" along with the doctor id.
                if (list.get(position).getmAppointmentTypeId().equals("6")) {
                    Intent intent = new Intent(mContext, AvailableDoctorActivity.class);
                    intent.putExtra("pos", "0");
                    intent.putExtra("docid", list.get(position).getId());
                    intent.putExtra("flag", "1");
                    mContext.startActivity(intent);

                } else {
                    String headerName = mContext.getResources().getString(R.string.providerlookupheader);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    // "DoctorId" is put twice, and the second putExtra replaces the hospital id
                    // with the doctor id, so the screen receives the doctor id under that key.
                    intent.putExtra("DoctorId", list.get(position).getmHospitalId());

                    // All preference values, including depId cleared to empty, are written before
                    // startActivity is called.
                    PrefernceManager.saveaData(mContext, "doctorfees", list.get(position).getmFees());
                    intent.putExtra("DoctorId", list.get(position).getId());

                    PrefernceManager.saveaData(mContext, "hospitalid", list.get(position).getmHospitalId());
                    PrefernceManager.saveaData(mContext, "countryid", list.get(position).getmCountryId());
                    PrefernceManager.saveaData(mContext, "docid", list.get(position).getId());
                    PrefernceManager.saveaData(mContext, "docName", list.get(position).getmLocationName());
                    PrefernceManager.saveaData(mContext, "docDept", list.get(position).getmDepartmentName());
                    PrefernceManager.saveaData(mContext, "depId", "");
                    PrefernceManager.saveaData(mContext, "depId", "");
                    PrefernceManager.saveaData(mContext, "feesstring", list.get(position).getmCurrencyFees());
                    intent.putExtra("IsSecondOpinion", list.get(position).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", headerName);
                    mContext.startActivity(intent);


                }

            }
        });

        RelativeLayout mainLay = (RelativeLayout) rowView.findViewById(R.id.mainLay);

        // Repeats the button's routing, so a tap anywhere on the row books in the same way.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (list.get(position).getmAppointmentTypeId().equals("6")) {
                    Intent intent = new Intent(mContext, AvailableDoctorActivity.class);
                    intent.putExtra("pos", "0");
                    intent.putExtra("docid", list.get(position).getId());
                    intent.putExtra("flag", "1");
                    mContext.startActivity(intent);
                } else {
                    String headerName = mContext.getResources().getString(R.string.providerlookupheader);

                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", list.get(position).getmHospitalId());

                    PrefernceManager.saveaData(mContext, "doctorfees", list.get(position).getmFees());
                    intent.putExtra("DoctorId", list.get(position).getId());

                    PrefernceManager.saveaData(mContext, "hospitalid", list.get(position).getmHospitalId());
                    PrefernceManager.saveaData(mContext, "countryid", list.get(position).getmCountryId());
                    PrefernceManager.saveaData(mContext, "docid", list.get(position).getId());
                    PrefernceManager.saveaData(mContext, "docName", list.get(position).getmLocationName());
                    PrefernceManager.saveaData(mContext, "docDept", list.get(position).getmDepartmentName());

                    PrefernceManager.saveaData(mContext, "depId", "");
                    PrefernceManager.saveaData(mContext, "depId", "");
                    PrefernceManager.saveaData(mContext, "feesstring", list.get(position).getmCurrencyFees());

                    intent.putExtra("IsSecondOpinion", list.get(position).getmIsSecondOpinion());

                    intent.putExtra("providerHeader", headerName);

                    mContext.startActivity(intent);
                }

            }
        });

        return rowView;
    }

}
