/*
 * Waits 500 ms on a background thread, then posts url and params from onPostExecute on the UI
 * thread, with a VisitorLoginCallback to handle the reply.
 */
package com.quamevo.zcsdk;

import android.os.AsyncTask;

import com.quamevo.zcsdk.network.HttpHelper;

class VisitorLoginTask extends AsyncTask<Void, Void, Void> {
  final LoginActivity activity;

  private final String url;
  private final String params;

  VisitorLoginTask(LoginActivity activity, String url, String params) {
    this.activity = activity;
    this.url = url;
    this.params = params;
  }

  @Override protected Void doInBackground(Void... params) {
    // 暂停500ms后登录
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      // An interrupt ends the wait early, but the request is still posted.
      Thread.currentThread().interrupt();
    }

    return null;
  }

  @Override protected void onPostExecute(Void aVoid) {
    HttpHelper.post(activity.activity, url, params, new VisitorLoginCallback(this));
  }
}
