/*
 * Shows one store-and-forward request, read from the launching intent, in read-only form. It shows
 * up to four attachment thumbnails and links to the gallery, the doctor's profile and a reply
 * screen. onCreate binds every view first, then fills the views from the Serializable model, then
 * sets up the header bar. That order matters because the fill step writes straight into the bound
 * fields. All click listeners share the model field and read it only when tapped. Thumbnails map
 * list indexes 0 to 3 onto fixed icon and progress-bar pairs, and each thumbnail opens the gallery
 * at its own position.
 */
package com.belvalin.patient.activities.storeforward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.DoctorDetailActivity;
import com.belvalin.patient.activities.webviews.GalleryActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ImageFile;
import com.belvalin.patient.models.StoreAndForwardModel;

import java.util.ArrayList;

public class ViewStoreForwardActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /**
     * Request shown on this screen; it is set once in getIntentData and read later by every click
     * listener, including the reply button, which is wired before the model is set.
     */
    StoreAndForwardModel model;
    Button txtReply;
    TextView txtBuisness, txtHospital, txtDoctorname,txtDoctorname1, txtComplain, txtDes, edtAvailble, edtFees,
            txtComment,txtFiles;
    ScrollView scrollView;
    TextView edtTestsConducted, txtTestsConducted;
    ImageView imgIcon1, imgIcon2, imgIcon3, imgIcon4;
    LinearLayout lay2, lay1;
    /**
     * Attachment list taken from the model; only indexes 0 to 3 are displayed on this screen.
     */
    ArrayList<ImageFile> imageFiles;
    private Activity mActivity;
    /**
     * Loading indicators paired by number with imgIcon1 to imgIcon4; a slot's bar is hidden
     * together with its icon when that slot cannot be filled.
     */
    ProgressBar progress1, progress2, progress3, progress4;
    RelativeLayout gridPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewstoreforward);
        mActivity = ViewStoreForwardActivity.this;
        // Views must be bound before getIntentData writes text into them, otherwise the text
        // fields would still be null.
        initialiseUI();
        getIntentData();
        setActionBar();

    }

    private void getIntentData() {

        // Requires the intent to carry extras with a Serializable under the key model; with no
        // extras at all getExtras returns null and this line throws.
        model = (StoreAndForwardModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {

            // Every occurrence of the literal text null is removed, so a field that arrived as the
            // text null shows blank; the same filter is applied to each of the following fields.
            txtBuisness.setText(model.getBusiness().replace("null", ""));
            txtHospital.setText(model.getHospital().replace("null", ""));
            txtDoctorname.setText(model.getDoctor().replace("null", ""));
            // Only the underline flag is added; OR-ing it into the current flags keeps the
            // existing paint settings.
            txtDoctorname1.setPaintFlags(txtDoctorname1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtComplain.setText(model.getMedicalComplaint().replace("null", ""));
            txtDes.setText(model.getDescription().replace("null", ""));
            txtComment.setText(model.getComment().replace("null", ""));
            edtAvailble.setText(model.getAvailability().replace("null", ""));
            edtFees.setText(model.getFees().replace("null", ""));
             imageFiles = new ArrayList<>();
             // From here on the screen works on the model's own attachment list.
             imageFiles = model.getmImage();

            // Tests conducted is the one field hidden with its label, rather than blanked, when it
            // holds the text null; any other value, including empty text, keeps both views
            // visible.
            if (!model.getTestsConducted().equals("null")) {
                txtTestsConducted.setVisibility(View.VISIBLE);
                edtTestsConducted.setVisibility(View.VISIBLE);
                edtTestsConducted.setText(model.getTestsConducted());
            } else {
                txtTestsConducted.setVisibility(View.GONE);
                edtTestsConducted.setVisibility(View.GONE);
            }

            // With no attachments, both rows, the photo grid and the files label are all hidden.
            if (imageFiles.isEmpty()) {
                lay1.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                gridPhotos.setVisibility(View.GONE);
                txtFiles.setVisibility(View.GONE);
            } else {
                lay1.setVisibility(View.VISIBLE);
                lay2.setVisibility(View.VISIBLE);
                // Each slot sits in its own try block so that a missing index hides only that
                // slot: with two attachments, get(2) and get(3) throw, so icons 3 and 4 and their
                // bars are hidden while icons 1 and 2 load.
                try{
                    // The stored file name is appended to the image base path, and the loader is
                    // given both the icon and its progress bar.
                    Utils.setImagestore(mActivity, "https://clinic-api.example/Image/" + imageFiles.get(0).getmImage(), imgIcon1,progress1);
                    imgIcon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            Intent intent = new Intent(mActivity, GalleryActivity.class);
                            // The position travels as a string; the gallery receives the whole
                            // model plus this index, with the complaint as its title.
                            intent.putExtra("position", "0");
                            intent.putExtra("title", model.getMedicalComplaint());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e){
                    // Reached when this slot has no matching attachment or loading throws, leaving
                    // neither an empty icon nor a spinning bar on screen.
                    imgIcon1.setVisibility(View.GONE);
                    progress1.setVisibility(View.GONE);
                }
                try {
                    Utils.setImagestore(mActivity, "https://clinic-api.example/Image/" + imageFiles.get(1).getmImage(), imgIcon2,progress2);
                    imgIcon2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            Intent intent = new Intent(mActivity, GalleryActivity.class);
                            intent.putExtra("position", "1");
                            intent.putExtra("title", model.getMedicalComplaint());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e){
                    imgIcon2.setVisibility(View.GONE);
                    progress2.setVisibility(View.GONE);
                }

                try {
                    Utils.setImagestore(mActivity, "https://clinic-api.example/Image/" + imageFiles.get(2).getmImage(), imgIcon3,progress3);
                    imgIcon3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            Intent intent = new Intent(mActivity, GalleryActivity.class);
                            intent.putExtra("position", "2");
                            intent.putExtra("title", model.getMedicalComplaint());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                } catch (Exception e){
                    imgIcon3.setVisibility(View.GONE);
                    progress3.setVisibility(View.GONE);
                }

                try {
                    // Last slot; attachments after the fourth are not shown on this screen.
                    Utils.setImagestore(mActivity, "https://clinic-api.example/Image/" + imageFiles.get(3).getmImage(), imgIcon4,progress4);
                    imgIcon4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            Intent intent = new Intent(mActivity, GalleryActivity.class);
                            intent.putExtra("position", "3");
                            intent.putExtra("title", model.getMedicalComplaint());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                } catch (Exception e){
                    imgIcon4.setVisibility(View.GONE);
                    progress4.setVisibility(View.GONE);
                }
            }

            // Opens the doctor's profile flagged as a second opinion, using the doctor id read
            // from the model at tap time.
            txtDoctorname1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
                    // A fee of 100 is written as text under doctorfees in preferences before the
                    // profile screen starts.
                    PrefernceManager.saveaData(mActivity, "doctorfees", "100");
                    intent.putExtra("IsSecondOpinion", "true");
                    intent.putExtra("DoctorId", model.getDoctorId());
                    startActivity(intent);
                }
            });

        }
    }

    private void initialiseUI() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtReply = (Button) findViewById(R.id.txtReply);
        txtBuisness = (TextView) findViewById(R.id.spnBuisness);
        txtHospital = (TextView) findViewById(R.id.spnInstitutions);
        txtDoctorname = (TextView) findViewById(R.id.spndoctors);
        txtDoctorname1 = (TextView) findViewById(R.id.txtDoctorname1);
        txtComplain = (TextView) findViewById(R.id.edtcomplaint);
        txtDes = (TextView) findViewById(R.id.edtdetailed_disc);
        txtComment = (TextView) findViewById(R.id.edtComment);
        edtAvailble = (TextView) findViewById(R.id.edtAvailble);
        edtFees = (TextView) findViewById(R.id.edtFees);
        txtFiles = (TextView) findViewById(R.id.txtFiles);
        imgIcon1 = (ImageView) findViewById(R.id.imgIcon1);
        imgIcon2 = (ImageView) findViewById(R.id.imgIcon2);
        imgIcon3 = (ImageView) findViewById(R.id.imgIcon3);
        imgIcon4 = (ImageView) findViewById(R.id.imgIcon4);
        progress1 = (ProgressBar) findViewById(R.id.progress1);
        progress2= (ProgressBar) findViewById(R.id.progress2);
        progress3= (ProgressBar) findViewById(R.id.progress3);
        progress4= (ProgressBar) findViewById(R.id.progress4);
        edtTestsConducted = (TextView) findViewById(R.id.edtTestsConducted);
        txtTestsConducted = (TextView) findViewById(R.id.txtTestsConducted);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        gridPhotos = (RelativeLayout) findViewById(R.id.gridPhotos);

        // Touching the scroll area hides the soft keyboard; returning false leaves the event
        // unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });


        txtReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, ReplyActivity.class);
                // Only the request id is passed to the reply screen; model is dereferenced at tap
                // time, after getIntentData has already run.
                intent.putExtra("id", model.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the header: a title, a visible back arrow and two hidden right-hand icons whose
     * listeners do nothing.
     */
    public void setActionBar() {
        ImageView imgleft, imgright, imgrightnext;
        TextView header_title;
        imgleft = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        header_title = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.storeforward));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back arrow behaves the same as the system back action.
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // Mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(ViewStoreForwardActivity.this).equals("ar")) {
            // Scaling only the X axis by -1 mirrors the icon horizontally rather than turning it
            // through 180 degrees.
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            // Scale is reset to 1 for every other language, so the arrow points its normal way.
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }
}
