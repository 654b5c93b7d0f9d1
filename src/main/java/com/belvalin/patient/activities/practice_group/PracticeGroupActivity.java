/*
 * Lets the signed-up patient switch practice group. onCreate fetches the patient's groups: the one
 * matching the saved practice group fills the header views, the rest become adapter rows, and one
 * fixed HospitalId is remembered as the default group. Tapping a row either joins the default
 * directly or opens a code dialog, where every edit runs checkHospital to set hospital_name,
 * hospital_id and the two colors. A confirmed choice posts ChangePracticeGroup, and on a "Success"
 * message the id and colors go to preferences and the activity restarts itself. Because dialogs
 * and callbacks share these fields, hospital_id and both colors must be set before
 * updatePracticegroups runs.
 */
package com.belvalin.patient.activities.practice_group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.practice_group.practiceGroupData.PracticeGroupModel;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PracticeGroupActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MypracticegroupAdapter adapter;
    String currentPracticeGroup;
    /**
     * Set only while parsing the fetched list, when the fixed default HospitalId appears;
     * otherwise it stays null, yet onDefault and the fallback dialog still send it as HospitalId.
     */
    String default_practicegroup_id;
    TextView content, description;
    ImageView pimg;
    Activity mActivity;
    /**
     * Custom code and id of the group the patient already belongs to; that group is shown in the
     * header rather than in the list.
     */
    String current_custom, current_id;
    // "nop" means no practice group matched the entered code
    String hospital_name = "nop";
    /**
     * The HospitalId that updatePracticegroups sends; written by checkHospital, onDefault or the
     * fallback dialog just before the request.
     */
    String hospital_id;
    /**
     * May hold a color with or without a leading "#"; updatePracticegroups adds the "#" when it is
     * missing.
     */
    String appcolor;
    String buttoncolor;
    String defauilt_practice;
    ProgressBar prprog, otprog;

    /**
     * Holds only the groups other than the current one, so checkHospital can never match the
     * current group's code. Null until a fetch response arrives.
     */
    ArrayList<PracticeGroupModel> practiceGroupModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_practicegroup_list);
        mActivity = this;

        content = (TextView) findViewById(R.id.content);
        description = (TextView) findViewById(R.id.description);
        pimg = (ImageView) findViewById(R.id.pimg);
        prprog = (ProgressBar) findViewById(R.id.prprog);
        otprog = (ProgressBar) findViewById(R.id.otprog);
        setActionBar();
        fetchPracticegroups();
    }

    public void setActionBar() {
        final ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        final ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.signup_practice_group));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });
        imgLeft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is mirrored horizontally so it points the right-to-left way;
        // other languages reset it to normal scale.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    private void fetchPracticegroups() {
        // The patient is identified by the sign-up user id stored in preferences.
        InternetManager internetManager = new InternetManager("https://api.clinic-portal.example/api/Hospital/PatientPracticeGroups?PatientId=" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity , new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // A fresh list on each response keeps repeated fetches from adding duplicate rows.
                practiceGroupModels = new ArrayList<>();
                System.out.println("Response:" + response);
                try {
                    // A body that is not a JSON array throws, and the catch only hides the
                    // spinners, so no list is shown.
                    JSONArray array = new JSONArray(response);
                    prprog.setVisibility(View.GONE);
                    otprog.setVisibility(View.GONE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // default practice group
                        if (jsonObject.optString("HospitalId").equals("60803")) {
                            defauilt_practice = jsonObject.optString("Name");
                            default_practicegroup_id = jsonObject.optString("HospitalId");

                        }
                        // The group whose id equals the saved practice group fills the header
                        // views and is left out of the adapter list.
                        if (jsonObject.optString("HospitalId").equals(PrefernceManager.get_practice_group(mActivity))) {
                            content.setText(jsonObject.optString("Name"));
                            Utils.setImageProgress(mActivity, "https://media.clinic-portal.example/" + jsonObject.optString("Image"), pimg);
                            current_custom = jsonObject.optString("Customcode");
                            current_id = jsonObject.optString("HospitalId");
                        } else {


                            practiceGroupModels.add(setPracticeGroup(jsonObject));
                        }
                        // The adapter is rebuilt and attached on each pass, so after the last pass
                        // it shows every collected row; an empty array attaches no adapter.
                        adapter = new MypracticegroupAdapter(practiceGroupModels, mActivity);
                        recyclerView = (RecyclerView) findViewById(R.id.list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                        recyclerView.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    prprog.setVisibility(View.GONE);
                    otprog.setVisibility(View.GONE);
                }


            }

            @Override
            public void responseFailure(String response) {
                prprog.setVisibility(View.GONE);
                otprog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * optString returns "" for a missing key, so name, id and code are never null here. The image
     * name is appended to the media host to form the full URL, and if setting the image or colors
     * throws, both colors fall back to the fixed default string.
     */
    private PracticeGroupModel setPracticeGroup(JSONObject jsonObject) {
        PracticeGroupModel model = new PracticeGroupModel();
        model.setName(jsonObject.optString("Name"));
        model.setId(jsonObject.optString("HospitalId"));
        model.setCustomCode(jsonObject.optString("Customcode"));
        model.setDescription("");
        try {
            model.setImage("https://media.clinic-portal.example/" + jsonObject.optString("Image"));
            model.setThemeColor(jsonObject.optString("ThemeColor"));
            model.setButtonColor(jsonObject.optString("ButtonColor"));

        } catch (Exception e) {
            model.setThemeColor("790d7c");
            model.setButtonColor("790d7c");
        }
        return model;
    }

    /**
     * The adapter calls this for every group except its fixed id, so these groups must be
     * confirmed with a code.
     */
    public void onEvent(String id, String name) {
        confirmation(id,name);

    }

    public void confirmation(final String id, String name) {
        // Reset here so that a match from an earlier dialog does not count as a valid code in this
        // one.
        hospital_name = "nop";
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_practicegroup);
        final EditText maintext = (EditText) dialog.findViewById(R.id.textView1);
        TextView exitText = (TextView) dialog.findViewById(R.id.exit);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final ImageView hospitalTick = (ImageView) dialog.findViewById(R.id.hospitalTick);

        maintext.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                hospital_name = "nop";
                // Runs on each edit: the trimmed text is compared, ignoring case, only against the
                // tapped group's code. For example, with code "ABC12", typing "abc12 " trims to
                // "abc12", which matches, and the tick turns active.
                checkHospital(maintext.getText().toString().trim(), id);
                // checkHospital runs synchronously, so hospital_name already reflects the current
                // text when this test runs.
                if (hospital_name.equals("nop")) {
                    hospitalTick.setImageResource(R.drawable.tick_inactive);
                } else {
                    hospitalTick.setImageResource(R.drawable.tick);
                    Log.e("herer ", "1");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        exitText.setText("Join to " + name);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no match, including empty text, the dialog offers the default group
                // instead; with a match, it posts the change using the id and colors checkHospital
                // just set.
                if (hospital_name.equals("nop")) {
                    confirmation_nodata("Invalid practice group code, would you like to join with \"" + defauilt_practice + "\"?");
                } else {
                    prprog.setVisibility(View.VISIBLE);
                    updatePracticegroups();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Fallback dialog: Yes switches to the default group with the fixed fallback colors, and
     * Cancel leaves everything unchanged.
     */
    public void confirmation_nodata(String message) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_profile);
        TextView exitText = (TextView) dialog.findViewById(R.id.exit);
        TextView textView = (TextView) dialog.findViewById(R.id.textView1);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        textView.setText(message);
        exitText.setText("Update Confirmation");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospital_id = default_practicegroup_id;
                appcolor = "790d7c";
                buttoncolor = "790d7c";
                prprog.setVisibility(View.VISIBLE);
                updatePracticegroups();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Overwrites hospital_name only on a match, so callers reset it to "nop" first. Both the code
     * and the id must match, so typing another group's code does nothing. If several entries
     * match, the last one sets the fields.
     */
    private void checkHospital(String customcode, String id) {
        for (int i = 0; i < practiceGroupModels.size(); i++) {
            if (practiceGroupModels.get(i).getCustomCode().equalsIgnoreCase(customcode) && id.equalsIgnoreCase(practiceGroupModels.get(i).getId())) {
                hospital_name = practiceGroupModels.get(i).getName();
                hospital_id = practiceGroupModels.get(i).getId();
                try {
                    // A theme color whose text is the literal "null" counts as absent, and any
                    // exception here, such as a null color, also falls back to the fixed default
                    // for both colors.
                    if (!practiceGroupModels.get(i).getThemeColor().equals("null")) {
                        appcolor = practiceGroupModels.get(i).getThemeColor();
                        buttoncolor = practiceGroupModels.get(i).getButtonColor();
                    } else {
                        appcolor = "790d7c";
                        buttoncolor = "790d7c";
                    }
                } catch (Exception e) {
                    appcolor = "790d7c";
                    buttoncolor = "790d7c";
                }


            }
        }
    }

    private void updatePracticegroups() {
        // Both ids travel in the query string; the empty names and values arrays mean the POST
        // sends no form fields.
        String URL = "https://api.clinic-portal.example/api/Hospital/ChangePracticeGroup?PatientId=" +
                PrefernceManager.getSignUpUserId(mActivity) + "&HospitalId=" + hospital_id;
        InternetManager internetManager = new InternetManager(URL);
        String[] names = new String[]{};
        String[] values = new String[]{};
        internetManager.getResponsePOST(mActivity, names, values, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    prprog.setVisibility(View.GONE);
                    otprog.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // Message is compared to "Success" ignoring case; any other reply shows a
                    // toast and changes nothing that is saved.
                    if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                        PrefernceManager.save_profile_practice_group(mActivity, hospital_id);
                        // A color without "#" gets the prefix before saving, so "790d7c" is stored
                        // as "#790d7c", which is the form Color.parseColor in the adapter needs.
                        if (appcolor.contains("#")) {
                            PrefernceManager.saveApp_Color(mActivity, appcolor);
                            PrefernceManager.saveApp_Button_Color(mActivity, buttoncolor);
                        } else {
                            PrefernceManager.saveApp_Color(mActivity, "#" + appcolor);
                            PrefernceManager.saveApp_Button_Color(mActivity, "#" + buttoncolor);
                        }

                        practiceGroupModels = new ArrayList<>();
                        // Restarting the activity refetches the list, so the newly saved group
                        // appears as current; finish drops the old instance from the back stack.
                        Intent intent = new Intent(mActivity, PracticeGroupActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.showtoast(mActivity,"try again later");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    prprog.setVisibility(View.GONE);
                    otprog.setVisibility(View.GONE);

                }


            }

            @Override
            public void responseFailure(String response) {
                prprog.setVisibility(View.GONE);
                otprog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The adapter calls this for its fixed id. The id and name passed in are ignored, and
     * default_practicegroup_id is posted with the fallback colors, with no dialog.
     */
    public void onDefault(String id, String name) {
        hospital_id = default_practicegroup_id;
        appcolor = "790d7c";
        buttoncolor = "790d7c";
        prprog.setVisibility(View.VISIBLE);
        updatePracticegroups();
    }

}
