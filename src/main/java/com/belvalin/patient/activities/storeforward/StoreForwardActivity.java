/*
 * Runs a second-opinion request screen: the patient picks a business type, a hospital and a
 * doctor, attaches photos and submits a case that, on success, opens StorePaymentActivity with the
 * returned order id. On creation it downloads the doctor list, then builds the hospital choices
 * from the local MedienDB cache, downloading and caching hospitals first when the cache is empty,
 * and cascades from business type to hospital to doctor. Nearly all state sits in static fields
 * (selected ids in strBuisness, strInstitution and strDoc, photos in mageFile), which the static
 * helpers and adapter callbacks read through mActivity. Submitting first checks plan eligibility,
 * and the case is posted directly only when no plans are returned.
 */
package com.belvalin.patient.activities.storeforward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.doctors.DoctorDetailActivity;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.webviews.ShowWebviewLinks;
import com.belvalin.patient.adapters.StoreDocAdapter;
import com.belvalin.patient.adapters.StoreImageAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.ExifUtil;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.PlansModel;
import com.belvalin.patient.models.SecondDoctor;
import com.belvalin.patient.models.UpdateData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives DocClick and ImageClick callbacks from the doctor and photo adapters. The constant
 * interfaces are implemented only to bring their constants into scope.
 */
public class StoreForwardActivity extends AppCompatActivity implements URLConstants, APIConstants, JsonTagConstants, StoreDocAdapter.DocClickListener, StoreImageAdapter.ImageClickListener {
    TextView header;
    /**
     * Set in onCreate to the running instance so that the static helpers (setInstitutions,
     * geDoctorData, setDoctors, setImageAdapter) can reach a Context, resources and startActivity.
     */
    public static Activity mActivity;
    ScrollView scrollView;
    public static RelativeLayout relativeLayout;
    ImageView left, right, rightnext;
    public static String adStrBuisness;
    public static ArrayList<PlansModel> plansModelArrayList;
    public static ArrayList<SecondDoctor> secondDoctorArrayList;
    public static Spinner spnBuisness, spnInstitutions, spnDoctor;
    public static Spinner txtAvailble;
    public static EditText edtName, edtEmail, edtPhone, edtTitle, edtDesc, edtdetailed_disc, edtcomplaint;
    public static String imagename;
    public static TextView edtFees;
    public static RelativeLayout etxtAvail;
    public static Button btnSubmit, btnCancel;
    public static Double longitude = 0.0;
    public static Double latitude = 0.0;
    /**
     * strBuisness, strInstitution and strDoc hold the ids that addAPI sends as BusinessType,
     * HospitalId and DoctorId; an empty strDoc makes submit stop with the choose-doctor toast. The
     * pos fields are set by the photo icon taps in getImageClick.
     */
    public static String strAvailability, strFees, strBuisness = "", strInstitution = "", strDoc = "", pos1 = "", pos2 = "", pos3 = "", pos4 = "";
    public static String amountall = "#00";
    public static TextView txtdoctors, txtdoctorsfees, txtDoctorname1;
    public static RelativeLayout relbusiness_type, relInstitutions, relType;
    public static ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;

    /**
     * searchStrings holds business type names for the first dropdown and arrayList holds hospital
     * names, with arrayListid holding their ids at matching indexes. type collects each distinct
     * business type seen in the doctor list.
     */
    public static ArrayList<String> searchStrings, arrayList, arrayListid, type;
    public static MedienDB db;
    public static HospitalLocationsModel hospitalLocationsModel;
    public static StoreDocAdapter storeDocAdapter;
    public static StoreImageAdapter storeImageAdapter;
    public static TextView txtAvailability, txtType, txtImage;
    public static TextView business_typevalue, Institutionsvalue;
    public static ArrayList<String> avalablegrid;
    public static String[] gridLabels;
    /**
     * docPos is the adapter row of the selected doctor and starts at 0, matching the selected(0)
     * call made whenever the doctor list is rebuilt.
     */
    public static int docPos = 0, planamount = 0;
    /**
     * Each entry packs name, id and image joined by commas, for example "Sam,12,pic.png".
     * docnameid and strFeesarry are filled in the same loop, so index i in all three lists refers
     * to the same doctor.
     */
    public static ArrayList<String> docname;
    public static ArrayList<String> docnameid;
    public static ArrayList<String> strFeesarry;
    public static RecyclerView relDoctors, list1;
    public static ImageView imgIcon1, imgIcon2, imgIcon3, imgIcon4;
    /**
     * Request code that onActivityResult uses to tell a camera result apart from a gallery result
     * (RESULT_LOAD_IMAGE).
     */
    private static final int CAMERA_REQUESTCODE = 1000;
    private ImageView icon, icon1, icon2;
    private static final int RESULT_LOAD_IMAGE = 1001;
    /**
     * Taken from the "DoctorId" intent extra. The value "0" means no doctor was preset, so the
     * user chooses freely. Any other value locks the form to that doctor through setInDoctor, and
     * DocClick then ignores taps.
     */
    private String doctorId = "0";
    public static RelativeLayout relyAdd;

    /**
     * The steps run in a fixed order: the database is opened before any method can read the cache,
     * views are bound before setActionBar and callbacks touch them, and getDoctorsApi runs last
     * because its response drives the whole cascade.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeforward);
        mActivity = StoreForwardActivity.this;
        db = new MedienDB(mActivity);
        db.open();
        doctorId = getIntent().getStringExtra("DoctorId");
        initialiseUI();
        setActionBar();
        getDoctorsApi();
    }

    private void initialiseUI() {

        // A new list replaces any photos left in the static field by an earlier instance, so each
        // visit starts with no attachments.
        mageFile = new ArrayList<>();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtAvailble = (Spinner) findViewById(R.id.txtAvailble);
        edtName = (EditText) findViewById(R.id.etxtName);
        edtEmail = (EditText) findViewById(R.id.etxtEmail);
        edtPhone = (EditText) findViewById(R.id.etxtPhone);
        edtTitle = (EditText) findViewById(R.id.txtTitle);
        edtDesc = (EditText) findViewById(R.id.etxtDesc);
        txtdoctors = (TextView) findViewById(R.id.txtdoctors);
        txtdoctorsfees = (TextView) findViewById(R.id.txtdoctorsfees);
        edtdetailed_disc = (EditText) findViewById(R.id.edtdetailed_disc);
        edtcomplaint = (EditText) findViewById(R.id.edtcomplaint);
        edtFees = (TextView) findViewById(R.id.edtFees);
        txtDoctorname1 = (TextView) findViewById(R.id.txtDoctorname1);
        etxtAvail = (RelativeLayout) findViewById(R.id.etxtAvail);
        relbusiness_type = (RelativeLayout) findViewById(R.id.relbusiness_type);
        relInstitutions = (RelativeLayout) findViewById(R.id.relInstitutions);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        spnBuisness = (Spinner) findViewById(R.id.spnBuisness);
        spnInstitutions = (Spinner) findViewById(R.id.spnInstitutions);
        spnDoctor = (Spinner) findViewById(R.id.spndoctors);
        txtAvailability = (TextView) findViewById(R.id.txtValue);

        imgIcon1 = (ImageView) findViewById(R.id.imgIcon1);
        imgIcon2 = (ImageView) findViewById(R.id.imgIcon2);
        imgIcon3 = (ImageView) findViewById(R.id.imgIcon3);
        imgIcon4 = (ImageView) findViewById(R.id.imgIcon4);
        business_typevalue = (TextView) findViewById(R.id.business_typevalue);
        Institutionsvalue = (TextView) findViewById(R.id.Institutionsvalue);

        relDoctors = (RecyclerView) findViewById(R.id.relDoctors);
        // The availability choices come from a string array resource. Its first entry becomes the
        // default at the end of this method, so the array must not be empty.
        gridLabels = getResources().getStringArray(R.array.store_forward_avaliability);
        list1 = (RecyclerView) findViewById(R.id.list1);
        relyAdd = (RelativeLayout) findViewById(R.id.relyAdd);
        txtImage = (TextView) findViewById(R.id.txtImage);

        icon = (ImageView) findViewById(R.id.icon);
        icon1 = (ImageView) findViewById(R.id.icon1);
        icon2 = (ImageView) findViewById(R.id.icon2);

        // For Arabic the icons are flipped horizontally, which mirrors them (scale X -1). Otherwise
        // the scale is reset to normal.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            icon.setScaleX(-1);
            icon.setScaleY(1);

            icon1.setScaleX(-1);
            icon1.setScaleY(1);

            icon2.setScaleX(-1);
            icon2.setScaleY(1);

        } else {
            icon.setScaleX(1);
            icon.setScaleY(1);
            icon1.setScaleX(1);
            icon1.setScaleY(1);

            icon2.setScaleX(1);
            icon2.setScaleY(1);

        }

        // Copies the labels into a list because SpinnerDilaog takes an ArrayList.
        avalablegrid = new ArrayList<>();
        storeDocAdapter.setDocItemClickListener(StoreForwardActivity.this);
        storeImageAdapter.setImageItemClickListener(StoreForwardActivity.this);
        for (int i = 0; i < gridLabels.length; i++) {
            avalablegrid.add(gridLabels[i]);
        }
        getImageClick();
        setProfileData();
        strAvailability = gridLabels[0];
        txtAvailability.setText(strAvailability);

        // Tapping the availability row opens the selection dialog over avalablegrid.
        etxtAvail.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             SpinnerDilaog cdd = new SpinnerDilaog(StoreForwardActivity.this, avalablegrid, getString(R.string.availability), "081");
                                             cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                             cdd.setCancelable(true);
                                             cdd.show();
                                         }
                                     }

        );
        // The add-attachment row opens the custom snackbar whose buttons start the camera or the
        // gallery picker.
        relyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar snackbar = showSnackbar(getWindow().getDecorView().getRootView(), Snackbar.LENGTH_INDEFINITE);
                onsnackcClick(snackbar);
            }
        });


        // Hides the keyboard on any touch in the scroll area. Returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });


        // The checks run in order: connectivity, then non-blank name, email, phone and description
        // (after trimming), then email format, then a chosen doctor. Only the first failing check
        // shows its toast, and only when all pass does getPlanApi start the eligibility request.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    if (!(edtName.getText().toString().trim().equals("")) && !(edtEmail.getText().toString().trim().equals("")) && !(edtPhone.getText().toString().trim().equals("")) && !(edtDesc.getText().toString().trim().equals(""))) {
                        if (isValidEmail(edtEmail.getText().toString())) {
                            if (!strDoc.equals("")) {
                                getPlanApi();
                            } else

                                Toast.makeText(mActivity, getResources().getString(R.string.doctor_meg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();

                        }

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

                }
            }
        });
        txtDoctorname1.setPaintFlags(txtDoctorname1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }


    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Filled by getPlanApi: plan names for the plan dialog, and the most recently parsed plan
     * model.
     */
    static ArrayList<String> plans;
    static PlansModel plansModel;

    /**
     * Posts the case as form fields. Each base64 photo in mageFile is wrapped by getStoreObject as
     * {"Id":"","ImageFile":...}, and the resulting array is sent as one string under ReportFile,
     * so with no photos the value is "[]". Name, email and phone come from the saved profile
     * preferences.
     */
    public void addAPI() {
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mageFile.size(); i++) {
            jsonArray.put(getStoreObject(mageFile.get(i)));
        }

        InternetManager request = new InternetManager("https://api.careportal.example/api/StoreandForward/StoreandForward");

        // param and param_values are parallel arrays with 13 entries each; name i is sent with
        // value i. A new field must go into both arrays at the same position, otherwise every
        // later field shifts onto the wrong name.
        String[] param = {
                "Id",
                "Fullname",
                "Email",
                "PhoneNumber",
                "PatientRecordId",
                "MedicalComplaint",
                "Description",
                "BusinessType",
                "HospitalId",
                "DoctorId",
                "Availability",
                "ReportFile",
                "TestsConducted",

        };

        // Values line up with the names above. The detailed description field goes under
        // Description and the short description field under TestsConducted.
        String[] param_values = {
                "",
                PrefernceManager.getprofile_pref_fname(mActivity),
                PrefernceManager.getprofile_pref_email(mActivity),
                PrefernceManager.getprofile_pref_mobile_number(mActivity),
                PrefernceManager.getSignUpUserId(mActivity),
                edtcomplaint.getText().toString(),
                edtdetailed_disc.getText().toString(),
                strBuisness,
                strInstitution,
                strDoc,
                strAvailability,
                jsonArray.toString(),
                edtDesc.getText().toString(),
        };

        // Only a Message of "Success" moves on: the payment screen gets OrderId under "orderID"
        // and this screen finishes. Any other message, or an unparsable body, leaves the user here
        // without feedback. A transport failure shows the generic error toast.
        request.getResponsePOST(mActivity, param, param_values, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject singleObject = new JSONObject(response);
                    // optString yields "" when OrderId is absent, so the payment screen would
                    // receive an empty id rather than null.
                    String orderId = singleObject.optString("OrderId");
                    Intent paymentIntent;
                    if (singleObject.optString("Message").equals("Success")) {
                        paymentIntent = new Intent(mActivity, StorePaymentActivity.class);
                        paymentIntent.putExtra("orderID", orderId);
                        startActivity(paymentIntent);
                        finish();
                    }
                } catch (Exception e) {

                } finally {
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }


        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mActivity.finish();

    }

    /**
     * Downloads the user's ask-pharmacist list and stores the raw response body in preferences
     * under "askpharmacist". A failure leaves any earlier stored value as it was.
     */
    private void getFeedbackListApi() {
        InternetManager request = new InternetManager("https://api.careportal.example/api/AskPharmacist/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?count=0");

        request.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                PrefernceManager.saveaData(mActivity, "askpharmacist", response);
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });

    }

    /**
     * Downloads the hospital list without a progress bar, converts each object with
     * getModelValues, writes each one into the local database, and then calls
     * getLaoctionLacalDB(0) so the screen is always built from the cache. An empty array inserts
     * nothing and skips the reload, which stops a loop between this method and the empty-cache
     * branch of getLaoctionLacalDB.
     */
    public void getLocationsBusiness() {
        try {
            InternetManager request = new InternetManager("https://api.careportal.example/api/Settings/HospitalList?Type=Hospital&count=0&status=false" + PrefernceManager.getLanguageAPI(mActivity));
            request.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    hospitalLocationsModelArrayList = new ArrayList<>();
                    searchStrings = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject singleObject = jsonArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(singleObject));
                            }
                            for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(i).getmWaitingTime());
                                // The arguments must follow insertLocation's parameter order.
                                // Coordinates and distance are stored as text, and one slot is
                                // always filled with an empty string.
                                db.insertLocation(hospitalLocationsModelArrayList.get(i).getmLatitude().toString(), hospitalLocationsModelArrayList.get(i).getmLongitude().toString(), hospitalLocationsModelArrayList.get(i).getmHospitalId(), hospitalLocationsModelArrayList.get(i).getmLocationName(), hospitalLocationsModelArrayList.get(i).getmAddress(), hospitalLocationsModelArrayList.get(i).getmCountryId(), hospitalLocationsModelArrayList.get(i).getmHospitalImage(), hospitalLocationsModelArrayList.get(i).getmType(), hospitalLocationsModelArrayList.get(i).getmWaitingTime(), hospitalLocationsModelArrayList.get(i).getmPhoneNumber(), hospitalLocationsModelArrayList.get(i).getmDescription(), hospitalLocationsModelArrayList.get(i).getmFacebookUrl(), hospitalLocationsModelArrayList.get(i).getmTwitterUrl(), hospitalLocationsModelArrayList.get(i).getmGooglePlus(), hospitalLocationsModelArrayList.get(i).getmEmail(), hospitalLocationsModelArrayList.get(i).getmVimeo(), hospitalLocationsModelArrayList.get(i).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(i).getmDepartmentName(), hospitalLocationsModelArrayList.get(i).getmFees(), hospitalLocationsModelArrayList.get(i).getmDistance() + "", hospitalLocationsModelArrayList.get(i).getmCountryName(), "", hospitalLocationsModelArrayList.get(i).getmBusinessId(), hospitalLocationsModelArrayList.get(i).getmBusinessType());

                            }


                            getLaoctionLacalDB(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                    }


                }

                @Override
                public void responseFailure(String failureResponse) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Builds one hospital model from one JSON object. Android's optString returns the text "null"
     * for a JSON null, which selects the zero-coordinate branch. A missing or non-numeric Latitude
     * makes parseDouble throw; the catch then returns a model with no fields set, and the caller
     * still adds it to the list.
     */
    private HospitalLocationsModel getModelValues(JSONObject singleObject) {

        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            if (!singleObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(singleObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(singleObject.optString("Longitude")));
                // The distance is measured from the hospital to the static latitude and longitude,
                // which default to 0.0.
                Double mDistance = Utils.Distance(Double.parseDouble(singleObject.optString("Latitude")), Double.parseDouble(singleObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(mDistance);

            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                Double mDistance = Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude);
                hospitalLocationsModel.setmDistance(mDistance);
            }
            hospitalLocationsModel.setmHospitalId(singleObject.optString("Id"));
            hospitalLocationsModel.setmLocationName(singleObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(singleObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(singleObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(singleObject.optString("Image"));
            hospitalLocationsModel.setmType(singleObject.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(singleObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(singleObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(singleObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(singleObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(singleObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(singleObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(singleObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(singleObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(singleObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(singleObject.optString("DepartmentName"));
            hospitalLocationsModel.setmCountryName(singleObject.optString("CountryName"));
            hospitalLocationsModel.setmFees(singleObject.optString("Fees"));
            hospitalLocationsModel.setmBusinessId(singleObject.optString("BusinessTypeId"));
            // A null business type becomes "Others". getLaoctionLacalDB leaves "Others" out of the
            // business type list, so such hospitals cannot be reached from the dropdown.
            if (!singleObject.optString("BusinessType").equals("null")) {
                hospitalLocationsModel.setmBusinessType(singleObject.optString("BusinessType"));
            } else {
                hospitalLocationsModel.setmBusinessType("Others");

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }

        return hospitalLocationsModel;

    }

    /**
     * Precondition: searchStrings is non-empty, because the first business type is picked
     * automatically and passed down through setInstitutions and geDoctorData. An empty list throws
     * at get(0); the catch in getLaoctionLacalDB absorbs it, and the dropdowns stay unfilled.
     */
    public void setProvider() {
        spnBuisness.setEnabled(true);
        spnInstitutions.setEnabled(true);
        relDoctors.setEnabled(true);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                mActivity, R.layout.spinner_layout, searchStrings);
        spnBuisness.setAdapter(adapter);

        adStrBuisness = searchStrings.get(0);
        business_typevalue.setText(adStrBuisness);
        setInstitutions(adStrBuisness);


        // Tapping the business type row opens the selection dialog over the same searchStrings
        // list.
        relbusiness_type.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    SpinnerDilaog cdd = new SpinnerDilaog(StoreForwardActivity.this, searchStrings, getString(R.string.treatment_type), "082");
                                                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    cdd.setCancelable(true);
                                                    cdd.show();
                                                }
                                            }
        );
    }

    /**
     * Used when a doctor id came in the intent. It keeps only the doctor-list entries with that
     * id. The labels show the first match's business type and hospital, while strBuisness,
     * strInstitution, strDoc and strFees take the last match's values. If nothing matches, get(0)
     * throws and getLaoctionLacalDB's catch absorbs it.
     */
    public void setInDoctor() {
        searchStrings = new ArrayList<>();
        arrayList = new ArrayList<>();
        docname = new ArrayList<>();
        for (int i = 0; i < secondDoctorArrayList.size(); i++) {
            if (secondDoctorArrayList.get(i).getDoctorId().equals(doctorId)) {
                docname.add(secondDoctorArrayList.get(i).getDoctorName() + "," + secondDoctorArrayList.get(i).getDoctorId() + "," + secondDoctorArrayList.get(i).getImage());
                arrayList.add(secondDoctorArrayList.get(i).getHospitalName());
                searchStrings.add(secondDoctorArrayList.get(i).getBusinessType());
                strBuisness = secondDoctorArrayList.get(i).getBusinessTypeId();
                strInstitution = secondDoctorArrayList.get(i).getHospitalId();
                strDoc = secondDoctorArrayList.get(i).getDoctorId();
                strFees = secondDoctorArrayList.get(i).getFees();
            }
        }

        business_typevalue.setText(searchStrings.get(0));
        Institutionsvalue.setText(arrayList.get(0));


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setReverseLayout(false);

        relDoctors.setHasFixedSize(true);

        // Setting the layout Manager
        relDoctors.setLayoutManager(layoutManager);
        // The adapter lists only the preset doctor's entries. Disabling the list afterwards,
        // together with the doctorId check in DocClick, keeps the selection fixed.
        storeDocAdapter = new StoreDocAdapter(getDataSet(), mActivity, 1);
        relDoctors.setAdapter(storeDocAdapter);
        storeDocAdapter.setDocItemClickListener(StoreForwardActivity.this);
        storeDocAdapter.selected(0);
        relDoctors.setEnabled(false);
        edtFees.setText(strFees);
    }

    /**
     * Lists the hospitals of the given business type, shows the first one and loads its doctors
     * through geDoctorData. If no hospital matches, hospitalName stays "" and strBuisness and
     * strInstitution keep their earlier values, so only doctors with an empty hospital name would
     * be listed.
     */
    public static void setInstitutions(String bussiness) {
        arrayList = new ArrayList<>();
        arrayListid = new ArrayList<>();
        String hospitalName = "";
        for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
            // hospitalName holds the first matching hospital's name, which is
            // shown and passed to geDoctorData as the hospital filter. strInstitution takes the
            // first match's id, and strBuisness takes the last match's business id.
            if (hospitalLocationsModelArrayList.get(i).getmBusinessType().equals(bussiness)) {
                arrayList.add(hospitalLocationsModelArrayList.get(i).getmLocationName());
                arrayListid.add(hospitalLocationsModelArrayList.get(i).getmHospitalId());
                strBuisness = hospitalLocationsModelArrayList.get(i).getmBusinessId();
                hospitalName = arrayList.get(0);
                strInstitution = arrayListid.get(0);
            }
        }

        Institutionsvalue.setText(hospitalName);
        geDoctorData(hospitalName);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                mActivity, R.layout.spinner_layout, arrayList);
        spnInstitutions.setAdapter(adapter);

        // Tapping the hospital row opens the selection dialog over this type's hospital names.
        relInstitutions.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   SpinnerDilaog cdd = new SpinnerDilaog(mActivity, arrayList, mActivity.getString(R.string.preferred_hospital), "083");
                                                   cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                   cdd.setCancelable(true);
                                                   cdd.show();
                                               }
                                           }
        );
    }

    /**
     * Builds the choices from cached hospitals. An empty cache triggers a download when online
     * (which reloads through this method) or the no-connection toast when offline. Otherwise a
     * preset doctor goes to setInDoctor, and all other cases list the cached hospitals and
     * continue through setProvider.
     */
    public void getLaoctionLacalDB(int count) {
        try {
            hospitalLocationsModelArrayList = new ArrayList<>();
            searchStrings = new ArrayList<>();
            List<HospitalLocationsModel> cachedLocations = db.getHospitalList("Hospital", count);
            if (cachedLocations.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsBusiness();

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                if (!doctorId.equals("0")) {
                    // a specific doctor was passed in, so only that doctor is shown
                    setInDoctor();
                } else {
                    // Keeps only entries of type "Hospital" and collects distinct business types
                    // in first-seen order, skipping "Others". For example, types Clinic, Others,
                    // Clinic, Lab give searchStrings [Clinic, Lab].
                    for (HospitalLocationsModel location : cachedLocations) {
                        if (location.getmType().equals("Hospital")) {
                            hospitalLocationsModelArrayList.add(location);
                            if (!location.getmBusinessType().equals("Others")) {
                                if (!searchStrings.contains(location.getmBusinessType()))
                                    searchStrings.add(location.getmBusinessType());
                            }
                        }
                    }
                    setProvider();
                }
            }
        } catch (Exception e) {

        } finally {
        }

    }

    /**
     * Runs after onCreate, so header has already been bound by setActionBar. On every resume it
     * replaces the title set there with a fixed Arabic text when the language is "ar" and with
     * "Request a Second Opinion" otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            header.setText("طلب رأي طبي ثاني");
        } else {
            header.setText("Request a Second Opinion");
        }
    }

    /**
     * Sets up the top bar: back arrow, an info icon that opens a web page in ShowWebviewLinks, and
     * the add icon, which is hidden and does nothing when clicked.
     */
    public void setActionBar() {

        left = (ImageView) findViewById(R.id.imgleft);
        right = (ImageView) findViewById(R.id.imgright);
        rightnext = (ImageView) findViewById(R.id.imgrightnext);
        left.setBackgroundResource(R.drawable.back);
        header = (TextView) findViewById(R.id.header_title);
        right.setBackgroundResource(R.drawable.storefor);
        rightnext.setBackgroundResource(R.drawable.add);
        header.setText(getResources().getString(R.string.addaskpharmacist));
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        rightnext.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = null;
                // Only "en" gets the English page; every other language setting opens the Arabic
                // page.
                if (PrefernceManager.getLanguage(mActivity).equals("en")) {
                    url = "https://api.careportal.example/storeandforward/";

                } else {
                    url = "https://api.careportal.example/storeandforward/index_ar.html";

                }

                Intent intent = new Intent(mActivity, ShowWebviewLinks.class);
                intent.putExtra("mTitle", "8");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Stores "false" under "payment" in preferences before closing, then hides the keyboard.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefernceManager.saveaData(mActivity,"payment","false");
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        left.setBackgroundResource(R.drawable.back);

        // Mirrors the back arrow for Arabic, matching the icon flipping done in initialiseUI.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(1);

        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }
    }

    /**
     * The buttons are looked up inside the snackbar's view because showSnackbar inserted the
     * custom layout there. Cancel only dismisses. Image opens the gallery picker with
     * RESULT_LOAD_IMAGE, camera opens the capture intent with CAMERA_REQUESTCODE, and audio and
     * file manager only show a "not available" message.
     */
    public void onsnackcClick(final Snackbar snackbar) {

        snackbar.show();
        View sbView = snackbar.getView();
        RelativeLayout cancelview = (RelativeLayout) sbView.findViewById(R.id.cancelview);
        ImageView audiofile = (ImageView) sbView.findViewById(R.id.audiofile);
        ImageView imgfile = (ImageView) sbView.findViewById(R.id.imgfile);
        ImageView filemanager = (ImageView) sbView.findViewById(R.id.filemanager);
        ImageView filecamera = (ImageView) sbView.findViewById(R.id.filecamera);
        cancelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        imgfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();

                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);

            }
        });
        audiofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                Snackbar.make(getWindow().getDecorView().getRootView(), "Sorry not Available Now", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });
        filemanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                Snackbar.make(getWindow().getDecorView().getRootView(), "Sorry not Available Now", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });

        filecamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                // No output URI is supplied, so the camera returns a small thumbnail bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
                snackbar.dismiss();

            }
        });
    }

    /**
     * Builds an indefinite, empty-text snackbar with a white background, 15-pixel side and bottom
     * margins and full width. The attachment layout is inserted at index 0 of the snackbar's own
     * view, so the custom buttons sit first in that layout.
     */
    private Snackbar showSnackbar(View view, int length) {
        Snackbar snackbar = Snackbar.make(view, "", length);
        View inflatedView = getLayoutInflater().inflate(R.layout.customedialogue, null);
        snackbar.getView().setBackgroundColor(Color.WHITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(15, 0, 15, 15);
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(params);
        layout.addView(inflatedView, 0);
        return snackbar;
    }

    /**
     * The last captured or decoded image, shared by onActivityResult, decodeFile, gridClick and
     * encodeToBase64.
     */
    public static Bitmap bitmap;

    /**
     * A result whose code is not OK, such as a cancelled pick, falls through both branches and
     * changes nothing. Each accepted image is appended to mageFile as base64, and setImageAdapter
     * then redraws the strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            bitmap = (Bitmap) data.getExtras().get("data");
            String myBase64Image = encodeToBase64(bitmap);
            mageFile.add(myBase64Image);
            setImageAdapter();
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String picturePath = getRealPathFromURI(selectedImage);
            // TextUtils.isEmpty covers both a null path and an empty one; either case shows the
            // load-failed toast and adds nothing.
            if (TextUtils.isEmpty(picturePath)) {
                Toast.makeText(mActivity, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                decodeFile(picturePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String getRealPathFromURI(Uri contentUri) {
        return Utils.getRealPathFromURI(mActivity, contentUri);
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the loop then doubles the sample
     * size until both sides drop below 1024. For example, 3000x2000 becomes 1500x1000 and then
     * 750x500, giving scale 4, while 1000x800 keeps scale 1. The second pass decodes at that
     * reduced size before rotation and encoding.
     */
    public void decodeFile(String filePath) {
        int IMAGE_MAX_SIZE = 1024;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        // halve the sample size until both sides are below the limit
        while (width_tmp >= IMAGE_MAX_SIZE || height_tmp >= IMAGE_MAX_SIZE) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(filePath, o2);

        bitmap = ExifUtil.rotateBitmap(filePath, bitmap);

        String myBase64Image = encodeToBase64(bitmap);
        mageFile.add(myBase64Image);
        setImageAdapter();
    }

    /**
     * Shows the shared bitmap in the photo slot named by value, "1" to "4", and adds its base64
     * encoding to mageFile; any other value does nothing.
     */
    public void gridClick(String value) {
        if (value == "1") {
            imgIcon1.setImageBitmap(bitmap);
            String myBase64Image = encodeToBase64(bitmap);
            if (pos1.equals(""))
                mageFile.add(myBase64Image);
            else {
                mageFile.remove(Integer.valueOf(pos1));
                mageFile.add(myBase64Image);
            }
        } else if (value == "2") {
            imgIcon2.setImageBitmap(bitmap);
            String myBase64Image = encodeToBase64(bitmap);
            mageFile.add(myBase64Image);
        } else if (value == "3") {
            imgIcon3.setImageBitmap(bitmap);
            String myBase64Image = encodeToBase64(bitmap);
            mageFile.add(myBase64Image);
        } else if (value == "4") {
            imgIcon4.setImageBitmap(bitmap);
            String myBase64Image = encodeToBase64(bitmap);
            mageFile.add(myBase64Image);
        }
    }

    /**
     * Each of the four photo icons records its pos value and slot name and then opens the same
     * attachment snackbar as the add row.
     */
    public void getImageClick() {
        imgIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos1 = "0";
                Snackbar snackbar = showSnackbar(getWindow().getDecorView().getRootView(), Snackbar.LENGTH_INDEFINITE);
                onsnackcClick(snackbar);
                imagename = "1";
            }
        });
        imgIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos2 = "1";
                Snackbar snackbar = showSnackbar(getWindow().getDecorView().getRootView(), Snackbar.LENGTH_INDEFINITE);
                onsnackcClick(snackbar);
                imagename = "2";
            }
        });
        imgIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos3 = "2";
                Snackbar snackbar = showSnackbar(getWindow().getDecorView().getRootView(), Snackbar.LENGTH_INDEFINITE);
                onsnackcClick(snackbar);
                imagename = "3";
            }
        });
        imgIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos4 = "4";
                Snackbar snackbar = showSnackbar(getWindow().getDecorView().getRootView(), Snackbar.LENGTH_INDEFINITE);
                onsnackcClick(snackbar);
                imagename = "4";
            }
        });
    }

    /**
     * Lists the doctors whose hospital name equals the given name. In addition, when the given
     * name is the h_providers string, doctors whose hospital name is the ind_practitioner string
     * are included. The first doctor becomes strDoc with its fee shown. With no doctors, strDoc is
     * cleared and the list hidden, so submit stops with the choose-doctor toast.
     */
    public static void geDoctorData(String Hosptial) {
        edtFees.setText("");
        docname = new ArrayList<>();
        docnameid = new ArrayList<>();
        strFeesarry = new ArrayList<>();
        for (int i = 0; i < secondDoctorArrayList.size(); i++) {
            if (secondDoctorArrayList.get(i).getHospitalName().equals(Hosptial)) {
                docname.add(secondDoctorArrayList.get(i).getDoctorName() + "," + secondDoctorArrayList.get(i).getDoctorId() + "," + secondDoctorArrayList.get(i).getImage());
                docnameid.add(secondDoctorArrayList.get(i).getDoctorId());
                strFeesarry.add(secondDoctorArrayList.get(i).getFees());
            } else {
                if (secondDoctorArrayList.get(i).getHospitalName().equals(mActivity.getResources().getString(R.string.ind_practitioner)) && Hosptial.equals(mActivity.getResources().getString(R.string.h_providers))) {
                    docname.add(secondDoctorArrayList.get(i).getDoctorName() + "," + secondDoctorArrayList.get(i).getDoctorId() + "," + secondDoctorArrayList.get(i).getImage());
                    docnameid.add(secondDoctorArrayList.get(i).getDoctorId());
                    strFeesarry.add(secondDoctorArrayList.get(i).getFees());
                }
            }
        }
        if (!docnameid.isEmpty()) {
            relDoctors.setVisibility(View.VISIBLE);
            txtDoctorname1.setVisibility(View.GONE);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    mActivity, R.layout.spinner_layout, docname);
            spnDoctor.setAdapter(adapter);
            strDoc = docnameid.get(0);
            // Fees arrive as the text "null" when the server sent null, so "null" is stripped and
            // shows as blank; "150" is shown unchanged.
            edtFees.setText(strFeesarry.get(0).replace("null", ""));


            spnDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // The spinner position indexes docnameid and strFeesarry directly, which works
                    // because all three lists were filled in one loop.
                    strDoc = docnameid.get(position);
                    if (!strFeesarry.isEmpty()) {
                        edtFees.setText(strFeesarry.get(position).replace("null", ""));
                    } else {
                        edtFees.setText("");
                    }

                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            txtDoctorname1.setPaintFlags(txtDoctorname1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Before opening the doctor detail screen for strDoc, it saves the displayed fee under
            // "doctorfees". Returning true consumes the touch.
            txtDoctorname1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
                    PrefernceManager.saveaData(mActivity, "doctorfees", edtFees.getText().toString());
                    intent.putExtra("DoctorId", strDoc);
                    mActivity.startActivity(intent);
                    return true;
                }
            });
            setDoctors();
        } else {

            txtDoctorname1.setVisibility(View.GONE);
            strDoc = "";
            relDoctors.setVisibility(View.GONE);

        }
    }

    /**
     * Downloads every doctor entry, fills secondDoctorArrayList and the distinct type list, and
     * then continues to the hospital cache. An empty array, a non-array body or a failed request
     * stops the chain, leaving the hospital and doctor choices empty.
     */
    public void getDoctorsApi() {

        InternetManager request = new InternetManager("https://api.careportal.example/api/SecondOpinion/DoctorList?" + PrefernceManager.getLanguageAPI(mActivity));
        request.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override

            public void responseSuccess(String response) {

                System.out.println("08012016:getCuisinesListApi:Response:" + response);

                if (response != null) {
                    secondDoctorArrayList = new ArrayList<>();
                    type = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // An element that is not an object makes getJSONObject throw;
                                    // the inner catch skips that element and the loop continues
                                    // with the next one.
                                    if (!jsonArray.getJSONObject(i).equals("null")) {
                                        JSONObject singleObject = jsonArray.getJSONObject(i);
                                        secondDoctorArrayList.add(getSecondDoctorModel(singleObject));
                                        if (!type.contains(secondDoctorArrayList.get(i).getBusinessType())) {
                                            type.add(secondDoctorArrayList.get(i).getBusinessType());
                                        }
                                    }
                                } catch ( final Exception e ) {

                                }
                            }

                            // Runs only after the doctor list is built, because setInDoctor and
                            // geDoctorData read secondDoctorArrayList.
                            getLaoctionLacalDB(0);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                    }
                }

            }

            @Override
            public void responseFailure(String failureResponse) {    }

        });
    }

    /**
     * Every field uses optString, so a missing key becomes "" and a JSON null becomes "null". The
     * fee comes from SecondOpinionFees, which is why the display code strips "null".
     */
    public SecondDoctor getSecondDoctorModel(JSONObject object) {

        SecondDoctor secondDoctor = new SecondDoctor();

        secondDoctor.setDoctorId(object.optString("DoctorId"));

        secondDoctor.setHospitalId(object.optString("HospitalId"));

        secondDoctor.setDoctorName(object.optString("DoctorName"));

        secondDoctor.setHospitalName(object.optString("HospitalName"));

        secondDoctor.setBusinessType(object.optString("BusinessType"));

        secondDoctor.setBusinessTypeId(object.optString("BusinessTypeId"));

        secondDoctor.setFees(object.optString("SecondOpinionFees"));

        secondDoctor.setImage(object.optString("Image"));

        return secondDoctor;
    }

    /**
     * Compresses to PNG, where the quality value 100 has no effect because PNG is lossless, and
     * then Base64-encodes with DEFAULT flags, which insert line breaks into long output. The
     * result is what mageFile stores and addAPI uploads.
     */
    public String encodeToBase64(Bitmap bitmap) {
        System.out.println("000 Bitmap in api:" + StoreForwardActivity.bitmap.toString());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Base64 photos in the order they were added. This list feeds the photo strip, decides whether
     * the add row is visible, and becomes the ReportFile array in addAPI.
     */
    public static ArrayList<String> mageFile;


    /**
     * Wraps one image as {"Id":"","ImageFile":<base64>}. A failure in put is swallowed, and the
     * object is returned with whatever fields were set.
     */
    public JSONObject getStoreObject(String imageBase64) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", "");
            jsonObject.put("ImageFile", imageBase64);

        } catch (Exception e) {

        }


        return jsonObject;
    }

    /**
     * Rebuilds the horizontal doctor list with a new adapter over the current docname entries and
     * marks row 0, matching the strDoc that geDoctorData just set from index 0.
     */
    public static void setDoctors() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setReverseLayout(false);

        relDoctors.setHasFixedSize(true);

        // Setting the layout Manager
        relDoctors.setLayoutManager(layoutManager);

        storeDocAdapter = new StoreDocAdapter(getDataSet(), mActivity, 1);

        relDoctors.setAdapter(storeDocAdapter);
        storeDocAdapter.selected(0);


    }

    /**
     * Wraps each docname entry in UpdateData in the same order, so adapter row i matches index i
     * of docnameid and strFeesarry, which DocClick relies on.
     */
    public static ArrayList<UpdateData> getDataSet() {

        List<UpdateData> results = new ArrayList<>();
        for (int index = 0; index < docname.size(); index++) {
            UpdateData obj = new UpdateData(docname.get(index));

            // Adding object to list.

            results.add(index, obj);

        }

        return (ArrayList<UpdateData>) results;

    }

    /**
     * Passes the mode change for the given row straight to the doctor adapter.
     */
    public void DocMode(int pos) {
        storeDocAdapter.DocMode(pos);
    }

    /**
     * Ignored when a doctor was preset through the intent. For example, with docPos 0, tapping row
     * 2 selects docnameid[2] and shows its fee; tapping row 2 again clears strDoc and the fee, so
     * submit then asks for a doctor.
     */
    @Override
    public void DocClick(int pos) {
        if (doctorId.equals("0")) {
            storeDocAdapter.selected(pos);
            // tapping the selected doctor again clears the selection
            if (docPos == pos) {
                docPos = 125152200;
                edtFees.setText("");
                strDoc = "";
            } else {
                docPos = pos;
                strDoc = docnameid.get(pos);
                if (!strFeesarry.isEmpty())
                    edtFees.setText(strFeesarry.get(pos).replace("null", ""));
                else
                    edtFees.setText("");
            }
        }
    }

    /**
     * Recreates the photo adapter over mageFile after every addition and marks row 0. Once four or
     * more photos are held, the add row and its label are hidden; below four they are shown again.
     */
    public static void setImageAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setReverseLayout(false);

        list1.setHasFixedSize(true);

        // Setting the layout Manager
        list1.setLayoutManager(layoutManager);

        storeImageAdapter = new StoreImageAdapter(getImageSet(), mActivity, 1);

        list1.setAdapter(storeImageAdapter);
        storeImageAdapter.selected(0);

        list1.setEnabled(false);
        if (mageFile.size() >= 4) {
            relyAdd.setVisibility(View.GONE);
            txtImage.setVisibility(View.GONE);

        } else {
            relyAdd.setVisibility(View.VISIBLE);
            txtImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wraps each base64 photo in UpdateData in the order of mageFile.
     */
    public static ArrayList<UpdateData> getImageSet() {

        List<UpdateData> results = new ArrayList<>();
        for (int index = 0; index < mageFile.size(); index++) {
            UpdateData obj = new UpdateData(mageFile.get(index));

            // Adding object to list.

            results.add(index, obj);

        }

        return (ArrayList<UpdateData>) results;

    }

    /**
     * Passes the mode change for the given row straight to the photo adapter.
     */
    public void ImageMode(int pos) {
        storeImageAdapter.ImageMode(pos);
    }

    /**
     * A tap only moves the highlight; it does not remove the photo from mageFile.
     */
    @Override
    public void ImageClick(int pos) {
        storeImageAdapter.selected(pos);
    }

    /**
     * Checks plan eligibility before submitting. The lists are recreated on each call, so repeated
     * submits do not pile up plans. If plans come back, a dialog lists them and nothing is posted
     * here; otherwise addAPI posts the case at once. A Success value other than "true" leaves the
     * lists empty and also leads to addAPI.
     */
    private void getPlanApi() {
        plansModelArrayList = new ArrayList<>();
        plans = new ArrayList<>();
        InternetManager request = new InternetManager("https://api.careportal.example/api/Subscriptions/CheckEligibility?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + "&TypeId=3&count=1");
        request.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString also turns a JSON boolean true into the text "true", so both forms
                    // pass the check below.
                    String msg = jsonObject.getString("Success");
                    // Success is compared as the text "true". A missing key throws, an error
                    // message is shown, and nothing is submitted.
                    if (msg.equals("true")) {
                        // With Success true but no Data array, getJSONArray throws, the catch
                        // shows the error toast and nothing is submitted.
                        JSONArray jarray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jarray.length(); i++) {
                            plansModel = new PlansModel();
                            JSONObject object = jarray.getJSONObject(i);
                            plansModel.setmPlanId(object.getString("PlanId"));
                            plansModel.setmPlanName(object.getString("PlanName"));
                            plansModel.setmPlanAmount(object.getString("Amount"));
                            plans.add(plansModel.getmPlanName());
                            plansModelArrayList.add(plansModel);
                        }
                    }
                    if (!plansModelArrayList.isEmpty()) {

                        SpinnerDilaog cdd = new SpinnerDilaog(StoreForwardActivity.this, plans, getString(R.string.Plans), "605");
                        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdd.setCancelable(true);
                        cdd.show();
                    } else addAPI();
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }

    public void setProfileData() {
    }
}
