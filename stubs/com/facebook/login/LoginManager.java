/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook login is a sign-in service outside the
 * program). logInWithReadPermissions starts, on the caller's activity, an activity for a result:
 *
 *   Intent action "com.facebook.LOGIN", request code 64206 (CallbackManagerImpl.LOGIN_REQUEST_CODE),
 *   extra "permissions" (ArrayList<String>, the permissions asked for).
 *
 * The host forwards the result to the CallbackManager given to registerCallback, which reads it:
 *
 *   extra "error" (String)                 -> onError(FacebookException(error))
 *   RESULT_OK with extras "id" and "token" -> the current AccessToken (token, id) and Profile
 *       (id, extra "name") are set, profile trackers told of a change, then onSuccess(LoginResult)
 *   anything else (RESULT_CANCELED, no Intent, "id" or "token" missing) -> onCancel()
 *
 * logOut() clears the current AccessToken and Profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ERROR = "error";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A CallbackManager that is not a CallbackManagerImpl fails this cast with ClassCastException,
     * where the Facebook SDK throws a FacebookException for it.
     */
    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        finishLogin(resultCode, data, callback);
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        // Permission names are passed on unchecked, where the Facebook SDK refuses publish or
        // manage permissions in a read login with a FacebookException.
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode != Activity.RESULT_OK || id == null || token == null) {
            callback.onCancel();
        } else {
            AccessToken accessToken = new AccessToken(token, id);
            AccessToken.setCurrentAccessToken(accessToken);
            String name = data.getStringExtra(EXTRA_NAME);
            // The profile comes only from the result's "name" extra, or stays null; after a login
            // the Facebook SDK fetches the profile for the new token over the network instead.
            Profile.setCurrentProfile(name == null ? null : new Profile(id, name));
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}
