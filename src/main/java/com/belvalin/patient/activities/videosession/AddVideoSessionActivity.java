/*
 * Runs a video-session booking screen as a chain of horizontal lists: country, hospital,
 * department, doctor, visit type, date and time slot. Each list, once loaded, preselects its first
 * row and requests the next level, so one country response cascades all the way down to that
 * doctor's slots for today. The chosen ids, times and fee are held in fields, many of them static,
 * so that the static payment and booking methods can read the current choice through mActivity. On
 * the cash path the book button calls addIsAppointmentExists, which lets getPayment compute the
 * fee and addAppoinmentAPI post the booking only when the slot is free; a doctor whose NPI text is
 * not "null" gets the insurance dialog fragment instead. Payment outcomes return through a stored
 * "payment" preference that onResume reads.
 */
package com.belvalin.patient.activities.videosession;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.addinsurance.insuranceDetailFragment;
import com.belvalin.patient.activities.appoinments.AppoinmentListActivity;
import com.belvalin.patient.activities.dialog.AppConfirmationDialog;
import com.belvalin.patient.activities.dialog.Insurance_confirmation;
import com.belvalin.patient.adapters.CounrylistAdapter;
import com.belvalin.patient.adapters.DeptAdapter;
import com.belvalin.patient.adapters.DocAdapter;
import com.belvalin.patient.adapters.HospitalnewlistAdapter;
import com.belvalin.patient.adapters.MyAdapter;
import com.belvalin.patient.adapters.TimeAdapter;
import com.belvalin.patient.adapters.TypeAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.PlansModel;
import com.belvalin.patient.models.ScheduleModel;
import com.belvalin.patient.models.SpecialityModel;
import com.belvalin.patient.models.UpdateData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each adapter's listener setter registers this activity, so taps come back to onCounryClick,
 * HospitalClick, DeptClick, DocClick, TimeClick or TypeClick here. The country, hospital,
 * department and doctor handlers share one pattern: mark the tapped row, collapse the lists below
 * when the same row is tapped twice, otherwise load the next level for the tapped item.
 */
public class AddVideoSessionActivity extends AppCompatActivity implements APIConstants, JsonTagConstants, CounrylistAdapter.CounryClickListener, HospitalnewlistAdapter.HospitalClickListener, DeptAdapter.DeptClickListener, DocAdapter.DocClickListener, TimeAdapter.TimeClickListener, TypeAdapter.TypeClickListener {

    /**
     * Holds the model most recently built by getDocModelValues; selection code reads
     * docModelArrayList by position, not this field.
     */
    DoctorsModel docModel;
    /**
     * Set in onCreate to the newest instance. The static methods getPayment, addAppoinmentAPI,
     * addAppoinmentInsuranceAPI and getRedeemOffer reach the screen only through this field, for
     * context, dialogs, toasts and finish.
     */
    public static Activity mActivity;
    RecyclerView spnCountry;
    RecyclerView spnDptName, spnHospital;
    RecyclerView spnDocName;
    TimeAdapter timeAdapter;
    /**
     * Weekday id from findDateId for the selected date, sent as DayId in the slot request.
     */
    private int dateId;
    GridView spnDate;
    CounrylistAdapter countryadapter;
    private ArrayList<CountryListModel> countryListModelArrayList;
    private CountryListModel countryListModel;
    private ArrayList<String> countryList;
    private ArrayList<String> hospitalList;
    DocAdapter doctoradapter;
    DeptAdapter departadapter;
    HospitalnewlistAdapter hospitaladpter;
    /**
     * Last tapped slot position for the TimeClick toggle. Every date tap resets it to 0 to match
     * the slot that setTimeAdapter preselects; 200 means the slot was tapped off.
     */
    public int selectpos = 0;
    /**
     * countrypos, hospos, deptpos, docpos and typepos hold the last chosen row of their list for
     * the tap-twice toggle, with 200 as the collapsed marker. They start at 0 because each list
     * preselects its first row.
     */
    public int countrypos = 0;
    public int hospos = 0;
    public int deptpos = 0;
    public int docpos = 0;
    public int timepos = 0;
    public int typepos = 0;
    RecyclerView spnTime;
    RecyclerView spnReason;
    private TextView txtTimehint, txtDatehint, txtType;
    private Button btnFinish;
    private TextView txtDoc, txtDept, txtHospital;
    ArrayList<DoctorsModel> docModelArrayList;
    SpecialityModel specialityModel;
    public static Button btnBookAppt;
    public static Button btnCancel;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    ArrayList<SpecialityModel> specialityModelArrayList;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private ArrayList<String> timeschdulelist;
    private ScheduleModel shdlModel;
    ArrayList<String> SpinnerDoctorsArrayList;
    ArrayList<String> SpinnerspecialityArrayList;
    /**
     * Four parallel resource arrays indexed by the same visit type position: label, reason sent as
     * Reason, minute value matched against a slot's minutes, and percentage applied to the fee.
     * setType and TypeClick read one index from all four, so the arrays must keep the same length
     * and order.
     */
    private static String[] mTypeItems, mTypeReson, mTypeValue, mPercentage;
    private RelativeLayout relAppoinment;
    TypeAdapter typeAdapter;
    private     int     month,day,year;
    private String strOrderid,strSignature;
    /**
     * Static so the static booking and payment methods can read the current choice. setDocAdaper
     * and DocClick fill the doctor values, setTimeAdapter and TimeClick fill the slot values, and
     * setType or TypeClick fill strType and strReson.
     */
    private  static  String strType,strReson,apptType,apptTypeId,depId,hospitalId,selectedTimesSlot,startTimeslot,endTimeSlot,docId,currency,docFees,feesvalue,currencyfees,timeid,docName,docAddress,docPhone;
    private  static  String countryId,selectedtime,selectedtimevalue,fees;
    /**
     * Server-format date built by setDate. It is sent as AppointmentDate in bookings and as Date
     * in the existence check, the order request and the cancel requests.
     */
    static String appoinmentDate;
    /**
     * addAppoinmentAPI compares this with "0". Equal text shows the confirmation dialog at once.
     * Any other text, including the initial "#00", opens the payment screen.
     */
    public static  String amountall = "#00";
    private ScrollView scroll;
    String datevalue;
    static String  formattedDate;
    private String strNpi;
    LinearLayoutManager mManagercounry;
    LinearLayoutManager mManagerDepartment;
    LinearLayoutManager mManagerDoctor;
    LinearLayoutManager mManagerType;
    LinearLayoutManager mManagerTime;
    LinearLayoutManager mManagerHospital;
    /**
     * strPercentage and strMin come from the visit type arrays. strSlotMin is a slot's minute
     * text: it is written per row while slots are parsed and then taken from the chosen slot.
     */
    public static String strPercentage,strSlotMin,strMin;
    private static String selectformat;
    /**
     * Subtracted from the percentage-adjusted fee in getPayment.
     */
    public static  int   planamount;
    /**
     * Text of the chosen date cell: the today label, the tomorrow label or a picked yyyy-MM-dd
     * string. getDoctorTimeSlotApi branches on it.
     */
    public static String dayselection;
    private String reasonForAppt;

    /**
     * Written only in onCreateDialog; the newDate locals in other methods shadow it.
     */
    Date newDate;

    MyAdapter dateadapter;
    ArrayList<String> datelist;
    /**
     * Recreated empty on each getRedeemOffer call.
     */
    public static ArrayList<PlansModel> plansModelArrayList;
    static PlansModel plansModel;
    static ArrayList<String> plans;
    /**
     * Both are reassigned on each setDate call.
     */
    SimpleDateFormat df ;
    Calendar calendar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvideoappinment);

        // Must be set before initialiseUI, which passes mActivity to PrefernceManager, and before
        // any request callback or static method uses it.
        mActivity = this;
        initialiseUI();
        setActionBar();
        // Without a connection only a toast appears and no list loads, because every lower list is
        // requested from the country response onward.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }
    /**
     * Initialize UI Elements
     **/
    private void initialiseUI() {
        mTypeItems = getResources().getStringArray(R.array.visit_type);
        mTypeReson = getResources().getStringArray(R.array.visit_type_values);
        mTypeValue = getResources().getStringArray(R.array.visit_type_type);
        mPercentage = getResources().getStringArray(R.array.visit_type_percentage);
        spnCountry = (RecyclerView) findViewById(R.id.spnCountry);
        spnHospital = (RecyclerView) findViewById(R.id.spnHospital);
        spnDptName = (RecyclerView) findViewById(R.id.spnDptName);
        spnDocName = (RecyclerView) findViewById(R.id.spnDocName);
        spnDate = (GridView) findViewById(R.id.spnDate);
        spnTime = (RecyclerView) findViewById(R.id.spnTime);
        spnReason = (RecyclerView) findViewById(R.id.spnReason);
        txtTimehint = (TextView) findViewById(R.id.txtTimehint);
        txtDatehint = (TextView) findViewById(R.id.txtDatehint);
        txtType = (TextView) findViewById(R.id.txtReason);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        txtDoc = (TextView) findViewById(R.id.txtDoc);
        txtDept = (TextView) findViewById(R.id.txtDept);
        txtHospital = (TextView) findViewById(R.id.txtHospital);
        btnBookAppt = (Button) findViewById(R.id.btnBook);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        scroll = (ScrollView) findViewById(R.id.scroll);
        relAppoinment = (RelativeLayout) findViewById(R.id.relAppoinment);
        // Calendar.getInstance keeps the current time of day, so set(year, month, day) leaves
        // today's date and the present time in place.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        c.set(year,month,day);
        Date newDate = c.getTime();
        // setDate fills selectedtimevalue, datevalue and appoinmentDate for today, so the date
        // fields hold values before any slot loads.
        setDate(newDate);
        dateId=findDateId(newDate);
        // The three labels are matched by text in the date grid listener; showDate later replaces
        // the third cell with the picked date string.
        datelist = new ArrayList<>();
        datelist.add(getResources().getString(R.string.today));
        datelist.add(getResources().getString(R.string.tomorrow));
        datelist.add(getResources().getString(R.string.pick_date));

        // This reads the fee stored by an earlier doctor selection, possibly from an earlier visit
        // to this screen. The button state at start follows that stored value until setDocAdaper
        // stores the first doctor's fee.
        fees = PrefernceManager.getaData(mActivity,"doctorfees");


        // Stored text "null" or "0" hides the booking button and any other text shows it.
        // setDocAdaper and DocClick repeat the same rule.
        if(!PrefernceManager.getaData(mActivity,"doctorfees").equals("null")) {

            if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0"))
            {
                btnBookAppt.setVisibility(View.GONE);

            }
            else{

                btnBookAppt.setVisibility(View.VISIBLE);
            }

        }

        else
        {
            btnBookAppt.setVisibility(View.GONE);

        }




        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // strNpi is set only after the first doctor loads; until then the tap does nothing.
                if (strNpi == null) {
                    return;
                }
                Log.v("NPI ******=",strNpi);

                if(!strNpi.equals("null")){
                    // Removes any fragment already shown under the tag "dialog", so a second tap
                    // does not stack two insurance dialogs. addToBackStack lets the back key
                    // reverse the transaction.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);



                    insuranceDetailFragment newFragment = new insuranceDetailFragment(AddVideoSessionActivity.this);
                    newFragment.show(ft, "dialog");


                }
                else {

                     // The cash path passes an empty insurance array. addIsAppointmentExists
                     // inspects the array only when the status is "insurance", so "cash" goes on
                     // to getPayment once the slot check passes.
                     final JSONArray patientInsurance = new JSONArray();
                     addIsAppointmentExists("","cash",patientInsurance);

                }


            }
        });
        // Finishes without touching the "payment" preference, unlike the back arrow and
        // onBackPressed.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


      }
    /**
     * Configures the shared header: the title, a back arrow that clears the payment flag and
     * closes the screen, and two right icons that are hidden and have no action.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNxt = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNxt.setBackgroundResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.book_appoinment));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNxt.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgRightNxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored flag first keeps a leftover "true" or "failed" from being
                // acted on by onResume in a later instance of this screen.
                PrefernceManager.saveaData(mActivity,"payment","false");
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);


        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // Scaling by -1 on the X axis mirrors the back arrow for Arabic. Other languages set it
            // back to 1.
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }


    }
    /***********************************COUNTRYlISTAPI***************************************************************/
    /**
     * Method to call  CountryListAPI
     **/
    private void getCountryListAPI() {
        // The language suffix from PrefernceManager is appended to each settings request so that
        // names come back in the current language.
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Settings/CountryList" + PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void responseSuccess(String response) {
                // Both lists are rebuilt on each success. countryList must exist before the loop
                // because getModelValuess appends each name to it.
                countryListModelArrayList = new ArrayList<CountryListModel>();
                countryList = new ArrayList<String>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonObject));
                    }
                    // Runs only after every row is parsed. An empty array leaves nothing at index
                    // 0, so get(0) in setAdaper1 throws and this catch only prints the trace.
                    setAdaper1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request does nothing and the screen keeps its current lists; the other list
            // requests here do the same.
            @Override
            public void responseFailure(String failureReason) {

            }
        });

    }


    /**
     * Builds one country and appends its name to countryList at the same index as the model, so an
     * adapter position maps back to the model's id.
     */
    private CountryListModel getModelValuess(JSONObject jsonObject) {
        countryListModel = new CountryListModel();
        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        return countryListModel;
    }

    /**
     * Sets up the country row, then starts the cascade by choosing index 0 and requesting that
     * country's hospitals. The two branches differ only in layout: right-to-left layouts turn off
     * fixed size, force RTL direction and stack from the end.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setAdaper1() {
        //LayoutManager of the recyclerview
        mManagercounry = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagercounry.setReverseLayout(false);
        if (mActivity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            spnCountry.setHasFixedSize(false);
            spnCountry.setLayoutManager(mManagercounry);
            spnCountry.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mManagercounry.setStackFromEnd(true);
            countryadapter = new CounrylistAdapter(getDataSet(), mActivity, 1);
            spnCountry.setAdapter(countryadapter);
            countryId = countryListModelArrayList.get(0).getmLoacId();
            getHospitalListAPI(countryId);
            countryadapter.setOnItemClickListener(this);
            // Marks the first row to match countryId and the initial countrypos of 0.
            countryadapter.selected(0);
        }
        else {
            spnCountry.setHasFixedSize(true);
            spnCountry.setLayoutManager(mManagercounry);
            spnCountry.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            countryadapter = new CounrylistAdapter(getDataSet(), mActivity, 1);
            spnCountry.setAdapter(countryadapter);
            countryId = countryListModelArrayList.get(0).getmLoacId();
            getHospitalListAPI(countryId);
            countryadapter.setOnItemClickListener(this);
            countryadapter.selected(0);
        }
    }

    /**
     * An empty hospital list shows every hint from hospital down and hides all lower lists and the
     * booking button. A non-empty list continues the cascade through setHospitals.
     */
    private void getHospitalListAPI(String id) {
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Settings/CountrywiseHospitalList?CountryId=" + id + PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                hospLocationModelArrayList = new ArrayList<HospitalLocationsModel>();
                hospitalList = new ArrayList<String>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        txtHospital.setVisibility(View.VISIBLE);
                        txtDept.setVisibility(View.VISIBLE);
                        txtDoc.setVisibility(View.VISIBLE);
                        txtType.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.VISIBLE);
                        spnHospital.setVisibility(View.GONE);
                        spnDptName.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.GONE);
                        spnReason.setVisibility(View.GONE);
                        spnDate.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            hospLocationModelArrayList.add(setHospital(jsonObject));
                        }
                        txtHospital.setVisibility(View.GONE);
                        spnHospital.setVisibility(View.VISIBLE);
                        setHospitals();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }
    /**
     * Preselects the first hospital, stores its id and requests its departments. hospos is 0 at
     * this point, so a later tap on this first row counts as a repeat and collapses the lists.
     */
    private void setHospitals() {
        mManagerHospital = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagerHospital.setReverseLayout(false);
        spnHospital.setHasFixedSize(true);
        spnHospital.setLayoutManager(mManagerHospital);
        hospitaladpter = new HospitalnewlistAdapter(getHospitalDataSet(), mActivity, 1);
        spnHospital.setAdapter(hospitaladpter);
        hospitaladpter.setOnHospitalItemClickListener(this);
        hospitaladpter.selected(0);
        hospitalId = hospLocationModelArrayList.get(0).getmHospitalId();
        getSpecialityListApi(hospitalId);

    }

    /**
     * Same parallel-list pattern as getModelValuess, with the names kept in hospitalList.
     */
    private HospitalLocationsModel setHospital(JSONObject jsonObject) {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonObject.optString("Name"));
        hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
        hospitalList.add(hospLocationModel.getmLocationName());
        return hospLocationModel;
    }

    /***********************************SPECIALITYlISTAPI***************************************************************/
    private void getSpecialityListApi(String id) {
        // Requests the departments of the given hospital. An empty result shows the hints from
        // department down and hides the lower lists; otherwise the rows are parsed and setAdaper
        // picks the first.
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Settings/DepartmentList?HospitalId=" + id + PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                specialityModelArrayList = new ArrayList<SpecialityModel>();
                SpinnerspecialityArrayList = new ArrayList<String>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        txtDept.setVisibility(View.VISIBLE);
                        txtDoc.setVisibility(View.VISIBLE);
                        txtType.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        spnDptName.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.GONE);
                        spnReason.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                        spnDate.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);

                    } else {
                        txtDept.setVisibility(View.GONE);
                        spnDptName.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            specialityModelArrayList.add(getModelValues(jsonObject));
                        }
                        setAdaper();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }

    /**
     * Appends each title to SpinnerspecialityArrayList in step with the models, so a department
     * position indexes both lists.
     */
    private SpecialityModel getModelValues(JSONObject jsonObject) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
        return specialityModel;
    }

    /**
     * Marks the first department before attaching the adapter and scrolls the row back to position
     * 0, so the preselected item is in view after a reload. Then it stores that id and requests
     * its doctors.
     */
    private void setAdaper() {
        mManagerDepartment = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        spnDptName.setHasFixedSize(true);
        spnDptName.setLayoutManager(mManagerDepartment);
        departadapter = new DeptAdapter(getDeptDataSet(), mActivity, 1);
        departadapter.setOnDeptItemClickListener(this);
        departadapter.selected(0);
        spnDptName.setAdapter(departadapter);
        mManagerDepartment.smoothScrollToPosition(spnDptName, null, 0);
        depId = specialityModelArrayList.get(0).getId();
        getDoctorListApi(depId);

    }

    /***********************************DOCTORSlISTAPI***************************************************************/
    private void getDoctorListApi(String depId) {
        // TypeId=3 is the same type value sent as Type in the slot request and in both booking
        // requests.
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Settings/DoctorByType?DepartmentId=" + depId + "&TypeId=3" + PrefernceManager.getLanguageAPI(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                docModelArrayList = new ArrayList<DoctorsModel>();
                SpinnerDoctorsArrayList = new ArrayList<String>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        SpinnerDoctorsArrayList.clear();
                        showNoDoctors();
                    } else {
                        // Shows the doctor and type rows here. The date grid is shown by
                        // setDateAdapter and the slot row only after slots arrive.
                        txtDoc.setVisibility(View.GONE);
                        txtDatehint.setVisibility(View.GONE);
                        txtTimehint.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.VISIBLE);
                        spnReason.setVisibility(View.VISIBLE);
                        txtType.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Rows whose DepartmentId differs from the requested one are dropped.
                            // If every row is dropped, docModelArrayList stays empty, get(0) in
                            // setDocAdaper throws into the catch below, and the lists below the
                            // doctor row are hidden behind their hints.
                            if (jsonObject.optString("DepartmentId").equals(depId))
                                docModelArrayList.add(getDocModelValues(jsonObject));
                        }
                        // setDocAdaper must run first, because setDateAdapter requests slots with
                        // docId, which setDocAdaper copies from the first doctor.
                        setDocAdaper();
                        setDateAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoDoctors();
                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }
    /**
     * Called only for rows that passed the department filter, so SpinnerDoctorsArrayList and
     * docModelArrayList stay index-aligned.
     */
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
        docModel.setmCurrency(jsonObject.optString("Currency"));
        docModel.setNPI(jsonObject.optString("NPI"));
        docModel.setmPhoneNumber(jsonObject.optString("Phonenumber"));
        docModel.setmAddress(jsonObject.optString("Address"));
        SpinnerDoctorsArrayList.add(docModel.getmDocName());
        return docModel;
    }

    /** Shows the hints in place of the doctor, type, date and slot lists and hides the booking button. */
    private void showNoDoctors() {
        txtDoc.setVisibility(View.VISIBLE);
        txtType.setVisibility(View.VISIBLE);
        txtDatehint.setVisibility(View.VISIBLE);
        txtTimehint.setVisibility(View.VISIBLE);
        spnDocName.setVisibility(View.GONE);
        spnReason.setVisibility(View.GONE);
        btnBookAppt.setVisibility(View.GONE);
        spnDate.setVisibility(View.GONE);
        spnTime.setVisibility(View.GONE);
    }

    /**
     * Shows the doctors, resets the visit type row to its first item, copies the first doctor's
     * details into the static selection fields, and stores that doctor's fee under "doctorfees",
     * which getPayment and ConvertCurrency read later.
     */
    private void setDocAdaper() {
        mManagerDoctor = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        spnDocName.setHasFixedSize(true);
        spnDocName.setLayoutManager(mManagerDoctor);
        doctoradapter = new DocAdapter(getDocDataSet(), mActivity, 1);
        spnDocName.setAdapter(doctoradapter);
        doctoradapter.selected(0);
        doctoradapter.setOnDocItemClickListener(this);
        setType();
        currency = docModelArrayList.get(0).getmCurrency();
        docId = docModelArrayList.get(0).getmDocId();
        docFees = docModelArrayList.get(0).getmFees();
        apptType = docModelArrayList.get(0).getmAppointmentType();
        apptTypeId = docModelArrayList.get(0).getmAppointmentTypeId();
        docName = docModelArrayList.get(0).getmDocName();
        docAddress = docModelArrayList.get(0).getmAddress();
        docPhone = docModelArrayList.get(0).getmPhoneNumber();
        strNpi = docModelArrayList.get(0).getNPI();
        docId = docModelArrayList.get(0).getmDocId();

        // The stored fee drives the booking button, and "null" or "0" hides it. A later slot
        // response with rows shows the button again whatever this fee is.
        PrefernceManager.saveaData(mActivity,"doctorfees",docModelArrayList.get(0).getmFees());

        if(!PrefernceManager.getaData(mActivity,"doctorfees").equals("null")) {

            if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0"))
            {
                btnBookAppt.setVisibility(View.GONE);

            }
            else{

                btnBookAppt.setVisibility(View.VISIBLE);
            }

        }
        else {
            btnBookAppt.setVisibility(View.GONE);

        }

    }

    /**
     * Shows the date grid with its first cell marked, resets the selection to today and requests
     * today's slots for docId. It also installs the listener that handles later date taps.
     */
    public void setDateAdapter() {
        spnDate.setVisibility(View.VISIBLE);
        dateadapter = new MyAdapter(AddVideoSessionActivity.this, datelist,0);

        spnDate.setAdapter(dateadapter);
        // Resetting to today here means every new doctor list starts on today, whatever date was
        // chosen before.
        Calendar c = Calendar.getInstance();
        c.set(year,month,day);
        Date newDate = c.getTime();
        dateId=findDateId(newDate);
        setDate(newDate);

        // Must be set before getDoctorTimeSlotApi, which branches on it.
        dayselection=datelist.get(0);
        getDoctorTimeSlotApi(docId);

        spnDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectpos = 0;

                if(datelist.get(position).equals(getResources().getString(R.string.today)))
                {
                    // The list is rebuilt so that a picked date shown in the third cell goes back
                    // to the pick-date label.
                    datelist = new ArrayList<>();
                    datelist.add(getResources().getString(R.string.today));
                    datelist.add(getResources().getString(R.string.tomorrow));
                    datelist.add(getResources().getString(R.string.pick_date));

                    // The third constructor argument is the index of the tapped cell, 0, 1 or 2
                    // across the three branches.
                    dateadapter = new MyAdapter(mActivity, datelist,0);
                    spnDate.setAdapter(dateadapter);
                    Calendar c = Calendar.getInstance();
                    c.set(year,month,day);
                    Date newDate = c.getTime();
                    dateId=findDateId(newDate);
                    setDate(newDate);
                    dayselection=datelist.get(0);
                    getDoctorTimeSlotApi(docId);

                }

                else if(datelist.get(position).equals(getResources().getString(R.string.tomorrow)))
                {
                    datelist = new ArrayList<>();
                    datelist.add(getResources().getString(R.string.today));
                    datelist.add(getResources().getString(R.string.tomorrow));
                    datelist.add(getResources().getString(R.string.pick_date));

                    dateadapter = new MyAdapter(mActivity, datelist,1);
                    spnDate.setAdapter(dateadapter);
                    Calendar c = Calendar.getInstance();
                    // Tomorrow is taken as the last second of the next day. Only its date part
                    // feeds selectedtimevalue, and getDoctorTimeSlotApi appends 00:00:00 to that.
                    c.add(Calendar.DAY_OF_YEAR, 1); // number of days to add
                    c.set(Calendar.HOUR_OF_DAY, 23);  // set hour to last hour
                    c.set(Calendar.MINUTE, 59);       // set minutes to last minute
                    c.set(Calendar.SECOND, 59);
                    Date newDate = c.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'");
                    SimpleDateFormat dateFormatnew = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    setDate(newDate);
                    selectedtimevalue = dateFormat.format(newDate);
                    selectformat = dateFormatnew.format(newDate);
                    dateId=findDateId(newDate);
                    dayselection=datelist.get(1);
                    getDoctorTimeSlotApi(docId);
                }
                else
                {
                    // Date picker pops up here
                    dateadapter = new MyAdapter(mActivity, datelist,2);
                    spnDate.setAdapter(dateadapter);
                    // Uses the activity's managed dialog with id 999. onCreateDialog builds it on
                    // the first call and later calls reuse that dialog, so its starting date and
                    // minimum date are the ones set at first creation.
                    showDialog(999);
                }
            }
        });

    }

    // Maps the day of week to the server's day id (Sunday = 1 ... Saturday = 7)
    private int findDateId(Date date)
    {
        // Example: a date that falls on a Wednesday has DAY_OF_WEEK WEDNESDAY and returns 4.
        // Calendar's own constants run 1 to 7 from Sunday, so each case returns the same number as
        // DAY_OF_WEEK.
        int value;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                System.out.println("It's SUNDAY !:Value" + 1);
                value=1;
                break;
            case Calendar.MONDAY:
                value=2;
                System.out.println("It's MONDAY !:Value" + 2);
                break;
            case Calendar.TUESDAY:
                value=3;
                System.out.println("It's TUESDAY !:Value" + 3);
                break;
            case Calendar.WEDNESDAY:
                value=4;
                System.out.println("It's WEDNESDAY !:Value" + 4);
                break;
            case Calendar.THURSDAY:
                value=5;
                System.out.println("It's THURSDAY !:Value" + 5);
                break;
            case Calendar.FRIDAY:
                value=6;
                System.out.println("It's FRIDAY !:Value" + 6);
                break;
            case Calendar.SATURDAY:
                value=7;
                System.out.println("It's SATURDAY !:Value" + 7);
                break;
            default:
                value=0;
                break;
        }

        System.out.println("RETURNING VALUE:Value"+value);
        return value;
    }

    /**
     * Called by the picker listener with a zero-based month, which Calendar.set also expects. It
     * puts the yyyy-MM-dd text into the third cell so the grid shows the picked date. That text
     * matches neither label, so getDoctorTimeSlotApi takes its last branch.
     */
    private void showDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        c.set(year,month,day);
        Date newDate = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatnew = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
       datevalue = dateFormat.format(newDate);
        // setDate also sets selectedtimevalue to this date, which the last branch of
        // getDoctorTimeSlotApi uses when the date is not today.
        setDate(newDate);
        dateId=findDateId(newDate);

        datelist = new ArrayList<>();

        datelist.add(getResources().getString(R.string.today));
        datelist.add(getResources().getString(R.string.tomorrow));
        datelist.add(datevalue);
        dateadapter = new MyAdapter(mActivity, datelist,2);
        spnDate.setAdapter(dateadapter);

        dayselection=datelist.get(2);
        getDoctorTimeSlotApi(docId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {

            // Opens on the year, month and day fields, which initialiseUI set to today and nothing
            // here changes.
            final DatePickerDialog dialog =   new DatePickerDialog(this, myDateListener, year, month, day);

            Calendar cal = Calendar.getInstance();
            newDate = cal.getTime();
            // The minimum date is local midnight of the current day.
            dialog.getDatePicker().setMinDate(Utils.startOfDay(newDate).getTime());

            return dialog;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };


    /***********************************getTimeSlotApi***************************************************************/
    public void getDoctorTimeSlotApi(String docId) {
        // Both lists are replaced before the request, so the slot fields read by setTimeAdapter
        // and TimeClick index only rows of the latest response.
        timeschdulelist = new ArrayList<String>();
        shdlModelArrayList = new ArrayList<ScheduleModel>();
        String startdate,endDate;
        // dayselection is compared with the today and tomorrow resource texts. Any other value,
        // including a picked date string, goes to the last branch. That branch still uses the
        // current time when the picked date is today's date.
        if(dayselection.equals(getResources().getString(R.string.today))) {
            // For today both bounds are derived through Utils from the current date-time rather
            // than from midnight.
            startdate = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            endDate = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        }
        else if(dayselection.equals(getResources().getString(R.string.tomorrow)))
        {
            // selectedtimevalue ends with "T", so appending 00:00:00 gives a yyyy-MM-ddT00:00:00
            // text for midnight of the chosen day.
            startdate = Utils.getDeviceStart(selectedtimevalue+"00:00:00");
            endDate =  Utils.getDeviceEndTime(selectedtimevalue+"00:00:00");
        }
        else {

            // datevalue holds yyyy-MM-dd from setDate, so a picked date equal to today's date uses
            // the current-time bounds instead of midnight.
            if(datevalue.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())))
            {
                startdate = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
                endDate = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
            }
            else {
                startdate = Utils.getDeviceStart(selectedtimevalue + "00:00:00");
                endDate = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
            }
        }
        // The query combines the signed-up user, the weekday id, the doctor, hospital and country
        // from the current selection, the fixed Type=3, and the two bounds.
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/AppointmentTimeSlotList1?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId=" + docId + "&HospitalId=" + hospitalId + "&CountryId=" + countryId + "&Type=3&StartDate=" + startdate + "&EndDate=" + endDate);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONObject jsonMainObject = new JSONObject(response);
                    // The slots sit in the "Table" array of the response object. A missing array
                    // throws into the catch, which only logs.
                    JSONArray jsonArray = jsonMainObject.getJSONArray("Table");
                    System.out.println("Response:jsonArray" + jsonArray);
                    System.out.println("Response:ArrayLength" + jsonArray.length());
                    if (jsonArray.length() == 0) {
                        // With no slots the slot hint shows and the booking button hides, while
                        // the date grid stays visible so another date can be tried.
                        txtTimehint.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                    } else {
                        txtTimehint.setVisibility(View.GONE);
                        spnTime.setVisibility(View.VISIBLE);
                        btnBookAppt.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            System.out.println("Response:jsonObject" + jsonObject);
                            String startDateTime = jsonObject.optString("StartTime");
                            String endDateTime = jsonObject.optString("EndTime");
                            // strSlotMin has to be set before getScheduleModelValues runs,
                            // because that method copies the field into the row as its minute
                            // value. If these two lines are swapped, each slot gets the previous
                            // row's duration, and the first slot gets whatever was left from the
                            // last request.
                            strSlotMin = getDateDiff(startDateTime, endDateTime);
                            shdlModelArrayList.add(getScheduleModelValues(jsonObject));
                        }

                        // Display texts are added in the same order as the models, so a slot
                        // adapter position indexes shdlModelArrayList directly.
                        for (int k = 0; k < shdlModelArrayList.size(); k++) {
                            timeschdulelist.add(shdlModelArrayList.get(k).getmZoneTime());
                        }
                        if (!timeschdulelist.isEmpty()) {
                            mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                            mManagerTime.setReverseLayout(false);
                            spnTime.setLayoutManager(mManagerTime);
                            setTimeAdapter();
                        } else {
                            txtTimehint.setVisibility(View.VISIBLE);
                              txtTimehint.setText(getResources().getString(R.string.visittypemessage));
                            txtDatehint.setVisibility(View.GONE);
                            btnBookAppt.setVisibility(View.GONE);
                            spnTime.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("09032018" + e.toString());
                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }

    /**
     * Marks the first slot and copies its start, end, id, time text and minutes into the static
     * fields that the booking requests send. So a booking made without tapping a slot uses the
     * first slot.
     */
    public void setTimeAdapter() {
        timeAdapter = new TimeAdapter(getTimeDataSet(), mActivity, 1,"first");
        spnTime.setAdapter(timeAdapter);
        timeAdapter.selected(0);
        timeAdapter.setTimeItemClickListener(this);
        startTimeslot = shdlModelArrayList.get(0).getmStartTime();
        // For a start like yyyy-MM-ddTHH:mm:ss, splitting on "T" keeps the yyyy-MM-dd part.
        selectedtime = startTimeslot.split("T")[0];
        endTimeSlot = shdlModelArrayList.get(0).getmEndTime();
        timeid = shdlModelArrayList.get(0).getmid();
        selectedTimesSlot =  shdlModelArrayList.get(0).getmTimeSlot();
        strSlotMin=  shdlModelArrayList.get(0).getmMin();
    }

    private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        shdlModel.setmMin(strSlotMin);
        // Overwrites selectedtime with the full start text as a working value for the display
        // time; setTimeAdapter later replaces it with the date part.
        selectedtime = jsonObject.optString("StartTime");
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        shdlModel.setmid(jsonObject.optString("Id"));
        shdlModel.setmZoneTime(Utils.getTimeZone(selectedtime));
        return shdlModel;
    }

    /**
     * Derives every date text the screen sends from one Date: formattedDate through
     * Utils.getISTZoneTime, selectedtimevalue as yyyy-MM-ddT, selectformat as yyyy-MM-ddTHH:mm:ss,
     * datevalue as yyyy-MM-dd, and appoinmentDate through Utils.getPostISTZoneTime and
     * Utils.dateFormatConversion. The locals day, month and year shadow the fields, so the fields
     * keep their values.
     */
    public void setDate(Date newDate) {

        CharSequence day = DateFormat.format("EEEE", newDate);
        CharSequence month = DateFormat.format("MMM", newDate);

        CharSequence monthint = DateFormat.format("MM", newDate);
        final CharSequence year = DateFormat.format("yyyy", newDate);
        final CharSequence dayofmonth = DateFormat.format("dd", newDate);
         calendar = Calendar.getInstance();
         df = new SimpleDateFormat("dd-MMM-yyyy");
        // This value is replaced below, so only the Utils.getISTZoneTime result stays in
        // formattedDate.
        formattedDate = month + "-"
                + dayofmonth + "-"
                + year;

        SimpleDateFormat dateFormatnew = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'");
        SimpleDateFormat dateFormatnewOnly = new SimpleDateFormat("yyyy-MM-dd");

        formattedDate = dateFormatnew.format(newDate);
        selectedtimevalue = dateFormat.format(newDate);
        selectformat=dateFormatnew.format(newDate);
        formattedDate = Utils.getISTZoneTime(formattedDate);
        datevalue = dateFormatnew.format(newDate);
        String datevalue1 = dateFormatnew.format(newDate);
        // datevalue ends as yyyy-MM-dd, the form that getDoctorTimeSlotApi compares with today's
        // date.
        datevalue= dateFormatnewOnly.format(newDate);
        String strDate =  Utils.getPostISTZoneTime(datevalue1);
        System.out.println("18112015:formattedDateDay" + day + "Month" + month + "day" + dayofmonth);
        // The posted date is the getPostISTZoneTime result passed through the pattern conversion,
        // with the two pattern strings given to Utils in this order.
        appoinmentDate = Utils.dateFormatConversion(strDate,"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'");


    }

    /**
     * Requests a payment order for the fee, doctor, date and slot id, all sent in the query with
     * empty form arrays. On a "Success" message it keeps the order id in strOrderid for
     * PostPaymentAPI and goes on to addAppoinmentAPI. Any other message is shown as a toast, and a
     * parse failure is dropped silently.
     */
    public void getOrderID()
    {

        String url = "https://api.booking-service.example/api/RazorPay/GetOrderId?amount="+fees+"&DoctorId="+docId+"&Date="+appoinmentDate+"&Time="+timeid;

        InternetManager manager = new InternetManager(url);
        manager.getResponsePOST(mActivity, new String[]{}, new String[]{}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String strMsg = jsonObject.optString("Message");
                    if (strMsg.equalsIgnoreCase("Success")) {
                        strOrderid = jsonObject.getString("orderId");
                            addAppoinmentAPI(fees);



                    }
                    else {
                        Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureReason) {

                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }

    // Adds a 3.54% surcharge for USD; otherwise adds a rounded 2.36% fee to the doctor fees
    public void calculatePercentage(int amount,String currency) {
        // Worked example for USD: amount 100 gives 3.54 * 100 / 100 + 100 = 103.54, and fees
        // becomes "103.54". That is decimal text, so later Integer.valueOf(fees) calls no longer
        // accept it.
        if(currency.equals("USD")) {
            float newValue = 3.54f * amount / 100 + amount;
            String strnewAmount = String.valueOf(newValue);
            System.out.println(strnewAmount+"feesssss");
            fees=strnewAmount;
            System.out.println(fees+"13 jun 2018");

        }
        else {

            // For other currencies only the fee part is computed from the parameter: amount 500
            // gives 500 * 2.36 / 100 = 11.8, which rounds to 12.
            String finalPrice = String.valueOf(amount * 2.36f / 100);
            System.out.println(finalPrice +"16820171682017");
            System.out.println(finalPrice +"16820171682017");
            // Worked example: fees "500" and amount 500 give finalPrice "11.8", convertVal 12 and
            // fees "512". The base added here comes from the fees field, not from the amount
            // argument.
            int convertVal = (int) Math.round(Double.valueOf(finalPrice));
            int doctorFees = Integer.valueOf(fees);
            fees=String.valueOf(convertVal + doctorFees);
            System.out.println(fees+"13 jun 2018");

        }
    }

    /***********************************PostPaymentAPI***************************************************************/


    public void PostPaymentAPI(String appointmentid, String paymentid, final String appoinmentid) {

          // Sends the appointment id, the payment id, strOrderid and strSignature in the query.
          // The response is parsed but not inspected: any JSON object shows the confirmation
          // dialog for the third argument, and text that is not a JSON object is ignored.
          String url = "https://api.booking-service.example/api/RazorPay/GetPaymentDetails?appointmentId="+appointmentid+"&paymentId="+paymentid+"&rpOrderId="+strOrderid+"&signature="+strSignature;
        InternetManager manager = new InternetManager(url);
        manager.getResponsePOST(mActivity, new String[]{}, new String[]{}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                        AppConfirmationDialog dialog = new AppConfirmationDialog(mActivity,appoinmentid);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        dialog.show();
                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureReason) {

                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();


            }
        });
    }


    /**
     * After a "Success" message it routes by the selected doctor's apptTypeId: "1" opens the
     * appointment list and "3" the video call list, each finishing this screen, while "2" and any
     * other id stay here. Any other message shows the booking error toast.
     */
    public void getVideoPAge(JSONObject jsonObject) {
        String strMsg = jsonObject.optString("Message");


      if (strMsg.equalsIgnoreCase("Success"))
        {
            if (apptTypeId.equalsIgnoreCase("1"))
            {
                Intent intent = new Intent(mActivity, AppoinmentListActivity.class);
                startActivity(intent);
                finish();
            }
            else if (apptTypeId.equalsIgnoreCase("2"))
            {
            }
            else if (apptTypeId.equalsIgnoreCase("3"))
            {
                Intent intent = new Intent(mActivity, VideoCallListActivity.class);
                startActivity(intent);
                finish();
            }
        }
        else
        {
            Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
        }




    }

    /**
     * Posts the cash booking as two arrays matched by index, so a key and its value must be added
     * or removed at the same position. Every value comes from static fields filled by the
     * selection handlers and setDate. The payment screen receives the static fees field.
     */
    private static void addAppoinmentAPI(final String strfees) {

        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/AddAppointment");
        manager.getResponsePOST(mActivity, new String[]{"PatientId",
                        "DoctorId",
                        "Type",
                        "AppointmentDate",
                        "CountryId",
                        "HospitalId",
                        "StartTime",
                        "EndTime",
                        "DepartmentId",
                        "Reason",
                        "Time",
                        "PaymentType",},

                new String[]{PrefernceManager.getSignUpUserId(mActivity),
                        docId,
                        "3",
                        appoinmentDate,
                        countryId,
                        hospitalId,
                        startTimeslot,
                        endTimeSlot,
                        depId,
                        strReson,
                        selectedTimesSlot,
                        "Cash"},

                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("10072015:API Response::" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strMsg = jsonObject.optString("Message");
                            String strAppoinmentId = jsonObject.optString("appointmentId");
                            String strOrderId = jsonObject.optString("orderId");
                            if (strMsg.equalsIgnoreCase("Success")) {
                                // Both ids are stored as preferences, so whichever instance
                                // resumes next can show the confirmation for the stored order id
                                // in onResume.
                                PrefernceManager.saveaData(mActivity,"appointmentId",strAppoinmentId);
                                String strorderid = jsonObject.optString("orderId");
                                PrefernceManager.saveaData(mActivity,"orderid",strorderid);
                                if (amountall.equals("0")) {

                                    PrefernceManager.saveaData(mActivity,"payment","false");
                                    AppConfirmationDialog dialog = new AppConfirmationDialog(mActivity,PrefernceManager.getaData(mActivity,"orderid"));
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(true);
                                    dialog.show();

                                }
                                else {
                                    // The payment screen gets the fee, order id, date, slot id and
                                    // doctor id, and this screen finishes right after starting it.
                                    Intent intent = new Intent(mActivity,PaymentActivity.class);
                                    intent.putExtra("amount", fees);
                                    intent.putExtra("orderid", strorderid);
                                    intent.putExtra("appoinmentDate",appoinmentDate);
                                    intent.putExtra("timeid",timeid);
                                    intent.putExtra("doctorid",docId);
                                    mActivity.startActivity(intent);
                                    mActivity.finish();


                                }


                            } else {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void responseFailure(String failureReason) {

                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

                    }
                });

    }

    /**
     * Posts the insurance booking to the same endpoint as the cash path, with the keys in
     * alphabetical order, PaymentType "Insurance" and the patient insurance array sent as its JSON
     * text. Success shows a non-cancelable confirmation with the doctor's name, address and phone
     * and starts no payment.
     */
    private static void addAppoinmentInsuranceAPI(final JSONArray patientInsurance) {


        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/AddAppointment");

        manager.getResponsePOST(mActivity, new String[]{  "AppointmentDate",
                        "CountryId",
                        "DepartmentId",
                        "DoctorId",
                        "EndTime",
                        "HospitalId",
                        "PatientId",
                        "PatientInsurance",
                        "PaymentType",
                        "Reason",
                        "StartTime",
                        "Time",
                        "Type"},
                new String[]{appoinmentDate,
                        countryId,
                        depId,
                        docId,
                        endTimeSlot,
                        hospitalId,
                        PrefernceManager.getSignUpUserId(mActivity),
                        patientInsurance.toString(),
                        "Insurance",
                        strReson,
                        startTimeslot,
                        selectedTimesSlot,
                        "3"},


                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("10072015:API Response::" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String strMsg = jsonObject.optString("Message");
                            String strAppoinmentId = jsonObject.optString("appointmentId");
                            String strOrderId = jsonObject.optString("orderId");
                            if (strMsg.equalsIgnoreCase("Success")) {

                                Log.v("JSON_SUCCESS*******=","Success");

                                Insurance_confirmation cdd = new Insurance_confirmation(mActivity,docName,docAddress,docPhone);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.setCancelable(false);
                                cdd.show();



                            } else {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void responseFailure(String failureReason) {

                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                    }
                });

    }






    /**
     * Checks the chosen doctor, date and slot id for the user before booking. Only the message
     * "Not Exist" continues; any other message means the slot is taken and shows a toast. With
     * status "insurance" a non-empty array books through addAppoinmentInsuranceAPI and an empty
     * one asks for insurance; any other status goes to getPayment. A missing Message key throws
     * from getString and shows the booking error toast.
     */
    public void addIsAppointmentExists(String sval , final String pstatus, final JSONArray patientInsurance){
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/IsAppointmentExists?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("Message");
                    if (msg.equals("Not Exist")) {
                        System.out.println("jsonArrayinvestigations:*******" + patientInsurance);

                        if (pstatus.equals("insurance")) {

                            if (patientInsurance.length() > 0) {
                                addAppoinmentInsuranceAPI(patientInsurance);
                            } else {
                                Toast.makeText(mActivity, "Please add your insurance", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            getPayment();


                        }
                    } else {
                        Toast.makeText(mActivity, AddVideoSessionActivity.this.getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, AddVideoSessionActivity.this.getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }

    /**
     * Sends the cancel request for the current doctor, date and slot without a progress bar, then
     * closes the screen on any success response, whatever its content.
     */
    private void cancelAppoinment() {
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/CancelBooking?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("CancelResponse:" + response);
                try {
                    AddVideoSessionActivity.this.finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }


    /**
     * Falls back to a base fee of "100" when the stored fee is "null", empty or "0". After the
     * rates load, it adds the USD surcharge to fees, multiplies by the INR rate, keeps the
     * whole-number result in currencyfees, and then posts the booking.
     */
    private  void ConvertCurrency() {
        fees= PrefernceManager.getaData(mActivity,"doctorfees");

        if(fees.equals("null")) {
            fees="100";
        }
        else if(fees.equals(""))
            fees="100";
        else if(fees.equals("0"))
            fees="100";
        else
            fees= PrefernceManager.getaData(mActivity,"doctorfees");

        InternetManager manager = new InternetManager("https://api.fixer.io/latest?base=USD");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONObject jsonObject1=jsonObject.getJSONObject("rates");
                    String value = jsonObject1.getString("INR");
                    calculatePercentage(Integer.valueOf(fees),"USD");
                    // Worked example: fees "100" becomes "103.54" after the surcharge. At a rate
                    // of 80 this gives round(103.54 * 80 * 100) = 828320, divided back to 8283.2,
                    // and "%.0f" then turns it into "8283".
                    long _ans=Math.round(Double.valueOf(fees)*Double.valueOf(value)*100);
                    double ans= _ans;
                    ans /= 100.0;
                    try {
                        System.out.println(ans + "2452015");
                        currencyfees = String.valueOf(ans);
                        feesvalue = String.format("%.0f", Float.valueOf(currencyfees));
                        currencyfees = feesvalue;
                        System.out.println(currencyfees + "2452015");
                        // The booking call receives fees, the surcharged base, not the converted
                        // currencyfees.
                        addAppoinmentAPI(fees);
                    } catch (Exception e) {

                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });

    }

    /***********************************COUNTRYlISTING*****************************************************************/
    private ArrayList<UpdateData> getDataSet() {

        // Wraps each country name in UpdateData at its own index, which keeps adapter positions
        // aligned with countryListModelArrayList.
        ArrayList<UpdateData> results = new ArrayList<UpdateData>();

        for (int index = 0; index < countryList.size(); index++) {
            UpdateData obj = new UpdateData(countryList.get(index));
            results.add(index, obj);

        }

        return results;
    }

    /**
     * Passes the position straight to the adapter's own CounrychangeMode.
     */
    public void CounrychangeMode(int position) {
        countryadapter.CounrychangeMode(position);
    }

    @Override
    public void onCounryClick(int position) {
        countryadapter.selected(position);
        // hospos goes back to 0 because a reloaded hospital list preselects its first row.
        hospos = 0;
        // Tapping the already selected position collapses every list below it. countrypos is set to
        // 200 as a "nothing selected" marker, which only works while the list has fewer than 201
        // entries. countrypos holds the last country position, and it starts at 0 to match the
        // preselected first country. So a first tap on item 0 collapses the lists rather than
        // reloading them.
        if (countrypos == position) {
            countrypos = 200;
            btnBookAppt.setVisibility(View.GONE);
            spnHospital.setVisibility(View.GONE);
            spnDptName.setVisibility(View.GONE);
            spnDocName.setVisibility(View.GONE);
            spnReason.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.VISIBLE);
            txtDept.setVisibility(View.VISIBLE);
            txtHospital.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);

        } else {
            // Example: with countrypos 0, tapping position 2 loads the hospitals of the third
            // country and makes 2 the last position, so a second tap on 2 then collapses the
            // lists.
            countryId = countryListModelArrayList.get(position).getmLoacId();
            getHospitalListAPI(countryId);
            countrypos = position;
        }
    }

    /***********************************HOSPITALlISTING*****************************************************************/
    private ArrayList<UpdateData> getHospitalDataSet() {
        // Same wrapping as getDataSet, applied to the hospital names.
        ArrayList<UpdateData> results = new ArrayList<UpdateData>();
        for (int index = 0; index < hospitalList.size(); index++) {
            UpdateData obj = new UpdateData(hospitalList.get(index));
            results.add(index, obj);

        }

        return results;
    }


    public void HospitalMode(int position) {
        hospitaladpter.HospitalMode(position);
    }

    @Override
    public void HospitalClick(int position) {
        hospitaladpter.selected(position);
        // deptpos goes back to 0 because a reloaded department list preselects its first row.
        deptpos = 0;
        // Same toggle as onCounryClick; here hospos holds the last hospital position, and 200
        // means collapsed.
        if (hospos == position) {
            hospos = 200;
            spnDptName.setVisibility(View.GONE);
            spnDocName.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            spnReason.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtDept.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        }
        else {
            hospos = position;
            hospitalId = hospLocationModelArrayList.get(position).getmHospitalId();
            // Unlike a country tap, a hospital tap checks the connection first and only shows a
            // toast when offline; hospos and hospitalId are already updated by then.
            if (Utils.checkInternetConnection(mActivity)) {
                getSpecialityListApi(hospitalId);
            } else {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
            }
        }
    }

    /***********************************DEPARTMENTlISTING*****************************************************************/
    private ArrayList<UpdateData> getDeptDataSet() {
        // Same wrapping, applied to the department titles.
        ArrayList<UpdateData> results = new ArrayList<UpdateData>();
        for (int index = 0; index < SpinnerspecialityArrayList.size(); index++) {
            UpdateData obj = new UpdateData(SpinnerspecialityArrayList.get(index));
            results.add(index, obj);

        }

        return results;
    }

    public void DeptMode(int position) {
        departadapter.DeptMode(position);
    }

    @Override
    public void DeptClick(int position) {
        departadapter.selected(position);
        // Same toggle; deptpos holds the last department position.
        if (deptpos == position) {
            deptpos = 200;
            spnDocName.setVisibility(View.GONE);
            spnReason.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        }
        else
        {
            deptpos = position;
            // When offline, deptpos is updated but depId keeps the previous department, since the
            // id is read only inside the online branch.
            if (Utils.checkInternetConnection(mActivity)) {
            depId = specialityModelArrayList.get(position).getId();
            getDoctorListApi(depId);
            }
            else
            {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
            }
        }


    }
    /***********************************DOCTORSlISTING*****************************************************************/
    private ArrayList<UpdateData> getDocDataSet() {
        // Same wrapping, applied to the filtered doctor names.
        ArrayList<UpdateData> results = new ArrayList<UpdateData>();
        for (int index = 0; index < SpinnerDoctorsArrayList.size(); index++) {
            UpdateData obj = new UpdateData(SpinnerDoctorsArrayList.get(index));
            results.add(index, obj);

        }

        return results;
    }

    public void DocMode(int position) {
        doctoradapter.DocMode(position);
    }

    /**
     * Copies the tapped doctor's details into the static fields, stores its fee under
     * "doctorfees", resets the visit type and requests slots. The date fields are not reset, so
     * slots load for the date already chosen.
     */
    @Override
    public void DocClick(int position) {
        doctoradapter.selected(position);
        // Same toggle; docpos holds the last doctor position. A repeated tap hides only the date
        // grid, the slots and the booking button.
        if (docpos == position) {
            docpos = 200;
            spnTime.setVisibility(View.GONE);
             spnDate.setVisibility(View.GONE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        }
        else {
            docpos = position;
            spnDate.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.GONE);
            docId = docModelArrayList.get(position).getmDocId();
            docFees = docModelArrayList.get(position).getmFees();
            apptType = docModelArrayList.get(position).getmAppointmentType();
            apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
            currency = docModelArrayList.get(position).getmCurrency();
            docName =  docModelArrayList.get(position).getmDocName();
            docAddress =  docModelArrayList.get(position).getmAddress();
            docPhone =  docModelArrayList.get(position).getmPhoneNumber();
            strNpi = docModelArrayList.get(position).getNPI();

            Log.v("NPI ******=",strNpi);





            PrefernceManager.saveaData(mActivity,"doctorfees",docModelArrayList.get(position).getmFees());

            if(!PrefernceManager.getaData(mActivity,"doctorfees").equals("null")) {

                if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0"))
                {
                    btnBookAppt.setVisibility(View.GONE);

                }
                else{

                    btnBookAppt.setVisibility(View.VISIBLE);
                }

            }

            else
            {
                btnBookAppt.setVisibility(View.GONE);

            }
            // setType runs before the slot request, so strPercentage and strReson belong to the
            // first visit type for the new doctor.
            setType();
            getDoctorTimeSlotApi(docId);
        }
    }

    /***********************************TIMELISTING*****************************************************************/
    private ArrayList<UpdateData> getTimeDataSet() {
        // Same wrapping, applied to the slot display times built in getDoctorTimeSlotApi.
        ArrayList<UpdateData> results = new ArrayList<UpdateData>();
        for (int index = 0; index < timeschdulelist.size(); index++) {
            UpdateData obj = new UpdateData(timeschdulelist.get(index));
            results.add(index, obj);

        }
        return results;
    }

    public void TimeMode(int position) {
        timeAdapter.TimeMode(position);
    }

    /**
     * The slot fields are copied from the tapped row in both branches, so a repeated tap hides the
     * button while the fields still name that slot.
     */
    @Override
    public void TimeClick(int position) {
        timeAdapter.selected(position);
        if (selectpos == position) {
            selectpos = 200;
            btnBookAppt.setVisibility(View.GONE);
        } else {
            selectpos = position;
            btnBookAppt.setVisibility(View.VISIBLE);
        }
        // Runs before startTimeslot is replaced, so selectedtime takes the date part of the
        // previously selected slot.
        selectedtime = startTimeslot.split("T")[0];
        startTimeslot = shdlModelArrayList.get(position).getmStartTime();
        endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
        timeid = shdlModelArrayList.get(position).getmid();
        selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
        strSlotMin=  shdlModelArrayList.get(position).getmMin();

    }

    /***********************************TYPELISTING*****************************************************************/
    private ArrayList<UpdateData> getTypeDataSet() {
        // Wraps the visit type labels; positions match the other three type arrays.
        ArrayList<UpdateData> results = new ArrayList<UpdateData>();
        for (int index = 0; index < mTypeItems.length; index++) {
            UpdateData obj = new UpdateData(mTypeItems[index]);
            results.add(index, obj);
        }
        return results;
    }

    public void TypeMode(int position) {
        typeAdapter.TypeMode(position);
    }

    /**
     * Takes the label, reason, minutes and percentage for the tapped type from the parallel arrays
     * and reloads slots for the current doctor. A repeated tap hides the date grid, the slots and
     * the button instead.
     */
    @Override
    public void TypeClick(int position) {
        typeAdapter.selected(position);
        if (typepos == position) {
            typepos = 200;
            btnBookAppt.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
        } else {
            typepos = position;
            btnBookAppt.setVisibility(View.VISIBLE);
            spnTime.setVisibility(View.VISIBLE);
            spnDate.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.GONE);
            txtDatehint.setVisibility(View.GONE);
            strType = mTypeItems[position];
            strReson = mTypeReson[position];
            strMin = mTypeValue[position];
            strPercentage= mPercentage[position];
            getDoctorTimeSlotApi(docId);
        }


    }

    /**
     * Rebuilds the type row and resets the choice to index 0 in all four arrays, with typepos 0,
     * so each doctor load or doctor tap starts from the first type.
     */
    public  void  setType() {

        mManagerType = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mManagerType.setReverseLayout(false);
        spnReason.setHasFixedSize(true);
        spnReason.setLayoutManager(mManagerType);
        typeAdapter = new TypeAdapter(getTypeDataSet(), mActivity,1);
        spnReason.setAdapter(typeAdapter);
        strType = mTypeItems[0];
        strReson = mTypeReson[0];
        strMin = mTypeValue[0];
        strPercentage= mPercentage[0];
        typeAdapter.selected(0);
        typepos = 0;
        typeAdapter.setTypeItemClickListener(this);

    }

    /**
     * Reads the stored "payment" flag. "true" is cleared first, so the confirmation for the stored
     * order id shows once. "failed" shows the payment-failed toast and is cleared. Any other value
     * does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(PrefernceManager.getaData(mActivity,"payment").equals("true")) {
            PrefernceManager.saveaData(mActivity, "payment", "false");
            final AppConfirmationDialog dialog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();
        }
        else if(PrefernceManager.getaData(mActivity,"payment").equals("failed")){
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_paymentfailed), Toast.LENGTH_LONG).show();
            PrefernceManager.saveaData(mActivity, "payment", "false");
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, and the flag is cleared afterwards so that a later instance
        // does not act on it.
        super.onBackPressed();
        PrefernceManager.saveaData(mActivity,"payment","false");

    }
    /**
     * This method is static and is called both from the cash path in addIsAppointmentExists and
     * from the static getRedeemOffer. It works only through static fields and mActivity. It relies
     * on setType or TypeClick having set strPercentage and strReson, and on a slot having set
     * strSlotMin. The payment flag is reset first so that a stale "true" cannot trigger
     * the confirmation dialog in onResume.
     */
    public static  void getPayment()
    {
        PrefernceManager.saveaData(mActivity,"payment","false");
        // Offline, nothing happens and no message is shown.
        if (Utils.checkInternetConnection(mActivity)) {

            // Falls back to "100" when the stored fee is "null", empty or "0", the same rule as
            // ConvertCurrency.
            fees = PrefernceManager.getaData(mActivity, "doctorfees");

            if (fees.equals("null")) {
                fees = "100";
            } else if (fees.equals(""))
                fees = "100";
            else if (fees.equals("0"))
                fees = "100";
            else
                fees = PrefernceManager.getaData(mActivity, "doctorfees");

            // With "All", the real percentage and reason come from matching the selected slot's
            // minute value (strSlotMin) against visit_type_type, and the first match wins.
            // If nothing matches, strPercentage stays "All" and the parse below throws.
            if (strPercentage.equals("All")) {
                for (int m = 0; m < mTypeValue.length; m++) {
                     if (strSlotMin.equals(mTypeValue[m])) {
                         strPercentage = mPercentage[m];
                         strReson = mTypeReson[m];
                         break;
                    }
                }
                // Worked example: fees "500", strPercentage "80" and planamount 50 give 500 * 80 /
                // 100 - 50 = 350. The division is on ints, so fees "333" at "50" gives 16650 / 100
                // = 166 before the subtraction.
                int amount = ((int) Integer.valueOf(fees) * (int) Integer.valueOf(strPercentage)) / 100 - planamount;
                fees = String.valueOf(amount);
                System.out.println(fees + "9Mar2018");
                addAppoinmentAPI(fees);
            }
            else {
                int amount = ((int) Integer.valueOf(fees) * (int) Integer.valueOf(strPercentage)) / 100 - planamount;
                fees = String.valueOf(amount);
                System.out.println(fees + "9Mar2018");
                addAppoinmentAPI(fees);
            }


        }


    }
    /**
     * Both times must match "yyyy-MM-dd'T'HH:mm:ss"; the difference itself comes from
     * Utils.getTimeDifference.
     */
    public String getDateDiff(String startTime,String endTime)
    {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        String diff;
        try {
            d1 = sdf.parse(startTime);
            d2 = sdf.parse(endTime);
            diff = Utils.getTimeDifference(d1, d2);

        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the result is empty text, which getScheduleModelValues then
            // stores as that slot's minutes.
            diff = "";
        }
        return diff;
    }
    /**
     * Sends the same cancel request as cancelAppoinment, but the response is only logged and the
     * screen stays open.
     */
    private void cancelAppoinment1() {
        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Appointment/CancelBooking?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });
    }





    /**
     * Redeems one use of the given plan for the signed-up user and goes on to getPayment when the
     * "Success" field reads "true". getString turns a JSON boolean into its text, so both true and
     * "true" pass. Any other value, a missing field or a failed request stops here without a
     * message.
     */
    public static void getRedeemOffer(final String PlanId)

    {
        plansModelArrayList = new ArrayList<PlansModel>();
        plans = new ArrayList<String>();

        InternetManager manager = new InternetManager("https://api.booking-service.example/api/Subscriptions/RedeemOffer?PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + "&PlanId=" + PlanId + "&count=1");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strMsg = jsonObject.getString("Success");
                    if (strMsg.equals("true")) {
                        getPayment();


                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String failureReason) {

            }
        });


    }

}
