/*
 * Runs the patient side of an instant call with a doctor over an OpenTok session, with a
 * QuickBlox-backed chat panel beside it. onCreate starts a looping ringtone and a three-minute
 * CountDownTimer, then joinSessionAppointmentAPI asks the server for a session id and token and
 * hands off to sessionConnect, which builds and connects the Session. The Session callbacks
 * publish local audio or video in onConnected and, in onStreamReceived, subscribe to the first
 * remote stream, stop the ringtone, start the elapsed-time display and set the static callflag to
 * "1". callflag decides whether the countdown's end shows the retry dialog and which request is
 * sent when the call ends. Static fields such as mActivity, Appointmentid, openTokInstantId,
 * countchat and chatPanelState let the static methods counterset, doneAppointmentAPI,
 * cancelAppoinment and cancelpayment run without an instance, so onCreate must have run before any
 * of them.
 */
package com.belvalin.patient.activities.paidinstant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentTransaction;

import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.livesession.ClearNotificationService;
import com.belvalin.patient.activities.quickblox.chatfragment.ChatMessageFragment;
import com.belvalin.patient.activities.quickblox.chatfragment.ChatPingFragment;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.CircleAnimationView;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class InstantVideocallActivity extends AppCompatActivity
        implements Session.SessionListener, PublisherKit.PublisherListener,SubscriberKit.VideoListener,APIConstants, JsonTagConstants, Session.ReconnectionListener,Session.SignalListener,Session.ConnectionListener {
    private static final String LOGTAG = "demo-hello-world";
    ImageView cancel_bf,btnChat;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private ArrayList<Stream> mStreams;
    private RelativeLayout mPublisherViewContainer,chat_only;
    private RelativeLayout mSubscriberViewContainer;
    Dialog ReconnectionDialogue;
    TextView mute_Text;
    LinearLayout no_connection;
    RelativeLayout disableWarning;
    CircleAnimationView circleAnimation;
    ImageView call_head;
    private ImageView ivCamera;
    private ImageView ivMike;
    private ImageView ivSpeaker;
    private ImageView stopButton;
    private String appointmentId;
    private TextView txtTimer;
    TextView docname_fcm;
    RelativeLayout relMediaIcons, QuickChat,audio_only,relHeader;
    ImageView quickChatClose;
    private ProgressBar mLoadingSub;
    private String RecipientUserId;
    private String OpenTokId;
    private String ApptId;
    private String ApptType;
    /**
     * mHandler only schedules the delayed subscriber reattach in reloadInterface; the elapsed-time
     * display uses myHandler instead.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    private Handler SessionHandler = new Handler();
    Connection mSignalonnection;
    /**
     * Unread chat count behind the countchat badge, kept by counterset; it is static because
     * counterset is static and can be called from outside the activity.
     */
    static int backmsgcount;
    ChatPingFragment pingfragment;
    private Handler myHandler = new Handler();
    /**
     * Working values for updateTimerMethod: timeInMillies is the time since startTime and
     * finalTime adds timeSwap to it before being formatted.
     */
    long timeInMillies = 0l, timeSwap = 0l, finalTime = 0l;
    private long startTime = 0l;
    int seconds = 15 * 60 * 1000;
    private NotificationCompat.Builder mNotifyBuilder;
    private NotificationManager mNotificationManager;
    private static Activity mActivity;
    /**
     * Lets onResume tell the resume that directly follows onCreate apart from resumes after a real
     * pause.
     */
    private boolean resumeHasRun = false;
    private boolean mIsBound = false;
    private ServiceConnection mConnection;
    /**
     * "0" while no remote stream has been subscribed and "1" once subscribeToStream has run; it is
     * reset to "0" whenever the call is torn down so the next instance starts from the waiting
     * state.
     */
    private static String callflag="0";
    /**
     * Both flags start true: the initializer assigns true to SpeakerState and then the same value
     * to MikeState, so the mike and speaker icons begin in the on state.
     */
    private Boolean SpeakerState,MikeState = SpeakerState = true;
    String doctorID,tokenID;
    static String SessionId="";
    Dialog dialog;
    /**
     * 0 while the sliding chat panel is collapsed and 1 while it is expanded or anchored;
     * counterset reads it to decide whether the badge counts up or is cleared.
     */
    static int chatPanelState;
    /**
     * Which way the two video views are swapped: 0 means the publisher preview is in its own small
     * container, 1 means the two views have traded containers.
     */
    int position=0;
    static TextView countchat;
    /**
     * Set when the user closes the quick ping chat, so the countdown ticks can reopen it.
     */
    boolean ChatCloseStatus=false;
    /**
     * Elapsed-call display: each run measures uptime since startTime, writes minutes:seconds into
     * txtTimer and posts itself again on myHandler with no delay, so it keeps running until
     * onDestroy removes it.
     */
    private Runnable updateTimerMethod = new Runnable() {

        @SuppressLint("SetTextI18n")
        @Override
        public void run() {

            // get current time
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            // add current time to last paused time and assign to finaltime
            finalTime = timeSwap + timeInMillies;

            // Convert final time to seconds and milliseconds
            int seconds = (int) (finalTime / 1000);
            // For example, finalTime 125300 ms gives 125 seconds, then minutes 2 and seconds 5,
            // shown as "2:05" because of the %02d padding.
            int minutes = seconds / 60;
            seconds = seconds % 60;
            int milliSeconds = (int) (finalTime % 1000);

            // set final time text view.
            txtTimer.setText(minutes + ":"
                    + String.format("%02d", seconds));

            // call tis update method again
            myHandler.postDelayed(this, 0);
        }
    };
    /**
     * Call id returned by the InstantCall request; doneAppointmentAPI sends it back when an
     * established call is ended.
     */
    static String openTokInstantId;
    private Session mSession;
    SubscriberListener mSubscriberListener;
    /**
     * Filled only by getIntentData from the "model" extra.
     */
    static AppoinmentModel model;
    Session.ReconnectionListener mSessionListener;
        /**
         * starttime is stamped with Utils.getISTTimeZone() once the InstantCall response has been
         * parsed.
         */
        public static String starttime, endtime;
    /**
     * Ringtone player created in onCreate; static because the static doneAppointmentAPI stops it.
     */
    static MediaPlayer mp;
    int lastAction;
    float dX,dY;
    SlidingUpPanelLayout slidingUpPanelLayout;


    /**
     * Builds the waiting screen, wires every button, creates the three-minute no-answer countdown
     * and then starts the join request. The countdown must be created before
     * joinSessionAppointmentAPI runs, because that method starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOGTAG, "ONCREATE");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingup_videocall);
        // Static reference that the static network methods use as their Context and that they
        // finish when they are done.
        mActivity = InstantVideocallActivity.this;
        // A new call always starts in the waiting state, whatever a previous instance left in the
        // static field.
        callflag="0";
        setActionBar();
       // ReconnectionDialogue is built here but the reconnect callbacks show the no_connection
       // banner instead of this dialog.
       ReconnectionDialogue= new Dialog(mActivity);
        relHeader=(RelativeLayout) findViewById(R.id.relHeader) ;
        relHeader.setVisibility(View.VISIBLE);
        circleAnimation=findViewById(R.id.CircleAnimation);
        call_head=findViewById(R.id.call_head);
        no_connection=findViewById(R.id.no_connection);
        call_head.setColorFilter( Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
        cancel_bf=findViewById(R.id.cancel_bf);
        call_status=findViewById(R.id.call_status);
        call_status.setText(getResources().getString(R.string.contact_provoder));

        // The pulsing circle and the shaking head icon signal that the doctor is being called.
        circleAnimation.startCircleAnimation();
        Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
        call_head.startAnimation(shakeAnimation);


        // Cancel while waiting: drop any session, stop the ringtone and countdown, send the cancel
        // request with status "1", then close the activity.
        cancel_bf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSession != null) {
                    mSession.disconnect();
                }
                mp.stop();
                countDownTimer.cancel();
                cancelAppoinment("0","1");
                mActivity.finish();
            }
        });
        // Dialog shown by showDialog when nobody answers; sessionConnect and subscribeToStream
        // dismiss it.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_deactived);
        mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherview);

        mPublisherViewContainer.setOnTouchListener(new OnDragTouchListener(mPublisherViewContainer));

        // Appointment id passed in under the "orderid" extra; it is static so the static
        // cancelAppoinment can build its query from it.
        Appointmentid=getIntent().getStringExtra("orderid");

        mPublisherViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("click event here *********open");
                // Tapping the small preview flips position and swaps both views between the two
                // containers; tapping again swaps them back.
                if (position == 0) {
                    System.out.println("click event here *********hjsdjdfgdv");
                    exchPublisherView(1);
                    exchSubscriberView(1);
                    position=1;
                } else {
                    System.out.println("click event here *********121324243");
                    position=0;
                    exchPublisherView(0);
                    exchSubscriberView(0);
                }
            }
        });
        mSubscriberViewContainer = (RelativeLayout) findViewById(R.id.subscriberview);
        mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
        txtTimer = (TextView) findViewById(R.id.txtTimer);
        relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
        ivCamera = (ImageView) findViewById(R.id.btnCamera);
        ivMike = (ImageView) findViewById(R.id.btnMike);
        ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);
        stopButton = (ImageView) findViewById(R.id.btnStop);
        btnChat = (ImageView) findViewById(R.id.btnChat);
        countchat=(TextView) findViewById(R.id.countChat);
        chat_only=(RelativeLayout) findViewById(R.id.chat_only);
        audio_only=(RelativeLayout) findViewById(R.id.audio_only);

        // Looping ringtone that plays until a remote stream arrives, the session disconnects or
        // the call is cancelled.
        mp = MediaPlayer.create(this, R.raw.phone);
        mp.setLooping(true);
        mp.start();
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        getMediaClick();

        mStreams = new ArrayList<Stream>();


        // Three minutes with one-second ticks. If no remote stream has been subscribed by the end,
        // the retry dialog appears.
        countDownTimer=new CountDownTimer(3*60*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;

                Log.e("Main timer (", secondsLeft +")" );
                // With 90 and then 30 seconds left, the ping chat is reopened if the user had
                // closed it, so the doctor can still be reached by message.
                if(secondsLeft==30||secondsLeft==90) {
                    if(ChatCloseStatus){
                        initiateChatview();
                    }
                }
            }
            // callflag "1" means the call was answered, so nothing happens then; otherwise the
            // user chooses between retry and disconnect.
            public void onFinish() {
                if(callflag.equals("0")){
                    showDialog();
                    countDownTimer.cancel();
                    callflag="0";
                }
            }
        };
        // The join request is only sent when the device reports a connection; otherwise a toast is
        // shown and the countdown, which joinSessionAppointmentAPI would start, is never started.
        if (Utils.checkInternetConnection(mActivity)) {
            joinSessionAppointmentAPI();
        }else {
            Toast.makeText(mActivity
                    , getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

        // Ends the call: doneAppointmentAPI chooses between ending and cancelling from callflag,
        // then the session is dropped and the activity closes whether or not the request could be
        // sent.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    doneAppointmentAPI();
                }else
                {
                    Toast.makeText(mActivity
                            , getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

                if (mSession != null) {
                    mSession.disconnect();
                }
                countDownTimer.cancel();
                callflag="0";
                mActivity.finish();
            }
        });
        docname_fcm=findViewById(R.id.docname_fcm);
        disableWarning=findViewById(R.id.disableWarning);
        mute_Text=findViewById(R.id.mic_disable);
        // The audio warning banner reads the doctor's stored name followed by the warning text.
        mute_Text.setText(PrefernceManager.getaData(mActivity, "DoctorName")+" "+getResources().getString(R.string.AudioWarning));
        docname_fcm.setText(PrefernceManager.getaData(mActivity, "DoctorName"));
        // The quick ping chat is visible from the start so the patient can message while waiting.
        initiateChatview();
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // Keeps chatPanelState in step with the panel when the user drags it, so the chat button
        // and back key toggle the right way.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // DRAGGING and HIDDEN leave chatPanelState unchanged; ANCHORED counts as open.
                if (newState.name().toString().equalsIgnoreCase("Collapsed")) {
                    chatPanelState=0;

                } else if (newState.name().equalsIgnoreCase("Expanded")) {
                    chatPanelState=1;

                } else if (newState.name().equalsIgnoreCase("Anchored")) {
                    chatPanelState=1;
                }
            }
        });
        // The chat button toggles the panel; opening it also clears the unread badge.
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatPanelState == 0) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    chatPanelState = 1;
                    // chatPanelState is already 1 here, so this call only hides the badge and resets the
                    // count; the count value 1 is ignored.
                    counterset(1,0);
                } else {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    chatPanelState = 0;
                }
            }
        });
        // The close icon inside the chat panel only collapses it.
        ImageView QuickChatClose = findViewById(R.id.chatclose);
        QuickChatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                chatPanelState=0;
            }
        });
    }

    /**
     * Shows the quick ping chat over the waiting screen. ChatCloseStatus is reset first, so a
     * later close is the only thing that lets the countdown reopen it.
     */
    private void initiateChatview(){
        ChatCloseStatus=false;
        QuickChat = (RelativeLayout) findViewById(R.id.QuickChat);
        quickChatClose = (ImageView) findViewById(R.id.quickChatClose);
        QuickChat.setVisibility(View.VISIBLE);
        String email=PrefernceManager.getaData(mActivity, "DoctorEmail");
        String name=PrefernceManager.getaData(mActivity, "DoctorName");
        String pic=PrefernceManager.getaData(mActivity, "DoctorPic");
        // Loads the current unread count so the badge is right before the chat is opened.
        getunreadMessageCount(email);
        // The fragment is kept in pingfragment so the close button and subscribeToStream can
        // remove this same instance.
        pingfragment = new ChatPingFragment(mActivity,email,name,pic,"1");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.providerPingChat, pingfragment);
        transaction.addToBackStack(null);
        transaction.commit();

        // Closing hides the chat, removes the fragment and sets ChatCloseStatus so the countdown
        // can bring it back at 90 or 30 seconds.
        quickChatClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuickChat.setVisibility(View.GONE);

                getSupportFragmentManager().beginTransaction().remove(pingfragment).commit();
                ChatCloseStatus=true;
            }
        });
    }
    /**
     * Puts the full chat fragment into the sliding panel; subscribeToStream calls it once the call
     * is answered, in place of the ping chat.
     */
    private void setRealChat(){

        String email=PrefernceManager.getaData(mActivity, "DoctorEmail");
        String name=PrefernceManager.getaData(mActivity, "DoctorName");
        String pic=PrefernceManager.getaData(mActivity, "DoctorPic");
        final ChatMessageFragment fragment = new ChatMessageFragment(mActivity,email,name,pic,"0");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chat_frag, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /* get Unread message count*/
    private void getunreadMessageCount(final String doctorEmail){

        // The set holds one dialog id, stored in preferences under "chat_doc_" plus the doctor's
        // email, and that same id is the key used to read the per-dialog count from the result
        // bundle.
        Set chatID=new HashSet();
        chatID.add(PrefernceManager.getaData(mActivity, "chat_doc_"+doctorEmail));
        // The count arrives asynchronously; when the request fails nothing changes and the badge
        // keeps its value.
        QBRestChatService.getTotalUnreadMessagesCount(chatID, null).performAsync(new QBEntityCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer, Bundle bundle) {

                // Bundle.getInt returns 0 when the key is absent, which hides the badge in
                // counterset.
                int count=bundle.getInt(PrefernceManager.getaData(mActivity, "chat_doc_"+doctorEmail));
                Log.e("chat count dialogue----",PrefernceManager.getaData(mActivity, "chat_doc_"+doctorEmail));
                Log.e("chat count",String.valueOf(count)+"__"+integer);
                // Mode 0 replaces the badge value with the fetched count instead of adding to it.
                counterset(count,0);
            }
            @Override
            public void onError(QBResponseException e) {

            }
        });
    }

    /**
     * Updates the unread badge. With the panel collapsed (chatPanelState 0), mode 1 adds one and ignores count,
     * and any other mode replaces the shown count with count. For example, a count of 2 followed by
     * counterset(0,1) shows 3, while counterset(0,0) hides the badge. With the panel open, the
     * badge is hidden and the count is reset to 0.
     */
    public static  void counterset(int count,int mode){

        if(chatPanelState==0){
            countchat.setVisibility(View.VISIBLE);
            if(mode==1){
                backmsgcount=backmsgcount+1;
            }else{
                backmsgcount=count;
            }

            if (backmsgcount != 0) {
                countchat.setText(String.valueOf(backmsgcount));
                countchat.setVisibility(View.VISIBLE);
            } else {
                countchat.setVisibility(View.GONE);
            }
        }else{
            countchat.setVisibility(View.GONE);
            backmsgcount=0;
        }
    }

    /**
     * The toolbar's home arrow is routed through onBackPressed, so it only collapses the chat
     * panel.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            InstantVideocallActivity.this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    TextView call_status;
    public void setActionBar(){
    }

    /**
     * Going to the background pauses the session, removes the subscriber view and posts an ongoing
     * notification through a bound ClearNotificationService. onResume undoes each of these steps.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // The subscriber view is detached here and reattached by reloadInterface after the
            // next resume.
            if (mSession != null) {
                mSession.onPause();
                if (mSubscriber != null) {
                    mSubscriberViewContainer.removeView(mSubscriber.getView());
                }
            }
            // The notification is built before binding because onServiceConnected reads
            // mNotifyBuilder when it posts it.
            mNotifyBuilder = new NotificationCompat.Builder(this, ClearNotificationService.CHANNEL_ID).setContentTitle(getTitle())
                    .setContentText(getResources().getString(R.string.notification)).setSmallIcon(R.mipmap.appicon_new).setOngoing(true);
            Intent notificationIntent = new Intent(this, InstantVideocallActivity.class);
            // CLEAR_TOP with SINGLE_TOP lets a tap on the notification bring back this running
            // instance instead of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            mNotifyBuilder.setContentIntent(intent);
            // The ServiceConnection is created once and reused across pauses; it is reset to null
            // when the service disconnects.
            if (mConnection == null) {
                mConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Once bound, the service is told to start itself and the ongoing
                        // notification is posted under the id the service defines.
                        Intent intent1 = new Intent(mActivity, ClearNotificationService.class);
                        ((ClearNotificationService.ClearBinder) service).service
                                .startService(intent1);
                        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNM.notify(
                                ClearNotificationService.NOTIFICATION_ID,
                                mNotifyBuilder.build());


                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        mConnection = null;
                    }
                };
            }
            // mIsBound keeps the service from being bound twice across repeated pauses; onResume,
            // onStop and onDestroy unbind and clear it.
            if (!mIsBound) {
                bindService(new Intent(mActivity, ClearNotificationService.class), mConnection,
                        Context.BIND_AUTO_CREATE);
                mIsBound = true;
                startService(notificationIntent);
            }

        }catch (Exception e ) {
            Log.e("onpoause insrt", e.toString());
        }
    }

    /**
     * Unbinds the notification service, and on every resume except the first resumes the session,
     * removes the notification and reattaches the subscriber view.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }

        // The first resume comes straight after onCreate, when nothing has been paused, so the
        // session, notification and views are left alone.
        if (!resumeHasRun) {
            resumeHasRun = true;
            return;
        } else {
            if (mSession != null) {
                mSession.onResume();
            }
        }

        mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);

        // Reattaching is delayed by 500 ms through reloadInterface.
        reloadInterface();
    }

    /**
     * Drops the notification binding; the notification is cleared and the session disconnected
     * only when the activity is finishing, so a call keeps running while it is merely in the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();
       try {

           if (mIsBound) {
               unbindService(mConnection);
               mIsBound = false;
           }
           if (mIsBound) {
               unbindService(mConnection);
               mIsBound = false;
           }
           // isFinishing tells a real exit apart from the activity just being hidden.
           if (isFinishing()) {
               mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
               if (mSession != null) {
                   mSession.disconnect();
               }
           }
       }catch (Exception e ) {
           Log.e("toOnStop",e.toString());
       }
    }

    /**
     * Final teardown: removes the notification, unbinds, disconnects, stops the countdown and the
     * elapsed-time runnable, and resets callflag so a new instance starts in the waiting state.
     */
    @Override
    public void onDestroy() {
        mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        if (mSession != null) {
            mSession.disconnect();
        }
        countDownTimer.cancel();
        // Without this, updateTimerMethod would keep reposting itself after the activity is gone.
        myHandler.removeCallbacks(updateTimerMethod);
        callflag="0";
        super.onDestroy();
        finish();

    }

    /**
     * Back never closes the activity here: it only collapses an open chat panel and otherwise does
     * nothing.
     */
    @Override
    public void onBackPressed() {

        // When the panel is already collapsed the key is ignored.
        if (chatPanelState != 0) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            chatPanelState = 0;
        }
    }

    /**
     * Shows or hides the banner saying the doctor's microphone is off, driven by "Audio_disabled"
     * and "Audio_enabled" signals; these are the same strings the mike button sends.
     */
    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {

        // Only signals from the connection last reported to onConnectionCreated are acted on; a
        // null connection or any other connection is logged nowhere and ignored.
        if(connection!=null&&connection.getConnectionId().equals(mSignalonnection.getConnectionId())){
            Log.e(type,"************"+data);
            if(data.equalsIgnoreCase("Audio_disabled")){
                disableWarning.setVisibility(View.VISIBLE);
            }
            else if(data.equalsIgnoreCase("Audio_enabled")){
                disableWarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the latest connection; the mike button sends its signals to it and onSignalReceived
     * filters on it.
     */
    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        mSignalonnection=connection;
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {

    }

    /**
     * The string argument is not shown; only the flag matters, and true shows the no_connection
     * banner while the session reconnects.
     */
    @Override
    public void onReconnecting(Session session) {
        showReconnectionDialogue(getResources().getString(R.string.sesion_connect_alert),true);

    }

    @Override
    public void onReconnected(Session session) {
        showReconnectionDialogue("Session has been reconnected",false);
    }

    /**
     * Video and stream listener that attaches the subscriber view on the first frame and toggles
     * the no_connection banner on subscriber reconnect and disconnect. The subscriber built in
     * subscribeToStream is given the activity itself as its video listener.
     */
    public class SubscriberListener
            implements SubscriberKit.VideoListener, SubscriberKit.StreamListener {

        /**
         * The first frame hides the spinner and puts the remote view on screen.
         */
        @Override
        public void onVideoDataReceived(SubscriberKit subscriber) {
            Log.i(LOGTAG, "First frame received");
            mLoadingSub.setVisibility(View.GONE);
            attachSubscriberView(mSubscriber);
        }

        @Override
        public void onVideoDisabled(SubscriberKit subscriber, String reason) {
            Log.i(LOGTAG, "Video disabled:" + reason);
        }

        @Override
        public void onVideoEnabled(SubscriberKit subscriber, String reason) {
            Log.i(LOGTAG, "Video enabled:" + reason);
        }

        @Override
        public void onVideoDisableWarning(SubscriberKit subscriber) {
            Log.i(LOGTAG, "Video may be disabled soon due to network quality degradation. Add UI handling here.");
        }

        @Override
        public void onVideoDisableWarningLifted(SubscriberKit subscriber) {
            Log.i(LOGTAG, "Video may no longer be disabled as stream quality improved. Add UI handling here.");
        }

        /**
         * A subscriber reconnect hides the banner again, and a subscriber disconnect shows it.
         */
        @Override
        public void onReconnected(SubscriberKit subscriberKit) {
            Log.i(LOGTAG, "Subscriber has been reconnected");
            showReconnectionDialogue("Subscriber has been reconnected", false);
        }

        @Override
        public void onDisconnected(SubscriberKit subscriberKit) {
            Log.i(LOGTAG, "Subscriber has been disconnected by connection error");
            showReconnectionDialogue(getResources().getString(R.string.sesion_subscriber_alert), true);
        }
    }

    /**
     * Waits 500 ms after resuming before putting the subscriber view back; nothing happens when no
     * one has been subscribed yet.
     */
    public void reloadInterface(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    attachSubscriberView(mSubscriber);
                }
            }
        }, 500);

    }
    /**
     * Called from the join and retry responses and again from the settings response. When mSession
     * is null it starts the settings request, then builds the Session at once with the API key
     * already saved in preferences and connects with tokenID; if mSession has been set by the time
     * the settings response calls back, that second call only dismisses the dialog.
     */
    private void sessionConnect() {
        dialog.dismiss();
        System.out.println("43565768*********" + PrefernceManager.getTockbox(mActivity));
        {
            try {
                System.out.println(PrefernceManager.getTockbox(mActivity)+" 1140");
                if (mSession == null) {
                    // Asynchronous: its response saves a fresh API key and calls sessionConnect
                    // again.
                    Opentoksettings();
                    PrefernceManager.getTockbox(mActivity);
                    // SessionId and tokenID must already hold the values from the InstantCall
                    // response.
                    mSession = new Session(mActivity,PrefernceManager.getTockbox(mActivity), SessionId);
                    mSession.setReconnectionListener(this);
                    mSession.setSessionListener(this);
                    mSession.setSignalListener(this);
                    mSession.setConnectionListener(this);
                    mSession.connect(tokenID);

                }
            } catch (Exception e) {
                Log.e("111111111111111", e.toString());
                cancelAppoinment("0", "1");
                mActivity.finish();
            }
        }
    }

    /**
     * Publishes the local media once connected. The call type saved in preferences chooses between
     * an audio-only publisher with no preview and a high-resolution 30 fps video publisher with a
     * preview.
     */
    @Override
    public void onConnected(Session session) {
        Log.i(LOGTAG, "Closed dialogue***/*/*.");

        try {

            Log.i(LOGTAG, "Connected to the session.");
            // A publisher is created only once per connection; onDisconnected resets it to null
            // for the next connection.
            if (mPublisher == null) {
                mPublisher=new Publisher(mActivity,"publisher");


                // For "audio" calls the publisher has no video track, the audio-only and chat
                // overlays are shown and the camera-swap button is greyed and disabled.
                if(PrefernceManager.get_call_type(mActivity).equals("audio")){
                    mPublisher=new Publisher.Builder(mActivity).name("Instant_Video").videoTrack(false).build();
                    mPublisher.setPublisherListener(this);
                    // No view is added here; attachPublisherView_Audio_only only sets the scale
                    // style.
                    attachPublisherView_Audio_only(mPublisher);
                    mSession.publish(mPublisher);
                    audio_only.setVisibility(View.VISIBLE);
                    chat_only.setVisibility(View.VISIBLE);
                    ivCamera.setColorFilter(mActivity.getResources().getColor(R.color.cool_grey));
                    ivCamera.setEnabled(false);
                }else {
                    // In both branches the builder result replaces the Publisher made just above.
                    mPublisher = new Publisher.Builder(mActivity).name("Instant_Video")
                            .resolution(Publisher.CameraCaptureResolution.HIGH)
                            .frameRate(Publisher.CameraCaptureFrameRate.FPS_30).build();
                    mPublisher.setPublisherListener(this);
                    attachPublisherView(mPublisher);
                    mSession.publish(mPublisher);
                    call_status.setText(getResources().getString(R.string.connnecting_provider));
                }

            }  }
        catch (Exception e) {
            System.out.println(e.toString() + "23456");
            Log.e("111111111111111", e.toString());
            cancelAppoinment("0", "1");
            mActivity.finish();
        }
    }

    /**
     * Clears both video containers, forgets the publisher, subscriber and streams and stops the
     * ringtone.
     */
    @Override
    public void onDisconnected(Session session) {
        try {
            Log.e(LOGTAG, "Disconnected from the session.");
            if (mPublisher != null) {
                mPublisherViewContainer.removeAllViews();
            }

            if (mSubscriber != null) {
                mSubscriberViewContainer.removeAllViews();
            }
            mPublisher = null;
            mSubscriber = null;
            mStreams.clear();
            // Resetting mSession lets sessionConnect build a new Session when the retry request
            // succeeds.
            mSession = null;
            mp.stop();
        } catch (Exception e) {
            Log.e("Disconnected_session: ", e.toString());
            finish();
        }
    }


    /**
     * The call counts as answered here: the first stream is subscribed, controls appear, elapsed
     * time starts from now and the ringtone stops.
     */
    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.i(LOGTAG, "onStreamReceived--------17112016");
        mStreams.add(stream);
        // Only the first stream is subscribed; later streams are kept in mStreams only.
        if (mSubscriber == null) {
            subscribeToStream(stream);
        }
        relMediaIcons.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);

        mLoadingSub.setVisibility(View.GONE);

        // startTime is reset on each received stream, so the elapsed display restarts from 0:00.
        startTime = SystemClock.uptimeMillis();
        myHandler.postDelayed(updateTimerMethod, 0);
        mp.stop();
    }
    /**
     * Dropping a stream while subscribed ends the call, since unsubscribeFromStream closes the
     * activity.
     */
    @Override
    public void onStreamDropped(Session session, Stream stream) {
        if (mSubscriber != null) {
            unsubscribeFromStream(stream);
        }
    }
    /**
     * Three-minute wait for an answer, created in onCreate and started by the join and retry
     * requests.
     */
    CountDownTimer countDownTimer;
    /**
     * No-answer dialog with a 30-second retry window. Retry sends a fresh request through
     * retrySessionSessionAppointmentAPI; disconnect, or letting the window run out, cancels the
     * appointment and closes the activity.
     */
    private void showDialog() {
try {
        TextView mLoadingText = (TextView) dialog.findViewById(R.id.textView1);
        mLoadingText.setText(mActivity.getResources().getString(R.string.videocall_not));
        Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
        buttonOk.setText(mActivity.getResources().getString(R.string.disconnect));
        final Button buttonretry = (Button) dialog.findViewById(R.id.buttonretry);

        // A one-element array so the anonymous listener and timer can both change and read the
        // flag.
        final String retry[]={"no"};
        buttonretry.setVisibility(View.VISIBLE);
         // Counts the retry button down, for example "Retry (29)" after the first second.
         CountDownTimer countDownTimere1=new CountDownTimer(30*1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;

                buttonretry.setText("Retry ("+ secondsLeft +")");

            }
            // When the window runs out the retry button disappears and, unless retry was pressed,
            // the appointment is cancelled.
            public void onFinish() {

                buttonretry.setVisibility(View.GONE);
                if(retry[0].equalsIgnoreCase("no")){
                    cancelAppoinment("0","1");
                    dialog.dismiss();
                    mActivity.finish();
                }

            }
        };
        countDownTimere1.start();
        // Retry tears down the current session so onDisconnected clears mSession, then requests a
        // new session; callflag is reset so the restarted countdown can show this dialog again.
        buttonretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (mSession != null) {
                    mSession.disconnect();
                }
                mp.stop();
                countDownTimer.cancel();
                callflag="0";
                countDownTimere1.cancel();
                // The retry timer is cancelled just above, so setting the flag afterwards does not
                // race with its onFinish.
                retrySessionSessionAppointmentAPI();
                    retry[0]="true";
            }
        });
        // Disconnect stops the retry window first so its onFinish cannot send a second cancel.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimere1.cancel();
                cancelAppoinment("0","1");
                dialog.dismiss();
                mActivity.finish();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable while waiting; subscribeToStream makes it cancelable again before
        // dismissing it.
        dialog.setCancelable(false);
        dialog.show();
}catch (Exception e){
   System.out.println(e.toString()+"7889877");
    cancelAppoinment("0", "1");
    mActivity.finish();
}
    }

    /**
     * Session errors end the activity only after the call has been answered; before that the
     * countdown and retry dialog handle failure.
     */
    @Override
    public void onError(Session session, OpentokError opentokError) {
        if (callflag.equals("1")) {
            Log.e(LOGTAG, "Session exception: " + opentokError.getMessage());
              if (mSession != null) {
                  mSession.disconnect();
              }
            countDownTimer.cancel();
            callflag="0";
            mActivity.finish();
        }
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {

    }

    /**
     * Switches the screen to the in-call layout and subscribes to the given stream. It hides the
     * header and ping chat, swaps in the full chat, builds the subscriber with the activity as
     * video listener, and marks the call answered.
     */
    private void subscribeToStream(Stream stream) {

        relHeader.setVisibility(View.GONE);
        QuickChat.setVisibility(View.GONE);
        // pingfragment was created in onCreate through initiateChatview, so it exists here.
        getSupportFragmentManager().beginTransaction().remove(pingfragment).commit();
        setRealChat();
        Log.i(LOGTAG, "subscribeToStream.");
        mSubscriber = new Subscriber.Builder(mActivity, stream).build();
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToVideo()) {
            mLoadingSub.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(true);
        dialog.dismiss();
        // From here on the countdown's onFinish does nothing, onError ends the call, and
        // doneAppointmentAPI sends the end-of-call request instead of a cancel.
        callflag="1";
    }

    /**
     * Forgets the subscriber and its view, then closes the activity, so losing the remote stream
     * ends the call screen.
     */
    private void unsubscribeFromStream(Stream stream) {
        mStreams.remove(stream);
        if (mSubscriber != null) {
            mSubscriber = null;
            mSubscriberViewContainer.removeAllViews();
        }
        finish();
    }



    /**
     * Places the subscriber view full screen, sized in pixels to the display. Callers pass
     * mSubscriber, whose view is used, while the style goes to the argument.
     */
    private void attachSubscriberView(Subscriber subscriber) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);

        // The view is removed first so that adding it again does not fail because it already has a
        // parent.
        mSubscriberViewContainer.removeView(mSubscriber.getView());
        mSubscriberViewContainer.addView(mSubscriber.getView(), layoutParams);
        // FIT scaling shows the whole remote frame, with bars where the aspect ratios differ.
        subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FIT);
    }
    /**
     * ch 0 moves the subscriber view back full size from the publisher container into its own; any
     * other value moves it into the publisher container.
     */
    private void exchSubscriberView(int ch) {

        // Used from the preview tap handler together with exchPublisherView, always with the same
        // value.
        if (ch == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);

            mPublisherViewContainer.removeView(mSubscriber.getView());
            mSubscriberViewContainer.addView(mSubscriber.getView(), layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);

            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mPublisherViewContainer.addView(mSubscriber.getView(), layoutParams);
        }
    }

    /**
     * ch 0 moves the preview from the subscriber container to the publisher container and any other
     * value the other way, matching the parent and pinned top right in both cases.
     */
    private void exchPublisherView(int ch) {

        // Both branches use FILL scaling so the preview has no bars in either container.
        if (ch == 0) {
            mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mSubscriberViewContainer.removeView(mPublisher.getView());
            mPublisherViewContainer.addView(mPublisher.getView(), layoutParams);
        } else {
            mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mPublisherViewContainer.removeView(mPublisher.getView());
            mSubscriberViewContainer.addView(mPublisher.getView(), layoutParams);
        }
    }

    /**
     * Adds the video preview to the publisher container; setZOrderOnTop makes its GL surface draw
     * above the full-screen subscriber surface.
     */
    private void attachPublisherView(Publisher publisher) {


        Log.i(LOGTAG, "attachPublisherView.");
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mPublisherViewContainer.addView(mPublisher.getView(), layoutParams);
        if (mPublisher.getView() instanceof GLSurfaceView){
            ((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
        }


    }
    /**
     * Audio-only calls have no preview, so only the scale style is set and no view is added.
     */
    private void attachPublisherView_Audio_only(Publisher publisher) {


        Log.i(LOGTAG, "attachPublisherView.");
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);


    }


    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.i(LOGTAG, "Publisher exception: " + opentokError.getMessage());
    }
    /**
     * Video listener for the subscriber built in subscribeToStream: the first frame hides the
     * spinner, shows the stop button and attaches the remote view.
     */
    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        Log.i(LOGTAG, "First frame received");
        mLoadingSub.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        attachSubscriberView(mSubscriber);
    }
    /**
     * Converts density-independent pixels to pixels, truncating; for example 16 dp at density 2.0
     * gives 32.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((double) dp * density);
    }

    /**
     * When the remote video goes off, the audio-only and chat overlays are shown; when it comes
     * back, only the audio overlay is hidden and the chat overlay stays.
     */
    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String s) {
        Log.i(LOGTAG, "Video disabled:" + s);
        audio_only.setVisibility(View.VISIBLE);
        chat_only.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String s) {
        Log.i(LOGTAG, "Video enabled:" + s);
        audio_only.setVisibility(View.GONE);
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        Log.i(LOGTAG, "Video may be disabled soon due to network quality degradation. Add UI handling here.");

    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        Log.i(LOGTAG, "Video may no longer be disabled as stream quality improved. Add UI handling here.");

    }

    /**
     * Reads the appointment model from the "model" extra and copies its id and type; nothing
     * changes when there are no extras.
     */
    private void getIntentData() throws ParseException {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            model = (AppoinmentModel) bundle.getSerializable("model");
            ApptId = model.getId();
            ApptType = model.getmType();
            System.out.println("03122015: ApptId+ApptType" + ApptId + ApptType);
        }
    }
    /**
     * Set from the "orderid" extra in onCreate and used by cancelAppoinment and both InstantCall
     * requests.
     */
    static String Appointmentid;
    /**
     * Fetches the OpenTok API key, stores it in preferences and calls sessionConnect again; parse
     * failures are logged and network failures are ignored.
     */
    public void Opentoksettings() {

        final InternetManager internetManager = new InternetManager("https://api.healthcare.example/api/Settings/Opentoksettings");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println("07122015 Opentok API Response:" + result);
                    JSONObject jObject = new JSONObject(result);
                    String apiKey = jObject.getString("API_KEY");
                    PrefernceManager.saveTockbox(mActivity, apiKey);
                    sessionConnect();
                } catch (Exception e) {
                    Log.e("video exception4",e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

            }
        });
    }
    /**
     * Starts the three-minute countdown and asks the InstantCall endpoint to ring the doctor for
     * this appointment, with an empty OpenTokId. A parsed reply stores the session id, token and
     * instant-call id and connects; a reply that cannot be parsed cancels and closes, while a
     * network failure only shows a toast and leaves the countdown running.
     */
    public void joinSessionAppointmentAPI() {
        // The countdown starts before the request, so the three minutes include the server's
        // response time.
        countDownTimer.start();
        String keys[] = {"RecipientUserId", "CurrentUserId", "OpenTokId", "appointmentId"};
        String values[] = {PrefernceManager.getaData(mActivity, "DoctorId"),PrefernceManager.getSignUpUserId(mActivity), "",Appointmentid};
        final InternetManager internetManager = new InternetManager("https://api.healthcare.example/api/Settings/InstantCall");
        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    SessionId = jObject.getString("SessionId");
                    // The first request reads its token from "WebToken"; the retry reads it from
                    // "TokenId".
                    tokenID = jObject.getString("WebToken");
                    System.out.println("SessionId*********" + SessionId);
                    openTokInstantId = jObject.getString("OpenTokInstantId");
                    starttime = Utils.getISTTimeZone();
                    mLoadingSub.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                    sessionConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelAppoinment("0", "1");
                    System.out.println("errprpprprpr"+e.toString());
                    mActivity.finish();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                System.out.println("errprpprprpr"+failureResponse);
            }
        });
    }
    /**
     * Same request as the join, sent from the retry dialog, but OpenTokId carries the appointment
     * id and appointmentId is "0". The countdown restarts so an unanswered retry reopens the
     * dialog.
     */
    public void retrySessionSessionAppointmentAPI() {
        countDownTimer.start();
        String keys[] = {"RecipientUserId", "CurrentUserId", "OpenTokId", "appointmentId"};
        String values[] = {PrefernceManager.getaData(mActivity, "DoctorId"),PrefernceManager.getSignUpUserId(mActivity), Appointmentid,"0"};
        final InternetManager internetManager = new InternetManager("https://api.healthcare.example/api/Settings/InstantCall");
        internetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    SessionId = jObject.getString("SessionId");
                    tokenID = jObject.getString("TokenId");
                    System.out.println("SessionId*********" + SessionId);
                    openTokInstantId = jObject.getString("OpenTokInstantId");
                    starttime = Utils.getISTTimeZone();
                    mLoadingSub.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                    sessionConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelAppoinment("0", "1");
                    System.out.println("errprpprprpr"+e.toString());
                    mActivity.finish();
                }

            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                System.out.println("errprpprprpr"+failureResponse);
            }
        });
    }

    /**
     * Sets the mike and speaker icons from their flags and wires the camera, mike and speaker
     * buttons. The click handlers use mPublisher, mSession and mSubscriber, which exist only after
     * onConnected and subscribeToStream.
     */
    public void getMediaClick() {
        if (MikeState==true) {
            System.out.println("01122015:MikeState" + MikeState);
            ivMike.setImageResource(R.drawable.mic_on);
        }
        else if(MikeState==false) {
            System.out.println("01122015:MikeState" + MikeState);
            ivMike.setImageResource(R.drawable.mic_off);
        }
        if (SpeakerState==true) {
            System.out.println("01122015:SpeakerState" + SpeakerState);
            ivSpeaker.setImageResource(R.drawable.speaker_on);
        }
        else if (SpeakerState==false){
            System.out.println("01122015:SpeakerState" + SpeakerState);
            ivSpeaker.setImageResource(R.drawable.speaker_off);
        }

        ivCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Switches between the device cameras of the local publisher.
                mPublisher.swapCamera();

            }
        });

        // Toggles whether local audio is published and tells the other side with an "audio" signal
        // to the connection saved in onConnectionCreated.
        ivMike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MikeState==true) {
                    MikeState=false;
                    System.out.println("01122015:onClick:NewMikeState" + String.valueOf(MikeState));
                    mPublisher.setPublishAudio(MikeState);
                    ivMike.setImageResource(R.drawable.mic_off);
                    mSession.sendSignal("audio","Audio_disabled",mSignalonnection);
                }
                else if(MikeState==false) {
                    MikeState=true;
                    System.out.println("01122015:onClick:NewMikeState" + String.valueOf(MikeState));
                    mPublisher.setPublishAudio(MikeState);
                    ivMike.setImageResource(R.drawable.mic_on);
                    mSession.sendSignal("audio","Audio_enabled",mSignalonnection);

                }
            }
        });

        // Toggles whether remote audio is received by the subscriber, which mutes or unmutes the
        // doctor locally.
        ivSpeaker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (SpeakerState==true) {
                    SpeakerState=false;
                    System.out.println("01122015:onClick:NewSpeakerState" + String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber" + String.valueOf(mSubscriber));
                    mSubscriber.setSubscribeToAudio(SpeakerState);
                    ivSpeaker.setImageResource(R.drawable.speaker_off);
                }
                else if (SpeakerState==false){
                    SpeakerState=true;
                    System.out.println("01122015:onClick:NewSpeakerState" + String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber" + String.valueOf(mSubscriber));
                    mSubscriber.setSubscribeToAudio(SpeakerState);
                    ivSpeaker.setImageResource(R.drawable.speaker_on);

                }}
        });}

    /**
     * Ends the call from the stop button. The ringtone stops, then an answered call is reported
     * with Id=0, the instant-call id and Status=0, while an unanswered one goes through
     * cancelAppoinment and closes the activity.
     */
    public static void doneAppointmentAPI() {
        mp.stop();
        if( callflag.equals("1")){
        InternetManager internetManager = new InternetManager("https://api.healthcare.example/api/Settings/InstantCallCancel?Id=0&OpenTokInstantId=" + openTokInstantId + "&Status=0");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result + " 2172017");
                    try {
                        JSONObject jObject = new JSONObject(result);
                        String message = jObject.optString("Message");

                        // A "Success" message is silent; any other message shows the
                        // health_successmsg toast.
                        if (message.equalsIgnoreCase("Success")) {

                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }
   else{
            cancelAppoinment("0", "1");
            mActivity.finish();
        }
    }
    /**
     * Sends the instant-call cancel request for the current Appointmentid with the given id and
     * status; every call in this activity passes "0" and "1". A reply that cannot be parsed as
     * JSON falls back to cancelpayment.
     */
    public static void cancelAppoinment(String openTokId,String status) {
        InternetManager internetManager = new InternetManager("https://api.healthcare.example/api/Settings/InstantCallCancel?Id="+Appointmentid+"&OpenTokInstantId=" + openTokId + "&Status="+status);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result + " 2172017");
                    try {
                        JSONObject jObject = new JSONObject(result);
                        String message = jObject.optString("Message");

                        if (message.equalsIgnoreCase("Success")) {

                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both the inner and outer handlers route a parse failure to
                        // cancelpayment.
                        cancelpayment();
                    }
                } catch (Exception e) {
                    cancelpayment();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }
    /**
     * Asks the RevokeInstant endpoint, keyed by the stored doctor id, to undo the instant request,
     * then closes the activity on any reply that parses as JSON.
     */
    public static void cancelpayment() {

        InternetManager internetManager = new InternetManager("https://api.healthcare.example/api/Settings/RevokeInstant?DocId="+ PrefernceManager.getaData(mActivity, "DoctorId"));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println("gfhgfhgjgj*************************** "+result+" ********gfghb");
                    try {
                        final JSONObject jObject = new JSONObject(result);
                        final String message = jObject.optString("Message");

                        // Both branches finish the activity, so the message text does not change
                        // the outcome.
                        if (message.equalsIgnoreCase("Success")) {

                            mActivity.finish();
                        } else {
                            mActivity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }
    /**
     * Shows or hides the no_connection banner; the title text is not displayed.
     */
    private void showReconnectionDialogue(String title,Boolean visibility) {


      if(visibility){
          no_connection.setVisibility(View.VISIBLE);
      }else{
          no_connection.setVisibility(View.GONE);
      }
    }

}
