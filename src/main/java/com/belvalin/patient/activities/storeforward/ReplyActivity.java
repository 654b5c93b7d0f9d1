/*
 * Shows the reply thread of one store-and-forward request and lets the patient post a new reply to
 * it. onCreate wires the views and reads the request id from the "id" extra, then setHelpView
 * attaches the send handler and fetches the thread. A send clears the input, waits two seconds,
 * then posts the text through addFeedbackAPI. A successful post fetches the whole thread again,
 * while any failure puts the text back into an empty input. helpModelArrayList is the list the
 * adapter is built on; each fetch replaces it, and it is reversed in place before display.
 */
package com.belvalin.patient.activities.storeforward;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belvalin.patient.R;
import com.belvalin.patient.adapters.ReplyAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HelpModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply thread for a store-and-forward request.
 */


public class ReplyActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    AppBarLayout barLayout;
    ReplyAdapter helpchatAdapter;
    private LinearLayoutManager mManager;
    private Activity mActivity;
    private EditText chatText;
    private String id;
    private ImageView buttonSend, profile_image, imgEdit, imgBack;
    private RecyclerView recyclerView;
    private Menu menu;
    private ArrayList<HelpModel> helpModelArrayList = new ArrayList<>();
    private HelpModel helpModel;
    private TextView txtName;
    private ProgressBar progressBar;
    private RelativeLayout rel_bottom;
    private CollapsingToolbarLayout toolbar_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        mActivity = ReplyActivity.this;
        setActionBar();
        buttonSend = findViewById(R.id.send);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        imgEdit = findViewById(R.id.imgEdit);
        recyclerView = findViewById(R.id.msgview);
        chatText = findViewById(R.id.msg);
        imgBack = findViewById(R.id.custom_header_iv_left);
        barLayout = findViewById(R.id.app_bar);
        mManager = new LinearLayoutManager(ReplyActivity.this);
        mManager.setReverseLayout(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        // Stacking from the end lays a short thread against the bottom of the list rather than the
        // top, where newly added rows appear.
        mManager.setStackFromEnd(true);
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent from taking over the gesture. Returning false below leaves the
                // EditText to handle focus and cursor as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Until a fetch or a send has bound an adapter, helpchatAdapter is null and
                // getItemCount throws; the empty catch ignores that case so the touch still goes
                // through.
                try {
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());

                } catch (Exception e) {
                }
                return false;
            }
        });

        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The screen closes on the first touch event it receives, the press itself, not on
                // a completed click.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                finish();
                return false;
            }
        });

        // For Arabic the back arrow is flipped horizontally, which mirrors it (scale X -1).
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        } else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
        // The id must be read before setHelpView, because the fetch that it starts appends this id
        // to the request URL. A missing extra gives null, which string concatenation turns into
        // the text "null".
        id = getIntent().getStringExtra("id");

        setHelpView();
    }

    /******
     * Set up the send button and load the reply list
     *****/
    public void setHelpView() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and captured before the field is cleared, so the delayed
                // post and restoreUnsent still have it. Whitespace-only input counts as empty and
                // only shows the chat_warn toast.
                final String message = chatText.getText().toString().trim();
                chatText.setText("");
                Utils.hideKeyBoard(mActivity);
                if (!message.equals("")) {
                    // The adapter is rebuilt over the current list with mode 1, and the view
                    // scrolls to its end before the delayed post.
                    helpchatAdapter = new ReplyAdapter(helpModelArrayList, 1);
                    recyclerView.setAdapter(helpchatAdapter);
                    helpchatAdapter.notifyDataSetChanged();
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());

                    // The post runs two seconds later on the same thread. Text typed during that
                    // gap is kept, because restoreUnsent only fills an empty field.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFeedbackAPI(message);

                        }
                    }, 2000);
                } else {
                    CharSequence text = getText(R.string.chat_warn);
                    Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
                }
            }
        });

        getFeedbackListApiCall();
    }

    public void setAdapter() {

        // Reverses the freshly fetched list in place, so rows show in the opposite order to the
        // server's array; for example, rows A, B, C display as C, B, A. Each fetch supplies a new
        // list, so each list is reversed once.
        Collections.reverse(helpModelArrayList);
        helpchatAdapter = new ReplyAdapter(helpModelArrayList, 0);
        recyclerView.setAdapter(helpchatAdapter);
        mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
        if (helpModelArrayList.isEmpty()) {
        }
        // setNestedScrollingEnabled on View exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(Boolean.TRUE);
        }

    }


    private void getFeedbackListApiCall() {
        // Rows are collected into a fresh list. The current list stays in place until the response
        // arrives and setAdapter installs the new one.
        final ArrayList<HelpModel> freshList = new ArrayList<>();
        // The listener gets the body on success or a message on failure, and only the success path
        // changes the list.
        new InternetManager("https://api.carebridge.example/api/StoreandForward/ReplayList?StoreAndForwardId=" + id).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    // The "StoreandForwardList" field is read as a string and reparsed as an
                    // array. A missing field or bad JSON lands in the catch and shows
                    // medicine_errormsg.
                    JSONObject jsonPrimary = new JSONObject(result);
                    JSONArray jsonArray = new JSONArray(jsonPrimary.getString("StoreandForwardList"));
                    // The field switches to freshList before rows are added, so the rows added
                    // below land in the list that setAdapter reverses and binds.
                    helpModelArrayList = freshList;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            freshList.add(getModelValues(jsonObject));
                        }
                        setAdapter();
                    } else {
                        // With no rows, setAdapter is not called, so whatever adapter is already
                        // on the RecyclerView stays bound; only nested scrolling is turned off.
                        recyclerView.setNestedScrollingEnabled(false);
                    }


                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String result) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * optString yields an empty string for a missing key, so every row becomes a HelpModel even
     * when fields are absent. The helpModel field is overwritten on each call.
     */
    private HelpModel getModelValues(JSONObject jsonObject) {
        helpModel = new HelpModel();
        helpModel.setmCreateTime(jsonObject.optString("CreateTime"));
        helpModel.setmMessage(jsonObject.optString("Comment"));
        helpModel.setDoctorId(jsonObject.optString("DoctorId"));
        helpModel.setPatientId(jsonObject.optString("PatientRecordId"));
        return helpModel;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Only an empty input is refilled, so text typed after the send is never overwritten by the
     * failed message.
     */
    private void restoreUnsent(String message) {
        if (chatText.getText().toString().trim().isEmpty()) {
            chatText.setText(message);
        }
    }

    /**
     * Sends the reply as tags paired with values by index: the signed-in user's id as
     * PatientRecordId, "0" as DoctorId, the text as Comment and the request id as Id.
     */
    private void addFeedbackAPI(final String mFeedBackMessage) {
        InternetManager internetManager = new InternetManager("https://api.carebridge.example/api/StoreandForward/Replay");
        Date cDate = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String fDate = format.format(cDate);
        System.out.println("19112015:CreateTime" + fDate);

        String[] tags = {"PatientRecordId", "DoctorId", "Comment", "Id"};
        String[] values = {PrefernceManager.getSignUpUserId(mActivity), "0", mFeedBackMessage, id};

        internetManager.getResponsePOSTNoProgressBar(mActivity, tags, values,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        System.out.println("10072015:TestResult API FeedBackResponse::" + result);
                        try {
                            JSONObject jsonPrimary = new JSONObject(
                                    result);
                            // Success is judged only by the "Message" field equalling "Success",
                            // ignoring case. The whole thread is then fetched again, which
                            // reverses and rebinds the new list.
                            if (jsonPrimary.optString("Message").equalsIgnoreCase("Success")) {
                                getFeedbackListApiCall();

                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg),
                                        Toast.LENGTH_LONG).show();
                                restoreUnsent(mFeedBackMessage);
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg),
                                    Toast.LENGTH_LONG).show();
                            restoreUnsent(mFeedBackMessage);
                        }
                    }

                    @Override
                    public void responseFailure(String result) {
                        // A transport failure also restores the text. It shows the
                        // medicine_errormsg toast, where a rejected or unparsable reply shows
                        // allergy_error_msg.
                        Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg),
                                Toast.LENGTH_LONG).show();
                        restoreUnsent(mFeedBackMessage);
                    }
                });
    }

    public void setActionBar() {
    }
}
