/*
 * Fills a ListView with one row per DoctorsModel, showing photo, name, department, location,
 * consulting fee and availability, plus a second-opinion link where the model allows it. getView
 * inflates a row only when no recycled view is given, then rebinds every field and listener on
 * each call, so a recycled row does not keep the previous doctor's state. Tapping the row or its
 * appointment button opens either AvailableDoctorActivity or DoctorDetailActivity, depending on
 * the appointment type, and the detail path first writes the doctor's data to preferences through
 * PrefernceManager. The second-opinion link opens StoreForwardActivity with the doctor id and fee
 * text.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.DoctorDetailActivity;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.storeforward.StoreForwardActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.DoctorsModel;

import java.util.ArrayList;

public class DoctorsListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    /**
     * Must be an Activity, because rows start activities from it and its layout inflater builds
     * the rows.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<DoctorsModel> docModelArrayList;

    public DoctorsListAdapter(Activity context, ArrayList<DoctorsModel> doctorsModels) {
        mContext = context;
        docModelArrayList = doctorsModels;
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * The row count follows the list passed to the constructor, which is stored by reference, so
     * changes to that list alter the count once notifyDataSetChanged is called.
     */
    public int getCount() {
        return docModelArrayList.size();
    }

    public Object getItem(int position) {
        return docModelArrayList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * position is final so the click listeners created here can read this row's model; they look
     * the entry up in the list when clicked, so they get whatever is at that index at click time.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.custom_docs_listview, parent, false);
        }

        ProgressBar progressBar = rowView.findViewById(R.id.progressBar);
        TextView txtDocName = rowView.findViewById(R.id.txtDocName);
        ImageView imgIcon = rowView.findViewById(R.id.imgIcon);
        ImageView imgStatus = rowView.findViewById(R.id.imgStatus);
        RelativeLayout relSecondOpinion = rowView.findViewById(R.id.relsecondopinion);
        TextView txtSecond = rowView.findViewById(R.id.txtSecond);
         RelativeLayout   relSecondOpinionTag  = rowView.findViewById(R.id.relsecondopinionTag);
        // The underline flag is ORed onto the existing paint flags, so any other flags on the text
        // stay set.
        txtSecond.setPaintFlags(txtSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button btnAppo = rowView.findViewById(R.id.btnAppo);
        TextView txtTitle = rowView.findViewById(R.id.txtTitle);
        TextView txtApptDate = rowView.findViewById(R.id.txtApptDate);
        // Set visible on every bind, whatever visibility the inflated layout gives it by default.
        txtApptDate.setVisibility(View.VISIBLE);
        RatingBar ratingBarDoc = rowView.findViewById(R.id.ratingBarDoc);
        TextView txtConsultingFees = rowView.findViewById(R.id.txtConsultingFees);

        /***Set image from URL ***/
        Utils.setImageFromUrl(mContext, "https://webapp.clinic-portal.example/" + docModelArrayList.get(position).getmDocImage(), imgIcon,progressBar);
        txtDocName.setText(docModelArrayList.get(position).getmDocName());
        // The literal text "null" is removed, so a department sent as "null" shows as blank, and
        // "nullCardiology" would show as "Cardiology".
        txtTitle.setText(docModelArrayList.get(position).getmDocDeptName().replace("null",""));
        txtApptDate.setText(docModelArrayList.get(position).getmLocation());
        String strSecondOpinion=docModelArrayList.get(position).getmIsSecondOpinion();
        // Only the exact string "true" shows the second-opinion link and tag; any other value,
        // such as "false" or "True", hides both, and the else branch also hides them on a recycled
        // row that arrived with them visible.
        if(strSecondOpinion.equals("true")){
            relSecondOpinion.setVisibility(View.VISIBLE);
            relSecondOpinionTag.setVisibility(View.VISIBLE);
            relSecondOpinion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StoreForwardActivity.class);
                    // The fee passed here is the display string from getmStringFees, not the raw
                    // value from getmFees.
                    intent.putExtra("DoctorId", docModelArrayList.get(position).getmDocId());
                    intent.putExtra("Fees", docModelArrayList.get(position).getmStringFees());
                    mContext.startActivity(intent);
                }
            });
        }else{
            relSecondOpinion.setVisibility(View.GONE);
            relSecondOpinionTag.setVisibility(View.GONE);
        }



        // The raw fee decides availability: the string "null" or "0" hides the fee text and shows
        // the not-available icon, while any other value, such as "500", shows the getmStringFees
        // text and the green icon. Each branch sets both views, so a recycled row is fully reset.
        if (!docModelArrayList.get(position).getmFees().equals("null")) {
            if (docModelArrayList.get(position).getmFees().equals("0")) {
                txtConsultingFees.setVisibility(View.GONE);
                imgStatus.setImageResource(R.drawable.notavalabile);

            } else {
                txtConsultingFees.setVisibility(View.VISIBLE);
                txtConsultingFees.setText(docModelArrayList.get(position).getmStringFees());
                imgStatus.setImageResource(R.drawable.avalable_green);
            }
        } else {
            txtConsultingFees.setVisibility(View.GONE);
            imgStatus.setImageResource(R.drawable.notavalabile);
        }

        btnAppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appointment type "6" skips the detail screen and goes straight to
                // AvailableDoctorActivity, passing the doctor id with fixed pos and flag extras.
                if (docModelArrayList.get(position).getmAppointmentTypeId().equals("6")) {
                    Intent intent = new Intent(mContext, AvailableDoctorActivity.class);
                    intent.putExtra("pos", "0");
                    intent.putExtra("docid", docModelArrayList.get(position).getmDocId());
                    intent.putExtra("flag", "1");
                    mContext.startActivity(intent);
                } else {

                    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                    intent.putExtra("DoctorId", docModelArrayList.get(position).getmDocId());
                    // These preference keys are written before DoctorDetailActivity starts, so it
                    // and later screens can read the chosen doctor's fees, hospital, country,
                    // department and ids from storage; only DoctorId and IsSecondOpinion travel in
                    // the intent itself.
                    PrefernceManager.saveaData(mContext, "feesstring", docModelArrayList.get(position).getmStringFees());
                    PrefernceManager.saveaData(mContext, "hospitalid", docModelArrayList.get(position).getmHospitalID());
                    PrefernceManager.saveaData(mContext, "countryid", docModelArrayList.get(position).getmCountryID());
                    PrefernceManager.saveaData(mContext, "docid", docModelArrayList.get(position).getmDocId());
                    PrefernceManager.saveaData(mContext, "docName", docModelArrayList.get(position).getmDocName());
                    PrefernceManager.saveaData(mContext, "docDept", docModelArrayList.get(position).getmDocDeptName());
                    PrefernceManager.saveaData(mContext, "depId", docModelArrayList.get(position).getmDocDptId());
                    PrefernceManager.saveaData(mContext, "depId", docModelArrayList.get(position).getmDocDptId());
                    PrefernceManager.saveaData(mContext, "fees", docModelArrayList.get(position).getmFees());
                    intent.putExtra("IsSecondOpinion", docModelArrayList.get(position).getmIsSecondOpinion());
                    mContext.startActivity(intent);
                }
            }
        });

        RelativeLayout mainLay = rowView.findViewById(R.id.mainLay);
        // The whole row repeats the appointment button's logic, so tapping either one leads to the
        // same screen with the same stored data.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docModelArrayList.get(position).getmAppointmentTypeId().equals("6")) {
                    Intent intent = new Intent(mContext, AvailableDoctorActivity.class);
                    intent.putExtra("pos", "0");
                    intent.putExtra("docid", docModelArrayList.get(position).getmDocId());
                    intent.putExtra("flag", "1");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                    intent.putExtra("DoctorId", docModelArrayList.get(position).getmDocId());
                    PrefernceManager.saveaData(mContext, "feesstring", docModelArrayList.get(position).getmStringFees());
                    PrefernceManager.saveaData(mContext, "hospitalid", docModelArrayList.get(position).getmHospitalID());
                    PrefernceManager.saveaData(mContext, "countryid", docModelArrayList.get(position).getmCountryID());
                    PrefernceManager.saveaData(mContext, "docid", docModelArrayList.get(position).getmDocId());
                    PrefernceManager.saveaData(mContext, "docName", docModelArrayList.get(position).getmDocName());
                    PrefernceManager.saveaData(mContext, "docDept", docModelArrayList.get(position).getmDocDeptName());
                    PrefernceManager.saveaData(mContext, "depId", docModelArrayList.get(position).getmDocDptId());
                    PrefernceManager.saveaData(mContext, "depId", docModelArrayList.get(position).getmDocDptId());
                    PrefernceManager.saveaData(mContext, "fees", docModelArrayList.get(position).getmFees());

                    intent.putExtra("IsSecondOpinion", docModelArrayList.get(position).getmIsSecondOpinion());
                    mContext.startActivity(intent);
                }
            }
        });

        // The same view object is returned whether it was newly inflated or recycled, so ListView
        // can reuse it for later positions.
        return rowView;
    }


    public class ViewHolder {
        TextView txtTitle;
    }
}
