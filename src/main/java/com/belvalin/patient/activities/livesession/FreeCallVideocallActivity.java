/*
 * Runs a one-to-one test video call for an appointment over an OpenTok session. onCreate reads the
 * appointment id and type from the launching intent, then asks the server for a session id and
 * token; the first parsed entry of tokenModelArrayList is used to connect, the local camera is
 * published once connected, and the first remote stream received is subscribed. Each received
 * stream starts a 60-second countdown in txtTimer, whose end opens a dialog, and a dropped stream
 * finishes the activity. The stop button disconnects and posts the call's start and end times
 * through the static doneAppointmentAPI, which reads the static fields filled earlier. While
 * paused, a bound ClearNotificationService shows an ongoing notification that leads back to this
 * activity.
 */
package com.belvalin.patient.activities.livesession;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.VideoTimerDialog;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;
import com.belvalin.patient.models.LiveSessionTokenModel;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeCallVideocallActivity extends AppCompatActivity implements
		Session.SessionListener, PublisherKit.PublisherListener,
		SubscriberKit.VideoListener, APIConstants, JsonTagConstants {

	private static final String LOGTAG = "demo-hello-world";
	private RelativeLayout mPublisherViewContainer;
	private RelativeLayout mSubscriberViewContainer;
	private Session mSession;
	private Publisher mPublisher;
	private Subscriber mSubscriber;
	private ProgressBar mLoadingSub;
	private ArrayList<Stream> mStreams;
	private Handler mHandler = new Handler();

	// Services
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;
	private ServiceConnection mConnection;
	private ImageView stopButton;
	/**
	 * Stays "0" until subscribeToStream sets it to "1"; from then on onBackPressed does nothing,
	 * so the stop button is the way out of a call with a remote stream.
	 */
	private String callflag = "0";
	/**
	 * Makes the first onResume, which follows onCreate, return early, so session resume,
	 * notification cancel and view reattach run only on later resumes.
	 */
	private boolean resumeHasRun = false;
	/**
	 * Tracks whether mConnection is bound to ClearNotificationService, so unbindService is called
	 * only for a live binding.
	 */
	private boolean mIsBound = false;
	private RelativeLayout relMediaIcons;

	// to show media (mike, switch camera, speaker)
	private ImageView ivCamera, ivMike, ivSpeaker;
	/**
	 * Both start true and mirror whether audio is published and subscribed; getMedia picks the
	 * initial icons from them and the click handlers flip them together with the icon.
	 */
	private Boolean MikeState = true, SpeakerState = true;
	private int CameraId = 1;

	private TextView txtTimer;
	/**
	 * The static fields here and below are read by the static doneAppointmentAPI and
	 * StartFeedback, so they hold whatever the most recently created instance stored.
	 */
	public static AppoinmentModel model;
	private Bundle bndlApptDatas;
	public static String ApptType;
	private CountDownTimer yourCountDownTimer;

	/**
	 * starttime is set when the token response is parsed and endtime when the call is stopped;
	 * both go to the server in doneAppointmentAPI.
	 */
	public static String ApptId, starttime, endtime;
	public static Activity mActivity;
	long totalSeconds = 30, intervalSeconds = 1;

	LiveSessionTokenModel tokenModel;
	public static ArrayList<LiveSessionTokenModel> tokenModelArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(LOGTAG, "ONCREATE");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocall_activity);

		// Set first because the token request, the session, the toasts and the click handlers all
		// use mActivity as their Context.
		mActivity = FreeCallVideocallActivity.this;

		Utils.getLock(mActivity);
		setActionBar();

		// A ParseException is only printed; onCreate carries on with whatever getIntentData
		// managed to set.
		try {
			getIntentData();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		mPublisherViewContainer = (RelativeLayout) findViewById(R.id.publisherview);
		mSubscriberViewContainer = (RelativeLayout) findViewById(R.id.subscriberview);
		mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
		stopButton = (ImageView) findViewById(R.id.btnStop);
		txtTimer = (TextView) findViewById(R.id.txtTimer);

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mStreams = new ArrayList<Stream>();

		((TextView) findViewById(R.id.custom_header_title_text))
				.setText(getResources().getString(R.string.livesession_title));

		relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
		ivCamera = (ImageView) findViewById(R.id.btnCamera);
		ivMike = (ImageView) findViewById(R.id.btnMike);
		ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);

		// Must follow the findViewById calls above, because getMedia attaches listeners and icons
		// to stopButton, ivMike, ivSpeaker and ivCamera.
		getMedia();

		// Without a connection no token is requested, so no session is ever created for this
		// screen.
		if (Utils.checkInternetConnection(mActivity)) {
			getSessionTokenApi();
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The session is paused and the subscriber view detached; a later onResume calls
		// reloadInterface to attach it again.
		if (mSession != null) {
			mSession.onPause();
			if (mSubscriber != null) {
				mSubscriberViewContainer.removeView(mSubscriber.getView());
			}
		}

		// The notification is rebuilt on every pause but is only posted once the service connects,
		// in onServiceConnected.
		mNotifyBuilder = new NotificationCompat.Builder(this, ClearNotificationService.CHANNEL_ID)
				.setContentTitle(getTitle())
				.setContentText(
						getResources().getString(R.string.notification))
				.setSmallIcon(R.mipmap.appicon_new).setOngoing(true);

		Intent intent = new Intent(this, FreeCallVideocallActivity.class);
		// CLEAR_TOP with SINGLE_TOP makes a tap on the notification return to the running instance
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		mNotifyBuilder.setContentIntent(pendingIntent);
		// Created once and reused, so each pause binds with the same connection object that the
		// resume and stop paths unbind.
		if (mConnection == null) {
			mConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					mConnection = null;
				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// The cast needs ClearNotificationService to hand back a ClearBinder from its
					// binding.
					ClearNotificationService mService = ((ClearNotificationService.ClearBinder) service).service;
					// Now we have the Service instance that our
					// ServiceConnection
					// connected to.
					mService.startService(new Intent(mActivity,
							ClearNotificationService.class));
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.notify(
							ClearNotificationService.NOTIFICATION_ID,
							mNotifyBuilder.build());
				}
			};
		}
		// Binds only when not already bound; onResume, onStop and onDestroy each unbind and clear
		// the flag.
		if (!mIsBound) {
			bindService(new Intent(mActivity, ClearNotificationService.class),
					mConnection, Context.BIND_AUTO_CREATE);
			mIsBound = true;
			startService(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Releasing the binding as soon as the activity is visible again; the notification itself
		// is cancelled further down, but only on resumes after the first.
		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}
		if (!resumeHasRun) {
			resumeHasRun = true;
			return;
		} else {
			if (mSession != null) {
				mSession.onResume();
			}
		}

		mNotificationManager
				.cancel(ClearNotificationService.NOTIFICATION_ID);

		reloadInterface();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}

		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}

		// Only a finishing activity drops the notification and disconnects here; stopping just for
		// the background keeps the session so onResume can resume it.
		if (this.isFinishing()) {
			mNotificationManager
					.cancel(ClearNotificationService.NOTIFICATION_ID);

			if (mSession != null) {
				mSession.disconnect();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Repeats the cleanup of onStop and also cancels the countdown, so notification, binding,
		// session and timer are released whichever path ends the activity.
		mNotificationManager
				.cancel(ClearNotificationService.NOTIFICATION_ID);

		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}

		if (mSession != null) {
			mSession.disconnect();
		}

		if (yourCountDownTimer != null) {
			yourCountDownTimer.cancel();
			yourCountDownTimer = null;
		}

		super.onDestroy();
		finish();
	}

	@Override
	public void onBackPressed() {
		// With callflag "1" the press is ignored; otherwise the session and countdown are stopped
		// before the normal back handling closes the screen.
		if (callflag.equals("1")) {

        } else {
			if (mSession != null) {
				mSession.disconnect();
			}

			if (yourCountDownTimer != null) {
				yourCountDownTimer.cancel();
				yourCountDownTimer = null;
			}
			super.onBackPressed();
		}
	}

	public void reloadInterface() {
		// Waits 500 ms after resume before reattaching, and only if a subscriber still exists.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mSubscriber != null)
					attachSubscriberView(mSubscriber);
			}
		}, 500);
	}

	private void sessionConnect() {

		// The null check makes repeated calls connect once, always with entry 0 of
		// tokenModelArrayList, which must already hold at least one entry; the API key comes from
		// PrefernceManager.getTockbox.
		if (mSession == null) {
			mSession = new Session(mActivity,
					PrefernceManager.getTockbox(mActivity),
					tokenModelArrayList.get(0).getmSessionId());
			mSession.setSessionListener(this);
			mSession.connect(tokenModelArrayList.get(0).getmTokenId());
		}
	}

	/*
	 * Session Listener methods
	 */

	@Override
	public void onConnected(Session session) {
		Log.i(LOGTAG, "Connected to the session.");
		// The publisher is made once per connection; onDisconnected nulls it so a new connection
		// publishes again.
		if (mPublisher == null) {
			mPublisher = new Publisher(mActivity, "publisher");
			mPublisher.setPublisherListener(this);
			attachPublisherView(mPublisher);
			mSession.publish(mPublisher);
		}
	}

	@Override
	public void onDisconnected(Session session) {
		Log.i(LOGTAG, "Disconnected from the session.");
		// Clears views, publisher, subscriber, streams and mSession, so a later sessionConnect
		// builds a fresh session instead of reusing this one.
		if (mPublisher != null) {
			mPublisherViewContainer.removeAllViews();
		}

		if (mSubscriber != null) {
			mSubscriberViewContainer.removeAllViews();
		}
		mPublisher = null;
		mSubscriber = null;
		mStreams.clear();
		mSession = null;
	}

	@Override
	public void onStreamReceived(Session session, Stream stream) {
		// Every stream is kept in mStreams, but only the first one is subscribed while mSubscriber
		// is null.
		mStreams.add(stream);
		if (mSubscriber == null) {
			subscribeToStream(stream);
		}
		// Each received stream cancels any running countdown and restarts it from 60 seconds; for
		// example a tick with millisUntilFinished 45000 shows "00:45" and one with 5000 shows
		// "00:5".
		if (yourCountDownTimer != null) {
			yourCountDownTimer.cancel();
			yourCountDownTimer = null;
		}
		yourCountDownTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				String secondsLeft = "" + millisUntilFinished / 1000;
				txtTimer.setText("00:" + secondsLeft);
			}

			// When the 60 seconds run out, showDeActitedDialog opens the timer dialog with the
			// time-expired text.
			public void onFinish() {
				showDeActitedDialog(getResources().getString(R.string.time_expired));
			}

		}.start();

		relMediaIcons.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStreamDropped(Session session, Stream stream) {
		// Hides the media buttons; when a subscriber exists, unsubscribeFromStream also finishes
		// the activity, so losing the remote stream ends the call screen.
		relMediaIcons.setVisibility(View.INVISIBLE);

		if (mSubscriber != null) {

			unsubscribeFromStream(stream);
		}
		System.out.println("Stream 3 onStreamCreated");
	}

	@Override
	public void onError(Session session, OpentokError opentokError) {
		Log.i(LOGTAG,
				"Session exception: " + opentokError.getMessage());

		// A session error only shows a toast; the activity stays open with no call.
		Toast.makeText(
				mActivity,
				getResources().getString(R.string.livesession_msg_notavailable),
				Toast.LENGTH_LONG).show();
	}

	/*
	 * Publisher Listener methods
	 */

	@Override
	public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
	}

	@Override
	public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
		System.out.println("Stream 2 onStreamCreated");
	}

	@Override
	public void onError(PublisherKit publisherKit, OpentokError opentokError) {
		Log.i(LOGTAG,
				"Publisher exception: " + opentokError.getMessage());
	}

	/*
	 * Subscriber Listener methods
	 */

	@Override
	public void onVideoDataReceived(SubscriberKit subscriberKit) {
		Log.i(LOGTAG, "First frame received");
		// The spinner shown by subscribeToStream is hidden at the first frame, and only now is the
		// subscriber view put on screen.
		mLoadingSub.setVisibility(View.GONE);
		attachSubscriberView(mSubscriber);
	}

	/*
	 * Subscriber video events listener
	 */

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
		Log.i(LOGTAG, "Video may be disabled soon due to network "
				+ "quality degradation. Add UI handling here.");
	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
		Log.i(LOGTAG,
				"Video may no longer be disabled as stream quality improved. Add UI handling here.");
	}

	private void subscribeToStream(Stream stream) {
		// The spinner is shown only when video is subscribed; callflag "1" then blocks the back
		// button for the rest of the call.
		mSubscriber = new Subscriber(mActivity, stream);
		mSubscriber.setVideoListener(this);
		mSession.subscribe(mSubscriber);
		if (mSubscriber.getSubscribeToVideo()) {
			mLoadingSub.setVisibility(View.VISIBLE);
		}
		callflag = "1";
	}

	private void unsubscribeFromStream(Stream stream) {
		// Drops the stream and subscriber, then finishes the instance held in mActivity rather
		// than switching to another stream.
		mStreams.remove(stream);
		if (mSubscriber != null) {
			mSubscriber = null;

			mSubscriberViewContainer.removeAllViews();
		}
		mActivity.finish();
	}

	/**
	 * Removes the stream and, when it is the one being watched, detaches that view and subscribes
	 * to the next stream still in mStreams; mSubscriber must be non-null because its stream is
	 * read before any check.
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

	private void attachSubscriberView(Subscriber subscriber) {
		// Sizes the subscriber view to the full display in pixels; removing it first lets
		// reloadInterface and onVideoDataReceived attach the same view again without adding it
		// twice.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);

		mSubscriberViewContainer.removeView(mSubscriber.getView());
		mSubscriberViewContainer.addView(mSubscriber.getView(), layoutParams);
		subscriber
				.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
						BaseVideoRenderer.STYLE_VIDEO_FILL);
	}

	private void attachPublisherView(Publisher publisher) {

		// Puts a fixed 320x240 pixel preview in the bottom-right corner with 8 dp margins; putting
		// a GLSurfaceView on top keeps it drawn over the full-screen subscriber view.
		mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
				BaseVideoRenderer.STYLE_VIDEO_FILL);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				320, 240);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// margins given in dp, converted to pixels
		params.bottomMargin = dpToPx(8);
		params.rightMargin = dpToPx(8);
		mPublisherViewContainer.addView(mPublisher.getView(), params);
		if (mPublisher.getView() instanceof GLSurfaceView) {
			((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
		}
	}

	/**
	 * Multiplies by the screen density and truncates; for example 8 dp at density 1.33 gives
	 * 10.64, stored as 10 pixels.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) ((double) dp * (double) density);
	}

	private void getIntentData() throws ParseException {
		Intent intent = getIntent();
		bndlApptDatas = intent.getExtras();
		// With no extras, ApptId and ApptType keep their earlier static values; a failed read of
		// "model" is caught and leaves model unchanged.
		if (bndlApptDatas != null) {
			ApptId = getIntent().getStringExtra("ApptId");
			ApptType = getIntent().getStringExtra("ApptType");

			System.out.println("03122015: ApptId+ApptType" + ApptId + ApptType);
			try {
				model = (AppoinmentModel) bndlApptDatas.getSerializable("model");
			} catch (Exception e) {
			}
		}
	}

	private void showDeActitedDialog(String msg) {
		// Any error while building or showing the dialog is swallowed, so the countdown end may
		// pass with no dialog.
		try {

			VideoTimerDialog dialog = new VideoTimerDialog(mActivity, msg,"freecall");
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {

		}
	}

	/*
	 * Calling Api Method
	 */
	private void getSessionTokenApi() {
		// The query is built from ApptId and ApptType, so getIntentData has to run before this
		// request, as it does in onCreate.
		InternetManager internetHelper = new InternetManager(
				"https://api.clinic.example/api/Appointment/TestCallAppointmentToken?AppointmentId="+ApptId+"&Type="+ApptType
				);

		internetHelper.getResponse(mActivity,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						// Replaced on every successful response, so doneAppointmentAPI sends the
						// session id from the latest response.
						tokenModelArrayList = new ArrayList<LiveSessionTokenModel>();
						System.out.println("Response:"+result);

						try {
							JSONArray tkArray = new JSONArray(result);

							// An empty array only shows a toast. Otherwise each entry is added,
							// then starttime is set and sessionConnect called; its null check
							// means only the first pass connects, using entry 0.
							if (tkArray.length() == 0) {
								Toast.makeText(
										mActivity,
										getResources().getString(
												R.string.livesession_msg_notavailable),
										Toast.LENGTH_LONG).show();
							} else {
								for (int i = 0; i < tkArray.length(); i++) {
									JSONObject TKObj = tkArray.getJSONObject(i);
									tokenModelArrayList.add(getModelValues(TKObj));

									starttime = Utils.getISTTimeZone();

									sessionConnect();
									}
							}
						} catch (Exception e) {
							// A response that is not a JSON array of objects ends here with the
							// same toast as an empty one.
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.livesession_msg_notavailable),
									Toast.LENGTH_LONG).show();
						}
					}

					// A failed request is ignored, leaving the screen with no session and no
					// message.
					@Override
					public void responseFailure(String result) {
					}
				});
	}

	private LiveSessionTokenModel getModelValues(JSONObject obj) {
		// optString yields an empty string for a missing key; tokenModel ends up holding the last
		// model parsed.
		tokenModel = new LiveSessionTokenModel();

		tokenModel.setmSessionId(obj.optString("SessionId"));
		tokenModel.setmTokenId(obj.optString("TokenId"));

		return tokenModel;
	}

	public void setActionBar() {
	}

	public void getMedia() {
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disconnects first, then reports the end of the call if online, and finishes in
				// every case, including when the report throws.
				if (mSession != null) {
					mSession.disconnect();
				}

				try {

					if (Utils.checkInternetConnection(mActivity)) {

						doneAppointmentAPI();

					} else {
						Toast.makeText(
								mActivity,
								getResources().getString(
										R.string.common_error_msg),
								Toast.LENGTH_LONG).show();
					}
					finish();
				} catch (Exception e) {
					finish();

				}

			}
		});

		// Sets the starting icons from the state flags, which are both true when getMedia runs
		// from onCreate.
		if (MikeState == true) {
			System.out.println("01122015:MikeState" + MikeState);
			ivMike.setImageResource(R.drawable.mic_on);

		} else if (MikeState == false) {
			System.out.println("01122015:MikeState" + MikeState);
			ivMike.setImageResource(R.drawable.mic_off);
		}

		if (SpeakerState == true) {
			System.out.println("01122015:SpeakerState" + SpeakerState);
			ivSpeaker.setImageResource(R.drawable.speaker_on);

		} else if (SpeakerState == false) {
			System.out.println("01122015:SpeakerState" + SpeakerState);
			ivSpeaker.setImageResource(R.drawable.speaker_off);
		}

		ivCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Needs mPublisher, which exists only after onConnected has run.
				mPublisher.swapCamera();

			}
		});

		ivMike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap flips MikeState, starts or stops sending local audio, and swaps the
				// icon to match.
				if (MikeState == true) {
					MikeState = false;
					System.out.println("01122015:onClick:NewMikeState"
							+ String.valueOf(MikeState));
					mPublisher.setPublishAudio(false);
					ivMike.setImageResource(R.drawable.mic_off);

				} else if (MikeState == false) {
					MikeState = true;
					System.out.println("01122015:onClick:NewMikeState"
							+ String.valueOf(MikeState));
					mPublisher.setPublishAudio(true);
					ivMike.setImageResource(R.drawable.mic_on);
				}
			}
		});

		ivSpeaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each tap flips SpeakerState and starts or stops receiving remote audio through
				// mSubscriber, which must exist, that is after a stream was subscribed.
				if (SpeakerState == true) {
					SpeakerState = false;
					System.out.println("01122015:onClick:NewSpeakerState"
							+ String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber"
							+ String.valueOf(mSubscriber));
					mSubscriber.setSubscribeToAudio(false);
					ivSpeaker.setImageResource(R.drawable.speaker_off);
				} else if (SpeakerState == false) {
					SpeakerState = true;
					System.out.println("01122015:onClick:NewSpeakerState"
							+ String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber"
							+ String.valueOf(mSubscriber));
					mSubscriber.setSubscribeToAudio(true);
					ivSpeaker.setImageResource(R.drawable.speaker_on);
				}
			}
		});

	}

	public static void StartFeedback()
	{
		// Finishes whichever instance was last stored in mActivity.
		mActivity.finish();

	}

	public static void doneAppointmentAPI() {
		try {
			// The two arrays are sent as name and value pairs by position, so str and strval must
			// stay in the same order; the session id is taken from entry 0 of tokenModelArrayList.
			endtime = Utils.getISTTimeZone();
			InternetManager internetHelper = new InternetManager(
					"https://api.clinic.example/api/Appointment/StopTestCallSession");

			String[] str = { "StartTime", "EndTime", "sessionId","AppointmentId" };
			String[] strval = { starttime, endtime,
					tokenModelArrayList.get(0).getmSessionId(), ApptId };

			internetHelper.getResponsePOST(mActivity, str, strval,
					new InternetManager.ResponseListener() {
						@Override
						public void responseSuccess(String result) {
							System.out.println("27112015:Cancel API Response::"
									+ result);

							try {
								JSONObject obj = new JSONObject(result);
								String strMsg = obj.optString("Message");
								// Only a "Message" of "Success", in any case, shows the completion
								// toast and finishes the screen; any other message shows "failed",
								// and unparseable bodies are ignored.
								if (strMsg.equalsIgnoreCase("Success")) {

									Toast.makeText(
											mActivity,mActivity.getResources().getString(R.string.testcall_completed),
											Toast.LENGTH_LONG).show();
									mActivity.finish();
								} else {
									Toast.makeText(
											mActivity, "failed",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void responseFailure(String result) {

							// A failed request shows a generic error toast; the activity itself
							// was already finished by the stop button.
							Toast.makeText(
									mActivity,
									mActivity.getResources().getString(R.string.medicine_errormsg),
									Toast.LENGTH_LONG).show();

						}

					});

		} catch (Exception e) {
		}

	}

}
