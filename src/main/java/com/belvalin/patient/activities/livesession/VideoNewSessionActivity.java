/*
 * Runs a live video appointment with the OpenTok Android SDK. onCreate reads the appointment from
 * the intent and, if online, calls Opentoksettings. That request's success and failure callbacks
 * both call joinSessionAppointmentAPI, which fetches a session id and token and lets
 * initializeSession connect with the first pair. Session callbacks then publish the local camera
 * and subscribe to remote streams, and the mic and speaker buttons flip shared state flags that
 * drive the publisher and subscriber audio. mDestroyed and the handler are cleared in onDestroy so
 * pending request work stops once the activity ends.
 */
package com.belvalin.patient.activities.livesession;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;
import com.belvalin.patient.R;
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

public class VideoNewSessionActivity extends AppCompatActivity implements
		Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener,
		SubscriberKit.VideoListener, APIConstants, JsonTagConstants {

	/**
	 * publisherContainer shows the local camera view and subscriberContainer the remote views,
	 * both added from the session callbacks.
	 */
	private FrameLayout publisherContainer, subscriberContainer;
	private Session mSession;
	private Publisher mPublisher;
	private ArrayList<Stream> mStreams;
	private ImageView stopButton, ivMike, ivSpeaker, ivCamera;
	private RelativeLayout relMediaIcons;
	/**
	 * Both flags start true, set the initial icons in initialiseUI and are flipped by the click
	 * handlers, so each one mirrors the current audio state of its button.
	 */
	private Boolean MikeState = true, SpeakerState = true;
	/**
	 * Overwritten by each onStreamReceived call, so the speaker button affects only the most
	 * recently received stream.
	 */
	private Subscriber mSubscriber;
	private ProgressBar mLoadingSub;
	private Activity mActivity;
	private FrameLayout mPublisherViewContainer;
	private FrameLayout mSubscriberViewContainer;
	/**
	 * Rebuilt from each token response; initializeSession reads only element 0.
	 */
	private ArrayList<LiveSessionTokenModel> tokenModelArrayList;
	private String ApptId;
	private String ApptType;
	AppoinmentModel model;
	LiveSessionTokenModel tokenModel;
	/**
	 * Built on the thread that creates the activity, so posted runnables run on the main looper;
	 * onDestroy drops any that are still queued.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Set in onDestroy and checked before starting the token request and before handling its
	 * response.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("onCreate", "call to onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livesession_video);
		mActivity = this;
		// Must follow setContentView, because findViewById needs the inflated layout.
		initialiseUI();
		setActionBar();

		// The settings request starts here. The token request goes out once the settings response
		// has arrived, so the API key is stored first.
		try {
			// Runs before any request, since the token URL is built from ApptId and ApptType.
			getIntentData();
			if (Utils.checkInternetConnection(mActivity)) {
				Opentoksettings();
			} else {
				// Offline case: only a toast is shown and no request is made, so the loading
				// spinner stays up.
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_LONG).show();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If there are no extras, ApptId and ApptType stay null.
	 */
	private void getIntentData() throws ParseException {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			model = (AppoinmentModel) bundle.getSerializable("model");
			ApptId = model.getId();
			ApptType = model.getmType();
			System.out.println("03122015: ApptId+ApptType" + ApptId
					+ ApptType);
		}
	}

	private void initialiseUI() {
		publisherContainer = (FrameLayout) findViewById(R.id.publisher_container);
		subscriberContainer = (FrameLayout) findViewById(R.id.subscriber_container);
		relMediaIcons = (RelativeLayout) findViewById(R.id.relMediaIcons);
		ivCamera = (ImageView) findViewById(R.id.btnCamera);
		ivMike = (ImageView) findViewById(R.id.btnMike);
		ivSpeaker = (ImageView) findViewById(R.id.btnSpeaker);
		mLoadingSub = (ProgressBar) findViewById(R.id.loadingSpinner);
		TextView title = (TextView) findViewById(R.id.custom_header_title_text);
		title.setText(getResources().getString(R.string.livesession_title));
		// onStreamCreated adds to this list and onDisconnected clears it.
		mStreams = new ArrayList<Stream>();

		if (MikeState == true) {
			System.out.println("01122015:MikeState" + MikeState);
			ivMike.setBackgroundResource(R.drawable.mic_on);

		} else if (MikeState == false) {
			System.out.println("01122015:MikeState" + MikeState);
			ivMike.setBackgroundResource(R.drawable.mic_off);
		}
		if (SpeakerState == true) {
			System.out.println("01122015:SpeakerState" + SpeakerState);
			ivSpeaker.setBackgroundResource(R.drawable.speaker_on);

		} else if (SpeakerState == false) {
			System.out.println("01122015:SpeakerState" + SpeakerState);
			ivSpeaker.setBackgroundResource(R.drawable.speaker_off);
		}

		// mPublisher is assigned only in the session's onConnected callback.
		ivCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPublisher.swapCamera();
			}
		});

		ivMike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Flips the flag, then passes the new value to the publisher; for example, true
				// becomes false, outgoing audio stops and mic_off is shown.
				if (MikeState == true) {
					MikeState = false;
					System.out.println("01122015:onClick:NewMikeState"
							+ String.valueOf(MikeState));
					mPublisher.setPublishAudio(false);
					ivMike.setBackgroundResource(R.drawable.mic_off);

				} else if (MikeState == false) {
					MikeState = true;
					System.out.println("01122015:onClick:NewMikeState"
							+ String.valueOf(MikeState));
					mPublisher.setPublishAudio(true);
					ivMike.setBackgroundResource(R.drawable.mic_on);

				}
			}
		});

		ivSpeaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Turns reception of the remote stream's audio on or off; the device speaker is
				// not touched.
				if (SpeakerState == true) {
					SpeakerState = false;
					System.out.println("01122015:onClick:NewSpeakerState"
							+ String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber"
							+ String.valueOf(mSubscriber));
					// mSubscriber holds the subscriber made in onStreamReceived for the remote
					// stream, so its audio is the one toggled here.
					mSubscriber.setSubscribeToAudio(SpeakerState);
					ivSpeaker.setBackgroundResource(R.drawable.speaker_off);

				} else if (SpeakerState == false) {
					SpeakerState = true;
					System.out.println("01122015:onClick:NewSpeakerState"
							+ String.valueOf(SpeakerState));
					System.out.println("01122015:onClick:mSubscriber"
							+ String.valueOf(mSubscriber));
					mSubscriber.setSubscribeToAudio(SpeakerState);
					ivSpeaker.setBackgroundResource(R.drawable.speaker_on);

				}
			}
		});
	}

	@Override
	public void onConnected(Session session) {
		// Creates the Publisher, registers this activity as its listener and adds its view before
		// publish, so onStreamCreated reports the local stream.
		Log.i("onConnected", "call to onConnected of the SessionListener");
		try {
			mPublisher = new Publisher(this);
			mPublisher.setPublisherListener(this);
			// FILL scales the video to cover the container, cropping rather than letterboxing.
			mPublisher.getRenderer().setStyle(
					BaseVideoRenderer.STYLE_VIDEO_SCALE,
					BaseVideoRenderer.STYLE_VIDEO_FILL);
			publisherContainer.addView(mPublisher.getView());
			session.publish(mPublisher);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStreamReceived(Session session, Stream stream) {
		// Each remote stream gets its own Subscriber and view; hiding the spinner and showing the
		// media icons happens on every call but only matters for the first.
		Log.i("onStreamReceived", "call to onStreamReceived");
		try {
			Subscriber subscriber = new Subscriber(this, stream);
			mSubscriber = subscriber;
			subscriber.setVideoListener(this);
			session.subscribe(subscriber);
			subscriberContainer.addView(subscriber.getView());
			mLoadingSub.setVisibility(View.GONE);
			relMediaIcons.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDisconnected(Session session) {
		// Removes the views and drops every reference; with mSession null, onBackPressed and
		// onDestroy skip a second disconnect.
		Log.i("onDisconnected", "call to onDisconnected of the SessionListener");
		if (mPublisher != null) {
			publisherContainer.removeAllViews();
		}
		if (mSubscriber != null) {
			subscriberContainer.removeAllViews();
		}

		mPublisher = null;
		mSubscriber = null;
		mStreams.clear();
		mSession = null;

	}

	private void subscribeToStream(Stream stream) {
		try {
			mSubscriber = new Subscriber(this, stream);
			mSubscriber.setSubscribeToVideo(false);
			mSubscriber.setSubscriberListener(this);
			mSession.subscribe(mSubscriber);
			mSubscriber.getSubscribeToAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStreamDropped(Session session, Stream stream) {
		// Only logs, so the dropped stream's view stays in subscriberContainer until
		// onDisconnected.
		Log.i("onStreamDropped", "call to onStreamDropped of the SessionListener");
	}

	@Override
	public void onError(Session session, OpentokError exception) {
		Log.i("SessionListener", "SessionListener error: " + exception.getMessage());
	}

	@Override
	public void onStreamCreated(PublisherKit publisher, Stream stream) {
		Log.i("onStreamCreated", "call to onStreamCreated of the PublisherListener");
		// Records the stream this device publishes.
		mStreams.add(stream);
	}

	@Override
	public void onStreamDestroyed(PublisherKit publisher, Stream stream) {
		Log.i("onStreamDestroyed", "call to onStreamDestroyed of the PublisherListener");

	}

	@Override
	public void onError(PublisherKit publisher, OpentokError exception) {
			Log.i("PublisherListener", "PublisherListener error: " + exception.getMessage());


	}

	@Override
	public void onConnected(SubscriberKit subscriber) {
		// The subscriber callbacks here only log.
		Log.i("onConnected", "call to onConnected of the SubscriberListener");

	}

	@Override
	public void onDisconnected(SubscriberKit subscriber) {
		Log.i("onDisconnected", "call to onDisconnected of the SubscriberListener");

	}

	@Override
	public void onError(SubscriberKit subscriber, OpentokError exception) {
		Log.i("SubscriberListener", "SubscriberListener error: " + exception.getMessage());

	}

	@Override
	public void onVideoDataReceived(SubscriberKit subscriber) {
		// Registered through setVideoListener in onStreamReceived; these callbacks only log.
		Log.i("onVideoDataReceived", "call to onVideoDataReceived of the VideoListener");

	}

	@Override
	public void onVideoDisabled(SubscriberKit subscriber, String reason) {
		Log.i("onVideoDisabled", "call to onVideoDisabled of the VideoListener");

	}

	@Override
	public void onVideoEnabled(SubscriberKit subscriber, String reason) {
		Log.i("onVideoEnabled", "call to onVideoEnabled of the VideoListener");

	}

	@Override
	public void onVideoDisableWarning(SubscriberKit subscriber) {
		Log.i("onVideoDisableWarning", "call to onVideoDisableWarning of the VideoListener");

	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit subscriber) {
		Log.i("onVideoDisableWarning", "call to onVideoDisableWarning of the VideoListener");


	}

	public void initializeSession() {
		// The API key is read from preferences, where only the Opentoksettings response writes it.
		// The token request is sent only after that response, so the key is stored before this runs.
		mSession = new Session(this, PrefernceManager.getTockbox(mActivity),
				tokenModelArrayList.get(0).getmSessionId());
		// The listener is set before connect so onConnected and onStreamReceived reach this
		// activity.
		mSession.setSessionListener(this);
		// Precondition: the list has at least one element; the only caller checks for an empty
		// response first.
		mSession.connect(tokenModelArrayList.get(0).getmTokenId());
	}

	// :: Join Session Call API.....

	private void joinSessionAppointmentAPI() {
		// Without this guard, showing the dialog on a destroyed activity would fail with a window
		// token error.
		if (mDestroyed) {
			return;
		}
		final Dialog pDialog = new Dialog(mActivity);
		// no title for the dialog
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so the dialog stays until a response callback dismisses it.
		pDialog.setCancelable(false);
		pDialog.show();
		// request the session token
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				tokenModelArrayList = new ArrayList<>();
				InternetManager iManager = new InternetManager(
						"https://api.clinic.example/api/Appointment/VideoAppointmentToken?AppointmentId="
								+ ApptId + "&Type=" + ApptType);
				iManager.getResponse(mActivity, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String response) {
						if (mDestroyed) {
							return;
						}
						System.out
								.println("27112015:JoinSession API Response received");
						// Reset again here so a response never adds to models from an earlier one.
						tokenModelArrayList = new ArrayList<>();
						System.out.println("Response received");
							try {
								JSONArray jArray = new JSONArray(response);
								// An empty array means no session exists yet: a toast is shown,
								// the dialog is dismissed and the activity stays open.
								if (jArray.length() == 0) {
									Toast.makeText(
											mActivity,
											getResources()
													.getString(
															R.string.livesession_msg_notavailable),
											Toast.LENGTH_LONG).show();
									pDialog.dismiss();
								} else {
									// Each element becomes a model; for example, two objects give
									// two models, yet only the first is used.
									for (int i = 0; i < jArray.length(); i++) {

										JSONObject object = jArray
												.getJSONObject(i);
										tokenModelArrayList
												.add(getModelValues(object));
									}
									// The session is built once, from element 0 of the list.
									initializeSession();
									pDialog.dismiss();
								}

							} catch (Exception e) {
								// Catches malformed JSON and any exception from initializeSession,
								// and shows the same message as the empty case.
								pDialog.dismiss();
								Toast.makeText(mActivity,
										getResources().getString(R.string.livesession_msg_notavailable),
										Toast.LENGTH_LONG).show();
							}
					}

					@Override
					public void responseFailure(String faliureResponse) {
						// finish only schedules destruction, so dismissing the dialog afterwards
						// still works.
						Toast.makeText(mActivity,
								R.string.session_expired, Toast.LENGTH_LONG).show();
						finish();
						pDialog.dismiss();
					}
				});

			}
		});

	}

	/**
	 * optString yields an empty string for a missing key, so an element without SessionId or
	 * TokenId produces empty fields rather than an exception; tokenModel keeps the last element
	 * parsed.
	 */
	private LiveSessionTokenModel getModelValues(JSONObject object) {
		tokenModel = new LiveSessionTokenModel();
		tokenModel.setmSessionId(object.optString("SessionId"));
		tokenModel.setmTokenId(object.optString("TokenId"));
		return tokenModel;
	}

	public void Opentoksettings() {

		InternetManager iManager = new InternetManager("https://api.clinic.example/api/Settings/Opentoksettings");
		iManager.getResponse(mActivity, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String response) {

				try {
					System.out.println("07122015 Opentok API Response received");
					// getString throws when API_KEY is absent; the empty catch leaves the stored
					// preference unchanged and the token request still follows.
					JSONObject Jobject = new JSONObject(response);
					String apikey = Jobject.getString("API_KEY");
					PrefernceManager.saveTockbox(mActivity, apikey);

				} catch (Exception exception) {
				}
				joinSessionAppointmentAPI();
			}

			@Override
			public void responseFailure(String faliureResponse) {
				Toast.makeText(mActivity,
						getResources().getString(R.string.common_error_msg),
						Toast.LENGTH_SHORT).show();
				// The token request is sent on failure too, using whatever key is already in
				// preferences.
				joinSessionAppointmentAPI();

			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mSession != null) {
			// Disconnecting first ends the call for the other side before the activity closes.
			mSession.disconnect();
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The flag is set first so a response arriving during teardown returns early.
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		if (mSession != null) {
			mSession.disconnect();
		}
		super.onDestroy();
	}

	public void setActionBar() {
	}

}
