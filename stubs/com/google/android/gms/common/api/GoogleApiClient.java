/*
 * Stand-in for Google Play services' GoogleApiClient: there is no Play services process to
 * connect to, so connect() only sets isConnected(). It keeps the options each
 * API was added with (the sign-in options are read by Auth.GoogleSignInApi).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    private final Map<Api<?>, Object> apis;
    private volatile boolean connected;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        // Takes effect at once on the calling thread, where Play services connects asynchronously
        // and reports through connection callbacks.
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The options the API was added with, or null if it was not added (stand-in only). */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public static final class Builder {

        private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new HashMap<Api<?>, Object>(apis));
        }
    }
}
