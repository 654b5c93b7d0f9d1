/*
 * Runs a two-party video call screen on the OpenTok Android SDK, with a slide-up chat panel and an
 * unread-message badge. On create it asks a web API for a session id and token, then connects a
 * Session. Once connected it publishes the local camera, subscribes the first remote stream
 * full-screen and starts an elapsed-time display. While paused it binds to
 * ClearNotificationService and posts an ongoing notification that reopens this screen, and
 * resuming or finishing cancels it. Mic toggles send "Audio_disabled"/"Audio_enabled" signals, and
 * the same signals arriving from the tracked connection show or hide a warning banner. The static
 * counterset and StartFeedback reach the most recently created instance through static fields.
 */
package com.belvalin.patient.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.VideoTimerDialog;
import com.belvalin.patient.activities.livesession.ClearNotificationService;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.paidinstant.OnDragTouchListener;
import com.belvalin.patient.activities.quickblox.chatfragment.ChatMessageFragment;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.CircleAnimationView;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;
import com.belvalin.patient.models.LiveSessionTokenModel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements the session, publisher, subscriber-video, signal and connection listener interfaces,
 * so every SDK callback registered in sessionConnect, onConnected and subscribeToStream arrives on
 * this activity.
 */
public class VideoCallNotification extends AppCompatActivity implements  Session.SessionListener, PublisherKit.PublisherListener,
        SubscriberKit.VideoListener, APIConstants, JsonTagConstants,Session.SignalListener,Session.ConnectionListener {


    /**
     * Shows mm:ss text, written by updateTimerMethod and by CounterClass.onTick.
     */
    private TextView txtTimer;
    TextView docname_fcm,mute_Text;
    private static final String LOGTAG = "demo-hello-world";
    private FrameLayout coordinatorLayout;
    private NotificationCompat.Builder mNotifyBuilder;
    private RelativeLayout mPublisherViewContainer;
    private RelativeLayout mSubscriberViewContainer;
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private Handler mHandler = new Handler();
    private Handler SessionHandler = new Handler();
    private ProgressBar mLoadingSub;
    ImageView btnChat;
    private ImageView stopButton,ivSpeaker,ivMike;
    /**
     * Holds remote streams in arrival order. Only one is subscribed at a time, and onDisconnected
     * empties the list.
     */
    private ArrayList<Stream> mStreams;
    /**
     * Static, and assigned this instance in onCreate. The static methods and many callbacks go
     * through it, so it always refers to the most recently created screen.
     */
    public static Activity mActivity;
    /**
     * Stays "0" until subscribeToStream sets it to "1". onBackPressed disconnects and finishes
     * explicitly only while it is still "0".
     */
    private String callflag="0";
    /**
     * False until the first onResume. That first call returns early because onCreate has just
     * built the views and started the token request.
     */
    private boolean resumeHasRun = false;
    /**
     * True only between bindService in onPause and the unbind in onResume, onStop or onDestroy, so
     * the service is never bound twice or unbound when not bound.
     */
    private boolean mIsBound = false;
    private NotificationManager mNotificationManager;
    private RelativeLayout relMediaIcons, relStopIcons;
    /**
     * Speaker and mic states, where true means on. Both start true, so getMedia first shows the
     * "on" icons.
     */
    private Boolean SpeakerState=true;
    private Boolean MikeState=true;
    /**
     * Created lazily on the first onPause and reused by later pauses. It is reset to null when the
     * service disconnects.
     */
    private ServiceConnection mConnection;
    int seconds = 9000000;
    /**
     * Uptime base for the elapsed display, set in onCreate. The shown time therefore counts from
     * screen creation, not from the first remote stream.
     */
    private long startTime = 0L;
    private Handler myHandler = new Handler();
    long timeInMillies = 0L;
    RelativeLayout relHeader,disableWarning;
    /**
     * Never changed from 0, so finalTime always equals timeInMillies.
     */
    long timeSwap = 0L;
    long finalTime = 0L;
    /**
     * starttime is stamped from Utils.getISTTimeZone() when the token response arrives.
     */
    public static String starttime, endtime;
    public static AppoinmentModel model;
    private int CameraId=1;
    private Bundle bndlApptDatas;
    SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Static chat panel flag: 0 when collapsed, 1 when open. It decides what back does and whether
     * counterset counts or clears messages.
     */
    static int chatPanelState;
    int position = 0;
    /**
     * SessionId and tokenID are filled from the token response and must be set before
     * sessionConnect runs.
     */
    static String SessionId;
    String tokenID;
    static TextView countchat;
    LiveSessionTokenModel tokenModel;
    private ImageView ivCamera;
    /**
     * The connection most recently reported by onConnectionCreated. It is both the target of
     * outgoing audio signals and the only sender whose signals onSignalReceived acts on.
     */
    Connection mSignalonnection;
    /**
     * Filled from "OpenTokInstantId" in the token response and sent back by doneAppointmentAPI.
     */
    static String openTokDoctorId;
    /**
     * Elapsed-time ticker. It subtracts startTime from current uptime, then shows minutes within
     * the hour and seconds within the minute. For example, 3,725,000 ms gives 62 − 60 = 2 minutes
     * and 3725 − 3720 = 5 seconds, so "02:05"; whole hours are dropped.
     */
    private Runnable updateTimerMethod = new Runnable() {
        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;

            int seconds = (int) (finalTime / 1000);
            String timee=(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timeInMillies) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillies)),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMillies) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillies))));
            System.out.println(timee);
            txtTimer.setText(timee);


            // Reposting with no delay keeps it running on myHandler until some path calls
            // removeCallbacks(updateTimerMethod): back, stop, a dropped stream, the exit dialog,
            // or a "Success" done response.
            myHandler.postDelayed(this, 0);
        }
    };
    /**
     * Unread chat messages counted while the panel is collapsed; counterset is the only writer.
     */
    static int backmsgcount;
    CircleAnimationView circleAnimation;
    ImageView call_head,cancel_bf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOGTAG, "ONCREATE");
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.slidingup_videocall);
         /*Get lock screen */
        mActivity = this;

        Utils.getLock(mActivity);
        setActionBar();
        try {
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        relHeader=(RelativeLayout)findViewById(R.id.relHeader);
        //Setting Publisher and subscriber views
        mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherview);
        mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherview);
        View view = findViewById(R.id.publisherview);
      // Lets the user drag the local preview container around the screen.
      view.setOnTouchListener(new OnDragTouchListener(view));



        btnChat=(ImageView)findViewById(R.id.btnChat);
        relStopIcons = (RelativeLayout) findViewById(R.id.relStopIcons);
        mSubscriberViewContainer = (RelativeLayout) findViewById(R.id.subscriberview);
        mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
        stopButton = (ImageView) findViewById(R.id.btnStop);
        coordinatorLayout = (FrameLayout) findViewById(R.id.coordinatorLayout);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mStreams = new ArrayList<Stream>();

        relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
        ivCamera = (ImageView) findViewById(R.id.btnCamera);
        ivMike = (ImageView) findViewById(R.id.btnMike);
        ivMike = (ImageView) findViewById(R.id.btnMike);
        ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);
        txtTimer = (TextView) findViewById(R.id.txtTimer);
        countchat = (TextView)findViewById(R.id.countChat);
        startTime = SystemClock.uptimeMillis();
        docname_fcm=(TextView)findViewById(R.id.docname_fcm);
        disableWarning=(RelativeLayout)findViewById(R.id.disableWarning);
        mute_Text=(TextView)findViewById(R.id.mic_disable);
        // The warning text is the stored doctor name plus a string resource; the banner holding it
        // appears when the remote side signals "Audio_disabled".
        mute_Text.setText(PrefernceManager.getaData(mActivity,"Docname")+" "+getResources().getString(R.string.AudioWarning));


        docname_fcm.setText(PrefernceManager.getaData(mActivity,"Docname"));
        // getMedia installs the stop, camera, mic and speaker listeners, so it has to run after
        // those views are looked up above.
        getMedia();

        /*Get session values*/
        if (Utils.checkInternetConnection(mActivity)) {
            // Without a connection no token is requested, so no Session is ever created and the
            // screen shows no call.
            getSessionTokenApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }

// Reveal the bar content.

        slidingUpPanelLayout=(SlidingUpPanelLayout)findViewById(R.id.sliding_layout);


        // Keeps chatPanelState in step with the panel when the user drags it rather than using the
        // buttons.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {


            }



            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Compares the enum name case-insensitively. Collapsed gives 0 and Expanded gives
                // 1; any state not matched, such as dragging, leaves the previous value in place.
                if (newState.name().toString().equalsIgnoreCase("Collapsed")) {
                    chatPanelState=0;
                } else if(newState.name().equalsIgnoreCase("Expanded")){
                    chatPanelState = 1;
                }
                else if(newState.name().equalsIgnoreCase("Anchord"))
                {
                    chatPanelState=1;


                }
            }
        });



        // Toggles the chat panel. Opening it also clears the unread badge via counterset.
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chatPanelState==0) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    // chatPanelState must become 1 before counterset runs, so counterset takes its
                    // open-panel branch, hides the badge and resets the unread count.
                    chatPanelState=1;
                    counterset(1,0);
                }

                else
                {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    chatPanelState=0;
                }
            }
        });
        // The close icon inside the chat panel collapses it and marks it closed, the same as the
        // second branch of the chat button.
        ImageView img=(ImageView)findViewById(R.id.chatclose);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
               chatPanelState=0;
            }
        });





    }

    /**
     * Builds the chat fragment from the doctor email, name and image URL stored in preferences and
     * puts it into chat_frag. replace means a second successful token fetch swaps in a fresh
     * fragment rather than stacking one.
     */
    private void initiateChatview() {
        String email=PrefernceManager.getaData(mActivity,"fcm_Doc_email");
        String username=PrefernceManager.getaData(mActivity,"Docname");
        String imageurl=PrefernceManager.getaData(mActivity,"Imageurl");


        final ChatMessageFragment fragment = new ChatMessageFragment(VideoCallNotification.this,email
        ,username,imageurl,
                "2");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.chat_frag, fragment);
        transaction.commit();

    }

    /**
     * Counts unread chat messages only while the panel is collapsed (chatPanelState 0). Mode 1 adds
     * one; any other mode sets the count to count. With the panel collapsed, three calls with mode
     * 1 starting from 0 show "3", and counterset(0,0) hides the badge. While the panel is open, the
     * badge is hidden and the count reset to 0.
     */
    public static void counterset(int count,int mode)
    {
        // countchat is static and only assigned in onCreate, so calling this before any instance
        // has been created throws a NullPointerException.
        if(chatPanelState==0) {
            countchat.setVisibility(View.VISIBLE);
            if(mode==1)
            {
                backmsgcount++;
            }
            else{
                backmsgcount=count;
            }

            if (backmsgcount!=0) {
                countchat.setText(String.valueOf(backmsgcount));
                countchat.setVisibility(View.VISIBLE);
            }
            else {
                countchat.setVisibility(View.GONE);
            }
        }
        else
        {
            countchat.setVisibility(View.GONE);
            backmsgcount=0;

        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes through onBackPressed, so the panel-collapse and disconnect
        // rules apply to it too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mSession != null) {
                mSession.onPause();

                if (mSubscriber != null) {
                    // The subscriber view is detached here and re-added by reloadInterface when
                    // the screen resumes.
                    mSubscriberViewContainer.removeView(mSubscriber.getView());
                }
            }
            // Build the notification for when app is in background
            mNotifyBuilder = new NotificationCompat.Builder(this, ClearNotificationService.CHANNEL_ID)
                    .setContentTitle(getTitle())
                    .setContentText(
                            getResources().getString(R.string.notification))
                    .setSmallIcon(R.mipmap.appicon_new).setOngoing(true);
            Intent notificationIntent = new Intent(this, VideoCallNotification.class);

            // CLEAR_TOP with SINGLE_TOP brings back the existing instance when the notification is
            // tapped, instead of stacking a new call screen.
            notificationIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                    this, 0, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE);
            mNotifyBuilder.setContentIntent(notifyPendingIntent);

            // Bind to the service that shows the notification.
            if (mConnection == null)
                mConnection = new ServiceConnection() {
                    public void onServiceConnected(ComponentName className, IBinder binder) {
                        ((ClearNotificationService.ClearBinder) binder).service.startService(new Intent(mActivity, ClearNotificationService.class));
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.notify(ClearNotificationService.NOTIFICATION_ID, mNotifyBuilder.build());
                    }

                    public void onServiceDisconnected(ComponentName className) {
                        mConnection = null;
                    }
                };
            // Stops a second bind if onPause runs again before onResume has unbound.
            if (!mIsBound) {
                bindService(new Intent(mActivity, ClearNotificationService.class), mConnection, Context.BIND_AUTO_CREATE);
                mIsBound = true;
                startService(notificationIntent);
            }
        } catch (Exception e) {
            onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the bind made in onPause before anything else, including on the early-return
        // first resume.
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
        // The first resume only marks that the screen has been shown.
        if (!resumeHasRun) {
            resumeHasRun = true;
            return;
        } else {
            // On later resumes the session is resumed, the background notification cleared and the
            // subscriber view re-added.
            if (mSession != null) {
                mSession.onResume();

            }
            mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
            reloadInterface();
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        // Unbind the service; when finishing, clear the notification and disconnect.
        try {

            if (mIsBound) {
                unbindService(mConnection);
                mIsBound = false;
            }
            if (mIsBound) {
                unbindService(mConnection);
                mIsBound = false;
            }
            if (isFinishing()) {
                mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
                if (mSession != null) {
                    mSession.disconnect();

                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        try {
            mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
            if (mIsBound) {
                unbindService(mConnection);
                mIsBound = false;
            }

            if (mSession != null) {
                mSession.disconnect();

            }
        } catch (Exception e) {
        }
    }


    //Back press function
    @Override
    public void onBackPressed() {
        // super.onBackPressed only runs while the chat panel is collapsed; an open panel is just
        // collapsed.
        myHandler.removeCallbacks(updateTimerMethod);
        if (chatPanelState==0) {
            super.onBackPressed();
            try {
                // After a remote stream has been subscribed (callflag "1"), only
                // super.onBackPressed runs. The finishing activity is then disconnected by
                // onStop's isFinishing branch.
                if (!callflag.equals("1")) {
                    if (mSession != null) {
                        mSession.disconnect();

                    }
                    mActivity.finish();
                }
            } catch (Exception e) {
                mActivity.finish();
            }
        }
        else
        {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            chatPanelState=0;
        }
    }

    // Re-attaches the subscriber view after a short delay
    public void reloadInterface() {
        // Waits 500 ms and checks mSubscriber again at that time, so a subscriber cleared
        // meanwhile is not attached.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubscriber != null) {
                    attachSubscriberView(mSubscriber);
                }
            }
        }, 500);
    }









    // session connection
    private void sessionConnect() {
        // Creates and connects the Session at most once per instance; the null check also ignores
        // repeat calls while a session exists. Listeners are registered before connect so no early
        // callback is missed. The outcome arrives in onConnected or onError.
        try {
            if (mSession == null) {
                // The API key is whatever PrefernceManager.getTockbox returns; SessionId comes
                // from the token response.
                mSession = new Session(mActivity, PrefernceManager.getTockbox(mActivity), SessionId);

                mSession.setSessionListener(this);
                mSession.setSignalListener(this);
                mSession.setConnectionListener(this);
                mSession.connect(tokenID);
            }
        } catch (Exception e) {
            Log.e("herferf12345",e.toString());
        }
    }

    /**
     * Acts only on signals whose sender matches mSignalonnection. The data is compared
     * case-insensitively, and any other value is ignored.
     */
    public void onSignalReceived(Session session, String type, String data, Connection connection){

        if(connection!=null &&connection.getConnectionId().equals(mSignalonnection.getConnectionId())) {

            Log.e(type,"************"+data);
            if(data.equalsIgnoreCase("Audio_disabled"))
            {
                disableWarning.setVisibility(View.VISIBLE);
            }
            else if(data.equalsIgnoreCase("Audio_enabled"))
            {
                disableWarning.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        // Each new connection replaces the previous one, so outgoing and accepted signals always
        // refer to the latest connection reported.
        mSignalonnection=connection;
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {

    }

    @Override
    public void onConnected(Session session) {
        Log.i(LOGTAG, "Connected to the session.");
        Log.e("here 1","2");

        try {
            if (mPublisher == null) {
                mPublisher = new Publisher(mActivity, "publisher");
                mPublisher.setPublisherListener(this);
                attachPublisherView(mPublisher);
                mSession.publish(mPublisher);
            }
        }
        catch (Exception e)
        {
            Log.e("here 1er",e.toString());
        }
    }

    @Override
    public void onDisconnected(Session session) {
        Log.i(LOGTAG, "Disconnected from the session.");
        Log.e("here 1","3");

        try {
            if (mPublisher != null) {
                mPublisherViewContainer.removeView(mPublisher.getView());
            }
            if (mSubscriber != null) {
                mSubscriberViewContainer.removeView(mSubscriber.getView());

            }

            mPublisher = null;
            mSubscriber = null;
            mStreams.clear();
            mSession = null;
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * Subscribes the given stream and marks the call as answered. The spinner shown here stays
     * until onVideoDataReceived reports the first frame.
     */
    private void subscribeToStream(Stream stream) {
        // create a new subscriber
        relHeader.setVisibility(View.GONE);

        mSubscriber = new Subscriber(mActivity, stream);
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToVideo()) {
            mLoadingSub.setVisibility(View.VISIBLE);
        }
        callflag = "1";
    }

    /**
     * Any dropped stream ends the call: state is cleared, the activity finished and the timer
     * stopped.
     */
    private void unsubscribeFromStream(Stream stream) {
        Log.e("here 1","1");
        try {

            Log.e(LOGTAG, "unsubscribeFromStream.");
            mStreams.remove(stream);

            if (mSubscriber != null) {

                mSubscriber = null;
                mSubscriberViewContainer.removeAllViews();
            }

            mActivity.finish();
            myHandler.removeCallbacks(updateTimerMethod);

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Handles a dropped stream by switching streams. If the dropped stream is the subscribed one,
     * it detaches it and subscribes the first remaining stream; for example, [A, B] with A
     * subscribed and A dropped subscribes B. It needs mSubscriber to be non-null.
     */
    private void unsubscribeFromStreamFinsh(Stream stream) {
        mStreams.remove(stream);
        if (mSubscriber.getStream().equals(stream)) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriber = null;
            if (!mStreams.isEmpty()) {
                subscribeToStream(mStreams.get(0));
            }
        }
    }


    /**
     * Sizes the view to the full screen in pixels. Removing before adding lets it be called
     * repeatedly, from onVideoDataReceived and reloadInterface, since a view may only have one
     * parent.
     */
    private void attachSubscriberView(Subscriber subscriber) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);

        mSubscriberViewContainer.removeView(mSubscriber.getView());
        mSubscriberViewContainer.addView(mSubscriber.getView(), layoutParams);
        subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        mLoadingSub.setVisibility(View.GONE);
    }

    /**
     * Fills the publisher container. setZOrderOnTop makes the GL surface draw above other
     * surfaces, so the small preview stays visible over the full-screen subscriber.
     */
    private void attachPublisherView(Publisher publisher) {
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mPublisherViewContainer.addView(mPublisher.getView(), layoutParams);

        if (mPublisher.getView() instanceof GLSurfaceView) {

            ((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);

        }

    }




    /**
     * flag 0 places the subscriber view full-screen in its own container; any other value places
     * it in the publisher container instead.
     */
    private void exchSubscriberView(int flag) {


        if (flag==0)
        {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels);

            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSubscriberViewContainer.addView(mSubscriber.getView(), layoutParams);
        }
        else {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels);

            mPublisherViewContainer.removeView(mSubscriber.getView());
            mPublisherViewContainer.addView(mSubscriber.getView(), layoutParams);
        }

    }

    /**
     * Adds the publisher view with fill scaling: flag 0 into the publisher container, any other
     * value into the subscriber container.
     */
    private void exchPublisherView(int flag) {
        if (flag==0)
        {
            mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mPublisherViewContainer.addView(mPublisher.getView(), layoutParams);
        }
        else {
            mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mSubscriberViewContainer.addView(mPublisher.getView(), layoutParams);
        }
    }

    /**
     * Session errors are only logged; nothing retries the connection.
     */
    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e("log tag esxs", "Session exception: " + opentokError.getMessage());
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        mStreams.add(stream);
        if (mSubscriber == null) {
            subscribeToStream(stream);
        }

        myHandler.postDelayed(updateTimerMethod, 0);

        relMediaIcons.setVisibility(View.VISIBLE);
        relStopIcons.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // The media icons are hidden for any dropped stream, even when there was no subscriber to
        // drop.
        relMediaIcons.setVisibility(View.INVISIBLE);
        try {
            if (mSubscriber != null) {

                unsubscribeFromStream(stream);
            }
            System.out.println("Stream 3 onStreamCreated");
        } catch (Exception e) {
            Log.e("erroro", e.toString());
        }

    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {

    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.e(LOGTAG, "Publisher exception: "
                + opentokError.getMessage());

    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        Log.i(LOGTAG, "First frame received");
        mLoadingSub.setVisibility(View.GONE);
        attachSubscriberView(mSubscriber);
    }

    /**
     * Multiplies dp by screen density and truncates; for example, 40 dp at density 2.75 gives 110
     * px.
     */
    private int dpToPx(int dp) {
        double screenDensity = this.getResources().getDisplayMetrics().density;
        return (int) (screenDensity * (double) dp);
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String s) {
        Log.i(LOGTAG, "Video disabled:" + s);
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String s) {
        Log.i(LOGTAG, "Video enabled:" + s);
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        // The warning is only logged; the screen does not change.
        Log.i(LOGTAG, "Video may be disabled soon due to " +
                "network quality degradation. Add UI handling here.");
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        Log.i(LOGTAG, "Video may no longer be disabled as stream quality " +
                "improved. Add UI handling here.");
    }

    //This class is for video call time duration

    public class CounterClass extends CountDownTimer {

        /**
         * Counts down millisInFuture, calling onTick every countDownInterval ms and onFinish at
         * the end.
         */
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);


        }

        @Override
        public void onFinish() {
            // When the allotted time runs out, it tells the user through VideoTimerDialog.
            showDeActitedDialog(getResources().getString(R.string.alloted_time_expired));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the time remaining, not the time elapsed; for example, 125,000 ms left shows
            // "02:05".
            seconds = seconds + 1;
            String hms = (String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            System.out.println(hms);
            txtTimer.setText(hms);


        }
    }

    private void showDeActitedDialog(String message) {
        // Failures, such as showing the dialog after the activity is gone, are logged instead of
        // thrown.
        try {
            VideoTimerDialog timerDialog = new VideoTimerDialog(mActivity, message, "call");
            timerDialog.setCancelable(true);
            timerDialog.show();
        } catch (Exception e) {
            Log.e("ejrhfnrejf",e.toString());
        }
    }

    /**
     * Requests the session credentials using the OpenTokId stored in preferences. On success it
     * connects the session and loads the chat; on failure it only shows a toast.
     */
    private void getSessionTokenApi() {
        String url="https://api.clinic.example/api/Patient/CallToPatient?RecipientUserId="+""
                +"&CurrentUserId="+""
                +"&OpenTokId="+PrefernceManager.getaData(mActivity,"OpenTokId");

        InternetManager manager = new InternetManager(url);
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMsg) {

                try {

                    System.out.println(successMsg+" 2172017");
                    try {

                        JSONObject jsonObject = new JSONObject(successMsg);
                        // getString throws when a key is missing. The catch below then shows the
                        // recreate-session toast, and neither sessionConnect nor initiateChatview
                        // runs.
                        SessionId = jsonObject.getString("SessionId");
                        tokenID = jsonObject.getString("TokenId");
                        openTokDoctorId = jsonObject.getString("OpenTokInstantId");
                        starttime= Utils.getISTTimeZone();
                        mLoadingSub.setVisibility(View.VISIBLE);
                        // Must come after SessionId and tokenID are assigned above, since
                        // sessionConnect reads both.
                        sessionConnect();
                        initiateChatview();


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("video exception2",e.toString());
                        Toast.makeText(mActivity, getResources().getString(R.string.error_recreate_session), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    Log.e("video exception1",e.toString());
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Unlike the getString calls above, optString does not throw on missing keys. The built model
     * is also kept in tokenModel.
     */
    private LiveSessionTokenModel getModelValues(JSONObject object) {
        tokenModel = new LiveSessionTokenModel();
        tokenModel.setmSessionId(object.optString("SessionId"));
        tokenModel.setmTokenId(object.optString("TokenId"));
        return tokenModel;
    }

    //-------------Video Call Start-------------
    public void getMedia() {

        // The end-call request is sent only when online, but the disconnect and finish happen
        // right away either way, without waiting for the response. Any exception shows a
        // non-cancelable exit dialog instead.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utils.checkInternetConnection(mActivity)) {
                        doneAppointmentAPI();
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                    }

                    if (mSession != null) {
                        mSession.disconnect();

                    }

                    mActivity.finish();
                    myHandler.removeCallbacks(updateTimerMethod);
                } catch (Exception e) {
                    Log.e("sdsfdfdfdf",e.toString());
                    showExitDialogue(mActivity.getResources().getString(
                            R.string.medicine_errormsg));
                }
            }
        });

        // Sets the initial icons from the current toggle states.
        if (MikeState == true){

            System.out.println("01122015:MikeState"+MikeState);
            ivMike.setImageResource(R.drawable.mic_on);
        }
        else if(MikeState == false)
        {
            System.out.println("01122015:MikeState"+MikeState);
            ivMike.setImageResource(R.drawable.mic_off);
        }


        if (SpeakerState == true){
            System.out.println("01122015:SpeakerState"+SpeakerState);
            ivSpeaker.setImageResource(R.drawable.speaker_on);
        }
        else if(SpeakerState == false)
        {
            System.out.println("01122015:SpeakerState"+SpeakerState);
            ivSpeaker.setImageResource(R.drawable.speaker_off);
        }


        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires mPublisher, which only exists after onConnected, so a tap before then
                // throws.
                mPublisher.swapCamera();
            }
        });

        ivMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting stops publishing local audio and signals "Audio_disabled" with type
                // "audio" to mSignalonnection; unmuting reverses both. This needs mSession and
                // mPublisher to exist.
                if (MikeState == true) {
                    MikeState = false;
                    System.out.println("01122015:onClick:NewMikeState" + String.valueOf(MikeState));
                    mPublisher.setPublishAudio(false);
                    ivMike.setImageResource(R.drawable.mic_off);
                    mSession.sendSignal("audio","Audio_disabled",mSignalonnection);
                    

                } else if (MikeState == false) {
                    MikeState = true;
                    System.out.println("01122015:onClick:NewMikeState" + String.valueOf(MikeState));
                    mPublisher.setPublishAudio(true);
                    ivMike.setImageResource(R.drawable.mic_on);
                    mSession.sendSignal("audio","Audio_enabled",mSignalonnection);


                }
            }
        });

        ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mutes or unmutes the remote audio on this device only, by changing the
                // subscriber's audio subscription; no signal is sent. This needs mSubscriber to
                // exist.
                if(SpeakerState == true) {
                    SpeakerState = false;
                    System.out.println("01122015:onClick:NewSpeakerState" + String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber" + String.valueOf(mSubscriber));

                   mSubscriber.setSubscribeToAudio(false);
                    ivSpeaker.setImageResource(R.drawable.speaker_off);
                }
                else if(SpeakerState == false) {
                    SpeakerState = true;
                    System.out.println("01122015:onClick:NewSpeakerState" + String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber" + String.valueOf(mSubscriber));
                    mSubscriber.setSubscribeToAudio(true);
                    ivSpeaker.setImageResource(R.drawable.speaker_on);
                }
            }
        });

    }

    /**
     * Finishes the screen held in the static mActivity, the one most recently created.
     */
    public static void StartFeedback() {

        try {
            mActivity.finish();

        } catch (Exception e) {
            mActivity.finish();
        }
    }

    private void getIntentData() throws ParseException {

    }


    /**
     * Reports the call as ended, passing openTokDoctorId from the token response. A "Success"
     * message, compared case-insensitively, stops the timer; any other message shows a toast; a
     * transport failure is ignored.
     */
    public void doneAppointmentAPI() {
        String url = "https://api.clinic.example/api/Settings/InstantCallCancel?Id="+0+"&OpenTokInstantId="+openTokDoctorId+"&Status=0";
        InternetManager manager = new InternetManager(url);

        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMsg) {

                try {

                    System.out.println(successMsg+" 2172017");
                    try {
                        JSONObject jsonObject=new JSONObject(successMsg);
                        if (jsonObject.optString("Message").equalsIgnoreCase("Success")) {
                            myHandler.removeCallbacks(updateTimerMethod);
                        } else {
                            Toast.makeText(mActivity,mActivity.getResources().
                                    getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
            }
        });


    }

    private void showExitDialogue(String msg) {

        // Non-cancelable, so the yes button is the only way out, and it finishes the screen.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_signup);
        TextView text = (TextView) dialog.findViewById(R.id.textView1);
        text.setText(msg);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_yes);
        Drawable drawable = btnCancel.getBackground();
        // Tints the button background with the app color from preferences. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);
        btnCancel.setBackground(drawable);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
                myHandler.removeCallbacks(updateTimerMethod);
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

    }


    public  void setActionBar() {

    }
}
