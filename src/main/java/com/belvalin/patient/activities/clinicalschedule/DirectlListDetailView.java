/*
 * Shows the full details of one appointment that arrives as a serialized AppoinmentModel under the
 * intent extra "model", and offers joining, cancelling, opening a map and dialling the phone
 * number. onCreate reads the model, then inti fills every view from it and wires the click
 * handlers, then setActionBar sets up the header. The status colours the status text, while the
 * duration, free-call and test-call fields decide which join and cancel controls stay visible.
 * Joining a type "3" session may raise the system screen-off timeout, and the savedScreenTimeout
 * field links that handler to onResume, which restores the old value.
 */
package com.belvalin.patient.activities.clinicalschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.CancelAppoiDialog;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.location.VideocallLocationActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DirectlListDetailView extends AppCompatActivity implements APIConstants,
        JsonTagConstants, URLConstants {
	/**
	 * Holds this activity as the context for the anonymous click listeners, which cannot use a
	 * plain this.
	 */
	private Activity mActivity;
	TextView txtapptday1, txtapptmon1,  txtapptime1,
			txtResonContent, txt_Address,  txt_phone, txtReson,txt_docDepartment,
			txtDocname, txtDepartment, txtLocation, txtTimeslote,txt_Reson,txtlablereson,
			btnApptCancel, btnJoinSession,txtdate,txtOderid,txtAmount,txtStatus,txtId,paymentstatus;
	/**
	 * Set only by getIntentValue, and every view and handler reads from it, so it must be non-null
	 * before inti runs.
	 */
	AppoinmentModel apptModel;
	LinearLayout lay1,layPayment;
	ImageView img_map,imglinegray;
	RelativeLayout relJoin, relCancel;
	ImageView content_avatar;
	ImageView imgStatus;

	TextView call;
	/**
	 * -1 means no timeout is waiting to be restored; any value of zero or more is the screen-off
	 * timeout in milliseconds that was in place before a join raised it.
	 */
	private int savedScreenTimeout = -1;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Puts back the screen timeout that was raised for a video call.
		if(savedScreenTimeout >= 0)
		{
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
			// Resetting to -1 lets the next join record the timeout current at that moment, not
			// one restored earlier.
			savedScreenTimeout = -1;
		}
	}


	@Override	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.cell_content_layout);
    	mActivity=this;
		// Must run before inti(), which reads apptModel straight away.
		getIntentValue();
		inti();
		setActionBar();

	}

/**
 * Only the back arrow is shown; both right-hand icons are hidden and their listeners do nothing.
 */
public void setActionBar() 
{

	final ImageView img_left = (ImageView)findViewById(R.id.imgleft);
	final ImageView img_right = (ImageView)findViewById(R.id.imgright);
	final ImageView imgrightnext = (ImageView)findViewById(R.id.imgrightnext);
	final TextView txt_TitleHeader = (TextView)findViewById(R.id.header_title);

	img_left.setBackgroundResource(R.drawable.back);
	img_right.setBackgroundResource(R.drawable.add);
	imgrightnext.setBackgroundResource(R.drawable.add);
	txt_TitleHeader.setText(getResources().getString(R.string.more_videosessions));

	img_left.setVisibility(View.VISIBLE);
	img_right.setVisibility(View.GONE);
	imgrightnext.setVisibility(View.GONE);

	img_right.setOnClickListener(new OnClickListener() {


		@Override
		public void onClick(View v) 
		{

		}
	});


	imgrightnext.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) 
		{

		}
	});

	img_left.setOnClickListener(new OnClickListener() {


		@Override
		public void onClick(View v) 
		{
			// The back arrow behaves exactly like the device back key and closes this screen.
			onBackPressed();
		}
	});

	img_left.setBackgroundResource(R.drawable.back);

	String languageToLoad  = PrefernceManager.getLanguage(mActivity);
	// getLanguage must return a non-null string here, or equals throws and setup stops.
	if(languageToLoad.equals("ar"))
	{

		// A horizontal scale of -1 flips the arrow for "ar". The other branch sets scale 1 on both
		// axes, so the arrow always ends in a known orientation.
		img_left.setScaleX(-1); //mirror
		img_left.setScaleY(1); //mirror
	}
	else
	{
		img_left.setScaleX(1); //mirror
		img_left.setScaleY(1); //mirror
	}


}

/**
 * Looks up the views first, because every later step writes into them, then fills them from
 * apptModel and finally attaches the click handlers.
 */
public void inti()
{

	txtapptday1=(TextView)findViewById(R.id.title_day_label1);
	txtapptmon1=(TextView)findViewById(R.id.title_mon_label1);
	txtapptime1=(TextView)findViewById(R.id.title_time_label1);
	txtResonContent=(TextView)findViewById(R.id.title_time_label1);
	txt_Address=(TextView)findViewById(R.id.txt_Address);
	txt_phone=(TextView)findViewById(R.id.txt_phone);
	txtReson=(TextView)findViewById(R.id.txt_Reason);
	lay1=(LinearLayout)findViewById(R.id.lay1);
	layPayment=(LinearLayout)findViewById(R.id.layPayment);
	imglinegray=(ImageView) findViewById(R.id.imgGray1);

	// txtResonContent ends up bound to txt_Type with a fixed label, and it is made visible only
	// when the appointment has a reason.
	txtResonContent=(TextView)findViewById(R.id.txt_Type);
	txtResonContent.setText(R.string.medical_pro);

	txt_docDepartment=(TextView)findViewById(R.id.txt_docDepartment);
	txtDocname=(TextView)findViewById(R.id.txt_docName);
	txtDepartment=(TextView)findViewById(R.id.txtDepartment);
	txtLocation=(TextView)findViewById(R.id.txt_docHospital);
	txtdate=(TextView)findViewById(R.id.txtDatevalue);
	txtOderid=(TextView)findViewById(R.id.txtOredridvalue);
	txtId=(TextView)findViewById(R.id.txtPaymentIDvalue);
	paymentstatus=(TextView)findViewById(R.id.StatusDvalue);
	txtAmount=(TextView)findViewById(R.id.txtAmount);
	txtStatus=(TextView)findViewById(R.id.txt_status);

	txtTimeslote=(TextView)findViewById(R.id.txtApptTime);
	btnApptCancel=(TextView)findViewById(R.id.btnCancel);
	btnJoinSession=(TextView)findViewById(R.id.btnFreecall);
	imgStatus=(ImageView)findViewById(R.id.imgStatus);
	txt_Reson=(TextView)findViewById(R.id.txt_valueReson);
	txtlablereson=(TextView)findViewById(R.id.txt_Reson);


	img_map = (ImageView)findViewById(R.id.img_map);

	content_avatar = (ImageView)findViewById(R.id.content_avatar);

	relJoin = (RelativeLayout)findViewById(R.id.relJoin);

	relCancel = (RelativeLayout)findViewById(R.id.relCancel);
	lay1.setVisibility(View.VISIBLE);
	// The doctor's image path from the model is appended to a fixed base address, and the result
	// is loaded into the avatar without a progress indicator.
	Utils.setImageProfileNoProgress(mActivity, "https://webapp.example/"+apptModel.getmDocImage(), content_avatar);
	txt_docDepartment.setText(apptModel.getmDepartmentName());
	txtDepartment.setText(apptModel.getmDepartmentName());
	txtDocname.setText(apptModel.getmDoctor());
	String status = apptModel.getmAppointmentStatus();
	// Removes every literal "null" in the address, e.g. "null, Main St" becomes ", Main St".
	txt_Address.setText(apptModel.getmAddress().replace("null", ""));
	txt_phone.setText(apptModel.getmPhoneNumber());

	// The reason row keeps its layout visibility unless the reason is non-empty. A null reason
	// would throw here.
	if(!apptModel.getmReason().equals(""))
	{
		txtReson.setText(apptModel.getmReason());
		txtReson.setVisibility(View.VISIBLE);
		txtResonContent.setVisibility(View.VISIBLE);
		imglinegray.setVisibility(View.VISIBLE);

	}

	// The payment section is shown only for the exact, case-sensitive type "Cash".
	if(apptModel.getmPaymentType().equals("Cash"))
	{
		layPayment.setVisibility(View.VISIBLE);
		layPayment.setVisibility(View.VISIBLE);
	}
	else
	{
		layPayment.setVisibility(View.GONE);
		txtAmount.setVisibility(View.GONE);
	}

	txtLocation.setText(apptModel.getmHospitalName().trim());
	txt_Reson.setText(apptModel.getmReason());

	try
	{

		String dateValue = Utils.getAppZoneTime(apptModel.getmStartTime());
		// The zone-formatted start time needs at least three space-separated tokens. With fewer,
		// the array access throws, the exception is caught below, and the day and month labels
		// keep their layout text.
		String[] dateEntry = dateValue.split(" ");
		txtapptday1.setText(dateEntry[0]);
		txtapptmon1.setText(dateEntry[1]+" "+dateEntry[2]);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	// These branches compare case-insensitively and only colour the status text, set the join
	// label and, for Cancelled, hide payment. Which buttons are visible is decided further down
	// from other fields.
	if(status.equalsIgnoreCase("Cancelled"))
	{
		txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
		layPayment.setVisibility(View.GONE);
		txtAmount.setVisibility(View.GONE);
    }
	else if(status.equalsIgnoreCase("Approved"))
	{
		try {
			// Both times and the current time become "HH:mm a" strings for
			// Utils.getTimeValidation. The marker is considered only when the start date, as
			// dd/MM/yyyy, equals today; on other days imgStatus keeps its layout visibility.
			String startTime = gmodifyDateLayoutTIME(apptModel.getmStartTime());
			String endTime = gmodifyDateLayoutTIME(apptModel.getmEndTime());
			String currentTime = gmodifyDateLayoutTIME(Utils.getCurrentDateTimeNew());
			String apptDate = Utils.dateFormatConversion(apptModel.getmStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
			if (Utils.getCurrentDateNow().equals(apptDate))
			{
				// A result of "1" from the time check shows the marker.
				String status1 = Utils.getTimeValidation(startTime, endTime, currentTime);
				if (status1.equals("1")) {
					imgStatus.setVisibility(View.VISIBLE);
				} else {
					imgStatus.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		btnJoinSession.setText(mActivity.getResources().getString(R.string.appoinment_join_session));

		txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_approved));
	}
	else if(status.equalsIgnoreCase("Requested"))
	{
		txtStatus.setTextColor(mActivity.getResources().getColor(R.color.dark_red1));
	}
	else if(status.equalsIgnoreCase("Rejected"))
	{
		txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
	}
	else if(status.equalsIgnoreCase("Completed"))
	{
		btnJoinSession.setText(mActivity.getResources().getString(R.string.appoinment_free_session));
		txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_completed1));
	}
	else if(status.equalsIgnoreCase("Expired"))
	{
		txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appcolor));
	}
	// The raw status string from the model is displayed as-is.
	txtStatus.setText(status);
	try {
		// Shows the start date as "dd MMM yyyy". On a parse failure the date label keeps its
		// layout text.
		txtdate.setText(gmodifyDateLayout(apptModel.getmStartTime()));
	}
	catch (ParseException e)
	{
		e.printStackTrace();
	}


	String apptStatus = apptModel.getmStatus();
	String type =apptModel.getmType();
	String apptId =apptModel.getId();

	// Durations up to 3 go through the free-call check, and anything larger hides all join and
	// cancel controls. A duration that is not numeric throws NumberFormatException, which is not
	// caught here.
	if(Float.valueOf(apptModel.getmDuration()) <= 3) {
       // The string "null" leaves the controls as they are. "true" hides all of them. Otherwise,
       // Completed keeps join but hides cancel, and any other status shows cancel and hides join.
       if(!apptModel.getmIsfreecall().equals("null"))
       {


        if (apptModel.getmIsfreecall().equals("true")) {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
        } else {
            if (apptStatus.equals("Completed")) {
                btnApptCancel.setVisibility(View.GONE);

                relCancel.setVisibility(View.GONE);
            } else {
                btnJoinSession.setVisibility(View.GONE);

                btnApptCancel.setVisibility(View.VISIBLE);
                relCancel.setVisibility(View.VISIBLE);
                relJoin.setVisibility(View.GONE);


            }
        }
    } }

	else {
        btnJoinSession.setVisibility(View.GONE);

        btnApptCancel.setVisibility(View.GONE);

        relCancel.setVisibility(View.GONE);
        relJoin.setVisibility(View.GONE);

    }
	// Runs after the duration block, so it can hide more controls but never shows one. For
	// Requested it hides only join, so a cancel made visible above remains.
	if(!apptModel.getmIsTestcall().equals("null"))
	{
		if (!apptModel.getmIsTestcall().equals("true")) {

			if (apptStatus.equals("Cancelled")) {

				btnJoinSession.setVisibility(View.GONE);
				btnApptCancel.setVisibility(View.GONE);
				relCancel.setVisibility(View.GONE);
				relJoin.setVisibility(View.GONE);
				layPayment.setVisibility(View.GONE);
				txtAmount.setVisibility(View.GONE);
			} else if (apptStatus.equals("Expired")) {
				btnJoinSession.setVisibility(View.GONE);
				btnApptCancel.setVisibility(View.GONE);
				relCancel.setVisibility(View.GONE);
				relJoin.setVisibility(View.GONE);
			} else if (apptStatus.equals("Rejected")) {
				btnJoinSession.setVisibility(View.GONE);
				btnApptCancel.setVisibility(View.GONE);
				relCancel.setVisibility(View.GONE);
				relJoin.setVisibility(View.GONE);
			} else if (apptStatus.equals("Requested")) {
				btnJoinSession.setVisibility(View.GONE);
				relJoin.setVisibility(View.GONE);
			}
		}
		}
	txtId.setText(apptModel.getmPaymentId());
	// Provisional amount text, which the block below overwrites whenever the amount is not "null".
	txtAmount.setText(apptModel.getmCurrency()+" "+apptModel.getmAmount());

	// The order id and payment status keep their layout text when the model holds the string
	// "null", compared case-insensitively.
	if(!apptModel.getmOrderId().equalsIgnoreCase("null"))
	{
		txtOderid.setText(apptModel.getmOrderId());
	}

	if(!apptModel.getmPaymentStatus().equalsIgnoreCase("null"))
	{
		paymentstatus.setText(apptModel.getmPaymentStatus());
	}
	// "0" keeps the currency prefix, while "0.0" shows a bare "0". Any other amount loses its
	// decimal part, e.g. "150.000" becomes "150".
	if(!apptModel.getmAmount().equals("null"))
	{
		if(apptModel.getmAmount().equals("0")){
			txtAmount.setText(apptModel.getmCurrency()+" "+apptModel.getmAmount());

		}else if(apptModel.getmAmount().equals("0.0"))
		{
			txtAmount.setText("0");
		}
		else{

			// indexOf returns -1 when there is no dot, so the whole string is kept, e.g. "75"
			// stays "75".
			int dot = apptModel.getmAmount().indexOf('.');
			String Amount = dot >= 0 ? apptModel.getmAmount().substring(0, dot) : apptModel.getmAmount();
			txtAmount.setText(apptModel.getmCurrency()+" "+Amount);
		}
	}

	try
	{

		// Only the zone-converted start time reaches the screen. A failure on any line here,
		// including parsing the end time before setText, is swallowed and leaves the time label
		// unchanged.
		String StartTime=apptModel.getmStartTime();
		String EndTime=gmodifyDateLayout1(apptModel.getmEndTime());
		String CurrentTime=Utils.getTime();
		String changeDate=Utils.getZoneTime(StartTime);
		txtapptime1.setText(changeDate);
	}
	catch(Exception e)
	{

	}

	// Cancelling is refused with a message when the appointment date is today; on any other day
	// the cancel dialog opens for this appointment id.
	relCancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			try
			{
				// Both dates are rendered as "dd MMM yyyy" so they can be compared as text.
				// getCurrentDate must start with yyyy-MM-dd, and a parse failure is swallowed so
				// the click does nothing.
				String scurrentDate=getmodifyDateLayout(Utils.getCurrentDate());
				String screatedDate=gmodifyDateLayout(apptModel.getmAppointmentDate());
				if(scurrentDate.equals(screatedDate))
				{
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.cancel_message), Toast.LENGTH_LONG).show();
				}
				else
				{
					new CancelAppoiDialog(mActivity, apptModel.getId()).show();
				}
			}
			catch(Exception e)
			{
			}
		}
	});


	// Only type "3" appointments react; for any other type the click does nothing.
	relJoin.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) 
		{

			Bundle passParams = new Bundle();
			// The whole model goes to the video call screen under "model", next to separate
			// "ApptId" and "ApptType" extras.
			passParams.putSerializable("model", apptModel);
			String apptStatus = apptModel.getmStatus();
			String type =apptModel.getmType();
			String apptId =apptModel.getId();


			if(type.equalsIgnoreCase("3"))
			{
				// 1000 is used if the setting is absent. A timeout under 60000 ms (one minute) is
				// raised to 1800000 ms (30 minutes) so the screen stays on during the call, when the
				// setting may be written. The old value is put back when this screen resumes.
				int time = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1000);
			
				System.out.println("1132016::: "+time);
				
				if(time<60000 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mActivity)))
				{
					// Saves only the first time, so a second join before onResume cannot record
					// 1800000 as the value to restore.
					if(savedScreenTimeout < 0)
					{
						savedScreenTimeout = time;
					}
					Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
				}
				
				Intent vediocall=new Intent(mActivity, VideocallActivity.class);
				vediocall.putExtra("ApptId", apptId);
				vediocall.putExtra("ApptType", type);
				vediocall.putExtras(passParams);
				mActivity.startActivity(vediocall);
			}	
	}});


	// Passes the model's latitude and longitude strings to the location screen as "lat" and "lon".
	img_map.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) 
		{

			Intent intent1=new Intent(mActivity, VideocallLocationActivity.class);
			intent1.putExtra("lat", apptModel.getmLatitude());
			intent1.putExtra("lon", apptModel.getmLongitude());
			mActivity.startActivity(intent1);

		}
	});
	// ORs in the underline flag, keeping the existing paint flags, so the number looks tappable.
	txt_phone.setPaintFlags(txt_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	txt_phone.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) 
		{
			String unformattedNumber = apptModel.getmPhoneNumber();
			// The number is formatted, then any keypad letters become digits. ACTION_DIAL only
			// opens the dialer with a tel: URI and does not place the call itself.
			String formattedNumber = PhoneNumberUtils.formatNumber(unformattedNumber);
			String phNumber = PhoneNumberUtils.convertKeypadLettersToDigits(formattedNumber);
			try
			{
				System.out.println("18092015phonenumber"+phNumber);
			}
			catch(Exception e){
				System.out.println("18092015Exception"+e);
			}
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"+phNumber));
			startActivity(intent);
		}	
	});
}


	/**
	 * Converts "yyyy-MM-dd" input to "dd MMM yyyy" using the default locale and time zone. parse
	 * throws ParseException when the start of the input does not match and ignores any trailing
	 * text.
	 */
	public String getmodifyDateLayout(String inputDate) throws ParseException {


	Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
	SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
	return outputFormat.format(date);
	}

	/**
	 * Reads an ISO-style timestamp, drops the time and returns only "dd MMM yyyy".
	 */
	public String gmodifyDateLayout(String inputDate) throws ParseException {




		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
		return outputFormat.format(date);


	}

	/**
	 * "HH" gives the 24-hour hour and "a" adds the AM/PM marker, e.g. T14:30:00 becomes "14:30
	 * PM".
	 */
	public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {

		Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm a");
		return outputFormat.format(date);
	}

	/**
	 * Keeps the date and switches to 12-hour time, e.g. T14:30:00 becomes the date followed by
	 * "T02:30 PM".
	 */
	public String gmodifyDateLayout1(String inputDate) throws ParseException {


	Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
	SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm a");
	return outputFormat.format(date);
	}
	/**
	 * getExtras returns null when the intent has no extras, and the call on bun then throws. A
	 * missing "model" entry leaves apptModel null, and inti then fails.
	 */
	public void getIntentValue()
	{
		Bundle bun=getIntent().getExtras();
		apptModel=(AppoinmentModel)bun.getSerializable("model");
	}

 }
