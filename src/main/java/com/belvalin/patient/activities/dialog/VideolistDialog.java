/*
 * Shows a dialog whose layout and buttons depend on pageID. With "video" it inflates a two-button
 * layout, and each button dismisses the dialog, opens a follow-up screen and finishes the host
 * activity. Any other value reuses a message layout: it relabels the first button, hides the
 * second and makes the first show a toast before opening the test report screen. onCreate picks
 * the layout before init looks up views, so init depends on that order. The views found in init
 * are used without null checks, so each layout must contain the ids its branch uses.
 */
package com.belvalin.patient.activities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.testreport.AddTestReportActivity;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Two-mode dialog chosen by the string passed as pageID: "video" offers two follow-up
 * screens, anything else shows a single confirmation.
 */
public class VideolistDialog extends Dialog implements
        View.OnClickListener, APIConstants, JsonTagConstants {

    public Activity mActivity;
    public Dialog d;
    /**
     * Compared case-sensitively with "video" in both onCreate and init, so both methods always
     * take the same branch.
     */
    String pageID;

    /**
     * pageID must be non-null, since onCreate and init call equals on it.
     */
    public VideolistDialog(@NonNull Activity activity, String pageID) {
        super(activity);
        this.mActivity = activity;
        this.pageID = pageID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (pageID.equals("video")) {
            setContentView(R.layout.dialog_videolist);
        } else {
            setContentView(R.layout.layout_messagealertsecond);
        }
        // init runs only after setContentView, because its findViewById calls search the layout
        // chosen just above.
        init();
    }

    private void init() {
        Button buttonOk = findViewById(R.id.buttonOk);
        Button buttonTestReport = findViewById(R.id.buttonMedical);
        TextView txt = findViewById(R.id.textView1);
        if (pageID.equals("video")) {
            RelativeLayout relAppoinment = findViewById(R.id.relAppoinment);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    Intent i = new Intent(mActivity, AddVideoSessionActivity.class);
                    // The "cancelstatus" preference is reset to an empty string before the video
                    // session screen starts.
                    PrefernceManager.saveaData(mActivity, "cancelstatus", "");
                    mActivity.startActivity(i);
                    // Finishing the host activity takes it off the back stack, so pressing Back on
                    // the new screen does not return to it.
                    mActivity.finish();
                }
            });


            buttonTestReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    Intent i = new Intent(mActivity, AddTestReportActivity.class);
                    mActivity.startActivity(i);
                    mActivity.finish();
                }
            });
        }else {
            // In this branch the message layout is reused, and its title text and button label are
            // overwritten here.
            buttonOk.setText(R.string.ok);
            txt.setText(mActivity.getResources().getString(R.string.secondmessage));

            // GONE also removes the button's space, so only the OK button stays in the layout.
            buttonTestReport.setVisibility(View.GONE);

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the video branch, this branch does not finish the host activity, so
                    // it stays below the test report screen.
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.successfully_send_opinion),Toast.LENGTH_LONG).show();
                    Intent i = new Intent(mActivity, AddTestReportActivity.class);
                    mActivity.startActivity(i);
                    dismiss();
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        // Any view that has this dialog as its click listener just closes the dialog.
        dismiss();
    }
}
