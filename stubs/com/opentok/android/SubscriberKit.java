// Stand-in for the OpenTok SDK's SubscriberKit, written for this project (the real SDK and its
// video renderer are not served by any registry here). The remote side of a call.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import org.webrtc.ContextUtils;

/**
 * Receives one stream of the session. No media is decoded: getView shows a plain placeholder,
 * which counts as the first video frame once subscribed (onVideoDataReceived) when the stream
 * has video and video is subscribed to.
 */
public class SubscriberKit {

    final Stream stream;
    final BaseVideoRenderer renderer;
    boolean subscribeToVideo = true;
    boolean subscribeToAudio = true;
    VideoListener videoListener;
    SubscriberListener subscriberListener;
    Session session;

    SubscriberKit(Context context, Stream stream) {
        ContextUtils.noteContext(context);
        this.stream = stream;
        this.renderer = new BaseVideoRenderer(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return renderer.getView();
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }

    /**
     * Turns the video on or off; once subscribed, the video listener hears onVideoEnabled or
     * onVideoDisabled with the reason "subscribeToVideo".
     */
    public void setSubscribeToVideo(final boolean subscribeToVideo) {
        if (this.subscribeToVideo == subscribeToVideo) {
            return;
        }
        this.subscribeToVideo = subscribeToVideo;
        if (session != null && stream.publisher.publishVideo) {
            Session.post(new Runnable() {
                @Override
                public void run() {
                    if (videoListener == null) {
                        return;
                    }
                    if (subscribeToVideo) {
                        videoListener.onVideoEnabled(SubscriberKit.this, "subscribeToVideo");
                    } else {
                        videoListener.onVideoDisabled(SubscriberKit.this, "subscribeToVideo");
                    }
                }
            });
        }
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    /**
     * Hears about the subscribed video, on the main thread.
     */
    public interface VideoListener {

        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    /**
     * Hears about a subscribed stream's connection dropping and coming back.
     */
    public interface StreamListener {

        void onReconnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);
    }

    /**
     * Hears when the subscriber connects to its stream, loses it, or fails, on the main thread.
     */
    public interface SubscriberListener {

        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }
}
