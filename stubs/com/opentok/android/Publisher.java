// Stand-in for the OpenTok SDK's Publisher, written for this project (the real SDK and its camera
// capture are not served by any registry here). A camera publisher.
package com.opentok.android;

import android.content.Context;

/**
 * A publisher using the device's camera (held as front or back; nothing is captured).
 */
public class Publisher extends PublisherKit {

    private final CameraCaptureResolution resolution;
    private final CameraCaptureFrameRate frameRate;
    private boolean frontCamera = true;

    public Publisher(Context context) {
        this(context, null);
    }

    public Publisher(Context context, String name) {
        this(context, name, true, CameraCaptureResolution.MEDIUM, CameraCaptureFrameRate.FPS_30);
    }

    private Publisher(Context context, String name, boolean videoTrack, CameraCaptureResolution resolution,
                      CameraCaptureFrameRate frameRate) {
        super(context, name, videoTrack);
        this.resolution = resolution;
        this.frameRate = frameRate;
    }

    /** Switches between the front and the back camera. */
    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public String toString() {
        return "Publisher{name=" + name + ", video=" + publishVideo + ", audio=" + publishAudio
                + ", camera=" + (frontCamera ? "front" : "back") + ", " + resolution + ", " + frameRate + "}";
    }

    /** Capture resolutions. */
    public enum CameraCaptureResolution {
        MEDIUM, HIGH
    }

    /** Capture frame rates. */
    public enum CameraCaptureFrameRate {
        FPS_30
    }

    /**
     * Builds a publisher: a name, whether it has a video track (it does unless told), resolution
     * (MEDIUM unless set) and frame rate (30 fps unless set).
     */
    public static class Builder {

        private final Context context;
        private String name;
        private boolean videoTrack = true;
        private CameraCaptureResolution resolution = CameraCaptureResolution.MEDIUM;
        private CameraCaptureFrameRate frameRate = CameraCaptureFrameRate.FPS_30;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, videoTrack, resolution, frameRate);
        }
    }
}
