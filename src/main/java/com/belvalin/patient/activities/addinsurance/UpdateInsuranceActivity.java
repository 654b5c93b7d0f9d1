/*
 * Shows a form for editing an existing insurance record and posts the edited values to an update
 * endpoint. onCreate calls initdata, which fills the form from the serialized model in the intent,
 * and then getCategoryApi, which loads the provider list and matches it against the saved provider
 * name. The user can change dates through date-picker dialogs, change the relation spinner,
 * replace the card image with the camera or gallery, and toggle the two primary checkboxes.
 * checkValues validates the form and calls submitdata, which closes the screen when the response
 * message is "Success". Shared string flags, the imgurl marker and the provider index link these
 * steps together.
 */
package com.belvalin.patient.activities.addinsurance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.ExifUtil;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.insuranceListmodel;
import com.belvalin.patient.models.insuranceProvider;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateInsuranceActivity extends AppCompatActivity {

    Activity myContext;
    ImageView upload_check;
    LinearLayout layprime;
    /**
     * String flags holding "true" or "false". The checkbox listeners keep them in sync, and
     * submitdata sends them as the PrimaryHolder and IsPrimary values. primstatus "false" also
     * turns on the extra insured-person checks in checkValues.
     */
    String primstatus = "true", primCardstatus="false";
    private static final int CAMERA_REQUESTCODE = 1000;
    private static final int RESULT_LOAD_IMAGE = 1001;
    Bitmap bitmap;
    ProgressBar pgrid, chottapgr;
    String imagProfile;
    Button upload_img;
    TextView insuredbob, insuend, insuessective, upload_hint;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    CheckBox primarycheck, primaryCard;
    EditText insuredname, insurancephn, employername, policynumber,groupnumber;
    Spinner relation;
    /**
     * Is 1 when the form has a card image, either the existing remote one or a newly picked one.
     * It is 0 after the upload button is tapped and before a new image arrives, and checkValues
     * refuses to submit while it is 0.
     */
    int imgstatus=0;
    AutoCompleteTextView providername;
    String spinnervalue = "Select relation";
    /**
     * Either the remote URL of the saved card image or the marker "galerypic". The marker means
     * bitmap holds a new local image, which checkValues encodes and showSelectedImage previews.
     */
    String imgurl = "url";
    int AppMainColor;
    String insuranceId;
    private ArrayList<String> arrayCategoryName;
    private ArrayList<String> arrayCategoryID;
    /**
     * Stays "no value" until the provider list loads and contains the typed or saved name.
     * checkValues needs the provider text to equal strCategoryName exactly, so nothing can be
     * submitted before that match exists.
     */
    private String strCategoryID = "no value";
    private String strCategoryName = "no value";
    private ArrayList<insuranceProvider> categoryModelArrayList;
    Button buttonSubmit;
    /**
     * position indexes the three parallel provider lists and selects the provider Id sent by
     * submitdata. providerpos is only used to place the cursor in the provider field.
     */
    int position=0, providerpos =0;
    int spinnerpos;
    insuranceListmodel model;
    /**
     * Saved provider name copied from the model in initdata. getCategoryApi compares it with each
     * fetched name, so initdata must run first.
     */
    String providerdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initdata and setActionBar look up views. AppMainColor must
        // be read before initdata tints the submit button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_insurance);

        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        myContext = this;
        setActionBar();
        initdata();
        // Runs after initdata because its response handler reads providerdata, which initdata
        // sets.
        getCategoryApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initdata() {
        Bundle extras = getIntent().getExtras();
        // Requires a serializable "model" extra. The rest of initdata dereferences it and its
        // string getters without null checks.
        model = (insuranceListmodel) extras.getSerializable("model");
        // The date pickers open on today's date, since onCreateDialog uses these three fields as
        // the initial year, month and day.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        upload_img = findViewById(R.id.upload_image);
        upload_hint = findViewById(R.id.uploadTag);
        upload_check = findViewById(R.id.checkbox_image);
        chottapgr = findViewById(R.id.chottapgr);

        providername = findViewById(R.id.providername);
        policynumber = findViewById(R.id.policynumber);
        groupnumber = findViewById(R.id.groupnumber);
        primarycheck = findViewById(R.id.checkbox_primary);
        primaryCard = findViewById(R.id.checkbox_primarycard);
        pgrid = findViewById(R.id.pgrid);
        layprime = findViewById(R.id.layprime);
        insuredname = findViewById(R.id.insured_name);
        insuredbob = findViewById(R.id.insured_dob);
        insuend = findViewById(R.id.insured_enddate);
        insuessective = findViewById(R.id.insured_effectiveDate);
        insurancephn = findViewById(R.id.insured_phone);
        employername = findViewById(R.id.employer_name);
        relation = findViewById(R.id.relation);

        buttonSubmit = (Button) findViewById(R.id.submitbtn);
        Drawable mDrawable = buttonSubmit.getBackground();
        // Tints the existing button background with the app colour. With SRC_IN the colour
        // replaces the drawable's pixels but keeps its transparency.
        mDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        buttonSubmit.setBackground(mDrawable);

        layprime.setVisibility(View.GONE);
        providername.setText(model.getInsuranceProviderName());
        providerdata = model.getInsuranceProviderName();
        // The model dates arrive as ISO-style timestamps and are shown as MM/dd/yyyy. If a
        // conversion throws, the field that failed and any after it stay empty, and checkValues
        // then asks the user to pick those dates.
        try {
            insuessective.setText(Utils.dateFormatConversion(model.getEffectiveDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
            insuend.setText(Utils.dateFormatConversion(model.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
        }catch (Exception e){
        }
        policynumber.setText(model.getPolicyNumber());
        insuranceId = model.getInsuranceId();

        // The saved card already counts as an uploaded image, so an untouched record passes the
        // image check. It is then submitted with an empty Image value.
        imgstatus=1;
        upload_hint.setVisibility(View.GONE);
        upload_check.setVisibility(View.VISIBLE);
        upload_img.setText("Change");
        // FileSource decides which of the two base URLs prefixes the stored image path. imgurl
        // keeps the same full URL so the preview dialog can load it again.
        if (!model.getFileSource().equals("true")) {
            Utils.setImageBIGFromUrl(myContext, "https://api.insurance-backend.example/" + model.getCardImage(), upload_check, chottapgr);
            imgurl = "https://api.insurance-backend.example/" + model.getCardImage();
        } else{
            Utils.setImageBIGFromUrl(myContext, "https://webapp.insurance-portal.example/" + model.getCardImage(), upload_check, chottapgr);
            imgurl = "https://webapp.insurance-portal.example/" + model.getCardImage();
        }
        if (model.getIsPrimary().equals("true")){
            primaryCard.setChecked(true);
            primCardstatus = "true";
        }

        // For the primary holder the insured-person section stays hidden and its fields stay
        // empty. Otherwise the section is shown and filled from the model. An empty group number
        // is shown as the text "No data", which submitdata then sends unless the user edits it.
        if (model.getPrimaryHolder().equals("true")) {
            primarycheck.setChecked(true);
            primstatus = "true";
            layprime.setVisibility(View.GONE);
        } else {
            layprime.setVisibility(View.VISIBLE);
            primarycheck.setChecked(false);
            primstatus = "false";
            insuredname.setText(model.getInsuredName());
            insuredbob.setText(Utils.dateFormatConversion(model.getInsuredDOB(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
            insurancephn.setText(model.getInsurancePhone());
            employername.setText(model.getEmployerName());
            if (!model.getGroupNumber().equals("")) {
                groupnumber.setText(model.getGroupNumber());
            } else {
                groupnumber.setText("No data");
            }
            // The saved relation text selects the spinner entry in setRelationSpinner, so this
            // must be set before that call.
            spinnervalue = model.getRelation();
        }
        setRelationSpinner();
        // Only visibility and the flag change here. Hidden fields keep their text and are still
        // sent by submitdata.
        primarycheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (primarycheck.isChecked()) {
                    layprime.setVisibility(View.GONE);
                    primstatus = "true";
                } else {
                    layprime.setVisibility(View.VISIBLE);
                    primstatus = "false";
                }
            }
        });


        primaryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (primaryCard.isChecked()) {

                    primCardstatus = "true";
                } else {

                    primCardstatus = "false";
                }
            }
        });



        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValues();
            }
        });
        upload_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedImage(myContext);
            }
        });


        insuredbob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(UpdateInsuranceActivity.this);
                // datestatus must be set before showDialog because the single shared date listener
                // calls showDate, which reads it to pick the target field. The dialog ids decide
                // the date limits in onCreateDialog.
                datestatus = 1;
                showDialog(999);
            }
        });

        insuend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(UpdateInsuranceActivity.this);
                datestatus = 2;
                showDialog(998);
            }
        });
        insuessective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(UpdateInsuranceActivity.this);
                datestatus = 3;
                showDialog(997);
            }
        });
        // Opens the full suggestion list on any touch. Returning false lets the normal touch
        // handling still place the cursor and focus the field.
        providername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                providername.showDropDown();
                Utils.hideKeybosardOninstance(v, UpdateInsuranceActivity.this);
                return false;
            }
        });

        upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing imgstatus before the chooser opens means that cancelling the chooser
                // leaves the form without an accepted image, so checkValues asks for an upload.
                imgstatus=0;
                showImageSelectionDialog(myContext);
            }
        });
    }

    private void primeGone() {
        // Hides the insured-person section and plays a slide-down animation on it. primeVisible
        // does the reverse with slide-up.
        Animation slidedown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        layprime.setVisibility(View.GONE);
        layprime.startAnimation(slidedown);
    }

    private void primeVisible() {
        Animation slideup = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        layprime.setVisibility(View.VISIBLE);
        layprime.startAnimation(slideup);

    }

    /**
     * Rebuilt on every setRelationSpinner call. The first entry is the placeholder that
     * checkValues treats as no selection.
     */
    public static ArrayList<String> relationlist;
    String relationValue = "Select relation";

    private void setRelationSpinner() {

        relationlist = new ArrayList<>();
        relationlist.add("Select relation");
        relationlist.add("Self");
        relationlist.add("Spouse");
        relationlist.add("Dependent");

        // Finds the index of the saved relation; for example "Spouse" gives 2. If nothing matches,
        // spinnerpos stays at its previous value, which is 0, the placeholder.
        for (int i = 0; i <relationlist.size(); i++){
           if (spinnervalue.equals(relationlist.get(i))){
               spinnerpos = i;
           }
        }
        ArrayAdapter<String> relationAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_grey, relationlist);
        relationAdapter.setDropDownViewResource(R.layout.spinner_list_style);
        System.out.println("countylist:" + relationlist.size());
        relation.setAdapter(relationAdapter);
        relation.setSelection(spinnerpos);
        // Sets relationValue directly because the listener below is attached after the selection.
        // Without this line, relationValue would not reflect the preselected entry.
        relationValue = relationlist.get(spinnerpos);

        relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                relationValue = relationlist.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void checkValues() {

        // Checks run in a fixed order and only the first failure shows a toast. The insured-person
        // checks apply only when primstatus is "false", while end and effective dates are always
        // required.
        if (providername.getText().toString().equals("")) {
            Log.e("error***** ","$ "+ providername.getText().toString());
            Toast.makeText(this, getResources().getString(R.string.select_provider_list), Toast.LENGTH_LONG).show();
        } else if (!providername.getText().toString().equals(strCategoryName)) {
            Log.e("error***** ","$ "+ providername.getText().toString() + "djnvf "+ strCategoryName);
            Toast.makeText(this, getResources().getString(R.string.select_provider_list), Toast.LENGTH_LONG).show();
        }else if (policynumber.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_policy_number), Toast.LENGTH_LONG).show();
        }else if (primstatus.equals("false") && insuredname.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_name), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && insuredbob.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_dob), Toast.LENGTH_LONG).show();
        } else if (insuend.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_end), Toast.LENGTH_LONG).show();
        } else if (insuessective.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_effective), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && insurancephn.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insurance_number), Toast.LENGTH_LONG).show();
        }  else if (primstatus.equals("false") && Utils.isValidMobile(insurancephn.getText().toString()) == false) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_number), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && employername.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.employee_name), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && relationValue.equals("Select relation")) {
            Toast.makeText(this, getResources().getString(R.string.select_relation), Toast.LENGTH_LONG).show();
        }
       else if (imgstatus == 0) {
            Toast.makeText(this, "Upload Insurance card image", Toast.LENGTH_LONG).show();
        }
        else {
            System.out.println("eeeeeeee:" + imgurl);
            // "galerypic" means a camera or gallery image replaced the saved one, so it is sent as
            // Base64. For any other imgurl the Image value is an empty string.
            if (imgurl.equals("galerypic")) {
                System.out.println("1111111111111 :");
                    if (bitmap == null) {
                        Toast.makeText(this, "Upload Insurance card image", Toast.LENGTH_LONG).show();
                        imagProfile = "";
                    }else{
                        System.out.println("222222222222222 :");
                        imagProfile = encodeToBase64(bitmap);
                        submitdata();
                    }
            }
            else {
                imagProfile = "";
                submitdata();
            }
        }

    }

    private void submitdata() {
        try {
            String keystr[] = {"Image","InsuredDOB","InsurancePhone","InsuranceProviderId","InsuredName","Relation","PrimaryHolder","PolicyNumber","EmployerName","PatientRecordId","GroupNumber","EffectiveDate","EndDate","IsPrimary","InsuranceId"};
            // keystr and valuestr are paired by index and must keep the same length and order. The
            // provider Id comes from categoryModelArrayList at position, and dates are sent in the
            // displayed MM/dd/yyyy form. If the provider list is empty, get(position) throws, the
            // outer catch logs it, and no request is sent.
            String valuestr[] = {imagProfile,insuredbob.getText().toString(),insurancephn.getText().toString(),categoryModelArrayList.get(position).getId(),insuredname.getText().toString(),relationValue,primstatus, policynumber.getText().toString(),employername.getText().toString(),PrefernceManager.getSignUpUserId(this),groupnumber.getText().toString(), insuessective.getText().toString(),insuend.getText().toString(),primCardstatus,insuranceId};

            new InternetManager("https://api.insurance-backend.example/api/Insurances/UpdateInsurance").
                    getResponsePOST(this, keystr, valuestr, new InternetManager.ResponseListener() {
                        @Override
                        public void responseSuccess(String result) {
                            System.out.println("26011616 ADD insurancew Response:" + result);
                            Log.e("response",result);
                            try {
                                // Expects a JSON object with a "Message" string. Any other message
                                // is shown as a toast, and a parse error is only logged; in both
                                // cases the screen stays open.
                                JSONObject obj = new JSONObject(result);
                                String strMessage = obj.getString("Message");
                                if (strMessage.equals("Success")) {
                                    // Leaves the screen through the normal back handling once the
                                    // update succeeds.
                                    onBackPressed();

                                } else {
                                    buttonSubmit.setVisibility(View.VISIBLE);
                                    Toast.makeText(UpdateInsuranceActivity.this, strMessage, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                buttonSubmit.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                                Log.e("error response",e.toString());
                            }
                        }

                        @Override
                        public void responseFailure(String failureResponse) {

                            buttonSubmit.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            Log.e("error response",e.toString());
        }

    }

    public void setActionBar() {

        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        ImageView imgRightNext = findViewById(R.id.imgrightnext);

        TextView headerTitle = findViewById(R.id.header_title);

        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        // Reuses the add-insurances title string. The two right-hand icons are hidden and their
        // click handlers do nothing.
        headerTitle.setText(getResources().getString(R.string.add_insurances));

        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgLeft.setBackgroundResource(R.drawable.back);
        // For the "ar" language the back arrow is mirrored horizontally with scaleX -1, to suit
        // right-to-left layout.
        if(PrefernceManager.getLanguage(this).equals("ar")){
            imgLeft.setScaleX((float) -1.0);
            imgLeft.setScaleY((float) 1.0);
        }
        else {
            imgLeft.setScaleX((float) 1.0);
            imgLeft.setScaleY((float) 1.0);
        }
    }

    public void getCategoryApi() {
        // Recreates all three lists before the request, so a repeated call starts empty.
        // getModelCategory appends to arrayCategoryName and arrayCategoryID as it builds each
        // model, which keeps the three lists index-aligned.
        categoryModelArrayList = new ArrayList<>();
        arrayCategoryName = new ArrayList<>();
        arrayCategoryID = new ArrayList<>();

        try {

            new InternetManager("https://api.insurance-backend.example/api/Insurances/GetProvider?CountryId=20114").getResponse(this, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("Response:" + result);
                    try {
                        JSONArray mainArray = new JSONArray(result);
                        for (int i = 0; i < mainArray.length(); i++) {

                            JSONObject jsonObject = mainArray.getJSONObject(i);
                            // providerpos ends as the index of the last entry whose Name equals
                            // the saved provider name.
                            if (providerdata.equals(jsonObject.optString("Name"))) {
                                providerpos = i;
                            }
                            categoryModelArrayList.add(getModelCategory(jsonObject));
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(UpdateInsuranceActivity.this, android.R.layout.simple_list_item_1, arrayCategoryName);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // With a threshold of 1, suggestions appear after one typed character.
                        providername.setThreshold(1);
                        providername.setAdapter(arrayAdapter);
                        // Moves the cursor, clamped to the text length to avoid an out-of-range
                        // index. For example, providerpos 7 with a five-character name puts the
                        // cursor at 5.
                        providername.setSelection(Math.min(providerpos, providername.getText().length()));
                        // Records the index, trading-partner id and name of the last matching
                        // entry. This makes the unedited saved provider pass checkValues. If no
                        // name matches, position stays 0 and strCategoryName keeps "no value".
                        for (int i = 0; i < arrayCategoryName.size(); i++) {
                            Log.e("check prodata",providerdata +"____"+arrayCategoryName.get(i));
                            if (providerdata.equals(arrayCategoryName.get(i))) {
                                 position = i;
                                strCategoryID = arrayCategoryID.get(position);
                                strCategoryName = arrayCategoryName.get(position);
                                Log.e("strCategoryName prodata",strCategoryName +"____"+ position);
                            }
                        }

                        providername.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                                Utils.hideKeyBoard(UpdateInsuranceActivity.this);
                                // The click position refers to the filtered suggestion list, not
                                // the full list. So the chosen text is matched again against every
                                // name to get the index in the unfiltered lists. The qualified
                                // field is needed because the parameter shadows it.
                                for (int i = 0; i < arrayCategoryName.size(); i++) {

                                    if (providername.getText().toString().equals(arrayCategoryName.get(i))) {

                                        UpdateInsuranceActivity.this.position = i;
                                        strCategoryID = arrayCategoryID.get(UpdateInsuranceActivity.this.position);
                                        strCategoryName = arrayCategoryName.get(UpdateInsuranceActivity.this.position);
                                        Log.e("strCategoryName select",strCategoryName +"____"+  UpdateInsuranceActivity.this.position);
                                    }
                                }
                            }
                        });

                    } catch (Exception e) {
                        // On a parse error or a failed request the provider lists stay partly
                        // filled or empty, and the name match is never set, so checkValues keeps
                        // rejecting the provider.
                        Log.v("error***** ","$ here2");
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                }
            });
        } catch (Exception e) {
        }

    }

    private insuranceProvider getModelCategory(JSONObject jsonObject) {
        insuranceProvider model = new insuranceProvider();
        // optString returns an empty string for a missing key. Note that arrayCategoryID stores
        // TradingPartnerId, while the model's Id is what submitdata sends.
        model.setId(jsonObject.optString("Id"));
        model.setTradingPartnerId(jsonObject.optString("TradingPartnerId"));
        model.setName(jsonObject.optString("Name"));

        arrayCategoryName.add(model.getName());
        arrayCategoryID.add(model.getTradingPartnerId());
        return model;

    }

    private void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing the calendar first clears the time fields, so only the picked day is formatted.
        // The picker's zero-based month matches Calendar's, so month 0 with day 5 formats as 01/05
        // followed by the year.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();
        SimpleDateFormat df_medium_us = new SimpleDateFormat("MM/dd/yyyy");
        String strdate = df_medium_us.format(chosenDate);
        // Codes 1 and 3 select the date of birth and the effective date. Any other value, which
        // the end-date listener sets as 2, fills the end date.
        if (datestatus == 1) {
            insuredbob.setText(strdate);
        } else if (datestatus == 3) {
            insuessective.setText(strdate);
        } else {
            insuend.setText(strdate);
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity-managed dialogs are created once per id and then reused. Ids 999 (date of
        // birth) and 997 (effective date) block future days, and any other id, used for the end
        // date, blocks past days.
        if (id == 999) {
            DatePickerDialog datepicker = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar.getInstance().getTime();
            datepicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datepicker;
        } else if (id == 997) {
            DatePickerDialog datepicker = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar.getInstance().getTime();
            datepicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datepicker;
        } else {
            DatePickerDialog datepicker = new DatePickerDialog(this, myDateListener, year, month, day);
            Calendar.getInstance().getTime();
            datepicker.getDatePicker().setMinDate(System.currentTimeMillis());
            return datepicker;
        }

    }

    int datestatus = 0;
    /**
     * A single listener serves all three date dialogs; datestatus decides which field receives the
     * result.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            showDate(year, month, day);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The camera and gallery results come back through onActivityResult with the two request
     * codes. The remove button is hidden and only dismisses the dialog.
     */
    public void showImageSelectionDialog(Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_imgselection);
        Button btnCamera = dialog.findViewById(R.id.btnCamera);
        btnCamera.setText(getResources().getString(R.string.camera));
        Button btnGalery = dialog.findViewById(R.id.btnGallery);
        Button btnRemove = dialog.findViewById(R.id.btnremove);
        Button btnCancel = dialog.findViewById(R.id.btncancel);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output URI is given, so the camera result is the small bitmap described in
                // onActivityResult.
                Intent Camera_Intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(Camera_Intent, CAMERA_REQUESTCODE);
                dialog.dismiss();
            }
        });

        btnGalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);

                dialog.dismiss();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        btnRemove.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output URI, the camera returns only a small thumbnail bitmap in the "data"
        // extra.
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
           // Marks the image as new and accepted: imgurl becomes "galerypic" so checkValues
           // encodes this bitmap and the preview shows it.
           bitmap = (Bitmap) data.getExtras().get("data");
            upload_hint.setVisibility(View.GONE);
            upload_check.setVisibility(View.VISIBLE);
            upload_img.setText("Change");
            imgstatus=1;
            imgurl = "galerypic";
            upload_check.setImageBitmap(bitmap);

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {

            Uri selectedImage = data.getData();
            String imagepath = getRealPathFromURI(selectedImage);
            // If the URI cannot be resolved to a file path, a toast is shown and imgstatus keeps
            // its current value. That value is 0 when the chooser was opened from the upload
            // button.
            if (TextUtils.isEmpty(imagepath)) {
                Toast.makeText(myContext, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("image path********",String.valueOf(imagepath));
            Log.e("uri path********",String.valueOf(imagepath));
            decodeFile(imagepath);
        }
    }
    private String getRealPathFromURI(Uri contentUri) {
        return Utils.getRealPathFromURI(myContext, contentUri);
    }

    public String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. Base64.DEFAULT inserts line
        // breaks into the encoded string.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public void decodeFile(String filePath) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds, only outWidth and outHeight are read and no pixels are loaded.
        // If the file cannot be read they are -1, so the loop below stops at once with scale 1.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides until each is below 1024, doubling scale each time. For example,
        // 4000x3000 becomes 2000x1500 and then 1000x750, giving inSampleSize 4.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // Decodes at the reduced size and keeps whatever ExifUtil.rotateBitmap returns for that
        // path and bitmap.
        bitmap = ExifUtil.rotateBitmap(filePath, BitmapFactory.decodeFile(filePath, o2));

        upload_hint.setVisibility(View.GONE);
        upload_check.setVisibility(View.VISIBLE);
        upload_check.setImageBitmap(bitmap);
        upload_img.setText("Change");
        // The image is marked as accepted even when decoding returned null. In that case the toast
        // below is shown, and checkValues stops at its null-bitmap check.
        imgstatus=1;
        imgurl = "galerypic";
        if (bitmap == null) {
            Toast.makeText(myContext, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
        }

    }

    public void showSelectedImage(Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_image_previrew);
        ImageView imagePreview = dialog.findViewById(R.id.imagePreview);
        ProgressBar pgrbdga = dialog.findViewById(R.id.badapgr);
        // A new local image is shown directly from bitmap. Otherwise the saved card is loaded from
        // imgurl while the dialog's progress bar is visible.
        if (imgurl.equals("galerypic")) {
            imagePreview.setImageBitmap(bitmap);
        }else{
            pgrbdga.setVisibility(View.VISIBLE);
            Utils.setImageBIGFromUrl(myContext,imgurl,imagePreview, pgrbdga);

        }
        // Offers the same camera and gallery actions as the selection dialog, using the same
        // request codes. Unlike the upload button, it leaves imgstatus unchanged.
        ImageView btnCamera = dialog.findViewById(R.id.btnCamera);
        ImageView btnGalery = dialog.findViewById(R.id.btnGallery);
        ImageView btnRemove = dialog.findViewById(R.id.btnremove);
        ImageView btnCancel = dialog.findViewById(R.id.btncancel);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Camera_Intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(Camera_Intent, CAMERA_REQUESTCODE);
                dialog.dismiss();
            }
        });

        btnGalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        btnRemove.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
