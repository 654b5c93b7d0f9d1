/*
 * Shows the details of one condition chosen on the previous screen. Its percentage comes from the
 * intent and drives a read-only seek bar, then two chained Infermedica requests fill the rest. The
 * conditions request sets the name, hint, severity, category and targetID, records the condition
 * in the local history table, and only then starts the explain request, which needs targetID. The
 * explain response fills the supporting and conflicting evidence lists and hides the heading of
 * any list that is empty.
 */
package com.belvalin.patient.activities.infermedica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.providerlocation.FindProviderActivity;
import com.belvalin.patient.adapters.ConflictingAdapter;
import com.belvalin.patient.adapters.SupportingAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfermedicaConditionsDetails extends AppCompatActivity implements
		APIConstants, JsonTagConstants {

	public Activity mActivity;
	private TextView txtName,txtpercentage,txtseverity,txtHint, txtContent1, txtContent2;
	private SeekBar volume_bar;
	/**
	 * condition is the id passed in the intent and placed in the request URL; targetID is the id
	 * read back from the response and sent to explain.
	 */
	private String condition,percentage,targetID,hint;
	private MedienDB db;
	private ListView lvList1,lvList2;
	private ArrayList<String> conflictingarray,supportingarry;
	private Button buttonFind;
    /**
     * Set only in the conditions response, so it stays null until then; an early Find tap or a
     * failed request sends a null tag.
     */
    String category;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infermedicaconditiondetails);
		mActivity = InfermedicaConditionsDetails.this;
		//////open local db//////
		db = new MedienDB(mActivity);
		// Opened before initialiseUI because the conditions response writes a history row through
		// it.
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
        ///////////////set Value from previous activity///////
        Intent intent=getIntent();
		condition=intent.getStringExtra("id");
		percentage=intent.getStringExtra("percentage");
		TextView text_view = (TextView) findViewById(R.id.custom_header_title_text);
	    text_view.setText(getResources().getString(R.string.con_result));
	    txtName=(TextView)findViewById(R.id.txtName);
		txtHint=(TextView)findViewById(R.id.txtName1);
		txtseverity=(TextView)findViewById(R.id.txtValue1);
		txtpercentage=(TextView)findViewById(R.id.txtValue2);
		txtContent1=(TextView)findViewById(R.id.txtReult1);
		txtContent2=(TextView)findViewById(R.id.txtReult2);
		volume_bar = (SeekBar) findViewById(R.id.volume_bar);
		lvList1=(ListView)findViewById(R.id.lvlist1);
		lvList2=(ListView)findViewById(R.id.lvlist2);
		buttonFind = (Button) findViewById(R.id.buttonFind);
		////////////Set percentage and seebar view///////
		txtpercentage.setText("("+percentage+"%"+")");
		// percentage must be a whole-number string, because Integer.valueOf throws
		// NumberFormatException on null or on text such as 72.5. The value is used directly as the
		// progress, so 72 sets progress 72.
		volume_bar.setProgress(Integer.valueOf(percentage));
		// At 50 or above the filled drawable is used, and below it the empty one, so 50 is filled
		// and 49 is not. Both branches disable the bar, so it only displays the value.
		if (Integer.valueOf(percentage) >= 50) {
			volume_bar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_progress));
			volume_bar.setEnabled(false);
		} else {
			volume_bar.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.seekbar_noprogress));
			volume_bar.setEnabled(false);

		}
        ///////////get condtion details///////////
		if (Utils.checkInternetConnection(mActivity)) {
			getCondtionAPI();
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
		}
		////////////set click listener///////
		buttonFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(mActivity, FindProviderActivity.class);
				// category is read when the button is tapped, not when the listener is attached.
				intent.putExtra("tag",category);
				startActivity(intent);
			}
		});

	}

	public void getCondtionAPI(){
		try {
			/////////////get Condtion Api///////////
			InternetManager api=new InternetManager("https://api.infermedica.com/v2/conditions/"+condition);
			// Results arrive through this listener, and the fields below are set only on success.
			api.getResponseHeader(mActivity, new InternetManager.ResponseListener() {
				@Override
				public void responseSuccess(String successMsg) {
					try {
						JSONObject jsonObjectnew = new JSONObject(successMsg);
						/////get condtion name value////
						String condtionName = jsonObjectnew.getString("name");
						txtName.setText(condtionName);
						targetID = jsonObjectnew.getString("id");
						/////get condtion dcsription value////
						JSONObject joDetail = jsonObjectnew.getJSONObject("extras");
						txtHint.setText(joDetail.getString("hint"));
						/////get severity status value////
						String severity = jsonObjectnew.getString("severity");
						txtseverity.setText(severity);
						/////// get category type////
						JSONArray categryarray = jsonObjectnew.getJSONArray("categories");
						for(int i=0;i<categryarray.length();i++){
							// Every pass reads index 0, so category ends as the first listed
							// category and stays unset when the array is empty.
							category = categryarray.get(0).toString();
						}


						 ///////////insert into history
						 String date = Utils.getCurrentDatewithMonth();
						 // Name and severity are read back from the views just filled, so the
						 // history row matches what the screen shows.
						 db.insertHistory(targetID, txtName.getText().toString(), txtseverity.getText().toString(), date);
						// Called last because the explain request sends targetID, which is set
						// only above.
						getexplainAPI();
					} catch (Exception e) {
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void responseFailure(String failureMsg) {
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
						
				}
			});
		} catch (Exception e) {

		}
	}
	public void getexplainAPI(){

		// Both lists are recreated on each call, so a repeated request does not append to earlier
		// names.
		supportingarry=new ArrayList<String>();
		conflictingarray=new ArrayList<String>();

		////////////get Result of the infermedications///////////
		InternetManager api=new InternetManager("https://api.infermedica.com/v2/explain");
		// Evidence is read from the static evidenceJsonArray of InfermedicaQuastionActivity, which
		// the condition list clears on back; this request needs it still filled.
		String sex= PrefernceManager.getprofile_pref_gender(mActivity).toLowerCase();
		String age=Utils.getAge(mActivity);
		// An empty age from Utils.getAge is replaced by 22, so the request always carries an age.
		if(age.equals("")){
			age="22";
		}
		// keynew and value are parallel arrays: the key at each index names the value at the same
		// index, so their order must stay in step.
		String[] keynew={"sex","age","target","evidence"};
		// Evidence is sent as its JSON text inside the form values, not as a nested object.
		String[] value={sex,age,targetID, InfermedicaQuastionActivity.evidenceJsonArray.toString()};
		api.getResponsePOSTHeader(mActivity, keynew, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successMsg) {
				System.out.println("10072015:API Response::"+successMsg);
				try {
					JSONObject jsonObject = new JSONObject(successMsg);
					/////////get Supporting names///
					JSONArray jsonArray=jsonObject.getJSONArray("supporting_evidence");
					/////////get Conflicting names///
					JSONArray jsonArray1=jsonObject.getJSONArray("conflicting_evidence");
					// Each evidence entry contributes only its name, and the names keep the order
					// of the response.
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject1= jsonArray.getJSONObject(i);
						supportingarry.add(jsonObject1.getString("name"));
					}
					for(int i=0;i<jsonArray1.length();i++){
						JSONObject jsonObject1= jsonArray1.getJSONObject(i);
						conflictingarray.add(jsonObject1.getString("name"));

					}
					
					// An empty supporting list hides its heading txtContent1 instead of showing a
					// blank list; the conflicting list below does the same with txtContent2.
					if(!supportingarry.isEmpty()) {
						/////////set Supporting List Details////////
						SupportingAdapter supportingAdapter = new SupportingAdapter(mActivity, supportingarry);
						lvList1.setAdapter(supportingAdapter);
						Utils.setListViewHeightBasedOnChildren(lvList1);
					}else{
						txtContent1.setVisibility(View.GONE);
					}
					if(!conflictingarray.isEmpty()) {
						/////////set Conflicting List Details////////
						ConflictingAdapter conflictingAdapter = new ConflictingAdapter(mActivity, conflictingarray);
						lvList2.setAdapter(conflictingAdapter);
						Utils.setListViewHeightBasedOnChildren(lvList2);
					}else{
						txtContent2.setVisibility(View.GONE);
					}

				} catch (Exception e) {

					// A missing key or malformed entry lands here. Names gathered before the error
					// are never shown, because the adapters are set only after both loops finish.
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void responseFailure(String failureMsg) {
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
			}
		});
	}
	public void setActionBar(){
		
	}

}
