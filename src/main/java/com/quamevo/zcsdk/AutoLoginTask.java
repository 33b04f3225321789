package com.quamevo.zcsdk;

import android.os.AsyncTask;

import com.quamevo.zcsdk.network.HttpHelper;

/**
 * 用户自动登录
 */
class AutoLoginTask extends AsyncTask<Void, Void, Void> {
  final LoginActivity activity;

  private final String username;
  private final String password;
  private final String token;

  AutoLoginTask(LoginActivity activity, String username, String password, String token) {
    this.activity = activity;
    this.username = username;
    this.password = password;
    this.token = token;
  }

  /**
   * Only waits 500 ms off the main thread. An interrupt ends the wait early and restores the
   * interrupt flag.
   */
  @Override protected Void doInBackground(Void... params) {
    // 暂停500ms后登录
    try {
      Thread.sleep(500L);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }

    return null;
  }

  /**
   * The request starts here, on the main thread, once the delay has ended.
   */
  @Override protected void onPostExecute(Void aVoid) {
    HttpHelper.post(activity.activity, username, password, new AutoLoginCallback(this, token));
  }
}
