/*
 * Builds a hospital detail screen entirely from intent extras: header, banner, description,
 * estimated time, a four-tile grid and social or contact icons. onCreate opens a MedienDB that
 * stays open until onDestroy closes it, then calls inti. inti binds every view before
 * getIntentData reads the extras, sets text and icon visibility and attaches click handlers.
 * setHospitalData then loads the banner, builds the grid and wires the medical-services button.
 * Web links open in SocialWebviews, and the email icon opens a send chooser.
 */
package com.belvalin.patient.activities.specialties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.webviews.SocialWebviews;
import com.belvalin.patient.adapters.HospitalGridDetailAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;

public class HospitalDetailview extends AppCompatActivity implements APIConstants,JsonTagConstants {

    private Activity mActivity;
    private TextView txtHeader,txtDescription;
    private ProgressBar progressBar;
    private GridView gridHospital;
    private String[] arrayTitles;
    private Button btnTime,btnMedical;
    private String hospitalid,hospitalName,hospitalImage,time,phone,lat,longt,dec;
    private HospitalGridDetailAdapter hospitalGridDetailAdapter;
    private ImageView imgHospialimage,ivGplus,iv_weblik,ivVimeo,ivFb,ivTwitter, ivEmail;
    private String mGooglePlus,mWebsiteUrl,mVimeo,mFacebookUrl,mTwitterUrl,mEmail;
    private RelativeLayout relsocialnet;
    private MedienDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitaldetailview);
        mActivity = this;
        // The database is opened here and closed only in onDestroy, so it stays open for the whole
        // life of this screen.
        db = new MedienDB(mActivity);
        db.open();
        inti();
        setActionBar();
    }
    @Override
    protected void onDestroy() {
        // Closes the database before the superclass teardown, matching the open in onCreate.
        db.close();
        super.onDestroy();
    }
    public void setActionBar() {
    }
    public void  inti() {
        // These titles are paired by index with the four drawables in setGrid, so both lists must
        // keep the same length and order.
        arrayTitles = getResources().getStringArray(R.array.hospital_list);
        gridHospital = (GridView) findViewById(R.id.gridList);
        txtHeader = (TextView) findViewById(R.id.custom_header_title_text);
        txtDescription = (TextView) findViewById(R.id.txtDiscription);
        imgHospialimage = (ImageView) findViewById(R.id.imgBanner);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnTime = (Button) findViewById(R.id.btnTime);
        btnMedical = (Button) findViewById(R.id.btnMedicalservice);
         ivFb = (ImageView)findViewById(R.id.iv_fb);
         ivTwitter = (ImageView)findViewById(R.id.iv_twitter);
         ivGplus = (ImageView)findViewById(R.id.iv_gplus);
         ivEmail = (ImageView)findViewById(R.id.iv_mail);
         iv_weblik = (ImageView)findViewById(R.id.iv_weblik);
         ivVimeo = (ImageView)findViewById(R.id.iv_vime);
        relsocialnet = (RelativeLayout)findViewById(R.id.relsocialnet);
        // Must run before setHospitalData, which uses the hospitalName, hospitalImage, hospitalid,
        // lat, longt and phone values read here. It also needs the views found above.
        getIntentData();
        setHospitalData();
    }
    public void getIntentData() {
        hospitalid = getIntent().getStringExtra("id");
        hospitalName = getIntent().getStringExtra("hospitalName");
        hospitalImage = getIntent().getStringExtra("hospitalImage");
        time = getIntent().getStringExtra("time");
        lat = getIntent().getStringExtra("lat");
        longt = getIntent().getStringExtra("longt");
        phone = getIntent().getStringExtra("phone");
        dec = getIntent().getStringExtra("dec");

        mFacebookUrl = getIntent().getStringExtra("FacebookUrl");
        mGooglePlus = getIntent().getStringExtra("GooglePlus");
        mTwitterUrl = getIntent().getStringExtra("TwitterUrl");
        System.out.println("03032017 TwitterUrl in detail:::"+mTwitterUrl);
        mVimeo = getIntent().getStringExtra("Vimeo");
        mEmail = getIntent().getStringExtra("Email");
        mWebsiteUrl = getIntent().getStringExtra("WebsiteUrl");

        // The literal text "null" is treated as a missing description and shown as empty. The
        // extra itself must be present, because equals is called on it directly.
        if(dec.equals("null")){
            dec = "";
        }
        txtDescription.setText(dec);
        // Reads the extra again rather than the time field. A "null" value becomes "0", so the
        // label ends "0 min", while "15" gives "15 min" after the estimated-time prefix.
        if(getIntent().getStringExtra("time").equals("null")){
            time = "0";
        }
        btnTime.setText(mActivity.getResources().getString(R.string.app_estimatedtime) + time + " min");

        // Each link follows the same rule: empty or "null" hides only that icon, and any usable
        // link makes relsocialnet visible. None of these blocks ever hides relsocialnet, so its
        // hidden state depends on the layout alone.
        if(mFacebookUrl.equals("") || mFacebookUrl.equals("null")){
            ivFb.setVisibility(View.GONE);
        }
        else
        {
            relsocialnet.setVisibility(View.VISIBLE);
        }
        if(mGooglePlus.equals("") || mGooglePlus.equals("null")){
            ivGplus.setVisibility(View.GONE);
            }else
        {
            relsocialnet.setVisibility(View.VISIBLE);
        }
        if(mTwitterUrl.equals("") || mTwitterUrl.equals("null")){
            ivTwitter.setVisibility(View.GONE);
        }else
        {
            relsocialnet.setVisibility(View.VISIBLE);
        }
        if(mVimeo.equals("") || mVimeo.equals("null")){
            ivVimeo.setVisibility(View.GONE);
        }
        else
        {
            relsocialnet.setVisibility(View.VISIBLE);
        }
        if(mEmail.equals("") || mEmail.equals("null")){
            ivEmail.setVisibility(View.GONE);
        }
        else
        {
            relsocialnet.setVisibility(View.VISIBLE);
        }
        if(mWebsiteUrl.equals("") || mWebsiteUrl.equals("null")){
            iv_weblik.setVisibility(View.GONE);
        }
         else
        {
            relsocialnet.setVisibility(View.VISIBLE);
        }
        // Listeners are attached to every icon, including hidden ones. An icon set to GONE
        // receives no taps, so only usable links can be opened.
        getSocialIconClick();
    }
    public void getSocialIconClick(){
        // Every web link opens the same SocialWebviews screen. Only the "url" extra changes, and
        // the hospital name is passed as "mTitle".
        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity,SocialWebviews.class);
                mIntent.putExtra("mTitle",hospitalName);
                mIntent.putExtra("url",mFacebookUrl);
                mActivity.startActivity(mIntent);

            }
        });

        iv_weblik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity,SocialWebviews.class);
                mIntent.putExtra("mTitle",hospitalName);
                mIntent.putExtra("url",mWebsiteUrl);
                mActivity.startActivity(mIntent);
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity,SocialWebviews.class);
                mIntent.putExtra("url",mTwitterUrl);
                mIntent.putExtra("mTitle",hospitalName);
                mActivity.startActivity(mIntent);
            }
        });
        ivGplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity,SocialWebviews.class);
                mIntent.putExtra("url",mGooglePlus);
                mIntent.putExtra("mTitle",hospitalName);
                mActivity.startActivity(mIntent);
            }
        });
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a send intent with mEmail as the only recipient and an empty subject and
                // body, then wraps it in a chooser so the user picks the mail app.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.setType("plain/text");
                Email.putExtra(Intent.EXTRA_EMAIL, new
                        String[]{mEmail});
                Email.putExtra(Intent.EXTRA_SUBJECT, "");
                Email.putExtra(Intent.EXTRA_TEXT, "");
                 mActivity.startActivity(Intent.createChooser(Email, ""));
            }
        });
        ivVimeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(mActivity,SocialWebviews.class);
                mIntent.putExtra("url",mVimeo);
                mIntent.putExtra("mTitle",hospitalName);
                mActivity.startActivity(mIntent);
            }
        });

    }
    private void setGrid(){
        // The four icons line up by index with arrayTitles. The adapter also receives the
        // hospital's id, coordinates, phone and name read from the extras.
        int images[] = new int[]{R.drawable.hp_location,R.drawable.hp_doctors,R.drawable.hp_speciality,R.drawable.hp_contact};
        hospitalGridDetailAdapter = new HospitalGridDetailAdapter(mActivity,arrayTitles,images,hospitalid,lat,longt,phone,hospitalName);
        gridHospital.setAdapter(hospitalGridDetailAdapter);
    }
    public void setHospitalData(){
        txtHeader.setText(hospitalName);
        // The banner URL is the fixed base address plus the relative image path from the extras.
        Utils.setImageBIGFromUrl(mActivity, "https://webapp.clinic-portal.example/"+hospitalImage, imgHospialimage, progressBar);
        setGrid();
        // Opens the medical-services list for this hospital's id. The name passed is the literal
        // "Home", not hospitalName.
        btnMedical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MedicalServicesActivity.class);
                intent.putExtra("hospitalId",hospitalid);
                intent.putExtra("hospitalName","Home");
                startActivity(intent);


            }
        });

    }
}
