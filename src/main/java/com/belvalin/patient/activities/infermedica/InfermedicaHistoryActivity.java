/*
 * Lists the locally stored history of looked-up conditions, which are the rows
 * InfermedicaConditionsDetails writes when a condition's details load. The database is opened in
 * onCreate before initialiseUI reads it, and closed in onDestroy. An empty history or any
 * exception while loading shows the same no-data toast and leaves the list without an adapter.
 */
package com.belvalin.patient.activities.infermedica;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.InfermedicaHistoryAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InfermedicaModel;

import java.util.ArrayList;
import java.util.List;

public class InfermedicaHistoryActivity extends AppCompatActivity implements APIConstants,JsonTagConstants{

    private ArrayList<InfermedicaModel> historyModelArrayList;
    private ListView lvList;
    private InfermedicaHistoryAdapter adapter;
    public Activity mActivity;
    public MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infermedicahistory);
        mActivity = InfermedicaHistoryActivity.this;
        //////open local db//////
        db = new MedienDB(mActivity);
        // Opened before initialiseUI, which queries the history immediately.
        db.open();
        initialiseUI();
        setActionBar();

    }
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }
    public void initialiseUI() {

        TextView text_view = (TextView) findViewById(R.id.custom_header_title_text);
        text_view.setText(getResources().getString(R.string.header_log));
        lvList = (ListView) findViewById(R.id.lvList);

        getLocalHistory();
    }
    public void getLocalHistory() {

        try {
            // Rebuilt on each call, so repeated loads do not stack duplicate rows.
            historyModelArrayList = new ArrayList<InfermedicaModel>();
            List<InfermedicaModel> list = db.getHistory();
            if (list.isEmpty()) {
                Toast.makeText(mActivity, getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();
            } else {
                // Rows are copied one by one in the order getHistory returns them.
                for (InfermedicaModel infermedicaModel : list) {
                    historyModelArrayList.add(infermedicaModel);
                }
                adapter = new InfermedicaHistoryAdapter(mActivity, historyModelArrayList);
                lvList.setAdapter(adapter);
                Utils.setListViewHeightBasedOnHeight(lvList);
            }
        } catch (Exception e) {
            // Any exception from the query or from adapter setup is reported as no data instead of
            // ending the screen.
            Toast.makeText(mActivity, getResources().getString(R.string.nodata_found),Toast.LENGTH_LONG).show();

        }
    }

    public void setActionBar()
    {

    }
}
