// Stand-in for the OpenTok SDK's Stream, written for this project (the real SDK is not served by
// any registry here). What a publisher sends into a session.
package com.opentok.android;

import java.util.UUID;

/**
 * A published stream: made when a session publishes a publisher, and seen by the other clients
 * of that session.
 */
public class Stream {

    final String streamId = UUID.randomUUID().toString();
    final Session session;
    final PublisherKit publisher;

    Stream(Session session, PublisherKit publisher) {
        this.session = session;
        this.publisher = publisher;
    }

    @Override
    public String toString() {
        return "Stream{" + streamId + ", name=" + publisher.name + "}";
    }
}
