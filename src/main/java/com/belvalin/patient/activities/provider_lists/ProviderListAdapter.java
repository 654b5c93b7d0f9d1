/*
 * Fills RecyclerView rows from the customdoctor layout with provider records from a list of
 * HospitalLocationsModel: name with qualification, department, country, rating, fee and an Online,
 * Busy or Offline state. onCreateViewHolder inflates a row, and MyViewHolder looks up its views
 * and keeps two of their drawables once. onBindViewHolder fills those views for position i and
 * scans the shared TimeSloteModel list to mark the status icon when the current time falls inside
 * today's slot. Connect taps go to MyHealthTeamDocotrsActivity.onConnect when that activity hosts
 * the adapter, and to the EventListener otherwise. Row and appointment taps store fee and country
 * values in preferences and then open MedicalCenterDoctorActivity, passing the status label that
 * binding wrote into the row.
 */
package com.belvalin.patient.activities.provider_lists;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.HomeNewDocotrsActivity;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.TimeSloteModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProviderListAdapter extends RecyclerView.Adapter<ProviderListAdapter.MyViewHolder> implements APIConstants, JsonTagConstants {
    /**
     * Parsed once per adapter from the saved app colour string; Color.parseColor throws
     * IllegalArgumentException if that string is not a colour it recognises.
     */
    int AppMainColor;
    /**
     * Both fields refer to the same list object the caller passed in, with no copy. Binding,
     * clicks and getItemCount all read specialityModelArrayList, and click handlers index it with
     * the position captured when the row was bound.
     */
    private ArrayList<HospitalLocationsModel> specialityModelArrayList, specialitydata;
    private Activity mContext;
    /**
     * Rewritten on every bind. dayId holds today's day id as text for the slot comparison;
     * currenttime is stored and not read again here.
     */
    private String dayId, currenttime;
    /**
     * Must not be null, since binding calls isEmpty on it. Slots are matched to providers by
     * hospital id, not doctor id, as the loop near the end of onBindViewHolder shows.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList;
    /**
     * Receives connect taps when the host activity is not MyHealthTeamDocotrsActivity; the
     * four-argument constructor is the one that takes a listener as a parameter.
     */
    EventListener listener;

    /**
     * Stores the caller's lists by reference, so the adapter shows later changes to them after the
     * caller notifies it.
     */
    public ProviderListAdapter(Activity mContext, ArrayList<HospitalLocationsModel> specialityModelArrayList, ArrayList<TimeSloteModel> timeSloteModelArrayList) {
        this.mContext = mContext;
        this.listener = listener;
        this.specialityModelArrayList = specialityModelArrayList;
        this.specialitydata = specialityModelArrayList;
        this.timeSloteModelArrayList = timeSloteModelArrayList;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mContext));
    }
    /**
     * Same setup as the three-argument constructor, plus the listener that receives connect taps.
     */
    public ProviderListAdapter(Activity mContext, ArrayList<HospitalLocationsModel> specialityModelArrayList, ArrayList<TimeSloteModel> timeSloteModelArrayList, EventListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.specialityModelArrayList = specialityModelArrayList;
        this.specialitydata = specialityModelArrayList;
        this.timeSloteModelArrayList = timeSloteModelArrayList;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mContext));
    }

    /**
     * Argument order, as filled in by the connect handler: image address, current status text
     * ("Busy", "Online" or "Offline"), location name, doctor, hospital, department and country
     * ids, row position, email and the free-call flag.
     */
    public interface EventListener{
        void onEvent(String str, String value, String name, String doctorId, String hospitalId, String departmentId, String countryId, int pos, String mDoctorEmail, String canAllowFreeCall);
    }

    /**
     * The view type is ignored, so every row uses the same layout. Passing the parent with
     * attachToRoot false gives correct layout params and leaves attaching to RecyclerView.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.customdoctor, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Holders are recycled, so each visibility, text, icon and tint is set again here rather than
     * assumed from the layout. The status filter and background are cleared before new values are
     * applied, so a previous row's orange tint or green mark does not carry over.
     */
    @Override
    public void onBindViewHolder(@NonNull final ProviderListAdapter.MyViewHolder feesViewHolder, final int i) {
        feesViewHolder.progressBar.setVisibility(View.VISIBLE);
        // These are the holder's own drawables, captured in its constructor, so SRC_IN tints what
        // the row actually shows with the app colour.
        feesViewHolder.ratingDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        feesViewHolder.txtConsultingFees.setTextColor(AppMainColor);
        // The image path from the model is appended to a fixed base address. The default image
        // shows while loading and on error. The result is cropped to 200x200 with no animation,
        // and DiskCacheStrategy.ALL caches both the source and the resized result.
        Glide.with(mContext)
                .load("https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(feesViewHolder.imgIcon);
        Log.e("yrl", "https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage());
        // OR-ing the underline flag keeps the paint flags that are already set.
        feesViewHolder.txtSecond.setPaintFlags(feesViewHolder.txtSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The text "null" means no qualification. For example, a name "Dr A" with "MBBS" shows "Dr
        // A, MBBS", and with "null" shows "Dr A". equals is called on the value, so an actual null
        // reference throws NullPointerException.
        String qulification = specialityModelArrayList.get(i).getQualification();
        feesViewHolder.txtTitle.setText(specialityModelArrayList.get(i).getmLocationName() + (qulification.equals("null") ? "" : ", " + qulification));
        // replace removes every "null" substring, so a department of "null" shows as empty text.
        feesViewHolder.txtDepart.setText(specialityModelArrayList.get(i).getmDepartmentName().replace("null", ""));
        feesViewHolder.txtHospitalname.setText(specialityModelArrayList.get(i).getmCountryName().replace("null", ""));
        // The text "null" or an empty value shows as no rating. Float.parseFloat throws
        // NumberFormatException when any other rating is not numeric.
        feesViewHolder.ratingBarDoc.setRating(specialityModelArrayList.get(i).getRating().equals("null") || specialityModelArrayList.get(i).getRating().isEmpty() ? 0f : Float.parseFloat(specialityModelArrayList.get(i).getRating()));
        feesViewHolder.imgStatus.clearColorFilter();
        // Only appointment type "6" can show Online or Busy. Type 6 with instance status "true"
        // and busy "true" gives Busy with a gray button and an orange status tint. Type 6 with
        // instance status "true" and busy not "true" gives Online with the app-coloured button.
        // Type 6 with instance status not "true", and every other type, gives Offline with a gray
        // button.
        if (specialityModelArrayList.get(i).getmAppointmentTypeId().equals("6")) {
            if (specialityModelArrayList.get(i).getInstanceStatus().equals("true")) {
                if (specialityModelArrayList.get(i).getIsBusy().equals("true")) {
                    feesViewHolder.btnconnect.setText(mContext.getResources().getString(R.string.connect));
                    feesViewHolder.btnconnect.setBackgroundResource(R.drawable.background_gray);
                    feesViewHolder.imgStatus.setImageResource(R.drawable.avalable_green);
                    feesViewHolder.imgStatus.setColorFilter(ContextCompat.getColor(mContext, R.color.orange));
                    feesViewHolder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_green));
                    feesViewHolder.inlinetxt.setText("Busy");
                    // Of the two colour calls in this branch, this one runs last, so the Busy
                    // label ends up orange.
                    feesViewHolder.inlinetxt.setTextColor(mContext.getResources().getColor(R.color.orange));
                } else {
                    feesViewHolder.btnconnect.setText(mContext.getResources().getString(R.string.connect_now));
                    // buttonBackground is the button's original background. Tinting it and setting
                    // it back restores the coloured button on a holder where an earlier bind
                    // switched to background_gray.
                    feesViewHolder.buttonBackground.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
                    feesViewHolder.btnconnect.setBackground(feesViewHolder.buttonBackground);
                    feesViewHolder.imgStatus.setImageResource(R.drawable.avalable_green);
                    feesViewHolder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_green));
                    feesViewHolder.inlinetxt.setText("Online");
                }
            } else {
                feesViewHolder.btnconnect.setText(mContext.getResources().getString(R.string.connect));
                feesViewHolder.btnconnect.setBackgroundResource(R.drawable.background_gray);
                feesViewHolder.btnconnect.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                feesViewHolder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_red1));
                feesViewHolder.imgStatus.setImageResource(R.drawable.notavalabile);
                feesViewHolder.inlinetxt.setText("Offline");
                feesViewHolder.inlinetxt.setTextColor(mContext.getResources().getColor(R.color.app_red1));
            }
        } else {
            feesViewHolder.btnconnect.setText(mContext.getResources().getString(R.string.connect));
            feesViewHolder.btnconnect.setBackgroundResource(R.drawable.background_gray);
            feesViewHolder.btnconnect.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            feesViewHolder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_red1));
            feesViewHolder.imgStatus.setImageResource(R.drawable.notavalabile);
            feesViewHolder.inlinetxt.setText("Offline");
        }
        // Captures i and the holder. The status label is read when the tap happens, so it carries
        // whatever text binding wrote into this row.
        feesViewHolder.btnconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof HomeNewDocotrsActivity) {
                }
                // The host type decides who receives the tap. MyHealthTeamDocotrsActivity gets
                // onConnect, and any other host goes through listener.onEvent. Both receive the
                // same arguments in the same order.
                if (mContext instanceof MyHealthTeamDocotrsActivity) {
                    String doctorId = specialityModelArrayList.get(i).getDoctor_id();
                    String hospitalId = specialityModelArrayList.get(i).getmHospitalId();
                    String departmentId = specialityModelArrayList.get(i).getDepartmentId();
                    String countryId = specialityModelArrayList.get(i).getmCountryId();
                    ((MyHealthTeamDocotrsActivity) mContext).onConnect("https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage(), String.valueOf(feesViewHolder.inlinetxt.getText()),
                            specialityModelArrayList.get(i).getmLocationName(), doctorId, hospitalId, departmentId, countryId, i, specialityModelArrayList.get(i).getmEmail(), specialityModelArrayList.get(i).getCanAllowFreeCall());
                } else {
                    String doctorId = specialityModelArrayList.get(i).getDoctor_id();
                    String hospitalId = specialityModelArrayList.get(i).getmHospitalId();
                    String departmentId = specialityModelArrayList.get(i).getDepartmentId();
                    String countryId = specialityModelArrayList.get(i).getmCountryId();
                    listener.onEvent("https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage(), String.valueOf(feesViewHolder.inlinetxt.getText()),
                            specialityModelArrayList.get(i).getmLocationName(), doctorId, hospitalId, departmentId, countryId, i, specialityModelArrayList.get(i).getmEmail(), specialityModelArrayList.get(i).getCanAllowFreeCall());

                }
            }
        });
        // Made visible first because a recycled row may have hidden it. A fee of "null" hides the
        // fee text.
        feesViewHolder.txtConsultingFees.setVisibility(View.VISIBLE);
        if (!specialityModelArrayList.get(i).getmFees().equals("null")) {
            // A fee other than "0", with a fee string that is not "null", shows "$ <fee>", or "$
            // 0" when free calls are allowed. For example, fee "25" gives "$ 25" with
            // canAllowFreeCall "false" and "$ 0" with "true". When the fee is "0" or the fee
            // string is "null", a free call shows "$ 0" and anything else hides the price tag.
            if (!specialityModelArrayList.get(i).getmFees().equals("0") && !specialityModelArrayList.get(i).getmFees().equals("null") && !specialityModelArrayList.get(i).getmFeesString().equals("null")) {
                if (specialityModelArrayList.get(i).getCanAllowFreeCall().equals("true")) {
                    feesViewHolder.pricetag.setVisibility(View.VISIBLE);
                    feesViewHolder.txtConsultingFees.setText( "$ 0");
                } else {
                    feesViewHolder.pricetag.setVisibility(View.VISIBLE);
                    feesViewHolder.txtConsultingFees.setText( "$ " + specialityModelArrayList.get(i).getmFees());
                }
            } else {
                if (specialityModelArrayList.get(i).getCanAllowFreeCall().equals("true")) {
                    feesViewHolder.pricetag.setVisibility(View.VISIBLE);
                    feesViewHolder.txtConsultingFees.setText("$ 0");
                } else {
                    feesViewHolder.pricetag.setVisibility(View.GONE);
                }
            }
        } else {
            feesViewHolder.txtConsultingFees.setVisibility(View.GONE);
        }

        // Mark the provider as available when the current time falls inside today's slot
        feesViewHolder.imgStatus.setBackgroundResource(0);
        // Used only to compute today's day id for comparison with each slot's day id.
        Date instance = Calendar.getInstance().getTime();
        currenttime = Utils.getCurrentDateTimeNew();
        // Any matching slot whose check returns "1" sets the green mark. No slot clears it again,
        // so one match is enough, and an empty list leaves the background cleared.
        if (!timeSloteModelArrayList.isEmpty()) {
            for (int j = 0; j < timeSloteModelArrayList.size(); j++) {
                // Compares the provider's hospital id with the slot's mDoctorId field, so slots
                // are keyed by hospital id.
                if ((specialityModelArrayList.get(i).getmHospitalId()).equals(timeSloteModelArrayList.get(j).getmDoctorId())) {
                    dayId = String.valueOf(Utils.findDateId(instance));
                    if (timeSloteModelArrayList.get(j).getmDayid().equals(dayId)) {
                        // Any exception thrown in this block is swallowed, and the loop goes on to
                        // the next slot, leaving the status background as it was.
                        try {
                            // Expects "start - end". For example, "9:00 AM - 5:00 PM" splits into
                            // "9:00 AM " and " 5:00 PM", and both are trimmed below. A slot
                            // without "-" yields one element, so starttime[1] throws
                            // ArrayIndexOutOfBoundsException, which the catch handles.
                            String[] starttime = (timeSloteModelArrayList.get(j).getmTime()).split("-");
                            String currnetdate = Utils.gmodifyDateLayoutTIME();

                            // Replacement happens in two passes, AM here and PM on the next line,
                            // so "9:00 AM" becomes "9:00 a.m." and "5:00 PM" becomes "5:00 p.m."
                            // in slotTimes. Only slotTimes is passed on.
                            String[] amTimes = {starttime[0].trim().replace("AM", "a.m."), starttime[1].trim().replace("AM", "a.m.")};
                            String[] slotTimes = {amTimes[0].replace("PM", "p.m."), amTimes[1].replace("PM", "p.m.")};


                            // Only a result of "1" marks the provider as available; any other
                            // result leaves the background cleared.
                            String timeValidation = Utils.getTimezoneValidation(slotTimes[0], slotTimes[1], currnetdate);
                            if (timeValidation.equals("1")) {
                                feesViewHolder.imgStatus.setBackgroundResource(R.drawable.avalable_green);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        // The preference values are written before startActivity, so they are already stored when
        // MedicalCenterDoctorActivity starts. Extras carry the doctor id, second-opinion flag,
        // header text, status label, image address, email and the model itself.
        feesViewHolder.mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefernceManager.saveaData(mContext, "appointment_status", "home");

                String more_doctor = mContext.getResources().getString(R.string.more_practitioner);
                Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                intent.putExtra("DoctorId", specialityModelArrayList.get(i).getDoctor_id());
                PrefernceManager.saveaData(mContext, "fees", specialityModelArrayList.get(i).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", specialityModelArrayList.get(i).getmFeesString());
                PrefernceManager.saveaData(mContext, "doctorfees", specialityModelArrayList.get(i).getmFees());
                PrefernceManager.saveaData(mContext, "feesstring", specialityModelArrayList.get(i).getmFeesString());
                PrefernceManager.saveaData(mContext, "countryid", specialityModelArrayList.get(i).getmCountryId());
                intent.putExtra("IsSecondOpinion", specialityModelArrayList.get(i).getmIsSecondOpinion());
                intent.putExtra("providerHeader", more_doctor);
                intent.putExtra("online", String.valueOf(feesViewHolder.inlinetxt.getText()));
                intent.putExtra("doc_image", "https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage());
                intent.putExtra("doc_email", specialityModelArrayList.get(i).getmEmail());
                // The cast selects the Serializable overload of putExtra. It throws
                // ClassCastException if the model class does not implement Serializable.
                intent.putExtra("doc_data", (Serializable) specialityModelArrayList.get(i));
                mContext.startActivity(intent);


            }
        });
        // Both branches of the type "6" check store the same preferences and open
        // MedicalCenterDoctorActivity with the same extras. Unlike the row tap, they add no
        // doc_email extra.
        feesViewHolder.btnAppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefernceManager.saveaData(mContext, "appointment_status", "home");
                if (specialityModelArrayList.get(i).getmAppointmentTypeId().equals("6")) {
                    String more_doctor = mContext.getResources().getString(R.string.more_practitioner);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", specialityModelArrayList.get(i).getDoctor_id());
                    PrefernceManager.saveaData(mContext, "fees", specialityModelArrayList.get(i).getmFees());
                    PrefernceManager.saveaData(mContext, "feesstring", specialityModelArrayList.get(i).getmFeesString());
                    PrefernceManager.saveaData(mContext, "doctorfees", specialityModelArrayList.get(i).getmFees());
                    PrefernceManager.saveaData(mContext, "feesstring", specialityModelArrayList.get(i).getmFeesString());
                    PrefernceManager.saveaData(mContext, "countryid", specialityModelArrayList.get(i).getmCountryId());
                    intent.putExtra("IsSecondOpinion", specialityModelArrayList.get(i).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", more_doctor);
                    intent.putExtra("online", String.valueOf(feesViewHolder.inlinetxt.getText()));
                    intent.putExtra("doc_image", "https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage());
                    intent.putExtra("doc_data", (Serializable) specialityModelArrayList.get(i));
                    mContext.startActivity(intent);
                } else {
                    String more_doctor = mContext.getResources().getString(R.string.more_practitioner);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", specialityModelArrayList.get(i).getDoctor_id());
                    PrefernceManager.saveaData(mContext, "fees", specialityModelArrayList.get(i).getmFees());
                    PrefernceManager.saveaData(mContext, "feesstring", specialityModelArrayList.get(i).getmFeesString());
                    PrefernceManager.saveaData(mContext, "doctorfees", specialityModelArrayList.get(i).getmFees());
                    PrefernceManager.saveaData(mContext, "feesstring", specialityModelArrayList.get(i).getmFeesString());
                    PrefernceManager.saveaData(mContext, "countryid", specialityModelArrayList.get(i).getmCountryId());
                    intent.putExtra("IsSecondOpinion", specialityModelArrayList.get(i).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", more_doctor);
                    intent.putExtra("online", String.valueOf(feesViewHolder.inlinetxt.getText()));
                    intent.putExtra("doc_image", "https://app.provider-portal.example/" + specialityModelArrayList.get(i).getmHospitalImage());
                    intent.putExtra("doc_data", (Serializable) specialityModelArrayList.get(i));
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Counts the same list that binding indexes, so positions passed to onBindViewHolder stay
     * within it.
     */
    @Override
    public int getItemCount() {
        return specialityModelArrayList.size();

    }

    /**
     * Looks up each view once per inflated row, so binding does no findViewById calls. Field names
     * do not always match ids: txtTitle holds txtDocName, txtDepart holds txtTitle and mainLay
     * holds mailrel.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        Button btnAppo;
        RelativeLayout relsecondopinion;
        ImageView imgIcon, imgStatus;
        TextView txtTitle, inlinetxt, txtHospitalname, txtSecond, txtConsultingFees;
        Button btnconnect;
        ImageView intant_indicator;
        RelativeLayout mainLay, relsecondopinionTag, mainleay;
        RatingBar ratingBarDoc;
        Drawable ratingDrawable, buttonBackground;
        ProgressBar progressBar;
        LinearLayout pricetag;
        TextView txtDepart;

        public MyViewHolder(@NonNull View view) {
            super(view);
            mainLay = view.findViewById(R.id.mailrel);
            txtConsultingFees = view.findViewById(R.id.txtConsultingFees);
            progressBar = view.findViewById(R.id.progressBar);
            txtTitle = view.findViewById(R.id.txtDocName);
            txtDepart = view.findViewById(R.id.txtTitle);
            txtHospitalname = view.findViewById(R.id.txtHospitalname);
            inlinetxt = view.findViewById(R.id.inlinetxt);
            pricetag = view.findViewById(R.id.price_tag);
            ratingBarDoc = view.findViewById(R.id.ratingBarDoc);
            imgIcon = view.findViewById(R.id.imgIcon);
            imgStatus = view.findViewById(R.id.imgStatus);
            txtSecond = view.findViewById(R.id.txtSecond);
            relsecondopinion = view.findViewById(R.id.relsecondopinion);
            relsecondopinionTag = view.findViewById(R.id.relsecondopinionTag);
            btnAppo = view.findViewById(R.id.btnAppo);
            btnconnect = view.findViewById(R.id.btnconnect);
            intant_indicator = view.findViewById(R.id.instant_indicator);
            // Kept so binding can tint these drawables in place. buttonBackground still holds the
            // original background after binding replaces the button's background with
            // background_gray, which is how the Online branch restores the coloured button.
            buttonBackground = btnconnect.getBackground();
            ratingDrawable = ratingBarDoc.getProgressDrawable();
        }
    }
}
