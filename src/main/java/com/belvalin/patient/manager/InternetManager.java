/*
 * Each public call picks an HTTP method, a body encoding (form or JSON), whether to add the app id
 * and key headers, and whether to show a dialog, then hands these to request(). request() shows
 * the optional dialog on the calling thread, runs the exchange on a shared background pool, and
 * posts the outcome through a main-looper Handler to one of the listener's two methods. Calls must
 * start on the main thread, because the dialog is created there. The JSON variant can fail before
 * any request is sent, and then it reports on the caller's thread.
 */
package com.belvalin.patient.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.belvalin.patient.constants.APIConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client that every screen uses: one instance per request URL. The request runs off the
 * main thread; responseSuccess (the body of a 2xx reply) or responseFailure (the error) is called
 * on the main thread.
 */
public class InternetManager implements APIConstants {

    /**
     * Receives the reply of a request on the main thread.
     */
    public interface ResponseListener {
        /**
         * Gets the whole body of a 2xx reply, decoded as UTF-8, after any progress dialog has been
         * dismissed.
         */
        void responseSuccess(String successResponse);

        /**
         * The default does nothing, so a listener that ignores errors only needs responseSuccess.
         * The text is the error body of a non-2xx reply, "HTTP <code>" when there is no body, or
         * an exception's toString.
         */
        default void responseFailure(String failureResponse) {
        }
    }

    /**
     * Shared by every instance. A cached pool reuses an idle thread or starts a new one, so
     * concurrent requests run side by side instead of queuing.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Milliseconds, applied separately to connecting and to each read, so a slow reply can take
     * longer than 30 s in total.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Fixed at construction, so every call on this instance goes to the same URL, and GET
     * parameters must already be part of it.
     */
    private final String mUrl;

    public InternetManager(String url) {
        mUrl = url;
    }

    /**
     * GET with a progress dialog while it loads.
     */
    public void getResponse(Activity activity, ResponseListener listener) {
        request(activity, "GET", null, null, false, true, listener);
    }

    /**
     * GET without a progress dialog.
     */
    public void getResponseNoProgressBar(Activity activity, ResponseListener listener) {
        request(activity, "GET", null, null, false, false, listener);
    }

    /**
     * GET for the home page's lists, which show their own loading views.
     */
    public void getResponseHome(Activity activity, ResponseListener listener) {
        request(activity, "GET", null, null, false, false, listener);
    }

    /**
     * GET to the symptom checker's API, which needs the app's id and key as headers.
     */
    public void getResponseHeader(Activity activity, ResponseListener listener) {
        // Adds the app id and key headers but sends no body, so no Content-Type is set.
        request(activity, "GET", null, null, true, true, listener);
    }

    /**
     * Form POST: names[i]=values[i], with a progress dialog.
     */
    public void getResponsePOST(Activity activity, String[] names, String[] values, ResponseListener listener) {
        request(activity, "POST", formBody(names, values), "application/x-www-form-urlencoded", false, true, listener);
    }

    /**
     * Form POST without a progress dialog.
     */
    public void getResponsePOSTNoProgressBar(Activity activity, String[] names, String[] values, ResponseListener listener) {
        request(activity, "POST", formBody(names, values), "application/x-www-form-urlencoded", false, false, listener);
    }

    /**
     * Form POST whose reply is a JSON array.
     */
    public void getArrayResponsePOST(Activity activity, String[] names, String[] values, ResponseListener listener) {
        // Sends exactly what getResponsePOST sends; parsing the reply as an array is left to the
        // listener.
        request(activity, "POST", formBody(names, values), "application/x-www-form-urlencoded", false, true, listener);
    }

    /**
     * JSON POST to the symptom checker's API with the app's id and key as headers. A value that is
     * itself JSON (an array or object) is sent as JSON, the others as strings.
     */
    public void getResponsePOSTHeader(Activity activity, String[] names, String[] values, ResponseListener listener) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < names.length; i++) {
                String value = values[i];
                // The type is chosen by the first character only: "[1,2]" becomes a JSON array,
                // {"a":1} becomes an object, and "abc" or " [1]" (with a leading space) stays a
                // string.
                if (value != null && value.startsWith("[")) {
                    body.put(names[i], new JSONArray(value));
                } else if (value != null && value.startsWith("{")) {
                    body.put(names[i], new JSONObject(value));
                } else {
                    // JSONObject.put with a null value removes the key, so a null value leaves
                    // that name out of the body.
                    body.put(names[i], value);
                }
            }
        } catch (Exception e) {
            // Malformed JSON after "[" or "{", or fewer values than names, ends up here. The
            // failure is reported at once on the caller's thread, no dialog is shown and no
            // request is sent.
            listener.responseFailure(e.toString());
            return;
        }
        request(activity, "POST", body.toString(), "application/json", true, true, listener);
    }

    /**
     * Joins URL-encoded pairs with '&'. Names {"a","b"} with values {"x y", null} give "a=x+y&b=",
     * because a null value is sent empty and a space encodes as '+'.
     */
    private static String formBody(String[] names, String[] values) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(names[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(values[i] == null ? "" : values[i], StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    private void request(final Activity activity, final String method, final String body, final String contentType,
                         final boolean appHeaders, boolean progress, final ResponseListener listener) {
        // Created on the calling thread before the work is queued. It is indeterminate and not
        // cancelable, so the user cannot dismiss it while the request runs.
        final ProgressDialog dialog = progress ? ProgressDialog.show(activity, null, null, true, false) : null;
        // Bound to the main looper, so callbacks land on the main thread whichever pool thread ran
        // the request.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean success;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod(method);
                    if (appHeaders) {
                        // Both header values come from constants in APIConstants.
                        connection.setRequestProperty("App-Id", INFERMEDICA_APP_ID);
                        connection.setRequestProperty("App-Key", INFERMEDICA_APP_KEY);
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        // The charset is appended to the given type, e.g. "application/json;
                        // charset=UTF-8", matching the UTF-8 bytes written below.
                        connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                        // The stream is closed before getResponseCode, which then completes the
                        // exchange and reads the status.
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = connection.getResponseCode();
                    success = code >= 200 && code < 300;
                    // Non-2xx bodies come from the error stream, which can be null, e.g. for a 404
                    // with no body.
                    InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
                    // With no stream, the 404 from that example becomes the text "HTTP 404".
                    result = in == null ? "HTTP " + code : read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, including a malformed URL or a timeout, is reported as the
                    // exception's toString.
                    success = false;
                    result = e.toString();
                }
                // Copied into final locals so the main-thread Runnable can capture them.
                final boolean ok = success;
                final String response = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing a dialog whose activity is already destroyed can throw, so
                        // the dismiss is skipped then; the listener is still called in that case.
                        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                        if (ok) {
                            listener.responseSuccess(response);
                        } else {
                            listener.responseFailure(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and decodes as UTF-8, whatever charset the
     * server names. The try-with-resources closes the stream.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
