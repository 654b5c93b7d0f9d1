/*
 * Runs a help chat screen that loads the user's help-and-support entries, shows them in a
 * RecyclerView under a collapsing header with a greeting and profile picture, and posts new
 * messages. onCreate binds the views and wires the touch handlers. It then calls setHelpView,
 * which wires the send button and fetches the first page of entries, and fetches the profile
 * picture if a connection exists. A send waits two seconds and posts through addFeedbackAPI. On a
 * Success reply it refetches the whole list through getFeedbackListApiCall, which swaps in a fresh
 * list and rebuilds the adapter via setAdapter. On any failed send the typed text is put back
 * through restoreUnsent.
 */
package com.belvalin.patient.activities.feedback;

import android.app.Activity;
import android.content.Intent;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.myprofile.ProfileViewEditOnly;
import com.belvalin.patient.adapters.HelpChatAdapter;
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
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpActivityProfile extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private Toolbar toolbar;
    private Menu menu;
    private CollapsingToolbarLayout toolbar_layout;
    /**
     * Holds the last model built by getModelValues; each call replaces it.
     */
    private HelpModel helpModel;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new, empty list at the start of every fetch, and reversed in place by
     * setAdapter once the rows arrive.
     */
    private ArrayList<HelpModel> helpModelArrayList;
    private LinearLayoutManager mManager;
    HelpChatAdapter helpchatAdapter;
    private ImageView buttonSend, imgEdit;
    private EditText chatText;
    private ImageView imgBack;
    private RelativeLayout rel_bottom;
    private TextView txtName;
    private Activity mActivity;
    private ProgressBar progressBar;
    private ImageView profile_image;
    private CollapsingToolbarLayout.LayoutParams newParams;
    AppBarLayout mAppBarLayout;
    AppBarLayout barLayout;
    /**
     * Kept so a later fetch can remove the previous listener before adding a new one, leaving only
     * the latest registered.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilehelp);
        mActivity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        profile_image = findViewById(R.id.profile_image);
        progressBar = findViewById(R.id.prgressBar1);
        buttonSend = findViewById(R.id.send);
        mAppBarLayout = findViewById(R.id.app_bar);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        imgEdit = findViewById(R.id.imgEdit);
        recyclerView = findViewById(R.id.msgview);
        chatText = findViewById(R.id.msg);
        imgBack = findViewById(R.id.custom_header_iv_left);
        barLayout = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);    //This line hides the title
        txtName = findViewById(R.id.txtName);
        rel_bottom = findViewById(R.id.rel_bottom);
        txtName.setText(getResources().getString(R.string.welcome) + " " + PrefernceManager.getprofile_pref_fname(mActivity));
        // Items run top to bottom but stack from the end, so a short list sits against the input
        // bar and the last row starts in view.
        mManager = new LinearLayoutManager(this);
        mManager.setReverseLayout(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        mManager.setStackFromEnd(true);
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Collapsing the header and scrolling to the last row makes room for the keyboard.
                // helpchatAdapter stays null until a list loads or a send happens, and the catch
                // lets the scroll be skipped then. Returning false leaves the touch to the
                // EditText so it still takes focus.
                mAppBarLayout.setExpanded(false);
                try {
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                } catch (Exception ex) {

                }
                return false;
            }
        });
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // finish runs on the first touch event the icon receives, not on a completed
                // click.
                finish();
                return false;
            }
        });
        // The back arrow is mirrored horizontally when the stored language is "ar", so it points
        // the right way in a right-to-left layout.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        } else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
        imgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Opens the profile editor and closes this screen, so going back from the editor
                // does not return here.
                Intent intent = new Intent(mActivity, ProfileViewEditOnly.class);
                startActivity(intent);
                finish();
                return false;
            }
        });
        setHelpView();
        boolean isNetConnected = Utils.checkInternetConnection(mActivity);
        if (isNetConnected) {
            getProfileApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    public void setHelpView() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared and the keyboard hidden before the empty check, so a blank
                // send still clears stray spaces.
                final String message = chatText.getText().toString().trim();
                chatText.setText("");
                Utils.hideKeyBoard(mActivity);
                if (!message.equals("")) {
                    // A new adapter in mode 1 is built on the current list. The typed text is not
                    // added to that list; it only appears after the refetch that follows a
                    // successful post.
                    helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 1);
                    recyclerView.setAdapter(helpchatAdapter);
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                    // The post runs two seconds later on the main thread; message is final, so the
                    // runnable keeps the trimmed text although the field is already cleared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFeedbackAPI(message);
                        }
                    }, 2000);
                } else {
                    CharSequence cs = getText(R.string.chat_warn);
                    Toast.makeText(mActivity, cs, Toast.LENGTH_LONG).show();
                }

            }
        });
        // Called once during setup, before the connection check in onCreate, so the history fetch
        // is attempted either way.
        getFeedbackListApiCall();
    }

    private void getProfileApi() {
        // Loads the profile's Image path, appended to the API host, into profile_image with
        // progressBar passed along; a parse error or a failure leaves profile_image unchanged.
        new InternetManager("https://api.patient-care.example/api/Settings/UserProfileView?userId=" + PrefernceManager.getSignUpUserId(mActivity)).getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    System.out.println("Try block:jsonArray" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("08122015:jsonObject:" + jsonObject);
                    String imgUrl = jsonObject.optString("Image");
                    Utils.setImageProfile(mActivity, "https://api.patient-care.example/" + imgUrl, profile_image, progressBar);
                    System.out.println("https://api.patient-care.example/" + imgUrl + "252525");
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String error) {
            }
        });
    }

    public void setAdapter() {
        // The rows are shown in the reverse of the server's order. The reversal works on the list
        // itself, so this must run once per freshly fetched list; a second call would flip it
        // back.
        Collections.reverse(helpModelArrayList);//Reverse the list before display
        helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 0);
        recyclerView.setAdapter(helpchatAdapter);
        // The header is collapsed only when there are rows, so an empty history keeps the greeting
        // open.
        mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
        if (!helpModelArrayList.isEmpty()) {
            mAppBarLayout.setExpanded(false);
        }
        // setNestedScrollingEnabled exists on View only from API 21, hence the guard; it lets the
        // list's scrolling drive the collapsing app bar.
        if (Build.VERSION.SDK_INT >= 21) {
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    private void getFeedbackListApiCall() {
        // The field points at the new empty list at once, so a send made while this fetch is
        // pending builds its adapter on an empty list.
        final ArrayList<HelpModel> fetchedList = new ArrayList<HelpModel>();
        helpModelArrayList = fetchedList;
        // count=0 asks for the first page only; no later pages are requested from this screen.
        InternetManager internetManager = new InternetManager("https://api.patient-care.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?Type=1&count=0");
        internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The next line builds a second model from the same object only to
                            // print it, which also replaces helpModel.
                            fetchedList.add(getModelValues(jsonObject));
                            System.out.println(String.valueOf(getModelValues(jsonObject)) + "values-------------");
                            mAppBarLayout = findViewById(R.id.app_bar);
                            // The listener is removed and re-added on every row, so after the loop
                            // only the last one created remains registered.
                            mAppBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
                            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                                boolean isShow = false;
                                int scrollRange = -1;

                                @Override
                                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                    // scrollRange is read once, on the first callback, and kept.
                                    // With a range of 300 and an offset of -300 the sum is 0, so
                                    // isShow becomes true when the bar is fully collapsed. At -120
                                    // the sum is 180, and a true isShow is reset to false.
                                    if (scrollRange == -1) {
                                        scrollRange = appBarLayout.getTotalScrollRange();
                                    }
                                    if (scrollRange + verticalOffset == 0) {
                                        isShow = true;
                                    } else if (isShow) {
                                        isShow = false;
                                    }
                                }
                            };
                            mAppBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                        }
                        helpModelArrayList = fetchedList;
                        setAdapter();
                    } else {
                        // With no rows the list stays empty and nested scrolling is turned off, so
                        // scrolling it does not collapse the header.
                        recyclerView.setNestedScrollingEnabled(false);
                    }

                } catch (Exception e) {
                    // A malformed reply shows an error toast. The field already points at
                    // fetchedList, which may hold rows parsed before the error, but no adapter is
                    // built for them.
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {
            }
        });

    }

    /**
     * Only three fields are read. The server's Title is stored as the message text, matching
     * addFeedbackAPI, which sends the chat text as Title and leaves Message empty. Missing keys
     * give empty strings through optString.
     */
    private HelpModel getModelValues(JSONObject jsonObject) {
        helpModel = new HelpModel();
        helpModel.setmCreateTime(jsonObject.optString("CreateTime"));
        helpModel.setmMessage(jsonObject.optString("Title"));
        helpModel.setmComment(jsonObject.optString("Comment"));
        return helpModel;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void restoreUnsent(String message) {
        // Puts the text back only if the field is still empty, so anything typed during the delay
        // or the request is not overwritten.
        if (chatText.getText().toString().trim().isEmpty()) {
            chatText.setText(message);
        }
    }

    private void addFeedbackAPI(final String chatMessage) {

        InternetManager internetManager = new InternetManager("https://api.patient-care.example/api/HelpAndSupport/Post");
        Date today = Calendar.getInstance().getTime();
        // The trailing Z is a literal letter, not a zone pattern. The time is formatted in UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String createTime = df.format(today);
        System.out.println("19112015:CreateTime" + createTime);
        // Names and values are matched by index, so both arrays must keep the same length and
        // order. HelpAndSupportId and Message are sent empty, PatientRecordId carries the
        // signed-up user id and Type is "1".
        String[] feedbackAddparamName = {"HelpAndSupportId", "PatientRecordId", "CreateTime", "Message",
                "Title", "Email", "PhoneNumber", "Name", "Type"};
        String[] feedbackAddparamValues = {"", PrefernceManager.getSignUpUserId(mActivity), createTime, "", chatMessage,
                PrefernceManager.getprofile_pref_email(mActivity), PrefernceManager.getprofile_pref_mobile_number(mActivity),
                PrefernceManager.getprofile_pref_fname(mActivity), String.valueOf(1)
        };

        internetManager.getResponsePOSTNoProgressBar(mActivity, feedbackAddparamName, feedbackAddparamValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("10072015:TestResult API FeedBackResponse::" + response);
                try {
                    JSONObject SuccessResultObject = new JSONObject(response);
                    String message = SuccessResultObject.optString("Message");
                    // Only a reply whose Message equals Success, ignoring case, counts as sent; it
                    // triggers a full refetch that rebuilds the list and adapter.
                    if (message.equalsIgnoreCase("Success")) {
                        getFeedbackListApiCall();
                    } else {
                        // Any other reply, an unparsable body and a network failure all show a
                        // toast and restore the text; the failure path uses a different message
                        // string.
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                        restoreUnsent(chatMessage);
                    }

                } catch (Exception ex) {
                    Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    restoreUnsent(chatMessage);
                }

            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                restoreUnsent(chatMessage);
            }
        });
    }

}
