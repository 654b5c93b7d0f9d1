/*
 * Binds a list of doctor records to recycled list rows, each showing an image, name and
 * qualification, department, country, rating, fee tag and an online, busy or offline status. The
 * status comes from the record's appointment type, instance and busy flags; a green availability
 * marker is added when one of the shared time slots matches the row for today and the current
 * time. The connect button hands the row's data either to the hosting health-team activity's
 * onConnect or to the EventListener. The row itself and the appointment button write fee data to
 * preferences and open MedicalCenterDoctorActivity. Because row views are reused, getView resets
 * every status view on each bind, and both lists must be non-null.
 */
package com.belvalin.patient.adapters;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.HomeNewDocotrsActivity;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.provider_lists.MedicalCenterDoctorActivity;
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

public class HomeDocotrsAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    /**
     * Must be an Activity: it supplies the inflater, the Glide request scope, the resources,
     * startActivity, and the instanceof checks that choose the connect callback.
     */
    private Activity mContext;
    /**
     * The caller's list is kept by reference, so getCount, getItem and getView always read its
     * current contents.
     */
    private ArrayList<HospitalLocationsModel> doctorList;
    private String currenttime;
    /**
     * Points at the same list object as doctorList, not a separate copy.
     */
    private ArrayList<HospitalLocationsModel> specialitydata;
    /**
     * Overwritten on every bind with today's day id from Utils.findDateId, so it only reflects the
     * most recent getView call.
     */
    private String dayId;
    /**
     * Slots whose doctor id is compared against each row's hospital id; it must be non-null
     * because getView calls isEmpty on it.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList;
    EventListener listener;

    /**
     * Theme tint used for the rating stars, fee text and the connect-now button, parsed once per
     * adapter; Color.parseColor throws IllegalArgumentException if the stored preference string is
     * not a parseable color.
     */
    int AppMainColor;

    /**
     * Main constructor; the listener receives connect clicks from every host except
     * MyHealthTeamDocotrsActivity.
     */
    public HomeDocotrsAdapter(Activity activity, ArrayList<HospitalLocationsModel> doctorList, ArrayList<TimeSloteModel> timeSloteModelArrayList, EventListener listener) {
        mContext = activity;
        this.listener = listener;
        this.doctorList = doctorList;
        specialitydata = doctorList;
        this.timeSloteModelArrayList = timeSloteModelArrayList;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(activity));


    }

    /**
     * Sets the same fields as the four-argument constructor but takes no listener argument.
     */
    public HomeDocotrsAdapter(Activity activity, ArrayList<HospitalLocationsModel> doctorList, ArrayList<TimeSloteModel> timeSloteModelArrayList) {

        mContext = activity;
        this.listener = listener;
        this.doctorList = doctorList;
        specialitydata = doctorList;
        this.timeSloteModelArrayList = timeSloteModelArrayList;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(activity));


    }


    @Override
    public int getCount() {
        // Row count follows the live list size, so callers must call notifyDataSetChanged after
        // changing that list.
        return doctorList.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // All rows share one view type, so row views are reused across positions.
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;

    }

    /**
     * Caches the row's child views together with the drawables they had at inflation, so a
     * recycled row can be restored without new lookups.
     */
    public class ViewHolder {
        RelativeLayout mainleay;
        ProgressBar progressBar;
        TextView txtTitle, txtDepart;
        Drawable ratingDrawable;
        Button btnAppo;
        TextView txtHospitalname;
        TextView inlinetxt;
        ImageView imgIcon;
        LinearLayout pricetag;
        ImageView imgStatus;
        RatingBar ratingBarDoc;
        TextView txtSecond;
        RelativeLayout relsecondopinion, relsecondopinionTag;
        TextView txtConsultingFees;
        ImageView intant_indicator;
        Button btnconnect;
        Drawable buttonBackground;
        Drawable statusBackground;

    }

    /**
     * Called with the image URL, status text, name, the doctor, hospital, department and country
     * ids, the row position, and the email, in that order.
     */
    public interface EventListener {
        public void onEvent(String image, String online, String doc_name, String doctor_id, String hospital_id, String departmentId, String countryId, int position, String mEmail);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HomeDocotrsAdapter.ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no view is offered for recycling; otherwise the holder
        // stored in the view tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customdoctor, null);
            holder = new ViewHolder();

            holder.mainleay = (RelativeLayout) convertView.findViewById(R.id.mailrel);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtDocName);
            holder.txtDepart = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtHospitalname = (TextView) convertView.findViewById(R.id.txtHospitalname);
            holder.inlinetxt = (TextView) convertView.findViewById(R.id.inlinetxt);
            holder.pricetag= (LinearLayout)convertView.findViewById(R.id.price_tag);
            holder.ratingBarDoc = (RatingBar) convertView.findViewById(R.id.ratingBarDoc);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
            holder.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
            holder.relsecondopinion = (RelativeLayout) convertView.findViewById(R.id.relsecondopinion);
            holder.relsecondopinionTag = (RelativeLayout) convertView.findViewById(R.id.relsecondopinionTag);
            holder.btnAppo = (Button) convertView.findViewById(R.id.btnAppo);
           holder.btnconnect= (Button) convertView.findViewById(R.id.btnconnect);
            holder.intant_indicator = (ImageView) convertView.findViewById(R.id.instant_indicator);
            holder.txtConsultingFees = (TextView) convertView.findViewById(R.id.txtConsultingFees);

            // These three drawables are captured once per inflated row and reapplied on later
            // binds; the button background and the rating drawable are the objects that receive
            // the color filter below.
            holder.buttonBackground = holder.btnconnect.getBackground();
            holder.ratingDrawable = holder.ratingBarDoc.getProgressDrawable();
            holder.statusBackground = holder.imgStatus.getBackground();
            convertView.setTag(holder);

        } else {
            holder = (HomeDocotrsAdapter.ViewHolder) convertView.getTag();
        }

        // Every bind sets the spinner visible, whatever state the recycled row was left in.
        holder.progressBar.setVisibility(View.VISIBLE);
        // The tint is reapplied on every bind, whether the row is new or recycled.
        holder.ratingDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);

        // The image path from the record is appended to a fixed base URL; Glide shows the default
        // image while loading and also when loading fails.
        String mImg = "https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage();
        Log.e("image here"+position+"_",mImg);
        Glide.with(mContext).load(mImg).placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(holder.imgIcon);
        Log.e("yrl", "https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage());
        // OR-ing the underline flag leaves it unchanged if a recycled row already has it.
        holder.txtSecond.setPaintFlags(holder.txtSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String qulif=doctorList.get(position).getQualification();
        // The qualification is appended only when it is not the literal string "null"; for
        // example, name "Dr A" with qualification "MBBS" shows "Dr A, MBBS", and with "null" shows
        // "Dr A".
        holder.txtTitle.setText(doctorList.get(position).getmLocationName()+(qulif.equals("null")?"":", "+qulif));
        // replace removes every occurrence of the text "null", so a missing department or country
        // shows as blank.
        holder.txtDepart.setText(doctorList.get(position).getmDepartmentName().replace("null", ""));
        holder.txtHospitalname.setText(doctorList.get(position).getmCountryName().replace("null", ""));
        holder.txtConsultingFees.setTextColor(AppMainColor);
        // The rating should be a numeric string; anything else, including "null" or an empty
        // value, shows as zero.
        try {
            holder.ratingBarDoc.setRating(Float.parseFloat(doctorList.get(position).getRating()));
        } catch (NumberFormatException e) {
            holder.ratingBarDoc.setRating(0f);
        }


        // Only appointment type "6" can show as online or busy; every other type falls through to
        // the offline branch.
        if (doctorList.get(position).getmAppointmentTypeId().equals("6")) {

            if (doctorList.get(position).getInstanceStatus().equals("true")) {

                // Busy takes priority over online: an instance-enabled record flagged busy gets a
                // gray connect button and an orange "Busy" label.
                if (doctorList.get(position).getIsBusy().equals("true")) {
                    holder.btnconnect.setText(mContext.getResources().getString(R.string.connect));
                    holder.imgStatus.setImageResource(R.color.orange);
                    holder.btnconnect.setBackgroundResource(R.drawable.background_gray);
                    holder.btnconnect.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.inlinetxt.setText("Busy");
                    holder.inlinetxt.setTextColor(mContext.getResources().getColor(R.color.orange));

                } else {
                    holder.btnconnect.setText(mContext.getResources().getString(R.string.connect_now));
                    // Tints the button background drawable captured at inflation and sets it back
                    // on the button, so the online look always starts from that drawable rather
                    // than from whatever background the recycled row had.
                    holder.buttonBackground.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);

                    holder.btnconnect.setBackground(holder.buttonBackground);
                    holder.imgStatus.setImageResource(R.color.app_green);
                    holder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_green));
                    holder.inlinetxt.setText("Online");
                }
            } else {
                // Instance status other than "true" renders the same offline label and status
                // color as the non-type-6 branch below.
                holder.btnconnect.setText(mContext.getResources().getString(R.string.connect));
                holder.btnconnect.setBackgroundResource(R.drawable.background_gray);
                holder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_red1));
                holder.imgStatus.setImageResource(R.color.app_red1);
                holder.inlinetxt.setText("Offline");
                holder.inlinetxt.setTextColor(mContext.getResources().getColor(R.color.app_red1));

            }
        } else {

            // Each branch sets the label, label color, status image and button background, so a
            // recycled row never keeps an earlier row's status.
            holder.btnconnect.setText(mContext.getResources().getString(R.string.connect));
            holder.btnconnect.setBackgroundResource(R.drawable.background_gray);
            holder.btnconnect.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.inlinetxt.setTextColor(ContextCompat.getColor(mContext, R.color.app_red1));
            holder.imgStatus.setImageResource(R.color.app_red1);
            holder.inlinetxt.setText("Offline");

        }
        // A new listener is attached on every bind so that it captures this bind's position and
        // holder, replacing the one from the row's previous position.
        holder.btnconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean instance = mContext instanceof HomeNewDocotrsActivity;
                // The health-team host is called directly and also receives the free-call flag;
                // any other host goes through the listener. In both cases the status argument is
                // the label text currently displayed, "Busy", "Online" or "Offline".
                if (mContext instanceof MyHealthTeamDocotrsActivity) {
                    String doctorid = doctorList.get(position).getDoctor_id();
                    String hospitalid = doctorList.get(position).getmHospitalId();
                    String departmentId = doctorList.get(position).getDepartmentId();
                    String countryid = doctorList.get(position).getmCountryId();
                    ((MyHealthTeamDocotrsActivity) mContext).onConnect("https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage(), String.valueOf(holder.inlinetxt.getText()), doctorList.get(position).getmLocationName(), doctorid, hospitalid, departmentId, countryid, position, doctorList.get(position).getmEmail(),doctorList.get(position).getCanAllowFreeCall());
                } else {
                    String doctorid = doctorList.get(position).getDoctor_id();
                    String hospitalid = doctorList.get(position).getmHospitalId();
                    String departmentId = doctorList.get(position).getDepartmentId();
                    String countryid = doctorList.get(position).getmCountryId();
                    listener.onEvent("https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage(), String.valueOf(holder.inlinetxt.getText()), doctorList.get(position).getmLocationName(), doctorid, hospitalid, departmentId, countryid, position, doctorList.get(position).getmEmail());

                }
            }
        });

        // The fee text is shown only when fees is not the literal "null"; the price tag's
        // visibility is then chosen from the fee values and the free-call flag.
        if ((!doctorList.get(position).getmFees().equals("null"))) {
            holder.txtConsultingFees.setVisibility(View.VISIBLE);
            // A zero fee or a "null" fee string shows "$ 0" only when free calls are allowed and
            // hides the tag otherwise; for example, fees "0" with free calls "false" hides the
            // tag.
            if ((doctorList.get(position).getmFees().equals("0")) || (doctorList.get(position).getmFees().equals("null")) || (doctorList.get(position).getmFeesString().equals("null"))) {
                if (doctorList.get(position).getCanAllowFreeCall().equals("true")) {
                    holder.pricetag.setVisibility(View.VISIBLE);

                    holder.txtConsultingFees.setText("$ " + 0);
                } else {
                    holder.pricetag.setVisibility(View.GONE);
                }
            } else {
                // For a real fee, free calls still force "$ 0"; otherwise the fee is shown as
                // stored, so fees "25" gives "$ 25".
                if (doctorList.get(position).getCanAllowFreeCall().equals("true")) {
                    holder.pricetag.setVisibility(View.VISIBLE);

                    holder.txtConsultingFees.setText("$ " + 0);
                } else {
                    holder.pricetag.setVisibility(View.VISIBLE);
                    holder.txtConsultingFees.setText("$ " + doctorList.get(position).getmFees());

                }
            }

        } else {
            holder.txtConsultingFees.setVisibility(View.GONE);
        }

        // Today's date is read on every bind, so the day match and the availability marker follow
        // the device clock at draw time.
        Date c = Calendar.getInstance().getTime();
        currenttime = Utils.getCurrentDateTimeNew();
        // Resets the status background before the slot check, so a recycled row does not keep a
        // previous row's green marker.
        holder.imgStatus.setBackground(holder.statusBackground);

        // Every slot is checked, so any matching slot for today that passes the time check can set
        // the marker.
        if (!timeSloteModelArrayList.isEmpty()) {
            for (int j = 0; j < timeSloteModelArrayList.size(); j++) {

                // The slot's doctor id is compared with the row's hospital id, and only matches
                // are then checked for today's day id.
                if (doctorList.get(position).getmHospitalId().equals(timeSloteModelArrayList.get(j).getmDoctorId())) {

                    dayId = String.valueOf(Utils.findDateId(c));
                    if (timeSloteModelArrayList.get(j).getmDayid().equals(dayId)) {

                        try {
                            String value = timeSloteModelArrayList.get(j).getmTime();
                            String currentTimeLayout = Utils.gmodifyDateLayoutTIME();
                            // The slot time must be a range like "09:00 AM - 05:00 PM": it splits
                            // on the hyphen to "09:00 a.m." and "05:00 p.m." after trimming and
                            // rewriting AM and PM. A value without a hyphen throws on parts[1],
                            // and the catch below skips that slot.
                            String[] parts = value.split("-");
                            String time00 = parts[0].trim().replace("AM", "a.m.");
                            String time01 = parts[1].trim().replace("AM", "a.m.");
                            parts[0] = time00;
                            parts[1] = time01;
                            parts[0] = parts[0].replace("PM", "p.m.");
                            parts[1] = parts[1].replace("PM", "p.m.");

                            // A result of "1" from Utils.getTimezoneValidation means the current
                            // time passes its check against the slot's start and end, and only
                            // then is the green marker set; any other result or an exception
                            // leaves the reset background.
                            String allowJoin = Utils.getTimezoneValidation(parts[0], parts[1], currentTimeLayout);
                            if (allowJoin.equals("1")) {
                                holder.imgStatus.setBackgroundResource(R.drawable.avalable_green);

                            }

                        } catch (Exception e) {

                        }

                    }
                }

            }

        }

        RelativeLayout relLay = (RelativeLayout) convertView.findViewById(R.id.mainLay);
        // Tapping the row writes the fee values and country id to preferences before opening the
        // provider screen. The header, status label, image URL and the whole record are passed as
        // extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type-"6" branch also passes the doctor's email; otherwise both branches
                // write the same preference keys and extras.
                if (doctorList.get(position).getmAppointmentTypeId().equals("6")) {


                    String strHeader = mContext.getResources().getString(R.string.more_practitioner);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", doctorList.get(position).getDoctor_id());
                    PrefernceManager.saveaData(mContext,"fees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());

                    PrefernceManager.saveaData(mContext,"doctorfees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());
                    PrefernceManager.saveaData(mContext,"countryid", doctorList.get(position).getmCountryId());
                    intent.putExtra("IsSecondOpinion", doctorList.get(position).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", strHeader);
                    intent.putExtra("online", String.valueOf(holder.inlinetxt.getText()));
                    intent.putExtra("doc_image", "https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage());
                    intent.putExtra("doc_email", doctorList.get(position).getmEmail());
                    // The cast requires the record to be Serializable, or it throws
                    // ClassCastException when the row is tapped.
                    intent.putExtra("doc_data", (Serializable) doctorList.get(position));
                    mContext.startActivity(intent);
                } else {
                    String strHeader = mContext.getResources().getString(R.string.more_practitioner);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", doctorList.get(position).getDoctor_id());
                    PrefernceManager.saveaData(mContext,"fees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());

                    PrefernceManager.saveaData(mContext,"doctorfees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());
                    PrefernceManager.saveaData(mContext,"countryid", doctorList.get(position).getmCountryId());
                    intent.putExtra("IsSecondOpinion", doctorList.get(position).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", strHeader);
                    intent.putExtra("online", String.valueOf(holder.inlinetxt.getText()));
                    intent.putExtra("doc_image", "https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage());
                    intent.putExtra("doc_data", (Serializable) doctorList.get(position));
                    mContext.startActivity(intent);
                }


            }
        });
        // The appointment button opens the same provider screen as a row tap, with the same
        // preference writes and extras, but it never passes the email.
        holder.btnAppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctorList.get(position).getmAppointmentTypeId().equals("6")) {


                    String strHeader = mContext.getResources().getString(R.string.more_practitioner);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", doctorList.get(position).getDoctor_id());
                    PrefernceManager.saveaData(mContext,"fees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());

                    PrefernceManager.saveaData(mContext,"doctorfees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());
                    PrefernceManager.saveaData(mContext,"countryid", doctorList.get(position).getmCountryId());
                    intent.putExtra("IsSecondOpinion", doctorList.get(position).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", strHeader);
                    intent.putExtra("online", String.valueOf(holder.inlinetxt.getText()));
                    intent.putExtra("doc_image", "https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage());
                    intent.putExtra("doc_data", (Serializable) doctorList.get(position));
                    mContext.startActivity(intent);
                } else {
                    String strHeader = mContext.getResources().getString(R.string.more_practitioner);
                    Intent intent = new Intent(mContext, MedicalCenterDoctorActivity.class);
                    intent.putExtra("DoctorId", doctorList.get(position).getDoctor_id());
                    PrefernceManager.saveaData(mContext,"fees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());

                    PrefernceManager.saveaData(mContext,"doctorfees", doctorList.get(position).getmFees());
                    PrefernceManager.saveaData(mContext,"feesstring", doctorList.get(position).getmFeesString());
                    PrefernceManager.saveaData(mContext,"countryid", doctorList.get(position).getmCountryId());
                    intent.putExtra("IsSecondOpinion", doctorList.get(position).getmIsSecondOpinion());
                    intent.putExtra("providerHeader", strHeader);
                    intent.putExtra("online", String.valueOf(holder.inlinetxt.getText()));
                    intent.putExtra("doc_image", "https://webapp.clinic-portal.example/" + doctorList.get(position).getmHospitalImage());
                    intent.putExtra("doc_data", (Serializable) doctorList.get(position));
                    mContext.startActivity(intent);


                }
            }
        });

        // The same view is returned whether it was newly inflated or recycled, and it carries its
        // holder in its tag.
        return convertView;
    }
}
