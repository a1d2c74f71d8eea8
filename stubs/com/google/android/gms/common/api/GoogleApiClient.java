// Stand-in for the Play Games sign-in client (Google Play services), which no registry serves.
// These machines have no Play services: connect() reports SERVICE_MISSING, with no resolution,
// on the main thread to the failure listeners, and the client never connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<OnConnectionFailedListener> failedListeners_;

    private GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        failedListeners_ = failedListeners;
    }

    /**
     * Always false in this stub, whereas the real client reports true once it has connected.
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * The real client tries to reach Google Play services, but this stub only posts one
     * SERVICE_MISSING failure to the main looper for each connect() call. The listeners hear of it
     * after the current message ends, never inside connect().
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                for (OnConnectionFailedListener listener : failedListeners_)
                    listener.onConnectionFailed(result);
            }
        });
    }

    /**
     * Does nothing here, since this client never holds a connection.
     */
    public void disconnect() {
    }

    public static class Builder {
        private final List<OnConnectionFailedListener> failedListeners_ = new ArrayList<OnConnectionFailedListener>();

        /**
         * The context is ignored by this stub.
         */
        public Builder(Context context) {
        }

        /**
         * The API and scopes are ignored by this stub.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        /**
         * The callbacks are dropped, so onConnected and onConnectionSuspended are never called
         * here. The real builder registers them.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners_.add(listener);
            return this;
        }

        /**
         * The client keeps this builder's list itself, so a listener added to the builder after
         * build() is still told of failures.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(failedListeners_);
        }
    }
}
