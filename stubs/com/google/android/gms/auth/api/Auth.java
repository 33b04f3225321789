/*
 * Stand-in for Google Play services' Auth (Google sign-in is a sign-in service outside the
 * program). GoogleSignInApi.getSignInIntent gives an Intent the caller starts for a result with
 * its own request code (AccountSdk: 9001 bind, 9002 switch):
 *
 *   Intent action "com.google.android.gms.auth.SIGN_IN", extras "server_client_id" (String, the
 *   id given to GoogleSignInOptions.Builder.requestIdToken, if any) and "request_email" (boolean).
 *
 * getSignInResultFromIntent reads the Intent that comes back (it never sees the result code):
 *
 *   extra "error" (String)  -> not a success, Status 12500 (SIGN_IN_FAILED) with that message
 *   extra "id" (String)     -> success, Status 0, GoogleSignInAccount with "id", "token" (the ID
 *                              token), "email", "name" (display name), each null if absent
 *   anything else (no Intent, no "id") -> not a success, Status 12501 (SIGN_IN_CANCELLED)
 *
 * signOut hands its callback a success Status (0) at once: no account is kept here.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ERROR = "error";

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SIGN_IN_FAILED = 12500;
    public static final int STATUS_SIGN_IN_CANCELLED = 12501;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    private static final class SignInApi implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            if (options == null) {
                throw new IllegalStateException("GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
            }
            Intent intent = new Intent(ACTION_SIGN_IN);
            if (options.getServerClientId() != null) {
                intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
            }
            intent.putExtra(EXTRA_REQUEST_EMAIL, options.isEmailRequested());
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            String id = data == null ? null : data.getStringExtra(EXTRA_ID);
            if (error != null) {
                return new GoogleSignInResult(null, new Status(STATUS_SIGN_IN_FAILED, error));
            }
            if (id == null) {
                return new GoogleSignInResult(null, new Status(STATUS_SIGN_IN_CANCELLED, "cancelled"));
            }
            GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME));
            return new GoogleSignInResult(account, new Status(STATUS_SUCCESS));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(ResultCallback<? super Status> callback) {
                    // The callback runs inside setResultCallback, on the caller's thread, and the
                    // client's connection is never checked, where Play services answers only once
                    // the sign-out has been carried out.
                    callback.onResult(new Status(STATUS_SUCCESS));
                }
            };
        }
    }
}
