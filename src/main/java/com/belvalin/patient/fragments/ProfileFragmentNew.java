package com.belvalin.patient.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.myprofile.ProfileViewEditOnly;
import com.belvalin.patient.adapters.HelpChatAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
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

/**
 * <h>ProfileFragmentNew</h>
 * <p>
 * The <b>ProfileFragmentNew</b> extends the {@link Fragment} and
 * shows the user's profile header together with the help and
 * support chat (feedback list and sending new feedback).
 * </p>
 *
 */
public class ProfileFragmentNew extends Fragment implements
        URLConstants, JsonTagConstants, APIConstants {

    private View mRootView;
    private Activity mActivity;
    private TextView txtName;
    private ImageView imgEdit;
    private ImageView imgBack;
    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;
    private HelpModel helpModel;
    private ArrayList<HelpModel> helpModelArrayList;
    private HelpChatAdapter helpchatAdapter;
    private EditText chatText;
    private ImageView buttonSend;
    private RelativeLayout rela1;
    private AppBarLayout mAppBarLayout;
    private Menu menu;
    private ImageView profile_image;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_profilehelp, container, false);
        mActivity = getActivity();
        initialiseUI();
        return mRootView;
    }

    /**
     * This method is used to initialise the UI Components,
     * and assign the values to UI Components.
     */

    private void initialiseUI() {

        // The profile header, the help chat and the feedback request are all set up from this
        // method, so every view lookup must come first.
        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        profile_image = (ImageView) mRootView.findViewById(R.id.profile_image);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.prgressBar1);
        buttonSend = (ImageView) mRootView.findViewById(R.id.send);
        imgEdit = (ImageView) mRootView.findViewById(R.id.imgEdit);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.msgview);
        chatText = (EditText) mRootView.findViewById(R.id.msg);
        imgBack = (ImageView) mRootView.findViewById(R.id.custom_header_iv_left);
        rela1 = (RelativeLayout) mRootView.findViewById(R.id.rela1);
        mAppBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar);
        // The bar holding these views starts hidden, and nothing in this class shows it again.
        rela1.setVisibility(View.GONE);
        mManager = new LinearLayoutManager(mActivity);
        mManager.setReverseLayout(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        // Stacking from the end keeps the newest chat entries at the bottom and in view when the
        // list is shorter than the screen.
        mManager.setStackFromEnd(true);
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disallow the touch request for parent scroll on touch of child view
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Collapsing the app bar when the message box is touched leaves room above the
                // keyboard for the chat list.
                mAppBarLayout.setExpanded(false);
                try {
                    // helpchatAdapter is null until the feedback list loads or a message is sent,
                    // and the catch absorbs the scroll attempted before then.
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                } catch (Exception e) {

                }
                // Returning false leaves the touch unconsumed, so the edit box still takes focus
                // and opens the keyboard.
                return false;
            }
        });

        txtName = (TextView) mRootView.findViewById(R.id.txtName);
        // The name comes from stored preferences, not from the profile request below.
        txtName.setText(mActivity.getResources().getString(R.string.welcome) + " " + PrefernceManager.getprofile_pref_fname(mActivity));

        // Set image for back key
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // For the "ar" language the back icon is flipped horizontally so it points the other
            // way; the else branch restores normal scale.
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        } else {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }

        // Back Key Hide keypad action..
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disallow the touch request for parent scroll on touch of child view
                view.getParent().requestDisallowInterceptTouchEvent(true);
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        imgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disallow the touch request for parent scroll on touch of child view
                view.getParent().requestDisallowInterceptTouchEvent(true);
                Intent intent = new Intent(mActivity,
                        ProfileViewEditOnly.class);
                startActivity(intent);
                // The edit screen is started and this activity is then finished, so Back from the
                // edit screen does not return here.
                mActivity.finish();
                return false;
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and reused afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) to minus the scroll range (collapsed), so
                // with a range of 300 an offset of -300 makes the sum 0 and marks the bar
                // collapsed.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });


        // The feedback list is requested whatever the connection state; only the profile request
        // is gated on the connection check.
        setHelpView();
        if (Utils.checkInternetConnection(mActivity)) {
            getProfileApi();
        } else {
            Toast.makeText(mActivity,
                    getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * <p>
     * This method is used to get the response from server using the user Profile
     * API and show the profile image if the API returns it.
     * </p>
     */
    private void getProfileApi() {
        InternetManager webServiceManager = new InternetManager("https://api.clinic-portal.example/api/Settings/UserProfileView?userId=" + PrefernceManager.getSignUpUserId(mActivity));
        webServiceManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String responseData) {
                System.out.println("Response:" + responseData);

                try {
                    System.out.println("Try block:jsonArray" + responseData.toString());
                    JSONObject jsonObject = new JSONObject(responseData);
                    System.out.println("08122015:jsonObject:" + jsonObject);
                    String imagePath = jsonObject.optString("Image");
                    // optString gives an empty string when "Image" is absent, so the request then
                    // goes to the bare host.
                    Utils.setImageProfile(mActivity, "https://api.clinic-portal.example/" + imagePath, profile_image, progressBar);
                    System.out.println("https://api.clinic-portal.example/" + PrefernceManager.getaData(mActivity,"Profileimg") + "252525");


                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String responseData) {

            }
        });
    }

    /**
     * This method is used to send the message; if the message text box is empty, show alert message saying "Please enter your message".
     * Once we click send button after typing message the service will invoke, the text box will be cleared on success and response displays in the chat list.
     */
    public void setHelpView() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String chatMessage = chatText.getText().toString().trim();
                // Sent text stays in the box until the server accepts it; whitespace-only input
                // is cleared below.
                Utils.hideKeyBoard(mActivity);
                if (!chatMessage.equals("")) {
                    // The adapter is rebuilt over the current list with mode 1 before posting,
                    // while setAdapter uses mode 0.
                    helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 1);
                    recyclerView.setAdapter(helpchatAdapter);
                    mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
                    addFeedbackAPI(chatMessage);
                } else {
                    chatText.setText("");
                    CharSequence s = getText(R.string.chat_warn);
                    Toast.makeText(mActivity, s,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        getFeedbackListApiCall();

    }

    /**
     * This method is used to set the value to adapter by
     * using adapter set the value to list item and refresh the list view.
     */
    public void setAdapter() {
        // The server list is reversed in place; this is applied once per load because
        // getFeedbackListApiCall always starts from a new list.
        Collections.reverse(helpModelArrayList);
        helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 0);
        recyclerView.setAdapter(helpchatAdapter);
        // This is only reached with at least one entry, so the target position is never below 0.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        if (!helpModelArrayList.isEmpty()) {
            mAppBarLayout.setExpanded(false);
        }

        // This call is guarded to API level 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }

    }

    /**
     * <p>
     * This method is used to get the feedback list from server using the
     * help and support API and show it in the chat list.
     * </p>
     */
    private void getFeedbackListApiCall() {
        helpModelArrayList = new ArrayList<>();
        InternetManager webServiceManager = new InternetManager("https://api.clinic-portal.example/api/HelpAndSupport/Get/" + PrefernceManager.getSignUpUserId(mActivity) +
                "?Type=1&count=0");
        webServiceManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String responseData) {
                System.out.println("Response:" + responseData);
                // A new list on each reply means a reload after posting replaces the entries
                // instead of appending to them, even while an earlier request is pending.
                helpModelArrayList = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(responseData);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            helpModelArrayList.add(getModelValues(jsonObject));
                            System.out.println(getModelValues(jsonObject) + "values-------------");
                        }
                        setAdapter();
                    } else {
                        // With an empty feedback list, nested scrolling is turned off.
                        recyclerView.setNestedScrollingEnabled(false);

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String responseData) {

            }
        });
    }

    /**
     * This method is used to build a help model from one entry of the FeedBack List.
     *
     * @param jsonobject one entry of the FeedBack List
     * @return the filled help model
     */
    private HelpModel getModelValues(JSONObject jsonobject) {
        // Every call stores a new model in the field and returns it, so the entries added to the
        // list are distinct objects.
        helpModel = new HelpModel();
        helpModel.setmCreateTime(jsonobject
                .optString("CreateTime"));
        // The server's "Title" field is the text shown as the message.
        helpModel.setmMessage(jsonobject
                .optString("Title"));
        helpModel.setmComment(jsonobject.optString("Comment"));
        return helpModel;
    }


    /**
     * <p>
     * This method is used to post the feedback message to server using the
     * help and support API; on success the feedback list is reloaded,
     * otherwise an error message is shown.
     * </p>
     */
    private void addFeedbackAPI(String comment) {
        InternetManager webServiceManager = new InternetManager("https://api.clinic-portal.example/api/HelpAndSupport/Post");
        // Get CreateTime
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String createTime = simpleDateFormat.format(currentDate);
        System.out.println("19112015:CreateTime" + createTime);

        // Names and values are matched by index, so both arrays must keep the same length and
        // order.
        String[] names = {"HelpAndSupportId",
                "PatientRecordId",
                "CreateTime",
                "Message",
                "Title",
                "Email",
                "PhoneNumber",
                "Name",
                "Type"};
        // "Message" is sent empty and the typed text goes in "Title", the same field
        // getModelValues reads back as the message; Type "1" matches the Type=1 used by the list
        // request.
        String[] values = {"",
                PrefernceManager.getSignUpUserId(mActivity),
                createTime,
                "",
                comment,
                PrefernceManager.getprofile_pref_email(mActivity),
                PrefernceManager.getprofile_pref_mobile_number(mActivity),
                PrefernceManager.getprofile_pref_fname(mActivity),
                String.valueOf(1)};
        webServiceManager.getResponsePOSTNoProgressBar(mActivity, names, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String responseData) {
                System.out.println("10072015:TestResult API FeedBackResponse::" + responseData);

                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String status = jsonObject.optString("Message");
                    // If status is success reload the feedback list
                    if (status.equalsIgnoreCase("Success")) {
                        chatText.setText("");
                        // Reloading rebuilds the list from the server, so the posted entry appears
                        // only once the server returns it.
                        getFeedbackListApiCall();

                    } else {
                        Toast.makeText(
                                mActivity,
                                getResources().getString(
                                        R.string.allergy_error_msg),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity,
                            getResources().getString(R.string.medicine_errormsg),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String responseData) {
                // The transport failure uses a different message from the unsuccessful-status
                // toast above.
                Toast.makeText(mActivity,
                        getResources().getString(R.string.medicine_errormsg),
                        Toast.LENGTH_LONG).show();
            }
        });
    }


}
