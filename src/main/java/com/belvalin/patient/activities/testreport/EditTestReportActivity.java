/*
 * Android screen for editing one saved test report. onCreate binds the views and listeners first,
 * because initialiseUI also reads the report passed in the launching intent. It then fetches that
 * report by id, fills the fields, and lists the attached files. A gallery pick or camera photo is
 * stored in the shared bitmap field and shown in the image view. Save sends the edited text and
 * that bitmap, when present, to the edit endpoint, and closes the screen when the reply says
 * "Success".
 */
package com.belvalin.patient.activities.testreport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.adapters.PDFlistAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.ExifUtil;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.MedicalReportModel;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditTestReportActivity extends AppCompatActivity implements APIConstants, JsonTagConstants
{
	private TextView mTitleTextView1;
	private Activity mActivity;
	private EditText edtName, edtDate, edtResults, edtNotes;
	private Button btnSave, btnCancel;
	private Calendar calendar;
	private int year, month, day;
	/**
	 * model is the report taken from the launching intent and supplies the id for every request;
	 * medicalReportModel is overwritten by each getModelValues call.
	 */
	private MedicalReportModel model, medicalReportModel;
    private ImageView imgDatePicker, imgGallery, imgCamera, imgImage;

    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private static final int CAMERA_REQUESTCODE= 1000;
    private static final int RESULT_LOAD_IMAGE = 1001;
	private String ba1;
	private TextView txtTestRportLabel;
	/**
	 * Stays null until an image is picked or photographed; a null bitmap means Save sends an empty
	 * Image value.
	 */
	Bitmap bitmap;
	private ArrayList<MedicalReportModel> medicalReportModelArrayList;
	PDFlistAdapter pdFlistAdapter;
	/**
	 * File names shown in lvPdflist; each report response builds a new list, filled by
	 * getModelValues and then by the intent model's image.
	 */
	private ArrayList<String> pdfModelArrayList;
	ScrollView scrollView;
	ListView lvPdflist;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testreport);
		mActivity = this;
		initialiseUI();
		// Must run after initialiseUI, which sets model (whose id is in the request URL) and finds
		// the views the response writes into.
		getReportListApi();
		setActionBar();
	}
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		model = (MedicalReportModel) bundle.getSerializable("model");
		if (null != model) {
			edtName.setText(model.getmTestName());
			edtDate.setText(model.getmDate());
			edtResults.setText(model.getmResult());
			// Replaces the raw date set two lines above with the dd/MM/yyyy form the date field
			// uses elsewhere.
			edtDate.setText(Utils.dateFormatConversion(model.getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
			edtNotes.setText(model.getmNotes());
			System.out.println("15102015 Image:"+model.getmImage());
			// The intent model's image string is read as Base64 bytes; a failure while decoding or
			// showing the bitmap is only printed.
			byte[] encodeByte = Base64.decode(model.getmImage().toString(), Base64.DEFAULT);
			System.out.println("15102015 encodeByte:"+encodeByte.toString());
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
				System.out.println("15102015 bitmap:"+bitmap.toString());
				imgImage.setImageBitmap(bitmap);
			}
			catch(Exception e) {
				System.out.println("15102015 Exception e:"+e.toString());
			}
		}
	}

	/*
	 * Method to initialise User Interface Elements
	 */
	private void initialiseUI() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras holding a MedicalReportModel under "model"; the
		// report request needs its id.
		model = (MedicalReportModel) bundle.getSerializable("model");
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		edtName = (EditText) findViewById(R.id.edtName);
		lvPdflist = (ListView) findViewById(R.id.testList);
		lvPdflist.setVisibility(View.VISIBLE);
		edtDate = (EditText) findViewById(R.id.edtDate);
		edtNotes = (EditText) findViewById(R.id.edtReason);
		edtResults = (EditText) findViewById(R.id.edtResults);
		imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
		imgGallery = (ImageView) findViewById(R.id.imgGallery);
		imgCamera = (ImageView) findViewById(R.id.imgCamera);
		imgImage = (ImageView) findViewById(R.id.imgImage);
		btnSave = (Button) findViewById(R.id.btnSave);
		txtTestRportLabel = (TextView) findViewById(R.id.txtTestRportLabel);
		txtTestRportLabel.setText(getResources().getString(R.string.edittestreport_label));
		mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
		// Current Date
		calendar = Calendar.getInstance();
		// These fields seed the date picker in onCreateDialog; Calendar.MONTH is zero-based, so
		// October is 9.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		imgDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked first; then all four fields must be non-empty after
				// trimming, so a field of only spaces counts as empty.
				if (Utils.checkInternetConnection(mActivity)) {
					if (!edtName.getText().toString().trim().equals("") && !edtDate.getText().toString().trim().equals("")
							&& !edtResults.getText().toString().trim().equals("")
							&& !edtNotes.getText().toString().trim().equals("")) {
						editMedicalReportAPI();
					}
					else {
						Toast.makeText(mActivity,
								getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_LONG)
								.show();
					}
				}
				else {
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		imgGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The picked image comes back as a content URI, handled under RESULT_LOAD_IMAGE in
				// onActivityResult.
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		imgCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// No output URI is passed, so the result arrives under CAMERA_REQUESTCODE in
				// onActivityResult.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
			}
		});
		edtDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Touching the scroll area hides the keyboard; returning false leaves the event
		// unconsumed, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyBoard(mActivity);
				return false;
			}
		});
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 999 builds a date picker preset to the stored year, month and day; any other
		// id yields no dialog.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth, selectedDay);
		}
	};

	/**
	 * Formats the picked date into the date field; for example, (2015, 9, 15) gives "15/10/2015"
	 * because the month is zero-based.
	 */
	private void showDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Clearing the time to the epoch first leaves the hour and minute fields at zero, so only
		// the date parts change.
		calendar.setTimeInMillis(0);
		calendar.set(year, month, day);
		Date chosenDate = calendar.getTime();
		SimpleDateFormat df_medium_us = new SimpleDateFormat("dd/MM/yyyy");
		String strDate = df_medium_us.format(chosenDate);
		edtDate.setText(strDate);
	}



    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled pick or photo leaves the earlier bitmap
		// in place.
		if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK)
		{
			// Without an output URI, the camera returns a thumbnail in the "data" extra. It is
			// shown in the view and kept in the bitmap field for upload.
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			bitmap = photo;
			imgImage.setImageBitmap(photo);
		}
		else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK)
		{
			// The gallery URI is turned into a file path by Utils; if no path comes back, nothing
			// is decoded and the earlier bitmap stays.
			String img = getRealPathFromURI(data.getData());
			if (img != null) {
				decodeFile(img);
			}
		}
	}

	/*
	 * Method for edit medical report API
	 */
	private void editMedicalReportAPI() {
		InternetManager internetManager = new InternetManager("https://api.medrecords.example/api/Test/EditTestResult");
		// The bitmap field is set by a gallery pick or a camera photo. Without one, Image is sent
		// empty, as when a report is added without an image.
		String date = "";
		if (!edtDate.getText().toString().trim().equals("")) {
			// The date is converted only when the field is non-blank, from the dd/MM/yyyy display
			// form to the pattern with a literal Z; otherwise an empty Date is sent.
			date = Utils.dateFormatConversion(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		System.out.println("17072015:Date:" + date);
		// keys and values are parallel arrays matched by position, so adding or reordering one
		// requires the same change in the other; FileNumber is always sent empty.
		String[] keys = { "TestResultId", "UserId", "TestName", "Date", "FileNumber",
				"Result", "Image", "Notes" };
		String[] values = { model.getmTestId(), PrefernceManager.getSignUpUserId(mActivity), edtName.getText()
				.toString(), date, "", edtResults.getText().toString(),  null == bitmap ? "" : encodeToBase64(bitmap),
				edtNotes.getText().toString() };
		// A reply is a success only when its JSON "Message" equals "Success", ignoring case;
		// success closes the screen, while any other message or a parse error shows an error
		// toast.
		internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				System.out.println("10072015:TestResult API Response::" + result);
				try {
					JSONObject mainJson = new JSONObject(result);
					String message = mainJson.optString("Message");
					if (message.equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_successedit_msg), Toast.LENGTH_LONG)
								.show();
						finish();
					}
					else {
						Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG)
								.show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG)
							.show();
				}
			}
			@Override
			public void responseFailure(String error) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG)
						.show();
			}
		});
	}


	/*
	 * Method for delete test report API
	 */
	private void deleteReportsAPI() {
		// The report id goes in the query string, and the body is one pair of empty key and value.
		InternetManager internetManager = new InternetManager("https://api.medrecords.example/api/Test/DeleteTestResult?testResultId="
						+ model.getmTestId());
		String[] keys = { "" };
		String[] values = { "" };
		internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				System.out.println("23072015:delete API Response::" + result);
				try {
					JSONObject mainJson = new JSONObject(result);
					String message = mainJson.optString("Message");
					// Same rule as the edit call: only a "Success" Message, ignoring case, closes
					// the screen; a parse error is swallowed without a toast.
					if (message.equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, getResources().getString(R.string.health_successdeletemsg),
								Toast.LENGTH_LONG).show();
						finish();
					}
					else {
						Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG)
								.show();
					}
				}
				catch (Exception e) {
				}
			}
			@Override
			public void responseFailure(String error) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public static String encodeToBase64(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect and the whole image is
		// kept at full resolution.
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks in long output; this string is what goes into the
		// Image field.
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}
	private String getRealPathFromURI(Uri contentUri) {
		return Utils.getRealPathFromURI(mActivity, contentUri);
	}


	public void decodeFile(String filePath)
	{
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass decodes only the bounds, reading the width and height without allocating
		// pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);

		// The new size we want to scale to
		final int REQUIRED_SIZE = 1024;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;


		// The size is halved until both sides are below 1024, and scale doubles each time. For
		// example, 3000x2000 becomes 1500x1000 and then 750x500, giving scale 4. An unreadable
		// file reports -1 for both sides, which ends the loop at scale 1.
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(filePath, o2);
		// The sampled bitmap is passed through ExifUtil.rotateBitmap with the file path; the
		// result is both displayed and kept for upload.
		bitmap = ExifUtil.rotateBitmap(filePath, bitmap);
		imgImage.setImageBitmap(bitmap);
	}

    /*
   * Method for Report List API
   */
	private void getReportListApi() {
		// The id in the URL comes from the intent model, so model must already be set.
		InternetManager internetManager = new InternetManager("https://api.medrecords.example/api/Test/TestResultView?testResultId="+ model.getmTestId());
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				JSONObject mainJsonObject;
				medicalReportModelArrayList = new ArrayList<MedicalReportModel>();
				// This list must exist before getModelValues runs, because that method appends the
				// response's ResultFiles to it.
				pdfModelArrayList=new ArrayList<String>();
				System.out.println("Response:"+result);
				try {
					mainJsonObject = new JSONObject(result);
					// The response is one report object, so the list always holds exactly one
					// entry, read at index 0 below.
					medicalReportModelArrayList.add(getModelValues(mainJsonObject));
					System.out.println("Response 111111:"+medicalReportModelArrayList.toString());
					edtName.setText(medicalReportModelArrayList.get(0).getmTestName());
					edtResults.setText(medicalReportModelArrayList.get(0).getmResult());
					edtDate.setText(Utils.dateFormatConversion(medicalReportModelArrayList.get(0).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
					edtNotes.setText(medicalReportModelArrayList.get(0).getmNotes());
					mTitleTextView1.setText(medicalReportModelArrayList.get(0).getmTestName());

					// The intent model's image name is listed after the server's files unless it
					// is the literal text "null".
					if(!model.getmImage().equals("null")) {
						pdfModelArrayList.add(model.getmImage());
					}

					pdFlistAdapter=new PDFlistAdapter(EditTestReportActivity.this,pdfModelArrayList);
					lvPdflist.setAdapter(pdFlistAdapter);
					// The list view sits inside a ScrollView, so Utils sizes it to fit all rows.
					Utils.setListViewHeightBasedOnChildren(lvPdflist);


					lvPdflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Names containing ".jpg" open in the in-app web view under the image
							// path; others go to an external viewer through ACTION_VIEW. Spaces
							// become %20 in both cases, so "blood test.pdf" becomes
							// "blood%20test.pdf".
							if (pdfModelArrayList.get(position).contains(".jpg")) {
								String url = "https://api.medrecords.example/Image/" + pdfModelArrayList.get(position).replaceAll(" ", "%20");
								System.out.println(url+" 21082016");
								Intent i = new Intent(mActivity, CommenWebView.class);
								i.putExtra("mTitle", pdfModelArrayList.get(position));
								i.putExtra("url", url);
								mActivity.startActivity(i);
							} else {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://web.medrecords.example/Assets/TestResult/" + pdfModelArrayList.get(position).replaceAll(" ", "%20")));
								startActivity(intent);
							}
						}
					});
				} catch (Exception e) {
					// Any error while parsing or filling the views shows the generic error toast,
					// and the fields keep whatever was already set.
					e.printStackTrace();
					Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG)
							.show();
				}
			}
			@Override
			public void responseFailure(String error) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG)
						.show();
			}
		});

	}


   /*
	 * Method to get values from json object
	 */

	private MedicalReportModel getModelValues(JSONObject jsonObject) {
		// optString returns "" for missing keys, so absent fields become empty text rather than
		// null; the server's "TestResultsType" becomes the test name.
		medicalReportModel = new MedicalReportModel();
		medicalReportModel.setmTestId(jsonObject.optString("TestResultId"));
		medicalReportModel.setmTestName(jsonObject.optString("TestResultsType"));
		medicalReportModel.setmDate(jsonObject.optString("Date"));
		medicalReportModel.setmNotes(jsonObject.optString("Notes"));
		medicalReportModel.setmFileNumber(jsonObject.optString("FileNumber"));
		medicalReportModel.setmResult(jsonObject.optString("Result"));
		try {

			// Each entry of ResultFiles is trimmed and appended to pdfModelArrayList. If the array
			// is missing, the exception is caught, no files are added, and the model is still
			// returned.
			JSONArray jsonarray = jsonObject.getJSONArray("ResultFiles");
			for (int j = 0; j < jsonarray.length(); j++) {
				pdfModelArrayList.add(jsonarray.get(j).toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return medicalReportModel;
	}

    /*
	 * Method for setting action bar
	 */
	public void setActionBar() {
	}
}
