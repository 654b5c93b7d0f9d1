/*
 * Shows the full details of one test report and lets its creator delete it. onCreate reads the app
 * color, builds the form from the "model" extra in the launching intent, then requests the full
 * record by its test id and fills the fields when the response arrives. getModelValues parses that
 * response into a MedicalReportModel and also appends the first result file name to
 * pdfModelArrayList, so the response handler must create that list before calling it. The file
 * list then shows either a "No File" placeholder or file names that open the report source. A
 * static helper streams a URL into a local file.
 */
package com.belvalin.patient.activities.testreport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.adapters.PDFlistAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicalReportModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h>TestReportDetailActivity</h>
 * <p>
 * In this class user can see information about Test Report
 * </p>
 **/
public class TestReportDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private EditText edtName;
    private EditText edtDate;
    private EditText edtResults;
    private Button btnDelete;
    private EditText edtReason;
    ListView lvPdflist;
    PDFlistAdapter pdFlistAdapter;

    /**
     * Report passed in the intent; it supplies the test id used by both the view and delete
     * requests, and the creator id that decides whether deleting is offered.
     */
    private MedicalReportModel model;
    private Activity mActivity;
    private TextView mTitleTextView;
    /**
     * Holds the parsed record at index 0 once the view request succeeds; the file click handler
     * reads the source URL from that entry. It is recreated on each response.
     */
    private ArrayList<MedicalReportModel> medicalReportModelArrayList;
    /**
     * File names shown in the list; filled by getModelValues, or holding only "No File" when the
     * response carries no result file.
     */
    private ArrayList<String> pdfModelArrayList;
    /**
     * App theme color from preferences, set in onCreate before initialiseUI so the delete button
     * can be tinted with it.
     */
    int AppMainColor;
    private MedicalReportModel medicalReportModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        // Color.parseColor throws IllegalArgumentException when the stored value is not a color
        // string such as "#RRGGBB", so the screen would fail to open.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        setContentView(R.layout.activity_testreportdetail);
        initialiseUI();
        // Runs after initialiseUI because it needs the model for the test id and the views that
        // the response fills.
        getReportListApi();
        setActionBar();
    }

    /**
     * <p><h>initialiseUI</h> method initialiseing UI components like Edittext and assigning values to UI components</p>
     **/

    private void initialiseUI() {


        // The launching intent must carry a serialized MedicalReportModel under "model"; without
        // extras getExtras returns null and this line throws.
        model = (MedicalReportModel) getIntent().getExtras().getSerializable("model");
        edtName = (EditText) findViewById(R.id.edtName);
        edtDate = (EditText) findViewById(R.id.DateValue);
        edtResults = (EditText) findViewById(R.id.edtResults);
        edtReason = (EditText) findViewById(R.id.edtReason);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        lvPdflist = (ListView)findViewById(R.id.testList);
        lvPdflist.setVisibility(View.VISIBLE);
        // SRC_IN keeps the background's shape and replaces its colors with the app color.
        Drawable wrappedDrawable = btnDelete.getBackground();
        wrappedDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnDelete.setBackground(wrappedDrawable);

        // Only the report's creator gets a working delete button; for anyone else it is hidden, so
        // deleteReportsAPI is reached only by the creator. The connection check runs on each tap,
        // not once here.
        if (model.getmCreatedBy().equals(PrefernceManager.getSignUpUserId(mActivity))) {
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.checkInternetConnection(mActivity))
                        deleteReportsAPI();
                    else
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            });

            btnDelete.setVisibility(View.VISIBLE);

        } else {
            btnDelete.setVisibility(View.GONE);
        }
    }


    /**
     * <p><h>setActionBar</h> method used for setting  action bar title and
     * initialising action bar components</p>
     **/
    public void setActionBar() {
        // The header views come from the shared header layout; only the back arrow is shown on
        // this screen, since both add icons are hidden below.
        ImageView left = (ImageView) findViewById(R.id.imgleft);
        ImageView right = (ImageView) findViewById(R.id.imgright);
        ImageView rightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header = (TextView) findViewById(R.id.header_title);

        left.setBackgroundResource(R.drawable.back);
        right.setBackgroundResource(R.drawable.add);
        rightnext.setBackgroundResource(R.drawable.add);

        header.setText(getResources().getString(R.string.view_documents));
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        rightnext.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.setBackgroundResource(R.drawable.back);

        // For Arabic the back arrow is flipped horizontally, a mirror image that makes it point the
        // other way.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }

    }

    /**
     * <p><h>getReportListApi</h> method used for consting  API to get Report List</p>
     **/
    private void getReportListApi() {
        // Fetches the single test result by its id; InternetManager calls back with the raw body
        // on success.
        new InternetManager("https://api.clinic-portal.example/api/Test/TestResultView?testResultId=" + model.getmTestId()).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // Both lists are rebuilt per response; pdfModelArrayList must exist before
                // getModelValues runs, since that method appends to it.
                medicalReportModelArrayList = new ArrayList<>();
                pdfModelArrayList = new ArrayList<>();;

                System.out.println("Response:" + result);
                try {
                    JSONObject json = new JSONObject(result);

                        // The response is one JSON object, not an array, so the list only ever
                        // holds this entry at index 0.
                        medicalReportModelArrayList.add(getModelValues(json));
                        edtName.setText(medicalReportModelArrayList.get(0).getmTestName());
                        edtResults.setText(medicalReportModelArrayList.get(0).getmResult());
                        // Reorders the server timestamp from the yyyy-MM-dd'T'HH:mm:ss pattern to
                        // month/day/year, dropping the time of day.
                        edtDate.setText(Utils.dateFormatConversion(medicalReportModelArrayList.get(0).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
                        edtReason.setText(medicalReportModelArrayList.get(0).getmNotes());

                        // An empty list means getModelValues found no usable ResultFiles entry;
                        // the placeholder row gets no click listener, so tapping it does nothing.
                        if(pdfModelArrayList.isEmpty()){
                            pdfModelArrayList.add("No File");
                        } else {
                            lvPdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    System.out.println( medicalReportModelArrayList.get(0).getSource()+ " 21082016" );

                                    // Only the tapped name decides how the file opens; either way
                                    // the URL comes from the single parsed record. A name like
                                    // "scan.pdf" goes to an external app through ACTION_VIEW,
                                    // while "photo.jpg" opens in the in-app web view.
                                    if(pdfModelArrayList.get(position).contains(".pdf"))
                                    {
                                        // Hands the source URL to whichever installed app handles
                                        // viewing it.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(medicalReportModelArrayList.get(0).getSource()));
                                        startActivity(intent);
                                    }else
                                    {
                                        // Passes the screen title and source URL as extras to the
                                        // in-app web view.
                                        Intent intent1 = new Intent(mActivity, CommenWebView.class);
                                        intent1.putExtra("mTitle", getResources().getString(R.string.documents));
                                        intent1.putExtra("url", medicalReportModelArrayList.get(0).getSource());
                                        mActivity.startActivity(intent1);
                                    }

                                }
                            });
                        }

                    // The adapter is built in both branches, so the list always shows at least one
                    // row; setListViewHeightBasedOnChildren sizes the ListView to the height of
                    // all its rows.
                    pdFlistAdapter = new PDFlistAdapter(mActivity,pdfModelArrayList);
                    lvPdflist.setAdapter(pdFlistAdapter);
                    Utils.setListViewHeightBasedOnChildren(lvPdflist);

                    } catch (Exception ex) {
                        // A malformed body lands here with a toast; fields set before the failure
                        // keep their values.
                        ex.printStackTrace();
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                    }
            }

            @Override
            public void responseFailure(String result) {

            }
        });
    }

    /**
     * <p><h>getModelValues</h> method used for getting  model values</p>
     **/

    private MedicalReportModel getModelValues(JSONObject json) {
        // Replaces the shared field on each call; optString yields "" for any missing key, so
        // absent fields show as empty text rather than failing.
        medicalReportModel = new MedicalReportModel();
        medicalReportModel.setmTestId(json.optString("TestResultId"));
        medicalReportModel.setmTestName(json.optString("TestResultsType"));
        medicalReportModel.setmDate(json.optString("Date"));
        medicalReportModel.setmNotes(json.optString("Notes"));
        medicalReportModel.setmFileNumber(json.optString("FileNumber"));
        String result = json.optString("Result");
        medicalReportModel.setmResult(result);
        // This local value is only logged; the model's source comes from the first ResultFiles
        // entry below.
        String source = json.optString("url");
        Log.e("medic source",json.optString("Source")+"****"+source);

        try {
            // Only the first ResultFiles entry is used. A missing key or an empty array throws
            // JSONException here, which is caught, so the model is still returned, without a
            // source, and pdfModelArrayList stays empty.
            JSONArray jsonArray = json.getJSONArray("ResultFiles");
            JSONObject json1 = jsonArray.getJSONObject(0);
            medicalReportModel.setSource(json1.optString("url"));
            // Commas are stripped from the name, so "lab,report.pdf" is listed as "labreport.pdf".
            pdfModelArrayList.add(json1.optString("ReportFile").replace(",",""));

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("error medic",ex.toString());
        }
        return medicalReportModel;
    }

    /**
     * <p><h>deleteReportsAPI</h> method used for consting API to delete selected report</p>
     **/
    private void deleteReportsAPI() {
        // The test id travels in the query string; the POST body carries one empty key and value
        // pair.
        String url = "https://api.clinic-portal.example/api/Test/DeleteTestResult?testResultId=" + model.getmTestId();
        InternetManager manager = new InternetManager(url);
        String[] keys = {""};
        String[] values = {""};
        manager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("23072015:delete API Response::" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // The comparison ignores case, so "success" or "SUCCESS" also count; only then
                    // is the screen finished, returning to the previous screen.
                    if (json.optString("Message").equalsIgnoreCase("Success")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg),
                                Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Any other message leaves the screen open with the report still shown.
                        Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String result) {
                // A network or server failure only shows a toast; the screen stays open.
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }




    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "ClinicPortalFiles");
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try{
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ClinicPortalFiles/healthrecord.pdf"));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try{
                startActivity(intent);
            }catch(ActivityNotFoundException e){
                Toast.makeText(TestReportDetailActivity.this, getResources().getString(R.string.no_application), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Streams the body of fileUrl into file in 1 MB chunks. Each exception is caught and printed,
     * so callers get no signal of failure and the file may be left partial or empty.
     */
    public static void downloadFile(String fileUrl, File file){
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();

            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            urlConnection.getContentLength();

            byte[] buffer = new byte[1024 * 1024];
            int bufferLength = 0;

            // read returns -1 at the end of the stream, which ends the loop.
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            } finally {
                // Disconnects after the try-with-resources has closed both streams, whether
                // copying succeeded or threw.
                urlConnection.disconnect();
            }

        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

    }


}
