/*
 * Loads one doctor's profile and shows it, then sends the patient on to booking or to a second
 * opinion request. onCreate reads the extras, builds the views with booking switched off and, when
 * online, asks for the profile. A successful answer stores the first doctor in the shared profile
 * field, and setValues fills the views, saves the doctor's ids and fee into preferences and only
 * then enables booking. openBooking and the second opinion link read that same profile field. An
 * empty answer closes the screen; a failed request or a parse error leaves it open with booking
 * still off.
 */
package com.belvalin.patient.activities.doctors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.storeforward.StoreForwardActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The older, short doctor detail screen, opened from the hospital doctor lists and the second
 * opinion screens with the extras "DoctorId" and "IsSecondOpinion". It loads the doctor's profile
 * and shows photo, name, hospital, rating, fee and description, with a button to book an
 * appointment and, when the caller marks the doctor for second opinions, a link to ask for one.
 */
public class DoctorDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private ImageView imageView, provider_gender;
    private ProgressBar progressBar;
    private TextView txtDocName, txtHosName, txtAddress, ratingtext, txtFees, txtDocDesc, txtSecond;
    private LinearLayout layFees;
    private RatingBar ratingBar;
    private Button btnBook;
    private String docId, isSecondOpinion;
    /**
     * The loaded profile; null until the profile request has answered.
     */
    private JSONObject profile;
    /**
     * Parsed once in onCreate and used to tint the rating stars, gender icon, fee text, second
     * opinion link and book button. Color.parseColor throws IllegalArgumentException when the
     * stored colour text is not a colour.
     */
    private int appMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctordetail);
        mActivity = this;
        // Must be set before initialiseUI, which tints its views with it.
        appMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        docId = getIntent().getStringExtra("DoctorId");
        // Only the text "true" offers the second opinion; callers that leave it out get none.
        isSecondOpinion = getIntent().getStringExtra("IsSecondOpinion");
        initialiseUI();
        setActionBar();
        // Without a connection the profile is never requested, so the screen stays with booking
        // disabled.
        if (Utils.checkInternetConnection(mActivity)) {
            getDoctorProfileApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void initialiseUI() {
        imageView = (ImageView) findViewById(R.id.imageView);
        provider_gender = (ImageView) findViewById(R.id.provider_gender);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtDocName = (TextView) findViewById(R.id.txtDocName);
        txtHosName = (TextView) findViewById(R.id.txtHosName);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingtext = (TextView) findViewById(R.id.ratingtext);
        layFees = (LinearLayout) findViewById(R.id.lay_fees);
        txtFees = (TextView) findViewById(R.id.txtFees);
        txtDocDesc = (TextView) findViewById(R.id.txtDocDesc);
        txtSecond = (TextView) findViewById(R.id.txtSecond);
        btnBook = (Button) findViewById(R.id.btnBook);

        // SRC_IN keeps each star's shape but paints it in the app colour.
        Drawable ratingDrawable = ratingBar.getProgressDrawable();
        ratingDrawable.setColorFilter(appMainColor, PorterDuff.Mode.SRC_IN);
        provider_gender.setColorFilter(appMainColor);
        txtFees.setTextColor(appMainColor);
        txtSecond.setTextColor(appMainColor);
        // OR-ing the underline flag keeps the paint flags the view already has.
        txtSecond.setPaintFlags(txtSecond.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Drawable buttonBackground = btnBook.getBackground();
        buttonBackground.setColorFilter(appMainColor, PorterDuff.Mode.SRC_IN);
        btnBook.setBackground(buttonBackground);
        // Booking needs the profile's ids, so it waits for the profile.
        setBookEnabled(false);

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBooking();
            }
        });

        txtSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, StoreForwardActivity.class);
                intent.putExtra("DoctorId", docId);
                // profile is null until the request answers, so the fee extra falls back to an
                // empty string instead of reading a null profile.
                intent.putExtra("Fees", profile == null ? "" : profile.optString("FeesString"));
                startActivity(intent);
            }
        });
    }

    /**
     * Besides blocking taps, the background alpha of 50 out of 255 shows the disabled button at
     * about a fifth of full opacity.
     */
    private void setBookEnabled(boolean enabled) {
        btnBook.setEnabled(enabled);
        btnBook.getBackground().setAlpha(enabled ? 255 : 50);
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView header = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        header.setText(getResources().getString(R.string.doctor_profile));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For Arabic the back arrow is mirrored horizontally to point the other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * The same profile request as the newer doctor profile: an array holding the doctor, empty when
     * the doctor is unknown.
     */
    private void getDoctorProfileApi() {
        // The query carries the doctor id, the signed-up patient id and whatever text
        // getLanguageAPI returns, which is appended as it is.
        InternetManager imanager = new InternetManager("https://api.telehealth.example/api/Settings/DoctorProfile?DoctorId=" + docId
                + "&PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + PrefernceManager.getLanguageAPI(mActivity));
        imanager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONArray root = new JSONArray(result);
                    // An empty array means the doctor is unknown, so the screen closes after the
                    // message.
                    if (root.length() == 0) {
                        Toast.makeText(mActivity, getString(R.string.provider_notfound), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Only the first element is used; any further elements are ignored.
                        profile = root.getJSONObject(0);
                        setValues();
                    }
                } catch (Exception e) {
                    Log.e("doctor detail", e.toString());
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Only a message is shown; the screen stays open and booking remains disabled.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Absent values come back as the text "null" and are left out.
     */
    private void setValues() {
        String name = profile.optString("LocationName");
        String qualification = profile.optString("Qualification");
        String fellowship = profile.optString("FellowshipSuffix");
        // Worked example: name "Name", qualification "MBBS" and fellowship "null" give "Name,
        // MBBS". When both extras are empty, only the name is shown.
        txtDocName.setText(name + (isEmpty(qualification) ? "" : ", " + qualification) + (isEmpty(fellowship) ? "" : ", " + fellowship));
        txtHosName.setText(isEmpty(profile.optString("HospitalName")) ? "" : profile.optString("HospitalName"));
        txtAddress.setText(isEmpty(profile.optString("Address")) ? "" : profile.optString("Address"));

        Utils.setImageFromUrl(mActivity, "https://webapp.clinic-portal.example/" + profile.optString("Image"), imageView, progressBar);

        String gender = profile.optString("Gender");
        // The comparison ignores case; any other value, including an empty one, shows the male
        // icon.
        if (gender.equalsIgnoreCase("female")) {
            provider_gender.setImageResource(R.drawable.gender_icon_female);
        } else {
            provider_gender.setImageResource(R.drawable.gender_icon_male);
        }

        float rating = 0f;
        try {
            // A missing or non-numeric rating, such as the text "null" or "", makes parseFloat
            // throw, and the rating stays 0.
            rating = Utils.round(Float.parseFloat(profile.optString("Rating")), 2);
        } catch (NumberFormatException e) {
            Log.e("doctor rating", e.toString());
        }
        ratingBar.setRating(rating);
        // The label shows the same value as the bar, so a missing rating reads "0.0".
        ratingtext.setText(String.valueOf(rating));

        // The fee text the server formats (for example "$ 50") is preferred over the bare amount.
        String feesString = profile.optString("FeesString");
        String fee = profile.optString("ConsultationFee");
        if (!isEmpty(feesString)) {
            layFees.setVisibility(View.VISIBLE);
            txtFees.setText(feesString);
        } else if (!isEmpty(fee)) {
            layFees.setVisibility(View.VISIBLE);
            // Only the bare amount is present here, so for example "50" is shown as "$ 50".
            txtFees.setText("$ " + fee);
        } else {
            layFees.setVisibility(View.GONE);
        }

        String description = profile.optString("Description");
        // A missing description is replaced by the localized placeholder text instead of "null".
        txtDocDesc.setText(isEmpty(description) ? getResources().getString(R.string.booking_no_description) : description);

        if ("true".equals(isSecondOpinion)) {
            txtSecond.setVisibility(View.VISIBLE);
        } else {
            txtSecond.setVisibility(View.GONE);
        }

        // The booking screen and the insurance payment read these, as they do after the newer
        // profile.
        PrefernceManager.saveaData(mActivity, "hospitalid", profile.optString("HospitalId"));
        PrefernceManager.saveaData(mActivity, "docDept", profile.optString("HospitalName"));
        PrefernceManager.saveaData(mActivity, "depId", profile.optString("DepartmentId"));
        PrefernceManager.saveaData(mActivity, "docid", profile.optString("Id"));
        PrefernceManager.saveaData(mActivity, "docName", name);
        // The same name is saved under two keys, docName and indocName.
        PrefernceManager.saveaData(mActivity, "indocName", name);
        PrefernceManager.saveaData(mActivity, "AppointmentId", profile.optString("AppointmentTypeId"));
        PrefernceManager.saveaData(mActivity, "inaddress", profile.optString("Address"));
        // A PhoneNumber of "null" is stored as an empty string, unlike Address above, which is
        // stored as it comes.
        PrefernceManager.saveaData(mActivity, "inphone", isEmpty(profile.optString("PhoneNumber")) ? "" : profile.optString("PhoneNumber"));
        // The lists store the fee before opening this screen; the profile's fee fills it when a
        // caller left it empty, so the booking charges this doctor's fee.
        if (PrefernceManager.getaData(mActivity, "doctorfees").equals("") && !isEmpty(fee)) {
            PrefernceManager.saveaData(mActivity, "doctorfees", fee);
        }
        // feesstring is only overwritten when the profile has one, so otherwise a value saved
        // earlier stays in place.
        if (!isEmpty(feesString)) {
            PrefernceManager.saveaData(mActivity, "feesstring", feesString);
        }

        // Enabled last, so booking opens only after every field and preference above has been set.
        setBookEnabled(true);
    }

    private boolean isEmpty(String value) {
        return value == null || value.equals("") || value.equals("null");
    }

    /**
     * Opens the booking screen for this doctor from today, with the extras the newer profile's
     * booking button sends.
     */
    private void openBooking() {
        // A loggedIn value of 0 marks a guest, who cannot book.
        if (PrefernceManager.getLoggedIn(mActivity) == 0) {
            Utils.showtoast(mActivity, getResources().getString(R.string.alert_for_guest));
            return;
        }
        // The same moment gives both the day id and the date text. The pattern gives
        // year-month-day, a literal T, then 24-hour time, with no zone.
        Date today = Calendar.getInstance().getTime();
        Intent intent = new Intent(mActivity, AddDoctorAppoinment.class);
        Bundle bundle = new Bundle();
        // profile is non-null here, because the button is only enabled at the end of setValues.
        bundle.putString("docName", profile.optString("LocationName"));
        bundle.putString("docDept", profile.optString("HospitalName"));
        bundle.putString("docId", profile.optString("Id"));
        bundle.putString("depId", profile.optString("DepartmentId"));
        bundle.putString("apptType", profile.optString("AppointmentType"));
        bundle.putString("apptTypeId", profile.optString("AppointmentTypeId"));
        bundle.putString("hospialid", profile.optString("HospitalId"));
        bundle.putString("countryid", profile.optString("CountryId"));
        bundle.putInt("dayid", Utils.findDateId(today));
        bundle.putString("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(today));
        bundle.putString("NPI", profile.optString("NPI"));
        bundle.putString("docPhone", profile.optString("PhoneNumber"));
        bundle.putString("docAddress", profile.optString("Address"));
        // The profile field is read with a lowercase first letter; org.json keys are
        // case-sensitive.
        bundle.putString("CanAllowFreeCall", profile.optString("canAllowFreeCall"));
        // Sent empty because no time slot has been picked yet when booking starts from this
        // screen.
        bundle.putString("timeslote", "");
        // fetchschedule goes on the intent itself, and putExtras then adds the bundle's entries
        // next to it.
        intent.putExtra("fetchschedule", "true");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
