/*
 * Handles the recommended games reply. On code 0 it passes the parsed LoginParams to
 * SdkManager.showRecommend, saves the scope set to shared preferences and downloads each entry.
 * Every other path, including unparsable json and network failure, calls showRecommend with null.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.model.LoginParams;
import com.quamevo.zcsdk.network.HttpHelper;
import com.quamevo.zcsdk.network.ResultCallback;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResponseParser;
import com.quamevo.zcsdk.support.SharedPrefsUtil;

import java.util.HashSet;
import java.util.Set;

class RecommendGamesCallback extends ResultCallback {

    private final Activity activity;

    RecommendGamesCallback(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString) {

        LoginParams loginParams = ResponseParser.parseConfig(responseString);
        if (loginParams == null) {
            Logger.logError("The interface of recommending games returns a incorrect json. ");
            SdkManager.showRecommend(null);
            return;
        }

        int success = loginParams.getType();

        if (0 == success) {

            SdkManager.showRecommend(loginParams);

            Set<String> strings = loginParams.getScopes();
            // The cast needs getScopes to return a HashSet; any other Set type throws
            // ClassCastException here.
            HashSet<String> hashSet = (HashSet<String>) strings;

            // The set is saved under urlJsSet and each entry is then downloaded under the text
            // after its last slash, e.g. a/b/c.js is saved as c.js; an entry without a slash keeps
            // its whole text.
            SharedPrefsUtil.putConfigStringSet(activity, "urlJsSet", hashSet);
            //遍历set集合
            for (String key : hashSet) {
                //开始下载
                HttpHelper.download(activity, key, key.substring(key.lastIndexOf("/") + 1));
            }

        } else {

            SdkManager.showRecommend(null);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {

        SdkManager.showRecommend(null);
    }
}
