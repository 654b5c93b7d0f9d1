/*
 * Shows a full-screen intro dialog whose headings, call text and button take a color read from
 * preferences. Tapping the call text checks the CALL_PHONE permission and either requests it or
 * starts a direct call to a fixed number. The link text opens a web address, and the next button
 * closes the dialog. onCreate sets the layout and reads the color before init applies it to the
 * views.
 */
package com.belvalin.patient.activities.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;

public class intro_page extends Dialog {

    Button nextbtn;
    TextView first,second,calltext,linkbtn;
    Activity context;
    /**
     * The request code is passed to requestPermissions. The result goes to the host activity's
     * onRequestPermissionsResult, not to this dialog.
     */
    int REQUEST_CALL_PHONE=1;
    int AppMainColor;

    public intro_page(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoge_intro_page);

        // The size is set after setContentView, and MATCH_PARENT in both directions makes the
        // dialog fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Color.parseColor throws IllegalArgumentException for a string that is not a color such
        // as "#RRGGBB". This line must run before init, which applies the color.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(context));
        init();
    }

    public void init(){
        calltext = findViewById(R.id.thrid_call);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        linkbtn = findViewById(R.id.fifth_link);
        nextbtn = findViewById(R.id.nextbtn);
        first.setTextColor(AppMainColor);
        second.setTextColor(AppMainColor);
        calltext.setTextColor(AppMainColor);
        nextbtn.setBackgroundColor(AppMainColor);

        calltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the permission, this tap only requests it and places no call, so the
                // user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CALL_PHONE},
                            REQUEST_CALL_PHONE);
                } else {

                    // ACTION_CALL dials without a confirmation screen, which is why the CALL_PHONE
                    // permission is checked first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + "911"));
                    context.startActivity(callIntent);

                }
            }
        });

        linkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose an app that handles the web address.
                Uri uri = Uri.parse("http://www.care-service.example");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button only closes the dialog and starts nothing else.
                dismiss();
            }
        });
    }


}
