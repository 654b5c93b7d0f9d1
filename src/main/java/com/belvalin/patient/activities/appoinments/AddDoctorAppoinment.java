/*
 * Runs the screen where a patient books a slot with one doctor whose details arrive as intent
 * extras, then routes the booking to a free, wallet, insurance or paid path. onCreate copies the
 * extras into mostly static fields, builds the visit-type, date and consultation-type lists, and
 * starts two requests: the country list, whose handler chains to the hospital list, and the
 * consultation types. Picking a date runs setDate, which derives the date strings the server calls
 * need, and then getDoctorTimeSlotApi, which fills shdlModelArrayList and timelist and preselects
 * the first slot. The book button calls addIsAppointmentExists, whose answer leads to
 * addFreeAppoinmentAPI, addAppoinmentInsuranceAPI, or getPlanApi followed by getPayment and
 * addAppoinmentAPI, which opens PaymentActivity. Because most selection state is static, it is
 * shared with the static methods and with any later instance until it is overwritten.
 */
package com.belvalin.patient.activities.appoinments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.AppConfirmationDialog;
import com.belvalin.patient.activities.dialog.Insurance_confirmation;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.videosession.InsurancePaymentActivity;
import com.belvalin.patient.activities.videosession.PaymentActivity;
import com.belvalin.patient.activities.videosession.VideoCallListActivity;
import com.belvalin.patient.adapters.ConsultationRecyclerAdapter;
import com.belvalin.patient.adapters.MyAddAdapter;
import com.belvalin.patient.adapters.TimeAdapter;
import com.belvalin.patient.adapters.TypeAdapter;
import com.belvalin.patient.adapters.dateRecyclerAdapter;
import com.belvalin.patient.adapters.timescheduleAdapter;
import com.belvalin.patient.alarm_schedule.AlarmReceiver;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ConsultationModel;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.PlansModel;
import com.belvalin.patient.models.ScheduleModel;
import com.belvalin.patient.models.SpecialityModel;
import com.belvalin.patient.models.UpdateData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Add doctor appointment
 **/

public class AddDoctorAppoinment extends AppCompatActivity implements APIConstants, JsonTagConstants, TypeAdapter.TypeClickListener, TimeAdapter.TimeClickListener {
    /**
     * Static reference to the running instance. Static methods such as addAppoinmentAPI and
     * getPayment use it as the Context for preferences, resources and toasts, so it has to be
     * assigned in onCreate before any of them run.
     */
    public static Activity mActivity;
    /**
     * Amount deducted from the computed fee in getPayment. It is public and static, so another
     * class can set it before the payment is computed.
     */
    public static int planamount;
    /**
     * Checked by addAppoinmentAPI after a successful booking. Only the exact string "0" shows the
     * confirmation dialog; any other value, including this starting one, opens PaymentActivity.
     */
    public static String amountall = "#00";
    static SimpleDateFormat df;
    /**
     * appoinmentDate holds the chosen day in the server format that setDate produces. It is sent
     * with the existence check, order, booking and cancel requests. selDate is the raw "date"
     * extra.
     */
    static String appoinmentDate, selDate;
    /**
     * doc_fee is the fee of the chosen consultation type, set by Save_Consult, and it drives the
     * free, wallet and paid decision. fees is rebuilt from the stored doctor fee by getPayment,
     * ConvertCurrency and the dialog. strReson is the reason value of the chosen visit type.
     */
    static String fees, doc_fee, currencyfees, formattedDate, strReson;
    /**
     * selectedtimevalue keeps the chosen day as a "yyyy-MM-dd'T'" prefix that getDoctorTimeSlotApi
     * completes with a time. Several methods overwrite selectedtime with either a start time or a
     * date string.
     */
    private static String strMin, selectedtimevalue, selectedtime;
    static int position;
    /**
     * Weekday number from findDateId, 1 for Sunday through 7 for Saturday. getIntentData replaces
     * it with the "dayid" extra.
     */
    private static int dateId;
    static String apptTypeId;
    /**
     * startTimeslot, endTimeSlot, timeid and selectedTimesSlot describe the currently selected
     * slot. getIntentData clears them to empty strings, and slot loading or TimeClick refills them
     * from shdlModelArrayList.
     */
    private static String countryId, hospitalId, docId, depId, datevalue, endTimeSlot, startTimeslot, selectedTimesSlot, currency;
    static ArrayList<String> dateadapter;
    private static TimeAdapter timeAdapter;
    static String ConsultationTypeId;
    /**
     * selectformat is the chosen day as "dd/MM/yyyy", compared with today's date in
     * getDoctorTimeSlotApi. strPercentagevlaue holds the slot length from setDateiff and is
     * matched against mTypeValue in getPayment.
     */
    private static String selectformat, timeid, strPercentagevlaue;
    /**
     * plans holds plan names for the plan dialog. timelist holds one display label per loaded
     * slot, in the same order as shdlModelArrayList.
     */
    static ArrayList<String> plans, timelist;
    public static ArrayList<PlansModel> plansModelArrayList;
    private static RecyclerView spnTime, spnCtype;
    private static ScheduleModel shdlModel;
    /**
     * Loaded slots in server order. A position in TimeAdapter, in timelist and in this list refers
     * to the same slot, and TimeClick relies on that.
     */
    private static ArrayList<ScheduleModel> shdlModelArrayList;
    private static LinearLayoutManager mManagerTime;
    private static Calendar calendar;
    /**
     * Parallel arrays read from resources in initialiseUI. Index i of each array describes the
     * same visit type, so the arrays must have equal length. setType and TypeClick read the same
     * index from all four.
     */
    private static String[] mTypeItems, mTypeValue, mTypeReson, mPercentage;
    private static String strPercentage;
    private static Button btnBookAppt;
    private static RecyclerView spnDate;
    /**
     * Consultation types for the doctor, filled by getConsultationApi and reused by print_Consult
     * when a different type is highlighted.
     */
    private static ArrayList<ConsultationModel> consultationData;

    SimpleDateFormat edtdf;
    View myView;
    PlansModel plansModel;
    SpecialityModel specialityModel;
    DoctorsModel docModel;
    String apptType, CanAllowFreeCall, Docaddress, DocPhone, spnDoctor, strType;
    String selecteddate;
    ArrayList<String> SpinnerspecialityArrayList, SpinnerDoctorsArrayList, listDepartment, listDoctor;
    ArrayList<SpecialityModel> specialityModelArrayList;
    ArrayList<DoctorsModel> docModelArrayList;
    Date newDate;
    ScrollView scrollView;
    Bundle bundle;
    /**
     * Wallet balance taken from the consultation list. Each parsed item overwrites it, so it ends
     * as the last item's value; addIsAppointmentExists compares it with doc_fee.
     */
    float walletAmount;
    int postionhospital;
    TextView txtTimehint, cancelbtn;
    LinearLayout checkWallet;
    AppCompatCheckBox wallet_check;
    String Timeslot;
    RelativeLayout relAppoinment;
    private String docFees, Orderid;
    private String feesvalue;
    private TextView txtCancel;
    private Button btnFinish;
    private GridView spnHospital, spnCountry;
    private ArrayList<String> countryList, hospitalList, countryID, hospitalID;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    private LinearLayoutManager mManagerType;
    private String reasonForAppt, strOrderid, strNPI, strSignature;
    private RecyclerView spnVisit;
    private timescheduleAdapter timescheduleAdapter;
    private TypeAdapter typeAdapter;
    private GridView spnDepartment, spnDocName;
    /**
     * selectpos is the slot index last accepted by TimeClick. It starts at 0 to match the slot
     * that setTimeAdapter preselects.
     */
    private int timepos = 0, typepos = 0, selectpos = 0;
    /**
     * Today's date, captured once in initialiseUI, with the zero-based month that Calendar
     * returns. print_date builds today and tomorrow from it, and the picker opens on it.
     */
    private int year, month, day;
    /**
     * Creating object for set Date change Listener.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            // Year, zero-based month and day go straight to showDate, which passes them to
            // Calendar.set in the same form.
            showDate(arg1, arg2, arg3);

        }
    };
    private CountryListModel countryListModel;
    private ArrayList<CountryListModel> countryListModelArrayList;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appt_addappoinment);
        // mActivity and bundle are set before initialiseUI because it reads both. getIntentData
        // runs after it because it writes into the views that initialiseUI looks up.
        mActivity = this;
        bundle = getIntent().getExtras();
        initialiseUI();
        try {
            getIntentData();
        } catch (ParseException e) {
            // A date that fails to parse ends getIntentData early. The screen still opens with
            // whatever fields were set before the failure.
            e.printStackTrace();
        }
        setActionBar();
        // Without a connection neither list is requested, so country, hospital and consultation
        // type stay empty and only a toast is shown. getConsultationApi relies on docId, which is
        // already set from the extras.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
            getConsultationApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }

    @Override
    public void onBackPressed() {
        // Base back handling runs; the payment flag is reset and finish() closes the screen.
        super.onBackPressed();
        PrefernceManager.saveaData(mActivity, "payment", "false");
        finish();
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.appoinments));
        imgleft.setVisibility(View.VISIBLE);
        // Only the left image is used. The right one is hidden and its click handler does nothing.
        imgright.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBackPressed resets the "payment" preference and finishes, so the keyboard is
                // hidden on a screen that is already closing.
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // Right-to-left implementation
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // A scale of -1 on the X axis mirrors the back arrow horizontally without flipping it
            // vertically.
            imgleft.setScaleX(-1.0f);
            imgleft.setScaleY(1.0f);

        } else {
            imgleft.setScaleX(1.0f);
            imgleft.setScaleY(1.0f);

        }

    }

    private void initialiseUI() {
        spnHospital = (GridView) findViewById(R.id.spnHospital);
        spnCountry = (GridView) findViewById(R.id.spnCountry);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        timelist = new ArrayList<String>();
        btnBookAppt = (Button) findViewById(R.id.btnBook);
        relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        scrollView.fullScroll(View.FOCUS_UP);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        spnVisit = (RecyclerView) findViewById(R.id.spnVisit);
        txtCancel = (TextView) findViewById(R.id.btnCancel);
        spnDepartment = (GridView) findViewById(R.id.spnDptName);
        spnDocName = (GridView) findViewById(R.id.spnDocName);
        spnDate = (RecyclerView) findViewById(R.id.spnDate);
        spnTime = (RecyclerView) findViewById(R.id.spnTime);
        spnCtype = (RecyclerView) findViewById(R.id.spnCtype);
        cancelbtn = (TextView) findViewById(R.id.cancelbtn);
        txtTimehint = (TextView) findViewById(R.id.txtTimehint);
        wallet_check = (AppCompatCheckBox) findViewById(R.id.wallet_check);
        checkWallet = (LinearLayout) findViewById(R.id.checkWallet);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The button background is tinted with the app colour string from preferences.
        // Color.parseColor throws on a string it cannot read, which would stop onCreate.
        Drawable buttonbackground = btnBookAppt.getBackground();
        buttonbackground.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnBookAppt.setBackground(buttonbackground);
        // Today's year, month and day are stored here and reused by print_date. As a result,
        // "today" and "tomorrow" refer to the day the screen was opened, not the day of the tap.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's date goes through setDate so that appoinmentDate, selectformat and
        // selectedtimevalue hold values before any date is tapped.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date newDate = cal.getTime();
        setDate(newDate);
        dateId = findDateId(newDate);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
        // These four arrays must be loaded before the setType call below, which reads index 0 of
        // each.
        mTypeItems = getResources().getStringArray(R.array.visit_type);
        mTypeReson = getResources().getStringArray(R.array.visit_type_values);
        mTypeValue = getResources().getStringArray(R.array.visit_type_type);
        mPercentage = getResources().getStringArray(R.array.visit_type_percentage);
        // The stored fee string decides the currency label. Any "$" in it gives "USD"; everything
        // else, including an empty string, gives "INR".
        currency = PrefernceManager.getaData(mActivity, "feesstring");
        setType();
        if (currency.contains("$")) {
            currency = "USD";
        } else
            currency = "INR";
        // The stored doctor fee toggles the button here, but the lines after this block disable it
        // in every case. It becomes usable once getDoctorTimeSlotApi finds slots or TimeClick
        // selects one.
        if (!(PrefernceManager.getaData(mActivity, "doctorfees").equals("null"))) {
            if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0")) {
                btnBookAppt.setClickable(false);
                btnBookAppt.getBackground().setAlpha(50);
            } else {
                btnBookAppt.setClickable(true);
                btnBookAppt.getBackground().setAlpha(255);
            }
        } else {
            btnBookAppt.setClickable(false);
            btnBookAppt.getBackground().setAlpha(50);
        }
        btnBookAppt.setClickable(false);
        btnBookAppt.getBackground().setAlpha(50);
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking starts with the existence check, passing status "cash" and an empty
                // insurance array. Only the "insurance" status would read that array.
                JSONArray jsonArray = new JSONArray();
                addIsAppointmentExists("", "cash", jsonArray);
            }
        });
        // This block reads the same extras as getIntentData, which runs next and overwrites the
        // shared fields with its own results.
        if (bundle != null) {
            if (Timeslot != null) {
                setGrid(Timeslot);
            }
            String docDept = bundle.getString("docDept");
            spnDoctor = bundle.getString("docName");
            docId = bundle.getString("docId");
            depId = bundle.getString("depId");
            apptType = bundle.getString("apptType");
            Docaddress = bundle.getString("docAddress");
            DocPhone = bundle.getString("docPhone");
            apptTypeId = bundle.getString("apptTypeId");
            countryId = bundle.getString("countryid");
            hospitalId = bundle.getString("hospialid");
            System.out.println(hospitalId + " 18720178");
            String timeslots = bundle.getString("timeslote");
            selDate = bundle.getString("date");
            if (!timeslots.equals("")) {
                try {
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    sdf.parse(selDate);
                    SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
                    // The parsed selDate is discarded. selectedtimevalue takes today's date from
                    // the local newDate declared above, as "yyyy-MM-dd" without the 'T' suffix.
                    selectedtimevalue = formats.format(newDate);
                    dateadapter = new ArrayList<String>();
                    dateadapter.add(mActivity.getResources().getString(R.string.today));
                    dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
                    dateadapter.add((mActivity.getResources().getString(R.string.pick_date)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The "zoneTime" extra becomes the single time label when a slot was passed in.
                timelist.add(bundle.getString("zoneTime"));
                mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                mManagerTime.setReverseLayout(false);
                spnDate.setLayoutManager(mManagerTime);
                // The date list starts as today, tomorrow and pick date, with index 0 and mode
                // "first". print_date rebuilds it with mode "select" after a tap.
                dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,0,"first");
                spnDate.setAdapter(timeAdapter);
            } else {
                if (!selDate.equals("")) {
                    dateadapter = new ArrayList<String>();
                    dateadapter.add(mActivity.getResources().getString(R.string.today));
                    dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
                    dateadapter.add((mActivity.getResources().getString(R.string.pick_date)));
                    System.out.println(formattedDate+" 17022016666");
                }
                mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                mManagerTime.setReverseLayout(false);
                spnDate.setLayoutManager(mManagerTime);
                dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,0,"first");
                spnDate.setAdapter(timeAdapter);
                setType();
            }
            // Bundle.getInt returns 0 when "dayid" is absent, and 0 is not one of the weekday
            // numbers that findDateId produces.
            dateId = bundle.getInt("dayid");

            // Department and doctor are fixed by the extras, so each grid shows exactly one entry.
            listDepartment = new ArrayList<>();
            listDepartment.add(docDept);

            listDoctor = new ArrayList<>();
            listDoctor.add(spnDoctor);
        }
        MyAddAdapter adapter2 = new MyAddAdapter(mActivity, listDepartment, 0);
        spnDepartment.setAdapter(adapter2);

        MyAddAdapter adapter3 = new MyAddAdapter(mActivity, listDoctor, 0);
        spnDocName.setAdapter(adapter3);
    }

    public void getIntentData() throws ParseException {

        if (bundle != null) {
            if (Timeslot != null) {
                setGrid(Timeslot);
            }
            String docDept = bundle.getString("docDept");
            spnDoctor = bundle.getString("docName");
            docId = bundle.getString("docId");
            depId = bundle.getString("depId");
            apptType = bundle.getString("apptType");
            Docaddress = bundle.getString("docAddress");
            DocPhone = bundle.getString("docPhone");
            // CanAllowFreeCall is read only here. In addIsAppointmentExists it decides whether the
            // booking is sent as free.
            CanAllowFreeCall = bundle.getString("CanAllowFreeCall");
            apptTypeId = bundle.getString("apptTypeId");
            countryId = bundle.getString("countryid");
            hospitalId = bundle.getString("hospialid");
            System.out.println(hospitalId + " 18720178");
            String timeslots = bundle.getString("timeslote");
            // The slot selection is cleared, so a slot kept in static fields by an earlier
            // instance is not booked before a new slot loads.
            startTimeslot = "";
            endTimeSlot = "";
            selectedTimesSlot = "";
            timeid = "";
            strNPI = bundle.getString("NPI");
            selDate = bundle.getString("date");
            // A non-empty "timeslote" extra means a slot was chosen before this screen. The date
            // list then holds only the raw selDate string, and selectedtimevalue takes its
            // "yyyy-MM-dd" part. A parse failure is printed and leaves dateadapter as it was
            // before.
            if (!timeslots.equals("")) {
                try {
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date date = sdf.parse(selDate);
                    SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
                    selectedtimevalue = formats.format(date);
                    dateadapter = new ArrayList<String>();
                    dateadapter.add(selDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timelist.add(bundle.getString("zoneTime"));
                mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                mManagerTime.setReverseLayout(false);
                spnDate.setLayoutManager(mManagerTime);
                dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter, 0, "first");
                spnDate.setAdapter(timeAdapter);
            } else {
                // Without a preset slot, selDate in "yyyy-MM-dd'T'HH:mm:ss" form becomes
                // formattedDate ("MMM-dd-yyyy"), selectedtimevalue ("yyyy-MM-dd'T'") and
                // selectformat ("dd/MM/yyyy"). This parse is outside any try, so a bad value
                // throws ParseException to onCreate.
                if (!selDate.equals("")) {
                    DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    DateFormat toFmt = new SimpleDateFormat("MMM-dd-yyyy");
                    DateFormat toFmtcompare = new SimpleDateFormat("dd/MM/yyyy");
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'");
                    Date date = fmt.parse(selDate);
                    formattedDate = toFmt.format(date);
                    toFmtcompare.format(date);
                    selectedtimevalue = sdf.format(date);
                    selectformat = toFmtcompare.format(date);
                    dateadapter = new ArrayList<String>();
                    dateadapter.add(mActivity.getResources().getString(R.string.today));
                    dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
                    dateadapter.add((mActivity.getResources().getString(R.string.pick_date)));

                    System.out.println(formattedDate+" 17022016666");
                }

                mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                mManagerTime.setReverseLayout(false);
                spnDate.setLayoutManager(mManagerTime);

                dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,0,"first");
                spnDate.setAdapter(timeAdapter);
                // On this path, without a preset slot, the visit type is also reset to the first
                // entry.
                setType();
            }
            dateId = bundle.getInt("dayid");

            listDepartment = new ArrayList<>();
            listDepartment.add(docDept);

            listDoctor = new ArrayList<>();
            listDoctor.add(spnDoctor);
        }
        MyAddAdapter adapter2 = new MyAddAdapter(mActivity, listDepartment, 0);
        spnDepartment.setAdapter(adapter2);

        MyAddAdapter adapter3 = new MyAddAdapter(mActivity, listDoctor, 0);
        spnDocName.setAdapter(adapter3);
    }

    private static int findDateId(Date date) {
        String DAY_OF_WEEK;
        int value = 0;
        // Calendar.DAY_OF_WEEK already numbers Sunday as 1 through Saturday as 7, so the switch
        // returns that same number; a Wednesday, for example, gives 4. The starting value 0 is
        // returned only if no case matches.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                DAY_OF_WEEK = "1";
                value = 1;
                System.out.println("It's SUNDAY !:" + "Value" + DAY_OF_WEEK);
                break;
            case Calendar.MONDAY:
                DAY_OF_WEEK = "2";
                value = 2;
                System.out.println("It's MONDAY !:" + "Value" + DAY_OF_WEEK);
                break;
            case Calendar.TUESDAY:
                DAY_OF_WEEK = "3";
                value = 3;
                System.out.println("It's TUESDAY !:" + "Value" + DAY_OF_WEEK);
                break;
            case Calendar.WEDNESDAY:
                DAY_OF_WEEK = "4";
                value = 4;
                System.out.println("It's WEDNESDAY !:" + "Value" + DAY_OF_WEEK);
                break;
            case Calendar.THURSDAY:
                DAY_OF_WEEK = "5";
                value = 5;
                System.out.println("It's THURSDAY !:" + "Value" + DAY_OF_WEEK);
                break;
            case Calendar.FRIDAY:
                DAY_OF_WEEK = "6";
                value = 6;
                System.out.println("It's FRIDAY !:" + "Value" + DAY_OF_WEEK);
                break;
            case Calendar.SATURDAY:
                DAY_OF_WEEK = "7";
                value = 7;
                System.out.println("It's SATURDAY !:" + "Value" + DAY_OF_WEEK);
                break;
        }
        System.out.println("RETURNING VALUE:" + "Value" + value);
        return value;
    }

    public void print_date(int pos) {
        // pos is the tapped date chip in the list today, tomorrow, pick date. A value of 2 opens a
        // picker, 0 books today, and any other value is treated as tomorrow.
        if (pos == 2) {
            dateadapter = new ArrayList<String>();
            dateadapter.add(mActivity.getResources().getString(R.string.today));
            dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
            dateadapter.add(((mActivity.getResources().getString(R.string.pick_date))));
            mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            mManagerTime.setReverseLayout(false);
            spnDate.setLayoutManager(mManagerTime);
            // The chip list is rebuilt with index 2 in "select" mode before the picker opens.
            // Slots are reloaded only when showDate receives the picked date.
            dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,2,"select");
            spnDate.setAdapter(timeAdapter);

            DatePickerDialog mFromPicker = new DatePickerDialog(mActivity, myDateListener, year, month, day);
            newDate = Calendar.getInstance().getTime();
            // The minimum date is local midnight of the current day.
            mFromPicker.getDatePicker().setMinDate(Utils.startOfDay(newDate).getTime());
            mFromPicker.show();
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
        } else if (pos == 0) {

            //set only default date
            dateadapter = new ArrayList<String>();
            dateadapter.add(mActivity.getResources().getString(R.string.today));
            dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
            dateadapter.add((mActivity.getResources().getString(R.string.pick_date)));
            mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            mManagerTime.setReverseLayout(false);
            spnDate.setLayoutManager(mManagerTime);
            dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,0,"select");
            spnDate.setAdapter(timeAdapter);
            // Today is rebuilt from the stored year, month and day and pushed through setDate and
            // findDateId. The doctor's slots for that day are then fetched.
            Calendar cal1 = Calendar.getInstance();
            cal1.set(year, month, day);
            Date date1 = cal1.getTime();
            setDate(date1);
            dateId = findDateId(date1);
            getDoctorTimeSlotApi(docId);

        } else {
            //set tomorrow's date
            dateadapter = new ArrayList<String>();
            dateadapter.add(mActivity.getResources().getString(R.string.today));
            dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
            dateadapter.add((mActivity.getResources().getString(R.string.pick_date)));
            mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            mManagerTime.setReverseLayout(false);
            spnDate.setLayoutManager(mManagerTime);
            dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,1,"select");
            spnDate.setAdapter(timeAdapter);
            Calendar cal1 = Calendar.getInstance();
            cal1.set(year, month, day);
            // Calendar.add rolls over the month and year, so tomorrow from the last day of a month
            // is the first day of the next.
            cal1.add(Calendar.DATE, +1);
            Date date1 = cal1.getTime();
            setDate(date1);
            dateId = findDateId(date1);
            getDoctorTimeSlotApi(docId);
        }

    }

    public void print_Consult(int pos){
        // Rebuilds the consultation list around consultationData, with pos highlighted in "select"
        // mode.
        ConsultationRecyclerAdapter consultationRecyclerAdapter=new ConsultationRecyclerAdapter(mActivity, consultationData,pos,"select");
        spnCtype.setAdapter(consultationRecyclerAdapter);
    }


    public void Save_Consult(String typeid,String fees){
        // The chosen type's id is sent with every booking request. Its fee becomes doc_fee, which
        // addIsAppointmentExists compares with "0" and with the wallet, and which addAppoinmentAPI
        // forwards to PaymentActivity. The date list appears only after a type is chosen.
        ConsultationTypeId=typeid;
        doc_fee = fees;
        spnDate.setVisibility(View.VISIBLE);
        Log.e("ConsultationTypeId",ConsultationTypeId);
    }

    private static void addAppoinmentAPI(final String amount) {
        // Paid booking request. TAGS and VALUES are paired by index, so a new field needs an entry
        // at the same position in both arrays. PaymentType is sent as "Cash".
        final InternetManager internetManager = new InternetManager("https://api.clinic-booking.example/api/Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        String[] TAGS = new String[]{"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time", "PaymentType","ConsultationTypeId"};
        String[] VALUES = new String[]{PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, strReson, timeid, "Cash",ConsultationTypeId};
        internetManager.getResponsePOST(mActivity, TAGS, VALUES, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.optString("Message");
                    String Appointment_Id = jsonObj.optString("appointmentId");
                    String Order_Id = jsonObj.optString("orderId");

                    // Only a "Success" message, compared without regard to case, stores the
                    // appointment and order ids. Anything else shows the booking error toast.
                    if (message.equalsIgnoreCase("Success")) {

                        PrefernceManager.saveaData(mActivity, "appointmentId", Appointment_Id);
                        String ids = jsonObj.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid", ids);

                        // If amountall equals "0", the booking is confirmed in a dialog. Otherwise
                        // the start time and id are saved, and PaymentActivity opens with doc_fee,
                        // the order id from this response and the slot details.
                        if (amountall.equals("0")) {
                            PrefernceManager.saveaData(mActivity, "payment", "false");
                            AppConfirmationDialog creteApptDialog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"));
                            creteApptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            creteApptDialog.setCancelable(true);
                            creteApptDialog.show();
                        } else {
                            PrefernceManager.saveaData(mActivity, "appointment_start_time", Utils.getTimeZone(startTimeslot));
                            PrefernceManager.saveaData(mActivity, "appointment_start_id", Appointment_Id);
                            Intent intent = new Intent(mActivity, PaymentActivity.class);
                            intent.putExtra("amount", doc_fee);
                            intent.putExtra("orderid", Order_Id);
                            intent.putExtra("appoinmentDate", appoinmentDate);
                            intent.putExtra("timeid", timeid);
                            intent.putExtra("doctorid", docId);
                            mActivity.startActivity(intent);
                            PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");
                            // This screen closes after starting the payment screen, with
                            // "appointment_status" set to "refresh" just before.
                            mActivity.finish();
                        }
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A response that is not JSON is only logged, so the user sees no message.
                    Log.e("appoinment123",e.toString());
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }

        });
    }


    private static ScheduleModel getScheduleModelValues(JSONObject jsObj) throws ParseException {
        // A new model is created on every call, so entries already in shdlModelArrayList are not
        // changed even though the static shdlModel field is reused.
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsObj.optString("StartTime"));
        shdlModel.setmEndTime(jsObj.optString("EndTime"));
        shdlModel.setmStartTime(jsObj.optString("StartTime"));
        shdlModel.setmEndTime(jsObj.optString("EndTime"));
        shdlModel.setmDayId(jsObj.optString("DayId"));
        shdlModel.setmTimeSlot(jsObj.optString("Time"));
        shdlModel.setmid(jsObj.optString("Id"));
        // The slot length must already be in strPercentagevlaue. getDoctorTimeSlotApi sets it from
        // the same slot just before calling here.
        shdlModel.setmMin(strPercentagevlaue);

        // As a side effect, selectedtime is left holding this slot's raw start time.
        selectedtime = jsObj.optString("StartTime");
        shdlModel.setmZoneTime(Utils.getTimeZone(selectedtime));

        return shdlModel;
    }

    //return consult list data......

    public ConsultationModel getConsultationModelValues(JSONObject jsObj) throws ParseException {
        ConsultationModel cunModel = new ConsultationModel();
        cunModel.setConMapId(jsObj.optString("ConMapId"));
        cunModel.setTypeId(jsObj.optString("TypeId"));
        cunModel.setDoctorId(jsObj.optString("DoctorId"));
        cunModel.setAmount(jsObj.optString("Amount"));
        cunModel.setTypeName(jsObj.optString("TypeName"));

        // A Wallet value of "null", empty or "0" hides the wallet check box and sets walletAmount
        // to zero. Any other value is shown with the label and parsed; a non-numeric value throws,
        // which ends the loop in getConsultationApi.
        if(jsObj.optString("Wallet").equalsIgnoreCase("null") || jsObj.optString("Wallet").equals("") || jsObj.optString("Wallet").equals("0") ){
            walletAmount = 0;
            wallet_check.setVisibility(View.GONE);
        }else{
            wallet_check.setVisibility(View.VISIBLE);
            wallet_check.setText(mActivity.getResources().getString(R.string.apply_wallet)+" $ " +jsObj.optString("Wallet"));
            walletAmount = Float.parseFloat(jsObj.optString("Wallet"));
        }

        return cunModel;
    }
    // request for doctor list

    private void getDoctorListApi(String depId) {
        // Doctors are requested for the department with TypeId 0, and the language suffix from
        // preferences is appended to the query.
        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Settings/DoctorByType?DepartmentId=" + depId + "&TypeId=" + 0+PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                docModelArrayList = new ArrayList<DoctorsModel>();
                SpinnerDoctorsArrayList = new ArrayList<String>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty list shows a toast but still installs an empty adapter. A parse
                    // error is swallowed before setDocAdaper runs, so the grid stays as it was.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mActivity, getResources().getString(R.string.doctor_no_availability), Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        docModelArrayList.add(getDocModelValues(jsonObject));
                    }
                    setDocAdaper();


                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    private DoctorsModel getDocModelValues(JSONObject jsonObject) {
        docModel = new DoctorsModel();
        docModel.setmDocId(jsonObject.optString("DoctorId"));
        docModel.setmDocName(jsonObject.optString("DoctorName"));
        docModel.setmDocDescription(jsonObject.optString("Description"));
        docModel.setmDocDptId(jsonObject.optString("DepartmentId"));
        docModel.setmDocDeptName(jsonObject.optString("DepartmentName"));
        docModel.setmDocRating(jsonObject.optString("Rating"));
        docModel.setmDocImage(jsonObject.optString("Image"));
        docModel.setmAppointmentType(jsonObject.optString("AppointmentType"));
        docModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
        docModel.setmChildType(jsonObject.optString("ChildType"));
        docModel.setmFees(jsonObject.optString("Fees"));
        // Adding the name here keeps SpinnerDoctorsArrayList in the same order as
        // docModelArrayList, so the selected index in setDocAdaper maps to the right model.
        SpinnerDoctorsArrayList.add(docModel.getmDocName());
        return docModel;
    }

    private void setDocAdaper() {
        ArrayAdapter<String> aa = new ArrayAdapter<String>(mActivity, R.layout.spinner_layout, SpinnerDoctorsArrayList);
        aa.setDropDownViewResource(R.layout.spinner_layout);
        System.out.println("SpinnerDoctorsArrayList:size" + SpinnerDoctorsArrayList.size());
        spnDocName.setAdapter(aa);
        spnDocName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int index, long arg3) {
                // The index picks both the doctor id and the fee. The fee is saved under
                // "doctorfees", which getPayment, ConvertCurrency and the dialog read later.
                docId = docModelArrayList.get(index).getmDocId();
                docFees = docModelArrayList.get(index).getmFees();
                PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(index).getmFees());
                // The stored text "null" or "0" disables booking. Any other fee shows and enables
                // the button.
                if (!(PrefernceManager.getaData(mActivity, "doctorfees").equals("null"))) {
                    if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0")) {
                        btnBookAppt.setClickable(false);
                        btnBookAppt.getBackground().setAlpha(50);
                    } else {
                        btnBookAppt.setVisibility(View.VISIBLE);
                        btnBookAppt.setClickable(true);
                        btnBookAppt.getBackground().setAlpha(255);
                    }
                } else {
                    btnBookAppt.setClickable(false);
                    btnBookAppt.getBackground().setAlpha(50);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 produces a date picker; every other id returns null.
        switch (id) {
            case 999:
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(mActivity, myDateListener, year, month, day);
                newDate = Calendar.getInstance().getTime();
                // UTC-midnight floor: now minus (now % 86,400,000).
                mDatePickerDialog.getDatePicker().setMinDate(newDate.getTime() - (newDate.getTime() % (24 * 60 * 60 * 1000)));
                return mDatePickerDialog;

        }
        return null;
    }


    /**
     * Applies the date picked in the date dialog and reloads the doctor's time slots for it.
     */
    public void showDate(int arg1, int arg2, int arg3) {

        Calendar cal1 = Calendar.getInstance();
        cal1.set(arg1, arg2, arg3);
        Date date1 = cal1.getTime();

        // datevalue is set here as "yyyy-MM-dd", but setDate overwrites it in the next step.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        datevalue = dateFormat.format(date1);
        selectedtime = dateFormat.format(date1);
        setDate(date1);
        dateId = findDateId(date1);

        dateadapter = new ArrayList<String>();
        dateadapter.add(mActivity.getResources().getString(R.string.today));
        dateadapter.add(mActivity.getResources().getString(R.string.tomorrow));
        // By now setDate has replaced datevalue with its "dd/MM/yyyy" form, so the third chip
        // shows the picked day in place of the pick label.
        dateadapter.add(datevalue);
        dateRecyclerAdapter timeAdapter = new dateRecyclerAdapter(mActivity, dateadapter,2,"select");
        spnDate.setAdapter(timeAdapter);
        getDoctorTimeSlotApi(docId);
    }

    // request for doctor time slot

    public void getDoctorTimeSlotApi(String doctorId) {

        spnTime.setVisibility(View.VISIBLE);
        String currentIST = "",endIST="";
        // When the selected day is today, the query window starts at the current time. Otherwise
        // both ends are built from the day's "yyyy-MM-dd'T'" prefix plus "00:00:00", which gives a
        // full "yyyy-MM-dd'T'HH:mm:ss" timestamp at midnight.
        if (selectformat.equals(Utils.getCurrentDateNow())) {
            currentIST = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            endIST=Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        } else {
            currentIST = Utils.getCurrentTimeIST(selectedtimevalue+ "" +"00:00:00");
            endIST=Utils.getDeviceEndTime(selectedtimevalue+ "" +"00:00:00");
        }

        // The converted start is parsed with "hh", a 12-hour field. Its weekday, not dateId,
        // becomes the DayId sent to the server.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date date= null;
        try {
            date = dateFormat.parse(currentIST);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day = findDateId(date);
        // Both lists are replaced before the request, so slots from an earlier date do not stay
        // mixed with the new answer.
        timelist = new ArrayList<String>();
        shdlModelArrayList = new ArrayList<ScheduleModel>();
        // Type is fixed at 3 in this query, whatever apptTypeId holds.
        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Appointment/AppointmentTimeSlotList1?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + day + "&DoctorId=" + doctorId + "&HospitalId=" + hospitalId + "&CountryId=" + countryId + "&Type=" + 3 +"&StartDate="+currentIST+"&EndDate="+endIST);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONArray jsonarray = jsonObject1.getJSONArray("Table");
                    System.out.println("Response:jsonArray" + jsonarray);
                    System.out.println("Response:ArrayLength" + jsonarray.length());
                    // An empty answer hides the list, shows the hint and disables booking. At
                    // least one slot does the reverse.
                    if (jsonarray.length() == 0) {
                        spnTime.setVisibility(View.GONE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        btnBookAppt.setClickable(false);
                        btnBookAppt.getBackground().setAlpha(50);
                    } else {
                        spnTime.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.GONE);
                        btnBookAppt.setClickable(true);
                        btnBookAppt.getBackground().setAlpha(255);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            System.out.println("Response:jsonObject" + jsonObject);
                            // strPercentagevlaue is set first because getScheduleModelValues
                            // copies it into the slot it builds.
                            strPercentagevlaue = setDateiff(jsonObject.optString("StartTime"), jsonObject.optString("EndTime"));
                            shdlModelArrayList.add(getScheduleModelValues(jsonObject));
                        }
                        for (int a = 0; a < shdlModelArrayList.size(); a++) {
                            Log.e("time from", shdlModelArrayList.get(a).getmZoneTime());
                            timelist.add(shdlModelArrayList.get(a).getmZoneTime());
                        }
                        // The first slot is preselected so booking can go ahead without a tap.
                        // setTimeAdapter copies the same values again from index 0.
                        if (!timelist.isEmpty()) {
                            selectedTimesSlot = shdlModelArrayList.get(0).getmTimeSlot();
                            timeid = shdlModelArrayList.get(0).getmid();
                            startTimeslot = shdlModelArrayList.get(0).getmStartTime();
                            endTimeSlot = shdlModelArrayList.get(0).getmEndTime();
                            strPercentagevlaue = shdlModelArrayList.get(0).getmMin();
                            setTimeAdapter();
                        } else {
                            spnTime.setVisibility(View.GONE);
                            txtTimehint.setVisibility(View.VISIBLE);
                            btnBookAppt.setClickable(false);
                            btnBookAppt.getBackground().setAlpha(50);
                        }

                    }
                } catch (Exception e) {
                    // A missing "Table" key or bad JSON hides the list and shows the hint, but
                    // leaves the button as it was.
                    spnTime.setVisibility(View.GONE);
                    txtTimehint.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    public String gmodifyDateLayout(String inputDate) throws ParseException {
        // Reformats a "yyyy-MM-dd'T'HH:mm:ss" time as "HH:mm:aa", so 14:30 becomes "14:30:PM" in
        // an English locale. An unparseable input throws ParseException to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = dateFormat.parse(inputDate);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:aa");
        return sdf.format(date);
    }


    public void setGrid(String timeSlot) {
        // Stores the given label as the selected slot without changing the id or the times.
        selectedTimesSlot = timeSlot;
    }


    public static void setDate(Date date) {
        // Derives every date string that later calls need from one Date. selectedtimevalue becomes
        // "yyyy-MM-dd'T'", and selectformat and datevalue become "dd/MM/yyyy". formattedDate is
        // Utils.getISTZoneTime of the full timestamp. appoinmentDate comes from
        // Utils.getPostISTZoneTime, passed with "dd/MM/yyyy" and "yyyy-MM-dd'T'HH:mm:ss'Z'" to
        // Utils.dateFormatConversion.
        String formattedDay = (String) android.text.format.DateFormat.format("EEEE", date); // Thursday
        String formattedMonth = (String) android.text.format.DateFormat.format("MMM", date);
        String numericMonth = (String) android.text.format.DateFormat.format("MM", date);
        String yearFour = (String) android.text.format.DateFormat.format("yyyy", date); // 2000
        String day = (String) android.text.format.DateFormat.format("dd", date); // 20
        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = formattedMonth + "-" + day + "-" + yearFour;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat fmtTime = new SimpleDateFormat("yyyy-MM-dd'T'");
        SimpleDateFormat date1 = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = fmt.format(date);

        selectedtimevalue = fmtTime.format(date);
        selectformat = date1.format(date);

        formattedDate=Utils.getISTZoneTime(formattedDate);
        datevalue = fmt.format(date);
        String d = fmt.format(date);
        datevalue = date1.format(date);
        String d1 = Utils.getPostISTZoneTime(d);

        System.out.println("18112015:formattedDateDay" + formattedDay + "Month" + formattedMonth + "day" + day);
        // appoinmentDate is the date sent by the existence check, order, booking and cancel
        // requests.
        appoinmentDate = Utils.dateFormatConversion(d1, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");

    }

    private void getCountryListAPI() {
        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Settings/CountryList"+PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                // The three lists are created before parsing because getModelValuess appends to
                // countryList and countryID as it builds each model.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                countryID = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonObject));
                    }
                    // setAdaper1 narrows the list to the extra's country and then requests that
                    // country's hospitals, so the hospital list loads only after this response.
                    setAdaper1();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        countryID.add(countryListModel.getmLoacId());
        return countryListModel;
    }

    private void setAdaper1() {
        // When a country matches, countryList becomes a one-item list, and the loop condition i <
        // 1 then stops the loop, so only the first match is kept. With no match, the full list is
        // shown and position keeps its earlier value, which starts at 0.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryListModelArrayList.get(i).getmLoacId().equals(countryId)) {
                countryList = new ArrayList<>();
                countryList.add(countryListModelArrayList.get(i).getmLocName());
                position = i;
            }
        }
        MyAddAdapter adapter2 = new MyAddAdapter(mActivity, countryList, 0);
        spnCountry.setAdapter(adapter2);
        spnCountry.setSelection(position);
        spnCountry.setEnabled(false);
        // countryId is read back from the chosen position, so with no match it becomes the id at
        // the leftover position, which is 0 on first use.
        countryId = countryListModelArrayList.get(position).getmLoacId();
        getHospitalListAPI(countryId);
    }

    private void setHospitals() {
        // Uses the same narrowing as setAdaper1. The first hospital whose id equals hospitalId
        // becomes the only entry, and postionhospital, which is 0 unless a match is found, picks
        // the id kept in hospitalId.
        for (int i = 0; i < hospitalList.size(); i++) {
            if (hospLocationModelArrayList.get(i).getmHospitalId().equals(hospitalId)) {
                hospitalList = new ArrayList<>();
                hospitalList.add(hospLocationModelArrayList.get(i).getmLocationName());
                postionhospital = i;
            }
        }
        hospitalId = hospLocationModelArrayList.get(postionhospital).getmHospitalId();
        MyAddAdapter adapter3 = new MyAddAdapter(mActivity, hospitalList, 0);
        spnHospital.setAdapter(adapter3);
        spnHospital.setSelection(postionhospital);
        spnHospital.setEnabled(false);
    }

    private HospitalLocationsModel setHospital(JSONObject jsonObject) {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonObject.optString("Name"));
        hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
        // The name and id lists are filled here in the same order as hospLocationModelArrayList,
        // which setHospitals indexes with one position.
        hospitalList.add(hospLocationModel.getmLocationName());
        hospitalID.add(hospLocationModel.getmHospitalId());
        return hospLocationModel;
    }

    // request for hospital list

    private void getHospitalListAPI(String countryId) {
        // The response fills the hospital lists, and setHospitals binds them to spnHospital.
        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Settings/CountrywiseHospitalList?CountryId=" + countryId+PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<>();
                hospitalID = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        hospLocationModelArrayList.add(setHospital(jsonObject));
                    }
                    setHospitals();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    public void PostPaymentAPI(String appointmentId, String paymentId, final String idorder) {

        if (!paymentId.equals("")) {
            // strOrderid and strSignature come from fields. An empty paymentId skips the request
            // and opens the appointment list.
            String BASE_URLS = "https://api.clinic-booking.example/api/RazorPay/GetPaymentDetails?appointmentId=" + appointmentId + "&paymentId=" + paymentId + "&rpOrderId=" + strOrderid + "&signature=" + strSignature;
            InternetManager internet = new InternetManager(BASE_URLS);
            String[] TAGS = new String[]{};
            String[] VALUES = new String[]{};
            // The request carries no form fields; all parameters travel in the query string. Any
            // JSON answer opens the confirmation dialog with idorder, and a body that is not JSON
            // is ignored without a message.
            internet.getResponsePOST(mActivity, TAGS, VALUES, new InternetManager.ResponseListener() {

                @Override
                public void responseSuccess(String result) {
                    System.out.println("10072015:API Response::" + result);
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        AppConfirmationDialog creteApptDialog = new AppConfirmationDialog(mActivity, idorder);
                        creteApptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        creteApptDialog.setCancelable(true);
                        creteApptDialog.show();

                    } catch (Exception e) {
                    }
                }

                @Override
                public void responseFailure(String failureMsg) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }

            });
        } else {
            startActivity(new Intent(mActivity, AppoinmentListActivity.class));
            mActivity.finish();
        }
    }


    public void getVideoPAge(JSONObject jsonObject) {

        // Only a "Success" message navigates. Type "1" opens the appointment list, "3" opens the
        // video call list, and any other type leaves this screen open.
        if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {

            if (apptTypeId.equalsIgnoreCase("1")) {
                startActivity(new Intent(mActivity, AppoinmentListActivity.class));
                mActivity.finish();
            } else if (apptTypeId.equalsIgnoreCase("3")) {
                startActivity(new Intent(mActivity, VideoCallListActivity.class));
                mActivity.finish();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
        }
    }


    public void getOrderID() {
        // The amount sent is the fees field as computed before this call, together with the
        // doctor, date and slot id.
        String BASE_URLS = "https://api.clinic-booking.example/api/RazorPay/GetOrderId?amount=" + fees + "&DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid;
        InternetManager internet = new InternetManager(BASE_URLS);
        String[] TAGS = new String[]{};
        String[] VALUES = new String[]{};
        internet.getResponsePOST(mActivity, TAGS, VALUES, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.optString("Message");

                    // On "Success" the order id is kept in both fields and the booking is posted.
                    // Otherwise the server's own message is shown. A missing "orderId" makes
                    // getString throw, and that error is swallowed without a message.
                    if (message.equalsIgnoreCase("Success")) {
                        strOrderid = jsonObj.getString("orderId");
                        Orderid = jsonObj.getString("orderId");
                        addAppoinmentAPI(fees);

                    } else {

                        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }

        });
    }


    public void calculatePercentage(int amount, String currency) {

        // "USD" adds 3.54 percent to amount itself, so 100 gives 103.54, stored in fees as
        // "103.54".
        if (currency.equals("USD")) {
            float roundsumme = (3.54f * amount / 100) + amount;
            String FeePercentage = String.valueOf(roundsumme);
            System.out.println(FeePercentage + "feesssss");
            fees = FeePercentage;
            System.out.println(fees + "13 jun 2018");
        } else {
            // Other currencies take 2.36 percent of amount, round it, and add it to the integer in
            // fees. For example, amount 1000 gives 23.6, rounded to 24, so fees "1000" becomes
            // "1024". fees must hold a whole number here or Integer.valueOf throws.
            float roundsumme = (amount * 2.36f) / 100;
            String FeePercentage = String.valueOf(roundsumme);
            System.out.println(FeePercentage + "16820171682017");
            System.out.println(FeePercentage + "16820171682017");

            int total = (int) Math.round(Double.valueOf(FeePercentage));
            int allTotal = total + Integer.valueOf(fees);
            fees = String.valueOf(allTotal);
            System.out.println(fees + "13 jun 2018");

        }

    }

    public void addIsAppointmentExists(String  note, final String pstatus, final JSONArray jsonArrayInsurance) {

        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Appointment/IsAppointmentExists?DoctorId="+docId+"&Date="+appoinmentDate+"&Time="+timeid+"&UserId="+ PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String Message = jsonObject.getString("Message");

                    // "Not Exist" means the slot is free, and the checks then run in order. A
                    // free-call flag of "true" or a doc_fee of "0" books as "Free". A wallet below
                    // doc_fee goes to insurance or the plan check. Otherwise the wallet covers the
                    // fee and the booking is sent as "wallet". For doc_fee "50", a wallet of 20
                    // reaches the plan check and a wallet of 60 books as "wallet".
                    if (Message.equals("Not Exist")){

                        if (CanAllowFreeCall.equals("true")){
                            addFreeAppoinmentAPI("Free");
                        }else if (doc_fee.equals("0")){
                            addFreeAppoinmentAPI("Free");
                        }else if(walletAmount < Float.parseFloat(doc_fee)){
                            // With status "insurance", a non-empty array books through insurance
                            // and an empty one asks the user to add insurance. Every other status
                            // goes to getPlanApi.
                            if (pstatus.equals("insurance")) {
                                if (jsonArrayInsurance.length() > 0) {
                                    addAppoinmentInsuranceAPI(jsonArrayInsurance);
                                } else {
                                    Toast.makeText(mActivity, "Please add your insurance", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                getPlanApi();
                            }
                        }else {
                            addFreeAppoinmentAPI("wallet");
                        }
                    }else {

                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    // Any exception in this chain ends in the booking error toast. This includes a
                    // null CanAllowFreeCall, or a null doc_fee before a consultation type is
                    // chosen.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
            }
        });

    }


    private void addAppoinmentInsuranceAPI(JSONArray jsonArrayInsurance) {
        final InternetManager internetManager = new InternetManager("https://api.clinic-booking.example/api/Appointment/AddAppointment");
        // Insurance booking sends the same slot and location fields in a different order. It adds
        // PatientInsurance as the array's JSON text, with PaymentType "Insurance" and Type fixed
        // at "3". TAGS and VALUES still pair by index.
        String[] TAGS = new String[]{"AppointmentDate", "CountryId", "DepartmentId", "DoctorId", "EndTime", "HospitalId", "PatientId", "PatientInsurance", "PaymentType", "Reason", "StartTime", "Time", "Type","ConsultationTypeId"};
        String[] VALUES = new String[]{appoinmentDate, countryId, depId, docId, endTimeSlot, hospitalId, PrefernceManager.getSignUpUserId(mActivity), jsonArrayInsurance.toString(), "Insurance", strReson, startTimeslot, timeid, "3",ConsultationTypeId};
        internetManager.getResponsePOST(mActivity, TAGS, VALUES, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.optString("Message");
                    String Appointment_Id = jsonObj.optString("appointmentId");
                    String Order_Id = jsonObj.optString("orderId");
                    if (message.equalsIgnoreCase("Success")) {
                        Log.v("JSON_SUCCESS*******=", "Success");
                        PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");
                        // The confirmation dialog gets the doctor name, address and phone from the
                        // extras, and setCancelable(false) keeps it from being closed with the
                        // back button.
                        Insurance_confirmation creteApptDialog = new Insurance_confirmation(mActivity, spnDoctor, Docaddress, DocPhone);
                        creteApptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        creteApptDialog.setCancelable(false);
                        creteApptDialog.show();
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }

        });
    }

    private void cancelAppoinment() {
        InternetManager manager =
                new InternetManager("https://api.clinic-booking.example/api/Appointment/CancelBooking?DoctorId=" + docId +
                        "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId="+ PrefernceManager.getSignUpUserId(mActivity));
        // Runs without a progress bar and closes the screen on any successful response, whatever
        // its body says.
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("CancelResponse:" + response);
                try {
                    mActivity.finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });

    }

    private void ConvertCurrency() {
        // A stored fee of the text "null", an empty string or "0" is replaced with 100 before
        // conversion.
        fees = PrefernceManager.getaData(mActivity, "doctorfees");
        if (fees.equals("null")) {
            fees = "100";

        } else if (fees.equals("")) {
            fees = "100";
        } else if (fees.equals("0")) {
            fees = "100";
        } else {
            fees = PrefernceManager.getaData(mActivity, "doctorfees");

        }
        String BASE_URLs = "https://api.fixer.io/latest?base=USD";
        InternetManager iManager = new InternetManager(BASE_URLs);

        iManager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectResponse = jsonObject.getJSONObject("rates");
                    // The INR rate is read from the "rates" object. calculatePercentage then
                    // raises fees by 3.54 percent, and the result is multiplied by the rate and
                    // rounded to two decimals through a factor of 100. For fees "100" and a rate
                    // of 80: 103.54 × 80 × 100 = 828320, so currencyfees is "8283.2" and feesvalue
                    // is "8283".
                    String feesconvertCurrency = jsonObjectResponse.getString("INR");
                    calculatePercentage(Integer.valueOf(fees), "USD");
                    long longCurrency = Math.round(Double.valueOf(fees) * Double.valueOf(feesconvertCurrency) * 100);
                    double valueCurrency = longCurrency;
                    valueCurrency = valueCurrency / 100;
                    try {
                        System.out.println(String.valueOf(valueCurrency) + "2452015");
                        currencyfees = String.valueOf(valueCurrency);

                        feesvalue = String.format("%.0f", Float.valueOf(currencyfees));
                        // getOrderID sends fees, which at this point holds the raised USD amount,
                        // such as "103.54".
                        getOrderID();
                    } catch (Exception e) {
                    }


                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    public void setType() {
        // Builds the visit-type list with index 0 selected and copies index 0 of the four parallel
        // arrays, so each array must hold at least one item.
        mManagerType = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mManagerType.setReverseLayout(false);
        spnVisit.setHasFixedSize(true);
        spnVisit.setLayoutManager(mManagerType);
        timescheduleAdapter = new timescheduleAdapter(getTypeDataSet(), mActivity, 0,"first");
        spnVisit.setAdapter(timescheduleAdapter);
        timescheduleAdapter.selected(0);
        strType = mTypeItems[0];
        strReson = mTypeReson[0];
        strMin = mTypeValue[0];
        strPercentage = mPercentage[0];

    }

    public static void getPayment() {
        // Without a connection nothing is booked and a toast appears. Otherwise fees starts from
        // the stored doctor fee, with 100 used for the text "null", an empty string or "0".
        if (Utils.checkInternetConnection(mActivity)) {
            fees = PrefernceManager.getaData(mActivity, "doctorfees");
            if (fees.equals("null")) {
                fees = "100";
            } else if (fees.equals("")) {
                fees = "100";
            } else if (fees.equals("0")) {
                fees = "100";
            } else {
                fees = PrefernceManager.getaData(mActivity, "doctorfees");
            }
            // When strPercentage is "All", the slot length in strPercentagevlaue is looked up in
            // mTypeValue, and the matching index supplies the percentage and the reason.
            if (strPercentage.equals("All")) {
                for (int i = 0; i < mTypeValue.length; i++) {
                    if (strPercentagevlaue.equals(mTypeValue[i])) {
                        strPercentage = mPercentage[i];
                        strReson = mTypeReson[i];
                        break;
                    }
                }
                // The arithmetic is integer: fee × percentage / 100 drops the fraction before
                // planamount is subtracted. For example, 250 at 50 percent with a planamount of 25
                // gives 125 − 25 = 100.
                fees = String.valueOf(((Integer.valueOf(fees) * Integer.valueOf(strPercentage)) / 100) -planamount);
                System.out.println(fees + "9Mar2018");

            } else {
                fees = String.valueOf(((Integer.valueOf(fees) * Integer.valueOf(strPercentage)) / 100) -planamount);
                System.out.println(fees + "9Mar2018");
            }
            addAppoinmentAPI(fees);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the difference from Utils.getTimeDifference, or an empty string if either time fails
     * to parse as "yyyy-MM-dd'T'HH:mm:ss".
     */
    public static String setDateiff(String st, String ed) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date startTime = null;
        Date endTime = null;
        String totalMin = "";
        try {
            startTime = dateFormat.parse(st);
            endTime = dateFormat.parse(ed);
            totalMin = Utils.getTimeDifference(startTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return totalMin;

    }

    private ArrayList<UpdateData> getTypeDataSet() {
        ArrayList<UpdateData> results = new ArrayList<>();
        // Labels keep the order of mTypeItems, so an adapter position equals the index into the
        // parallel arrays.
        for (int index = 0; index < mTypeItems.length; index++) {
            results.add(index, new UpdateData(mTypeItems[index]));
        }
        return results;
    }

    @Override
    public void TypeClick(int pos) {
        mManagerType = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mManagerType.setReverseLayout(false);
        spnVisit.setHasFixedSize(true);
        spnVisit.setLayoutManager(mManagerType);
        // The tapped position is highlighted, and the values below are taken from that position.
        timescheduleAdapter = new timescheduleAdapter(getTypeDataSet(), mActivity, pos,"select");
        spnVisit.setAdapter(timescheduleAdapter);
        timescheduleAdapter.selected(pos);
        strType = mTypeItems[pos];
        strReson = mTypeReson[pos];
        strMin = mTypeValue[pos];
        strPercentage = mPercentage[pos];


        Log.e("control here 123","yuwgduedfjokpeflep;[ef*****");

        // Picking a visit type reveals the consultation types and the wallet row. It also disables
        // booking until slots load again or a slot is tapped.
        spnCtype.setVisibility(View.VISIBLE);
        checkWallet.setVisibility(View.VISIBLE);
        btnBookAppt.setClickable(false);
        btnBookAppt.getBackground().setAlpha(50);

    }
    
    
    public void setTimeAdapter() {
        try {
            mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            mManagerTime.setReverseLayout(false);
            spnTime.setLayoutManager(mManagerTime);
            spnTime.setVisibility(View.VISIBLE);
            // The adapter reports taps to this activity through TimeClick. It starts with position
            // 0 selected, which matches the initial selectpos.
            timeAdapter = new TimeAdapter(getTimeDataSet(), mActivity, 1,"first");
            spnTime.setAdapter(timeAdapter);
            timeAdapter.selected(0);
            timeAdapter.setTimeItemClickListener(this);

            // The first slot's values are copied again, and selectedtime keeps only the date part
            // before the "T".
            startTimeslot = shdlModelArrayList.get(0).getmStartTime();
            selectedtime = startTimeslot.split("T")[0];

            endTimeSlot = shdlModelArrayList.get(0).getmEndTime();
            timeid = shdlModelArrayList.get(0).getmid();
            selectedTimesSlot = shdlModelArrayList.get(0).getmTimeSlot();
            strPercentagevlaue = shdlModelArrayList.get(0).getmMin();
            Log.e("selected time slot", selectedtime);
        } catch (Exception ex) {
            // Errors here, such as an empty shdlModelArrayList, are only logged, and the adapter
            // may already be on screen.
            Log.e("error setTimeAdapter",ex.toString());
        }
    }

    private static ArrayList<UpdateData> getTimeDataSet() {
        ArrayList<UpdateData> results = new ArrayList<>();
        // Copies the current timelist labels in order, so adapter positions match
        // shdlModelArrayList.
        for (int index = 0; index < timelist.size(); index++) {
            results.add(index, new UpdateData(timelist.get(index)));
        }
        return results;
    }

    public void TimeMode(int mode) {
        // Forwards the mode to the time adapter, which exists only after setTimeAdapter has run.
        timeAdapter.TimeMode(mode);
    }

    @Override
    public void TimeClick(int pos) {

        timeAdapter.selected(pos);

        // tapping the already selected slot deselects it
        if (selectpos == pos) {
            // Because selectpos starts at 0 and slot 0 is preselected, a first tap on slot 0
            // deselects it and disables booking. Setting 200 makes the next tap on any position
            // below 200 count as a new choice.
            selectpos = 200;
            btnBookAppt.setClickable(false);
            btnBookAppt.getBackground().setAlpha(50);
        } else {
            selectpos = pos;
            btnBookAppt.setClickable(true);
            btnBookAppt.getBackground().setAlpha(255);
            // The tapped slot's start, end, id, label and length are copied from the same index of
            // shdlModelArrayList. The booking requests send these values.
            startTimeslot = shdlModelArrayList.get(pos).getmStartTime();
            endTimeSlot = shdlModelArrayList.get(pos).getmEndTime();
            timeid = shdlModelArrayList.get(pos).getmid();
            selectedTimesSlot = shdlModelArrayList.get(pos).getmTimeSlot();
            Log.e("selected is",selectedTimesSlot);
            strPercentagevlaue = shdlModelArrayList.get(pos).getmMin();
            PrefernceManager.getatimeslot(mActivity);
            PrefernceManager.getastarttime(mActivity);
            PrefernceManager.getaEndtime(mActivity);
            PrefernceManager.getaid(mActivity);
        }


    }

    //get doctor consultation api..........

    private void getConsultationApi() {
        // The list is created before the request. An empty or "null" body leaves it empty and sets
        // no adapter. Each parsed item also updates the wallet row through
        // getConsultationModelValues.
        consultationData=new ArrayList<ConsultationModel>();
        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Appointment/GetConsultionTypeList?DoctorId="+docId+"&PatientId="+PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                try {
                    if (!response.equals("")  && !response.equals("null")) {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectt = jsonArray.getJSONObject(i);
                            consultationData.add(getConsultationModelValues(jsonObjectt));
                        }

                        mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                        mManagerTime.setReverseLayout(false);
                        spnCtype.setLayoutManager(mManagerTime);

                        // The list starts with index 0 in "first" mode. print_Consult replaces it
                        // with a "select" adapter when another type is chosen.
                        ConsultationRecyclerAdapter consultationAdapter = new ConsultationRecyclerAdapter(mActivity, consultationData,0,"first");
                        spnCtype.setAdapter(consultationAdapter);
                    }
                }catch(Exception ex){
                    Log.e("error cxtype",ex.toString());
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Log.e("failureResponse cxtype",failureMsg);
            }
        });

    }

    private void addFreeAppoinmentAPI(final String paymentType) {
        // Sends the same fields as addAppoinmentAPI except the payment type, which is "Free" or
        // "wallet" as passed by addIsAppointmentExists.
        final InternetManager internetManager = new InternetManager("https://api.clinic-booking.example/api/Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        String[] TAGS = new String[]{"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time", "PaymentType","ConsultationTypeId"};
        String[] VALUES = new String[]{PrefernceManager.getSignUpUserId(mActivity), docId, apptTypeId, appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, strReson, timeid, paymentType,ConsultationTypeId};
        internetManager.getResponsePOST(mActivity, TAGS, VALUES, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.optString("Message");
                    String Appointment_Id = jsonObj.optString("appointmentId");
                    String Order_Id = jsonObj.optString("orderId");

                    if (message.equalsIgnoreCase("Success")) {

                        PrefernceManager.saveaData(mActivity, "appointmentId", Appointment_Id);
                        String ids = jsonObj.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid", ids);
                        PrefernceManager.saveaData(mActivity, "payment", "false");
                            // On success the ids are saved and the dialog is shown. The start time
                            // is then converted once for storage and again for the reminder alarm.
                            AppConfirmationDialog creteApptDialog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"));
                            creteApptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            creteApptDialog.setCancelable(true);
                            creteApptDialog.show();
                        PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");


                        PrefernceManager.saveaData(mActivity, "appointment_start_time", Utils.getTimeZone(startTimeslot));
                        PrefernceManager.saveaData(mActivity, "appointment_start_id", Appointment_Id);

                        setAlarmToAppointment(Utils.getTimeZone(startTimeslot),Appointment_Id);

                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("appoinment123",e.toString());
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }

        });
    }

    private void setAlarmToAppointment(String appointmentTime, String appointmentId) {
        // The request code is the stored appointment count plus one, so each booking gets its own
        // PendingIntent and does not replace an earlier reminder. The count is saved only after
        // the alarm is set.
        int i = Integer.parseInt(PrefernceManager.getAppointmentcount(mActivity)) + 1;
        Intent notificationIntent = new Intent(mActivity, AlarmReceiver.class);
        notificationIntent.putExtra("appointment_time", appointmentTime);
        notificationIntent.putExtra("appointment_id", appointmentId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Log.e("here value of i", String.valueOf(i));
        Log.e("here value of time", appointmentTime);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        // The time from Utils.getTimeZone must match "MM-dd-yyyy h:mm a". For 10:30 AM the alarm
        // is set for 10:20 AM. If parsing fails, cal keeps the current time and the alarm is set
        // for now.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy h:mm a");
        try {
            Date date = dateFormat.parse(appointmentTime);
            cal.setTime(date);
            // remind 10 minutes before the appointment
            cal.add(Calendar.MINUTE, -10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        PrefernceManager.saveAppointmentcount(mActivity, String.valueOf(i));
    }

    // check the patient's subscription plan eligibility

    private void getPlanApi(){
        plansModelArrayList   = new ArrayList<>();
        plans = new ArrayList<>();
        InternetManager manager = new InternetManager("https://api.clinic-booking.example/api/Subscriptions/CheckEligibility?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity)+"&TypeId=1&count=1");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Plans are collected only when "Success" is the text "true". plans and
                    // plansModelArrayList grow together, so a position in the dialog maps to the
                    // same model.
                    if (jObj.getString("Success").equals("true")) {
                        JSONArray jsonArray = jObj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            plansModel = new PlansModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            plansModel.setmPlanId(jsonObject.getString("PlanId"));
                            plansModel.setmPlanName(jsonObject.getString("PlanName"));
                            plansModel.setmPlanAmount(jsonObject.getString("Amount"));
                            plans.add(plansModel.getmPlanName());
                            plansModelArrayList.add(plansModel);
                        }
                    }
                    // If there is any plan, the plan dialog is shown. If there is none, getPayment
                    // computes the fee and books directly.
                    if (!plansModelArrayList.isEmpty()) {
                        SpinnerDilaog creteApptDialog = new SpinnerDilaog(mActivity, plans, getString(R.string.Plans), "604");
                        creteApptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        creteApptDialog.setCancelable(true);
                        creteApptDialog.show();

                    } else {
                        getPayment();
                    }
                } catch (Exception ex) {
                    // Malformed JSON or a missing key shows the booking error toast.
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {

            }
        });
    }

    /**
     * Inner dialog that offers cash or insurance payment. Because it is non-static, it reads and
     * writes the activity's shared fields, while its own mActivity field is the Activity passed
     * in.
     */
    public class CreteVideoDialog extends Dialog implements View.OnClickListener, APIConstants, JsonTagConstants {

        String pageID;
        public Activity mActivity;
        public Dialog d;

        public CreteVideoDialog(Activity a, String pageID) {

            super(a);

            this.mActivity = a;
            this.pageID = pageID;
        }

        @Override

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_videolist);
            init();
        }

        private void init() {

            // The stored doctor fee is loaded into the outer fees field, with the same fallback of
            // 100 for "null", an empty string or "0".
            fees = PrefernceManager.getaData(mActivity, "doctorfees");

            if (fees.equals("null")) {
                fees = "100";

            } else if (fees.equals("")) {
                fees = "100";
            } else if (fees.equals("0")) {
                fees = "100";
            } else {
                fees = PrefernceManager.getaData(mActivity, "doctorfees");

            }

            Button btnCHECKOUT = (Button) findViewById(R.id.buttonOk);
            Button btnINSURANCE = (Button) findViewById(R.id.buttonMedical);
            TextView txt_content = (TextView) findViewById(R.id.content);
            txt_content.setText(mActivity.getResources().getString(R.string.add_videocontent));
            btnINSURANCE.setText(mActivity.getResources().getString(R.string.add_videoinsurance));
            btnCHECKOUT.setText(mActivity.getResources().getString(R.string.add_videocash));

            btnCHECKOUT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    // Cash dismisses the dialog, then getPayment computes the fee and books.
                    getPayment();
                }
            });

            btnINSURANCE.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When strReson is "All", the slot length picks the matching percentage and
                    // reason. fees then becomes fee × percentage / 100 with integer division, so
                    // 200 at 50 percent gives 100.
                    if (strReson.equals("All")) {
                        for (int i = 0; i < mTypeValue.length; i++) {
                            if (strPercentagevlaue.equals(mTypeValue[i])) {
                                strPercentage = mPercentage[i];
                                strReson = mTypeReson[i];
                                break;
                            }
                        }
                        fees = String.valueOf((Integer.valueOf(fees) * Integer.valueOf(strPercentage)) / 100);
                        System.out.println(fees + "9Mar2018");

                    }
                    // The insurance screen receives the slot, location, reason and doc_fee, plus
                    // the doctor name, address and phone read from preferences. This screen then
                    // closes.
                    Intent i = new Intent(mActivity, InsurancePaymentActivity.class);
                    i.putExtra("docId", docId);
                    i.putExtra("appoinmentDate", appoinmentDate);
                    i.putExtra("countryId", countryId);
                    i.putExtra("hospitalId", hospitalId);
                    i.putExtra("startTimeslot", startTimeslot);
                    i.putExtra("endTimeSlot", endTimeSlot);
                    i.putExtra("depId", depId);
                    i.putExtra("strReson", strReson);
                    i.putExtra("fees", doc_fee);
                    i.putExtra("timeid", timeid);
                    i.putExtra("selectedTimesSlot", timeid);
                    i.putExtra("docName", PrefernceManager.getaData(mActivity, "indocName"));
                    i.putExtra("docAddress", PrefernceManager.getaData(mActivity, "inaddress"));
                    i.putExtra("docPhone", PrefernceManager.getaData(mActivity, "inphone"));
                    startActivity(i);
                    mActivity.finish();

                }
            });
        }

        @Override

        public void onClick(View v) {

            dismiss();

        }

    }

}
