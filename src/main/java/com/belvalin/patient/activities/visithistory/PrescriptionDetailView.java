/*
 * Shows a prescription's details read-only, from the serializable "model" extra. initialiseUI must
 * run first: it looks up the views, disables every input and hides the save, cancel, delete, print
 * and reminder buttons. getIntentData then fills the fields. For most fields, the text "null" is
 * shown as empty, and dates are reformatted for display.
 */
package com.belvalin.patient.activities.visithistory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.PrescriptionModel;

import java.util.ArrayList;
import java.util.Calendar;

public class PrescriptionDetailView extends AppCompatActivity implements APIConstants,JsonTagConstants{
	private RelativeLayout mHeader;
	private HeaderManager mHeaderManager;
	private ImageView mBackButton;
	private EditText spnCount,spnUsage,spnDosage,spnForm,spnStrength,edtMedicineName,edtIllness,
	edtStrength,edtQuantity,edtNote;
	private CheckBox chkLongTerm;
	private ArrayList<String>  qualityarry,howarray,dosageArray;
	PrescriptionModel model;
	private Activity mActivity;
	private TextView edtStartDate;
	private TextView edtEndDate;
	private int year, month, day;
	private ImageView imgStartDatePicker,imgEndDatePicker;
	private Calendar calendar;
	private EditText edtbussinesstype,edtInstitutions;
	private Button btnSave,btnCancel;
	private Button btnDelete,btnReminder,btnPrint;
	private Boolean checkState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicationdetailview);
		mActivity = this;
		initialiseUI();
        getIntentData();
		setActionBar();

	}

	public void initialiseUI() {
		spnCount = (EditText) findViewById(R.id.spnCount);
		edtStartDate = (TextView) findViewById(R.id.edtStartDate);
		edtEndDate = (TextView) findViewById(R.id.edtEnDate);
		imgStartDatePicker= (ImageView) findViewById(R.id.imgStartDate);
		imgEndDatePicker= (ImageView) findViewById(R.id.imgEndDate);
		btnSave=(Button) findViewById(R.id.btnSave);
		btnSave.setVisibility(View.GONE);
		spnUsage = (EditText) findViewById(R.id.spnUsage);
		spnDosage = (EditText) findViewById(R.id.spnDosage);
		spnForm = (EditText) findViewById(R.id.spnForm);
		spnStrength= (EditText) findViewById(R.id.spnStrength);
		edtMedicineName =(EditText) findViewById(R.id.edtMedicineName);
		edtIllness= (EditText) findViewById(R.id.edtIllness);
		edtStrength=(EditText)findViewById(R.id.edtStrength);
		edtQuantity= (EditText) findViewById(R.id.edtQuantity);
		edtNote= (EditText) findViewById(R.id.edtNote);
		chkLongTerm= (CheckBox) findViewById(R.id.chkLongTerm);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		edtbussinesstype=(EditText) findViewById(R.id.edtbussinesstype);
		edtInstitutions=(EditText)findViewById(R.id.edtInstitutions);
		btnCancel.setVisibility(View.GONE);

		btnDelete=(Button) findViewById(R.id.btnDelete);
		btnPrint=(Button) findViewById(R.id.btnPrint);
		btnReminder=(Button) findViewById(R.id.btnReminder);

		btnPrint.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		btnReminder.setVisibility(View.GONE);


		// Every input is disabled, so the screen works only as a viewer of the passed model.
		spnCount.setEnabled(false);
		spnUsage.setEnabled(false);
		spnDosage.setEnabled(false);
		spnForm.setEnabled(false);
		spnStrength.setEnabled(false);
		edtIllness.setEnabled(false);
		edtStrength.setEnabled(false);
		edtQuantity.setEnabled(false);
		edtNote.setEnabled(false);
		edtMedicineName.setEnabled(false);
		chkLongTerm=(CheckBox) findViewById(R.id.chkLongTerm);
		chkLongTerm.setEnabled(false);

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(getResources().getString(R.string.prescription));


	}


	/**
	 * Fills the views from the model, skipping everything if the extra holds no model. The five
	 * spn fields are copied as given. For most other text fields, the literal string "null" is
	 * turned into an empty field.
	 */
	private void getIntentData() {
		model = (PrescriptionModel) getIntent().getExtras().getSerializable("model");
		if(model!=  null){

			spnForm.setText(model.getMedicineForm());
			spnStrength.setText(model.getMedicineStrengthForm());
			spnCount.setText(model.getQuantityForm());
			spnUsage.setText(model.getMedicineTaking());
			spnDosage.setText(model.getMedicineWhen());

			if(model.getStartDate().equals("null")){
				edtStartDate.setText("");
			}else {
				// Converts the server form "yyyy-MM-dd'T'HH:mm:ss" into day/month/year; a start
				// date stored as the text "null" shows as blank.
				edtStartDate.setText(Utils.dateFormatConversion(model.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
			}

			if(model.getEndDate().equals("null")){
				edtEndDate.setText("");
			}else {
				edtEndDate.setText(Utils.dateFormatConversion(model.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
			}


			if(model.getGeneralInstruction().equals("null")){
				edtNote.setText("");
			}else {
				edtNote.setText(model.getGeneralInstruction());
			}

			if(model.getMedicineStrength().equals("null")){
				edtStrength.setText("");
			}else {
				edtStrength.setText(model.getMedicineStrength());
			}

			if(model.getMedicineName().equals("null")){
				edtMedicineName.setText("");
			}else {
				edtMedicineName.setText(model.getMedicineName());
			}

			if(model.getIllness().equals("null")){
				edtIllness.setText("");
			}else {
				edtIllness.setText(model.getIllness());
			}

			if(model.getQuantity().equals("null")){
				edtQuantity.setText("");
			}else {
				edtQuantity.setText(model.getQuantity());
			}


			// Only the exact string "true" ticks the box; any other value, including "True" or an
			// empty string, leaves it unchecked.
			if(model.getLongTerm().equals("true")) {
				chkLongTerm.setChecked(true);
			}

			else{
				chkLongTerm.setChecked(false);
			}

			// A business type of "null" hides the business type field and leaves the institution
			// field unset. Otherwise both are filled, so the institution is shown only when a
			// business type exists.
			if(model.getBusinessType().equals("null")){
				edtbussinesstype.setVisibility(View.GONE);
			}else {
				edtInstitutions.setText(model.getHospitalName());
				edtbussinesstype.setText(model.getBusinessType());
			}


		}

	}

	public void setActionBar() {
	}

}
