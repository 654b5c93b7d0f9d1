// Stand-in for the OpenTok SDK's Subscriber, written for this project (the real SDK is not served
// by any registry here). A subscriber to a stream of the session.
package com.opentok.android;

import android.content.Context;

/**
 * A subscriber to one stream; see SubscriberKit.
 */
public class Subscriber extends SubscriberKit {

    public Subscriber(Context context, Stream stream) {
        super(context, stream);
    }

    /**
     * Builds a subscriber to a stream.
     */
    public static class Builder {

        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }
}
