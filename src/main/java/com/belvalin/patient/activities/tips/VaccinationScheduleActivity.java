/*
 * Collects a child's name, birth date and optional photo, fills them in from preferences on start,
 * and on the schedule button saves them back and opens VaccinationViewScheduleActivity with the
 * child's age in completed months and the birth Date. A date dialog feeds showDate, which sets
 * DateOfBirth and the date text. A photo comes either as the camera's thumbnail or as a gallery
 * pick. A gallery image is downsampled by a power of two until both sides are under 1024 before it
 * is decoded. The shared bitmap field holds whichever image was loaded last, and it is stored as
 * Base64 PNG text.
 */
package com.belvalin.patient.activities.tips;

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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.ExifUtil;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.LocalDate;
import org.joda.time.Months;

public class VaccinationScheduleActivity extends AppCompatActivity {

    /**
     * Seeded from today's date in initialiseUI and used only to open the date picker; month is
     * zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Last image loaded from preferences, camera or gallery; when it is null on save, an empty
     * string is stored as the photo.
     */
    Bitmap bitmap;
    private Calendar calendar;
    private Activity mActivity;
    private ImageView mBackButton, imgCamera,imgGallery,imgDatePicker,imgImage;
    private EditText edtDate,edtName;

    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     */
    private static final int CAMERA_REQUESTCODE = 1000;
    private static final int RESULT_LOAD_IMAGE = 1001;
    /**
     * Millis written back as the stored birth date on save; it is assigned only when DateOfBirth
     * is already non-null at that point.
     */
    private long Datemillis;
    private Button btnViewShed;
    /**
     * Set at startup from the stored millis when stored date text exists, and replaced by every
     * date picked in showDate.
     */
    private Date DateOfBirth;
    private int NumberOfMonths;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_vacc_schedule);
        mActivity = this;

        initialiseUI();
        setActionBar();

    }

    private void initialiseUI() {

        btnViewShed = (Button) findViewById(R.id.btnShed);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgGallery=(ImageView)findViewById(R.id.imgGallery);
        imgImage=(ImageView) findViewById(R.id.imgImage);
        imgDatePicker=(ImageView)findViewById(R.id.imgDatePicker);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        edtDate=(EditText)findViewById(R.id.edtDate);
        edtName=(EditText)findViewById(R.id.edtName);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        // The displayed date text and the birth millis are stored under separate preferences; only
        // the text is checked before the millis are read.
        if(!PrefernceManager.getChildDob(mActivity).equals(""))
        {
            edtDate.setText(PrefernceManager.getChildDob(mActivity));
            DateOfBirth=new Date(PrefernceManager.getChildDobasDate(mActivity));

        }
        else
            {
                edtDate.setText("");
            }
        if(!PrefernceManager.getChildName(mActivity).equals(""))
        {
            edtName.setText(PrefernceManager.getChildName(mActivity));
        }
        else
            {
                edtName.setText("");
            }
        if(!PrefernceManager.getChildPic(mActivity).equals(""))
        {
            bitmap=decodeFromBase64(PrefernceManager.getChildPic(mActivity));
            imgImage.setImageBitmap(bitmap);
        }
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent ev)
            {
                //call this function for hide the keyboard if opened without focus at particular edittext
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        // Both the icon and the date field open dialog 999, which onCreateDialog maps to the date
        // picker; managed dialogs are created once and then reused.
        imgDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                showDialog(999);
            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an output Uri the camera app returns only a small thumbnail in the
                // "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUESTCODE);
            }
        });
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on external images returns the chosen item's content Uri through
                // data.getData().
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
            }
        });
        btnViewShed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check gates the whole save, including the preference writes
                // that need no network.
                if (Utils.checkInternetConnection(mActivity)) {
                    // Name and date must both be non-blank after trimming; the photo is optional.
                    if (!edtDate.getText().toString().trim().equals("") && !edtName.getText().toString().trim().equals("")) {
                        PrefernceManager.saveChildDob(mActivity,edtDate.getText().toString());
                        PrefernceManager.saveChildName(mActivity,edtName.getText().toString());
                        if(bitmap!=null)
                        {
                            PrefernceManager.saveChildPic(mActivity,encodeToBase64(bitmap));
                        }
                       else
                        {
                            // Writing an empty string removes a previously saved photo.
                            PrefernceManager.saveChildPic(mActivity,"");
                        }
                        if(DateOfBirth!=null)
                        {
                        Datemillis=DateOfBirth.getTime();
                            System.out.println("26112015:DateOfBirth != null");
                            System.out.println("26112015:DateOfBirth = " + DateOfBirth);
                            System.out.println("26112015:DateOfBirth.getTime() = " + DateOfBirth.getTime());


                        }
                        else
                        {
                            // Rebuilds DateOfBirth from the stored millis; Datemillis is not
                            // reassigned on this path.
                            Date myDate=new Date(PrefernceManager.getChildDobasDate(mActivity));
                            DateOfBirth=myDate;
                            System.out.println("26112015:DateOfBirth == null");
                            System.out.println("26112015:myDate ="+myDate);


                        }

                        PrefernceManager.saveChildDobasDate(mActivity,Datemillis);
                        Intent intent = new Intent(mActivity, VaccinationViewScheduleActivity.class);
                        // NumberOfMonths is worked out from DateOfBirth, whether it was picked in
                        // this session or restored.
                        NumberOfMonths=Months.monthsBetween(new LocalDate(DateOfBirth), new LocalDate()).getMonths();
                        intent.putExtra("NumberOfMonths",NumberOfMonths);
                        // Date is Serializable, so it travels as a Serializable extra and is read
                        // back with get and a cast.
                        intent.putExtra("DateOfBirth",DateOfBirth);
                        // Also keeps the Date's toString text under the "DateOfBirth" key.
                        PrefernceManager.saveaData(mActivity,"DateOfBirth",DateOfBirth.toString());
                        mActivity.startActivity(intent);

                    }
                    else
                        {
                            Toast.makeText(mActivity, getResources().getString(R.string.tips_view_vacc_scdl_errormsg), Toast.LENGTH_LONG).show();

                        }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Fills the shared header: only the back arrow is shown, and the two right-hand icons are
     * hidden with empty click handlers.
     */
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);

        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);

        header_title.setText(getResources().getString(R.string.Immunization_text));
        imgLeft.setVisibility(View.VISIBLE);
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
                onBackPressed();
            }
        });

        imgLeft.setBackgroundResource(R.drawable.back);
        // Scaling the X axis by -1 mirrors the back arrow horizontally, so it points the other way
        // for Arabic.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id passed to showDialog by both date controls; any other id yields no dialog.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // showDate takes a 1-based month
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            // The thumbnail Bitmap from the camera's "data" extra replaces any earlier image.
            bitmap = (Bitmap) data.getExtras().get("data");
            imgImage.setImageBitmap(bitmap);

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {


                Uri selectedImageURI = data.getData();
                // A readable file path is decoded with decodeFile, which also applies
                // ExifUtil.rotateBitmap; otherwise the content Uri is streamed through decodeUri.
                String realPathFromURI = getRealPathFromURI(selectedImageURI);
                if (realPathFromURI != null && new File(realPathFromURI).canRead()) {
                    decodeFile(realPathFromURI);
                } else {
                    decodeUri(selectedImageURI);
                }

        }
    }
    /**
     * PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT adds line
     * breaks, which decodeFromBase64 accepts because it uses flag 0.
     */
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }
    public static Bitmap decodeFromBase64(String input) {
        // Flag 0 is Base64.DEFAULT, so line breaks in the stored text are accepted;
        // decodeByteArray returns null for bytes that are not an image.
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Receives a 1-based month from the listener and turns it back to zero-based for Calendar.set.
     */
    private void showDate(int year, int month, int day) {
        Date fromDate;
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        // Resetting to 0 millis first means the time-of-day fields come from the epoch rather than
        // from now, so two picks of the same day give equal Dates.
        cal.setTimeInMillis(0);
        cal.set(year, month-1, day);
        fromDate = cal.getTime();
        // Formatting to yyyy-MM-dd and parsing with Joda drops the time, so the month counts
        // compare calendar days only.
        SimpleDateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        LocalDate l1 = LocalDate.parse(sdf.format(fromDate));
       LocalDate l2 = LocalDate.parse(sdf.format(currentDate));
        // Ignores the day of month: 31 January to 1 February gives 1 here, while
        // Months.monthsBetween gives 0. The value is only logged.
        int monthsBetweenDates=monthsBetweenDates(l1, l2);
        Calendar start = new GregorianCalendar();
        start.setTime(fromDate);
        Calendar end = new GregorianCalendar();
        end.setTime(currentDate);
        int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        // Counts completed months. For a birth on 15 November and today on 10 February of the
        // next year the result is 2. A future date gives
        // a negative value.
        int diffMonth=Months.monthsBetween(l1, l2).getMonths();
        // This dd/MM/yyyy text is what gets saved as the displayed birth date on the next save.
        edtDate.setText(fromFormat.format(fromDate));
        DateOfBirth = fromDate;
        NumberOfMonths=diffMonth;
        System.out.println("16102015"+diffMonth);
        System.out.println("16102015"+"monthsBetweenDates"+monthsBetweenDates);

    }
    /**
     * Moves both dates to day 1, so the result counts month boundaries crossed: 15 November to 10
     * February becomes 1 November to 1 February, which is 3.
     */
    private static int monthsBetweenDates(final LocalDate date1, final LocalDate date2)
    {
        return Months.monthsBetween(date1.withDayOfMonth(1), date2.withDayOfMonth(1)).getMonths();
    }
    private String getRealPathFromURI(Uri contentUri) {
        return Utils.getRealPathFromURI(mActivity, contentUri);
    }

    /**
     * The first pass reads only the bounds, and the stream is opened a second time because that
     * pass consumes the first stream.
     */
    private void decodeUri(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int scale = 1;
            // Doubles the scale until both sides are under 1024: 3000x2000 gives 1500x1000 at 2,
            // then 750x500 at 4, so the scale is 4.
            while (o.outWidth / scale >= 1024 || o.outHeight / scale >= 1024) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            // On a null decode or any exception, the previous bitmap and image view stay as they
            // were, and the exception is logged.
            if (decoded != null) {
                bitmap = decoded;
                imgImage.setImageBitmap(decoded);
            }
        } catch (Exception e) {
            Log.d("Image Log:", "decode failed", e);
        }
    }

    /**
     * Same power-of-two sampling as decodeUri, but it reads from a file path and passes the result
     * through ExifUtil.rotateBitmap.
     */
    public void decodeFile(String filePath) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // For 4000x3000 the loop halves to 2000x1500 (scale 2) and then 1000x750 (scale 4) before
        // it stops; if the bounds are unreadable, the sizes stay negative and the scale stays 1.
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap CompressBmp=null;
        CompressBmp = BitmapFactory.decodeFile(filePath, o2);
        Bitmap rotatedBitmap = ExifUtil.rotateBitmap(filePath, CompressBmp);
        // The shared bitmap is what gets Base64-encoded when the schedule is saved.
        bitmap=rotatedBitmap;
        imgImage.setImageBitmap(rotatedBitmap);
    }
}
