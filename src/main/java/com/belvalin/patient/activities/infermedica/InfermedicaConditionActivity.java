/*
 * Shows the conditions stored in the local database from a symptom-check run. It keeps only those
 * whose probability, scaled to a percentage and truncated, is at least 20, and falls back to an
 * info message when none qualify. onCreate opens the database before initialiseUI reads it, and
 * onDestroy closes it. Pressing back wipes the stored conditions and resets static question state
 * on InfermedicaQuastionActivity so the next check starts empty.
 */
package com.belvalin.patient.activities.infermedica;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.InfermedicaConditionAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InfermedicaModel;

import java.util.ArrayList;
import java.util.List;

public class InfermedicaConditionActivity extends AppCompatActivity implements APIConstants,JsonTagConstants{

    /**
     * Holds only the conditions that pass the 20 percent filter; rebuilt from scratch on every
     * getConditionDB call.
     */
    private ArrayList<InfermedicaModel> conditionsModelArrayList;
    private ListView lvList;
    private InfermedicaConditionAdapter adapter;
    public Activity mActivity;
    private TextView txtContent;
    public MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infermedicacondition);
        mActivity = InfermedicaConditionActivity.this;
        //////open local db//////
        db = new MedienDB(mActivity);
        // Must be open before initialiseUI, which queries the stored conditions straight away.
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
        text_view.setText(getResources().getString(R.string.con_result));
        lvList = (ListView) findViewById(R.id.lvList);
        txtContent = (TextView) findViewById(R.id.txtContent);
        getConditionDB();
    }
    public void getConditionDB() {

        conditionsModelArrayList = new ArrayList<InfermedicaModel>();
        List<InfermedicaModel> list = db.getConditions();
        if (list.isEmpty()) {
            txtContent.setText(getString(R.string.info_msg));
        } else {
            // This heading is set before filtering and is replaced by info_msg below if the filter
            // drops every condition.
            txtContent.setText(getString(R.string.con_resultimprotane));
            for (InfermedicaModel infermedicaModel : list) {
                // The probability is scaled to a percentage and then truncated toward zero by
                // intValue. For example, 0.257 gives 25.7 then 25, which is kept, while 0.199
                // gives 19.9 then 19, which is dropped.
                double percentagedouble = Double.valueOf(infermedicaModel.getmConditionprobability()) * 100;
                int percentage = Double.valueOf(percentagedouble).intValue();
                if (Integer.valueOf(percentage) >= 20) {
                    conditionsModelArrayList.add(infermedicaModel);
                }
            }

            // A non-empty database list can still end here empty when no condition reaches 20,
            // which shows the same message as having no data at all.
            if (!conditionsModelArrayList.isEmpty()) {
                adapter = new InfermedicaConditionAdapter(mActivity, conditionsModelArrayList);
                lvList.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(lvList);
            } else {
                txtContent.setText(getString(R.string.info_msg));
            }
        }
    }
    public void setActionBar()
    {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed but before onDestroy closes the database, so the clear
        // still has an open connection.
        db.clearConditions();
        // Resets the counter, flag, chat log and isMine on shared static fields so a new run of
        // InfermedicaQuastionActivity begins from a zero count and an empty chat.
        InfermedicaQuastionActivity.qusCount=0;
        InfermedicaQuastionActivity.flag="0";
        InfermedicaQuastionActivity.chatMessages.clear();
        InfermedicaQuastionActivity.isMine=true;
        finish();


    }
}
