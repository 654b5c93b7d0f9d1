// Stand-in for the OpenTok SDK's Connection, written for this project (the real SDK is not served
// by any registry here). One client's connection to a session.
package com.opentok.android;

/**
 * A client connected to a session, known by its id.
 */
public class Connection {

    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }

    @Override
    public String toString() {
        return "Connection{" + connectionId + "}";
    }
}
