/*
 * Activity that books an appointment through a chain of dependent lookups. The country list loads
 * on create, and each list that loads preselects its first row and requests the next level:
 * hospitals, then departments, then doctors, then time slots for the chosen day. The choices are
 * kept in shared fields (countryId, hospitalId, depId, docId, appoinmentDate, timeid,
 * startTimeslot and others), and later requests and the booking post read them, so each step
 * depends on the ones before it having filled them. Tapping a row reloads the levels below it,
 * while tapping the position already stored for that level hides those levels and shows their hint
 * texts. The book button checks whether the slot is free, works out the fee from the stored doctor
 * fee and the visit type's percentage, then posts the appointment and shows a confirmation with
 * the returned order id.
 */
package com.belvalin.patient.activities.clinicalschedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.AppoinmentListActivity;
import com.belvalin.patient.activities.dialog.AppConfirmationDialog;
import com.belvalin.patient.activities.videosession.InsurancePaymentActivity;
import com.belvalin.patient.activities.videosession.VideoCallListActivity;
import com.belvalin.patient.adapters.CounrylistAdapter;
import com.belvalin.patient.adapters.DeptAdapter;
import com.belvalin.patient.adapters.DocAdapter;
import com.belvalin.patient.adapters.HospitalnewlistAdapter;
import com.belvalin.patient.adapters.MyAdapter;
import com.belvalin.patient.adapters.TimeAdapter;
import com.belvalin.patient.adapters.TypeAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CountryListModel;
import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalLocationsModel;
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

/*************************************************************************
 * AddDirectActivity is used to book a direct appointment by choosing
 * country, hospital, department, doctor, date and time slot
 */
public class AddDirectActivity extends AppCompatActivity implements APIConstants, JsonTagConstants,CounrylistAdapter.CounryClickListener,HospitalnewlistAdapter.HospitalClickListener,DeptAdapter.DeptClickListener, DocAdapter.DocClickListener, TimeAdapter.TimeClickListener, TypeAdapter.TypeClickListener {
    // Variable Declaration
    // Lists
    RecyclerView spnCountry, spnHospital,spnDptName,spnDocName,spnReason, spnTime;
    /**
     * Shows the three entries of datelist in order: today, tomorrow, and either the pick-date text
     * or a picked "yyyy-MM-dd" string. The click listener in setDateAdapter branches on the text
     * of the tapped row.
     */
    HorizontalListView spnDate;
    MyAdapter dateadapter;
    /**
     * Each list is laid out horizontally. Its manager is rebuilt every time the list's data
     * reloads.
     */
    LinearLayoutManager mManagerDepartment, mManagerDoctor, mManagerTime,mManagerType,mManagercounry,mManagerHospital;
    DoctorsModel docModel;
    DeptAdapter departadapter;
    DocAdapter doctoradapter;
    TimeAdapter timeAdapter;
    TypeAdapter typeAdapter;
    CounrylistAdapter countryadapter;
    private CountryListModel countryListModel;
    private ArrayList<String> countryList;
    private ArrayList<CountryListModel> countryListModelArrayList;
    HospitalnewlistAdapter hospitaladpter;
    private HospitalLocationsModel hospLocationModel;
    private ArrayList<String> hospitalList;
    private ArrayList<HospitalLocationsModel> hospLocationModelArrayList;
    // String
    public String dayselection,appOrderId;
    /**
     * Selection state copied from the first or the tapped row of each list. The slot,
     * existence-check, booking and insurance requests read it, so it must be filled before they
     * run. selectedtimevalue holds a "yyyy-MM-dd'T'" prefix, and "00:00:00" is appended to it when
     * a day range is built.
     */
    private String depId, selectformat, docId, docFees,docPhone,docAddress,apptType,apptTypeId,docName,selectedtimevalue, timeid, selectedtime, startTimeslot, endTimeSlot, currency;
    String datevalue;
    private String selectedTimesSlot, feesvalue, currencyfees,countryId,hospitalId,strReson,strType;
    /**
     * strPercentagevlaue holds a slot duration: the text from setDateiff while slots are parsed,
     * then the selected slot's stored min value. The "All" lookups in getPayment and the insurance
     * dialog compare it with mTypeValue.
     */
    public String strPercentage,strPercentagevlaue,strMin;
    private String strSignature,strOrderid;
    String appoinmentDate;
    /**
     * Four parallel arrays from resources. Index i in each describes the same visit type, so
     * setType, TypeClick and the "All" lookups read one index across all four, and the arrays must
     * be the same length.
     */
    private String[] mTypeItems,mTypeReson,mTypeValue,mPercentage;
    /**
     * Each holds the position tapped last, one level down from its name: onCounryClick compares
     * hospos, HospitalClick compares deptpos, DeptClick compares docpos, DocClick compares
     * datepos, TimeClick compares selectpos and TypeClick compares typepos. Writing 200 makes the
     * next tap on that same position differ from the stored value, so the level reloads.
     */
    public int selectpos = 0,hospos = 0,deptpos = 0,docpos = 0,datepos = 0, timepos = 0,typepos = 0;
    /**
     * Amount sent for booking. The stored doctor fee is read back from preferences, a default of
     * "100" replaces "null", empty or "0", and the value is then scaled by a percentage or a
     * surcharge.
     */
    private String fees;
    String formattedDate;
    SimpleDateFormat df;
    private String reasonForAppt;
    Activity mActivity;
    /**
     * year, month and day are captured once in initialiseUI and act as today's date for the Today
     * row and the picker. dateId is the 1 to 7 weekday number from findDateId, sent as DayId.
     */
    private int year, month, day, dateId;
    Calendar calendar;
    private ScrollView scroll;
    ArrayList<String> datelist;
    private Button btnFinish;
    ArrayList<DoctorsModel> docModelArrayList;
    ArrayList<SpecialityModel> specialityModelArrayList;
    private TextView txtDatehint,txtHospital,txtTimehint,txtDept,txtDoc,txtType;
    // String
    ArrayList<String> SpinnerspecialityArrayList;
    ArrayList<String> SpinnerDoctorsArrayList;
    SpecialityModel specialityModel;
    private ScheduleModel shdlModel;
    private ArrayList<ScheduleModel> shdlModelArrayList;
    private ArrayList<String> timeschdulelist;
    public static Button btnBookAppt,btnCancel;
    Date newDate;
    private String strNpi;
    /**
     * Receives the date chosen in dialog 999. The month is zero-based, as in Calendar, and
     * showDate passes it straight to Calendar.set.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);

        }
    };

    private RelativeLayout relAppoinment;
    EditText edtMedical;
    /********************************************************************************
     * onCreate method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddirect);
        mActivity = AddDirectActivity.this;
        // Must run before setActionBar and before any request, because the callbacks and listeners
        // use the views and resource arrays that initialiseUI binds.
        initialiseUI();
        setActionBar();
        // Without a connection, only a toast is shown. No list loads, so every level stays empty
        // until the screen is opened again.
        if (Utils.checkInternetConnection(mActivity)) {
            getCountryListAPI();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));

        }
    }

    /********************************************************************************
     * initialiseUI Method
     */
    private void initialiseUI() {
        // The four visit-type arrays are loaded together so that their indexes line up for the
        // later lookups by position.
        mTypeItems = getResources().getStringArray(R.array.visit_type);
        mTypeReson=  getResources().getStringArray(R.array.visit_type_values);
        mTypeValue=  getResources().getStringArray(R.array.visit_type_type);
        mPercentage=  getResources().getStringArray(R.array.visit_type_percentage);
        spnCountry=  findViewById(R.id.spnCountry);
        spnHospital=  findViewById(R.id.spnHospital);
        spnDptName=  findViewById(R.id.spnDptName);
        spnDocName=  findViewById(R.id.spnDocName);
        spnDate=  findViewById(R.id.spnDate);
        spnTime=  findViewById(R.id.spnTime);
        spnReason=  findViewById(R.id.spnReason);
        txtTimehint=  findViewById(R.id.txtTimehint);
        txtDatehint=  findViewById(R.id.txtDatehint);
        txtType=  findViewById(R.id.txtReason);
        btnFinish=  findViewById(R.id.btnFinish);
        txtDoc=  findViewById(R.id.txtDoc);
        txtDept=  findViewById(R.id.txtDept);
        txtHospital=  findViewById(R.id.txtHospital);
        btnBookAppt =  findViewById(R.id.btnBook);
        btnCancel =  findViewById(R.id.btnCancel);
        scroll=(ScrollView)findViewById(R.id.scroll);
        relAppoinment=(RelativeLayout)findViewById(R.id.relAppoinment);
        edtMedical=(EditText) findViewById(R.id.edtMedical);
        // Initialize current year, month, day
        // Initialize the calendar
        calendar = Calendar.getInstance();

        // Current year, month, day
        year = calendar.get(Calendar.YEAR);
        // These three values fix "today" for this activity. setDateAdapter, the Today row and the
        // picker's initial date all build their Calendar from them.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Create Date Object with desired year, month, day
        Calendar calendar = Calendar.getInstance();
        // This local Calendar shadows the field. The field is replaced inside setDate.
        calendar.set(year, month, day);
        // Retrieve date as java.util.Date
        Date date = calendar.getTime();

        // Fills appoinmentDate, selectedtimevalue and datevalue for today, so a booking has a date
        // before the user touches the date list.
        this.setDate(date);
        dateId = this.findDateId(date);
        // Row order matters: index 0 is Today, 1 is Tomorrow and 2 is pick-date. setDateAdapter
        // reads datelist.get(0) and the listener rebuilds the list in the same order.
        datelist = new ArrayList<>();
        datelist.add(getResources().getString(R.string.today));
        datelist.add(getResources().getString(R.string.tomorrow));
        datelist.add(getResources().getString(R.string.pick_date));
        fees = PrefernceManager.getaData(mActivity, "doctorfees");
        // The Book button shows only when the stored fee is neither "null" nor "0". The same check
        // is repeated after a doctor is chosen in setDocAdaper and DocClick.
        if (!PrefernceManager.getaData(mActivity, "doctorfees").equals("null")){
            if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0")){
                btnBookAppt.setVisibility(View.GONE);
            }else{
                btnBookAppt.setVisibility(View.VISIBLE);
            }
        }else{
            btnBookAppt.setVisibility(View.GONE);
        }
        // Click listner for Book Appoinment
        btnBookAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the booking chain: the existence check calls getPayment only on "Not
                // Exist", and getPayment then posts through addAppoinmentAPI.
                addIsAppointmentExists("");
            }
        });
        // Click listner for Cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes the screen without touching the "payment" preference, unlike the back
               // icon.
               finish();
            }
        });
    }
    /********************************************************************************
     * setActionBar Method
     */
    public void setActionBar() {
        ImageView leftImage = findViewById(R.id.imgleft);
        ImageView rightButton = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView title = findViewById(R.id.header_title);
        leftImage.setBackgroundResource(R.drawable.back);
        rightButton.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        title.setText(getResources().getString(R.string.telemed));
        leftImage.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closing current activity
                PrefernceManager.saveaData(mActivity, "payment", "false");
                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        leftImage.setBackgroundResource(R.drawable.back);
        // Scaling the X axis by -1 mirrors the back icon horizontally for the "ar" language
        // setting.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            // A scale of -1 on X mirrors the icon; 1 on both axes draws it unchanged.
            leftImage.setScaleX((float) -1.0);
            leftImage.setScaleY((float) 1.0);
        }else{
            leftImage.setScaleX((float) 1.0);
            leftImage.setScaleY((float) 1.0);
        }

    }
    // Country List API
    private void getCountryListAPI() {
        // The language suffix from getLanguageAPI is appended directly to the URL. The response is
        // parsed as a JSON array of objects with CountryId and CountryName.
        InternetManager countryListAPIManager = new InternetManager("https://api.bookingservice.example/api/Settings/CountryList" + PrefernceManager.getLanguageAPI(mActivity));
        countryListAPIManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // Both lists are recreated for each response. getModelValuess appends the name to
                // countryList for each model it returns, so index i in both lists refers to the
                // same country.
                countryListModelArrayList = new ArrayList<>();
                countryList = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        countryListModelArrayList.add(getModelValuess(jsonobject));
                    }
                    // setAdaper1 reads index 0. An empty array makes that get(0) throw, the catch
                    // below prints it, and no hospital request is made.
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
    /********************************************************************************
     * getModelValuess Method
     */

    private CountryListModel getModelValuess(JSONObject jsonObject) {
        // Also appends the name to countryList as a side effect, which keeps that list parallel
        // with the model list. The countryListModel field ends up holding the last parsed row.
        countryListModel = new CountryListModel();

        countryListModel.setmLoacId(jsonObject.optString("CountryId"));
        countryListModel.setmLocName(jsonObject.optString("CountryName"));
        countryList.add(countryListModel.getmLocName());
        return countryListModel;


    }
    /********************************************************************************
     * setAdaper1 Method
     */
    private void setAdaper1() {
        mManagercounry = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagercounry.setReverseLayout(false);
        spnCountry.setHasFixedSize(true);
        spnCountry.setLayoutManager(mManagercounry);
        // getDataSet wraps each name of countryList in UpdateData in order, so adapter position i
        // matches countryListModelArrayList index i.
        countryadapter = new CounrylistAdapter(getDataSet(), mActivity,1);
        // Setting data to adapter
        spnCountry.setAdapter(countryadapter);
        // The first country is preselected and its hospitals requested at once, which starts the
        // cascade down to the time slots.
        countryId = countryListModelArrayList.get(0).getmLoacId();
        getHospitalListAPI(countryId);
        countryadapter.setOnItemClickListener(this);
        countryadapter.selected(0);
    }
    private void getHospitalListAPI(String countryId) {
        // Hospitals are requested for the given country. An empty array hides every level below
        // the country; otherwise the first hospital is preselected in setHospitals.
        InternetManager hospitalListAPIManager = new InternetManager("https://api.bookingservice.example/api/Settings/CountrywiseHospitalList?CountryId="+countryId + PrefernceManager.getLanguageAPI(mActivity));
        hospitalListAPIManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                hospLocationModelArrayList = new ArrayList<>();
                hospitalList = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    // No hospitals: every hint text is shown and every lower list and the Book
                    // button are hidden, because no later level can be filled.
                    if(jsonarray.length() == 0){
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
                    }else {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // setHospital appends the name to hospitalList, keeping it parallel
                            // with hospLocationModelArrayList for the adapter and for
                            // HospitalClick lookups.
                            hospLocationModelArrayList.add(setHospital(jsonobject));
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
            public void responseFailure(String failureMsg) {
            }
        });
    }
    private void setHospitals() {
        mManagerHospital = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagerHospital.setReverseLayout(false);
        spnHospital.setHasFixedSize(true);
        spnHospital.setLayoutManager(mManagerHospital);
        hospitaladpter = new HospitalnewlistAdapter(getHospitalDataSet(), mActivity,1);
        // Setting data to adapter
        spnHospital.setAdapter(hospitaladpter);
        hospitaladpter.setOnHospitalItemClickListener(this);
        hospitaladpter.selected(0);
        // The first hospital's id is taken and its departments requested, continuing the cascade
        // without a tap.
        hospitalId = hospLocationModelArrayList.get(0).getmHospitalId();
        getSpecialityListApi(hospitalId);
    }

    /**
     * Reads Name and Id with optString, which yields an empty string for a missing key rather than
     * throwing.
     */
    private HospitalLocationsModel setHospital(JSONObject jsonObject) {
        hospLocationModel = new HospitalLocationsModel();
        hospLocationModel.setmLocationName(jsonObject.optString("Name"));
        hospLocationModel.setmHospitalId(jsonObject.optString("Id"));
        hospitalList.add(hospLocationModel.getmLocationName());
        return hospLocationModel;
    }

    /********************************************************************************
     * getSpecialityListApi Method
     */
    private void getSpecialityListApi(final String hospitalId1) {
        // Departments are requested for one hospital id. The response is expected as a JSON array
        // of department objects.
        InternetManager specialityInternetmanager = new InternetManager("https://api.bookingservice.example/api/Settings/DepartmentList?HospitalId="+hospitalId1+PrefernceManager.getLanguageAPI(mActivity));
        specialityInternetmanager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                specialityModelArrayList = new ArrayList<>();
                SpinnerspecialityArrayList = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    // No departments: the department, doctor, visit-type, date and time levels are
                    // hidden and their hints shown.
                    if(jsonarray.length() == 0){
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
                    }else {
                        txtDept.setVisibility(View.GONE);
                        spnDptName.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // getModelValues appends the title to SpinnerspecialityArrayList,
                            // which stays parallel with specialityModelArrayList for
                            // getDeptDataSet and DeptClick.
                            specialityModelArrayList.add(getModelValues(jsonobject));
                        }
                        setAdaper();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
              }
        });
    }
    private SpecialityModel getModelValues(JSONObject jsonObject) {
        specialityModel = new SpecialityModel();
        specialityModel.setId(jsonObject.optString("DepartmentId"));
        specialityModel.setmDptTitle(jsonObject.optString("DepartmentName"));
        specialityModel.setmDptDescription(jsonObject.optString("Description"));
        specialityModel.setmDptImage(jsonObject.optString("Image"));
        SpinnerspecialityArrayList.add(specialityModel.getmDptTitle());
        return specialityModel;
    }
    private void setAdaper() {
        mManagerDepartment = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        spnDptName.setHasFixedSize(true);
        spnDptName.setLayoutManager(mManagerDepartment);
        // The listener and the first selection are set before the adapter is attached to the list.
        departadapter = new DeptAdapter(getDeptDataSet(), mActivity,1);
        departadapter.setOnDeptItemClickListener(this);
        departadapter.selected(0);
        // Setting data to adapter
        spnDptName.setAdapter(departadapter);
        mManagerDepartment.smoothScrollToPosition(spnDptName, null, 0);
        // Getting DepartmentId
        depId = specialityModelArrayList.get(0).getId();
        getDoctorListApi(depId);
    }
    /********************************************************************************
     * getDoctorListApi Method
     */
    private void getDoctorListApi(final String Depid) {
        // TypeId is fixed at 1 in the query. Only the department id and the language suffix vary.
        InternetManager doctorListInternetManager = new InternetManager("https://api.bookingservice.example/api/Settings/DoctorByType?DepartmentId=" + Depid + "&TypeId=1"+PrefernceManager.getLanguageAPI(mActivity));
        doctorListInternetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                docModelArrayList = new ArrayList<>();
                SpinnerDoctorsArrayList = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    // No doctors: the doctor, visit-type, date and time levels are hidden. The
                    // empty list is cleared here although it was just created.
                    if (jsonarray.length() == 0) {
                        SpinnerDoctorsArrayList.clear();
                        txtDoc.setVisibility(View.VISIBLE);
                        txtType.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.VISIBLE);
                        txtTimehint.setVisibility(View.VISIBLE);
                        spnDocName.setVisibility(View.GONE);
                        spnReason.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                        spnDate.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                    } else {
                        txtDoc.setVisibility(View.GONE);
                        txtDatehint.setVisibility(View.GONE);
                        txtTimehint.setVisibility(View.GONE);
                        spnDocName.setVisibility(View.VISIBLE);
                        spnReason.setVisibility(View.VISIBLE);
                        txtType.setVisibility(View.GONE);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    // Only rows whose DepartmentId equals the requested id are
                                    // kept. If every row is filtered out, get(0) in setDocAdaper
                                    // throws and the empty catch leaves the doctor list empty but
                                    // visible.
                                    if(jsonobject.optString("DepartmentId").equals(Depid) ){
                                        docModelArrayList.add(getDocModelValues(jsonobject));}
                        }
                        // Order matters: setDocAdaper sets docId before setDateAdapter uses it to
                        // request time slots.
                        setDocAdaper();
                        //set adapter for Date
                        setDateAdapter();
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
              }
        });
    }
    /**
     * Copies each doctor field with optString. SpinnerDoctorsArrayList gets the name in the same
     * order, so adapter position i matches docModelArrayList index i.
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

    private void setDocAdaper() {
        mManagerDoctor = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        spnDocName.setHasFixedSize(true);
        spnDocName.setLayoutManager(mManagerDoctor);
        doctoradapter = new DocAdapter(getDocDataSet(), mActivity,1);

        // Setting data to adapter
        spnDocName.setAdapter(doctoradapter);
        doctoradapter.selected(0);
        doctoradapter.setOnDocItemClickListener(this);

        // setType resets the visit type to index 0 whenever the doctor list reloads.
        setType();
        // The first doctor's fields become the current selection, as DocClick does for a tapped
        // position.
        currency = docModelArrayList.get(0).getmCurrency();
        docId = docModelArrayList.get(0).getmDocId();
        docFees = docModelArrayList.get(0).getmFees();
        apptType = docModelArrayList.get(0).getmAppointmentType();
        apptTypeId = docModelArrayList.get(0).getmAppointmentTypeId();
        docName = docModelArrayList.get(0).getmDocName();
        docAddress = docModelArrayList.get(0).getmAddress();
        docPhone = docModelArrayList.get(0).getmPhoneNumber();
        strNpi= docModelArrayList.get(0).getNPI();
        docId = docModelArrayList.get(0).getmDocId();
        // The fee is stored under "doctorfees". getPayment, ConvertCurrency and the insurance
        // dialog read the fee back from this preference, not from docFees.
        PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(0).getmFees());
        if (!PrefernceManager.getaData(mActivity, "doctorfees").equals("null")){
            if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0")){
                btnBookAppt.setVisibility(View.GONE);
            }else{
                btnBookAppt.setVisibility(View.VISIBLE);
            }
        }else{
            btnBookAppt.setVisibility(View.GONE);
        }
    }
    // set DateAdapter
    public void setDateAdapter() {
        spnDate.setVisibility(View.VISIBLE);
        // The third MyAdapter argument is 0 here, 1 for Tomorrow and 2 for the pick-date row,
        // matching the row being selected.
        dateadapter = new MyAdapter(this, datelist,0);
        spnDate.setAdapter(dateadapter);
        // Create Date Object with desired year, month, day
        Calendar calendar = Calendar.getInstance();
        // Whenever the doctor list reloads, the date resets to today from the year, month and day
        // captured in initialiseUI.
        calendar.set(year, month, day);
        // Retrieve date as java.util.Date
        Date date = calendar.getTime();
        // Finding week day id
        dateId = this.findDateId(date);
        this.setDate(date);
        // dayselection must be set before getDoctorTimeSlotApi, which branches on it.
        dayselection = datelist.get(0);
        getDoctorTimeSlotApi(docId);
        spnDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Resets the time selection tracker, so the slot list that reloads next starts
                // comparing from position 0.
                selectpos = 0;
                // The match is on the R.string.today and R.string.tomorrow texts, the same
                // resources the rows come from.
                if (datelist.get(position).equals(getResources().getString(R.string.today))) {
                    // The list is rebuilt so that a previously picked date string in row 2 is
                    // replaced by the pick-date text again.
                    datelist = new ArrayList<>();
                    datelist.add(getResources().getString(R.string.today));
                    datelist.add(getResources().getString(R.string.tomorrow));
                    datelist.add(getResources().getString(R.string.pick_date));

                    dateadapter = new MyAdapter(mActivity, datelist,0);
                    spnDate.setAdapter(dateadapter);
                    // Create Date Object with desired year, month, day
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, day);
                    // Retrieve date as java.util.Date
                    Date date = calendar.getTime();
                    dateId = findDateId(date);
                    setDate(date);
                    dayselection = datelist.get(0);
                    getDoctorTimeSlotApi(docId);

                } else if (datelist.get(position).equals(getResources().getString(R.string.tomorrow))) {
                    datelist = new ArrayList<>();
                    datelist.add(getResources().getString(R.string.today));
                    datelist.add(getResources().getString(R.string.tomorrow));
                    datelist.add(getResources().getString(R.string.pick_date));

                    dateadapter = new MyAdapter(mActivity, datelist,1);
                    spnDate.setAdapter(dateadapter);
                    Calendar calendar = Calendar.getInstance();
                    // Tomorrow is set to 23:59:59 local time. Only the date part in
                    // selectedtimevalue feeds the slot range, which starts from "00:00:00".
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    Date date = calendar.getTime();
                    String inputPattern = "yyyy-MM-dd'T'";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    setDate(date);
                    selectedtimevalue = inputFormat.format(date);
                    selectformat = inputFormat1.format(date);
                    //Find which day of the week the date falls
                    dateId = findDateId(date);
                    // dayselection takes the Tomorrow text, so getDoctorTimeSlotApi takes its
                    // second branch.
                    dayselection = datelist.get(1);
                    getDoctorTimeSlotApi(docId);
                } else {
                    // Only the highlight moves and the picker opens. The date and the slots change
                    // only when the picker calls back into showDate.
                    dateadapter = new MyAdapter(mActivity, datelist,2);
                    spnDate.setAdapter(dateadapter);

                    showDialog(999);
                }
            }
        });
    }
    /**
     * Rebuilds the date state for a picked day and reloads the slots. Row 2 then shows the picked
     * "yyyy-MM-dd" text instead of the pick-date text.
     */
    private void showDate(int year, int month, int day1) {
        // Setting date to Calendar
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day1);
        // Retrieve date as java.util.Date
        Date date = calendar.getTime();
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat inputFormat11 = new SimpleDateFormat(inputPattern1);

        // datevalue in "yyyy-MM-dd" is compared with today's date in getDoctorTimeSlotApi. If the
        // picked day is today, the slots start from the current time.
        datevalue = inputFormat.format(date);
        setDate(date);
        // Finding week day id
        dateId = this.findDateId(date);
        datelist = new ArrayList<>();
        datelist.add(getResources().getString(R.string.today));
        datelist.add(getResources().getString(R.string.tomorrow));
        datelist.add(datevalue);
        dateadapter = new MyAdapter(mActivity, datelist,2);
        spnDate.setAdapter(dateadapter);
        // The picked date string matches neither the Today nor the Tomorrow text, so
        // getDoctorTimeSlotApi takes its last branch. A later tap on row 2 opens the picker again.
        dayselection = datelist.get(2);
        getDoctorTimeSlotApi(docId);
    }

    // Find week day id of the date
    private int findDateId(Date date) {
        // Gets which day of the week
        GregorianCalendar calendarInner = new GregorianCalendar();
        calendarInner.setTime(date);
        // The mapping gives Sunday 1 up to Saturday 7, the same numbers as Calendar's DAY_OF_WEEK
        // constants. A Thursday gives 5, sent as DayId. The default 0 is returned only if no case
        // matches.
        int dayId = 0;
        switch (calendarInner.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayId = 1;
                System.out.println("It's SUNDAY !:Value" + dayId);
                break;
            case Calendar.MONDAY:
                dayId = 2;
                System.out.println("It's MONDAY !:Value" + dayId);

                break;
            case Calendar.TUESDAY:
                dayId = 3;
                System.out.println("It's TUESDAY !:Value" + dayId);

                break;
            case Calendar.WEDNESDAY:
                dayId = 4;
                System.out.println("It's WEDNESDAY !:Value" + dayId);

                break;
            case Calendar.THURSDAY:
                dayId = 5;
                System.out.println("It's THURSDAY !:Value" + dayId);

                break;
            case Calendar.FRIDAY:
                dayId = 6;
                System.out.println("It's FRIDAY !:Value" + dayId);

                break;
            case Calendar.SATURDAY:
                dayId = 7;
                System.out.println("It's SATURDAY !:Value" + dayId);

                break;
        }
        System.out.println("RETURNING VALUE:Value" + dayId);

        return dayId;
    }

    // Date picker dialog, starting from today
    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id passed to showDialog by the pick-date row. Any other id returns null.
        if (id == 999) {
            // The picker opens on the year, month and day captured at create, not on the last
            // picked date.
            DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, year, month, day);
            newDate = Calendar.getInstance().getTime();
            // The minimum date is local midnight at the start of the current day.
            dialog.getDatePicker().setMinDate(Utils.startOfDay(newDate).getTime());
            return dialog;

        }
        return null;
    }
    /********************************************************************************
     * getDoctorTimeSlotApi Method
     */
    public void getDoctorTimeSlotApi(String docId) {
        // Both lists are recreated for each request, so the adapter built after the response reads
        // only this response's slots.
        timeschdulelist = new ArrayList<>();
        shdlModelArrayList = new ArrayList<>();
        // Start and end of the selected day
        String s_dt = "";
        String s_dte = "";
        // dayselection must be set before this call; every caller assigns it first. The today and
        // tomorrow resource texts are matched, and any other value, such as a picked
        // "yyyy-MM-dd" string, takes the last branch.
        if (dayselection.equals(getResources().getString(R.string.today))) {
            s_dt = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
            s_dte = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
        } else if (dayselection.equals(getResources().getString(R.string.tomorrow))) {
            s_dt = Utils.getDeviceStart(selectedtimevalue + "00:00:00");
            s_dte = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
        } else {
            // The current-time path is taken when the picked date is today's date. Otherwise the
            // picked day is sent from 00:00:00.
            if (datevalue.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                s_dt = Utils.getCurrentTimeIST(Utils.getCurrentDateTimeNew());
                s_dte = Utils.getDeviceEndTime(Utils.getCurrentDateTimeNew());
            } else {
                s_dt = Utils.getDeviceStart(selectedtimevalue + "00:00:00");
                s_dte = Utils.getDeviceEndTime(selectedtimevalue + "00:00:00");
            }
        }
        // UserId, DayId, doctor, hospital and country come from the current selection, with Type
        // fixed at 1. s_dt and s_dte are appended exactly as the Utils helpers return them.
        InternetManager timeSlotAPIManager = new InternetManager("https://api.bookingservice.example/api/Appointment/AppointmentTimeSlotList1?UserId=" + PrefernceManager.getSignUpUserId(mActivity) + "&DayId=" + dateId + "&DoctorId=" + docId + "&HospitalId=" +
                hospitalId + "&CountryId="+countryId+"&Type=1"+"&StartDate=" +s_dt + "&EndDate=" +s_dte);
        timeSlotAPIManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // The slots are read from the "Table" array of a JSON object. A missing key
                    // throws and the catch only prints it.
                    JSONArray jsonarray = jobj.getJSONArray("Table");
                    System.out.println("Response:jsonArray" + jsonarray);
                    System.out.println("Response:ArrayLength" + jsonarray.length());
                    // No slots: the time hint shows and the Book button hides, while the date list
                    // stays available to try another day.
                    if (jsonarray.length() == 0) {

                        txtTimehint.setVisibility(View.VISIBLE);
                        txtDatehint.setVisibility(View.GONE);
                        btnBookAppt.setVisibility(View.GONE);
                        spnTime.setVisibility(View.GONE);
                    } else {
                        txtTimehint.setVisibility(View.GONE);

                        spnTime.setVisibility(View.VISIBLE);
                        btnBookAppt.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            System.out.println("Response:jsonObject" + jsonobject);
                            String start=jsonobject.optString("StartTime");
                            String end=jsonobject.optString("EndTime");
                            // The duration must be written to strPercentagevlaue before
                            // getScheduleModelValues runs, because that method copies the field
                            // into the model's min value.
                            String diff=setDateiff(start,end);
                            strPercentagevlaue=diff;
                            shdlModelArrayList.add(getScheduleModelValues(jsonobject));

                        }
                        // The zone-converted display times are built in the same order as
                        // shdlModelArrayList, so time adapter position i maps to slot i.
                        for (int i=0;i<shdlModelArrayList.size();i++){
                            timeschdulelist.add(shdlModelArrayList.get(i).getmZoneTime());
                        }
                        if (!timeschdulelist.isEmpty()) {
                            mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                            mManagerTime.setReverseLayout(false);
                            spnTime.setLayoutManager(mManagerTime);
                            setTimeAdapter();
                        }else {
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
            public void responseFailure(String failureMsg) {

            }
        });
    }

    public void setTimeAdapter(){
        timeAdapter = new TimeAdapter(getTimeDataSet(), mActivity,1,"first");
        spnTime.setAdapter(timeAdapter);
        timeAdapter.selected(0);
        timeAdapter.setTimeItemClickListener(this);
        // Getting Start Time Slot
        startTimeslot = shdlModelArrayList.get(0).getmStartTime();
        // Getting Selected Time Slot
        selectedtime = startTimeslot.split("T")[0];
        // Getting End Time Slot
        endTimeSlot = shdlModelArrayList.get(0).getmEndTime();
        // Getting Time Slot Id
        timeid = shdlModelArrayList.get(0).getmid();
        selectedTimesSlot = shdlModelArrayList.get(0).getmTimeSlot();
        // Restores strPercentagevlaue to the first slot's duration, since parsing left it holding
        // the last row's duration.
        strPercentagevlaue=shdlModelArrayList.get(0).getmMin();
    }

    private ScheduleModel getScheduleModelValues(JSONObject jsonObject) throws ParseException {
        shdlModel = new ScheduleModel();
        shdlModel.setmStartTime(jsonObject.optString("StartTime"));
        shdlModel.setmEndTime(jsonObject.optString("EndTime"));
        shdlModel.setmDayId(jsonObject.optString("DayId"));
        // Copies whatever strPercentagevlaue holds at this moment, which the caller has just set
        // to this row's duration.
        shdlModel.setmMin(strPercentagevlaue);
        // selectedtime holds the full StartTime here so getTimeZone converts the whole value.
        // setTimeAdapter later trims it to the date part.
        selectedtime=jsonObject.optString("StartTime");
        shdlModel.setmTimeSlot(jsonObject.optString("Time"));
        shdlModel.setmid(jsonObject.optString("Id"));
        shdlModel.setmZoneTime(Utils.getTimeZone(selectedtime));
        return shdlModel;
    }
    // set date to calander
    public void setDate(Date date) {
        String selectedday = (String) DateFormat.format("EEEE", date); // Thursday
        String selectedmonth = (String) DateFormat.format("MMM", date); // Jun
        String selectedmonthnumber = (String) DateFormat.format("MM", date); // 06
        String selectedyear = (String) DateFormat.format("yyyy", date); // 2013
        String selecteddate = (String) DateFormat.format("dd", date); // 20
        calendar = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MMM-yyyy");
        // This value is overwritten below. formattedDate ends as the full "yyyy-MM-dd'T'HH:mm:ss"
        // text passed through Utils.getISTZoneTime.
        formattedDate =  selectedmonth + "-" + selecteddate  + "-"  +selectedyear;
        // Sending format
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String inputPattern1 = "yyyy-MM-dd'T'";
        SimpleDateFormat inputFormat1 = new SimpleDateFormat(inputPattern1);
        String inputPattern2 = "yyyy-MM-dd";
        SimpleDateFormat inputFormat2 = new SimpleDateFormat(inputPattern2);

        formattedDate = inputFormat.format(date);
        // selectedtimevalue gets the "yyyy-MM-dd'T'" prefix that the Tomorrow and picked-day
        // branches complete with "00:00:00".
        selectedtimevalue=inputFormat1.format(date);
        selectformat=inputFormat.format(date);
        formattedDate = Utils.getISTZoneTime(formattedDate);
        datevalue = inputFormat.format(date);
        String strDate = inputFormat.format(date);
        // datevalue is first set with the full pattern, then replaced by the plain "yyyy-MM-dd"
        // form that getDoctorTimeSlotApi compares with today.
        datevalue = inputFormat2.format(date);
        // UTC Zone Converion
        String strFullDate = Utils.getPostISTZoneTime(strDate);
        System.out.println("18112015:formattedDateDay" + selectedday + "Month" + selectedmonth + "day" + selecteddate);
        SimpleDateFormat inputFormats = new SimpleDateFormat("dd/MM/yyyy");
        String strFullDate1 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        // Appoinment Date Formar
        appoinmentDate = Utils.dateFormatConversion(strFullDate, inputFormats.toPattern(), strFullDate1);
    }


    public void getOrderID(){
        // Every value travels in the query string. The POST sends empty name and value arrays.
        InternetManager internetManager = new InternetManager("https://api.bookingservice.example/api/RazorPay/GetOrderId?amount=" + fees + "&DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid);
        String[] nameParams = {};
        String[] valParams = {};
        internetManager.getResponsePOST(mActivity, nameParams, valParams, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String strMessage = jsonobject.optString("Message");
                    // On "Success", the order id is kept in strOrderid for PostPaymentAPI before
                    // booking with the current fees. Any other message is shown as a toast.
                    if (strMessage.equalsIgnoreCase("Success")) {
                        strOrderid = jsonobject.getString("orderId");
                        addAppoinmentAPI(fees);

                    } else
                        Toast.makeText(mActivity, strMessage, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * The base is amount for "USD" but the fees field for other currencies. USD: 100 gives 3.54 ×
     * 100 = 354, then 354 / 100 + 100 = 103.54, stored as "103.54".
     */
    public void calculatePercentage(int amount, String currency) {
        if (currency.equals("USD")) {

            float percentage1 = (float) amount;

            float totalAmount1 = (3.54f * percentage1);

            float value = (totalAmount1 / 100) + percentage1;
            String value1 = String.valueOf(value);
            System.out.println(value1 + "feesssss");
            fees = value1;

            System.out.println(fees + "13 jun 2018");

        } else {
            float percentage = (float) amount;

            // Other currencies: with fees "250" and amount 250, 2.36 × 250 = 590, and 590 / 100 =
            // 5.9 rounds to 6, so fees becomes "256". Integer.valueOf throws if fees is not a
            // plain integer.
            float totalAmount = (2.36f * percentage);

            float value = totalAmount / 100;

            String value1 = String.valueOf(value);
            System.out.println(value1 + "16820171682017");


            System.out.println(value1 + "16820171682017");

            double roundedSurcharge = Math.round(Double.valueOf(value1));
            int surcharge = (int) roundedSurcharge;
            int baseFees = Integer.valueOf(fees);

            int totalFees = surcharge + baseFees;
            fees = String.valueOf(totalFees);

            System.out.println(fees + "13 jun 2018");
        }
    }
    public void PostPaymentAPI(String appoinmentid, String paymentid, final String order) {
        // The query uses the strOrderid and strSignature fields. The order parameter is used only
        // for the confirmation dialog.
        InternetManager internetManager = new InternetManager("https://api.bookingservice.example/api/RazorPay/GetPaymentDetails?appointmentId=" + appoinmentid + "&paymentId=" + paymentid + "&rpOrderId=" +strOrderid + "&signature=" +strSignature);
        String[] nameParams = {};
        String[] valParams = {};
        internetManager.getResponsePOST(mActivity, nameParams, valParams, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    // Parsing only checks that the body is JSON. Any parsable reply shows the
                    // dialog, and an unparsable one shows nothing.
                    JSONObject jsonobject = new JSONObject(response);

                        AppConfirmationDialog ccd = new AppConfirmationDialog(mActivity, order);
                        ccd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ccd.setCancelable(true);
                        ccd.show();



                } catch (Exception e) {
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
    public void getVideoPAge(JSONObject jsonobject){
        // Only a "Success" message navigates: type id "1" opens the appointment list and "3" the
        // video call list, each closing this screen. Any other id stays here.
        if (jsonobject.optString("Message").equalsIgnoreCase("Success")) {
            if (apptTypeId.equalsIgnoreCase("1")){
                startActivity(new Intent(mActivity,AppoinmentListActivity.class));
                finish();
            }else if (apptTypeId.equalsIgnoreCase("2")){
                // no navigation for this type
            }else if (apptTypeId.equalsIgnoreCase("3")){
                startActivity(new Intent(mActivity,VideoCallListActivity.class));
                finish();
            }
        } else {
            Toast.makeText(mActivity,  getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();

        }
    }
    private void addAppoinmentAPI(String currencyFees) {
        InternetManager addAppoinmentAPI = new InternetManager("https://api.bookingservice.example/api/Appointment/AddAppointment");
        // API Post parameters for Add Appoinment API
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + startTimeslot);
        System.out.println("27102015:EndTime:" + endTimeSlot);
        // The name and value arrays pair by index, so both must keep the same order and length.
        // Type "1" and PaymentType "Cash" are fixed, and Reason is the text of edtMedical.
        String nameParams[] = {"PatientId", "DoctorId",  "Type", "AppointmentDate", "CountryId","HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason",  "Time", "PaymentType"};
        String valParams[] = {PrefernceManager.getSignUpUserId(mActivity), docId, "1", appoinmentDate, countryId, hospitalId, startTimeslot, endTimeSlot, depId, edtMedical.getText().toString(), selectedTimesSlot, "Cash"};

        // Getting Response from Server
        addAppoinmentAPI.getResponsePOST(mActivity, nameParams, valParams, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String strMessage = jsonobject.optString("Message");
                    String strapptmentid = jsonobject.optString("appointmentId");
                    String strorderid = jsonobject.optString("orderId");

                    // On success, the appointment and order ids are saved and a confirmation with
                    // the order id is shown.
                    if (strMessage.equalsIgnoreCase("Success")) {
                        PrefernceManager.saveaData(mActivity, "appointmentId",strapptmentid);
                        String order = jsonobject.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid",order);
                        AppConfirmationDialog ccd = new AppConfirmationDialog(mActivity, order);
                        ccd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ccd.setCancelable(true);
                        ccd.show();

                    } else{ 
                        // A non-success message gets a generic toast. The server text is not
                        // shown.
                        Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();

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
    private void addIsAppointmentExists(final String currencyPrice) {
        // Uses the current doctor, appoinmentDate and timeid, so it checks the slot currently
        // highlighted in the time list.
        InternetManager addIsAppointmentExitsAPI = new InternetManager("https://api.bookingservice.example/api/Appointment/IsAppointmentExists?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        addIsAppointmentExitsAPI.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // getString throws when "Message" is missing. The catch then reports a
                    // booking error.
                    String strMesssage = jobj.getString("Message");
                    // Only the exact text "Not Exist" proceeds to getPayment. Every other message
                    // means the slot is taken.
                    if (strMesssage.equals("Not Exist")) {
                                getPayment();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.appoinment_error_msg), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });


    }
    /********************************************************************************
     * cancelAppoinment Method
     */
    private void cancelAppoinment() {
        // Same query as the existence check. On any successful reply the activity finishes without
        // reading the body.
        InternetManager cancelBookingManager = new InternetManager("https://api.bookingservice.example/api/Appointment/CancelBooking?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        cancelBookingManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("CancelResponse:" + response);
                try {
                        finish();
                } catch (Exception e) {
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
            }
        });
    }

    /********************************************************************************
     * ConvertCurrency Method
     */
    private void ConvertCurrency() {
        fees = PrefernceManager.getaData(mActivity, "doctorfees");
        // The fee default of "100" covers the "null", empty and "0" values stored by the doctor
        // selection.
        if (fees.equals("null")){
            fees = "100";
        }else if (fees.equals("")){
            fees = "100";
        }else if (fees.equals("0")){
            fees = "100";
        }else{
            fees = PrefernceManager.getaData(mActivity, "doctorfees");
        }
        InternetManager currencyAPIManager = new InternetManager("https://api.fixer.io/latest?base=USD");
        currencyAPIManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                long roundedValue;
                try {
                    // The rate is read as rates.INR. A missing key or bad JSON returns early, so
                    // no booking is posted.
                    String rate = new JSONObject(response).getJSONObject("rates").getString("INR");
                    calculatePercentage(Integer.valueOf(fees), "USD");
                    // After the USD surcharge, 100 becomes 103.54. At a rate of 80 that gives
                    // 8283.2 × 100 = 828320 rounded, then 8283.2 after the division, and "%.0f"
                    // formats it as "8283".
                    roundedValue = Math.round(Double.valueOf(fees) * Double.valueOf(rate) * 100.0);
                } catch (Exception e) {
                    return;
                }
                double convertedValue = roundedValue / 100.0;
                try {
                    System.out.println(String.valueOf(convertedValue) + "2452015");
                    currencyfees = String.valueOf(convertedValue);
                    feesvalue = String.format("%.0f", Float.valueOf(currencyfees));
                    currencyfees = feesvalue;
                    System.out.println(currencyfees + "2452015");
                    addAppoinmentAPI(fees);
                } catch (Exception e) {
                }
            }
            @Override
            public void responseFailure(String failureMsg) {
            }
        });
    }

    // Video Appoinment
    public class CreteVideoDialog extends Dialog implements View.OnClickListener, APIConstants, JsonTagConstants {

        /**
         * These fields shadow the outer mActivity. Calls such as startActivity, finish and
         * getPayment below resolve to the enclosing activity, since Dialog declares none of them.
         */
        public Activity mActivity;
        public Dialog d;
        String pageID;


        public CreteVideoDialog(Activity activity, String id) {
            super(activity);
            this.mActivity = activity;
           this.pageID=id;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_videolist);
            init();
        }
        private void init() {
            Button ok =  findViewById(R.id.buttonOk);
            Button medical = findViewById(R.id.buttonMedical);
            TextView content=findViewById(R.id.content);
            content.setText(mActivity.getResources().getString(R.string.add_videocontent));
            medical.setText(mActivity.getResources().getString(R.string.add_videoinsurance));
            ok.setText(mActivity.getResources().getString(R.string.add_videocash));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreteVideoDialog.this.dismiss();
                    // The cash button books directly through getPayment, skipping the existence
                    // check.
                    getPayment();
                }
            });

            medical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreteVideoDialog.this.dismiss();
                    fees = PrefernceManager.getaData(mActivity, "doctorfees");
                    if (fees.equals("null")){
                        fees = "100";
                    }else if (fees.equals("")){
                        fees = "100";
                    }else if (fees.equals("0")){
                        fees = "100";
                    }else{
                        fees = PrefernceManager.getaData(mActivity, "doctorfees");
                    }
                    // Unlike getPayment, this branch tests strReson for "All" and replaces
                    // strReson with the matched row's value. If no row matches, the percentage
                    // keeps its earlier value.
                    if (strReson.equals("All")){
                        for (int i=0;i<mTypeValue.length;i++){
                            if (strPercentagevlaue.equals(mTypeValue[i])){
                                strPercentage=mPercentage[i];
                                strReson=mTypeReson[i];
                                break;
                            }
                        }
                        int feess = Integer.valueOf(fees);
                        int percent = Integer.valueOf(strPercentage);

                        // Integer math truncates: a fee of 250 at 40 percent gives 10000 / 100 =
                        // 100.
                        int feeShare = feess * percent / 100;
                        fees = String.valueOf(feeShare);
                        System.out.println(fees+"9Mar2018");
                    }

                    // Passes the whole current selection to the insurance screen. finish() here
                    // closes the enclosing activity, not the dialog.
                    Intent intent=new Intent(mActivity, InsurancePaymentActivity.class);
                    intent.putExtra("docId", docId);
                    intent.putExtra("appoinmentDate", appoinmentDate);
                    intent.putExtra("countryId", countryId);
                    intent.putExtra("hospitalId", hospitalId);
                    intent.putExtra("startTimeslot", startTimeslot);
                    intent.putExtra("endTimeSlot", endTimeSlot);
                    intent.putExtra("depId", depId);
                    intent.putExtra("strReson", strReson);
                    intent.putExtra("fees", fees);
                    intent.putExtra("timeid", timeid);
                    intent.putExtra("selectedTimesSlot", selectedTimesSlot);
                    intent.putExtra("docName", docName);
                    intent.putExtra("docAddress", docAddress);
                    intent.putExtra("docPhone", docPhone);
                    startActivity(intent);
                    finish();

                }
            });

        }

        @Override
        public void onClick(View v) {

            // Sends the cancel request for the current slot and then dismisses the dialog.
            cancelAppoinment1();
                this.dismiss();

        }
        @Override
        public void onBackPressed() {
            // The Dialog's default back handling cancels the dialog first, then the cancel request
            // goes out.
            super.onBackPressed();

            cancelAppoinment1();
                this.dismiss();

        }
    }

    private ArrayList<UpdateData> getDataSet() {
        // Wraps each name in order, so adapter position i lines up with the model list's index i.
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < countryList.size(); index++) {
            UpdateData obj = new UpdateData(countryList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void CounrychangeMode(int position)
    {
        countryadapter.CounrychangeMode(position);
    }

    @Override
    public void onCounryClick(int position) {
        // The highlight moves before the comparison, so even a collapse tap shows the row as
        // selected.
        countryadapter.selected(position);
        // deptpos is reset so that HospitalClick comparisons start from 0 for the new country's
        // hospitals.
        deptpos = 0;
        // At start hospos is 0 and country 0 is preselected, so the first tap on country 0 hides
        // the lower levels. Because 200 is then stored, the next tap on it reloads its hospitals.
        if (hospos == position) {
            hospos = 200;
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
            // Reads the model at the tapped position, which relies on the adapter positions
            // matching countryListModelArrayList.
            countryId = countryListModelArrayList.get(position).getmLoacId();
            getHospitalListAPI(countryId);
            hospos = position;
        }
    }
    private ArrayList<UpdateData> getHospitalDataSet() {
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < hospitalList.size(); index++) {
            UpdateData obj = new UpdateData(hospitalList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void HospitalMode(int position)
    {
        hospitaladpter.HospitalMode(position);
    }

    @Override
    public void HospitalClick(int position) {
        hospitaladpter.selected(position);
        // docpos is reset so that DeptClick comparisons restart for the departments about to load.
        docpos = 0;
        // HospitalClick compares the tapped position with deptpos. Tapping the stored position
        // hides the lower levels, and 200 makes the next tap on it reload.
        if (deptpos == position) {
            deptpos = 200;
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
        } else {
            deptpos = position;
            // Setting Hospital Id
            hospitalId = hospLocationModelArrayList.get(position).getmHospitalId();
            // Getting the departments of the selected hospital
            if (Utils.checkInternetConnection(mActivity)) {
                getSpecialityListApi(hospitalId);
            } else {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));

            }
        }
    }
    private ArrayList<UpdateData> getDeptDataSet() {
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < SpinnerspecialityArrayList.size(); index++) {
            UpdateData obj = new UpdateData(SpinnerspecialityArrayList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void DeptMode(int position)
    {
        departadapter.DeptMode(position);
    }

    @Override
    public void DeptClick(int position) {
        departadapter.selected(position);
        // With docpos at 0 and department 0 preselected, tapping department 0 first hides the
        // doctor, date and time levels.
        if (docpos == position) {
            docpos = 200;
            spnDocName.setVisibility(View.GONE);
            spnReason.setVisibility(View.GONE);
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtDoc.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.VISIBLE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        } else {
            docpos = position;
            if (Utils.checkInternetConnection(mActivity)) {
                // depId is updated only when connected, so offline it keeps the previous
                // department.
                depId = specialityModelArrayList.get(position).getId();
                getDoctorListApi(depId);
            } else {
                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));

            }
        }
    }
    private ArrayList<UpdateData> getDocDataSet() {
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < SpinnerDoctorsArrayList.size(); index++) {
            UpdateData obj = new UpdateData(SpinnerDoctorsArrayList.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void DocMode(int position)
    {
        doctoradapter.DocMode(position);
    }

    @Override
    public void DocClick(int position) {
        doctoradapter.selected(position);
        // Tapping the doctor at position datepos hides the date and time levels. Any other doctor
        // becomes the selection and reloads its slots.
        if (datepos == position) {
            datepos = 200;
            spnTime.setVisibility(View.GONE);
            spnDate.setVisibility(View.GONE);
            txtTimehint.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.VISIBLE);
            btnBookAppt.setVisibility(View.GONE);
        } else {
            datepos = position;
            spnDate.setVisibility(View.VISIBLE);
            txtDatehint.setVisibility(View.GONE);
            // Copies the tapped doctor's fields into the shared selection, as setDocAdaper does
            // for position 0.
            docId = docModelArrayList.get(position).getmDocId();
            docFees = docModelArrayList.get(position).getmFees();
            apptType = docModelArrayList.get(position).getmAppointmentType();
            apptTypeId = docModelArrayList.get(position).getmAppointmentTypeId();
            currency = docModelArrayList.get(position).getmCurrency();
            docName = docModelArrayList.get(position).getmDocName();
            docAddress = docModelArrayList.get(position).getmAddress();
            docPhone = docModelArrayList.get(position).getmPhoneNumber();
            strNpi = docModelArrayList.get(position).getNPI();
            // The fee preference is updated here too, because getPayment reads the fee from
            // preferences.
            PrefernceManager.saveaData(mActivity, "doctorfees", docModelArrayList.get(position).getmFees());
            if (!PrefernceManager.getaData(mActivity, "doctorfees").equals("null")){
                if (PrefernceManager.getaData(mActivity, "doctorfees").equals("0")){
                    btnBookAppt.setVisibility(View.GONE);
                }else{
                    btnBookAppt.setVisibility(View.VISIBLE);
                }
            }else{
                btnBookAppt.setVisibility(View.GONE);
            }
            // The visit type resets to the first entry before the slots reload for the current
            // dateId and dayselection.
            setType();
            getDoctorTimeSlotApi(docId);
        }
    }
    private ArrayList<UpdateData> getTimeDataSet() {
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < timeschdulelist.size(); index++) {
            UpdateData obj = new UpdateData(timeschdulelist.get(index));
            results.add(index, obj);
        }
        return results;
    }
    public void TimeMode(int position)
    {
        timeAdapter.TimeMode(position);
    }

    @Override
    public void TimeClick(int position) {
        timeAdapter.selected(position);
        // A second tap on the same slot hides the Book button. Any other slot shows it again.
        if (selectpos == position) {
            selectpos = 200;
           btnBookAppt.setVisibility(View.GONE);
        } else {
            selectpos = position;
            btnBookAppt.setVisibility(View.VISIBLE);
        }
        // startTimeslot is reassigned only on the next lines, so selectedtime takes the date part
        // of the slot selected before this tap.
        selectedtime = startTimeslot.split("T")[0];
        // Getting Start Time Slot
        startTimeslot = shdlModelArrayList.get(position).getmStartTime();
        // Getting End Time Slot
        endTimeSlot = shdlModelArrayList.get(position).getmEndTime();
        // Getting Time Slot Id
        timeid = shdlModelArrayList.get(position).getmid();
        selectedTimesSlot = shdlModelArrayList.get(position).getmTimeSlot();
        // The tapped slot's duration goes into strPercentagevlaue, which the "All" lookups match
        // against mTypeValue.
        strPercentagevlaue=shdlModelArrayList.get(position).getmMin();
    }
    private ArrayList<UpdateData> getTypeDataSet() {
        // The visit-type rows come straight from mTypeItems, so adapter position i matches index i
        // of the four parallel arrays.
        ArrayList results = new ArrayList<>();
        for (int index = 0; index < mTypeItems.length; index++) {
            UpdateData obj = new UpdateData(mTypeItems[index]);
            results.add(index, obj);
        }
        return results;
    }
    public void TypeMode(int position)
    {
        typeAdapter.TypeMode(position);
    }

    @Override
    public void TypeClick(int position) {
        typeAdapter.selected(position);
        // Tapping the stored visit type hides the date and time levels. Another type sets the four
        // values from its index and reloads the slots.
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
            // The same index is read from all four arrays. strPercentage feeds getPayment's fee
            // share.
            strType=mTypeItems[position];
            strReson=mTypeReson[position];
            strMin=mTypeValue[position];
            strPercentage=mPercentage[position];
            getDoctorTimeSlotApi(docId);

        }
    }
    public void setType(){
        mManagerType = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mManagerType.setReverseLayout(false);
        spnReason.setHasFixedSize(true);
        spnReason.setLayoutManager(mManagerType);
        typeAdapter = new TypeAdapter(getTypeDataSet(),mActivity,1);
        spnReason.setAdapter(typeAdapter);
        // Defaults to visit type 0 and sets typepos to 0, so a later tap on type 0 counts as a tap
        // on the stored position.
        strType=mTypeItems[0];
        strReson=mTypeReson[0];
        strMin=mTypeValue[0];
        strPercentage=mPercentage[0];
        typepos = 0;
        typeAdapter.selected(0);
        typeAdapter.setTypeItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "true" flag shows the confirmation with the stored "orderid" and clears the flag.
        // "failed" shows a toast and clears it. Any other value does nothing.
        if (PrefernceManager.getaData(mActivity, "payment").equals("true")){
            PrefernceManager.saveaData(mActivity, "payment", "false");
            AppConfirmationDialog ccd = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"));
            ccd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ccd.setCancelable(true);
            ccd.show();
        }else if (PrefernceManager.getaData(mActivity, "payment").equals("failed")){
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.appoinment_paymentfailed), Toast.LENGTH_LONG).show();
            PrefernceManager.saveaData(mActivity, "payment", "false");

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes the activity, so the flag is cleared on
        // the way out.
        PrefernceManager.saveaData(mActivity, "payment", "false");


    }
    public void getPayment(){
        // Clears the flag before booking so onResume does not show an older result.
        PrefernceManager.saveaData(mActivity, "payment", "false");
        // Without a connection nothing happens and no message is shown.
        if (Utils.checkInternetConnection(mActivity)) {
            fees = PrefernceManager.getaData(mActivity, "doctorfees");
            if (fees.equals("null")){
                fees = "100";
            }else if (fees.equals("")){
                fees = "100";
            }else if (fees.equals("0")){
                fees = "100";
            }else{
                fees = PrefernceManager.getaData(mActivity, "doctorfees");
            }
            // When the visit type's percentage is "All", the percentage comes from the row of
            // mTypeValue that equals the selected slot's duration (strPercentagevlaue), and the
            // type keeps its "All". If no row matches, the percentage stays "All".
            if (strPercentage.equals("All")){
                String percentageAll = strPercentage;
                for (int i=0;i<mTypeValue.length;i++){
                    if (strPercentagevlaue.equals(mTypeValue[i])){
                        percentageAll=mPercentage[i];
                        break;
                    }
                }
                // Integer math truncates. A fee of 250 at 50 percent gives 12500 / 100 = 125, and
                // 99 at 33 percent gives 3267 / 100 = 32. A fee that is not a plain integer, or a
                // percentage still "All" after the lookup, makes Integer.valueOf throw. This runs
                // inside the existence-check callback, whose catch then reports a booking
                // error.
                int feess = Integer.valueOf(fees);
                int percent = Integer.valueOf(percentageAll);

                int feeShare = feess * percent / 100;
                fees = String.valueOf(feeShare);
                System.out.println(fees+"9Mar2018");
            }else{
                // With strPercentage "50" and a fee of 300, 15000 / 100 gives 150. A percentage
                // that is not an integer makes Integer.valueOf throw.
                int feess = Integer.valueOf(fees);
                int percent = Integer.valueOf(strPercentage);

                int feeShare = feess * percent / 100;
                fees = String.valueOf(feeShare);
                System.out.println(fees+"9Mar2018");
            }

           // The fee share is passed as the argument, while the posted parameters come from the
           // shared selection fields.
           addAppoinmentAPI(fees);
        }

    }
    public String setDateiff(String startTime,String endTime){
        String result = "";
        // Both times are parsed with the slot pattern. On a parse failure the stack trace prints
        // and the initial result is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date d1 = format.parse(startTime);
            Date d2 = format.parse(endTime);
            result = Utils.getTimeDifference(d1,d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    /********************************************************************************
     * cancelAppoinment1 Method
     */
    private void cancelAppoinment1() {
        // Same query as the existence check. The reply is only printed, and unlike
        // cancelAppoinment the activity stays open.
        InternetManager cancelBookingManager = new InternetManager("https://api.bookingservice.example/api/Appointment/CancelBooking?DoctorId=" + docId + "&Date=" + appoinmentDate + "&Time=" + timeid + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        cancelBookingManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);

            }
            @Override
            public void responseFailure(String failureMsg) {
            }
        });
    }

}
