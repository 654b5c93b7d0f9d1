/*
 * Shows and edits the signed-in patient's profile: it fetches the profile as JSON, fills the form,
 * lets the user change fields and the picture, and posts the form back. onCreate binds views and
 * listeners in initialiseUI, then getProfileApi parses the response into the static profModel
 * through getModelValues, starts getCountryListAPI and fills the form in setFieldValues; the
 * country callback fills the country spinner and the practice-group field. Submitting runs the
 * checks in the submit listener, then ProfileUpdateApiCall converts the date, gender and picture
 * and either posts at once or asks through confirmation, ending in updateProfileWithImage or
 * updateProfileWithNoImage. Those steps share state through fields: bitmap, imgstatus and
 * removeStatus choose which image is sent, and hospital_name, hospital_id and
 * hospital_updatestatus decide whether a confirmation is shown. A successful post copies the
 * values into PrefernceManager and reloads the profile.
 */
package com.belvalin.patient.activities.myprofile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gps.GPSTracker;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.ExifUtil;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.ProfileModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileViewEditOnly extends AppCompatActivity implements
        URLConstants, JsonTagConstants, APIConstants {

    private View mRootView;
    private Activity mActivity;
    private EditText edtFirstName, edtLastName, edtDOB,
            edtHeight, edtWeight, edtMobileNumber, edtEmail, edtNRIC, edtPatientRecordId, edtInsurance;
    TextView edtHospital;
    private RadioGroup rgGender;
    private AppCompatRadioButton radioMale, radioFemale;
    private ImageView imgDOBDatePicker, imgarrow;
    ImageView hospitalTick;
    private Calendar calendar;
    private int year, month, day;
    private Button btnSubmit;
    private LinearLayout lnrDate;
    /**
     * Birth date in the server format yyyy-MM-dd'T'HH:mm:ss, or empty. ProfileUpdateApiCall writes
     * it just before posting, and both update methods send it and store it.
     */
    private String DOB;
    private String ba1;
    /**
     * Request code passed with the crop intents built in cropCapturedImage and doCrop.
     */
    private static final int CROP_FROM_CAMERA = 2;
    private int selectedId;
    /**
     * Static, so it outlives this screen instance. getModelValues replaces it on every profile
     * load, and setFieldValues, the country and hospital matching and both update methods read it,
     * so a profile load must have finished before any of them runs.
     */
    public static ProfileModel profModel;
    /**
     * Base64 PNG of bitmap, or empty when bitmap is null. It is set on each submit and saved as
     * the stored profile picture after a successful post.
     */
    String imagProfile;
    private CircleImageView profile_image;
    private CircleImageView edit_icon;
    /**
     * Request code for the gallery pick; onActivityResult matches it to resolve a file path and
     * decode it.
     */
    private static final int RESULT_LOAD_IMAGE = 1001;
    private Uri mImageCaptureUri;
    ScrollView scrollView;
    /**
     * Request code for the camera capture, whose small bitmap comes back in the result extras.
     */
    private static final int CAMERA_REQUESTCODE = 1000;
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    /**
     * The picture in play. It is set from the camera result, from decodeFile after a gallery pick,
     * and from DownloadImage after each profile load; ProfileUpdateApiCall encodes it whenever it
     * is non-null.
     */
    Bitmap bitmap;
    private GridView gridd;
    ProgressBar progressBar;
    /**
     * Theme colour parsed from the stored preference in getProfileApi and used to tint the radio
     * buttons, the submit button and the image borders.
     */
    int AppMainColor;

    public static Spinner spnCountry;
    public static ArrayList<CountryListModel> countryListModelArrayList;
    /**
     * Set by the country spinner's selection listener and sent as CountryId; being static, it is
     * null until a spinner first reports a selection in this process.
     */
    public static String countryId;
    public static ArrayList<String> countryID;
    public static ArrayList<String> countryList;
    public static String countryname;
    private CountryListModel countryListModel;

    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private Spinner spnHospital;
    private ArrayList<String> hospitalList;
    private ArrayList<String> hospitalID;
    private String hospitalId;
    private String gender;
    /**
     * Both start at 0.0 and are replaced only when getCureentLoation finds a location source
     * available.
     */
    private Double longitude = 0.0, latitude = 0.0;
    EditText edt_Address;
    ArrayList<ProfileModel> profModelArrayList;
    private RelativeLayout relCountry;
    private AlertDialog dialog;
    int postionhospital;

    Button health_tools;
    Button health_record;
    /**
     * hospital_name holds the text "nop" as the no-match marker set by checkHospital; hospital_id
     * is the id sent as HospitalId.
     */
    String hospital_name, hospital_id;
    String country_id;
    /**
     * Recomputed from the height and weight text on each submit and sent as BMI.
     */
    String BMI;
    String imageEncoded;

    /**
     * Binds every view of profile_update and attaches their listeners, so it must run after
     * setContentView and before any callback touches a field. The mobile number, email and
     * insurance fields are disabled, which makes them display-only on this screen.
     */
    @SuppressLint("RestrictedApi")
    private void initialiseUI() {

        gridd = (GridView) findViewById(R.id.gridView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtDOB = (EditText) findViewById(R.id.edtDOB);
        edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
        edtMobileNumber.setEnabled(false);
        hospitalTick = (ImageView) findViewById(R.id.hospitalTick);
        edtHospital = (EditText) findViewById(R.id.edtHospital);
        edt_Address = (EditText) findViewById(R.id.Address);
        relCountry = (RelativeLayout) findViewById(R.id.relCountry);
        lnrDate = (LinearLayout) findViewById(R.id.lnrDate);
        edtHeight = (EditText) findViewById(R.id.edtHeight);
        edtWeight = (EditText) findViewById(R.id.edtWeight);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtEmail.setEnabled(false);
        edtNRIC = (EditText) findViewById(R.id.edtNRIC);
        rgGender = (RadioGroup) findViewById(R.id.radiogroup);
        radioMale = (AppCompatRadioButton) findViewById(R.id.radioMale);
        radioFemale = (AppCompatRadioButton) findViewById(R.id.radioFemale);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        imgDOBDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgarrow = (ImageView) findViewById(R.id.imgarrow);
        // Flipping the X axis mirrors the icon horizontally for the Arabic layout.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgDOBDatePicker.setScaleX(-1);
            imgDOBDatePicker.setScaleY(1);
        } else {
            imgDOBDatePicker.setScaleX(1);
            imgDOBDatePicker.setScaleY(1);
        }

        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        edit_icon = (CircleImageView) findViewById(R.id.edit_icon);

        edtInsurance = (EditText) findViewById(R.id.edtInsurance);
        edtInsurance.setEnabled(false);
        // Today's date seeds the year, month and day that onCreateDialog passes to the picker as
        // its starting date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        edtMobileNumber.setVisibility(View.VISIBLE);

        spnCountry = (Spinner) findViewById(R.id.spnCountry);
        spnHospital = (Spinner) findViewById(R.id.spnHospital);

        // Enter on the last-name and NRIC fields only hides the keyboard; returning false lets the
        // key event continue to its normal handling.
        edtLastName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utils.hideKeyBoard(mActivity);
                }
                return false;
            }
        });
        edtNRIC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Utils.hideKeyBoard(mActivity);
                }
                return false;
            }
        });
        // Any touch on the scroll area hides the keyboard; returning false passes the touch on, so
        // scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        // Both the icon and the field open dialog id 999. With this managed-dialog API,
        // onCreateDialog builds the dialog once per id and later shows reuse it.
        imgDOBDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSelectionDialog(mActivity);
            }
        });

        // The checks run in this order and stop at the first failure: first name, last name, birth
        // date, empty email, then a loose email check. When offline, the click only shows an error
        // toast.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BMI is worked out before the connectivity check, from the raw height and weight
                // text.
                BMI = Utils.calculateBMI(edtHeight.getText().toString(),edtWeight.getText().toString(),mActivity);
                System.out.println(BMI+"0212017");
                if (Utils.checkInternetConnection(mActivity)) {
                    if (edtFirstName.getText().toString().trim().equalsIgnoreCase("")) {
                        Utils.requestFocus(edtFirstName, mActivity, getResources().getString(R.string.message_firstname));
                    } else if (edtLastName.getText().toString().trim().equalsIgnoreCase("")) {
                        Utils.requestFocus(edtLastName, mActivity, getResources().getString(R.string.message_lastname));
                    } else if (edtDOB.getText().toString().trim().equals("")) {
                        edtDOB.requestFocus();
                        Utils.requestLinFocus(lnrDate, mActivity, getResources().getString(R.string.message_dob));
                    } else if (edtEmail.getText().toString().trim().equalsIgnoreCase("")) {
                        Utils.requestFocus(edtEmail, mActivity, getResources().getString(R.string.message_email));
                    } else if (!edtEmail.getText().toString().contains("@") || !edtEmail.getText().toString().contains(".")) {
                        Toast.makeText(mActivity, R.string.name_validation, Toast.LENGTH_LONG).show();
                    } else {
                        // The field removeStatus is passed in. It is "common" unless Remove was
                        // pressed in the picture dialog.
                        ProfileUpdateApiCall(removeStatus);
                    }
                } else {
                    btnSubmit.setClickable(true);
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    btnSubmit.setClickable(true);
                }
            }
        });
        // After every edit the typed code is matched against the hospital list, so the tick icon
        // follows the text.
        edtHospital.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                checkHospital();
            }
        });
    }

    /**
     * Stores the page marker, then binds the UI before the action bar and the fetch, because their
     * callbacks use the bound views. When offline, the form stays empty and only a toast is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_update);
        mActivity = this;
        PrefernceManager.saveaData(mActivity, "page", "myprofileedit");
        initialiseUI();

        setActionBar();
        if (Utils.checkInternetConnection(mActivity)) {
            getProfileApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resets hospital_name to the "nop" marker, then compares the trimmed field text, ignoring
     * case, with each hospital's CustomCode. A match takes that hospital's name and id, and the
     * last match wins. Example: the text " ab12 " matches the CustomCode "AB12". Before the
     * country list has loaded the list is null, so the result stays "nop". When nothing matches,
     * hospital_id keeps its earlier value.
     */
    private void checkHospital() {
        hospital_name = "nop";
        for (int i = 0; hospLocationModelArrayList != null && i < hospLocationModelArrayList.size(); i++) {
            if (hospLocationModelArrayList.get(i).getCustomCode().equalsIgnoreCase(edtHospital.getText().toString().trim())) {
                hospital_name = hospLocationModelArrayList.get(i).getmLocationName();
                hospital_id = hospLocationModelArrayList.get(i).getmHospitalId();
            }
        }
        if (hospital_name.equals("nop")) {
            hospitalTick.setImageResource(R.drawable.tick_inactive);
        } else {
            hospitalTick.setImageResource(R.drawable.tick);
            Log.e("herer ", "1");
        }
    }

    /**
     * Sets up the header bar: a back icon mirrored for Arabic, the title, and both add icons
     * hidden, with empty listeners.
     */
    public void setActionBar() {

        ImageView imgBack = (ImageView) findViewById(R.id.imgleft);
        ImageView imgAdd = (ImageView) findViewById(R.id.imgright);
        ImageView imgAdd2 = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtheader = (TextView) findViewById(R.id.header_title);
        imgBack.setBackgroundResource(R.drawable.back);
        imgAdd.setBackgroundResource(R.drawable.add);
        imgAdd2.setBackgroundResource(R.drawable.add);
        txtheader.setText(getResources().getString(R.string.my_profile));
        imgBack.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.GONE);
        imgAdd2.setVisibility(View.GONE);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Back stores "payment" as "false", then closes the screen.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefernceManager.saveaData(mActivity, "payment", "false");
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgBack.setBackgroundResource(R.drawable.back);
        // Same horizontal mirroring as the date icon.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        } else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

    /**
     * Only shows a fixed message toast; the single View parameter matches the signature used for
     * click handlers named in a layout.
     */
    public void goButtonClicked(View v) {

        Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_LONG).show();
    }

    /**
     * Copies profModel into the form. optString gives JSON nulls as the text "null", so the checks
     * below blank those fields instead of showing the word.
     */
    private void setFieldValues() {

        edtFirstName.setText(profModel.getmFirstName());

        if (profModel.getmLastname().equalsIgnoreCase("null")) {
            edtLastName.setText("");
        } else {
            edtLastName.setText(profModel.getmLastname());
        }
        if (profModel.getmMiddleName().equalsIgnoreCase("null")) {
        } else {

        }

        // Shown in the same format that showDate writes and ProfileUpdateApiCall parses
        edtDOB.setText(Utils.dateFormatConversion(profModel.getmDOB(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        System.out.println("14122015:profModel.getmHeight()" + profModel.getmHeight());
        System.out.println("14122015:profModel.getmWeight()" + profModel.getmWeight());
        if (profModel.getmMobileNumber().equalsIgnoreCase("null")) {
            edtMobileNumber.setText("");
        } else {
            edtMobileNumber.setText(profModel.getmMobileNumber());
        }
        if (profModel.getmEmail().equalsIgnoreCase("null")) {
            edtEmail.setText("");
        } else {
            edtEmail.setText(profModel.getmEmail());
        }
        if (profModel.getmNRIC().equalsIgnoreCase("null")) {
            edtNRIC.setText("");
        } else {
            edtNRIC.setText(profModel.getmNRIC());
        }
        if (profModel.getmHeight().equalsIgnoreCase("null")) {
            edtHeight.setText("");
        } else {
            edtHeight.setText(profModel.getmHeight());
        }
        if (profModel.getmWeight().equalsIgnoreCase("null")) {
            edtWeight.setText("");
        } else {
            edtWeight.setText(profModel.getmWeight());
        }
        // A non-empty provider name hides the insurance field, though the field's text is still
        // set.
        if (!profModel.getmInsuranceProvider().equalsIgnoreCase("")) {
            edtInsurance.setVisibility(View.GONE);
            edtInsurance.setText(profModel.getmInsuranceProvider());
        }
        if (profModel.getBMI().equalsIgnoreCase("null")) {
        } else {
        }
        edtEmail.setText(profModel.getmEmail());
        edtNRIC.setText(profModel.getmNRIC());
        edtMobileNumber.setText(profModel.getmMobileNumber());
        edt_Address.setText(profModel.getAddress());
        // Any gender other than "male", ignoring case, checks the female button, and that includes
        // an empty value.
        if (profModel.getmGender().equalsIgnoreCase("male")) {
            radioMale.setChecked(true);
        } else {
            radioFemale.setChecked(true);
        }
        // An empty path or the bare "/Image/" means no picture. Otherwise the relative path gets
        // the server prefix; the result is shown, stored under "Profileimg" and handed to
        // DownloadImage.
        if (profModel.getmImage().toString().equals("")
                || profModel.getmImage().toString().equals("/Image/")) {
            profile_image.setImageResource(R.drawable.default_pro_image);
        } else {
            Utils.setImageProfile(mActivity, "https://api.careportal.example/" + profModel.getmImage(), profile_image, progressBar);
            PrefernceManager.saveaData(mActivity, "Profileimg", "https://api.careportal.example/" + profModel.getmImage());
            new DownloadImage().execute("https://api.careportal.example/" + profModel.getmImage());
            Log.e("Image Log:", bitmap + "");
        }
    }

    /**
     * Builds the birth-date picker for id 999. It starts on the year, month and day fields and is
     * capped at the current time, so no future date can be picked. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog dp = new DatePickerDialog(this, myDateListener, year, month, day);
            Date today = java.util.Calendar.getInstance().getTime();
            dp.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dp;
        }
        return null;
    }

    /**
     * Forwards the picked date to showDate. The month is zero-based, as DatePicker reports it.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * Writes the picked date into the field as dd/MM/yyyy, the format that setFieldValues uses and
     * ProfileUpdateApiCall parses. Clearing to the epoch first fixes the time fields, so only the
     * date part varies. Example: year 1990, month 0, day 5 gives "05/01/1990".
     */
    private void showDate(int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date chosenDate = c.getTime();
        SimpleDateFormat df_medium_us = new SimpleDateFormat("dd/MM/yyyy");
        String dt = df_medium_us.format(chosenDate);
        edtDOB.setText(dt);
    }

    /**
     * Fetches the profile for the stored sign-up user id. On success it builds profModel, starts
     * the country and hospital fetch, tints the controls with the theme colour, then fills the
     * form. The order matters because getModelValues stores the colour that Color.parseColor reads
     * next. Both update methods call this again after a successful post to refresh the form.
     */
    @SuppressLint("RestrictedApi")
    private void getProfileApi() {
        String url = "https://api.careportal.example/api/Settings/UserProfileView?userId=" + PrefernceManager.getSignUpUserId(mActivity);
        final InternetManager mInternetManager = new InternetManager(url);
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(final String result) {
                System.out.println("Response:" + result);
                try {
                    System.out.println("Try block:jsonArray" + result.toString());
                    JSONObject jsonObject = new JSONObject(result.toString());
                    System.out.println("08122015:jsonObject:" + jsonObject);
                    profModelArrayList = new ArrayList<ProfileModel>();
                    profModelArrayList.add(getModelValues(jsonObject));
                    getCountryListAPI();
                    // Color.parseColor throws on text it cannot parse, such as a lone "#". The
                    // catch below then skips the tinting and setFieldValues, leaving the form
                    // unfilled.
                    AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}},
                            new int[]{
                                    AppMainColor}
                    );
                    radioMale.setSupportButtonTintList(colorStateList);
                    radioFemale.setSupportButtonTintList(colorStateList);
                    // SRC_IN tints the submit background drawable in place, keeping its shape and
                    // replacing its colours.
                    Drawable buttonDrawable = btnSubmit.getBackground();
                    buttonDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
                    btnSubmit.setBackground(buttonDrawable);
                    profile_image.setBorderColor(AppMainColor);
                    edit_icon.setBorderColor(AppMainColor);
                    setFieldValues();
                } catch (Exception e) {
                    Log.e("eroor***", e.toString());
                }


            }

            @Override
            public void responseFailure(final String result) {
                Log.e("eroor***", result);
            }
        });
    }

    /**
     * Maps the response keys onto a fresh ProfileModel, replacing the static instance. As a side
     * effect it saves the theme and button colours.
     */
    private ProfileModel getModelValues(JSONObject jsonObject) {
        profModel = new ProfileModel();
        profModel.setmPatientRecordId(jsonObject.optString("PatientRecordId"));
        profModel.setmPatientRecordNumber(jsonObject.optString("PatientRecordNumber"));
        profModel.setmFirstName(jsonObject.optString("FirstName"));
        profModel.setmMiddleName(jsonObject.optString("MiddleName"));
        profModel.setmLastname(jsonObject.optString("LastName"));
        profModel.setmEmail(jsonObject.optString("EmailId"));
        profModel.setmMobileNumber(jsonObject.optString("MobileNumber"));
        profModel.setmDOB(jsonObject.optString("DateOfBirth"));
        profModel.setmGender(jsonObject.optString("Gender"));
        profModel.setmHeight(jsonObject.optString("Height"));
        profModel.setmWeight(jsonObject.optString("Weight"));
        profModel.setmImage(jsonObject.optString("Image"));
        profModel.setmNRIC(jsonObject.optString("NRIC"));
        profModel.setMtrackCode(jsonObject.optString("trackCode"));
        profModel.setmInsuranceProvider(jsonObject.optString("InsuranceProviderName"));
        profModel.setmInsuranceProviderID(jsonObject.optString("InsuranceProviderId"));
        profModel.setBMI(jsonObject.optString("BMI"));
        profModel.setmCountryId(jsonObject.optString("CountryId"));
        profModel.setAddress(jsonObject.optString("Address"));
        profModel.setmHospitalId(jsonObject.optString("HospitalId"));
        // Colour rules: the text "null" saves the fallback colour for both. A value containing "#"
        // is saved as it is. Anything else gets "#" prepended, so "1a2b3c" is saved as "#1a2b3c".
        // The button colour follows the prefix decision made on ThemeColor, not on its own value.
        // An absent ThemeColor gives "", which is saved as "#" alone.
        if (!jsonObject.optString("ThemeColor").equals("null")) {
            try {
                if (jsonObject.optString("ThemeColor").contains("#")) {
                    PrefernceManager.saveApp_Color(mActivity, jsonObject.optString("ThemeColor"));
                    PrefernceManager.saveApp_Button_Color(mActivity, jsonObject.optString("ButtonColor"));
                } else {
                    PrefernceManager.saveApp_Color(mActivity, "#" + jsonObject.optString("ThemeColor"));
                    PrefernceManager.saveApp_Button_Color(mActivity, "#" + jsonObject.optString("ButtonColor"));
                }
                Log.e("color************", jsonObject.optString("ThemeColor"));
            } catch (Exception e) {
                PrefernceManager.saveApp_Color(mActivity, "#790d7b");
                PrefernceManager.saveApp_Button_Color(mActivity, "#790d7b");
            }
        } else {
            PrefernceManager.saveApp_Color(mActivity, "#790d7b");
            PrefernceManager.saveApp_Button_Color(mActivity, "#790d7b");

        }

        return profModel;
    }

    /**
     * loadInBackground runs synchronously on this thread here. Returns null when the cursor has no
     * row or no DATA column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        return Utils.getRealPathFromURI(mActivity, contentUri);
    }

    /**
     * Loads a gallery image downscaled until both sides are under 1024 pixels, rotates it by its
     * EXIF orientation, shows it and marks the picture as new for submit.
     */
    public void decodeFile(String path) {

        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides and doubles the scale until both sides are under 1024. Example:
        // 3000x2000 becomes 1500x1000 with scale 2, then 750x500 with scale 4, and the loop stops.
        // If the bounds decode fails, both sizes are -1 and the loop stops at once with scale 1.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 4 keeps every fourth pixel in each direction, using about a sixteenth of
        // the memory.
        o2.inSampleSize = scale;
        bitmap = ExifUtil.rotateBitmap(path, BitmapFactory.decodeFile(path, o2));
        profile_image.setImageBitmap(bitmap);
        // imgstatus 1 makes ProfileUpdateApiCall and confirmation take the image upload path.
        imgstatus = 1;
        if (bitmap == null) {
            Toast.makeText(mActivity, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Compresses the bitmap to PNG and returns it as Base64 text. The quality value of 100 has no
     * effect on PNG, which is lossless, and Base64.DEFAULT breaks the output into lines.
     */
    public String encodeToBase64(Bitmap image) {
        // Logs the bitmap field rather than the parameter; the only caller passes that same field
        // after checking that it is non-null.
        System.out.println("000 Bitmap in api:" + bitmap.toString());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Prepares the post and chooses how it goes out. It converts the birth date, takes the gender
     * from the checked button's label and encodes any bitmap. If the practice-group text still
     * equals hospital_updatestatus, the name loaded with the profile, it posts at once; otherwise
     * it sets up a confirmation dialog that posts only on Yes.
     */
    private void ProfileUpdateApiCall(String removeStatus) {
        if (!edtDOB.getText().toString().trim().equals("")) {
            // Example: "05/01/1990" becomes "1990-01-05T00:00:00".
            DOB = Utils.dateFormatConversion(edtDOB.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss");

        } else {
            DOB = "";
        }
        // Gender is the visible label of the checked button, so it follows that button's string
        // resource.
        if (radioMale.isChecked()) {
            gender = radioMale.getText().toString();
        } else {
            gender = radioFemale.getText().toString();
        }
        if (bitmap != null) {
            imagProfile = encodeToBase64(bitmap);
            System.out.println(imagProfile + "3030");
        } else {
            imagProfile = "";

        }
        if (hospital_updatestatus.equalsIgnoreCase(edtHospital.getText().toString().trim())) {
            // Disabling the submit button blocks a second tap while the request is in flight;
            // every response callback enables it again.
            btnSubmit.setClickable(false);
            // With no new picture, "common" resends the Base64 picture stored in preferences and
            // "remove" sends an empty image.
            if (imgstatus == 0) {
                if (removeStatus.equals("common"))
                    updateProfileWithNoImage(PrefernceManager.getprofile_pref_Pic(mActivity));
                else
                    updateProfileWithNoImage("");
            } else {
                updateProfileWithImage();
            }
        } else {

            // When no code matched, or the text is the literal "null", the default practice group
            // found by setHospital takes over and the user is asked whether to join it. Submit is
            // enabled again here, so the user can edit and retry after answering No.
            if (hospital_name.equals("nop")) {
                btnSubmit.setClickable(true);
                hospital_name = defauilt_practice;
                hospital_id = default_practicegroup_id;
                confirmation("Invalid practice group code, would you like to join with \"" + defauilt_practice + "\"?", removeStatus);
            } else if (edtHospital.getText().toString().equalsIgnoreCase("null")) {
                btnSubmit.setClickable(true);
                hospital_name = defauilt_practice;
                hospital_id = default_practicegroup_id;
                confirmation("Invalid practice group code, would you like to join with \"" + defauilt_practice + "\"?", removeStatus);

            } else {
                // The typed code matched a hospital in checkHospital, so the user is only asked to
                // confirm joining it.
                confirmation("You have joined " + hospital_name + " Practice Group", removeStatus);

            }

        }

    }

    /**
     * Name of the practice group loaded with the profile. Until getCountryListAPI finds it, the
     * placeholder "change" sends any typed value through confirmation.
     */
    String hospital_updatestatus = "change";
    /**
     * Name and id of the default practice group; both stay empty unless setHospital sees the Id
     * "60803".
     */
    String defauilt_practice = "";
    String default_practicegroup_id = "";

    /**
     * Shows a bottom-aligned yes/no dialog with the message. Yes repeats the picture choice of the
     * direct path in ProfileUpdateApiCall and then posts; No only enables submit again. Back
     * cancels the dialog without posting.
     */
    public void confirmation(String msg, final String removeStatus) {
        final Dialog con = new Dialog(mActivity);
        con.requestWindowFeature(Window.FEATURE_NO_TITLE);
        con.setContentView(R.layout.dialogue_profile);
        TextView txtMessage = (TextView) con.findViewById(R.id.textView1);
        Button btnActionYes = (Button) con.findViewById(R.id.btn_yes);
        Button btnActionNo = (Button) con.findViewById(R.id.btn_cancel);
        txtMessage.setText(msg);
        btnActionYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubmit.setClickable(false);
                if (imgstatus == 0) {
                    if (removeStatus.equals("common"))
                        updateProfileWithNoImage(PrefernceManager.getprofile_pref_Pic(mActivity));
                    else
                        updateProfileWithNoImage("");
                } else {
                    updateProfileWithImage();
                }
                con.dismiss();
            }
        });

        btnActionNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubmit.setClickable(true);
                con.dismiss();
            }
        });
        con.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        con.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        con.getWindow().setWindowAnimations(R.style.DialogAnimation);
        con.getWindow().setGravity(Gravity.BOTTOM);
        con.setCancelable(true);
        con.show();
    }

    /**
     * 0 means no new picture and 1 means a new camera or gallery bitmap; the value picks between
     * the two update methods.
     */
    int imgstatus = 0;
    /**
     * "common" keeps the stored picture when nothing new is chosen; the Remove button sets
     * "remove", so an empty image is sent.
     */
    String removeStatus = "common";


    /**
     * Offers camera, gallery, remove and cancel, and each choice closes the dialog.
     */
    public void showImageSelectionDialog(final Activity a) {

        final Dialog dialog = new Dialog(a);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_imgselection);

        Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        btnCamera.setText(getResources().getString(R.string.camera));
        Button btnGallery = (Button) dialog.findViewById(R.id.btnGallery);
        Button btnRemove = (Button) dialog.findViewById(R.id.btnremove);
        Button btnCancel = (Button) dialog.findViewById(R.id.btncancel);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no output location given, the camera app returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUESTCODE);
                dialog.dismiss();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Picks from external image media; onActivityResult turns the returned URI into a
                // file path.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Remove only changes the flags and the shown image. The bitmap field is left as
                // it is, and removeStatus makes the no-image path send an empty image.
                imgstatus = 0;
                removeStatus = "remove";
                profile_image.setImageResource(R.drawable.default_pro_image);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Handles the camera and gallery results; cancelled results and other request codes do nothing
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // The camera thumbnail becomes the picture to upload as it is, with no downscaling or
            // rotation.
            bitmap = (Bitmap) data.getExtras().get("data");
            profile_image.setImageBitmap(bitmap);
            imgstatus = 1;
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String path = getRealPathFromURI(selectedImage);
            // A null or empty path means the picked item could not be resolved to a file; nothing
            // changes apart from the toast.
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(mActivity, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("image path********", path);
            Log.e("uri path********", path);
            decodeFile(path);
        }
    }

    /**
     * Asks for a 256x256 square crop, returned as data.
     * The intent is returned after it has been started.
     */
    public Intent cropCapturedImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_FROM_CAMERA);

        return intent;
    }

    /**
     * One app that can crop: its label and icon for the chooser row, and an explicit intent aimed
     * at it. doCrop builds these and CropOptionAdapter draws them.
     */
    public class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;
    }

    /**
     * Finds activities that answer the crop action for mImageCaptureUri. With none, the current
     * bitmap is simply shown. With one, that app is started directly. With several, a chooser
     * lists them and starts the chosen one with CROP_FROM_CAMERA.
     */
    private void doCrop() {

        ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // The query uses the type-only intent, before the data URI and extras are added.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();

        if (size == 0) {
            profile_image.setImageBitmap(bitmap);
            return;

        } else {
            // Crop settings: square 200x200 output, scaled, and returned as data in the result.
            intent.setData(mImageCaptureUri);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                // An explicit component sends the intent straight to that app, with no system
                // chooser.
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                startActivityForResult(i, CROP_FROM_CAMERA);
            } else {

                for (ResolveInfo res : list) {
                    CropOption co = new CropOption();
                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);
                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.crop_app));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });

                // Cancelling the chooser deletes the content at mImageCaptureUri and clears the
                // field; a failure there is only printed.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                        try {
                            if (mImageCaptureUri != null) {

                                getContentResolver().delete(mImageCaptureUri, null, null);
                                mImageCaptureUri = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Chooser rows for doCrop; each row shows one CropOption's icon and label.
     */
    public class CropOptionAdapter extends ArrayAdapter<CropOption> {
        private ArrayList<CropOption> mOptions;
        private LayoutInflater mInflater;

        public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
            super(context, R.layout.crop_selector, options);

            mOptions = options;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            // Reuses a recycled row when the list offers one and inflates crop_selector only for
            // new rows.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.crop_selector, null);

            CropOption item = mOptions.get(position);

            if (item != null) {
                ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

                return convertView;
            }

            return null;
        }
    }

    /**
     * Posts the form with the Base64 picture in imagProfile. On a "Success" message it marks the
     * user logged in, copies the form values into preferences and reloads the profile. Any other
     * message, a parse error or a failed request shows an error and enables submit again.
     */
    private void updateProfileWithImage() {
        String insuranceProviderId = "";
        if (profModel.getmInsuranceProviderID().equals("")) {
            insuranceProviderId = "";
        } else {
            insuranceProviderId = profModel.getmInsuranceProviderID();
        }
        InternetManager mInternetManager = new InternetManager("https://api.careportal.example/api/Register/SetupUserProfile");

        // Keys and values are parallel arrays paired by index, fifteen of each, so a field added
        // to one array must go at the same index in the other. InsuranceProviderId is sent as the
        // text "null".
        String mKey[] = {"PatientRecordId", "FirstName", "LastName", "EmailId", "MobileNumber", "DateOfBirth", "Gender",
                "Height", "Weight", "Image", "HospitalId", "InsuranceProviderId", "BMI", "CountryId", "Address"};
        String mValue[] = {PrefernceManager.getSignUpUserId(mActivity), edtFirstName.getText().toString(), edtLastName.getText().toString(), edtEmail.getText().toString().trim(),
                edtMobileNumber.getText().toString(), DOB, gender, edtHeight.getText().toString(), edtWeight.getText().toString(), imagProfile, hospital_id, "null", BMI, countryId, edt_Address.getText().toString()};
        mInternetManager.getResponsePOST(mActivity, mKey, mValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("20072015: API Response::" + result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String message = jsonobject.optString("Message");
                    // Success is judged only by the Message field, ignoring case.
                    if (message.equalsIgnoreCase("Success")) {
                        PrefernceManager.saveLoggedIn(mActivity, 1);
                        PrefernceManager.saveprofile_pref_fname(mActivity, edtFirstName.getText().toString());
                        PrefernceManager.saveprofile_pref_lname(mActivity, edtLastName.getText().toString());
                        PrefernceManager.saveaData(mActivity, "Email", edtEmail.getText().toString());
                        PrefernceManager.saveaData(mActivity, "Phone", edtMobileNumber.getText().toString());
                        // Profileimg is stored from profModel, which holds the image path of the
                        // last load. When an image path exists, setFieldValues writes it again
                        // with the server prefix after the reload below.
                        PrefernceManager.saveaData(mActivity, "Profileimg", profModel.getmImage());
                        PrefernceManager.saveaData(mActivity, "CountryID", countryId);
                        System.out.println("121212" + profModel.getmImage());
                        PrefernceManager.saveaData(mActivity, "Full_Name", edtFirstName.getText().toString() + " " + edtLastName.getText().toString());
                        if (imagProfile != null) {

                            PrefernceManager.saveprofile_pref_Pic(mActivity, imagProfile);
                        } else {
                            PrefernceManager.saveprofile_pref_Pic(mActivity, "");
                        }
                        PrefernceManager.saveprofile_pref_email(mActivity, edtEmail.getText().toString());
                        PrefernceManager.saveprofile_pref_mobile_number(mActivity, edtEmail.getText().toString());
                        PrefernceManager.saveprofile_pref_dob(mActivity, DOB);
                        PrefernceManager.saveprofile_pref_gender(mActivity, gender);
                        PrefernceManager.saveprofile_pref_height(mActivity, edtHeight.getText().toString());
                        PrefernceManager.saveprofile_pref_weight(mActivity, edtWeight.getText().toString());
                        PrefernceManager.saveprofile_pref_nric(mActivity, edtNRIC.getText().toString());
                        PrefernceManager.saveprofile_pref_mobile_number(mActivity, edtMobileNumber.getText().toString());
                        PrefernceManager.save_profile_practice_group(mActivity, hospital_id);
                        PrefernceManager.saveaData(mActivity, "appointment_status", "profile");


                        Toast.makeText(mActivity, getResources().getString(R.string.vaccination_success_editmsg), Toast.LENGTH_LONG).show();
                        // The reload refreshes the form, the practice group and the picture from
                        // the server.
                        if (Utils.checkInternetConnection(mActivity)) {
                            getProfileApi();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                        }
                        btnSubmit.setClickable(true);
                    } else {
                        btnSubmit.setClickable(true);
                        Toast.makeText(mActivity, getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    btnSubmit.setClickable(true);
                    Toast.makeText(mActivity, getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                btnSubmit.setClickable(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mActivity.finish();
    }

    /**
     * Sends the same post as updateProfileWithImage, except that the Image value comes from the
     * argument: either the stored Base64 picture or an empty one. This path does not set the
     * logged-in flag.
     */
    private void updateProfileWithNoImage(String Image) {
        String insuranceProviderId = "";
        if (profModel.getmInsuranceProviderID().equals("")) {
            insuranceProviderId = "";
        } else {
            insuranceProviderId = profModel.getmInsuranceProviderID();
        }
        try {
            InternetManager mInternetManager = new InternetManager("https://api.careportal.example/api/Register/SetupUserProfile");

            // Here Image sits near the end of the keys, so its value must stay at the same index
            // in mValue.
            String mKey[] = {"PatientRecordId", "FirstName", "LastName", "EmailId", "MobileNumber", "DateOfBirth", "Gender", "Height", "Weight", "HospitalId", "InsuranceProviderId", "BMI", "CountryId", "Image", "Address"};
            String mValue[] = {PrefernceManager.getSignUpUserId(mActivity), edtFirstName.getText().toString(), edtLastName.getText().toString(), edtEmail.getText().toString(), edtMobileNumber.getText().toString(), DOB, gender, edtHeight.getText().toString(), edtWeight.getText().toString(), hospital_id, "null", BMI, countryId, Image, edt_Address.getText().toString()};

            mInternetManager.getResponsePOST(mActivity, mKey, mValue, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("20072015: API Response::" + result);
                    try {
                        JSONObject jsonobject = new JSONObject(result);

                        String message = jsonobject.optString("Message");
                        if (message.equalsIgnoreCase("Success")) {

                            PrefernceManager.saveprofile_pref_fname(mActivity, edtFirstName.getText().toString());
                            PrefernceManager.saveprofile_pref_lname(mActivity, edtLastName.getText().toString());
                            PrefernceManager.saveaData(mActivity, "Email", edtEmail.getText().toString());
                            PrefernceManager.saveaData(mActivity, "Phone", edtMobileNumber.getText().toString());
                            PrefernceManager.saveaData(mActivity, "Profileimg", profModel.getmImage());
                            PrefernceManager.saveaData(mActivity, "Full_Name", edtFirstName.getText().toString() + " " + edtLastName.getText().toString());
                            PrefernceManager.saveaData(mActivity, "CountryID", countryId);
                            if (imagProfile != null) {

                                PrefernceManager.saveprofile_pref_Pic(mActivity, imagProfile);
                            } else {
                                PrefernceManager.saveprofile_pref_Pic(mActivity, "");
                            }
                            PrefernceManager.saveprofile_pref_email(mActivity, edtEmail.getText().toString());
                            PrefernceManager.saveprofile_pref_dob(mActivity, DOB);
                            PrefernceManager.saveprofile_pref_gender(mActivity, gender);
                            PrefernceManager.saveprofile_pref_height(mActivity, edtHeight.getText().toString());
                            PrefernceManager.saveprofile_pref_weight(mActivity, edtWeight.getText().toString());
                            PrefernceManager.saveprofile_pref_nric(mActivity, edtNRIC.getText().toString());
                            PrefernceManager.saveprofile_pref_mobile_number(mActivity, edtMobileNumber.getText().toString());
                            PrefernceManager.save_profile_practice_group(mActivity, hospital_id);

                            Toast.makeText(mActivity, getResources().getString(R.string.vaccination_success_editmsg), Toast.LENGTH_LONG).show();
                            btnSubmit.setClickable(true);
                            PrefernceManager.saveaData(mActivity, "appointment_status", "profile");
                            if (Utils.checkInternetConnection(mActivity)) {
                                getProfileApi();
                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            btnSubmit.setClickable(true);
                            Toast.makeText(mActivity, getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.v("failiure****33", e.toString());
                        btnSubmit.setClickable(true);
                        Toast.makeText(mActivity, getResources().getString(R.string.vaccination_error_msg), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void responseFailure(String result) {
                    btnSubmit.setClickable(true);
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Errors while building the request are only logged.
            Log.v("failiure****44", e.toString());
        }
    }

    /**
     * Reads the current coordinates into latitude and longitude when the tracker can get a
     * location; otherwise GPSTracker shows its settings prompt.
     */
    public void getCureentLoation() {


        // create class object
        GPSTracker gps = new GPSTracker(mActivity);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }


    /**
     * Rejects null, then any length outside 10 to 19 characters, and only then applies the
     * platform phone pattern. Example: "12345" fails on length, while "0123456789" has 10
     * characters and goes on to the pattern.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target == null) {
            return false;
        } else if (target.length() < 10 || target.length() > 19) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Null is rejected; otherwise the whole text must match the platform email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * BitmapFactory returns null when the bytes are not an image.
     */
    public static Bitmap decodeFromBase64(String input) {
        // Base64.decode throws IllegalArgumentException on text that is not valid Base64.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Downloads the profile picture off the UI thread and stores it in the activity's bitmap
     * field. As a result, bitmap is non-null after a load even if the user picks nothing, and
     * imgstatus alone decides whether it is posted.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            String imageURL = urls[0];

            // This local variable shadows the activity field; only onPostExecute writes the field,
            // on the UI thread.
            Bitmap bitmap = null;
            InputStream input = null;
            try {
                // Download Image from URL
                input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                // Any failure leaves the result null, and so does a stream that does not decode as
                // an image.
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not decoding succeeded.
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            bitmap = result;
            // A null result clears the image view and leaves bitmap null, so no picture is encoded
            // on submit.
            profile_image.setImageBitmap(bitmap);

        }
    }

    /**
     * Fetches one list that holds both countries and hospitals, told apart by their Type field. It
     * rebuilds all four lists, fills the practice-group field with the hospital whose id matches
     * the profile, then sets up the country spinner. It reads profModel, so it must run after
     * getModelValues.
     */
    private void getCountryListAPI() {
        String url = "https://api.careportal.example/api/Settings/Country_HospitalList?type=Country";
        InternetManager mInternetManager = new InternetManager(url);
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {

                // The lists are replaced rather than appended to, so a reload after an update does
                // not duplicate entries. getCountryModelValues and setHospital fill the name
                // lists, so these lists must exist before parsing starts.
                countryListModelArrayList = new ArrayList<CountryListModel>();
                hospLocationModelArrayList = new ArrayList<HospitalLocationsModel>();
                hospitalList = new ArrayList<String>();
                countryList = new ArrayList<String>();

                System.out.println("Response:" + result);
                try {

                    JSONArray jsonArray = new JSONArray(result.toString());
                    // Entries of any other Type are skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.optString("Type").equals("Country"))
                            countryListModelArrayList.add(getCountryModelValues(jsonObject));
                        else if (jsonObject.optString("Type").equals("Hospital"))
                            hospLocationModelArrayList.add(setHospital(jsonObject));

                    }
                    // The match sets the field text, which fires the text watcher and
                    // checkHospital. It then records the name in hospital_updatestatus, so an
                    // unchanged field posts without confirmation.
                    for (int i = 0; i < hospLocationModelArrayList.size(); i++) {
                        if (hospLocationModelArrayList.get(i).getmHospitalId().equals(profModel.getmHospitalId())) {
                            edtHospital.setText(hospLocationModelArrayList.get(i).getmLocationName());
                            hospital_updatestatus = hospLocationModelArrayList.get(i).getmLocationName();
                            hospital_id = hospLocationModelArrayList.get(i).getmHospitalId();

                        }
                    }
                    setCountryAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String result) {
            }
        });
    }

    //Getting model values
    private CountryListModel getCountryModelValues(JSONObject jsonObject) {


        // Builds one country and appends its name to countryList. This keeps countryList in the
        // same order as countryListModelArrayList, so a spinner index maps to the right id.
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("Id"));
        countryListModel.setmLocName(jsonObject.optString("Name"));
        countryList.add(countryListModel.getmLocName());
        return countryListModel;
    }

    /**
     * Shared selection index: setCountryAdapter sets it to the profile's country and setHospitals
     * reuses it. When no country matches, it keeps its previous value, which is 0 at first.
     */
    int position = 0;

    //Setting Spinner Adapter
    private void setCountryAdapter() {


        // The last country whose id equals the profile's CountryId wins.
        for (int i = 0; i < countryListModelArrayList.size(); i++) {
            if (countryListModelArrayList.get(i).getmLoacId().equals(profModel.getmCountryId())) {
                position = i;
            }
        }
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(ProfileViewEditOnly.this, R.layout.spinner_item_profile, countryList);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("countylist:" + countryList.size());
        spnCountry.setAdapter(spinnerAdapter);
        // Once laid out, the spinner reports this initial selection to the listener below, which
        // gives countryId its first value.
        spnCountry.setSelection(position);
        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // pos indexes countryListModelArrayList directly and relies on countryList being
                // in the same order.
                countryId = countryListModelArrayList.get(pos).getmLoacId();

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    //responsible to load Hospital details ArrayList
    private void setHospitals() {
        // Shows hospitalList in the hospital spinner; the selection listener maps a position back
        // to hospLocationModelArrayList by the same index.
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(ProfileViewEditOnly.this, R.layout.spinner_item_profile, hospitalList);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        System.out.println("hospitallist:" + hospitalList.size());
        // Set the Adapter
        spnHospital.setAdapter(spinnerAdapter);
        // Uses position as setCountryAdapter last left it, not an index computed for hospitals.
        spnHospital.setSelection(position);
        // Cleared to "", which is not the "nop" marker that ProfileUpdateApiCall tests for.
        hospital_name = "";
        spnHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                hospital_id = hospLocationModelArrayList.get(pos).getmHospitalId();
                hospital_name = hospLocationModelArrayList.get(pos).getmLocationName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Getting model values
    private HospitalLocationsModel setHospital(JSONObject jsonObject1) {

        // Builds one hospital and appends its name to hospitalList in the same order. When its Id
        // is "60803", it also records the hospital as the default practice group.
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonObject1.optString("Name"));
        hospLocationModel.setmHospitalId(jsonObject1.optString("Id"));
        hospLocationModel.setCustomCode(jsonObject1.optString("CustomCode"));
        if (jsonObject1.optString("Id").equals("60803")) {
            defauilt_practice = jsonObject1.optString("Name");
            default_practicegroup_id = jsonObject1.optString("Id");
        }
        hospitalList.add(hospLocationModel.getmLocationName());

        return hospLocationModel;
    }

    /**
     * Fetches the hospitals for one country, with the language suffix from PrefernceManager
     * appended to the query. It then replaces both hospital lists and rebinds the hospital spinner
     * through setHospitals.
     */
    private void getHospitalListAPI(final String countryIdValue) {

        String url = "https://api.careportal.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryIdValue
                + PrefernceManager.getLanguageAPI(mActivity);
        InternetManager mInternetManager = new InternetManager(url);
        mInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                // Both lists are replaced before parsing, so setHospital appends to fresh lists. A
                // parse failure leaves them partly filled and the spinner unchanged.
                hospLocationModelArrayList = new ArrayList<HospitalLocationsModel>();
                hospitalList = new ArrayList<String>();
                System.out.println("Response:" + result);
                try {
                    JSONArray jsonArray = new JSONArray(result.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        hospLocationModelArrayList.add(setHospital(jsonObject1));
                    }
                    setHospitals();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String result) {
            }
        });
    }
}
