/*
 * Shows one prescription's medicine name, image, business type and institution read-only, from the
 * serializable "model" extra. A "type" extra of "1" loads the image from the server path and lets
 * a tap open it in a web view. Any other type decodes the image from a Base64 string. The Save and
 * Cancel buttons are hidden, and each spinner holds a single value.
 */
package com.belvalin.patient.activities.visithistory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.PrescriptionModel;

import java.util.ArrayList;

public class EditCaseFileActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    Activity mActivity;
    private Spinner spnBuisness, spnInstitutions;
    private RelativeLayout relUpload;
    private ImageView imgBanner;
    private ArrayList<String> businessTypeList, arrayList;
    private EditText edtMedicineName;

    private ProgressBar progress;
    private TextView txtLabel;
    private Button btnSave;
    Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitvity_medicationfile);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {

        relUpload = (RelativeLayout) findViewById(R.id.relUpload);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        spnBuisness = (Spinner) findViewById(R.id.spnBuisness);
        spnInstitutions = (Spinner) findViewById(R.id.spnInstitutions);
        edtMedicineName = (EditText) findViewById(R.id.edtMedicineName);
        progress = (ProgressBar) findViewById(R.id.progress);
        btnSave = (Button) findViewById(R.id.btnSave);
        txtLabel = (TextView) findViewById(R.id.txtLabel);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtLabel.setVisibility(View.GONE);
        relUpload.setVisibility(View.GONE);
        // Runs after every view lookup above, because it writes into those views; it needs both
        // the "type" and "model" extras to be present.
        getIntentData();
    }

    private void getIntentData() {
        businessTypeList = new ArrayList<>();
        arrayList = new ArrayList<>();
        String stype = getIntent().getStringExtra("type");
        final PrescriptionModel model = (PrescriptionModel) getIntent().getExtras().getSerializable("model");
        edtMedicineName.setText(model.getMedicineName());
        edtMedicineName.setEnabled(false);
        // "1" means the model's image field is a server-relative path; any other value treats it
        // as Base64 image data.
        if (stype.equals("1")) {
            Utils.setImagestore(mActivity, "https://patient-api.example/" + model.getImage(), imgBanner, progress);
            imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, CommenWebView.class);
                    intent.putExtra("mTitle", model.getMedicineName());
                    intent.putExtra("url", "https://patient-api.example/" + model.getImage());
                    mActivity.startActivity(intent);
                }
            });

        } else {
            Bitmap bt = convertImage(model.getImage());
            imgBanner.setImageBitmap(bt);
        }

        // Hidden after the Cancel listener is attached, so on this screen the button is never
        // visible.
        btnSave.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);

        // replace removes every occurrence of the text "null", so a value of "null" shows as an
        // empty entry; the spinner offers only this one item.
        businessTypeList.add(model.getBusinessType().replace("null", ""));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_layout, businessTypeList);
        spnBuisness.setAdapter(dataAdapter);

        arrayList.add(model.getHospitalName().replace("null", ""));
        ArrayAdapter<String> dataAdapterLevel = new ArrayAdapter<String>(mActivity, R.layout.spinner_layout, arrayList);
        spnInstitutions.setAdapter(dataAdapterLevel);

    }

    public Bitmap convertImage(String image) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, and
        // decodeByteArray returns null when the bytes are not a decodable image.
        byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
    }

    public void setActionBar() {
    }
}
