/*
 * Collects a patient's insurance details on one form, checks them, and posts them with a card
 * photo to a remote insurance endpoint. On creation the screen binds its views, tints its buttons
 * with the stored app color, builds a fixed relation list and requests the provider list that
 * feeds the provider autocomplete. The three date fields share one date listener, and the
 * datestatus field records which field opened the picker. A card image from the camera or gallery
 * reaches the bitmap field through onActivityResult. On submit, checkValues runs its checks in
 * order, and only when all pass is the bitmap Base64-encoded and sent by submitdata as parallel
 * name and value arrays; a reply whose Message is Success closes the screen.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddInsuranceActivity extends AppCompatActivity {
    AutoCompleteTextView providername;
    EditText policynumber, groupnumber, insuredname, insurancephn, employername;
    TextView insuredbob, insuend, insuessective,upload_hint;
    Spinner relation;
    Button upload_img;
    String spinnervalue;
    CheckBox primaryCard;
    CheckBox primarycheck;
    LinearLayout layprime;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1001) from a camera capture
     * (1000); both image dialogs launch their intents with these same codes.
     */
    private static final int RESULT_LOAD_IMAGE = 1001;
    ImageView upload_check;
    private static final int CAMERA_REQUESTCODE = 1000;
    private Calendar calendar;
    /**
     * Today's date, captured once in initdata; every date picker dialog is first built around
     * these values.
     */
    private int year, month, day;
    ProgressBar pgrid;
    insuranceListmodel model;
    String providerdata;
    int spinnerpos;

    /**
     * Kept as the strings "true" and "false" because they go straight into the request values:
     * primstatus follows the primary-holder checkbox and decides whether the extra holder fields
     * are required, while primCardstatus follows the primary-card checkbox.
     */
    String primstatus = "true", primCardstatus = "false";
    int AppMainColor;

    Activity myContext;
    String imgurl;
    /**
     * Set to 1 once an image result has been handled; checkValues refuses to submit while it is
     * still 0.
     */
    int imgstatus = 0;
    public static ArrayList<String> relationlist;
    /**
     * Starts equal to the spinner's placeholder entry, so validation fails until a real relation
     * is picked whenever the holder fields are required.
     */
    String relationValue = "Select relation";

    private ArrayList<insuranceProvider> categoryModelArrayList;
    private ArrayList<String> arrayCategoryName;
    private ArrayList<String> arrayCategoryID;
    /**
     * Trading partner id and name of the provider last picked from the dropdown; checkValues
     * requires the typed text to equal strCategoryName, so a name typed without picking an entry
     * keeps the initial value and is rejected.
     */
    private String strCategoryID = "no value";
    private String strCategoryName = "no value";
    String imagProfile;
    Button buttonSubmit;
    /**
     * Card image to upload, set by the camera or gallery result; it can be null when a gallery
     * file fails to decode.
     */
    Bitmap bitmap;
    /**
     * Index of the picked provider, valid for arrayCategoryName, arrayCategoryID and
     * categoryModelArrayList alike because getModelCategory appends to all three in the same
     * order; submitdata reads the provider id at this index.
     */
    int position = 0;
    int providerpos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insurance);
        // Read before initdata because initdata tints the buttons with it; Color.parseColor throws
        // on a stored value it cannot parse, which would stop the screen from opening.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        myContext = this;
        setActionBar();

        initdata();
        // Runs after initdata so providername is already bound when the response handler attaches
        // its adapter.
        getCategoryApi();

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @SuppressLint("ClickableViewAccessibility")
    private void initdata() {

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        upload_img = (Button) findViewById(R.id.upload_image);
        upload_hint = (TextView) findViewById(R.id.uploadTag);
        upload_check = (ImageView) findViewById(R.id.checkbox_image);

        providername = (AutoCompleteTextView) findViewById(R.id.providername);
        policynumber = (EditText) findViewById(R.id.policynumber);
        groupnumber = (EditText) findViewById(R.id.groupnumber);
        primarycheck = (CheckBox) findViewById(R.id.checkbox_primary);
        primaryCard = (CheckBox) findViewById(R.id.checkbox_primarycard);

        layprime = (LinearLayout) findViewById(R.id.layprime);
        insuredname = (EditText) findViewById(R.id.insured_name);
        insuredbob = (TextView) findViewById(R.id.insured_dob);
        insuend = (TextView) findViewById(R.id.insured_enddate);
        insuessective = (TextView) findViewById(R.id.insured_effectiveDate);
        insurancephn = (EditText) findViewById(R.id.insured_phone);
        employername = (EditText) findViewById(R.id.employer_name);

        relation = (Spinner) findViewById(R.id.relation);
        buttonSubmit = (Button) findViewById(R.id.submitbtn);


        // SRC_IN keeps the background's shape and alpha while replacing its colors with the app
        // color.
        Drawable wrappedDrawable = buttonSubmit.getBackground();
        wrappedDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        buttonSubmit.setBackground(wrappedDrawable);

        wrappedDrawable = upload_img.getBackground();
        wrappedDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        upload_img.setBackground(wrappedDrawable);


        // Hidden at start to match the initial primstatus of "true", the state in which the holder
        // fields are optional.
        layprime.setVisibility(View.GONE);
        primarycheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means the patient is the primary holder: the holder section hides and
                // its fields drop out of validation; unchecked shows it and makes checkValues
                // require name, birth date, phone, employer and relation.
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
                // This flag changes nothing else on the form; it is only sent as IsPrimary.
                if (primaryCard.isChecked()) primCardstatus = "true";
                else primCardstatus = "false";
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValues();
            }
        });
        // Tapping the thumbnail opens the large preview, which offers its own camera and gallery
        // actions.
        upload_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedImage(myContext);
            }
        });

        // Each date field stores its own datestatus code before opening its dialog, because all
        // three pickers share myDateListener and showDate routes the date by that code; for
        // example the end date field sets 2, opens dialog 998, and the picked date lands in
        // insuend.
        insuredbob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(AddInsuranceActivity.this);
                datestatus = 1;
                showDialog(999);

            }
        });
        insuend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(AddInsuranceActivity.this);
                datestatus = 2;
                showDialog(998);

            }
        });

        insuessective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(AddInsuranceActivity.this);
                datestatus = 3;
                showDialog(997);

            }
        });
        // Opens the full provider list on any touch; returning false lets the view still handle
        // the touch, so typing and cursor placement keep working.
        providername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                providername.showDropDown();
                Utils.hideKeybosardOninstance(v, AddInsuranceActivity.this);
                return false;
            }
        });

        // The upload button opens the camera-or-gallery chooser rather than the preview.
        upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSelectionDialog(myContext);
            }
        });
        setRelationSpinner();
    }

    private void primeGone() {
        Animation hide = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        layprime.setVisibility(View.GONE);
        layprime.startAnimation(hide);

    }

    private void primeVisible() {
        Animation show = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        layprime.setVisibility(View.VISIBLE);
        layprime.startAnimation(show);

    }

    /**
     * Rebuilds the relation choices on each call; index 0 is the placeholder that checkValues
     * treats as no choice.
     */
    private void setRelationSpinner() {
        relationlist = new ArrayList<String>();
        relationlist.add("Select relation");
        relationlist.add("Self");
        relationlist.add("Spouse");
        relationlist.add("Dependent");

        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item_grey, relationlist);
        dataAdapter.setDropDownViewResource(R.layout.spinner_list_style);
        System.out.println("countylist:" + relationlist.size());
        relation.setAdapter(dataAdapter);
        relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The display text itself is stored and later sent, so the server receives "Self",
                // "Spouse" or "Dependent", or the placeholder when the holder section is hidden
                // and nothing was picked.
                relationValue = relationlist.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Checks run top to bottom and stop at the first failure, which shows one long toast; for
     * example, with a valid provider and an empty policy number only the policy message appears
     * even if other fields are empty too. Holder checks apply only when primstatus is "false"; end
     * date, effective date and the image are always required.
     */
    private void checkValues() {
        if (providername.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_provider_list), Toast.LENGTH_LONG).show();
        } else if (!providername.getText().toString().equals(strCategoryName)) {
            Toast.makeText(this, getResources().getString(R.string.select_provider_list), Toast.LENGTH_LONG).show();
        } else if (policynumber.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_policy_number), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && insuredname.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_name), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && insuredbob.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_dob), Toast.LENGTH_LONG).show();
        } else if (insuend.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_end), Toast.LENGTH_LONG).show();
        } else if (insuessective.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_effective), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && insurancephn.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.select_insurance_number), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && Utils.isValidMobile(insurancephn.getText().toString()) == false) {
            Toast.makeText(this, getResources().getString(R.string.select_insuerd_number), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && employername.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.employee_name), Toast.LENGTH_LONG).show();
        } else if (primstatus.equals("false") && relationValue.equals("Select relation")) {
            Toast.makeText(this, getResources().getString(R.string.select_relation), Toast.LENGTH_LONG).show();
        } else if (imgstatus == 0) {
            Toast.makeText(this, "Upload Insurance card image", Toast.LENGTH_LONG).show();
        } else if (bitmap == null) {
            Toast.makeText(this, "Upload Insurance card image", Toast.LENGTH_LONG).show();
            imagProfile = "";
        } else {
            // Encoding happens only here, right before sending, so imagProfile reflects the bitmap
            // current at submit time.
            imagProfile = encodeToBase64(bitmap);
            submitdata();
        }
    }

    private void submitdata() {

        try {


            // paramName and paramVal are parallel: the value at each index is sent under the name
            // at the same index, so an added field needs an entry in both arrays at the same
            // place.
            String[] paramName = {"Image", "InsuredDOB", "InsurancePhone", "InsuranceProviderId", "InsuredName",
                    "Relation", "PrimaryHolder", "PolicyNumber", "EmployerName", "PatientRecordId",
                    "GroupNumber", "EffectiveDate", "EndDate", "IsPrimary", "InsuranceId"};
            // The provider id comes from the model at position, not from strCategoryID, which
            // holds the trading partner id; PrimaryHolder carries primstatus and IsPrimary carries
            // primCardstatus.
            String[] paramVal = {imagProfile, insuredbob.getText().toString(), insurancephn.getText().toString(), categoryModelArrayList.get(position).getId(), insuredname.getText().toString(),
                    relationValue, primstatus, policynumber.getText().toString(), employername.getText().toString(), PrefernceManager.getSignUpUserId(this),
                    groupnumber.getText().toString(), insuessective.getText().toString(), insuend.getText().toString(), primCardstatus, ""};
            InternetManager.ResponseListener responseListener = new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {

                    System.out.println("26011616 ADD insurancew Response:" + result);
                    Log.e("response", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.getString("Message");
                        // Only a Message of exactly Success counts, and onBackPressed then closes
                        // the screen; any other message is shown to the user and the submit button
                        // stays available for another try.
                        if (message.equals("Success")) {
                            onBackPressed();

                        } else {
                            buttonSubmit.setVisibility(View.VISIBLE);
                            Toast.makeText(AddInsuranceActivity.this, message, Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e1) {
                        // A reply that is not JSON or has no Message key ends here with only a log
                        // entry.
                        buttonSubmit.setVisibility(View.VISIBLE);
                        e1.printStackTrace();
                        Log.e("error response", e1.toString());
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    // A request failure shows no message to the user; only the submit button is
                    // kept visible.
                    buttonSubmit.setVisibility(View.VISIBLE);

                }
            };
            InternetManager objInternetManager = new InternetManager("https://api.clinic.example/api/Insurances/AddInsurance");
            objInternetManager.getResponsePOST(this, paramName, paramVal, responseListener);
        } catch (Exception e) {
            Log.e("error response", e.toString());
        }
    }


    /**
     * Sets up the shared header: the title, a back arrow on the left, and both right-hand icons
     * hidden.
     */
    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView text_title = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        text_title.setText(getResources().getString(R.string.add_insurances));
        imgleft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header arrow behaves the same as the system back action.
                onBackPressed();
            }
        });


        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic, the back arrow is mirrored horizontally. Every other language resets the
        // scale to normal.
        if (PrefernceManager.getLanguage(this).equals("ar")) {

            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }

    }


    /**
     * Resets the three provider lists before requesting, then fills them from the response, which
     * must be a JSON array of provider objects; a failed request leaves the lists empty and the
     * dropdown without entries.
     */
    public void getCategoryApi() {

        categoryModelArrayList = new ArrayList<>();
        arrayCategoryName = new ArrayList<>();
        arrayCategoryID = new ArrayList<>();
        try {
            // The country id is fixed in the query, so the same provider list loads for every
            // user.
            InternetManager objInternetManager = new InternetManager("https://api.clinic.example/api/Insurances/GetProvider?CountryId=20114");
            objInternetManager.getResponse(this, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("Response:" + result);
                    try {
                        JSONArray lisArray = new JSONArray(result);
                        for (int i = 0; i < lisArray.length(); i++) {
                            JSONObject jsonObject = lisArray.getJSONObject(i);
                            categoryModelArrayList.add(getModelCategory(jsonObject));


                        }
                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(AddInsuranceActivity.this, android.R.layout.simple_list_item_1, arrayCategoryName);
                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        providername.setThreshold(1);//will start working from first character
                        providername.setAdapter(categoryAdapter);
                        providername.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Utils.hideKeyBoard(AddInsuranceActivity.this);
                                // Matches by text over every name without stopping, so with
                                // duplicate provider names the last match sets position; if the
                                // text matches no name, the earlier selection stays.
                                for (int g = 0; g < arrayCategoryName.size(); g++) {
                                    if (providername.getText().toString().equals(arrayCategoryName.get(g))) {
                                        position = g;
                                        strCategoryID = arrayCategoryID.get(position);
                                        strCategoryName = arrayCategoryName.get(position);
                                    }
                                }

                            }
                        });

                    } catch (Exception e) {
                        // A response that is not a JSON array lands here, leaving the autocomplete
                        // without an adapter.
                        Log.v("error***** ", "$ here2");
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                }

            });
        } catch (Exception e)

        {

        }

    }

    /**
     * Builds one provider from a JSON object, reading missing keys as empty through optString, and
     * appends its name and trading partner id to the parallel lists so their indexes stay aligned
     * with categoryModelArrayList.
     */
    private insuranceProvider getModelCategory(JSONObject jsonObject) {
        insuranceProvider model = new insuranceProvider();
        model.setId(jsonObject.optString("Id"));
        model.setTradingPartnerId(jsonObject.optString("TradingPartnerId"));
        model.setName(jsonObject.optString("Name"));
        arrayCategoryName.add(model.getName());
        arrayCategoryID.add(model.getTradingPartnerId());

        return model;
    }

    /**
     * Formats the picked date as MM/dd/yyyy into the field chosen by datestatus: 1 is the birth
     * date, 3 the effective date, and any other code, including 2, goes to the end date. The month
     * argument is zero-based as in Calendar, so month 0 prints as 01.
     */
    private void showDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clears the current time of day that a fresh Calendar carries before the date is set, so
        // only the picked day matters.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();

        DateFormat df_medium_uk = new SimpleDateFormat("MM/dd/yyyy");
        if (datestatus == 1)
            insuredbob.setText(df_medium_uk.format(chosenDate));
        else if (datestatus == 3)
            insuessective.setText(df_medium_uk.format(chosenDate));
        else
            insuend.setText(df_medium_uk.format(chosenDate));
    }

    int datestatus = 0;
    /**
     * One listener serves all three pickers and carries no field identity of its own, which is why
     * datestatus must be set before each dialog opens.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);

        }
    };

    /**
     * Builds the picker for each id starting at today's date: 999 (birth date) and 997 (effective
     * date) forbid future days, while any other id, such as 998 for the end date, forbids past
     * days. Managed dialogs are created once per id, so later opens reuse the same picker.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        if (id == 999) {
            DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Date d = Calendar.getInstance().getTime();
            dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dateDialog;
        } else if (id == 997) {
            DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Date d = Calendar.getInstance().getTime();
            dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dateDialog;
        } else {
            DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            Date d = Calendar.getInstance().getTime();
            dateDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            return dateDialog;
        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Offers camera or gallery; each option starts the matching request and dismisses the dialog,
     * and the result arrives in onActivityResult. The remove button is hidden, leaving camera,
     * gallery and cancel.
     */
    public void showImageSelectionDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_imgselection);


        Button mBtnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        mBtnCamera.setText(getResources().getString(R.string.camera));
        Button mBtnGallery = (Button) dialog.findViewById(R.id.btnGallery);

        Button mBtnRemove = (Button) dialog.findViewById(R.id.btnremove);
        Button mBtnCancel = (Button) dialog.findViewById(R.id.btncancel);

        mBtnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
                dialog.dismiss();

            }
        });
        mBtnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.dismiss();

            }
        });
        mBtnRemove.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mBtnRemove.setVisibility(View.GONE);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        dialog.show();

    }

    /**
     * Acts only on RESULT_OK, so a cancelled capture or pick leaves the previous image and flags
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            // Without an output file, the camera returns a small bitmap in the "data" extra, so
            // that thumbnail is what gets previewed and uploaded.
            bitmap = (Bitmap) data.getExtras().get("data");
            upload_hint.setVisibility(View.GONE);
            upload_check.setVisibility(View.VISIBLE);
            upload_check.setImageBitmap(bitmap);
            upload_img.setText("Change");
            imgstatus = 1;


        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            // A null or empty path shows the load-failure toast and returns before any field
            // changes, keeping any earlier image.
            String filePath = getRealPathFromURI(selectedImage);
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(myContext, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("image path********", filePath);

            Log.e("uri path********", filePath);
            decodeFile(filePath);
        }

    }


    /**
     * Returns null when the picked URI gives no row or no DATA column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        return Utils.getRealPathFromURI(myContext, contentUri);
    }

    /**
     * Compresses to PNG, which is lossless so the quality value of 100 has no effect, then
     * Base64-encodes with default flags, which wrap long output into lines.
     */
    public String encodeToBase64(Bitmap bitmap) {
        System.out.println("000 Bitmap in api:" + this.bitmap.toString());
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Reads only the image bounds first so it can pick a power-of-two sample size that brings both
     * sides under 1024 before any pixels are decoded. Example: 4000 by 3000 halves to 2000 by 1500
     * (scale 2), then to 1000 by 750 (scale 4), which fits, so the file decodes at a quarter of
     * each side.
     */
    public void decodeFile(String path) {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int IMAGE_MAX_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp < IMAGE_MAX_SIZE && height_tmp < IMAGE_MAX_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o2);
        // Applies the file's EXIF orientation so the preview and the upload appear upright.
        bitmap = ExifUtil.rotateBitmap(path, bitmap);

        // Updates the preview and sets imgstatus to 1 even when decoding failed; the null check
        // below only warns, and the bitmap check in checkValues is what blocks submission in that
        // case.
        this.bitmap = bitmap;
        upload_hint.setVisibility(View.GONE);
        upload_check.setVisibility(View.VISIBLE);
        upload_check.setImageBitmap(bitmap);
        upload_img.setText("Change");
        imgstatus = 1;
        if (bitmap == null) {
            Toast.makeText(myContext, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Shows the current bitmap large, with the same camera and gallery actions as the chooser, so
     * a replacement image goes through the same request codes and onActivityResult.
     */
    public void showSelectedImage(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_image_previrew);

        ImageView selectedImage = (ImageView) dialog.findViewById(R.id.imagePreview);
        selectedImage.setImageBitmap(bitmap);
        ImageView mBtnCamera = (ImageView) dialog.findViewById(R.id.btnCamera);
        ImageView mBtnGallery = (ImageView) dialog.findViewById(R.id.btnGallery);

        ImageView mBtnRemove = (ImageView) dialog.findViewById(R.id.btnremove);
        ImageView mBtnCancel = (ImageView) dialog.findViewById(R.id.btncancel);

        mBtnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
                dialog.dismiss();

            }
        });
        mBtnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.dismiss();

            }
        });
        mBtnRemove.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mBtnRemove.setVisibility(View.GONE);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        dialog.show();

    }
}
