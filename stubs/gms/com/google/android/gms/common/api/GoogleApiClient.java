// Stand-in for Google Play services GoogleApiClient (play-services-base). There is no Play services
// app to bind to here, so the client connects at once: build() returns a connected client and posts
// onConnected(null) for each registered ConnectionCallbacks to the main Looper, as a real client
// reports its connection asynchronously (under Robolectric's paused looper it arrives when the main
// looper is idled). Since the connection cannot fail, OnConnectionFailedListener is never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private boolean connected;

    private GoogleApiClient() {
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        /**
         * The activity, id and listener are ignored; Play services connects and disconnects the
         * client with the activity's lifecycle and passes unresolved failures to that listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener unresolvedConnectionFailedListener) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            client.connected = true;
            List<ConnectionCallbacks> listeners = new ArrayList<>(connectionCallbacks);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ConnectionCallbacks listener : listeners) {
                    listener.onConnected(null);
                }
            });
            return client;
        }
    }
}
