/*
 * Shows a patient's history for one health tracker as a date-based line graph and a list of
 * readings, and opens the matching entry screen for adding a new reading. The intent's
 * groupPosition and position pick the tracker. getPageposition uses them to set the icon, header
 * title and optional sub-type spinner, and the same pair later routes the add button and picks the
 * graph builder. On every resume the range is reset to the month ending today and
 * getHealthTrackerListApi posts it with the user and tracker ids. Its response fills
 * graphModelArrayList and ModelArrayList, which the AddGraphView methods turn into a DataPoint
 * array for getGraph; spinner choices are kept in fields and take effect on the next response.
 */
package com.belvalin.patient.activities.healthtracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.bone.CAndPActivity;
import com.belvalin.patient.activities.healthtracker.electrolyte.ElectrolyteActivity;
import com.belvalin.patient.activities.healthtracker.fitness.ExerciseAndSleepActivity;
import com.belvalin.patient.activities.healthtracker.fitness.HeightWeightAndWaistActivity;
import com.belvalin.patient.activities.healthtracker.kidney.CreatineActivity;
import com.belvalin.patient.activities.healthtracker.kidney.KidneyActivity;
import com.belvalin.patient.activities.healthtracker.lipid.CholestrolActivity;
import com.belvalin.patient.activities.healthtracker.liver.LiverActivity;
import com.belvalin.patient.activities.healthtracker.lung.LungActivity;
import com.belvalin.patient.activities.healthtracker.thyroid.ThyroidActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.BloodPressureActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.BloodSugarActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.OxygenLevelActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.PulseActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.RespiratoryActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.TemperatureActivity;
import com.belvalin.patient.adapters.HealthVitalAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.GraphModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthVitalActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Theme color parsed in onCreate from the stored preference; initialiseUI uses it to tint the
     * add and save button backgrounds, so it must be set before that call.
     */
    int AppMainColor;
    RelativeLayout btnAdd;
    private Activity mActivity;
    private TextView txtName;
    private EditText edtFromDate, edtToDate;
    private ImageView imgFrom, imgTo, imgListIcon;
    private GraphView graphview;
    /**
     * mTrackerId is sent to the server as TrackerTypeId and forwarded to entry screens. trackmain
     * is the intent's name shown in txtName, while mTrackname is the group title set in
     * getPageposition, shown in the header and forwarded as trackname. sugarType and ThyroidType
     * hold the spinner text that decides which ValueN column is plotted.
     */
    private String sugarType, bpType, ThyroidType, mTrackname, mTypeId, mTrackerId, trackmain;
    private Spinner spibptype;
    private Button btnSave;
    private Calendar calendar;
    /**
     * Today's date, refreshed in onResume; it feeds showGraphDate and is the starting date of both
     * date pickers.
     */
    private int year;
    private int month;
    private int day, childPosition;
    private GraphModel graphModel;
    private TextView txtsdate;
    /**
     * groupPosition and childPosition come from the launching intent and are read again by
     * getPageposition, the add button and the response handler, so all three agree on which
     * tracker is shown.
     */
    private int groupPosition;
    /**
     * Picks Value1 when true and Value2 when false for the blood pressure graph; the initial true
     * matches the spinner's first option, systolic.
     */
    private boolean systolic = true;
    private ListView lvList;
    /**
     * Both lists are rebuilt on each successful response; entry i of ModelArrayList is the date
     * and Value1 of entry i of graphModelArrayList, and it is what the list adapter shows.
     */
    private ArrayList<GraphModel> graphModelArrayList;
    private ArrayList<String> ModelArrayList;
    /**
     * Rebuilt by whichever AddGraphView method runs, with one slot per reading in
     * graphModelArrayList.
     */
    private DataPoint[] points;

    /**
     * From-date picker callback (dialog 998); it only rewrites the field, so the new range is used
     * when Save is pressed or is replaced by the default range on the next resume.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showFromDates(selectedYear, selectedMonth, selectedDay);
        }
    };
    /**
     * To-date picker callback (dialog 997); like the from-date callback it does not start a
     * request by itself.
     */
    private DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showToDates(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * setActionBar runs after initialiseUI because the header title is mTrackname, which
     * getPageposition assigns during initialiseUI. The first data load comes from onResume, which
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_healthvitals);

        mActivity = HealthVitalActivity.this;
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the stored
        // color must be a valid color string such as a #RRGGBB value.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // these reads would fail.
        mTrackerId = getIntent().getExtras().getString("TrackerId");
        mTypeId = getIntent().getExtras().getString("TypeId");
        // getInt returns 0 when the key is absent, so an intent without position or groupPosition
        // is treated as group 0, child 0, the blood pressure tracker.
        childPosition = getIntent().getExtras().getInt("position");
        trackmain = getIntent().getExtras().getString("trackname");
        groupPosition = getIntent().getExtras().getInt("groupPosition");
        spibptype = (Spinner) findViewById(R.id.spibptype);
        imgListIcon = (ImageView) findViewById(R.id.icon);
        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setText(trackmain);
        // Must follow the lookups of spibptype and imgListIcon above, since getPageposition
        // changes their visibility, adapter and background.
        getPageposition();
        edtFromDate = (EditText) findViewById(R.id.edtFrom);
        edtToDate = (EditText) findViewById(R.id.edtTo);
        imgFrom = (ImageView) findViewById(R.id.imgFrom);
        imgTo = (ImageView) findViewById(R.id.imgTo);
        graphview = (GraphView) findViewById(R.id.graph);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnAdd = (RelativeLayout) findViewById(R.id.relBtn);
        txtsdate = (TextView) findViewById(R.id.txtsdate);
        lvList = (ListView) findViewById(R.id.lvList);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Tapping either date field hides the soft keyboard and opens a picker instead of typing;
        // the ids 998 and 997 are the ones onCreateDialog recognises.
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(998);
            }
        });
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(997);
            }
        });
        // SRC_IN keeps the drawable's shape and alpha but replaces its color with AppMainColor;
        // the same tint is applied to the save button below.
        Drawable addBackground = btnAdd.getBackground();
        addBackground.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnAdd.setBackground(addBackground);
        Drawable saveBackground = btnSave.getBackground();
        saveBackground.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(saveBackground);

        // Routes to an entry screen by the same group and child pair used for the graph; several
        // screens serve more than one tracker and are told which one by a TypeId string. Pairs not
        // listed here do nothing. trackname carries mTrackname, the group title, not the name from
        // the launching intent.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group 0 children 0 to 5 open their own screens without a TypeId; children 6 and
                // 7 open the height, weight and waist screen with the same TypeIds that group 1
                // children 0 and 1 use.
                if (groupPosition == 0) {
                    if (childPosition == 0) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent intent = new Intent(mActivity, BloodPressureActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 1) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent intent = new Intent(mActivity, BloodSugarActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 2) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent intent = new Intent(mActivity, OxygenLevelActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 3) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent intent = new Intent(mActivity, PulseActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 4) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent intent = new Intent(mActivity, RespiratoryActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 5) {
                        System.out.println("05082015 Health Tracker ID:" + mTrackerId);
                        Intent intent = new Intent(mActivity, TemperatureActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 7) {
                        Intent intent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        intent.putExtra("TypeId", "3");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 6) {
                        Intent intent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 1) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 1) {
                        Intent intent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        intent.putExtra("TypeId", "3");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(mActivity, ExerciseAndSleepActivity.class);
                        intent.putExtra("TypeId", "2");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 3) {
                        Intent intent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
                        intent.putExtra("TypeId", "2");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 4) {
                        Intent intent = new Intent(mActivity, ExerciseAndSleepActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 2) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, CAndPActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 1) {
                        Intent intent = new Intent(mActivity, CAndPActivity.class);
                        intent.putExtra("TypeId", "2");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 3) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, ElectrolyteActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 1) {
                        Intent intent = new Intent(mActivity, ElectrolyteActivity.class);
                        intent.putExtra("TypeId", "2");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(mActivity, ElectrolyteActivity.class);
                        intent.putExtra("TypeId", "3");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 3) {
                        Intent intent = new Intent(mActivity, ElectrolyteActivity.class);
                        intent.putExtra("TypeId", "4");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 4) {
                    // Kidney children 0, 1, 3, 4 and 5 share one screen with TypeIds 1 to 5 in
                    // that order, while child 2 opens its own creatinine screen with no TypeId.
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, KidneyActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 1) {
                        Intent intent = new Intent(mActivity, KidneyActivity.class);
                        intent.putExtra("TypeId", "2");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(mActivity, CreatineActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 3) {
                        Intent intent = new Intent(mActivity, KidneyActivity.class);
                        intent.putExtra("TypeId", "3");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 4) {
                        Intent intent = new Intent(mActivity, KidneyActivity.class);
                        intent.putExtra("TypeId", "4");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 5) {
                        Intent intent = new Intent(mActivity, KidneyActivity.class);
                        intent.putExtra("TypeId", "5");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 5) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, CholestrolActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 6) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "1");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 1) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "2");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "3");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 3) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "4");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 4) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "5");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 5) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "6");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    } else if (childPosition == 6) {
                        Intent intent = new Intent(mActivity, LiverActivity.class);
                        intent.putExtra("TypeId", "7");
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 7) {
                    // The lung and thyroid groups have one child each, and neither screen receives
                    // a TypeId; the thyroid sub-type is chosen on this screen only for the graph.
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, LungActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                } else if (groupPosition == 8) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(mActivity, ThyroidActivity.class);
                        intent.putExtra("TrackerId", mTrackerId);
                        intent.putExtra("trackname", mTrackname);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });

        // Save reloads with whatever the date fields now hold, picked by the user or set by
        // showGraphDate; without a connection no request is made and the current graph and list
        // stay as they are.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getHealthTrackerListApi();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Writes the default range into both fields and then loads it. The To field is the given day
     * and the From field is one month earlier. onResume passes today's date here.
     */
    private void showGraphDate(int selectedYear, int selectedMonth, int selectedDay) {
        // Show the last month up to the given date
        Calendar c = Calendar.getInstance();
        // Clearing to the epoch first makes the time-of-day fields come from that fixed instant
        // instead of the current moment, since set only replaces year, month and day.
        c.setTimeInMillis(0);
        c.set(selectedYear, selectedMonth, selectedDay);
        Date todate = c.getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        edtToDate.setText(dateformat.format(todate));

        // Calendar.add clamps the day to the length of the target month, so the 31st of a month
        // whose previous month has 30 days gives the 30th of that month.
        c.add(Calendar.MONTH, -1);
        Date fromdate = c.getTime();
        edtFromDate.setText(dateformat.format(fromdate));

        // Both fields are filled above before the request, because getHealthTrackerListApi reads
        // its range from them.
        if (Utils.checkInternetConnection(mActivity)) {
            getHealthTrackerListApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
        // Set right after the request starts, from the To field, converting its MM/dd/yyyy layout
        // to the dashed MM-dd-yyyy layout used in the list rows; a successful response sets it
        // again.
        txtsdate.setText(Utils.dateFormatConversion(edtToDate.getText().toString(), "MM/dd/yyyy", "MM-dd-yyyy"));
    }

    /**
     * Fills the shared header layout: back arrow visible, both right-side icons hidden, and the
     * title set to mTrackname, which must already be assigned by getPageposition.
     */
    public void setActionBar() {
        ImageView mLeftImage, mRightImage, mRightImageNext;
        TextView tx_Title;
        mLeftImage = (ImageView) findViewById(R.id.imgleft);
        mRightImage = (ImageView) findViewById(R.id.imgright);
        mRightImageNext = (ImageView) findViewById(R.id.imgrightnext);
        tx_Title = (TextView) findViewById(R.id.header_title);

        mLeftImage.setBackgroundResource(R.drawable.back);
        mRightImage.setBackgroundResource(R.drawable.add);
        mRightImageNext.setBackgroundResource(R.drawable.add);
        tx_Title.setText(mTrackname);
        mLeftImage.setVisibility(View.VISIBLE);
        mRightImage.setVisibility(View.GONE);
        mRightImageNext.setVisibility(View.GONE);

        mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRightImageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so it behaves like the system back button.
                onBackPressed();
            }
        });

        mLeftImage.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is mirrored horizontally so it points the way a right-to-left
        // layout expects; other languages get the normal orientation.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {

            mLeftImage.setScaleX(-1);
            mLeftImage.setScaleY(1);
        } else {
            mLeftImage.setScaleX(1);
            mLeftImage.setScaleY(1);
        }
    }

    /**
     * Posts the user id, tracker id and the date range from the two fields, then rebuilds the
     * graph and list from the JSON array returned. The graph builder is picked by groupPosition
     * and childPosition, and for some trackers by a spinner field.
     */
    private void getHealthTrackerListApi() {
        InternetManager trackerListApi = new InternetManager("https://api.patientcare.example/api/HealthTracker/HealthTrackerList");//set Api
        // Non-empty field text is passed through Utils.dateFormatConversion from the on-screen
        // MM/dd/yyyy pattern to the request pattern with a time and zone; an empty field is sent
        // as an empty string.
        String fromDate = edtFromDate.getText().toString().trim();
        if (!fromDate.equals("")) {
            fromDate = Utils.dateFormatConversion(edtFromDate.getText().toString(), "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
        }
        String toDate = edtToDate.getText().toString().trim();
        if (!toDate.equals("")) {
            toDate = Utils.dateFormatConversion(edtToDate.getText().toString(), "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ssZ");
        }

        // keys and values are parallel arrays, so the position of each value must match its key
        // name.
        String[] keys = new String[]{"UserId", "TrackerTypeId", "FromDate", "ToDate"};
        String[] values = new String[]{PrefernceManager.getSignUpUserId(mActivity), mTrackerId, fromDate, toDate};

        trackerListApi.getArrayResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // Fresh lists on every response keep index i in graphModelArrayList and
                // ModelArrayList pointing at the same reading, which the loop below depends on.
                graphModelArrayList = new ArrayList<>();
                ModelArrayList = new ArrayList<>();
                System.out.println("05082015:API Response::" + result);
                try {
                    System.out.println("Try block:jsonArray" + result.toString());

                    JSONArray jsonArray = new JSONArray(result);

                    // Zero or one reading shows the not-enough-data message and leaves the graph
                    // and list from the previous load in place; two or more go on to be plotted.
                    if (jsonArray.length() <= 1) {
                        Toast.makeText(mActivity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject response = jsonArray.getJSONObject(i);

                            graphModelArrayList.add(getGraphModel(response));
                            // The server date is reduced to its MM-dd-yyyy day for the list row;
                            // the time part is dropped.
                            String date = Utils.dateFormatConversion(graphModelArrayList.get(i).gettrackerDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy");
                            // optString returns the text null for a JSON null, and every
                            // occurrence of that word is removed, so a missing Value1 leaves just
                            // the date and a comma. A Value1 of 120 gives the date, a comma and
                            // 120.
                            ModelArrayList.add(date+","+graphModelArrayList.get(i).getValue1().replace("null",""));
                        }

                        // Blood pressure, blood sugar and thyroid have their own builders that
                        // read the spinner field; every other tracker plots Value1 through
                        // AddGraphView2, titled by the child in group 0 or by the group elsewhere.
                        if (groupPosition == 0) {
                            if (childPosition == 0) {
                                AddGraphView0();
                            } else if (childPosition == 1) {
                                AddGraphView1();
                            } else if (childPosition == 2) {
                                AddGraphView2(getResources().getString(R.string.ol));
                            } else if (childPosition == 3) {
                                AddGraphView2(getResources().getString(R.string.pulse_level));
                            } else if (childPosition == 4) {
                                AddGraphView2(getResources().getString(R.string.resp));
                            } else if (childPosition == 5) {
                                AddGraphView2(getResources().getString(R.string.temp));
                            } else if (childPosition == 6) {
                                AddGraphView2(getResources().getString(R.string.height));
                            } else if (childPosition == 7) {
                                AddGraphView2(getResources().getString(R.string.weight));
                            }
                        } else if (groupPosition == 1) {
                            AddGraphView2(getResources().getString(R.string.fitness));
                        } else if (groupPosition == 2) {
                            AddGraphView2(getResources().getString(R.string.bone));
                        } else if (groupPosition == 3) {
                            AddGraphView2(getResources().getString(R.string.electrolyte));
                        } else if (groupPosition == 4) {
                            AddGraphView2(getResources().getString(R.string.kidney));
                        } else if (groupPosition == 5) {
                            AddGraphView2(getResources().getString(R.string.lipid));
                        } else if (groupPosition == 6) {
                            AddGraphView2(getResources().getString(R.string.liver));
                        } else if (groupPosition == 7) {
                            AddGraphView2(getResources().getString(R.string.lung));
                        } else if (groupPosition == 8) {
                            AddGraphView7();
                        }
                        // Reached only after the graph builder returns; a NumberFormatException
                        // from a non-numeric value skips this and the list, and ends in the catch
                        // below.
                        txtsdate.setText(Utils.dateFormatConversion(edtToDate.getText().toString(), "MM/dd/yyyy", "MM-dd-yyyy"));

                        // The list shows the strings built above, one row per reading in server
                        // order.
                        HealthVitalAdapter mHealthVitalAdapter = new HealthVitalAdapter(mActivity, ModelArrayList);
                        lvList.setAdapter(mHealthVitalAdapter);
                    }

                } catch (Exception e) {
                    // Any parse or conversion error ends processing here; the graph and list are
                    // cleared and the no-data message is shown.
                    // Readings already added stay in the lists but are never shown.
                    System.out.println("Exception:" + e);
                    graphview.removeAllSeries();
                    lvList.setAdapter(null);
                    Toast.makeText(mActivity, R.string.nodata_found1, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {
                // On a failed request only a message is shown; the graph and list keep what the
                // last successful load put there.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the tracker type, date and the eight generic value columns into a new GraphModel.
     * optString yields an empty string for an absent key, and Float.valueOf on that later throws.
     * The field graphModel is reassigned on each call, but every list entry is its own object.
     */
    private GraphModel getGraphModel(JSONObject response) {
        graphModel = new GraphModel();
        graphModel.setTrackerId(response.optString("TrackerTypeId"));
        graphModel.settrackerDate(response.optString("TrackerDate"));

        graphModel.setValue1(response.optString("Value1"));
        graphModel.setValue2(response.optString("Value2"));
        graphModel.setValue3(response.optString("Value3"));
        graphModel.setValue4(response.optString("Value4"));
        graphModel.setValue5(response.optString("Value5"));
        graphModel.setValue6(response.optString("Value6"));
        graphModel.setValue7(response.optString("Value7"));
        graphModel.setValue8(response.optString("Value8"));
        return graphModel;
    }

    /**
     * Blood pressure graph. It needs at least three readings, one more than the response handler's
     * check, so with exactly two the list is filled but the graph is hidden. systolic is read
     * here, when the response arrives, so changing the spinner has no effect until the next load.
     */
    private void AddGraphView0() {
        if (graphModelArrayList.size() < 3) {
            Toast.makeText(mActivity, getResources().getString(R.string.graph_errormsg), Toast.LENGTH_LONG).show();
            graphview.setVisibility(View.GONE);
        } else {
            graphview.setVisibility(View.VISIBLE);
            Date d = null;
            System.out.println("AddGraphView0");
            // One slot per reading; the x value of each point is the reading's day and the y value
            // is Value1 or Value2 depending on systolic.
            points = new DataPoint[graphModelArrayList.size()];

            for (int i = 0; i < graphModelArrayList.size(); i++) {
                try {
                    String modifyDate = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                    System.out.println("modifyDate" + modifyDate);
                    d = ReturnDate(modifyDate);
                    System.out.println("d.getTime()" + d.getTime());
                    if (systolic) {
                        System.out.println("080206 " + graphModelArrayList.get(i).getValue1());
                        points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
                    } else {
                        points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue2()));
                    }

                } catch (ParseException e) {
                    // Only a date parse failure is caught here, and the loop goes on with the next
                    // reading; a bad number throws past this catch into the response handler's
                    // catch.
                    Toast.makeText(mActivity, getResources().getString(R.string.nodata_found1), Toast.LENGTH_LONG).show();

                    e.printStackTrace();
                }

            }

            // Titled with the blood pressure label whichever of the two values is plotted.
            getGraph(points, getResources().getString(R.string.bplevel));
        }
    }

    /**
     * Blood sugar graph. sugarType text is compared against the three option labels to choose
     * Value1 (fasting), Value2 (after food) or Value3 (random). There is no minimum beyond the two
     * readings the response handler already requires.
     */
    private void AddGraphView1() {
        graphview.setVisibility(View.VISIBLE);
        System.out.println("AddGraphView0");
        points = new DataPoint[graphModelArrayList.size()];

        for (int i = 0; i < points.length; i++) {
            Date d = null;
            try {
                String modifyDate = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + modifyDate);
                d = ReturnDate(modifyDate);
                System.out.println("d.getTime()" + d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The comparison ignores case and uses the same string resources the spinner was
            // filled with, so the spinner text always matches one of these branches.
            if (sugarType.equalsIgnoreCase(getResources().getString(R.string.tracker_sugarfastng))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
            } else if (sugarType.equalsIgnoreCase(getResources().getString(R.string.tracker_sugarfood))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue2()));
            } else if (sugarType.equalsIgnoreCase(getResources().getString(R.string.tracker_sugarrandom))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue3()));
            }
        }
        getGraph(points, getResources().getString(R.string.sugarlevel));
    }

    /**
     * Generic builder used for every tracker without a sub-type; it plots Value1 against the
     * reading's day, and the caller's string becomes the graph title.
     */
    private void AddGraphView2(String string) {
        graphview.setVisibility(View.VISIBLE);
        points = new DataPoint[graphModelArrayList.size()];

        for (int i = 0; i < points.length; i++) {
            Date d = null;
            try {
                String modifyDate = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + modifyDate);
                d = ReturnDate(modifyDate);
                System.out.println("d.getTime()" + d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
        }
        getGraph(points, string);
    }

    /**
     * Thyroid graph. The eight spinner labels map in order to Value1 through Value8, for example
     * the fourth option, T3, plots Value4. ThyroidType starts as the first option from
     * spinnerActions2.
     */
    private void AddGraphView7() {
        graphview.setVisibility(View.VISIBLE);
        System.out.println("AddGraphView0");
        points = new DataPoint[graphModelArrayList.size()];

        for (int i = 0; i < points.length; i++) {
            Date d = null;
            try {
                String modifyDate = modifyDateLayout(graphModelArrayList.get(i).gettrackerDate());
                System.out.println("modifyDate" + modifyDate);
                d = ReturnDate(modifyDate);
                System.out.println("d.getTime()" + d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_TSH))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue1()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_T4))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue2()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_freeT4))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue3()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_T3))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue4()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_freeT3))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue5()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_thyroglobulin))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue6()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_antithyroglobulin))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue7()));
            } else if (ThyroidType.equalsIgnoreCase(getResources().getString(R.string.thyroid_TPOAB))) {
                points[i] = new DataPoint(d, Float.valueOf(graphModelArrayList.get(i).getValue8()));
            }
        }
        getGraph(points, getResources().getString(R.string.thyroid));
    }

    /**
     * Replaces any earlier series with one line built from points and fits the x axis to the first
     * and last dates. Any exception while building or styling clears the graph and shows the
     * no-data message, so a partial graph is not left on screen.
     */
    public void getGraph(DataPoint[] points, String title) {
        try {
            // DataPoint's Date constructor stores the date's milliseconds as x, so the series is
            // in time order only if the server returns readings oldest first.
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(points);

            graphview.removeAllSeries();
            graphview.addSeries(series);
            graphview.setTitle(title);
            graphview.setTitleColor(getResources().getColor(android.R.color.black));
            // The formatter turns x values in milliseconds back into dates for the axis labels,
            // using the locale date format of the base context.
            graphview.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getBaseContext()));
            graphview.getViewport().setScrollable(true);
            // The viewport bounds are the earliest and latest reading; setXAxisBoundsManual below
            // makes GraphView use them instead of its own automatic range.
            graphview.getViewport().setMinX(series.getLowestValueX());
            graphview.getViewport().setMaxX(series.getHighestValueX());
            graphview.getViewport().setXAxisBoundsManual(true);
            graphview.getGridLabelRenderer().setNumHorizontalLabels(3);
            graphview.getViewport().setScalable(true);
            graphview.setBackgroundColor(Color.TRANSPARENT);
            graphview.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

            graphview.getGridLabelRenderer().setVerticalAxisTitleColor(Color.BLUE);
            graphview.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.BLUE);
            // The legend label comes from one fixed string resource for every tracker; the graph
            // title above carries the tracker-specific name.
            series.setTitle(getResources().getString(R.string.oltext));
            series.setThickness(10);
            series.setDrawBackground(true);
            series.setBackgroundColor(Color.TRANSPARENT);
            series.setColor(getResources().getColor(R.color.app_bluedark));
            series.setDrawDataPoints(true);
            series.setDataPointsRadius(2f);
        } catch (Exception e) {
            graphview.removeAllSeries();
            Toast.makeText(mActivity, R.string.nodata_found1, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Reduces a server timestamp to its day, for example a value of the form yyyy-MM-ddTHH:mm:ss
     * becomes MM-dd-yyyy with the time dropped. parse(String) reads from the start of the text and
     * ignores anything after the seconds, such as fractions or a zone.
     */
    public String modifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        //This formats the above Date into a MM-dd-yyyy string
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");
        return outputFormat.format(date);
    }

    /**
     * Parses an MM-dd-yyyy day into a Date at local midnight, so two readings on the same day
     * share an x value. The locale-formatted text built here is only printed; the returned Date is
     * the parsed one.
     */
    public Date ReturnDate(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("MM-dd-yyyy").parse(inputDate);
        DateFormat outputFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        outputFormat.format(date);
        System.out.println("newdate" + outputFormat.format(date));
        return date;
    }

    /**
     * Stores the picked day in the From field in MM/dd/yyyy, the layout getHealthTrackerListApi
     * converts from; clearing to the epoch first fixes the time fields as in showGraphDate.
     */
    private void showFromDates(int selectedYear, int selectedMonth, int selectedDay) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(selectedYear, selectedMonth, selectedDay);
        Date fromdate = c.getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        edtFromDate.setText(dateformat.format(fromdate));

    }

    /**
     * Same as showFromDates but for the To field; nothing checks that the To date falls after the
     * From date.
     */
    private void showToDates(int selectedYear, int selectedMonth, int selectedDay) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(selectedYear, selectedMonth, selectedDay);
        Date todate = c.getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        edtToDate.setText(dateformat.format(todate));
    }

    /**
     * Builds the picker for dialog ids 998 (From) and 997 (To), starting at the year, month and
     * day fields; any other id returns null. showDialog creates each dialog on first use and
     * reuses it, so its start date and maximum come from that first opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 998) {
            DatePickerDialog dp = new DatePickerDialog(this, myDateListener1, year, month, day);
            Calendar.getInstance();
            // Days after the moment the dialog is built cannot be picked, so neither end of the
            // range can be in the future at that point.
            dp.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dp;
        } else if (id == 997) {
            DatePickerDialog dp = new DatePickerDialog(this, myDateListener2, year, month, day);
            Calendar.getInstance();
            dp.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dp;
        }
        return null;
    }

    /**
     * Sets the tracker icon, mTrackname and the spinner for the current group and child. The
     * spinner is hidden first and shown only for blood pressure, blood sugar and thyroid, so other
     * trackers never see a stale one. Children without a case here keep the layout's default icon.
     */
    public void getPageposition() {
        spibptype.setVisibility(View.GONE);

        if (groupPosition == 0) {
            if (childPosition == 0) {
                spibptype.setVisibility(View.VISIBLE);
                imgListIcon.setBackgroundResource(R.drawable.bloodpressure);
                spinnerActions0();


            } else if (childPosition == 1) {
                spibptype.setVisibility(View.VISIBLE);
                spinnerActions1();
                imgListIcon.setBackgroundResource(R.drawable.bloodsugar);
            } else if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.oxygenlevel);
            } else if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.pulse);
            } else if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.respiratoryrates);
            } else if (childPosition == 5) {
                imgListIcon.setBackgroundResource(R.drawable.temperature);
            }
            // Every child of group 0 gets the vital signs title, set after the child checks rather
            // than in each branch.
            mTrackname = getString(R.string.vital_signs);
        } else if (groupPosition == 1) {
            mTrackname = getString(R.string.fitness);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.height);
            } else if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.weight);
            } else if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.sleep);
            } else if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.waistmeasurement);
            } else if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.excercise);
            }
        } else if (groupPosition == 2) {
            mTrackname = getString(R.string.bone);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.calcium);
            } else if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.phosphate);
            }
        } else if (groupPosition == 3) {
            mTrackname = getString(R.string.electrolyte);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.bicarbonate);
            } else if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.chloride);
            } else if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.pottassium);
            } else if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.sodium);

            }
        } else if (groupPosition == 4) {
            mTrackname = getString(R.string.kidney);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.twentyfourhrurineprotein);
            } else if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.bloodurinenitrogen);
            } else if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.creatine);
            } else if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.upcratio);
            } else if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.urea);
            } else if (childPosition == 5) {
                imgListIcon.setBackgroundResource(R.drawable.uricacidinblood);
            }
        } else if (groupPosition == 5) {
            mTrackname = getString(R.string.lipid);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.cholestrol);
            }
        } else if (groupPosition == 6) {
            mTrackname = getString(R.string.liver);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.albumin);
            } else if (childPosition == 1) {
                imgListIcon.setBackgroundResource(R.drawable.alkalinephosphate);
            } else if (childPosition == 2) {
                imgListIcon.setBackgroundResource(R.drawable.bilirubin);
            } else if (childPosition == 3) {
                imgListIcon.setBackgroundResource(R.drawable.ggt);
            } else if (childPosition == 4) {
                imgListIcon.setBackgroundResource(R.drawable.sgot);
            } else if (childPosition == 5) {
                imgListIcon.setBackgroundResource(R.drawable.sgpt);
            } else if (childPosition == 6) {
                imgListIcon.setBackgroundResource(R.drawable.totalprotein);
            }
        } else if (groupPosition == 7) {
            mTrackname = getString(R.string.lung);
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.peakexpiratoryflow);
            }
        } else if (groupPosition == 8) {
            mTrackname = getString(R.string.thyroid);
            // The thyroid spinner is set up for the whole group, before the child check, since the
            // graph for group 8 always reads ThyroidType.
            spibptype.setVisibility(View.VISIBLE);
            spinnerActions2();
            if (childPosition == 0) {
                imgListIcon.setBackgroundResource(R.drawable.thyroid);
            }
        }
    }

    /**
     * Fills the spinner with the systolic and diastolic labels and keeps bpType and the systolic
     * flag in step with the choice. Setting the adapter makes the spinner report its first item
     * once laid out, which sets systolic to true again.
     */
    public void spinnerActions0() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.tracker_bpsystolic));
        categories.add(getResources().getString(R.string.tracker_bpdiastolic));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_layout, categories);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spibptype.setAdapter(dataAdapter);

        // Only the systolic flag affects the graph; bpType is just the text of the current choice.
        spibptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                bpType = spibptype.getSelectedItem().toString();

                // The text is compared to the same resources used to fill the list, so one of the
                // two branches matches; the flag is read the next time a response is plotted.
                if (bpType.equalsIgnoreCase(getResources().getString(R.string.tracker_bpsystolic)))
                    systolic = true;
                else if (bpType.equalsIgnoreCase(getResources().getString(R.string.tracker_bpdiastolic)))
                    systolic = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                bpType = spibptype.getSelectedItem().toString();
            }

        });

    }

    /**
     * Fills the spinner with the fasting, after-food and random labels; this spinner uses the
     * platform item layout, unlike the blood pressure one, which uses R.layout.spinner_layout.
     */
    public void spinnerActions1() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.tracker_sugarfastng));
        categories.add(getResources().getString(R.string.tracker_sugarfood));
        categories.add(getResources().getString(R.string.tracker_sugarrandom));
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set before the adapter so that a response plotted before the spinner reports its first
        // selection still finds the fasting option instead of an unset field.
        sugarType = getResources().getString(R.string.tracker_sugarfastng);

        // attaching data adapter to spinner
        spibptype.setAdapter(dataAdapter);

        spibptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                sugarType = spibptype.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sugarType = spibptype.getSelectedItem().toString();
            }

        });

    }

    /**
     * Fills the spinner with the eight thyroid labels in the order AddGraphView7 maps to Value1
     * through Value8; reordering this list changes which column each label plots.
     */
    public void spinnerActions2() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add(getResources().getString(R.string.thyroid_TSH));
        categories.add(getResources().getString(R.string.thyroid_T4));
        categories.add(getResources().getString(R.string.thyroid_freeT4));
        categories.add(getResources().getString(R.string.thyroid_T3));
        categories.add(getResources().getString(R.string.thyroid_freeT3));
        categories.add(getResources().getString(R.string.thyroid_thyroglobulin));
        categories.add(getResources().getString(R.string.thyroid_antithyroglobulin));
        categories.add(getResources().getString(R.string.thyroid_TPOAB));
        // Preset to the first option for the same reason as sugarType: AddGraphView7 reads it
        // right away and may run before a selection event arrives.
        ThyroidType = categories.get(0);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spibptype.setAdapter(dataAdapter);

        spibptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                ThyroidType = spibptype.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ThyroidType = spibptype.getSelectedItem().toString();
            }

        });

    }

    /**
     * Reloads on every return to the screen, including after an entry screen opened by the add
     * button closes, so new readings appear. Any range the user picked is replaced by the month
     * ending today.
     */
    @Override
    protected void onResume() {
        super.onResume();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // This is the first data load for the screen; onCreate itself starts no request.
        showGraphDate(year, month, day);
    }
}
