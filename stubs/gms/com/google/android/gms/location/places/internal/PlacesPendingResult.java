// Stand-in for Google Play services' pending Places call (play-services-places internal): runs one
// request to the maps web service. await() runs it on the calling thread (await(time, units) bounds
// the connection and each read by that time); setResultCallback runs it on a background thread and
// hands the result to the callback on the main Looper. A network failure, a timeout or an answer
// that cannot be read becomes a result with a failed Status.
package com.google.android.gms.location.places.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each await or setResultCallback sends its own request, and a result can be taken any number of
 * times, whereas Play services runs the call once and throws if its result is consumed twice.
 */
abstract class PlacesPendingResult<R extends Result> extends PendingResult<R> {
    /** Does the request; timeoutMillis 0 waits without limit. */
    abstract R fetch(int timeoutMillis) throws IOException, JSONException;

    /** The result for a request that failed with the given status. */
    abstract R failed(Status status);

    @Override
    public R await() {
        return run(0);
    }

    @Override
    public R await(long time, TimeUnit units) {
        return run((int) Math.max(1, units.toMillis(time)));
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            R result = run(0);
            mainHandler.post(() -> callback.onResult(result));
        }, "PlacesRequest");
        worker.setDaemon(true);
        worker.start();
    }

    private R run(int timeoutMillis) {
        try {
            return fetch(timeoutMillis);
        } catch (SocketTimeoutException e) {
            return failed(new Status(CommonStatusCodes.TIMEOUT, e.toString()));
        } catch (IOException e) {
            return failed(new Status(CommonStatusCodes.NETWORK_ERROR, e.toString()));
        } catch (JSONException e) {
            return failed(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString()));
        }
    }

    /** GETs the url over HTTPS and reads the answer as a JSON object. */
    static JSONObject getJson(String url, int timeoutMillis) throws IOException, JSONException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The Status for the web service's "status": OK and ZERO_RESULTS are a success, anything else a
     * failure carrying the service's word.
     */
    static Status statusOf(JSONObject answer) throws JSONException {
        String status = answer.getString("status");
        if (status.equals("OK") || status.equals("ZERO_RESULTS")) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        return new Status(CommonStatusCodes.ERROR, status);
    }
}
