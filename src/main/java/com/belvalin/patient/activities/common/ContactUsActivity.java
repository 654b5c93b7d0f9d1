/*
 * Looks up the hospital id saved as the user's practice group and fetches that hospital's details
 * once, when the screen is created. setDetails then fills the contact rows. showNoDetails shows
 * the hint instead when there is no id, no connection, a failed or unreadable reply, an empty
 * array, or no contact value at all. The phone, e-mail and website values are kept in fields so
 * the row click handlers, set up earlier in initialiseUI, read whatever setDetails stored last.
 * AppMainColor must be parsed before initialiseUI runs, because tint uses it.
 */
package com.belvalin.patient.activities.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.feedback.AddFeedbackActivity;
import com.belvalin.patient.activities.feedback.FeedbackListActivity;
import com.belvalin.patient.activities.webviews.ShowWebviewLinks;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Contact us" (Health menu #8). Shows the contact details of the user's current practice group
 * (its hospital's details: address, phone to dial, e-mail, website) and leads to help & support:
 * a new support request (AddFeedbackActivity) and the list of the user's requests with the
 * practice's replies (FeedbackListActivity).
 */
public class ContactUsActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the Context inside listeners and network callbacks, where
     * "this" would be the anonymous class.
     */
    private Activity mActivity;
    private TextView txtHint, txtDescription, txtAddress, txtPhone, txtEmail, txtWebsite;
    private LinearLayout layContact, layAddress, layPhone, layEmail, layWebsite;
    private Button btnWriteToUs, btnHelpList;
    /**
     * Start as "" and are replaced only by setDetails. A row is visible only when its value is
     * non-empty, so a click handler never runs with an empty value.
     */
    private String mPhone = "", mEmail = "", mWebsite = "";
    /**
     * Filled in onCreate before initialiseUI, since tint() reads it while the buttons are set up.
     */
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        mActivity = this;
        // parseColor takes strings such as "#1A73E8". An unparseable stored colour throws here,
        // before any view is set up.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();

        // The practice group preference holds the hospital id of the user's practice.
        String hospitalId = PrefernceManager.get_practice_group(mActivity);
        // An empty or missing id means no practice is chosen, so no request is sent and only the
        // hint is shown.
        if (hospitalId == null || hospitalId.equals("")) {
            showNoDetails();
        } else if (Utils.checkInternetConnection(mActivity)) {
            getHospitalApi(hospitalId);
        } else {
            showNoDetails();
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void initialiseUI() {
        txtHint = (TextView) findViewById(R.id.txtHint);
        layContact = (LinearLayout) findViewById(R.id.layContact);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        layAddress = (LinearLayout) findViewById(R.id.layAddress);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        layPhone = (LinearLayout) findViewById(R.id.layPhone);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        layEmail = (LinearLayout) findViewById(R.id.layEmail);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        layWebsite = (LinearLayout) findViewById(R.id.layWebsite);
        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        btnWriteToUs = (Button) findViewById(R.id.btnWriteToUs);
        btnHelpList = (Button) findViewById(R.id.btnHelpList);

        // Nothing is shown until the details arrive.
        layContact.setVisibility(View.GONE);
        txtHint.setVisibility(View.GONE);

        tint(btnWriteToUs);
        tint(btnHelpList);
        // The underline marks the three values that open another app or page when tapped.
        Utils.setUnderline(txtPhone);
        Utils.setUnderline(txtEmail);
        Utils.setUnderline(txtWebsite);

        layPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. Keypad letters are turned into digits first.
                String number = PhoneNumberUtils.convertKeypadLettersToDigits(mPhone);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Uri.encode escapes characters such as "#" (to %23) and "+" (to %2B), so a "#" in
                // the number is not read as the start of a URI fragment.
                intent.setData(Uri.parse("tel:" + Uri.encode(number)));
                startIntent(intent);
            }
        });
        layEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mailto data limits ACTION_SENDTO to e-mail apps. EXTRA_EMAIL repeats the
                // address for apps that read the recipient from the extra.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mEmail));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mEmail});
                startIntent(Intent.createChooser(intent, getResources().getString(R.string.contactus_send_mail)));
            }
        });
        layWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same in-app page viewer the hospital screen uses for its links ("0" = hospital
                // title).
                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("mTitle", "0");
                intent.putExtra("url", mWebsite);
                startActivity(intent);
            }
        });
        btnWriteToUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AddFeedbackActivity.class));
            }
        });
        btnHelpList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, FeedbackListActivity.class));
            }
        });
    }

    /**
     * SRC_IN keeps the background's shape and alpha but paints it in AppMainColor. The view must
     * have a background drawable, or this throws.
     */
    private void tint(View view) {
        Drawable drawable = view.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        view.setBackground(drawable);
    }

    /**
     * Used for the dialer and mail intents so a device with no matching app gets a toast instead
     * of a crash. The website viewer is an in-app activity and is started directly.
     */
    private void startIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, getResources().getString(R.string.contactus_no_app), Toast.LENGTH_LONG).show();
        }
    }

    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        headerTitle.setText(getResources().getString(R.string.contactus_title));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Arabic is read right to left, so the back arrow is mirrored with scaleX -1. Other
        // languages reset it to 1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * Requests the practice's hospital details (the reply AboutHospitalActivity reads: an array
     * whose first object has Description, PhoneNumber, Email, Address, WebsiteUrl).
     */
    private void getHospitalApi(String hospitalId) {
        // The hospital id and the language suffix from getLanguageAPI are appended to the query
        // string as they are.
        new InternetManager("https://api.hospital-portal.example/api/Settings/HospitalDetails?HospitalId=" + hospitalId + PrefernceManager.getLanguageAPI(mActivity)).getResponse(mActivity,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        System.out.println("Response:" + result);
                        try {
                            // A reply that is not a JSON array, such as an object or plain error
                            // text, throws and falls to the catch below, which shows the hint.
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() == 0) {
                                showNoDetails();
                                return;
                            }
                            // Only the first object is read; any later ones are ignored.
                            setDetails(jsonArray.getJSONObject(0));
                        } catch (Exception e) {
                            showNoDetails();
                        }
                    }

                    @Override
                    public void responseFailure(String error) {
                        // A network failure is treated like a hospital with no details: the hint
                        // is shown, with no toast.
                        showNoDetails();
                    }
                });
    }

    /**
     * Fills each row that has a value and hides the others; optString gives "" for a missing key
     * and "null" for a JSON null, both treated as no value.
     */
    private void setDetails(JSONObject jsonObject) {
        String description = value(jsonObject.optString("Description"));
        String address = value(jsonObject.optString("Address"));
        mPhone = value(jsonObject.optString("PhoneNumber"));
        mEmail = value(jsonObject.optString("Email"));
        mWebsite = value(jsonObject.optString("WebsiteUrl"));

        txtDescription.setText(description);
        // The description hides only its own text and is not part of the check below. A reply with
        // only a description still shows the hint and hides the whole contact block.
        txtDescription.setVisibility(description.equals("") ? View.GONE : View.VISIBLE);
        txtAddress.setText(address);
        layAddress.setVisibility(address.equals("") ? View.GONE : View.VISIBLE);
        txtPhone.setText(mPhone);
        layPhone.setVisibility(mPhone.equals("") ? View.GONE : View.VISIBLE);
        txtEmail.setText(mEmail);
        layEmail.setVisibility(mEmail.equals("") ? View.GONE : View.VISIBLE);
        txtWebsite.setText(mWebsite);
        layWebsite.setVisibility(mWebsite.equals("") ? View.GONE : View.VISIBLE);

        // Trace: {"Description":"Clinic","Address":null} gives address "" and phone, e-mail and
        // website "" (missing keys), so showNoDetails runs even though txtDescription was filled.
        if (address.equals("") && mPhone.equals("") && mEmail.equals("") && mWebsite.equals("")) {
            showNoDetails();
        } else {
            txtHint.setVisibility(View.GONE);
            // The hint and the contact block are always set together, so exactly one of them is
            // visible.
            layContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trims as well. For example "  info@clinic  " becomes "info@clinic", and a value of only
     * spaces becomes "", which hides its row.
     */
    private String value(String s) {
        if (s == null || s.equals("null")) {
            return "";
        }
        return s.trim();
    }

    private void showNoDetails() {
        layContact.setVisibility(View.GONE);
        txtHint.setVisibility(View.VISIBLE);
    }
}
