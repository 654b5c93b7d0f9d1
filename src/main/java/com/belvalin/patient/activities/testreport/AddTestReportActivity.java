/*
 * Screen for adding a test report: the user picks a date, chooses a test result type from a
 * dropdown loaded from the server, types notes, may attach one image from the camera or gallery,
 * and then posts everything. onCreate tints the views and wires the listeners. Each onResume calls
 * getFiletypeApi, which rebuilds the type list together with its parallel name and id lists.
 * Picking a dropdown entry sets position, and Save checks the fields before calling
 * addMedicalReportAPI, which reads position and bitmap. onActivityResult fills bitmap, and a
 * successful post sets a static flag on TestReportListActivity before finishing.
 */
package com.belvalin.patient.activities.testreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.ExifUtil;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.file_type;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTestReportActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    /**
     * The two request codes let onActivityResult tell a gallery result from a camera result; both
     * the inline icons and the selection dialog reuse them.
     */
    private static final int RESULT_LOAD_IMAGE = 1001;
    private static final int CAMERA_REQUESTCODE = 1000;
    int AppMainColor;
    private Button btnSave;
    private TextView edtDate, txtTestRportLabel;
    private EditText edtNotes;
    private ImageView imgDatePicker, icon;
    private ImageView imgGallery;
    private ImageView imgCamera;
    private ImageView imgImage;
    private Calendar calendar;
    private int year, month, day;
    AutoCompleteTextView file_type;
    private ArrayList<file_type> fileTypeArrayList;
    /**
     * The currently chosen image, shown in imgImage. It stays null until the camera or gallery
     * returns one, and a later pick replaces it; on save it is encoded to Base64 or sent as an
     * empty string.
     */
    private Bitmap bitmap;
    private String ba1;
    private String strCategoryID = "no value";
    private String strCategoryName = "no value";
    RelativeLayout etxtDate,relUpload;
    ImageView relyAdd;
    ScrollView scrollView;
    /**
     * Parallel to fileTypeArrayList: getModelFileType appends to all three lists together, so
     * index j names the same type in each.
     */
    private ArrayList<String> arrayCategoryName;
    private ArrayList<String> arrayCategoryID;
    /**
     * Index into fileTypeArrayList of the selected type. It starts at 0 and changes only when the
     * dropdown text matches a name, so text typed without picking keeps the last value.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreportadd);
        mActivity = this;
        // Parsed once here and reused for every tint in initialiseUI, so it must be set before
        // initialiseUI runs.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        initialiseUI();
        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera or gallery, so the type list
        // is fetched again each time.
        getFiletypeApi();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialiseUI() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        edtDate = (TextView) findViewById(R.id.edtDate);
        edtNotes = (EditText) findViewById(R.id.edtReason);
        file_type = (AutoCompleteTextView) findViewById(R.id.edtResults);
        imgDatePicker = (ImageView) findViewById(R.id.imgDatePicker);
        imgGallery = (ImageView) findViewById(R.id.imgGallery);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgImage = (ImageView) findViewById(R.id.imgImage);
        btnSave= (Button) findViewById(R.id.btnSave);
        etxtDate = (RelativeLayout) findViewById(R.id.etxtDate);
        relUpload = (RelativeLayout) findViewById(R.id.relUpload);
        relyAdd = (ImageView) findViewById(R.id.relyAdd);
        relUpload.setVisibility(View.GONE);
        imgDatePicker.setColorFilter(AppMainColor);
        Drawable relyAddDrawable =relyAdd.getBackground();
        // SRC_IN keeps the drawable's shape and replaces its colours with the app colour; the save
        // button below is tinted the same way.
        relyAddDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        relyAdd.setBackground(relyAddDrawable);

        Drawable btnSaveDrawable =btnSave.getBackground();
        btnSaveDrawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        btnSave.setBackground(btnSaveDrawable);

        icon = (ImageView) findViewById(R.id.icon);
        icon.setColorFilter(AppMainColor);
        // Scaling by -1 on the X axis mirrors the icon horizontally when the language is "ar".
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            icon.setScaleX(-1);
            icon.setScaleY(1);
        }else{
            icon.setScaleX(1);
            icon.setScaleY(1);
        }

        txtTestRportLabel = (TextView) findViewById(R.id.txtTestRportLabel);
        txtTestRportLabel.setText(getResources().getString(R.string.testreport_label));

        /*method to get datepicker data*/
        calendar = Calendar.getInstance();
        // Today's date is the initial selection of the date picker built in onCreateDialog, with a
        // zero-based month as Calendar returns it.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        etxtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                // Id 999 is the only id that onCreateDialog handles; the surrounding layout and
                // the date text both open this picker.
                showDialog(999);
            }
        });


        // Returning false lets the normal touch handling run after the dropdown opens, so the
        // field still takes focus and input.
        file_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                file_type.showDropDown();
                Utils.hideKeybosardOninstance(view,AddTestReportActivity.this);
                return false;
            }
        });
        relyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSelectionDialog(mActivity);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Blocks repeated taps while a request is pending. Every failing branch and every
                // error callback turns it back on, and the success path finishes the screen.
                btnSave.setClickable(false);
                if (Utils.checkInternetConnection(mActivity)) {
                    // Date, type and notes must all be non-blank after trimming; the image is
                    // optional.
                    if (!edtDate.getText().toString().trim().equals("") && !file_type.getText().toString().trim().equals("")  && !edtNotes.getText().toString().trim().equals("") ) {
                        addMedicalReportAPI();

                    }
                    else {
                        // An empty type gets the select prompt; any other missing field (date or
                        // notes) gets the general message.
                        if (file_type.getText().toString().equals(""))
                        {
                            btnSave.setClickable(true);
                            Toast.makeText(AddTestReportActivity.this, getResources().getString(R.string.select_provider_list), Toast.LENGTH_LONG).show();
                        }else {
                            btnSave.setClickable(true);
                            Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    btnSave.setClickable(true);
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image arrives in onActivityResult under RESULT_LOAD_IMAGE.
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The captured image arrives in onActivityResult under CAMERA_REQUESTCODE.
                startActivityForResult(camera_intent, CAMERA_REQUESTCODE);
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
    }
    /*method defined for  setActionBar*/
    public void setActionBar() {

        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.add_documents));
        imgLeft.setVisibility(View.VISIBLE);
        // Only the back arrow is shown; the two add icons are hidden and their click handlers do
        // nothing.
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed also finishes this screen and updates the list screen's static
                // flags.
                onBackPressed();
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // The back arrow is mirrored for Arabic in the same way as the icon in initialiseUI.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        }else{
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
    /*creating dialog box */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // The year, month and day fields hold today's date from initialiseUI, so the
                // picker opens on today.
                DatePickerDialog datePicker = new DatePickerDialog(this, myDateListener, year, month, day);
                Date d = Calendar.getInstance().getTime();
                // The current time as the maximum blocks future dates.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

                return datePicker;
        }
        // Any id other than 999 gets no dialog.
        return null;
    }

    /**
     * Receives the picked year, zero-based month and day, and passes them to showDate in that
     * order.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // show selected date to textviews
            showDate(arg1, arg2, arg3);
        }
    };
    /*method to pass date*/
    private void showDate(int year, int month, int day) {

        Calendar calendar = Calendar.getInstance();
        // Resetting to the epoch first gives the time-of-day fields fixed values instead of the
        // current time; only the date part is formatted below.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();
        // This pattern must match the source pattern addMedicalReportAPI passes to
        // Utils.dateFormatConversion. Because the month is zero-based, month 0 prints as "01".
        SimpleDateFormat df_medium_us = new SimpleDateFormat("MM/dd/yyyy");
        String df_medium_us_str = df_medium_us.format(chosenDate);
        edtDate.setText(df_medium_us_str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // A capture intent without an output location returns a small thumbnail bitmap in the
            // "data" extra, so that thumbnail is what gets uploaded.
            bitmap = (Bitmap) data.getExtras().get("data");
            imgImage.setImageBitmap(bitmap);
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // Get the Image from data
            String imgDecodableString;
            Uri selectedImage = data.getData();
            // Resolves the content URI to a file path. A null path skips decoding, so any earlier
            // bitmap stays selected.
            imgDecodableString = getRealPathFromURI(selectedImage);
            if (imgDecodableString != null) {
                decodeFile(imgDecodableString);
            }
        }
    }

    public void showImageSelectionDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_imgselection);

        Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        btnCamera.setText(getResources().getString(R.string.camera));
        Button btnGallery = (Button) dialog.findViewById(R.id.btnGallery);
        Button btnRemove = (Button) dialog.findViewById(R.id.btnremove);
        Button dialogButton = (Button) dialog.findViewById(R.id.btncancel);
        // Removing an image is not offered here, so the dialog offers only camera, gallery and
        // cancel.
        btnRemove.setVisibility(View.GONE);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(camera_intent, CAMERA_REQUESTCODE);
                // The dialog closes right after launching; the result is handled in
                // onActivityResult.
                dialog.dismiss();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*method defied for api insert medical report*/
    private void addMedicalReportAPI() {

        // Catches an empty type list, for example while getFiletypeApi is still loading after
        // onResume or after it failed, and any position past the end. In that case the button is
        // turned back on and the user is prompted to choose a type.
        if (position >= fileTypeArrayList.size()) {
            btnSave.setClickable(true);
            Toast.makeText(mActivity, getResources().getString(R.string.select_provider_list), Toast.LENGTH_LONG).show();
            return;
        }
        InternetManager internetManager = new InternetManager("https://api.records.example/api/Test/TestReport");
        String date = "";
        if (!edtDate.getText().toString().trim().equals("")) {
            // Converts the displayed MM/dd/yyyy text into the timestamp pattern sent to the
            // server.
            date = Utils.dateFormatConversion(edtDate.getText().toString(), "MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss");

        } else {
            date = "";
        }
        String encodedImage = "";

        if(bitmap == null){
            encodedImage = "";
        }else {
            // The PNG bytes of the current bitmap in Base64; this is the value sent under "Image"
            // below.
            encodedImage = encodeToBase64(bitmap);
        }
        System.out.println("17072015:ba1:"+ba1);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TestResultId", "");
            jsonObject.put("UserId", PrefernceManager.getSignUpUserId(mActivity));
            jsonObject.put("TestName", "");
            jsonObject.put("Date", date);
            jsonObject.put("FileNumber", "");
            jsonObject.put("Result", fileTypeArrayList.get(position).getTestResultsTypeId());
            jsonObject.put("Image", ba1);
            jsonObject.put("Notes", edtNotes.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // arrParam and arrVal are parallel, with 11 entries each, and value i is sent under key i.
        // "Image" gets encodedImage, "TestResultsTypeId" gets the selected type id, and "Result"
        // is empty. Adding a key needs a value at the same index.
        final String[] arrParam = {"CreatedUserId","CreatedUserRole","Date","FileNumber","Image","Notes","Result","TestName","TestResultId","TestResultsTypeId","UserId"};
        final String[] arrVal = {PrefernceManager.getSignUpUserId(mActivity),"Patient",date,"",
                encodedImage,edtNotes.getText().toString(),"","",
                "",fileTypeArrayList.get(position).getTestResultsTypeId(),PrefernceManager.getSignUpUserId(mActivity)};
        // Posts the key/value pairs; exactly one of the two callbacks below reports the outcome.
        internetManager.getResponsePOST(mActivity, arrParam, arrVal, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("10072015:TestResult API Response::" + result);

                        try {

                            JSONObject jsonObj = new JSONObject(result);
                            String msg = jsonObj.optString("Message");
                            // optString returns "" for a missing key, so a response without
                            // "Message" counts as a failure; the match ignores case.
                            if (msg.equalsIgnoreCase("Success")) {
                                // The list screen and onBackPressed read this static flag, so the
                                // list is treated as non-empty after a successful add.
                                TestReportListActivity.isTestReportListEmpty = "false";
                                Toast.makeText(mActivity, getResources().getString(R.string.testreport_success_msg), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                btnSave.setClickable(true);
                                Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            btnSave.setClickable(true);
                            Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                        }
            }

            @Override
            public void responseFailure(String result) {
                // Re-enables the button so the user can retry after a failed request.
                btnSave.setClickable(true);
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    public static String encodeToBase64(Bitmap image) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
        // with line breaks, and the whole string is written to the debug log.
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Delegates to Utils; the result can be null, which onActivityResult checks.
        return Utils.getRealPathFromURI(mActivity, contentUri);
    }

    /**
     * Decodes the image at filePath in two passes: the first reads only its dimensions, the second
     * decodes it subsampled by a power of two so neither side reaches 1024. The result goes
     * through ExifUtil.rotateBitmap, and the returned bitmap is both stored in bitmap and shown.
     */
    public void decodeFile(String filePath) {
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(filePath, options);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        while (true) {
            // Halves until both sides are below 1024. For 3000x2000 the steps are 1500x1000 and
            // then 750x500, giving scale 4. Because the test uses <, a 1024x800 image still halves
            // once, to scale 2, and an unreadable file with dimensions of -1 keeps scale 1.
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // The decoder subsamples by inSampleSize, so scale 4 loads about a quarter of each
        // dimension.
        options2.inSampleSize = scale;
        Bitmap bitmaps = ExifUtil.rotateBitmap(filePath, BitmapFactory.decodeFile(filePath, options2));
        bitmap = bitmaps;
        // here set bitmap to imageview
        imgImage.setImageBitmap(bitmaps);

    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes this screen, and both branches finish it again. The
        // "true" branch also sets isTestReportBackPressed for the list screen, and any other flag
        // value adds nothing.
        super.onBackPressed();
        System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + TestReportListActivity.isTestReportListEmpty);
        if (TestReportListActivity.isTestReportListEmpty.equals("false")) {
            System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + TestReportListActivity.isTestReportListEmpty);
            mActivity.finish();
        } else if (TestReportListActivity.isTestReportListEmpty.equals("true")) {
            System.out.println("20112015:TestReportListActivity.isTestReportListEmpty:" + TestReportListActivity.isTestReportListEmpty);
            TestReportListActivity.isTestReportBackPressed = "true";
            mActivity.finish();
        }
    }

    public void getFiletypeApi(){

        // Fresh lists on each call keep repeated onResume calls from duplicating entries; position
        // is not reset here.
        fileTypeArrayList = new ArrayList<>();
        arrayCategoryName = new ArrayList<>();
        arrayCategoryID = new ArrayList<>();

        try {
            InternetManager internetManager = new InternetManager("https://api.records.example/api/Test/GetTestResultTypes ");
            internetManager.getResponse(AddTestReportActivity.this, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("Response:" + result);
                    JSONArray respobjarray;
                    try {
                        respobjarray = new JSONArray(result);
                        // Each element goes through getModelFileType, which appends to
                        // fileTypeArrayList, arrayCategoryName and arrayCategoryID in the same
                        // order.
                        for (int i = 0; i < respobjarray.length(); i++) {
                            JSONObject temp = respobjarray.getJSONObject(i);
                            fileTypeArrayList.add(getModelFileType(temp));
                        }

                        // The adapter shows arrayCategoryName, so the names on screen line up by
                        // index with fileTypeArrayList.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddTestReportActivity.this, android.R.layout.simple_list_item_1, arrayCategoryName);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Suggestions appear after one typed character; the touch listener also
                        // opens the full list on touch.
                        file_type.setThreshold(1);
                        file_type.setAdapter(adapter);
                        file_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View v,
                                                    int arg2, long arg3) {
                                Utils.hideKeyBoard(AddTestReportActivity.this);
                                // Matching the chosen text against the full name list gives an
                                // index valid for fileTypeArrayList even when the dropdown is
                                // filtered, where arg2 would index the filtered list. If two names
                                // are the same, the last one wins.
                                for (int j = 0; j < arrayCategoryName.size(); j++) {
                                    if (file_type.getText().toString()
                                            .equals(arrayCategoryName.get(j))) {
                                        position = j;
                                        strCategoryID = arrayCategoryID
                                                .get(position);
                                        strCategoryName = arrayCategoryName
                                                .get(position);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.v("error***** ", "$ here2");
                    }
                }
                // A failed request leaves the lists empty, so Save then hits the guard in
                // addMedicalReportAPI and shows the select prompt.
                @Override
                public void responseFailure(String result) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Builds one type from a JSON element and appends its name and id to the parallel lists as a
     * side effect; optString gives "" for missing keys.
     */
    private file_type getModelFileType(JSONObject jObject) {
        file_type fileType = new file_type();
        fileType.setTestResultsTypeId(jObject.optString("TestResultsTypeId"));
        fileType.setTypeName(jObject.optString("TypeName"));
        arrayCategoryName.add(fileType.getTypeName());
        arrayCategoryID.add(fileType.getTestResultsTypeId());
        return fileType;
    }

}
