package core;

import android.util.Log;

import config.AppConfig;
import config.ConfigObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import support.ResponseCallback;

/**
 * Logs reports, screens and events (no crash service here), and fetches data from the backend.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    /**
     * Only logs; the one difference from logException is the message.
     */
    public static void report(Throwable e) {
        Log.e(TAG, "report", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logScreen(String name) {
        Log.i(TAG, "screen " + name);
    }

    public static void logEvent(String name, String value) {
        Log.i(TAG, "event " + name + " " + value);
    }

    /**
     * GETs baseUrl + action with the params as its query on a worker thread, then calls onSuccess
     * with the parsed answer and onComplete, on that thread; onComplete also runs after a failure.
     * mode is the caller's request option; this client has only the plain request.
     */
    public static void fetchData(final String action, final Map<?, ?> params, final ResponseCallback callback, int mode) {
        // A new thread for every request, so neither callback runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query always ends in '&', or is a bare '?' with no params. For example
                    // detail-more?start=0&wid=0&, with the pairs in the map's order.
                    StringBuilder url = new StringBuilder(AppConfig.baseUrl).append(action).append('?');
                    for (Map.Entry<?, ?> entry : params.entrySet()) {
                        // Keys and values are form-encoded, so a space becomes '+'.
                        url.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append('&');
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    // A status of 400 or above throws here and goes to the catch.
                    try (InputStream in = connection.getInputStream()) {
                        // An exception from onSuccess is caught and logged the same way.
                        callback.onSuccess(ConfigObject.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                } catch (Exception e) {
                    logException(e);
                } finally {
                    // Runs after success and after failure alike; on success it comes after
                    // onSuccess.
                    callback.onComplete();
                }
            }
        }).start();
    }
}
