// Stand-in for the OpenTok SDK's Session, written for this project (the real SDK and its media
// service are not served by any registry here). A video session between the clients of this
// process that connect to the same session id.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.webrtc.ContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A session. connect() joins it (onConnected), publish() makes a Stream (the publisher hears
 * onStreamCreated, the other clients onStreamReceived), sendSignal() reaches the SignalListener of
 * the addressed connection (or of every client for a null connection), disconnect() leaves it
 * (onDisconnected). The clients of a session are the Session objects of this process connected
 * with the same session id; no media travels. State changes at once; listeners hear of them on the
 * main thread.
 */
public class Session {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();

    private final String apiKey;
    private final String sessionId;
    private SessionListener sessionListener;
    private ReconnectionListener reconnectionListener;
    private ConnectionListener connectionListener;
    private SignalListener signalListener;
    private Connection connection;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();

    public Session(Context context, String apiKey, String sessionId) {
        ContextUtils.noteContext(context);
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    /** Held; this stand-in never loses its connection, so there is nothing to reconnect. */
    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    /**
     * Joins the session with the token. The listener hears onConnected, then the connection
     * listener hears of the clients already there and the session listener of their streams.
     * A missing key, session id or token, or a second connect, goes to onError instead.
     */
    public void connect(String token) {
        if (connection != null) {
            reportError("Session is already connected");
            return;
        }
        if (isEmpty(apiKey) || isEmpty(sessionId) || isEmpty(token)) {
            reportError("Invalid API key, session id or token");
            return;
        }
        connection = new Connection(UUID.randomUUID().toString());
        final List<Session> others;
        synchronized (CONNECTED) {
            List<Session> clients = CONNECTED.get(sessionId);
            if (clients == null) {
                clients = new ArrayList<>();
                CONNECTED.put(sessionId, clients);
            }
            others = new ArrayList<>(clients);
            clients.add(this);
        }
        final Connection mine = connection;
        post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                }
                for (Session other : others) {
                    if (connectionListener != null && other.connection != null) {
                        connectionListener.onConnectionCreated(Session.this, other.connection);
                    }
                    if (other.connectionListener != null) {
                        other.connectionListener.onConnectionCreated(other, mine);
                    }
                    for (PublisherKit publisher : new ArrayList<>(other.publishers)) {
                        if (sessionListener != null && publisher.stream != null) {
                            sessionListener.onStreamReceived(Session.this, publisher.stream);
                        }
                    }
                }
            }
        });
    }

    /**
     * Publishes into the session: the publisher hears onStreamCreated, the other clients
     * onStreamReceived. Without a connection the publisher hears onError.
     */
    public void publish(final PublisherKit publisher) {
        if (connection == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (publisher.publisherListener != null) {
                        publisher.publisherListener.onError(publisher, new OpentokError("Session is not connected"));
                    }
                }
            });
            return;
        }
        final Stream stream = new Stream(this, publisher);
        publisher.stream = stream;
        publishers.add(publisher);
        final List<Session> others = others();
        post(new Runnable() {
            @Override
            public void run() {
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onStreamCreated(publisher, stream);
                }
                for (Session other : others) {
                    if (other.sessionListener != null) {
                        other.sessionListener.onStreamReceived(other, stream);
                    }
                }
            }
        });
    }

    /**
     * Subscribes to a stream of this session: the subscriber listener hears onConnected, and the
     * video listener onVideoDataReceived when the stream has video and video is subscribed to.
     * Without a connection, or for a stream that is not live in this session, the subscriber
     * listener hears onError.
     */
    public void subscribe(final SubscriberKit subscriber) {
        Stream stream = subscriber.stream;
        final boolean live = connection != null && stream != null && sessionId.equals(stream.session.sessionId)
                && stream.session.connection != null && stream.session.publishers.contains(stream.publisher);
        if (live) {
            subscriber.session = this;
            subscribers.add(subscriber);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!live) {
                    if (subscriber.subscriberListener != null) {
                        subscriber.subscriberListener.onError(subscriber,
                                new OpentokError("Stream is not available in this session"));
                    }
                    return;
                }
                if (subscriber.subscriberListener != null) {
                    subscriber.subscriberListener.onConnected(subscriber);
                }
                if (subscriber.videoListener != null && subscriber.subscribeToVideo
                        && subscriber.stream.publisher.publishVideo) {
                    subscriber.videoListener.onVideoDataReceived(subscriber);
                }
            }
        });
    }

    /**
     * Sends a signal to one connection, or to every client (this one too) for a null connection.
     * Their signal listeners get it with this client's connection as the sender.
     */
    public void sendSignal(final String type, final String data, Connection to) {
        if (connection == null) {
            reportError("Session is not connected");
            return;
        }
        List<Session> clients;
        synchronized (CONNECTED) {
            clients = new ArrayList<>(CONNECTED.get(sessionId));
        }
        final Connection from = connection;
        for (final Session client : clients) {
            if (to == null || client.connection == to) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (client.signalListener != null) {
                            client.signalListener.onSignalReceived(client, type, data, from);
                        }
                    }
                });
            }
        }
    }

    /** Pauses the video views of this client (shown dimmed). */
    public void onPause() {
        setPaused(true);
    }

    /** Resumes the video views paused by onPause. */
    public void onResume() {
        setPaused(false);
    }

    /**
     * Leaves the session: the publishers hear onStreamDestroyed; the other clients hear
     * onStreamDropped for those streams (their subscribers to them onDisconnected) and
     * onConnectionDestroyed; then this client's listener hears onDisconnected. Nothing happens
     * when not connected.
     */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        final Connection mine = connection;
        final List<PublisherKit> published = new ArrayList<>(publishers);
        final List<Session> others = others();
        synchronized (CONNECTED) {
            List<Session> clients = CONNECTED.get(sessionId);
            clients.remove(this);
            if (clients.isEmpty()) {
                CONNECTED.remove(sessionId);
            }
        }
        connection = null;
        publishers.clear();
        for (SubscriberKit subscriber : subscribers) {
            subscriber.session = null;
        }
        subscribers.clear();
        post(new Runnable() {
            @Override
            public void run() {
                for (PublisherKit publisher : published) {
                    if (publisher.publisherListener != null) {
                        publisher.publisherListener.onStreamDestroyed(publisher, publisher.stream);
                    }
                }
                for (Session other : others) {
                    for (PublisherKit publisher : published) {
                        if (other.sessionListener != null) {
                            other.sessionListener.onStreamDropped(other, publisher.stream);
                        }
                        for (SubscriberKit subscriber : new ArrayList<>(other.subscribers)) {
                            if (subscriber.stream == publisher.stream) {
                                other.subscribers.remove(subscriber);
                                subscriber.session = null;
                                if (subscriber.subscriberListener != null) {
                                    subscriber.subscriberListener.onDisconnected(subscriber);
                                }
                            }
                        }
                    }
                    if (other.connectionListener != null) {
                        other.connectionListener.onConnectionDestroyed(other, mine);
                    }
                }
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    private List<Session> others() {
        List<Session> others = new ArrayList<>();
        synchronized (CONNECTED) {
            List<Session> clients = CONNECTED.get(sessionId);
            if (clients != null) {
                for (Session client : clients) {
                    if (client != this) {
                        others.add(client);
                    }
                }
            }
        }
        return others;
    }

    private void setPaused(boolean paused) {
        for (PublisherKit publisher : publishers) {
            publisher.renderer.setPaused(paused);
        }
        for (SubscriberKit subscriber : subscribers) {
            subscriber.renderer.setPaused(paused);
        }
    }

    private void reportError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onError(Session.this, new OpentokError(message));
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Hears the session's own connection, streams and errors, on the main thread.
     */
    public interface SessionListener {

        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    /**
     * Hears when the session's connection drops and comes back.
     */
    public interface ReconnectionListener {

        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    /**
     * Hears other clients joining and leaving the session, on the main thread.
     */
    public interface ConnectionListener {

        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    /**
     * Hears signals sent to this client, on the main thread.
     */
    public interface SignalListener {

        void onSignalReceived(Session session, String type, String data, Connection connection);
    }
}
