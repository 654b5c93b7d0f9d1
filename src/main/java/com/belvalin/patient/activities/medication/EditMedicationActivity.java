/*
 * Shows one stored medication entry, received as a serialized MedicationModel in the launching
 * intent, and lets the user edit, delete, print or set reminders for it. onCreate opens the static
 * MedienDB, wires the views and listeners in initialiseUI, fills them from the model in
 * getIntentData, writes a PDF prescription to the cache directory with CreatePDF, and configures
 * the header in setActionBar. CreatePDF reads the model, so it has to run after getIntentData.
 * Saving and deleting post form values to a remote endpoint through InternetManager and react to
 * the JSON "Message" field. Reminders combine a record from MedienDB with the form fields and open
 * a ReminderDialog, while the picker callbacks write into that dialog's static fields. The static
 * db and flag fields are shared with the static saveLocalDB and ClearDB, so they reflect the
 * instance created most recently.
 */
package com.belvalin.patient.activities.medication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ReminderDialog;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicationModel;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implements the APIConstants and JsonTagConstants interfaces, so their members can be referred to
 * here without qualification.
 */
public class EditMedicationActivity extends AppCompatActivity implements  APIConstants, JsonTagConstants {

    private EditText edtMedicineName, edtIllness, edtStrength, edtQuantity;
    private EditText edtStartDate, edtEndDate, edtNote,edtInstitutions,edtbussinesstype;
    private ImageView imgStartDatePicker, imgEndDatePicker;
    private Button btnSave, btnReminder, btnCancel,btnDelete;

    /**
     * These hold the last dates built by showDate and showEndDate. showEndDate checks each new end
     * date against startDate.
     */
    Date startDate,endDate;
    private Button btnPrint;

    private RelativeLayout mHeader;
    private ImageView mBackButton;
    private HeaderManager mHeaderManager;

    /**
     * The spn fields are EditTexts that initialiseUI disables, so the user can't edit the form,
     * strength, count, usage or dosage here. editMedicationApi still sends their text back
     * unchanged.
     */
    private CheckBox chkLongTerm;
    private String strform, strStrength, strusage, strdosage;
    private EditText spnForm, spnDosage, spnUsage, spnCount, spnStrength;

    private String[] form;
    private String[] usage;
    private String[] dosage;
    private String[] strength;

    private ArrayList<String> howarray, qualityarry, dosageArray;

    private TextView txtProvider;
    /**
     * Set once from the current time in initialiseUI. onCreateDialog uses them as the starting
     * values of every picker, so a picker opens on today's date rather than on the last choice.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private Calendar calendar;
    /**
     * Mirrors chkLongTerm through its change listener. editMedicationApi sends it as the text
     * "true" or "false".
     */
    private Boolean checkState = false;
    private MedicationModel model;
    ScrollView scrollView;
    /**
     * Set lazily by cacheFileDoesNotExist, and points at the same cache path that CreatePDF writes
     * to.
     */
    private File cacheFile = null;
    public static final int BUFFER_SIZE = 1024;

    /**
     * One name serves as the generated cache file, the bundled asset copied by createCacheFile,
     * and the file handed to the PDF viewer.
     */
    private static final String FILENAME = "ePrescriptions.pdf";

    private String strStrengthForm,strQuantityForm;
    private Activity mActivity;
    /**
     * Set to 1 when MedienDB already holds a reminder for this medication and to 0 otherwise.
     * saveLocalDB clears the old reminders before adding a new one only when it is 1. It is static
     * so the static saveLocalDB can read it.
     */
    static int flag ;
    /**
     * Comma-joined reminder fields handed to ReminderDialog, in the nine-field order built by
     * getValue.
     */
    String reminderData ;
    /**
     * Static so saveLocalDB and ClearDB can use it without an instance. Each onCreate replaces it
     * with a newly opened database.
     */
    static MedienDB db ;
    static String strE="0",strM="0",strA="0";
    ;
    /**
     * The call order matters: the database is opened before any listener can query it, and the
     * views exist before getIntentData fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mActivity is this instance, shared by the listeners. It is
        // set before super.onCreate so everything created afterwards sees it.
        mActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicationdetailview);
        db= new MedienDB(mActivity);
        db.open();
        initialiseUI();
        getIntentData();
        // Writing the PDF here means the print button normally finds the cache file already
        // present and skips the asset copy.
        CreatePDF();
        setActionBar();
    }

    /**
     * Looks up every view, then attaches the touch, checkbox and button listeners. It also seeds
     * startDate with today's date through showDate.
     */
    private void initialiseUI() {
        scrollView = findViewById(R.id.scrollView);
        spnCount = findViewById(R.id.spnCount);
        btnPrint = findViewById(R.id.btnPrint);
        edtStartDate = findViewById(R.id.edtStartDate);
        edtEndDate = findViewById(R.id.edtEnDate);
        imgStartDatePicker = findViewById(R.id.imgStartDate);
        imgEndDatePicker = findViewById(R.id.imgEndDate);
        btnSave = findViewById(R.id.btnSave);
        spnUsage = findViewById(R.id.spnUsage);
        spnDosage = findViewById(R.id.spnDosage);
        spnForm = findViewById(R.id.spnForm);
        spnStrength = findViewById(R.id.spnStrength);
        edtMedicineName = findViewById(R.id.edtMedicineName);
        edtIllness = findViewById(R.id.edtIllness);
        edtStrength = findViewById(R.id.edtStrength);
        edtQuantity = findViewById(R.id.edtQuantity);
        edtbussinesstype = findViewById(R.id.edtbussinesstype);
        edtInstitutions = findViewById(R.id.edtInstitutions);
        edtNote = findViewById(R.id.edtNote);
        chkLongTerm = findViewById(R.id.chkLongTerm);
        btnCancel = findViewById(R.id.btnCancel);
        btnDelete = findViewById(R.id.btnDelete);
        btnReminder = findViewById(R.id.btnReminder);

        Drawable btnDrawable = btnReminder.getBackground();
        // Color.parseColor throws IllegalArgumentException if the stored app color is not a valid
        // color string, and onCreate would then fail.
        btnDrawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnReminder.setBackground(btnDrawable);
        txtProvider = findViewById(R.id.txtInstitutions);
        btnDelete.setVisibility(View.VISIBLE);

        // These fields show values from the model only. Disabling them keeps the values that
        // editMedicationApi posts back identical to what was loaded.
        spnCount.setEnabled(false);
        spnUsage.setEnabled(false);
        spnDosage.setEnabled(false);
        spnForm.setEnabled(false);
        spnStrength.setEnabled(false);

        // Returning false leaves the event unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        // Registered before getIntentData runs. If the stored value is "true", setChecked(true)
        // changes the state and fires this listener, so checkState matches the model before the
        // user touches anything.
        chkLongTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkState = true;
                } else {
                    checkState = false;
                }
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Seeds startDate with today at the normalized time of day. showEndDate depends on
        // startDate being non-null even when no start date has been picked.
        showDate(year, month, day);

        new Date();
        // Saving needs connectivity and six non-blank trimmed fields: name, start date, end date,
        // quantity, illness and note. Strength is not required. A note made only of spaces fails
        // the check and shows the warning toast.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    if (!edtMedicineName.getText().toString().trim().equals("") &&
                            !edtStartDate.getText().toString().trim().equals("")
                            && !edtEndDate.getText().toString().trim().equals("")
                            && !edtQuantity.getText().toString().trim().equals("")
                            && !edtIllness.getText().toString().trim().equals("") && !edtNote.getText().toString().trim().equals("")) {


                        editMedicationApi();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_warningmsg), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    deleteMedicationAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();

                }

            }
        });
        // cacheFileDoesNotExist also assigns cacheFile, so it must run before getUriForFile. If
        // the generated PDF is missing, the bundled asset is copied in its place.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheFileDoesNotExist()) {
                    createCacheFile();
                }

                // The package name is used as the FileProvider authority.
                // FLAG_GRANT_READ_URI_PERMISSION lets the viewer app open the content URI without
                // file access of its own.
                Uri path = FileProvider.getUriForFile(mActivity, getPackageName(), cacheFile);
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setData(path);
                pdfOpenintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(pdfOpenintent);

            }
        });
        // Looks up an existing reminder for this medication. If one exists, the current form
        // fields are merged with its stored dates and times, and flag is set to 1. Otherwise
        // getValue builds defaults and flag is 0. Any exception along the way, including a short
        // stored record, shows a toast instead of the dialog.
        btnReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The quantity form is used as part of the key with all spaces removed.
                    // saveLocalDB also strips spaces from its mWhen argument.
                    String remiderData = db.getRemainder(spnCount.getText().toString().replace(" ",""),model.getmID());
                    // An empty string from getRemainder means no reminder has been stored yet.
                    if(!remiderData.equals("")) {
                        // Stored fields 2 and 3 go into the start and end slots, and 4 to 6 into
                        // the three time slots of the getValue layout. A record with fewer than
                        // seven fields throws, the catch reports it, and no dialog opens.
                        String[] split = remiderData.split(",");
                        reminderData =  edtMedicineName.getText().toString() + "," + edtQuantity.getText().toString() + "," + edtStrength.getText().toString() + "," +
                                  split[2] + "," + split[3] + ","+spnCount.getText().toString() + "," + split[4] + "," + split[5] + "," + split[6];
                        flag=1;
                    }else{
                        flag=0;
                        getValue();
                    }
                    // flag tells the dialog whether the data came from an existing record (1) or
                    // from the defaults (0).
                    ReminderDialog alert = new ReminderDialog(mActivity, reminderData, spnCount.getText().toString(),model.getmID(),flag);
                    alert.setCancelable(true);
                    alert.show();
                }catch (Exception e){
                    Toast.makeText(mActivity, R.string.health_erroemsg, Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    /**
     * Builds the default reminder string: name, quantity, strength, start date, end date and
     * quantity form, followed by three fixed times for morning, afternoon and evening. For
     * example, the result could be "Name,2,500,<start>,<end>,Tablet,08:00 AM,02:00 PM,09:00 PM".
     */
    public void getValue(){
        reminderData = edtMedicineName.getText().toString() + "," + edtQuantity.getText().toString() + "," + edtStrength.getText().toString() + "," +
                edtStartDate.getText().toString() + "," + edtEndDate.getText().toString() + "," + spnCount.getText().toString() + ","
                + "08:00 AM,02:00 PM,09:00 PM";
    }

    /**
     * Fills the form from the model passed under the "model" extra. Missing values arrive as the
     * literal text "null" and are shown as empty. Dates arrive in the server's ISO-like pattern
     * and are shown as MM/dd/yyyy, the pattern editMedicationApi converts back from.
     */
    private void getIntentData() {
        Bundle b = getIntent().getExtras();
        model = (MedicationModel) b.getSerializable("model");

        // Prepopulating the values
        if (model != null) {

            // Form, strength form, quantity form, usage and timing are copied without the "null"
            // check the text fields below get.
            String form = model.getmForm();
            spnForm.setText(form);

            String strenthform = model.getmMedicineStrengthForm();
            spnStrength.setText(strenthform);

            qualityarry = new ArrayList<>();
            String count = model.getmQuantityForm();
            spnCount.setText(count);

            howarray = new ArrayList<>();
            String usage = model.getmTakingCourse();
            howarray.add(usage);
            spnUsage.setText(usage);

            String when = model.getmWhen();
            dosageArray = new ArrayList<>();
            dosageArray.add(when);
            spnDosage.setText(when);
            // The date conversion runs only for real values. A "null" date would not match the
            // input pattern of the conversion.
            if (model.getmStartDate().equals("null")) {
                edtStartDate.setText("");
            } else {
                edtStartDate.setText(Utils.dateFormatConversion(model.getmStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
            }

            if (model.getmEndDate().equals("null")) {
                edtEndDate.setText("");
            } else {
                edtEndDate.setText(Utils.dateFormatConversion(model.getmEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
            }

            if (model.getmGeneralInstructions().equals("null")) {
                edtNote.setText("");
            } else {
                edtNote.setText(model.getmGeneralInstructions());
            }
            if (model.getmStrength().equals("null")) {
                edtStrength.setText("");
            } else {
                edtStrength.setText(model.getmStrength());
            }
            if (model.getmStrength().equals("null")) {
                edtStrength.setText("");
            } else {
                edtStrength.setText(model.getmStrength());
            }
            if (model.getmName().equals("null")) {
                edtMedicineName.setText("");
            } else {
                edtMedicineName.setText(model.getmName());
            }
            if (model.getmIllness().equals("null")) {
                edtIllness.setText("");
            } else {
                edtIllness.setText(model.getmIllness());
            }
            if (model.getmQuantity().equals("null")) {
                edtQuantity.setText("");
            } else {
                edtQuantity.setText(model.getmQuantity());
            }
            // Only the exact text "true" checks the box. Any other value, including "TRUE", leaves
            // it unchecked.
            if (model.getmLongTerm().equals("true")) {
                chkLongTerm.setChecked(true);
            } else {
                chkLongTerm.setChecked(false);
            }

            // Business type and institution are shown only when a business type exists, and the
            // institution also needs a hospital name. replace removes every occurrence of the text
            // "null", so "Clinic null" is shown as "Clinic ".
            if (!model.getmBusinessType().equals("null")) {
                edtbussinesstype.setText(model.getmBusinessType().replace("null",""));
                edtbussinesstype.setVisibility(View.VISIBLE);
                if(!model.getmHospitalName().equals("null")) {
                    edtInstitutions.setVisibility(View.VISIBLE);
                    edtInstitutions.setText(model.getmHospitalName().replace("null",""));
                }else{
                    edtInstitutions.setVisibility(View.GONE);
                }
            } else {
                edtbussinesstype.setVisibility(View.GONE);
                edtInstitutions.setVisibility(View.GONE);
                // The provider label is hidden only when there is no business type. When a
                // business type exists but no hospital name, the label stays visible.
                txtProvider.setVisibility(View.GONE);

            }

        }

    }


    /**
     * Configures the shared header. Back is shown, while the cart and add icons get images and
     * listeners but are set to GONE, so their listeners run only if the icons are made visible.
     */
    public void setActionBar() {

        ImageView lImg = (ImageView) findViewById(R.id.imgleft);
        ImageView rImg = (ImageView) findViewById(R.id.imgright);
        ImageView rImgnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView title = (TextView) findViewById(R.id.header_title);

        lImg.setBackgroundResource(R.drawable.back);
        rImg.setBackgroundResource(R.drawable.shop_cart);
        rImgnext.setBackgroundResource(R.drawable.add);
        title.setText(getResources().getString(R.string.eprescription_details));

        lImg.setVisibility(View.VISIBLE);
        rImg.setVisibility(View.GONE);
        rImgnext.setVisibility(View.GONE);



        rImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.checkInternetConnection(mActivity)) {
                    // Adds the model's category id to the cart as the product with quantity 1.
                    addToCart(model.getmCategoryId(), PrefernceManager.getSignUpUserId(mActivity));
                }else{
                    Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
                }
            }
        });
        rImgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        lImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lImg.setBackgroundResource(R.drawable.back);

        // For Arabic, the back arrow is mirrored horizontally with scaleX -1 so it points the
        // right way in a right-to-left layout. Other languages reset the scale to 1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {

            lImg.setScaleX(-1);
            lImg.setScaleY(1);

        } else {
            lImg.setScaleX(1);
            lImg.setScaleY(1);
        }

    }

    //***************************************************** Date Picker  *************************************************************
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 opens the start-date picker, 998 the end-date picker and 995 a 24-hour time
        // picker. All three start from the values captured in initialiseUI. Any other id returns
        // null, so no dialog is shown.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month,
                    day);
        } else if (id == 998) {
            return new DatePickerDialog(this, myDateListener1, year, month,
                    day);
        } else if (id == 995) {
            return new TimePickerDialog(this, myTimeListener, hour, minute,
                    true);
        }
        return null;
    }

    /**
     * Start-date picker callback. The month arrives zero-based, matching Calendar.set in showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2, arg3);
        }
    };
    /**
     * End-date picker callback, handled by showEndDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showEndDate(arg1, arg2, arg3);
        }
    };
    /**
     * Converts the picked 24-hour time into a zero-padded 12-hour string. For example, 13:05
     * becomes "01:05 PM", 12:30 becomes "12:30 PM", and 0:07 becomes "00:07 AM", because hour 0 is
     * kept as 00 rather than turned into 12.
     */
    private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
            // arg1 = hour of day
            // arg2 = minute
            try {
                String time = "", time1 = "";
                String intTime = String.valueOf(arg1);
                String minTime = String.valueOf(arg2);

                if (arg1 < 10) {
                    intTime = "0" + arg1;

                }
                if (arg2 < 10) {
                    minTime = "0" + arg2;

                }
                if (arg1 >= 0 && arg1 < 12) {
                    time = intTime + ":" + minTime + " AM";
                    time1 = "" + arg1 + ":" + arg2 + " AM";


                } else if (arg1 == 12) {
                    time = intTime + ":" + minTime + " PM";
                    time1 = "" + arg1 + ":" + arg2 + " PM";

                } else {
                    int temp = arg1 - 12;

                    if (temp < 10) {
                        intTime = "0" + (arg1 - 12);

                    } else {
                        intTime = String.valueOf(temp);
                    }
                    time1 = "" + (arg1 - 12) + ":" + arg2 + " PM";

                    time = intTime + ":" + minTime + " PM";

                }
                // The "Timeval" preference selects which reminder slot receives the time: "0"
                // morning, "1" afternoon, "2" evening. Any other value changes nothing.
                // Exceptions, such as dialog fields that were never set, are swallowed.
                if (PrefernceManager.getaData(mActivity, "Timeval").equals("0")) {
                    ReminderDialog.edtMorning.setText(time);
                } else if (PrefernceManager.getaData(mActivity, "Timeval").equals("1")) {
                    ReminderDialog.edtAfter.setText(time);
                } else if (PrefernceManager.getaData(mActivity, "Timeval").equals("2")) {
                    ReminderDialog.edtEvg.setText(time);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Resetting to instant 0 before set keeps the epoch's time of day in the device zone, so dates
     * built this way differ only by whole days and compare by calendar day. For example, picking
     * the same day as the start gives equal times, and that end date is accepted.
     */
    private void showEndDate(int arg1, int arg2, int arg3) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(arg1, arg2, arg3);
        Date date = c.getTime();

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        // endDate is assigned before the check, so a rejected end date is still stored, although
        // it is not displayed.
        endDate = date;
        // The end date may equal the start date but not precede it. startDate is already set here
        // because initialiseUI calls showDate with today's date.
        if (startDate.getTime() <= date.getTime()) {
            try {
                // Writes into ReminderDialog's static end-date field. An exception, for example
                // when that field was never set, is ignored.
                ReminderDialog.edtEnDate1.setText(sdf1.format(date));

            } catch (Exception e) {

            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.date_validationmsg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the start date with the same normalized time of day as showEndDate, so the two can be
     * compared by day.
     */
    private void showDate(int arg1, int arg2, int arg3) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(arg1, arg2, arg3);
        Date date = c.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        // startDate is updated before the check below, so a later end date is compared against
        // this pick even when it is not displayed.
        startDate = date;
        // Only a date whose built instant is already past is written to the reminder's start
        // field. Later picks are kept in startDate but not shown.
        if (System.currentTimeMillis() > date.getTime()) {
            try {
                // Writes into ReminderDialog's static start-date field. Failures are ignored, just
                // as in showEndDate.
                ReminderDialog.edtStartDate1.setText(sdf1.format(date));

            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts the edited medication as parallel key and value arrays, where keys[i] pairs with
     * values[i]. Both arrays hold 15 entries, so adding a field means adding it to both at the
     * same index. On success the screen closes, and every other outcome shows the same error
     * toast.
     */
    private void editMedicationApi() {

        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/EditMedication");

        // The date fields hold MM/dd/yyyy, as filled in by getIntentData
        String startDate = Utils.dateFormatConversion(edtStartDate.getText().toString(), "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The dates are converted to the pattern with a literal Z suffix that the edit endpoint
        // receives.
        String endDate = Utils.dateFormatConversion(edtEndDate.getText().toString(), "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        System.out.println("17072015:Date:" + startDate);

        String keys[] = {"MedicationId", "UserId", "MedicineName", "Illness", "MedicineForm",
                "MedicineStrength", "MedicineTaking", "Quantity", "MedicineWhen", "StartDate", "EndDate", "LongTerm", "GeneralInstruction","MedicineStrengthForm","QuantityForm"};
        String values[] = {model.getmID(), PrefernceManager.getSignUpUserId(mActivity), edtMedicineName.getText().toString(),
                edtIllness.getText().toString(), spnForm.getText().toString(), edtStrength.getText().toString(), spnUsage.getText().toString(), edtQuantity.getText().toString(),
                spnDosage.getText().toString(), startDate, endDate, checkState.toString(), edtNote.getText().toString(),spnStrength.getText().toString(),spnCount.getText().toString()};

        // The edit counts as successful only when the JSON "Message" field equals "Success",
        // ignoring case. A response that is not JSON lands in the catch and shows the error toast.
        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("Message");

                    if (message.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_successeditmsg), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

                    }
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

    /**
     * Sends the medication id in the query string, with a single empty key and value as the body.
     * On success it opens MedicationListActivity with mFrom set to "addmedication" and finishes
     * this screen, so back does not return to the deleted entry.
     */
    private void deleteMedicationAPI() {

        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Settings/DeleteMedication?medicationId=" + model.getmID());
         String keys[] = {""};
        String values[] = {""};

        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("23072015:delete API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("Message");

                    if (message.equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(EditMedicationActivity.this, MedicationListActivity.class);
                        intent.putExtra("mFrom","addmedication");
                        startActivity(intent);
                        mActivity.finish();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Writes an A4 PDF into the cache directory under FILENAME, replacing any earlier copy.
     * document.close() finishes the PDF and closes the writer's stream. It sits after the try so
     * it also runs when adding content fails.
     */
    public void CreatePDF() {
        Document document = new Document(PageSize.A4);
        try {
            File file = new File(getCacheDir(), FILENAME);
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            addMetaData(document);
            addPDFPage(document);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        document.close();
    }

    /**
     * Sets the document-information fields of the PDF: title, subject, keywords, author and
     * creator.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /**
     * Lays out the prescription from top to bottom: an empty right-aligned paragraph, a centered
     * title, a separator, the patient name and member id from preferences, a second separator, a
     * five-column medication table, and a centered closing text.
     */
    public void addPDFPage(Document document) throws DocumentException {
        Font paraFont = new Font(Font.FontFamily.UNDEFINED, 17.0f, Font.NORMAL, BaseColor.BLACK);
        Font intro = new Font(Font.FontFamily.UNDEFINED, 16.0f, Font.BOLD, BaseColor.BLACK);
        Font intro1 = new Font(Font.FontFamily.UNDEFINED, 14.0f, Font.BOLD, BaseColor.BLACK);
        Font intro3 = new Font(Font.FontFamily.UNDEFINED, 16.0f, Font.NORMAL, BaseColor.GRAY);

        Font orderNumberFont = new Font(Font.FontFamily.UNDEFINED, 18.0f, Font.BOLD, BaseColor.BLACK);
        Font para1Font = new Font(Font.FontFamily.UNDEFINED, 12.0f, Font.NORMAL, BaseColor.BLACK);
        Font para2Font = new Font(Font.FontFamily.UNDEFINED, 12.0f, Font.BOLD, BaseColor.BLACK);

        Paragraph paragraph1 = new Paragraph();
        paragraph1.setFont(paraFont);
        paragraph1.setFont(paraFont);


        Paragraph paragraphIntro = new Paragraph();
        paragraphIntro.setFont(intro);
        paragraphIntro.add("e-Prescription\n\n\n");
        paragraphIntro.setAlignment(Element.ALIGN_CENTER);


        Paragraph paragraph = new Paragraph();
        paragraph.setFont(intro);
        paragraph.setAlignment(Element.ALIGN_LEFT);

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        PdfPCell newCell = new PdfPCell(new Paragraph(""));

        table.addCell(newCell);
        // Alignment takes effect because it is set before the paragraph is added to the document.
        paragraph1.setAlignment(Element.ALIGN_RIGHT);
        document.add(paragraph1);
        document.add(paragraphIntro);
        document.add(paragraph);

        LineSeparator thickLine = new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1);
        document.add(thickLine);
        Paragraph paragraphUserDetail = new Paragraph();
        paragraphUserDetail.setFont(intro3);

        paragraphUserDetail.add("\nPatient Name : " + PrefernceManager.getprofile_pref_fname(mActivity) + " " + PrefernceManager.getprofile_pref_lname(mActivity) + "\n");
        paragraphUserDetail.add("Member ID :" + PrefernceManager.getprofile_pref_patient_recno(mActivity) + "\n\n");

        document.add(paragraphUserDetail);

        LineSeparator thickLine2 = new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1);
        document.add(thickLine2);
        Paragraph paragraphTable2 = new Paragraph();
        paragraphTable2.add("\n");
        paragraphTable2.setAlignment(Element.ALIGN_LEFT);
        document.add(paragraphTable2);
        // The relative widths 1:4:4:4:4 give the numbering column 1/17 of the table width and 4/17
        // to each of the other columns. Setting one header row makes iText repeat the first row if
        // the table spans several pages.
        PdfPTable table1 = new PdfPTable(new float[]{1, 4, 4, 4, 4});
        table1.setHeaderRows(1);
        table1.addCell("\n\n ");

        table1.addCell("\n Medicine\n ");

        table1.addCell("\n Form of Medicine\n ");

        table1.addCell("\n Dosage\n ");

        table1.addCell("\n Duration\n ");

        // Row 0 is the header row that was just filled, and only its cells are shaded gray.
        PdfPCell[] cells = table1.getRow(0).getCells();
        for(int j=0;j < cells.length; j++){
            cells[j].setBackgroundColor(BaseColor.GRAY);
        }
        int i = 0;

        // Runs once and produces the single data row, numbered 1.
        while (i < 1) {

            Paragraph paragraphTable3 = new Paragraph();
            i = i + 1;

            paragraphTable3.add("\n" + String.valueOf(i) + "\n");
            paragraphTable3.setAlignment(Element.ALIGN_LEFT);
            table1.addCell(paragraphTable3);

            Paragraph paragraphTable4 = new Paragraph();
            // A Paragraph applies its current font to each string added afterwards, so switching
            // fonts between adds shows the name in regular weight and "For" in bold within one
            // cell.
            paragraphTable4.setFont(para1Font);
            paragraphTable4.add("\n " + model.getmName() + "\n");
            paragraphTable4.setFont(para2Font);
            paragraphTable4.add(" For\n");
            paragraphTable4.setFont(para1Font);
            paragraphTable4.add(" " + model.getmIllness() + "\n");
            paragraphTable4.setAlignment(Element.ALIGN_LEFT);
            table1.addCell(paragraphTable4);

            Paragraph paragraphTable5 = new Paragraph();
            paragraphTable5.setFont(para1Font);
            paragraphTable5.add("\n " + model.getmForm() + "\n");
            paragraphTable5.add(" " + model.getmStrength() + " " + model.getmMedicineStrengthForm()+ "\n");
            paragraphTable5.setAlignment(Element.ALIGN_LEFT);
            table1.addCell(paragraphTable5);

            Paragraph paragraphTable6 = new Paragraph();
            paragraphTable6.setFont(para1Font);
            paragraphTable6.add("\n " + model.getmQuantityForm() + " \n");
            paragraphTable6.add(" " + model.getmWhen() + "\n");
            paragraphTable6.add(" " + model.getmTakingCourse() + "\n");
            paragraphTable6.setAlignment(Element.ALIGN_LEFT);
            paragraphTable6.setFont(para2Font);
            table1.addCell(paragraphTable6);

            Paragraph paragraphTable7 = new Paragraph();
            paragraphTable7.setFont(para1Font);
            // The PDF prints dates as dd/MM/yyyy, unlike the MM/dd/yyyy used in the form fields.
            paragraphTable7.add("\n " + Utils.dateFormatConversion(model.getmStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") + "\n");
            paragraphTable7.setFont(para2Font);
            paragraphTable7.add(" To\n");
            paragraphTable7.setFont(para1Font);
            paragraphTable7.add(" " + Utils.dateFormatConversion(model.getmEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") + "\n\n");
            paragraphTable7.setAlignment(Element.ALIGN_LEFT);
            table1.addCell(paragraphTable7);


        }
        document.add(table1);
        Paragraph paragraphExpiry = new Paragraph();
        paragraphExpiry.setFont(paraFont);
        paragraphExpiry.add("\n\n\n\n"+getResources().getString(R.string.pdf_txt));
        paragraphExpiry.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraphExpiry);
        // newPage closes the content of the current page before CreatePDF closes the document.
        document.newPage();

    }

    /**
     * Has a side effect: it resolves cacheFile to the cache path the first time it runs, which the
     * print button needs before building the URI.
     */
    private boolean cacheFileDoesNotExist() {
        if (cacheFile == null) {
            cacheFile = new File(getCacheDir(), FILENAME);
        }

        return !cacheFile.exists();
    }

    /**
     * Copies the bundled asset into cacheFile in BUFFER_SIZE chunks until read returns -1 at the
     * end of the stream. An IOException, for example a missing asset, is only logged and may leave
     * a partial or missing file. The finally block closes both streams either way.
     */
    private void createCacheFile() {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = getAssets().open(FILENAME);
            out = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Accepts null, since either stream may not have been opened. Close failures are logged and
     * not rethrown.
     */
    private void close(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts a cart addition with role "Patient" and quantity "1". Whatever the "Success" flag
     * says, the cart screen opens and the "Response" text is shown as a toast. A response that
     * can't be parsed is ignored without feedback.
     */
    public void addToCart(String categoryId,String userId) {

        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/cart/addtocart");

        String keys [] = {"UserId","Role","ProductId","Quantity"};
        String values [] = {userId,"Patient",categoryId,"1"};

        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("10072015:API Response::"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("Success");
                    String message = jsonObject.optString("Response");

                    if (status.equalsIgnoreCase("true")){

                        Intent intent = new Intent(mActivity, ShopCartActivity.class);
                        startActivity(intent);
                        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent intent = new Intent(mActivity, ShopCartActivity.class);
                        startActivity(intent);

                        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Static entry point that uses the db and flag from the most recently created instance. When
     * flag is 1 the existing reminders for the id are removed first, so the new record replaces
     * them rather than adding to them. Spaces are stripped from mWhen, the same way the lookup key
     * in the reminder listener is built.
     */
    public static void saveLocalDB(String id, String mName, String mQuantity, String mStrength, String startDate, String Endate, String mWhen, String mGeneralInstructions) {
        if(flag==1) {
            db.clearReminders(id);
        }
        db.addRemainder(id, mName, mQuantity, mStrength, startDate, Endate, mWhen.replace(" ",""), mGeneralInstructions);
    }
    /**
     * Removes every stored reminder for the id through the shared static database.
     */
    public static void ClearDB(String id) {
        db.clearReminders(id);
    }
}
