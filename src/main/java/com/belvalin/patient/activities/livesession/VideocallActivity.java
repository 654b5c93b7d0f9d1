/*
 * Runs one video consultation: it reads the appointment id and type from the launching intent,
 * fetches a session id and token over HTTP, connects an OpenTok session, publishes the local
 * camera and subscribes to the first remote stream. Session callbacks then drive the screen:
 * connecting creates the publisher, a received stream starts the elapsed timer and shows the media
 * controls, a dropped stream ends the activity, and signals from the remembered connection toggle
 * a muted-audio warning. A sliding panel hosts a chat fragment with an unread badge. Static fields
 * let the static helpers reach the running screen. Going to the background posts an ongoing
 * notification through a bound service, which onResume unbinds and cancels.
 */
package com.belvalin.patient.activities.livesession;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.VideoTimerDialog;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for most events: sessionConnect registers it for session,
 * reconnection, signal and connection events, onConnected registers it on the publisher, and
 * subscribeToStream registers it for subscriber video events.
 */
public class VideocallActivity extends AppCompatActivity implements Session.SessionListener,PublisherKit.PublisherListener, SubscriberKit.VideoListener,APIConstants,JsonTagConstants,Session.ReconnectionListener, Session.ConnectionListener, Session.SignalListener{
	private static final String LOGTAG = "demo-hello-world";

    //Dialog
    Dialog ReconnectionDialogue;

    //Integer
    static int backmsgcount;
    /**
     * 0 means the chat panel is collapsed and 1 means it is open. It is static so the static
     * counterset can read it. It is written by the panel listener, both chat buttons and
     * onBackPressed.
     */
    static int chatPanelState;

	//Bundle
	private Bundle bndlApptDatas;

	//String
	private String callflag = "0";
    /**
     * Filled from the intent extras in getIntentData. It goes into the token request URL and into
     * the body of the stop request in doneAppointmentAPI.
     */
    public static String ApptId;
    /**
     * starttime is stamped when the token response is parsed and endtime when doneAppointmentAPI
     * runs; both are sent as StartTime and EndTime.
     */
    public static String ApptType,starttime,endtime;

	//Model
    public static AppoinmentModel model;
    /**
     * Rebuilt on every token response; sessionConnect and doneAppointmentAPI only read entry 0, so
     * an empty list makes them throw into their catch blocks.
     */
    public static ArrayList<LiveSessionTokenModel> tokenModelArrayList;
    LiveSessionTokenModel tokenModel;

	//Activity
	public static Activity mActivity;

    //Boolean
    private boolean resumeHasRun = false;
    /**
     * True from bindService in onPause until the first unbindService in onResume, onStop or
     * onDestroy; checking it keeps the service from being unbound twice.
     */
    private boolean mIsBound = false;
    /**
     * true means remote audio is received; getMedia uses it to pick the speaker icon and to
     * toggle.
     */
    private Boolean SpeakerState = true;
    /**
     * true means local audio is published; getMedia uses it to pick the mic icon and to toggle.
     */
    private Boolean MikeState = true;

    //Session
    private Session mSession;
    /**
     * Every remote stream reported by onStreamReceived, in arrival order, even though only one is
     * subscribed at a time; onDisconnected clears it.
     */
    private ArrayList<Stream> mStreams;
    /**
     * The last connection reported by onConnectionCreated. Mic toggles send their signal to it,
     * and onSignalReceived only acts on signals whose sender id matches it.
     */
    Connection mSignalonnection;
    Session.ReconnectionListener mSessionListener;
    SubscriberListener mSubscriberListener;

    //Publisher
    private Publisher mPublisher;
    /**
     * Holds the local camera preview; onCreate makes it draggable with OnDragTouchListener.
     */
    private RelativeLayout mPublisherViewContainer;

    //Subscriber
    private Subscriber mSubscriber = null;
    /**
     * Holds the remote video, sized to the full screen by attachSubscriberView.
     */
    private RelativeLayout mSubscriberViewContainer;

    //Layout
    RelativeLayout relHeader;
    FrameLayout coordinatorLayout;
    private RelativeLayout relMediaIcons,relStopIcons,disableWarning;
    SlidingUpPanelLayout slidingUpPanelLayout;
    LinearLayout no_connection;

    //Int
    int seconds = 9000000;

    //ProgressBar
    ProgressBar mLoadingSub;

    //ImageView
    ImageView call_head,btnChat,cancel_bf;
    private ImageView stopButton, ivCamera, ivMike, ivSpeaker;
    CircleAnimationView circleAnimation;

	//Handler
	private Handler mHandler = new Handler();

	//Service
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotifyBuilder;
    private ServiceConnection mConnection;

	//TextView
	private TextView txtTimer;
    TextView docname_fcm,mute_Text;
    /**
     * Static so that counterset, which is static and can be called from outside, can update the
     * unread badge.
     */
    static TextView countchat;

	//Camera
	private int CameraId = 1;

	//Handler
	private Handler SessionHandler = new Handler();

	//Long
    private long startTime = 0L;

    //Handler
    private android.os.Handler myHandler = new android.os.Handler();

	//Long
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;

	//Integer
    int position=0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(LOGTAG, "ONCREATE");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingup_videocall);
		mActivity = this;
		Utils.getLock(mActivity);
        setActionBar();

        //Get Intent Data
        try {
            // Must run before getSessionTokenApi, because the token URL is built from ApptId and
            // ApptType.
            getIntentData();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Findviewbyid
        relHeader=findViewById(R.id.relHeader);
        mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherview);
        mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherview);
        View v = findViewById(R.id.publisherview);
        // Lets the user drag the local preview around over the remote video.
        v.setOnTouchListener(new OnDragTouchListener(v));
        btnChat=findViewById(R.id.btnChat);
        relStopIcons=findViewById(R.id.relStopIcons);
        mSubscriberViewContainer = (RelativeLayout) findViewById(R.id.subscriberview);
        mLoadingSub = (ProgressBar)findViewById(R.id.loadingSpinner);
        stopButton=(ImageView)findViewById(R.id.btnStop);
        coordinatorLayout = (FrameLayout) findViewById(R.id.coordinatorLayout);
        no_connection = findViewById(R.id.no_connection);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mStreams = new ArrayList<Stream>();
        relMediaIcons=(RelativeLayout)findViewById(R.id.relMediaIcons);
        ivCamera=(ImageView)findViewById(R.id.btnCamera);
        ivMike=(ImageView)findViewById(R.id.btnMike);
        ivSpeaker=(ImageView)findViewById(R.id.btnSpeaker);
        txtTimer=(TextView)findViewById(R.id.txtTimer);
        countchat=(TextView)findViewById(R.id.countChat);
        // The elapsed-time display counts from this moment, which is screen creation rather than
        // the arrival of the remote stream. A stream that arrives 20 s after onCreate starts the
        // display at about 00:20.
        startTime = SystemClock.uptimeMillis();
        docname_fcm=findViewById(R.id.docname_fcm);
        disableWarning=findViewById(R.id.disableWarning);
        mute_Text=findViewById(R.id.mic_disable);
        // The remote party's name from preferences plus a fixed warning; disableWarning, which
        // holds this text, is shown when that party signals Audio_disabled.
        mute_Text.setText(PrefernceManager.getaData(mActivity, "Docname")+" "+getResources().getString(R.string.AudioWarning));

        //Set Doctor Name For Call Screen
        docname_fcm.setText(PrefernceManager.getaData(mActivity, "Docname"));

        //Media Controller
        getMedia();

        //Api
        if (Utils.checkInternetConnection(mActivity)) {
            // The token request is only made when online. Otherwise a toast is shown and no
            // session is created.
            getSessionTokenApi();
        } else {
            Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
        }

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Matches the panel state by its enum name, ignoring case: a collapsed panel sets
                // 0 and an expanded one sets 1. Other states leave chatPanelState as it was.
                if(newState.name().toString().equalsIgnoreCase("Collapsed")){
                    chatPanelState=0;
                }
                else if(newState.name().equalsIgnoreCase("Expanded")){
                    chatPanelState=1;
                }
                else if(newState.name().equalsIgnoreCase("Anchord")){
                    chatPanelState=1;
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel calls counterset with chatPanelState already 1, which hides the badge and
                // zeroes the unread count.
                if(chatPanelState==0){
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    chatPanelState=1;
                    counterset(1,0);
                }
                else {
                    // Collapsing leaves the badge alone; new messages from here on raise it
                    // through counterset.
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    chatPanelState=0;
                }
            }
        });

        ImageView chat_close=(ImageView)findViewById(R.id.chatclose);

        chat_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only collapses the panel; the unread count stays unchanged until
                // the next counterset call.
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                chatPanelState=0;
            }
        });
	}

    private void initiateChatview() {
             // Builds the chat fragment from the stored email, name and image URL of the remote
             // party, with receiver id "1".
             String sender_id=PrefernceManager.getaData(mActivity,"fcm_Doc_email");
                String sendername=PrefernceManager.getaData(mActivity,"Docname");
                String docimage=PrefernceManager.getaData(mActivity,"Imageurl");
                String receiver_id="1";
                ChatMessageFragment chatMessageFragment = new ChatMessageFragment(this, sender_id, sendername, docimage, receiver_id);
                androidx.fragment.app.FragmentManager manager = VideocallActivity.this.getSupportFragmentManager();
                FragmentTransaction transaction=manager.beginTransaction();
                // replace swaps out any fragment already in chat_frag. getSessionTokenApi calls
                // this once per token entry, so the last entry's fragment is the one left.
                transaction.replace(R.id.chat_frag, chatMessageFragment);
                transaction.addToBackStack(null);
                transaction.commit();
    }

    /**
     * Updates the unread chat badge, but only while the panel is closed (chatPanelState 0). If mode is 1, the
     * count goes up by one; otherwise it is set to count. For example, with a count of 2,
     * counterset(x,1) shows 3, and counterset(0,0) hides the badge. While the panel is open, the
     * badge is hidden and the count is reset to 0.
     */
    public static void counterset(int count,int mode){
        if(chatPanelState==0){
            countchat.setVisibility(View.VISIBLE);
            if (mode==1)
                backmsgcount++;
            else
                backmsgcount=count;

            // A count of 0 hides the badge again, even though it was made visible above.
            if (backmsgcount!=0) {
                countchat.setText(String.valueOf(backmsgcount));
                countchat.setVisibility(View.VISIBLE);
            } else{
                countchat.setVisibility(View.GONE);
            }
        }
        else{
            countchat.setVisibility(View.GONE);
            backmsgcount=0;
        }
    }

    public void setActionBar() {
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button takes the same path as the back button, so the same rules decide whether
		// the screen closes.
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
            // Pauses the session and detaches the remote view; reloadInterface attaches it again
            // 500 ms after the next resume.
            if (mSession != null) {
                mSession.onPause();
                if (mSubscriber != null) {
                    mSubscriberViewContainer.removeView(mSubscriber.getView());
                }
            }

            // Builds an ongoing notification on the service's channel; it is only posted once the
            // service binding completes, in onServiceConnected.
            mNotifyBuilder = new NotificationCompat.Builder(this, ClearNotificationService.CHANNEL_ID).setContentTitle(getTitle()).setContentText(getResources().getString(R.string.notification))
                    .setSmallIcon(R.mipmap.appicon_new).setOngoing(true);

            final Intent notificationIntent = new Intent(this, VideocallActivity.class);
            // CLEAR_TOP with SINGLE_TOP makes a tap on the notification bring back the running
            // instance rather than stack a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // FLAG_IMMUTABLE supplies the mutability flag that newer Android versions require on a
            // PendingIntent.
            PendingIntent intent = PendingIntent.getActivity(this, 0,notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            mNotifyBuilder.setContentIntent(intent);
            // One ServiceConnection is made and then reused on later pauses. onServiceDisconnected
            // sets it back to null, so the next pause builds a fresh one.
            if (mConnection == null) {
                mConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className,IBinder binder) {
                        ((ClearNotificationService.ClearBinder) binder).service.startService(new  Intent(mActivity, ClearNotificationService.class));
                        NotificationManager  notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(ClearNotificationService.NOTIFICATION_ID, mNotifyBuilder.build());
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        mConnection = null;
                    }
                };
            }

            // Binding happens once per trip to the background; mIsBound stops a second onPause
            // from binding again before a resume has unbound.
            if (!mIsBound) {
                bindService(new Intent(mActivity, ClearNotificationService.class),mConnection, Context.BIND_AUTO_CREATE);
                mIsBound = true;
                startService(notificationIntent);
            }
        }
        catch (Exception e){
            // Any failure while setting up the background notification leaves the screen through
            // onBackPressed.
            onBackPressed();
        }

	}

	@Override
	public void onResume() {
		super.onResume();
		// Drops the binding made in onPause, which also undoes the BIND_AUTO_CREATE link to the
		// service.
		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}

		// The first onResume follows onCreate directly, so there is no paused session to resume.
		// It returns early and skips the notification cancel and the reattach.
		if (!resumeHasRun) {
			resumeHasRun = true;
			return;
		} else {
			if (mSession != null) {
				mSession.onResume();
			}
		}

		// Removes the ongoing notification posted while the screen was in the background.
		mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);

		reloadInterface();
	}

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

			// A plain stop keeps the session connected so the call goes on in the background. Only
			// when the activity is finishing is the notification removed and the session
			// disconnected.
			if(isFinishing()){
				mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
                if (mSession != null) {
                    mSession.disconnect();
                }
			}
		}
		catch (Exception e){
			finish();
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

        try {
            // Every step here is in one try block, so an exception in an earlier step skips the
            // later ones.
            mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
            if (mIsBound) {
                unbindService(mConnection);
                mIsBound = false;
            }
            if (mSession != null) {
                mSession.disconnect();
            }
            // The timer runnable reposts itself forever, so it has to be removed here or it keeps
            // running after the screen is gone.
            myHandler.removeCallbacks(updateTimerMethod);

        }
        catch (Exception e){

        }
	}

    /**
     * With the panel closed and no remote party subscribed yet (callflag not "1"), this
     * disconnects and finishes. With the panel open, it collapses the panel and resets chatPanelState.
     */
    @Override
	public void onBackPressed() {
		// Once a remote stream has been subscribed (callflag "1"), back with the panel closed does
		// nothing. The call then ends through the stop button, a dropped stream or an exit
		// dialogue.
		if(chatPanelState==0) {
            try {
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
        else{
			slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			chatPanelState=0;
        }
	}

	public void reloadInterface() {
		// Waits 500 ms after resume before putting the subscriber view back. It does nothing if no
		// remote stream has been subscribed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSubscriber != null) {
					attachSubscriberView(mSubscriber);
				}
			}
		},500);
	}


	// Connect to the Opentok session
	private void sessionConnect() {
        try {
            // Only the first call creates a session, so later token entries in the same response
            // are ignored. onDisconnected sets mSession to null, which lets a later call build a
            // new one.
            if (mSession == null) {
                // Uses the API key from preferences together with the session id of the first
                // token entry; connect then uses that entry's token.
                mSession = new Session(mActivity,PrefernceManager.getTockbox(mActivity), tokenModelArrayList.get(0).getmSessionId());
                // All listeners are attached before connect, so no early callback is missed.
                mSession.setSessionListener(this);
                mSession.setReconnectionListener(this);
                mSession.setSignalListener(this);
                mSession.setConnectionListener(this);
                mSession.connect(tokenModelArrayList.get(0).getmTokenId());
            }
        }
        catch (Exception e){
            Log.e("herferf12345",e.toString());
        }
	}

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Only signals whose sender id matches mSignalonnection are handled. The two payloads,
        // compared ignoring case, are the ones the mic button sends; any other payload is only
        // logged.
        if ((connection != null) && (connection.getConnectionId().equals(mSignalonnection.getConnectionId()))) {
           Log.e(type,"************"+data);
           if(data.equalsIgnoreCase("Audio_disabled")){
               disableWarning.setVisibility(View.VISIBLE);
           }
           else if(data.equalsIgnoreCase("Audio_enabled")){
               disableWarning.setVisibility(View.GONE);
           }
        }
    }

    @Override
    public void onReconnecting(Session session) {
        // Shows the no_connection overlay while the session reconnects; onReconnected hides it
        // again.
        showReconnectionDialogue(getResources().getString(R.string.sesion_connect_alert),true);
    }

    @Override
    public void onReconnected(Session session) {
        showReconnectionDialogue("Session has been reconnected",false);
    }

    @Override
	public void onConnected(Session session) { //Sent when this client connects to the session.
		Log.i(LOGTAG, "Connected to the session.");
		Log.e("here 1","2");
        try {
            // The publisher is created only once per session. Its view is attached before
            // publishing so the local preview appears at once; onDisconnected resets it to null.
            if (mPublisher == null) {
                mPublisher = new Publisher(mActivity, "publisher");
                mPublisher.setPublisherListener(this);
                attachPublisherView(mPublisher);
                mSession.publish(mPublisher);
            }
        }
        catch (Exception e){
            Log.e("here 1er",e.toString());
        }

	}

	@Override
	public void onStreamReceived(Session session,final Stream stream) {   //Sent when a remote stream is initiated
		// Every stream is recorded, but one is subscribed only while mSubscriber is null, so a
		// second remote stream stays unwatched.
		mStreams.add(stream);
		if (mSubscriber == null) {
			subscribeToStream(stream);
		}
		// Starts the elapsed-time runnable, which then keeps reposting itself, and shows the call
		// controls.
		myHandler.postDelayed(updateTimerMethod, 0);
        relMediaIcons.setVisibility(View.VISIBLE);
        relStopIcons.setVisibility(View.VISIBLE);
	}

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        // Remembers the most recently created connection as the target and filter for audio
        // signals.
        mSignalonnection=connection;
    }

    @Override
	public void onStreamDropped(Session session, Stream stream) {

        // Hides the media icons. If a stream is subscribed, unsubscribeFromStream then finishes
        // the activity, so a dropped remote stream ends the call screen.
        relMediaIcons.setVisibility(View.INVISIBLE);

        try {
			if (mSubscriber != null) {
				unsubscribeFromStream(stream);
	    	}
            System.out.println("Stream 3 onStreamCreated");
        }
        catch (Exception e){
            Log.e("erroro",e.toString());
        }
	}

	@Override
	public void onDisconnected(Session session) {
		Log.i(LOGTAG, "Disconnected from the session.");
		Log.e("here 1","3");

        try {
            // Detaches both views and clears every session object, so a later sessionConnect and
            // onConnected start from scratch.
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
        }
        catch (Exception e){
            Log.e("Error",e.toString());
        }

	}

	private void subscribeToStream(Stream stream) {
        // Hides the header and shows the spinner when video is expected; onVideoDataReceived hides
        // the spinner on the first frame. Setting callflag to "1" changes what the back button
        // does.
        relHeader.setVisibility(View.GONE);
		mSubscriber = new Subscriber(mActivity, stream);
		mSubscriber.setVideoListener(this);
		mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToVideo()) {
            mLoadingSub.setVisibility(View.VISIBLE);
        }
		callflag="1";
	}

	private void unsubscribeFromStream(Stream stream) {
		Log.e("here 1","1");
        try {
            Log.e("demo-hello-world", "unsubscribeFromStream.");
            // Forgets the stream and the subscriber, empties the remote container, finishes the
            // activity and stops the timer.
            mStreams.remove(stream);
            if (mSubscriber != null) {
                mSubscriber = null;
                mSubscriberViewContainer.removeAllViews();
            }
            mActivity.finish();
            myHandler.removeCallbacks(updateTimerMethod);
        }
        catch (Exception e){
            Log.e("error",e.toString());
        }

	}

	/**
	 * Forgets the stream and, if it is the subscribed one, detaches it and subscribes to the first
	 * remaining stream. For example, with streams [A, B] and A subscribed, dropping A leaves [B]
	 * and subscribes B; dropping B instead leaves A watched.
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
	 * Carries the same video callbacks as the activity, plus subscriber reconnect and disconnect
	 * events, which show or hide the no_connection overlay.
	 */
	public class SubscriberListener implements
	SubscriberKit.VideoListener,SubscriberKit.StreamListener {


	    @Override
	    public void onVideoDataReceived(SubscriberKit subscriberKit) {
	        Log.i(LOGTAG, "First frame received");
	        mLoadingSub.setVisibility(View.GONE);
	        attachSubscriberView(mSubscriber);

	    }

	    @Override
	    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
	        Log.i(LOGTAG, "Video disabled:" + reason);
	    }

	    @Override
	    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
	        Log.i(LOGTAG, "Video enabled:" + reason);
	    }

	    @Override
	    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
	        Log.i(LOGTAG,"Video may be disabled soon due to network quality degradation. Add UI handling here.");
	    }

	    @Override
	    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
	        Log.i(LOGTAG,"Video may no longer be disabled as stream quality improved. Add UI handling here.");
	    }

	    @Override
	    public void onReconnected(SubscriberKit subscriberKit) {
	    	Log.i(LOGTAG, "Subscriber has been reconnected");
			showReconnectionDialogue("Subscriber has been reconnected",false);
	    }

	    @Override
	    public void onDisconnected(SubscriberKit subscriberKit) {
	        Log.i(LOGTAG, "Subscriber has been disconnected by connection error");
			showReconnectionDialogue(getResources().getString(R.string.sesion_subscriber_alert),true);
	    }
	}

	private void attachSubscriberView(Subscriber Newsubscriber) {
		// Sizes the remote view to the full display in pixels.
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
		// Removing before adding lets this run on every first frame and after every resume. Adding
		// a view that already has a parent would throw.
		mSubscriberViewContainer.removeView(mSubscriber.getView());
		mSubscriberViewContainer.addView(mSubscriber.getView(), viewParams);
		// The style is set on the subscriber that was passed in, while the view that is moved
		// belongs to mSubscriber.
		Newsubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,BaseVideoRenderer.STYLE_VIDEO_FILL);
	}

	private void attachPublisherView(Publisher mPublisher) {
		mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,BaseVideoRenderer.STYLE_VIDEO_FILL);
		// The preview fills its own container, pinned to the top right; the container itself is
		// the draggable box.
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		mPublisherViewContainer.addView(mPublisher.getView(), viewParams);
		// A GLSurfaceView preview is put on top in z-order so it draws above the full-screen
		// remote surface.
		if (mPublisher.getView() instanceof GLSurfaceView){
			((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
	    }
	}

	/**
	 * Converts dp to pixels with the screen density, truncating. At density 2.0, 16 dp gives 32
	 * px; at 2.625, 10 dp gives 26.25, which becomes 26.
	 */
	private int dpToPx(int dp){
	    double screenDensity = this.getResources().getDisplayMetrics().density;
	    return (int) (screenDensity * (double) dp);
	}

	/**
	 * With loc 0 the remote view goes full size into the subscriber container; with any other
	 * value it goes into the publisher container.
	 */
	private void exchSubscriberView(int loc){
		if(loc == 0){
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
			mSubscriberViewContainer.removeView(mSubscriber.getView());
			mSubscriberViewContainer.addView(mSubscriber.getView(), viewParams);
		}
		else{
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
			mPublisherViewContainer.removeView(mSubscriber.getView());
			mPublisherViewContainer.addView(mSubscriber.getView(), viewParams);
		}
	}

	/**
	 * With loc 0 the local preview goes into the publisher container; with any other value it goes
	 * into the subscriber container. Unlike exchSubscriberView, it does not remove the view from
	 * an earlier parent first.
	 */
	private void exchPublisherView(int loc){
		if(loc == 0){
			mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,BaseVideoRenderer.STYLE_VIDEO_FILL);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			mPublisherViewContainer.addView(mPublisher.getView(), viewParams);
		}
		else{
			mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,BaseVideoRenderer.STYLE_VIDEO_FILL);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			mSubscriberViewContainer.addView(mPublisher.getView(), viewParams);

		}
	}

	//Set the Timer
 	private Runnable updateTimerMethod = new Runnable() {
     public void run() {
         // Shows the time since startTime as mm:ss with the hours dropped. For example, 3,725,000
         // ms is 62 minutes minus 60, so 2, and 3725 seconds minus 3720, so 5, which gives
         // "02:05".
         timeInMillies = SystemClock.uptimeMillis() - startTime;
         finalTime = timeSwap + timeInMillies;
			String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMillies) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillies)),
			TimeUnit.MILLISECONDS.toSeconds(timeInMillies) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillies)));
			System.out.println(hms);
			txtTimer.setText(hms);
         // Reposting with no delay runs this again as soon as the main looper is free. It stops
         // only when onDestroy or unsubscribeFromStream removes it.
         myHandler.postDelayed(this, 0);
     }};


	@Override
	public void onError(Session session, OpentokError opentokError) {
		Log.e("log tag esxs","Session exception: "+ opentokError.getMessage());
		// Session errors go through onBackPressed, which only closes the screen while nothing is
		// subscribed and the chat panel is closed.
		onBackPressed();
	}

	@Override
	public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

	}

	@Override
	public void onConnectionDestroyed(Session session, Connection connection) {

	}

	@Override
	public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {

	}

	@Override
	public void onError(PublisherKit publisherKit, OpentokError opentokError) {
		Log.e(LOGTAG, "Publisher exception: "+ opentokError.getMessage());
	}

	@Override
	public void onVideoDataReceived(SubscriberKit subscriberKit) {
		Log.i(LOGTAG, "First frame received");
		// The first remote frame hides the spinner and attaches the remote view full screen.
		mLoadingSub.setVisibility(View.GONE);
		attachSubscriberView(mSubscriber);

	}

	@Override
	public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
		Log.i(LOGTAG, "Video disabled:" + reason);
	}

	@Override
	public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
		Log.i(LOGTAG, "Video enabled:" + reason);
	}

	@Override
	public void onVideoDisableWarning(SubscriberKit subscriberKit) {
		Log.i(LOGTAG,"Video may be disabled soon due to network quality degradation. Add UI handling here.");
	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
		Log.i(LOGTAG,"Video may no longer be disabled as stream quality improved. Add UI handling here.");
	}


	// ---------------------------------------------------------------------------
    // Get Intent Data
    // ---------------------------------------------------------------------------
	private void getIntentData() throws ParseException {

		bndlApptDatas = getIntent().getExtras();

        // Without extras, ApptId and ApptType keep whatever static values they held before.
        if (bndlApptDatas != null) {

			ApptId=getIntent().getStringExtra("ApptId");
			ApptType=getIntent().getStringExtra("ApptType");
        	System.out.println("03122015: ApptId+ApptType"+ApptId+ApptType);

			try {
        		// If reading the model fails, the error is swallowed and model keeps its earlier
        		// value.
        		model = (AppoinmentModel) bndlApptDatas.getSerializable("model");

            } catch (Exception e) {

            }

        }
	}

    // ---------------------------------------------------------------------------
    // Get Session Token Api
    // ---------------------------------------------------------------------------
    private void getSessionTokenApi() {
        // Expects a JSON array of objects with SessionId and TokenId. An empty array shows the
        // exit dialogue. For each entry, this stores the token, stamps starttime, connects (only
        // the first call creates a session) and opens chat. A parse error is logged, and shows the
        // exit dialogue too when no session was started.
        final InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/Appointment/VideoAppointmentToken?AppointmentId="+ApptId+"&Type="+ApptType);
        // Replies and failures arrive later through this listener, so connecting and chat setup
        // happen inside it.
        mInternetManager.getResponse(mActivity,new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                tokenModelArrayList=new ArrayList<>();
                System.out.println("Response:" + result);
                try {
                    JSONArray tokenArray = new JSONArray(result);
                    // "[null]" parses as an array of one null entry, and getJSONObject would throw
                    // on it, so it is handled here as no session.
                    if (result.equals("[null]")) {
                        showExitDialogue(mActivity.getResources().getString(R.string.livesession_msg_notavailable));
                    }
                    else if (tokenArray.length() == 0) {
                        showExitDialogue(mActivity.getResources().getString(R.string.livesession_msg_notavailable));
                    }
                    else {
                        // For each entry it adds the model, restamps starttime, calls
                        // sessionConnect (which does nothing after the first) and replaces the
                        // chat fragment.
                        for (int i=0;i<tokenArray.length();i++){
                            JSONObject jsonObject = tokenArray.getJSONObject(i);
                            tokenModelArrayList.add(getModelValues(jsonObject));
                        	starttime= Utils.getISTTimeZone();

							sessionConnect();
							initiateChatview();

							}
                    }
                }
                catch (Exception e) {
					Log.e("eretgreg",e.toString());
					if (mSession == null) {
						showExitDialogue(mActivity.getResources().getString(R.string.livesession_msg_notavailable));
					}
                }
            }

            @Override
            public void responseFailure(String error) {
				// A failed request is only logged, so the screen stays up without a session.
				Log.e("eretgreg",error);
            }
        });
    }

	private LiveSessionTokenModel getModelValues(JSONObject jsonObject) {
		// Each call makes a new model, so the list entries are separate objects. optString returns
		// an empty string when SessionId or TokenId is missing.
		tokenModel=new LiveSessionTokenModel();
		tokenModel.setmSessionId(jsonObject.optString("SessionId"));
		tokenModel.setmTokenId(jsonObject.optString("TokenId"));
		return tokenModel;
	}

    public void getMedia(){

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop request is sent, then the session is disconnected and the activity
                // finished without waiting. The reply is handled later against the static
                // mActivity.
                try {
                    if (Utils.checkInternetConnection(mActivity)) {
                        doneAppointmentAPI();
                    } else {
                        Toast.makeText(mActivity,getResources().getString(R.string.common_error_msg),Toast.LENGTH_LONG).show();
                    }
                    if (mSession != null) {
                        mSession.disconnect();
                    }
                        mActivity.finish();
                    }
                catch (Exception e){
                    Log.e("sdsfdfdfdf",e.toString());
                    showExitDialogue(mActivity.getResources().getString(R.string.medicine_errormsg));
                }
            }
        });

        // The icons start from the current states, which are both true when the screen is created.
        if(MikeState){
            System.out.println("01122015:MikeState"+ MikeState);
            ivMike.setImageResource(R.drawable.mic_on);
        }
        else if(!MikeState){
            System.out.println("01122015:MikeState"+ MikeState);
            ivMike.setImageResource(R.drawable.mic_off);
        }
        if(SpeakerState){
            System.out.println("01122015:SpeakerState"+ SpeakerState);
            ivSpeaker.setImageResource(R.drawable.speaker_on);
        }
        else if(!SpeakerState){
            System.out.println("01122015:SpeakerState"+ SpeakerState);
            ivSpeaker.setImageResource(R.drawable.speaker_off);
        }

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the published camera through the publisher, which exists only after
                // onConnected.
                mPublisher.swapCamera();
            }
        });
        ivMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Muting stops publishing local audio and sends an "audio" signal with the exact
                // text that onSignalReceived checks for on the other side.
                if(MikeState){
                    MikeState = false;
                    System.out.println("01122015:onClick:NewMikeState"+String.valueOf(MikeState));
                    mPublisher.setPublishAudio(false);
                    ivMike.setImageResource(R.drawable.mic_off);
                    mSession.sendSignal("audio","Audio_disabled",mSignalonnection);
                }
                else if(!MikeState){
                    MikeState = true;
                    System.out.println("01122015:onClick:NewMikeState"+String.valueOf(MikeState));
                    mPublisher.setPublishAudio(true);
                    ivMike.setImageResource(R.drawable.mic_on);
                    mSession.sendSignal("audio","Audio_enabled",mSignalonnection);
                }
            }
        });
        ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This toggles whether remote audio is received from the subscriber; it does not
                // change the device's audio routing.
                if(SpeakerState){
                    SpeakerState = false;
                    System.out.println("01122015:onClick:NewSpeakerState"+String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber"+String.valueOf(mSubscriber));
                    mSubscriber.setSubscribeToAudio(false);
                    ivSpeaker.setImageResource(R.drawable.speaker_off);
                }
                else if(!SpeakerState){
                    SpeakerState = true;
                    System.out.println("01122015:onClick:NewSpeakerState"+String.valueOf(SpeakerState));
                    System.out.println("01122015:onClick:mSubscriber"+String.valueOf(mSubscriber));
					mSubscriber.setSubscribeToAudio(true);
                    ivSpeaker.setImageResource(R.drawable.speaker_on);
                }
            }
        });
    }

	/**
	 * Static so the stop request's reply handler can close the running screen through mActivity.
	 */
	public static void StartFeedback(){
		try {
			mActivity.finish();
		}
		catch (Exception e){
			mActivity.finish();
		}
    }

    public static void doneAppointmentAPI(){
        try {
			// endtime is taken before the request is sent; starttime is the value stamped by
			// getSessionTokenApi.
			endtime=Utils.getISTTimeZone();

            InternetManager mInternetManager = new InternetManager("https://api.clinic.example/api/Appointment/StopVideoSession");
            // keys and values pair up by position, so both arrays must keep the same order and
            // length.
            String[] keys = new String[]{"StartTime","EndTime","sessionId","AppointmentId"};
			// An empty token list or a missing field throws here, and the outer catch only logs
			// it, so no request is sent.
			String[] values = new String[]{starttime,endtime, tokenModelArrayList.get(0).getmSessionId(), ApptId};

            mInternetManager.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("27112015:Cancel API Response::" + result);
                    try {
                        JSONObject mJsonOBJ = new JSONObject(result);
                        String message = mJsonOBJ.optString("Message");
                        // Only a Message of "Success", compared ignoring case, gives the
                        // completion toast and the finish. Any other message shows a failure
                        // toast, and a reply that is not JSON is only logged.
                        if (message.equalsIgnoreCase("Success")) {
                                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.appoinment_success_completed),Toast.LENGTH_LONG).show();
                                StartFeedback();

                        } else {
                            Toast.makeText(mActivity, "failed", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e){
						Log.e("eredssdfsdffcdfdftgreg",e.toString());
                    }
                }

                @Override
                public void responseFailure(String error) {
	                // The exit dialogue needs a live activity, so it is skipped once the screen is
	                // finishing or destroyed, as it usually is after the stop button.
	                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
	                    showExitDialogue(mActivity.getResources().getString(R.string.medicine_errormsg));
	                }
                }

            });
        }
		catch (Exception e){
			Log.e("eretgreg",e.toString());

        }
    }
    // ---------------------------------------------------------------------------
    // Exit Dialogue
    // ---------------------------------------------------------------------------
    private static void showExitDialogue(String msg) {

        // The dialogue cannot be cancelled, so its button, which finishes the activity, is the
        // only way out.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_signup);

        TextView msg_text = (TextView) dialog.findViewById(R.id.textView1);
        msg_text.setText(msg);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

        Drawable drawable = btn_yes.getBackground();
        // Tints the button with the app colour from preferences; SRC_IN keeps the drawable's shape
        // and replaces its colour.
        drawable.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(mActivity)), PorterDuff.Mode.SRC_IN);

        btn_yes.setBackground(drawable);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    // ---------------------------------------------------------------------------
    // Show Or Hide Reconnection View
    // ---------------------------------------------------------------------------
    private void showReconnectionDialogue(String title,Boolean visible) {
		// Only visible matters: it shows or hides the no_connection overlay.
		if(visible) {
            no_connection.setVisibility(View.VISIBLE);
        }
		else {
            no_connection.setVisibility(View.GONE);
        }

    }
	// ---------------------------------------------------------------------------
	// Show Time Expired Dialogue
	// ---------------------------------------------------------------------------
	private void showDeActitedDialog(String Msg) {
		try {
			// Opens a cancellable VideoTimerDialog in "call" mode; any failure while creating or
			// showing it is only logged.
			final VideoTimerDialog ProlongedTimerDialog = new VideoTimerDialog(mActivity, Msg,"call");
			ProlongedTimerDialog.setCancelable(true);
			ProlongedTimerDialog.show();
		}
		catch (Exception e){
			Log.e("ejrhfnrejf",e.toString());
		}
	}

	//Countdown timer for the call
    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown reaches zero, it shows the time-expired dialogue.
            showDeActitedDialog(getResources().getString(R.string.alloted_time_expired));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            seconds++;
            // Shows the remaining time as mm:ss with hours dropped. For example, 125,000 ms left
            // gives "02:05".
            String hms = String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            System.out.println(hms);
            txtTimer.setText(hms);
        }
    }
}
