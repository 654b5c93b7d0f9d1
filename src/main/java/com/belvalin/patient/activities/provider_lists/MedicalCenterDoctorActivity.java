/*
 * Shows one provider's detail screen and lets the patient act on it: chat, an instant video call
 * (free or paid), booking an appointment, rating the provider and toggling a referral. onCreate
 * binds the views and their listeners, then fills them from a HospitalLocationsModel passed in the
 * intent. onResume fetches the profile again from the server, rebuilds the model and runs the same
 * SetValues path, so the display always ends on server data. Most actions read shared fields such
 * as docId, docName, doc_email and hospitalLocationsModel, and several copy values into
 * PrefernceManager keys before starting other screens.
 */
package com.belvalin.patient.activities.provider_lists;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AddDoctorAppoinment;
import com.belvalin.patient.activities.dialog.counsultationtypeDialogue.ConsultTypeFlag;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.activities.quickblox.chatActivity.chatActivity;
import com.belvalin.patient.adapters.CustomStartTimeGrid;
import com.belvalin.patient.adapters.DoctortagAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.fragments.AvailabilityFragment;
import com.belvalin.patient.fragments.ProfileFragment;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.ProviderRatesModel;
import com.belvalin.patient.models.ScheduleModel;
import com.belvalin.patient.models.SpecialityModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the listener for providerRatesFragment and takes the API and JSON tag constants
 * from the two interfaces. Field values come from three sources: intent extras, the current
 * hospitalLocationsModel, and the server response parsed in getModelValuesDoctors.
 */
public class MedicalCenterDoctorActivity extends AppCompatActivity implements providerRatesFragment.OnListFragmentInteractionListener, APIConstants, JsonTagConstants {

    private ImageView imageView, btnFixAppt;
    private TextView txtDocDpt, txtDocDesc, txtMsg, txtDocName, txtHosName;
    private RatingBar ratingBar1;

    Calendar c;
    SimpleDateFormat df;
    SimpleDateFormat edtdf;
    CustomStartTimeGrid adapter;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private ScheduleModel shdlModel;
    String formattedDate,edtformattedDate;
    private ImageView pickPrevious, pickNext;
    ImageView provider_rates;
    private TextView txtPickWeekDay, txtPickMonth, txtPickIntDay,device;
    TextView ratingtext;
    private ProgressBar progressBar;
    private int dateId, tagSize;
    TextView profile,availability;
    private ArrayList<DoctorsModel> docModelArrayList;
    private DoctorsModel docModel;
    private SpecialityModel specialityModel;
    private float new_ratingvalue, curr_ratingValue;
    LinearLayout relsecondopinion;
    private ImageView btnReferral;
    private ImageView btnquickcall;
    private Date currentDate;
    Date currDate;
    private GridView gridslots, relTags;
    LinearLayout relbottom;
    String depId;
    /**
     * Result of the last isSamedate check. It starts true and becomes false only when the checked
     * date falls on a calendar day before today.
     */
    private Boolean isClickable = true;
    HospitalLocationsModel hospitalLocationsModel;
    private ScrollView scrollView;
    private String usrId = "2";
    private Activity mActivity;
    private ArrayList<String> doctorTagList = new ArrayList<>();
    /**
     * Both coordinates start at 0.0, and this class never changes them, so every distance computed
     * in getModelValuesDoctors is measured from (0.0, 0.0).
     */
    private Double latitude = 0.0, longitude = latitude;
    private MarkerOptions markerOptionsstart;
    String doc_image,doc_email;
    String hosName,docRate,docImage,docId,docName,docDept,docDesc,apptType,apptTypeId,countryid,hospitialid;
    String fees,FollowupConsultations;
    String strNPI,fellowship,Gender,Qualification;
    String Status,mytext,speciality,Docaddress,Docphone,certification,languages,referalStatus,canAllowFreecall;
    private String header;
    private String IsSecondOpinion;
    View availability_line,profile_line;
    Fragment fragment;
    /**
     * Created when the field is initialised, so it refers to this activity's own support fragment
     * manager. setupViewPager adds fragments through it under the tag "main".
     */
    FragmentManager fm = getSupportFragmentManager();
    ImageView onlinerefferal,callnow,chat, provider_gender;
    TextView txtOnlineStatus;
    int loggedIn;
    ProgressBar chatprogress;
    /**
     * Theme colour parsed once in onCreate and used to tint the icons, the tab underlines and the
     * rating bar.
     */
    int AppMainColor;

    /**
     * Order matters here. AppMainColor must be parsed and doc_image read before InitialiseUI,
     * because InitialiseUI tints views and loads the image from them. InitialiseUI must finish
     * before getIntentDatas, because SetValues writes into the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctordetailnew);

        mActivity = this;
        fragment = fm.findFragmentByTag("main");
        // The stored app colour must be a string that Color.parseColor accepts, such as "#RRGGBB",
        // or parseColor throws before any view is set up.
        AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(MedicalCenterDoctorActivity.this));

        Intent intent= getIntent();
        docId=intent.getStringExtra("DoctorId");
        IsSecondOpinion=intent.getStringExtra("IsSecondOpinion");
        header=intent.getStringExtra("providerHeader");
        Status=intent.getStringExtra("online");
        doc_image=intent.getStringExtra("doc_image");
        doc_email=intent.getStringExtra("doc_email");
        // The catch is needed because InitialiseUI declares ParseException. If that exception is
        // thrown, getIntentDatas is skipped and the views stay unfilled until the onResume fetch
        // calls SetValues.
        try {
            InitialiseUI();
            getIntentDatas();
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("qwer123",e.toString());
        }

        // Runs outside the try, so the header bar and back button are set up even if
        // initialisation failed.
        setActionBar();

    }


    /**
     * Get all intent Datas
     */
    private void getIntentDatas() {
        // Reads the same extras as onCreate, then loads the serialized "doc_data" model. SetValues
        // dereferences that model straight away, so any intent that opens this screen must carry
        // it.
        Intent intent = getIntent();
        docId=intent.getStringExtra("DoctorId");
        IsSecondOpinion=intent.getStringExtra("IsSecondOpinion");
        header=intent.getStringExtra("providerHeader");
        Status=intent.getStringExtra("online");
        doc_image=intent.getStringExtra("doc_image");
        doc_email=intent.getStringExtra("doc_email");
        hospitalLocationsModel = (HospitalLocationsModel) getIntent().getSerializableExtra("doc_data");

        SetValues();
    }

    Boolean refresh_status=false;

    /**
     * The system calls this when the user sends the activity to the background on their own, for
     * example with the home key. It only records that fact in refresh_status.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.e("TAG","Activity Minimized");
        refresh_status=true;
    }

    /**
     * Runs on the first start and on every return to the screen. Each time, the profile is fetched
     * again and SetValues is repeated, which also resets the tab to profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
            getDoctorProfileApi(docId);

    }

    /**
     * Set values to Views
     */
    private void SetValues() {

        // Copies the model into the string fields that the click listeners read later. Every
        // getter used here and in setValuesREfer must return a non-null string, because equals,
        // toLowerCase and parseFloat are called on them without checks.
        docName=hospitalLocationsModel.getmLocationName();
        docDept=hospitalLocationsModel.getmDepartmentName();
        depId=hospitalLocationsModel.getDepartmentId();
        docRate=hospitalLocationsModel.getRating();
        apptType=hospitalLocationsModel.getAppointment_type();
        apptTypeId=hospitalLocationsModel.getmAppointmentTypeId();
        countryid=hospitalLocationsModel.getmCountryId();
        hospitialid=hospitalLocationsModel.getmHospitalId();
        referalStatus=hospitalLocationsModel.getReferenceStatus();
        hosName=hospitalLocationsModel.getmDepartmentName();
        strNPI=hospitalLocationsModel.getNPI();
        Docaddress=hospitalLocationsModel.getmAddress();
        Docphone=hospitalLocationsModel.getmPhoneNumber();
        fees = hospitalLocationsModel.getmFees();


        FollowupConsultations=hospitalLocationsModel.getFollowupConsultations();
        fellowship=hospitalLocationsModel.getFellowshipSuffix();
        Gender=hospitalLocationsModel.getGender();
        Qualification=hospitalLocationsModel.getQualification();
        canAllowFreecall=hospitalLocationsModel.getCanAllowFreeCall();


        // The gender check ignores case. Any value other than "female", including an empty one,
        // gets the male icon.
        if(Gender.toLowerCase().equals("male")){
            provider_gender.setImageResource(R.drawable.gender_icon_male);
        }else if(Gender.toLowerCase().equals("female")) {
            provider_gender.setImageResource(R.drawable.gender_icon_female);
        }else{
            provider_gender.setImageResource(R.drawable.gender_icon_male);
        }

        // Only the exact text "Online" enables the call button. After a fetch, Status can also be
        // "Busy" or "Offline", and both show in red with the button disabled and greyed.
        if (Status.equals("Online")){
            txtOnlineStatus.setText(Status);
            txtOnlineStatus.setTextColor(mActivity.getResources().getColor(R.color.app_green));
            callnow.setEnabled(true);
            callnow.setColorFilter(AppMainColor);

        }else{
            txtOnlineStatus.setText(Status);
            txtOnlineStatus.setTextColor(mActivity.getResources().getColor(R.color.app_red1));
            callnow.setEnabled(false);
            callnow.setColorFilter(mActivity.getResources().getColor(R.color.cool_grey));

        }


        // These preference keys hand the selected provider to other screens. The "docid" key takes
        // the model's doctor id, while docId itself came from the intent.
        PrefernceManager.saveaData(mActivity, "hospitalid", hospitalLocationsModel.getmHospitalId());
        PrefernceManager.saveaData(mActivity, "docDept", docDept);
        PrefernceManager.saveaData(mActivity, "depId", depId);
        PrefernceManager.saveaData(mActivity, "docid", hospitalLocationsModel.getDoctor_id());
        PrefernceManager.saveaData(mActivity, "docName", hospitalLocationsModel.getmLocationName());
        PrefernceManager.saveaData(mActivity, "indocName", docName);
        PrefernceManager.saveaData(mActivity, "AppointmentId", apptTypeId);
        // Appointment type id "6" is the value that marks instant availability, here and in
        // getDoctorProfileApi, where only that id can produce an Online or Busy status.
        onlinerefferal.setImageResource("6".equals(apptTypeId) ? R.drawable.avalable_green : R.drawable.notavalabile);
        PrefernceManager.saveaData(mActivity, "inaddress", hospitalLocationsModel.getmAddress());



        // Replaces the raw type with a localized label. "Direct" and "Video" are matched ignoring
        // case, but "Call" must match exactly; any other value is left unchanged and passed as it
        // is to the booking screen.
        if (apptType.equalsIgnoreCase("Direct")) {
            apptType = getResources().getString(R.string.doctor_appt_direct);
        } else if (apptType.equalsIgnoreCase("Video")) {
            apptType = getResources().getString(R.string.doctor_appt_video);
        } else if (apptType.equals("Call")) {
            apptType = getResources().getString(R.string.doctor_appt_call);
        }

        // The server sends missing text as the literal word "null", so that word is stored as an
        // empty description.
        if (!hospitalLocationsModel.getmDescription().equals("null")) {
            docDesc = hospitalLocationsModel.getmDescription();

            PrefernceManager.saveaData(mActivity, "description", docDesc);

        } else {
            PrefernceManager.saveaData(mActivity, "description", "");

        }

        // Builds the web image path from the model. The header picture itself is loaded from
        // doc_image in InitialiseUI.
        docImage = "https://web.clinic-portal.example/" + hospitalLocationsModel.getmHospitalImage();
        // Rebuilds the profile tab with the current model and then refreshes the rating, name and
        // referral views.
        setupViewPager("profile");
        setValuesREfer();



    }


    /**
     * Initialise UI
     * @throws ParseException
     */
    private void InitialiseUI() throws ParseException {

        // The login state is read once here, so a login made while this screen stays open is not
        // seen by the booking button. The value 0 is treated as a guest.
        loggedIn= PrefernceManager.getLoggedIn(mActivity);

        profile=(TextView)findViewById(R.id.profile);
        availability=(TextView)findViewById(R.id.availability);
        profile_line= findViewById(R.id.profile_line);
        availability_line= findViewById(R.id.availability_line);
        onlinerefferal = (ImageView) findViewById(R.id.onlineReferral);
        imageView = (ImageView) findViewById(R.id.imageView);
        txtDocName = (TextView) findViewById(R.id.txtDocName);
        txtDocDpt = (TextView) findViewById(R.id.txtTitle);
        txtDocDesc = (TextView) findViewById(R.id.txtDocDesc);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar);
       ratingtext = (TextView) findViewById(R.id.ratingtext);
        btnReferral = (ImageView) findViewById(R.id.btnReferral);
        relTags = (GridView) findViewById(R.id.reltags);
       device = (TextView) findViewById(R.id.device);
        relbottom = (LinearLayout) findViewById(R.id.relbottom);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtHosName = (TextView) findViewById(R.id.txtHosName);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        relsecondopinion = (LinearLayout) findViewById(R.id.relsecondopinion);
        provider_rates=(ImageView)findViewById(R.id.provider_rates);
        callnow=(ImageView)findViewById(R.id.provider_call);
        txtOnlineStatus=(TextView)findViewById(R.id.txtOnlineStatus);
        chat=(ImageView)findViewById(R.id.provider_chat);
        chatprogress=(ProgressBar)findViewById(R.id.chatprogress);
        chatprogress=(ProgressBar)findViewById(R.id.chatprogress);

        // Tints are applied before the data is filled in. SetValues later sets the call icon's
        // tint again according to the online status.
        callnow.setColorFilter(AppMainColor);
        provider_rates.setColorFilter(AppMainColor);
        chat.setColorFilter(AppMainColor);
        availability_line.setBackgroundColor(AppMainColor);
        profile_line.setBackgroundColor(AppMainColor);

        btnReferral.setColorFilter(AppMainColor);
        // Loads the picture from the doc_image extra, scaled to 200 by 200 and centre-cropped.
        // default_image is shown while loading and if loading fails.
        Glide.with(mActivity).load(doc_image).placeholder(R.drawable.default_image).error(R.drawable.default_image).override(200,200).centerCrop().into(imageView);
        provider_gender =(ImageView) findViewById(R.id.provider_gender);
        provider_gender.setColorFilter(AppMainColor);



        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are blocked until one path finishes, so repeated taps cannot start a
                // second lookup or open a second chat screen. Every branch below makes the button
                // clickable again.
                chat.setClickable(false);

                // A non-empty cached "chat_doc_" entry for this email skips the network lookup and
                // opens the chat at once.
                if(!PrefernceManager.getaData(mActivity,"chat_doc_"+doc_email).equals("")) {
                    Log.e("dialogueBYID********","here 1");
                    Intent intent = new Intent(mActivity, chatActivity.class);
                    intent.putExtra("patient_email", doc_email);
                    intent.putExtra("patient_name", docName);
                    intent.putExtra("patient_pic", doc_image);
                    intent.putExtra("dialogue_id", "no_value");
                    startActivity(intent);
                    chatprogress.setVisibility(View.GONE);
                    chat.setClickable(true);
                }else{
                    chatprogress.setVisibility(View.VISIBLE);
                    // Asks for the first page of up to 50 QuickBlox users whose email equals
                    // "doc_" plus the provider's email. Only whether the result is empty matters.
                    QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
                    requestBuilder.setPage(1);
                    requestBuilder.setPerPage(50);
                    final ArrayList<String> emails = new ArrayList<String>();
                    emails.add("doc_"+doc_email);

                    QBUsers.getUsersByEmails(emails, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
                        @Override
                        public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {

                            // A match opens the chat with the same extras as the cached path. No
                            // match means the provider has no chat account, so the unavailable
                            // dialog is shown.
                            if(!qbUsers.isEmpty()){
                                Intent intent = new Intent(mActivity, chatActivity.class);
                                intent.putExtra("patient_email", doc_email);
                                intent.putExtra("patient_name", docName);
                                intent.putExtra("patient_pic", doc_image);
                                intent.putExtra("dialogue_id", "no_value");
                                startActivity(intent);
                                chatprogress.setVisibility(View.GONE);
                                chat.setClickable(true);
                            }else{
                                chatprogress.setVisibility(View.GONE);
                                chat.setClickable(true);
                                showDialog();
                            }
                        }

                        @Override
                        public void onError(QBResponseException error) {
                            chatprogress.setVisibility(View.GONE);
                            chat.setClickable(true);
                            Log.e("dialogue 234 error",error.toString());
                            showDialog();
                        }
                    });
                }
            }
        });


        callnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The doctor id, the call type "video" and the name are stored before either
                // branch, so the payment or call screens can read them.
                PrefernceManager.saveaData(mActivity, "DoctorId", docId);
                PrefernceManager.set_call_type(mActivity,"video");
                PrefernceManager.saveaData(mActivity, "DoctorName", docName);
                // Only the exact text "false" sends the patient through the consultation type
                // dialog and payment. Any other value, including "true" or an empty string, starts
                // the instant appointment at once with the model's fee.
                if (canAllowFreecall.equals("false")) {

                    // These fields must be filled before the dialog opens, because sendToPayVIdeo,
                    // which the dialog flow can call back, reads them instead of taking
                    // parameters.
                    SDemail=doc_email;
                    SDname_data=docName;
                    SDpro_img=doc_image;


                  ConsultTypeFlag newFragment = new ConsultTypeFlag(docId,mActivity);
                 newFragment.show(getSupportFragmentManager(), "dialog");

            } else{
                addAPI(0, doc_email, docName, doc_image, hospitalLocationsModel.getmFees());
                    PrefernceManager.saveaData(mActivity, "DoctorId", docId);



                }
            }
        });

        // Scrolls to the top so the screen opens on the provider header.
        scrollView.fullScroll(ScrollView.FOCUS_UP);



        provider_rates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProviderDialogue();
            }
        });





        final RelativeLayout relGridView = (RelativeLayout) findViewById(R.id.relGridView);
        txtPickWeekDay = (TextView) findViewById(R.id.txtPickWeekDay);
        txtPickMonth = (TextView) findViewById(R.id.txtPickMonth);
        txtPickIntDay = (TextView) findViewById(R.id.txtPickIntDay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnFixAppt = (ImageView) findViewById(R.id.btnfixapp);
        btnFixAppt.setColorFilter(AppMainColor);

        pickPrevious = (ImageView) findViewById(R.id.iv_prevday);
        pickNext = (ImageView) findViewById(R.id.iv_nextday);

        // c is taken once and not moved later in this class, so formattedDate always holds today's
        // date in dd-MMM-yyyy form. currentDate and currDate are both set to the same moment.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        edtdf = new SimpleDateFormat("dd/MM/yyyy");

        formattedDate = df.format(c.getTime());
        System.out.println("Current time => " + c.getTime());
        Date datedocnew=c.getTime();
        currentDate = c.getTime();
        currDate = Calendar.getInstance().getTime();

        // Sets dateId and edtformattedDate for today. The booking button sends both values.
        setDate(datedocnew);
        // This read happens before SetValues stores the current doctor's AppointmentId. It sees
        // whatever value was stored under that key earlier; SetValues then sets the icon from the
        // current doctor's value.
        if(PrefernceManager.getaData(mActivity, "AppointmentId").equals("6")){

               onlinerefferal.setImageResource(R.drawable.avalable_green);
        }else {
            onlinerefferal.setImageResource(R.drawable.notavalabile);
        }


        btnFixAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A guest (0) only sees a toast. A logged-in patient goes to the booking screen
                // with the provider, department, hospital, country, appointment type, today's day
                // id and today's date.
                if (loggedIn!=0) {
                    Intent intent = new Intent(mActivity, AddDoctorAppoinment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docName", docName);
                    bundle.putString("docDept", docDept);
                    bundle.putString("docId", docId);
                    bundle.putString("depId", depId);
                    bundle.putString("apptType", apptType);
                    bundle.putString("apptTypeId", apptTypeId);
                    bundle.putString("hospialid", hospitialid);
                    bundle.putString("countryid", countryid);
                    // These two extras go straight onto the intent. putExtras then merges the
                    // bundle's keys in, so the booking screen finds all values in the same extras.
                    intent.putExtra("fetchschedule", "true");
                    bundle.putInt("dayid", dateId);
                    bundle.putString("date", edtformattedDate);
                    bundle.putString("NPI", strNPI);
                    bundle.putString("docPhone", Docphone);
                    bundle.putString("docAddress", Docaddress);
                    bundle.putString("CanAllowFreeCall", canAllowFreecall);
                    intent.putExtra("timeslote", ("" + ""));
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    // Finishing this screen means that going back from the booking screen skips
                    // the provider details.
                    finish();
                } else {
                    Utils.showtoast(mActivity,
                            getResources().getString(R.string.alert_for_guest));
                }
            }
        });


        btnReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {

                    // Any referalStatus other than exactly "true" sends a new referral. The API
                    // callbacks change referalStatus, so the next tap does the opposite action.
                    if(!referalStatus.equals("true"))
                    sendReferralAPI();
                    else
                        removeReferralAPI();

                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Both tabs rebuild their fragment from scratch on every tap. They never reuse an existing
        // instance.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setupViewPager("profile");


            }
        });

        availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setupViewPager("Available");

            }
        });


    }







    /**
     * Provider email, name and picture for a video call. The call button sets them just before
     * showing the consultation type dialog, and sendToPayVIdeo reads them.
     */
    String SDemail,SDname_data,SDpro_img;
    // value 0 is for free

    public void sendToPayVIdeo(String fee,float wallet_balance,String doctorId) {

        // A fee of exactly "0" is free and books at once. Otherwise the fee must parse as a float,
        // and the wallet decides the path: with fee "25", a balance of 10 opens the payment screen
        // with the doctor id as order id, while a balance of 30 books straight away.
        if(fee.equals("0")){

            addAPI(0, SDemail, SDname_data, SDpro_img, fee);
        }else {

            if(wallet_balance<Float.parseFloat(fee)){

                PrefernceManager.set_call_type(mActivity,"video");

                Intent intent=new Intent(mActivity,InstantPaymentActivity.class);
                intent.putExtra("amount",fee);
                intent.putExtra("orderid",doctorId);
                mActivity.startActivity(intent);

            }else{

                addAPI(0, SDemail, SDname_data, SDpro_img, fee);
            }
        }


    }


    /**
     * The one-element arrays let the anonymous callback store the order and appointment ids in
     * local variables that Java requires to be final. mFlag does not change the request.
     */
    public void addAPI(int mFlag,String sdemail, String sdname, String propic, final String amount) {
        final String[] oredrid = new String[1];
        final String[] appointmentid=new String[1];

        InternetManager imanager = new InternetManager("https://api.clinic-portal.example/api/Settings/AddInstantAppointment");


        String keys[] = new String[]{"PatientId", "DoctorId", "amount"};

        // The patient id comes from preferences, and the doctor id comes from the current model,
        // not from the docId extra.
        String values[] = new String[]{PrefernceManager.getSignUpUserId(mActivity)
                ,hospitalLocationsModel.getDoctor_id(), amount};


        imanager.getResponsePOST(mActivity,keys,values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::"+result);
                try {
                    JSONObject response=new JSONObject(result);
                    // Only a "Success" message, in any letter case, stores the appointment and
                    // provider details for the call screen and starts it with the returned order
                    // id. Any other message shows the provider-unavailable toast.
                    if(response.optString("Message").equalsIgnoreCase("Success")) {
                        oredrid[0] =response.optString("orderId");
                        appointmentid[0]=response.optString("appointmentId");
                        PrefernceManager.saveaData(mActivity, "appointmentId", appointmentid[0]);
                        PrefernceManager.saveaData(mActivity, "DoctorId", hospitalLocationsModel.getDoctor_id());
                        PrefernceManager.saveaData(mActivity, "DoctorEmail", sdemail);
                        PrefernceManager.saveaData(mActivity, "DoctorName", sdname);
                        PrefernceManager.saveaData(mActivity, "DoctorPic", propic);

                        Intent intent=new Intent(mActivity,InstantVideocallActivity.class);
                        intent.putExtra("orderid",oredrid[0]);
                        startActivity(intent);
                    }else{
                        Toast.makeText(mActivity,
                                mActivity.getResources().getString(R.string.doctor_available), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A response that does not parse only logs, so the user gets no message in
                    // that case.
                    Log.e("add intantapi", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity,
                        mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }



    /**
     * Shows a dialog box
     */
    private void showProviderDialogue() {
        // Opens the provider rates dialog for this docId. The fragment is shown under the tag
        // "dialog".
        providerRatesFragment newFragment = new providerRatesFragment(docId, mActivity);
        newFragment.show(getSupportFragmentManager(), "dialog");
    }


    // Show the profile or the availability fragment
    private void setupViewPager(String str_type) {

        // Profile data is read from the current model each time, so a tab rebuilt after the
        // onResume fetch shows the server values.
        String speciality=hospitalLocationsModel.getSpeciality();
        String description=hospitalLocationsModel.getmDescription();
        String certification=hospitalLocationsModel.getCertification();
        String languages=hospitalLocationsModel.getLanguages();

        if(str_type.equals("profile")){

        // Removes the fragment held in the field, which on the first call is the one restored
        // under tag "main", if any. This keeps fragments from stacking in frame_container. The
        // remove and the add are separate commits, and both are queued in order.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }  fragment = new ProfileFragment(speciality,description,certification,languages,docId);

        fm.beginTransaction().add(R.id.frame_container, fragment, "main").commit();
            profile.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            profile_line.setVisibility(View.VISIBLE);
            availability.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            // Both tab labels are always black. Only the visible underline shows which tab is
            // active.
            availability_line.setVisibility(View.GONE);}else{
               if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }  fragment = new AvailabilityFragment();

                fm.beginTransaction().add(R.id.frame_container, fragment, "main").commit();
            profile.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            profile_line.setVisibility(View.GONE);
            availability.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            availability_line.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Doctor Rate Api
     *
     * @param userId   String
     * @param rating   String
     * @param doctorId String
     */
    private void addDoctorRatingAPI(String userId, String rating, String doctorId) {
        // Sends the doctor, user and rating as query parameters on a POST with a single empty key
        // and value. For example, a rating of 4 is sent as the text "4.0".
        InternetManager imanager = new InternetManager("https://api.clinic-portal.example/api/Settings/AddDoctorRating?" + "doctorId=" + doctorId + "&usrId=" + userId + "&rating="
                + rating);
        String keys[] = new String[]{""};
        String values[] = new String[]{""};
        imanager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // Parse errors are ignored silently, so an unreadable reply shows no toast.
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_rating_success_msg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * APi calling for Send Referral
     */
    private void sendReferralAPI() {
        // Creates the referral using the doctor, department, hospital and country from the model
        // and the patient id from preferences.
        InternetManager imanager = new InternetManager("https://api.clinic-portal.example/api/Doctor/Referral");
        String keys[] = new String[]{"DoctorId", "DepartmentId", "HospitalId", "CountryId", "PatientRecordId"};
        String values[] = new String[]{docId,depId,hospitialid,countryid,PrefernceManager.getSignUpUserId(mActivity)};

        System.out.println("values::"+ docId + "--"+depId+"-"+hospitialid+"-"+countryid+"-"+PrefernceManager.getSignUpUserId(mActivity));
        imanager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API sendReferralAPI Response::" + result);
                try {
                    JSONObject jObj = new JSONObject(result);

                    // Success changes the icon to the selected state and sets referalStatus to
                    // "true". Unlike addAPI, the message check here is case-sensitive.
                    if (jObj.optString("Message").equals("Success")) {
                        btnReferral.setImageResource(R.drawable.referral_select);
                        referalStatus="true";
                        Toast.makeText(mActivity, getResources().getString(R.string.referral_success), Toast.LENGTH_LONG).show();
                    } else {
                        btnReferral.setImageResource(R.drawable.referral);
                        Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * APi calling for Remove Referral
     */
    private void removeReferralAPI() {
        // Needs only the doctor and patient ids to remove the referral. Success sets referalStatus
        // to "false" and shows the unselected icon.
        InternetManager imanager = new InternetManager("https://api.clinic-portal.example/api/Doctor/RemoveReference");
        String keys[] = new String[]{"DoctorId", "PatientRecordId"};
        String values[] = new String[]{docId,PrefernceManager.getSignUpUserId(mActivity)};

        imanager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API removeReferralAPI Response::" + result);
                try {
                    JSONObject jObj = new JSONObject(result);

                    if (jObj.optString("Message").equals("Success")) {
                        btnReferral.setImageResource(R.drawable.referral);

                        referalStatus="false";
                        Toast.makeText(mActivity, getResources().getString(R.string.referral_remove), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
                        // On a non-success reply the icon goes back to the selected state, because
                        // the referral is still in place.
                        btnReferral.setImageResource(R.drawable.referral_select);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * set the date values
     *
     * @param date
     */

    public void setDate(Date date) throws ParseException {

        // The day, month and year strings are built only for logging. The state set here is dateId
        // from findDateId, edtformattedDate with the time of the given date, formattedDate, which
        // always comes from c, and the result of isSamedate.
        String Day = (String) DateFormat.format("EEEE", date);
        String Month = (String) DateFormat.format("MMM", date);
        String Mon = (String) DateFormat.format("MM", date);
        String Year = (String) DateFormat.format("yyyy", date);
        String Date = (String) DateFormat.format("dd", date);

        System.out.println("22102015:Day" + Day + "" + "Month" + Month+"day"+Date);


        dateId = findDateId(date);
        formattedDate = df.format(c.getTime());
        SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The booking screen receives this yyyy-MM-dd'T'HH:mm:ss text, which keeps the time of day
        // of the Date passed in.
        edtformattedDate = mdf.format(date);

        Log.v("NEXT DATE : ", formattedDate);
        // The day check runs last and can disable the booking button when the date falls on a day
        // before today.
        isSamedate(currDate,date);
    }

    public void setActionBar() {

        // The views are looked up again on each call. The local header TextView hides the String
        // field of the same name inside this method.
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        ImageView imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header = (TextView) findViewById(R.id.header_title);

        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        header.setText(getResources().getString(R.string.doctor_profile));

        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        // The two right-hand icons are hidden, and their click handlers do nothing.
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic, scale X is set to -1, which mirrors the back arrow horizontally so it
        // points the other way. Other languages use the normal orientation.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        }else{
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }

    }


    /**
     * set the rating,image,locationname,tags
     */

    @SuppressLint("SetTextI18n")
    private void setValuesREfer() {

                // docRate must be a numeric string, or parseFloat throws. The value goes through
                // Utils.round with 2, and the result is shown on the bar and as text.
                curr_ratingValue = Float.parseFloat(docRate);
        curr_ratingValue=Utils.round(curr_ratingValue,2);
                ratingBar1.setRating(curr_ratingValue);
              ratingtext.setText(String.valueOf(curr_ratingValue));

        // Tints the rating bar's own progress drawable with the theme colour and sets it back on
        // the bar.
        final Drawable drawable = ratingBar1.getProgressDrawable();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        ratingBar1.setProgressDrawable(drawable);
        // Parts that hold the text "null" are left out. With name "A", qualification "MD" and
        // fellowship "null", the label reads "A, MD".
        txtDocName.setText(docName+(Qualification.equals("null")?"":", "+Qualification)+(fellowship.equals("null")?"":", "+fellowship));
        mytext = Float.toString(curr_ratingValue);
        txtHosName.setText(hosName);
        txtDocDpt.setText(docDept);


        // A new listener replaces the old one each time SetValues runs, so there is only ever one
        // listener.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Calls to setRating from code, such as the one above on a later refresh, also
                // fire this listener. Only a rating the user picks is posted.
                if (!fromUser) return;
                new_ratingvalue = ratingBar1.getRating();

                String mystring = Float.toString(new_ratingvalue);
                if (Utils.checkInternetConnection(mActivity)) {
                    addDoctorRatingAPI(PrefernceManager.getSignUpUserId(mActivity), mystring, docId);
                } else {

                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sets the referral icon from the model's status, using the same "true" test as the
        // referral button.
        if(referalStatus.equals("true"))
            btnReferral.setImageResource(R.drawable.referral_select);
        else
            btnReferral.setImageResource(R.drawable.referral);


        ArrayList<String> maList = new ArrayList<String>(10);
        // The tag grid is filled only when doctorTagList has entries. Its height is then set from
        // its children using 3.
        if (!doctorTagList.isEmpty()) {
            DoctortagAdapter adapter = new DoctortagAdapter(mActivity, doctorTagList);
            relTags.setAdapter(adapter);
            Utils.setGridViewHeightBasedOnChildren(relTags, 3);
        }


        // A real phone number is stored under "inphone". When the phone field holds the text
        // "null", an empty string is stored instead.
        if (!hospitalLocationsModel.getmPhoneNumber().equals("null")) {
            PrefernceManager.saveaData(mActivity, "inphone", hospitalLocationsModel.getmPhoneNumber());

        } else {

            if(!hospitalLocationsModel.getmPhoneNumber().equals("")){
                PrefernceManager.saveaData(mActivity, "inphone", "");
            }else{
                btnquickcall.setVisibility(View.GONE);
                PrefernceManager.saveaData(mActivity, "inphone", "");
            }
        }
        System.out.println("13022017 PhoneNumber::"+hospitalLocationsModel.getmPhoneNumber());

    }

    /**
     * Changes date layout
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        // Changes a server timestamp into a 12-hour clock text. An input whose time part is
        // 14:05:00 gives "02:05:PM" in an English locale. Input in any other layout throws
        // ParseException.
        Date date = null;
        SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        date = mdf.parse(inputDate);
        SimpleDateFormat mcurrdf = new SimpleDateFormat("hh:mm:aa");
        return mcurrdf.format(date);

    }




    /*
       Checked slotdate is same as current date
     */
    public Boolean isSamedate(Date date1 , Date date2) throws ParseException
    {
        // mboolean is always true. Only the branch where date1 is after date2 sets isClickable to
        // false. The result is also kept in the isClickable field.
        Boolean mboolean=true;
        Calendar date1_c = Calendar.getInstance();
        date1_c.setTime(date1);
        int currentDay = date1_c.get(Calendar.DATE);
        int currentMonth = date1_c.get(Calendar.MONTH);
        int currentYear = date1_c.get(Calendar.YEAR);

        String date1_filterday=String.valueOf(currentDay);
        String date1_filtermonth=String.valueOf(currentMonth+1);
        String date1_fIltreyear=String.valueOf(currentYear);

        Calendar date2_c = Calendar.getInstance();
        date2_c.setTime(date2);
        int currentDay_date2 =date2_c.get(Calendar.DATE);
        int currentMonth_date2 = date2_c.get(Calendar.MONTH);
        int currentYear_date2 = date2_c.get(Calendar.YEAR);

        final String date2_filterday=String.valueOf(currentDay_date2);
        final String date2_filtermonth=String.valueOf(currentMonth_date2+1);
        final String date2_filteryear=String.valueOf(currentYear_date2);



        try
        {
            SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd");
            // Rebuilding each date from its day, month and year parts drops the time of day. Times
            // of 09:00 and 17:30 on the same day both parse to midnight of that day and compare
            // equal. The month is plus one because Calendar months count from 0.
            date1 = mdf.parse(date1_fIltreyear + "-" + date1_filtermonth + "-" + date1_filterday);

            date2 = mdf.parse(date2_filteryear + "-" + date2_filtermonth + "-" + date2_filterday);
            System.out.println("24112015:date1"+date1);
            System.out.println("24112015:date2"+date2);

            // With date1 as today, as setDate passes it, equal days and later days keep booking
            // allowed.
            if (date1.equals(date2))
            {


                System.out.println("24112015:date1.equals(date2)" + date1.equals(date2));
               isClickable =mboolean;
            }
            else if(date1.before(date2))
            {
                gridslots.setClickable(true);
                isClickable =mboolean;
            }
            else if(date1.after(date2))
            {
                // When today is after the given day, the booking button is disabled, and it is not
                // enabled again anywhere in this class.
                btnFixAppt.setEnabled(false);
                gridslots.setClickable(false);
                isClickable =false;
            }

        }
        catch (ParseException e)
        {

        }

        return isClickable;

    }


    /*
    Find the date_id for the selected datevalues
     */
    private int findDateId(Date date1) {

        // Turns the day of the week into a number from 1 for Sunday to 7 for Saturday. These are
        // the same values as the Calendar constants, so a Wednesday gives 4. Any value outside the
        // seven cases gives 0.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date1);

        int returnValue=7;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                System.out.println("It's SUNDAY !" + ":" + "Value" + Calendar.SUNDAY);
                returnValue=1;
                break;

            case Calendar.MONDAY:
                System.out.println("It's MONDAY !" + ":" + "Value" + Calendar.MONDAY);
                returnValue=2;
                break;

            case Calendar.TUESDAY:
                System.out.println("It's TUESDAY !" + ":" + "Value" + Calendar.TUESDAY);
                returnValue=3;
                break;

            case Calendar.WEDNESDAY:
                System.out.println("It's WEDNESDAY !" + ":" + "Value" + Calendar.WEDNESDAY);
                returnValue=4;
                break;

            case Calendar.THURSDAY:
                System.out.println("It's THURSDAY !" + ":" + "Value" + Calendar.THURSDAY);
                returnValue=5;
                break;

            case Calendar.FRIDAY:
                System.out.println("It's FRIDAY !" + ":" + "Value" + Calendar.FRIDAY);
                returnValue=6;
                break;

            case Calendar.SATURDAY:
                System.out.println("It's SATURDAY !" + ":" + "Value" + Calendar.SATURDAY);
                returnValue=7;
                break;

            default:
                returnValue=0;
                break;
        }

        System.out.println("RETURNING VALUE:"+"Value"+returnValue);

        return returnValue;
    }


    public void getDoctorProfileApi(String doc_id) {
        // The language part from preferences is added straight after the patient id with no
        // separator, so that part has to bring its own leading "&" and parameter name.
        InternetManager imanager = new InternetManager("https://api.clinic-portal.example/api/Settings/DoctorProfile?"+"DoctorId="+doc_id+"&PatientRecordId="+PrefernceManager.getSignUpUserId(mActivity)+
                PrefernceManager.getLanguageAPI(mActivity));
        imanager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    JSONArray root = new JSONArray(result);

                    // An empty array means the server does not know this provider, so the screen
                    // shows a toast and closes itself.
                    if (root.length() == 0) {

                        Toast.makeText(mActivity, getString(R.string.provider_notfound), Toast.LENGTH_LONG).show();
                        System.out.println("11112015:NO DOCTORS FOUND");
                        onBackPressed();
                    } else {
                        // Only the first element is used. It replaces the model from the intent
                        // and decides the online status.
                        JSONObject jsonObject = root.getJSONObject(0);
                        hospitalLocationsModel = getModelValuesDoctors(jsonObject);
                        // Status depends on three fields. For example, type "6", InstantStatus
                        // "true" and IsBusy "false" give "Online", and the same with IsBusy "true"
                        // gives "Busy". Any other type id, or an InstantStatus that is not "true",
                        // gives "Offline". SetValues then redraws every view from the new model.
                        if( hospitalLocationsModel .getmAppointmentTypeId().equals("6")){
                            if( hospitalLocationsModel.getInstanceStatus().equals("true")){

                                if(hospitalLocationsModel.getIsBusy().equals("true")){

                                    Status="Busy";

                                }else{
                                    Status="Online";
                                }
                            }else{
                                Status="Offline";
                            }
                        }else{
                            Status="Offline";

                        } SetValues();
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from SetValues is only logged, and the screen
                    // keeps its earlier values.
                    Log.e("error hrtttttt", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // A failed fetch is only logged, so the intent data stays on screen.
                Log.e("error ", failureResponse);
            }
        });
    }

    /**
     * Get Doctor Model Details
     *
     * @param jObject Json
     * @return HospitalLocationsModel
     */
    private HospitalLocationsModel getModelValuesDoctors(JSONObject jObject) {


        try {

            // The model is assigned to the field, not to a local variable. If parsing fails part
            // way, the field holds the partly filled model, and that same object is returned.
            hospitalLocationsModel = new HospitalLocationsModel();
            // optString returns the text "null" for a JSON null, and that text or an empty value
            // zeroes the coordinates. Any other value must parse as a double, or the catch below
            // returns the model with the fields set so far.
            if (!jObject.optString("Latitude").equals("null") && !jObject.optString("Latitude").isEmpty()) {
                
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jObject.optString("Longitude")));

                Double distance = Utils.Distance(Double.parseDouble(jObject.optString("Latitude")), Double.parseDouble(jObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            } else {
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
                Double distance = Utils.Distance(0.0, 0.0, latitude, longitude);
                hospitalLocationsModel.setmDistance(distance);
            }

            // optString never throws for a missing key. It gives an empty string for a missing key
            // and the text "null" for a JSON null, and SetValues checks for that text.
            hospitalLocationsModel.setDoctor_id(jObject.optString("Id"));
            hospitalLocationsModel.setDepartmentId(jObject.optString("DepartmentId"));
            hospitalLocationsModel.setmHospitalId(jObject.optString("HospitalId"));
            hospitalLocationsModel.setmLocationName(jObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jObject.optString("Image"));
            hospitalLocationsModel.setmType(jObject.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(jObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(jObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jObject.optString("WebsiteUrl"));
            // The hospital name is stored in the department-name slot. SetValues reads that slot
            // for both docDept and hosName.
            hospitalLocationsModel.setmDepartmentName(jObject.optString("HospitalName"));
            hospitalLocationsModel.setmFees(jObject.optString("ConsultationFee"));
            hospitalLocationsModel.setmCountryName(jObject.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(jObject.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(jObject.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmAppointmentTypeId(jObject.optString("AppointmentTypeId"));
            hospitalLocationsModel.setAppointment_type(jObject.optString("AppointmentType"));
            hospitalLocationsModel.setRating(jObject.optString("Rating"));
            hospitalLocationsModel.setQualification(jObject.optString("Qualification"));
            hospitalLocationsModel.setNPI(jObject.optString("NPI"));
            hospitalLocationsModel.setInstanceStatus(jObject.optString("InstantStatus"));
            hospitalLocationsModel.setIsBusy(jObject.optString("IsBusy"));
            hospitalLocationsModel.setReferenceStatus(jObject.optString("ReferralStatus"));
            hospitalLocationsModel.setFollowupConsultations(jObject.optString("FollowupConsultations"));
            hospitalLocationsModel.setSpeciality(jObject.optString("SelectedDoctorTags"));
            hospitalLocationsModel.setCertification(jObject.optString("BoardCertifications"));
            hospitalLocationsModel.setLanguages(jObject.optString("SelectedDoctorLangs"));
            hospitalLocationsModel.setFellowshipSuffix(jObject.optString("FellowshipSuffix"));
            hospitalLocationsModel.setQualification(jObject.optString("Qualification"));
            hospitalLocationsModel.setEmail(jObject.optString("Email"));
            hospitalLocationsModel.setGender(jObject.optString("Gender"));
            hospitalLocationsModel.setCanAllowFreeCall(jObject.optString("canAllowFreeCall"));

        } catch (Exception e) {
              e.printStackTrace();
            Log.e("erorrfresh",e.toString());
        }
        // The caller assigns the result to the same field again, so both paths end up with the
        // same object.
        return hospitalLocationsModel;
    }

    /**
     * Left empty. The rates dialog can report a chosen item here, but this screen does nothing
     * with it.
     */
    @Override
    public void onListFragmentInteraction(ProviderRatesModel item) {

    }

    private void showDialog() {

        try {
            // Opens a dialog with no title that says the provider is unavailable. It uses the same
            // text as the toast in addAPI.
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            String mytextdialog = mActivity.getResources().getString(R.string.doctor_available);
            TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
            textView1.setText(mytextdialog);
            Button btnClose = (Button) dialog.findViewById(R.id.buttonOk);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // A transparent window background lets the layout's own shape show. With wrap_content
            // and centre gravity, the dialog keeps the size of its content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog cannot be cancelled, so back or an outside tap does not close it. Only
            // the OK button dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }

}
