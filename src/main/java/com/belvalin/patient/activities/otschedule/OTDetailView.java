/*
 * Shows the details of one appointment passed in by the launching intent and offers actions on it.
 * onCreate reads the serialized AppoinmentModel first. inti then fills the labels from it, colours
 * the status text, and decides which join and cancel controls are visible from the duration,
 * free-call flag, test-call flag and status. It also wires the tap handlers. Cancelling opens a
 * dialog unless the appointment is today, and joining starts a video call only for type "3".
 * mSavedScreenTimeout links the join handler and onResume, so a screen timeout raised before a
 * call is put back afterwards.
 */
package com.belvalin.patient.activities.otschedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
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
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OTDetailView  extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants
{


    TextView txtapptday1,txtapptmon1,txtapptime1,txt_Address,txt_Reson,txtReson,txtlablereson,txtResonContent,txt_docDepartment,txtDocname,txtLocation,txtdate,txtOderid,txtId,txtTimeslote,txt_phone;
    TextView btnApptCancel,btnJoinSession,paymentstatus,txtStatus,txtDepartment,txtAmount;

    private Activity mActivity;
    /**
     * Holds -1 when there is nothing to restore. The join handler stores the earlier screen-off
     * timeout here only after its own write succeeds. onResume writes that value back and resets
     * the field to -1.
     */
    private int mSavedScreenTimeout = -1;

    LinearLayout lay1,layPayment;
    AppoinmentModel apptModel;
    ImageView img_map,imgStatus,content_avatar,imglinegray;
    RelativeLayout relJoin,relCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_content_layout);
        mActivity = this;

        // Must run before inti, which reads apptModel throughout.
        getIntentValue();
        inti();
        setActionBar();
    }

    public void inti()
    {

        txtapptday1= (TextView) findViewById(R.id.title_day_label1);
        txtapptmon1 = (TextView) findViewById(R.id.title_mon_label1);
        txtapptime1 = (TextView) findViewById(R.id.title_time_label1);
        txtResonContent = (TextView) findViewById(R.id.title_time_label1);
        txt_Address = (TextView) findViewById(R.id.txt_Address);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txtReson = (TextView) findViewById(R.id.txt_Reason);
        lay1= (LinearLayout) findViewById(R.id.lay1);
        layPayment= (LinearLayout) findViewById(R.id.layPayment);
        imglinegray= (ImageView) findViewById(R.id.imgGray1);
        txtResonContent = (TextView) findViewById(R.id.txt_Type);
        txtResonContent.setText(R.string.medicalnote);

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

        lay1.setVisibility(View.VISIBLE);
        // The doctor image path from the model is added to a fixed web host to form the URL that
        // is loaded into the avatar.
        Utils.setImageProfileNoProgress(mActivity, "https://web.clinic.example/" + apptModel.getmDocImage(), content_avatar);

        txt_docDepartment.setText(apptModel.getmDepartmentName());
        txtDepartment.setText(apptModel.getmDepartmentName());
        txtDocname.setText(apptModel.getmDoctor());
        final String status = apptModel.getmAppointmentStatus();
        // replace removes every occurrence of the text "null", not only a whole-value "null". A
        // value of just "null" therefore shows as empty.
        txt_Address.setText(apptModel.getmAddress().replace("null",""));
        txt_phone.setText(apptModel.getmPhoneNumber());


        // The reason block is made visible only for a non-empty reason. Otherwise those views keep
        // the visibility set in the layout.
        if (!apptModel.getmReason().equals(""))
        {
            txtReson.setText(apptModel.getmReason());
            txtReson.setVisibility(View.VISIBLE);
            txtResonContent.setVisibility(View.VISIBLE);
            imglinegray.setVisibility(View.VISIBLE);
        }


        // Exact, case-sensitive match. Any payment type other than "Cash" hides the payment block
        // and the amount.
        if (apptModel.getmPaymentType().equals("Cash")) {
            layPayment.setVisibility(View.VISIBLE);
            layPayment.setVisibility(View.VISIBLE);
        } else {
            layPayment.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);
        }

        txtLocation.setText(apptModel.getmHospitalName().trim());
        txt_Reson.setText(apptModel.getmReason());

        try {

            // The formatted start time is split on spaces. The first token goes to the day label
            // and the next two to the month label. Too few tokens or a bad time raise an
            // exception, which is caught, so the labels keep their layout text.
            String[] currentTime = Utils.getAppZoneTime(apptModel.getmStartTime()).split(" ");
            String sTime1 = currentTime[0];
            String sTime2 = currentTime[1];
            String sTime3 = currentTime[2];
            txtapptday1.setText(sTime1);
            txtapptmon1.setText(sTime2 + " " + sTime3);

        } catch (Exception e2) {
            e2.printStackTrace();
        }


        // The status comparisons ignore case. An unmatched status keeps the default text colour,
        // but its text is still shown below.
        if (status.equalsIgnoreCase("Cancelled")) {

            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
            layPayment.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase("Approved")) {

            // For approved appointments on today's date, where the start date is reformatted to
            // dd/MM/yyyy to match Utils.getCurrentDateNow, Utils.getTimeValidation compares start,
            // end and current times. A result of "1" shows the status image and anything else
            // hides it. On other days the image keeps its layout visibility.
            try {

                String sttime = gmodifyDateLayoutTIME(apptModel.getmStartTime());
                String Endtime = gmodifyDateLayoutTIME(apptModel.getmEndTime());
                String currenttime = gmodifyDateLayoutTIME(Utils.getCurrentDateTimeNew());
                String datee = Utils.dateFormatConversion(apptModel.getmStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
                String currentdate = Utils.getCurrentDateNow();

                if (currentdate.equals(datee)) {
                    String s = Utils.getTimeValidation(sttime, Endtime, currenttime);
                    if (s.equals("1")) {
                        imgStatus.setVisibility(View.VISIBLE);
                    } else {
                        imgStatus.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the date checks above failed, because the try block has already caught
            // their error.
            btnJoinSession.setText(mActivity.getResources().getString(R.string.appoinment_join_session));
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_approved));
        } else if (status.equalsIgnoreCase("Requested")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.dark_red1));
        } else if (status.equalsIgnoreCase("Rejected")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
        } else if (status.equalsIgnoreCase("Completed")) {
            btnJoinSession.setText(mActivity.getResources().getString(R.string.appoinment_free_session));
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_completed1));
        } else if (status.equalsIgnoreCase("Expired")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appcolor));
        }
        txtStatus.setText(status);


        try {
            txtdate.setText(gmodifyDateLayout(apptModel.getmStartTime()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        String appointmentstatus = apptModel.getmStatus();
        String appointmenttype = apptModel.getmType();
        String appointmentid = apptModel.getId();


        // Float.valueOf throws if the duration text is not a number, and nothing here catches it.
        // Durations of 3 or less go through the free-call checks. Longer ones hide all join and
        // cancel controls. A free-call flag of "null" leaves the controls at their layout
        // defaults.
        float duration = Float.valueOf(apptModel.getmDuration());
        if (duration <= 3) {
            if (!apptModel.getmIsfreecall().equals("null")) {
                if (apptModel.getmIsfreecall().equals("true")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else {

                    // Uses getmStatus, a separate field from the status shown above, and compares
                    // with exact case.
                    if (appointmentstatus.equals("Completed")) {
                        btnApptCancel.setVisibility(View.GONE);
                        relCancel.setVisibility(View.GONE);
                    } else {
                        btnJoinSession.setVisibility(View.GONE);
                        btnApptCancel.setVisibility(View.VISIBLE);
                        relCancel.setVisibility(View.VISIBLE);
                        relJoin.setVisibility(View.GONE);
                    }

                }
            }
        }else
        {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);

        }
        // Runs after the duration block and can hide controls that block made visible. For
        // example, a non-test call with status "Cancelled" loses the cancel button shown earlier.
        // "Requested" hides only join, so cancel stays available. A flag of "true" or "null"
        // leaves the earlier choices unchanged.
        if (!apptModel.getmIsTestcall().equals("null"))
        {

            if (apptModel.getmIsTestcall().equals("true"))
            {

            }else
            {
                if (appointmentstatus.equals("Cancelled")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                    layPayment.setVisibility(View.GONE);
                    txtAmount.setVisibility(View.GONE);
                } else if (appointmentstatus.equals("Expired")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else if (appointmentstatus.equals("Rejected")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else if (appointmentstatus.equals("Requested")) {
                    btnJoinSession.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                }
            }

        }

        txtId.setText(apptModel.getmPaymentId());
        // Default amount text. The amount block below replaces it unless the amount is the text
        // "null".
        txtAmount.setText(apptModel.getmCurrency() + " " +  apptModel.getmAmount());

        // An order ID or payment status equal to "null" in any case leaves that label with its
        // layout text.
        if (!apptModel.getmOrderId().equalsIgnoreCase("null")) {
            txtOderid.setText(apptModel.getmOrderId());
        }

        if (!apptModel.getmPaymentStatus().equalsIgnoreCase("null")) {
            paymentstatus.setText(apptModel.getmPaymentStatus());
        }


        // May replace the amount text set above. "0" keeps the currency, "0.0" shows a bare "0",
        // anything else drops its decimal part, e.g. "150.0000" becomes "150".
        if (!apptModel.getmAmount().equals("null"))
        {

            if (apptModel.getmAmount().equals("0"))
            {
                txtAmount.setText(apptModel.getmCurrency() + " " +  apptModel.getmAmount());
            }
            else
            {

                if (apptModel.getmAmount().equals("0.0"))
                {
                    txtAmount.setText("0");
                }
                else
                {

                    int dot = apptModel.getmAmount().indexOf('.');
                    String amount = dot >= 0 ? apptModel.getmAmount().substring(0, dot) : apptModel.getmAmount();

                    txtAmount.setText(apptModel.getmCurrency() + " " + amount);
                }

            }

        }


        // Only txtapptime1 is set here, from the zone-adjusted start time. Any exception is
        // ignored and the label keeps its layout text.
        try {
            String sttime = apptModel.getmStartTime();
            String Endtime = gmodifyDateLayout1(apptModel.getmEndTime());

            String datee = Utils.getTime();
            String ActualDate = Utils.getZoneTime(sttime);
            txtapptime1.setText(ActualDate);

        } catch (Exception e2) {
        }

        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Both dates are brought to "dd MMM yyyy": today's from yyyy-MM-dd and the
                    // appointment's from the full date-time pattern. A match means the appointment
                    // is today, so a message is shown instead of the cancel dialog. A parse error
                    // ends the tap with no feedback.
                    String CurrentDate = getmodifyDateLayout(Utils.getCurrentDate());
                    String AppointDate = gmodifyDateLayout(apptModel.getmAppointmentDate());
                    if (CurrentDate.equals(AppointDate)) {
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.cancel_message),
                                Toast.LENGTH_LONG).show();

                    } else {
                        new CancelAppoiDialog(mActivity, apptModel.getId()).show();
                    }

                } catch (Exception e) {
                }
            }
        });


        relJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Bundle bundle = new Bundle();
                // The whole model goes to the next screen under "model", alongside the separate
                // ApptId and ApptType extras.
                bundle.putSerializable("model", apptModel);

                String appointmentstatus = apptModel.getmStatus();
                String appointmenttype = apptModel.getmType();
                String optApptId = apptModel.getId();

                // Only type "3", in any case, starts a call. Taps on other types do nothing.
                if (appointmenttype.equalsIgnoreCase("3")) {
                    // Defaults to 1000 ms if the setting is absent; anything under one minute is
                    // raised to 30 * 60 * 1000 = 1,800,000 ms. The change is device-wide and is
                    // restored when this screen resumes.
                    int screenTimeout = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, 1000);
                    System.out.println("1132016::: " + screenTimeout);
                    if (screenTimeout < 60000) {
                        try {
                            Settings.System.putInt(getContentResolver(),
                                    Settings.System.SCREEN_OFF_TIMEOUT,
                                    30 * 60 * 1000);
                            // Saved only after the write succeeds. If Settings.System.putInt
                            // throws SecurityException because the app may not write system
                            // settings, nothing is saved and onResume changes nothing.
                            mSavedScreenTimeout = screenTimeout;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent mIntent = new Intent(mActivity, VideocallActivity.class);
                    mIntent.putExtra("ApptId", optApptId);
                    mIntent.putExtra("ApptType", appointmenttype);
                    mIntent.putExtras(bundle);
                    mActivity.startActivity(mIntent);
                }

            }
        });
        img_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                Intent mIntent = new Intent(mActivity, VideocallLocationActivity.class);
                // Coordinates are passed exactly as the model returns them.
                mIntent.putExtra("lat", apptModel.getmLatitude() );
                mIntent.putExtra("lon", apptModel.getmLongitude() );
                mActivity.startActivity(mIntent);
            }
        });


        // Underlines the phone number, which opens the dialler when tapped.
        txt_phone.setPaintFlags(txt_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txt_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // formatNumber formats the raw number, and convertKeypadLettersToDigits turns
                // keypad letters into their digits. ACTION_DIAL only fills in the dialler; the
                // user still has to place the call.
                String phone = PhoneNumberUtils.formatNumber(apptModel.getmPhoneNumber());
                phone = PhoneNumberUtils.convertKeypadLettersToDigits(phone);

                try {
                    System.out.println("18092015phonenumber" + phone);
                } catch (Exception e) {
                    System.out.println("18092015Exception" + e);
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });


    }



    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores at most once per raise, because the field is reset to -1 after the attempt,
        // even if the write failed.
        if (mSavedScreenTimeout >= 0) {
            try {
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, mSavedScreenTimeout);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            mSavedScreenTimeout = -1;
        }
    }

    /**
     * Parses a date-only yyyy-MM-dd string and formats it as "dd MMM yyyy" with the device's
     * default locale and time zone, so month names follow the locale. Throws ParseException when
     * the input does not start with that pattern.
     */
    public String getmodifyDateLayout(String inputDate) throws ParseException
    {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }
    public String gmodifyDateLayout(String inputDate) throws ParseException
    {
        // Expects a date-time pattern with a literal T, with no zone or fraction required. Text
        // after the seconds is ignored by SimpleDateFormat.parse.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }
    public String gmodifyDateLayoutTIME(String inputDate) throws ParseException
    {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        // HH is the 24-hour clock, so the marker is added to a 24-hour time. For example, 14:30
        // formats as "14:30 PM".
        return new SimpleDateFormat("HH:mm a").format(date);
    }


    public String gmodifyDateLayout1(String inputDate) throws ParseException
    {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        // Keeps the date and the literal T but writes the time on the 12-hour clock with a marker,
        // such as "02:30 PM" for 14:30.
        return new SimpleDateFormat("yyyy-MM-dd'T'hh:mm a").format(date);
    }

    public void setActionBar()
    {


    }

    public void getIntentValue()
    {

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with an AppoinmentModel under "model". inti reads
        // this field throughout, so it must be set before inti runs.
        apptModel = (AppoinmentModel) bundle.getSerializable("model");

    }




}
