package com.belvalin.patient.activities.appoinments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.clinicalschedule.AddDirectActivity;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

/**
 * Start of booking an in-person appointment, opened by the "+" of the appointment list. The user
 * picks how to book: at a clinic (country, hospital, department and doctor in AddDirectActivity)
 * or with a doctor of the health team (MyHealthTeamDocotrsActivity, whose Schedule opens
 * AddDoctorAppoinment). Both bookings come back to the appointment list.
 */
public class NewAppoinmentActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newappoinment);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        LinearLayout relClinic = (LinearLayout) findViewById(R.id.relClinic);
        LinearLayout relTeam = (LinearLayout) findViewById(R.id.relTeam);
        ImageView imgClinic = (ImageView) findViewById(R.id.imgClinic);
        ImageView imgTeam = (ImageView) findViewById(R.id.imgTeam);
        TextView txtClinic = (TextView) findViewById(R.id.txtClinic);
        TextView txtTeam = (TextView) findViewById(R.id.txtTeam);

        int appMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        imgClinic.setColorFilter(appMainColor);
        imgTeam.setColorFilter(appMainColor);
        txtClinic.setTextColor(appMainColor);
        txtTeam.setTextColor(appMainColor);

        relClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests cannot book, the same rule as the doctor profile's booking button.
                if (PrefernceManager.getLoggedIn(mActivity) == 0) {
                    Utils.showtoast(mActivity, getResources().getString(R.string.alert_for_guest));
                    return;
                }
                // Cleared as DirectListActivity does before opening the same screen.
                PrefernceManager.saveaData(mActivity, "cancelstatus", "");
                startActivity(new Intent(mActivity, AddDirectActivity.class));
                finish();
            }
        });

        relTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefernceManager.getLoggedIn(mActivity) == 0) {
                    Utils.showtoast(mActivity, getResources().getString(R.string.alert_for_guest));
                    return;
                }
                Intent intent = new Intent(mActivity, MyHealthTeamDocotrsActivity.class);
                // An empty tag leaves the department filter closed.
                intent.putExtra("tag", "");
                startActivity(intent);
                finish();
            }
        });
    }

    public void setActionBar() {
        ImageView imgleft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) findViewById(R.id.imgright);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        txtTitle.setText(getResources().getString(R.string.booking_new_title));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }
}
