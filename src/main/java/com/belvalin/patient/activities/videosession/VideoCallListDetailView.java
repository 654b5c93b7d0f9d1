/*
 * Shows one appointment, passed in as a serialized AppoinmentModel under the intent extra "model",
 * and lets the user cancel it, join its video session, open its map location or dial its phone
 * number. onCreate reads the app colour, getIntentValue stores the model, inti binds and fills
 * every view and attaches the click handlers, and setActionBar then sets up the header. inti needs
 * both the model and the colour to be set first. Missing model values arrive as the literal string
 * "null", so the checks compare against that text. The helpers at the end reformat
 * "yyyy-MM-dd'T'HH:mm:ss" timestamps for display and comparison.
 */
package com.belvalin.patient.activities.videosession;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.CancelAppoiDialog;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.location.VideocallLocationActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoCallListDetailView  extends AppCompatActivity implements APIConstants,
        JsonTagConstants, URLConstants {

    /**
     * Context for the click handlers and resource lookups; it is this activity itself.
     */
    private Activity mActivity;

    /**
     * Filled by getIntentValue; everything inti shows and every click handler reads from this
     * model.
     */
    AppoinmentModel apptModel;

    RelativeLayout relCancel, relJoin;

    TextView txtapptday1, txtapptmon1, txtapptime1, txtResonContent, txtReson, ConsultationType;

    ImageView imgIcon;
    ImageView imglinegray;

    TextView txt_Reson, txtTimeslote, txtOderid, txtId, paymentstatus, txtAmount, txtStatus, txtdate, btnApptCancel, btnJoinSession, txtDocname;

    TextView call;

    TextView txtDepartment;

    TextView txtLocation;

    ImageView imgStatus, img_map;

    ImageView content_avatar;


    TextView txt_Address, txt_phone;
    TextView txt_docDepartment;
    TextView txtlablereson;

    RelativeLayout lay_date,lay_Status;

    LinearLayout layPayment,lay1;

    /**
     * Theme colour parsed in onCreate from the stored preference string; inti tints the date block
     * and the icon with it.
     */
    int AppMainColor ;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_detail);
        mActivity = this;
        // Color.parseColor throws IllegalArgumentException if the stored string is not a
        // recognised colour, which stops onCreate here.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));

        // getIntentValue must run before inti, because inti dereferences apptModel straight away.
        getIntentValue();
        inti();
        setActionBar();

    }

    // set the action bar on the top left right with text

    public void setActionBar() {

        final ImageView left = (ImageView) findViewById(R.id.imgleft);
        ImageView middle = (ImageView) findViewById(R.id.imgright);
        ImageView right = (ImageView) findViewById(R.id.imgrightnext);
        TextView name = (TextView) findViewById(R.id.header_title);
        left.setBackgroundResource(R.drawable.back);
        middle.setBackgroundResource(R.drawable.add);
        right.setBackgroundResource(R.drawable.add);

        name.setText(getResources().getString(R.string.more_videosessions));
        left.setVisibility(View.VISIBLE);
        // Only the back arrow is shown; the two right-hand icons are hidden and their listeners do
        // nothing.
        middle.setVisibility(View.GONE);
        right.setVisibility(View.GONE);

        middle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back resets the stored "payment" flag to "false" before closing the screen.
                PrefernceManager.saveaData(mActivity, "payment", "false");
                mActivity.finish();//finishing activity
                Utils.hideKeyBoard(mActivity);
            }
        });
        left.setBackgroundResource(R.drawable.back);
        String str=PrefernceManager.getLanguage(mActivity);
        // For Arabic, negating the X scale mirrors the back icon so it points the other
        // way in right-to-left layouts.
        if(str.equals("ar")){
            left.setScaleX(-1);
            left.setScaleY(1);


        }
        else{
            left.setScaleX(1);
            left.setScaleY(1);
        }
    }

    /**
     * Control visibility is decided in two passes, first duration and free-call, then test-call
     * and status. The later pass overrides the earlier one, so the order of these blocks matters.
     */
    public void inti() {
        txtapptday1 = (TextView) findViewById(R.id.title_day_label1);
        txtapptmon1 = (TextView) findViewById(R.id.title_mon_label1);
        txtapptime1 = (TextView) findViewById(R.id.title_time_label1);
        txtResonContent = (TextView) findViewById(R.id.title_time_label1);


        txt_Address = (TextView) findViewById(R.id.txt_Address);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txtReson = (TextView) findViewById(R.id.txt_Reason);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        layPayment = (LinearLayout) findViewById(R.id.layPayment);

        imglinegray = (ImageView) findViewById(R.id.imgGray1);
        // This replaces the reference taken from title_time_label1 above, so later visibility
        // changes on txtResonContent act on R.id.txt_Type.
        txtResonContent = (TextView) findViewById(R.id.txt_Type);
        ConsultationType = (TextView) findViewById(R.id.ConsultationType);

        txt_docDepartment = (TextView) findViewById(R.id.txt_docDepartment);
        txtDocname = (TextView) findViewById(R.id.txt_docName);
        txtDepartment = (TextView) findViewById(R.id.txtDepartment);
        txtLocation = (TextView) findViewById(R.id.txt_docHospital);

        txtdate = (TextView) findViewById(R.id.txtDatevalue);
        txtOderid = (TextView) findViewById(R.id.txtOredridvalue);
        txtId = (TextView) findViewById(R.id.txtPaymentIDvalue);
        paymentstatus = (TextView) findViewById(R.id.StatusDvalue);
        txtAmount = (TextView) findViewById(R.id.txtAmount);

        txtStatus = (TextView) findViewById(R.id.txt_status);

        txtTimeslote = (TextView) findViewById(R.id.txtApptTime);
        btnApptCancel = (TextView) findViewById(R.id.btnCancel);
        btnJoinSession = (TextView) findViewById(R.id.btnFreecall);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        txt_Reson = (TextView) findViewById(R.id.txt_valueReson);
        txtlablereson = (TextView) findViewById(R.id.txt_Reson);


        img_map = (ImageView) findViewById(R.id.img_map);
        content_avatar = (ImageView) findViewById(R.id.content_avatar);


        relJoin = (RelativeLayout) findViewById(R.id.relJoin);
        relCancel = (RelativeLayout) findViewById(R.id.relCancel);

        lay_Status = (RelativeLayout) findViewById(R.id.lay_Status);
        lay_date = (RelativeLayout) findViewById(R.id.lay_date);
        imgIcon =  (ImageView)findViewById(R.id.imgIcon);

        Drawable background = lay_date.getBackground();
        // SRC_IN keeps the background's shape and alpha but paints it entirely in AppMainColor.
        background.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        lay_date.setBackground(background);
        imgIcon.setColorFilter(AppMainColor);

        lay1.setVisibility(View.VISIBLE);

        // The avatar URL is a fixed base address followed by the doctor image path from the model.
        Utils.setImageProfileNoProgress(mActivity, "https://portal.example/" + apptModel.getmDocImage(), content_avatar);

        txt_docDepartment.setText(apptModel.getmDepartmentName());
        txtDepartment.setText(apptModel.getmDepartmentName());
        txtDocname.setText(apptModel.getmDoctor());
        String status = apptModel.getmAppointmentStatus();

        txt_phone.setText(apptModel.getmPhoneNumber());


        // A non-empty reason is copied into txtReson, but both txtReson and the txt_Type view are
        // then hidden; the reason is shown through txt_Reson further down.
        if (!apptModel.getmReason().equals("")) {
            txtReson.setText(apptModel.getmReason());
            txtReson.setVisibility(View.GONE);
            txtResonContent.setVisibility(View.GONE);

        }


        // Cash appointments show the payment block; any other payment type hides both the block
        // and the amount.
        if(apptModel.getmPaymentType().equals("Cash")){
            layPayment.setVisibility(View.VISIBLE);
            layPayment.setVisibility(View.VISIBLE);
        }else{
            layPayment.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);
        }


        // The consultation type is shown unless the model carries the "null" marker, in which case
        // the layout's text stays.
        if (!apptModel.getConsultationType().equals("null")) {
            ConsultationType.setText(apptModel.getConsultationType());
        }
        txtLocation.setText(apptModel.getmHospitalName().trim());
        txt_Reson.setText(apptModel.getmReason());

        String originalDate="";

        try {
            // Shifts the start time from America/New_York into the device's default zone, keeping
            // the same pattern, then keeps only MM/dd/yyyy for the day label. The shift can change
            // the day: an evening start in New York can fall on the next day in a zone ahead of
            // it. Any failure is printed and the label keeps its layout text.
            originalDate=Utils.dateZoneConversion("America/New_York",String.valueOf(TimeZone.getDefault().getID()),"yyyy-MM-dd'T'HH:mm:ss",apptModel.getmStartTime());
            Log.e("date1",originalDate+"-------"+apptModel.getmStartTime());
            originalDate=Utils.dateFormatConversion(originalDate,"yyyy-MM-dd'T'HH:mm:ss","MM/dd/yyyy");
            txtapptday1.setText(originalDate);

        }catch (Exception e){
            e.printStackTrace();
        }



        // set the appointment status and colors for each state of appointments
        // Status text and colour come from getmAppointmentStatus, compared case-insensitively. An
        // unknown status leaves the label untouched.
        if (status.equalsIgnoreCase("Cancelled")) {
            txtStatus.setTextColor((mActivity.getResources().getColor(R.color.appt_rejected)));
            layPayment.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);

            txtStatus.setText(mActivity.getResources().getString(R.string.Canceled));

        } else if (status.equalsIgnoreCase("Approved")) {
            try {
                // Start, end and current time are each cut to "HH:mm a" text for
                // Utils.getTimeValidation; for example "T14:30:00" gives "14:30 PM". If
                // Utils.getCurrentDateTimeNew does not return the same timestamp pattern, the
                // ParseException is caught below and the indicator keeps its state.
                String starttime = gmodifyDateLayoutTIME(apptModel.getmStartTime());
                String endtime = gmodifyDateLayoutTIME(apptModel.getmEndTime());
                String currentTime = gmodifyDateLayoutTIME(Utils.getCurrentDateTimeNew());
                // Compared as text with Utils.getCurrentDateNow, so the two match only when that
                // method also produces dd/MM/yyyy.
                String date = Utils.dateFormatConversion(apptModel.getmStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
                String dateNow = Utils.getCurrentDateNow();

                // The join indicator is updated only when the start date, as dd/MM/yyyy, equals
                // Utils.getCurrentDateNow(), and is shown only when getTimeValidation returns "1".
                // Any exception is logged, and the status label is still set after the try.
                if (dateNow.equals(date)) {
                    String validate = Utils.getTimeValidation(starttime, endtime, currentTime);
                    if (validate.equals("1")) {
                        imgStatus.setVisibility(View.VISIBLE);
                    } else {
                        imgStatus.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inside the Approved branch, the join label and approved colour are set even when the
            // time check above threw.
            btnJoinSession.setText(mActivity.getResources().getString(R.string.appoinment_join_session));
            txtStatus.setTextColor((mActivity.getResources().getColor(R.color.appt_approved)));
            txtStatus.setText(mActivity.getResources().getString(R.string.Approved));

        } else if (status.equalsIgnoreCase("Requested")) {
            txtStatus.setTextColor((mActivity.getResources().getColor(R.color.dark_red1)));
            txtStatus.setText(mActivity.getResources().getString(R.string.Requested));

        } else if (status.equalsIgnoreCase("Rejected")) {
            txtStatus.setTextColor((mActivity.getResources().getColor(R.color.appt_rejected)));
            txtStatus.setText(mActivity.getResources().getString(R.string.Rejected));

        } else if (status.equalsIgnoreCase("Completed")) {
            // A completed appointment relabels the join button as the free-session action.
            btnJoinSession.setText(mActivity.getResources().getString(R.string.appoinment_free_session));
            txtStatus.setTextColor((mActivity.getResources().getColor(R.color.appt_completed1)));
            txtStatus.setText(mActivity.getResources().getString(R.string.Completed));

        } else if (status.equalsIgnoreCase("Expired")) {
            txtStatus.setTextColor((mActivity.getResources().getColor(R.color.appcolor)));
            txtStatus.setText(mActivity.getResources().getString(R.string.Expired));

        }

        try {
            String date= apptModel.getmStartTime();
            txtdate.setText(gmodifyDateLayout(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // hide cancel and join when the duration exceeds 3 or the call is free
        final String status1 = apptModel.getmStatus();
        apptModel.getmType();
        apptModel.getId();
        // getmDuration must hold numeric text; anything else throws NumberFormatException, which
        // nothing here catches, so inti stops.
        float checkDur = Float.valueOf(apptModel.getmDuration());
        // For a duration up to 3, a free-call flag of "true" hides every cancel and join control.
        // Any other non-"null" flag hides only cancel for Completed and shows both for other
        // statuses. A "null" flag keeps the layout defaults, and a duration above 3 hides all.
        // Example: duration "2.5", flag "false", status "Requested" shows both here, then the
        // test-call pass hides join.
        if (checkDur <= 3) {
            if (!apptModel.getmIsfreecall().equals("null")) {
                if (apptModel.getmIsfreecall().equals("true")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);


                } else {
                    if (status1.equals("Completed")) {
                        btnApptCancel.setVisibility(View.GONE);
                        relCancel.setVisibility(View.GONE);

                    } else {
                        btnJoinSession.setVisibility(View.VISIBLE);
                        btnApptCancel.setVisibility(View.VISIBLE);
                        relCancel.setVisibility(View.VISIBLE);
                        relJoin.setVisibility(View.VISIBLE);
                    }
                }


            }


        } else {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
        }

        // Runs after the duration pass and overrides it when the test-call flag is set and is not
        // "true". Cancelled, Expired and Rejected hide every cancel and join control, Cancelled
        // also hides the payment block, and Requested hides only join.
        if (!apptModel.getmIsTestcall().equals("null")) {
            if (!apptModel.getmIsTestcall().equals("true")) {

                ////// appointment stattus is cancelled then cancel and join button are hide
                if (status1.equals("Cancelled")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                    layPayment.setVisibility(View.GONE);
                    txtAmount.setVisibility(View.GONE);
                } else if (status1.equals("Expired")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else if (status1.equals("Rejected")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);

                } else if (status1.equals("Requested")) {
                    btnJoinSession .setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                }

            }
        }
        ////////////////////////////////// for payment details
        if (apptModel.getmPaymentId().equals("null")) {
            txtId.setText("--");
        } else {
            txtId.setText(apptModel.getmPaymentId());
        }
        Log.e("amoubt",apptModel.getmAmount());
        // Initial amount text, which the block below may overwrite; for example currency "USD"
        // with amount "12.5" gives "USD 12.5".
        txtAmount.setText(apptModel.getmCurrency()+" "+apptModel.getmAmount());


        if (!apptModel.getmOrderId().equalsIgnoreCase("null")) {
            txtOderid.setText("Order id " + ":" + " " + apptModel.getmOrderId());
        }

        if (!apptModel.getmPaymentStatus().equalsIgnoreCase("null")) {
            paymentstatus.setText(apptModel.getmPaymentStatus());

        }

        // Only the exact text "0.0" changes the result, showing a bare "0" without currency; "0"
        // and every other value keep the currency prefix.
        if (!apptModel.getmAmount().equals("null")) {
            if(apptModel.getmAmount().equals("0")){
                txtAmount.setText(apptModel.getmCurrency()+" "+apptModel.getmAmount());
            }else if(apptModel.getmAmount().equals("0.0")){
                txtAmount.setText("0");
            }else{
                txtAmount.setText(apptModel.getmCurrency()+" "+apptModel.getmAmount());
            }


        }



        // Only Utils.getZoneTime(startTime) reaches the screen; the results of gmodifyDateLayout1
        // and Utils.getTime are discarded. If the end time fails to parse, the exception skips the
        // time label, which keeps its layout text, and the error is silently ignored.
        try {

        String   startTime=apptModel.getmStartTime();
            gmodifyDateLayout1(apptModel.getmEndTime());

            Utils.getTime();

            String time2 = Utils.getZoneTime(startTime);

                txtapptime1.setText(time2);

        }catch (Exception e){

        }

        relCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Today from Utils.getCurrentDate, read as yyyy-MM-dd, and the appointment date
                // are both rendered as "dd MMM yyyy" and compared. The same day shows the
                // cancel_message toast, any other day opens CancelAppoiDialog with the appointment
                // id, and a parse failure is swallowed so the tap does nothing.
                try {
                    String cuurentdate = Utils.getCurrentDate();
                    String cuurentdate1 = getmodifyDateLayout(cuurentdate);

                    String appdate=gmodifyDateLayout(apptModel.getmAppointmentDate());

                    if (cuurentdate1.equals(appdate)) {

                        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.cancel_message) , Toast.LENGTH_LONG).show();
                    } else {
                        new CancelAppoiDialog(mActivity, apptModel.getId()).show();
                    }
                } catch (Exception e) {

                }

            }
        });

        relJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The full model goes to the call screen under the same "model" key that this
                // activity reads.
                Bundle bundl = new Bundle();
                bundl.putSerializable("model", apptModel);


               apptModel.getmStatus();

                String AppointmentType = apptModel.getmType();
                String AppointmentID = apptModel.getId();


                // Only appointment types "3" and "6" start VideocallActivity; for any other type
                // the tap does nothing.
                if (AppointmentType.equalsIgnoreCase("3") || AppointmentType.equalsIgnoreCase("6")) {
                    Intent in = new Intent(mActivity, VideocallActivity.class);
                    in.putExtra("ApptId", AppointmentID);
                    in.putExtra("ApptType", AppointmentType);
                    in.putExtras(bundl);
                    mActivity.startActivity(in);
                }
            }
        });


        img_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Latitude and longitude are passed as the "lat" and "lon" extras, in whatever
                // type the model getters return.
                Intent in = new Intent(mActivity, VideocallLocationActivity.class);
                in.putExtra("lat", apptModel.getmLatitude());
                in.putExtra("lon", apptModel.getmLongitude());
                mActivity.startActivity(in);


            }
        });


        // The underline marks the phone number as tappable.
        txt_phone.setPaintFlags(txt_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txt_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Formats the number, then turns any keypad letters into digits, so a number
                // written with letters still dials.
                String phoneNum1 = PhoneNumberUtils.formatNumber(apptModel.getmPhoneNumber());

                String phoneNum2 = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNum1);
                try {
                    System.out.println("18092015phonenumber" + phoneNum2);
                } catch (Exception e) {
                    System.out.println("18092015Exception" + e);
                }

                // ACTION_DIAL opens the dialler with the number filled in; it does not place the
                // call itself.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phoneNum2));
                startActivity(callIntent);

            }
        });


    }

    /**
     * Takes a date-only "yyyy-MM-dd" string and returns "dd MMM yyyy", with the month name in the
     * default locale. SimpleDateFormat.parse stops once the pattern is matched, so trailing text
     * is ignored.
     */
    public String getmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);

    }

    /**
     * Gives the same output as getmodifyDateLayout but for full timestamps, so a timestamp and a
     * plain date can be compared once converted, as the cancel handler does.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }
    /**
     * Returns the 0–23 hour with an AM/PM marker, for example "T14:30:00" becomes "14:30 PM";
     * Utils.getTimeValidation receives its strings in this form.
     */
    public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("HH:mm a").format(date);
    }
    /**
     * Keeps the date part and switches to 12-hour time, for example a "T14:30:00" time becomes
     * "T02:30 PM".
     */
    public String gmodifyDateLayout1(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("yyyy-MM-dd'T'hh:mm a").format(date);
    }

    /**
     * Needs intent extras holding a serializable AppoinmentModel under "model". Without extras
     * getExtras returns null and this line throws, and an object of another type fails the cast.
     */
    public void  getIntentValue() {
        Bundle bundl = getIntent().getExtras();
        apptModel = (AppoinmentModel) bundl.getSerializable("model");
    }

}
