/*
 * Delays an automatic login by 500 ms on a worker thread. onPostExecute then posts url and params
 * on the UI thread, with an AutoLoginCallback that carries openId as the user id.
 */
package com.quamevo.zcsdk;

import android.os.AsyncTask;

import com.quamevo.zcsdk.network.HttpHelper;

/**
 * 用户自动登录
 */
class AutoLoginTask extends AsyncTask<Void, Void, Void> {
  final LoginActivity activity;

  private final String url;
  private final String params;
  private final String openId;

  AutoLoginTask(LoginActivity activity, String url, String params, String openId) {
    this.activity = activity;
    this.url = url;
    this.params = params;
    this.openId = openId;
  }

  @Override protected Void doInBackground(Void... params) {
    // 暂停500ms后登录
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      // An interrupt only shortens the wait; the flag is restored and the login is still posted.
      Thread.currentThread().interrupt();
    }

    return null;
  }

  @Override protected void onPostExecute(Void aVoid) {
    HttpHelper.post(activity.activity, url, params, new AutoLoginCallback(this, openId));
  }
}
