// Stand-in for the OpenTok SDK's PublisherKit, written for this project (the real SDK, its camera
// capture and renderer are not served by any registry here). The local side of a call.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import org.webrtc.ContextUtils;

/**
 * What this device sends into a session. No camera or microphone is opened: getView shows a
 * plain placeholder, and the audio and video settings are held and carried by the stream.
 */
public class PublisherKit {

    final String name;
    final boolean publishVideo;
    boolean publishAudio = true;
    final BaseVideoRenderer renderer;
    PublisherListener publisherListener;
    Stream stream;

    PublisherKit(Context context, String name, boolean publishVideo) {
        ContextUtils.noteContext(context);
        this.name = name;
        this.publishVideo = publishVideo;
        this.renderer = new BaseVideoRenderer(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    /**
     * Hears of the publisher's stream and its errors, on the main thread.
     */
    public interface PublisherListener {

        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }
}
