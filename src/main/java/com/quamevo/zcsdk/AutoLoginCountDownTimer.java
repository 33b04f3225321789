/*
 * Shows a countdown before an automatic login and then starts it through LoginActivity. Each tick
 * rewrites timerText with the whole seconds left, worded by the SDK locale. At finish, the text
 * switches to a logging-in string, the button is disabled and restyled, and mode picks which
 * LoginActivity task runs. Cancelling the timer before it ends means onFinish never runs, so no
 * task starts.
 */
package com.quamevo.zcsdk;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.quamevo.zcsdk.callback.AccountSdk;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;

/**
 * 自动登录计时器
 */
class AutoLoginCountDownTimer extends CountDownTimer {
  final LoginActivity activity;

  private final TextView timerText;
  private final Button button;
  private final int mode;
  private final String openId;
  private final String accessToken;
  private final String url;
  private final String params;

  /**
   * Mode 0 runs the password auto-login with all four strings. Mode 1 runs the account check with
   * url and params only. Any other mode does nothing at finish.
   */
  AutoLoginCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval,
      TextView timerText, Button button, int mode, String openId, String accessToken, String url,
      String params) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
    this.timerText = timerText;
    this.button = button;
    this.mode = mode;
    this.openId = openId;
    this.accessToken = accessToken;
    this.url = url;
    this.params = params;
  }

  @Override public void onTick(long millisUntilFinished) {
    // Only the language code "en" gets the hint-plus-seconds wording; every other language gets
    // the number followed by a unit string.
    if (AccountSdk.getInstance().getLocale().getLanguage().equals("en")) {
      int res = ResourceIds.getStringId(activity.activity, "auto_login_hint");
      String hint = ResourceValues.getString(activity.activity, res);
      res = ResourceIds.getStringId(activity.activity, "second");
      String second = ResourceValues.getString(activity.activity, res);
      // Integer division truncates, so 4500 ms left gives the hint, a space, 4 and then the second
      // string, with no space before the unit.
      String text = hint + " " + millisUntilFinished / 1000 + second;
      timerText.setText(text);
    } else {
      int res = ResourceIds.getStringId(activity.activity, "auto_login");
      String unit = ResourceValues.getString(activity.activity, res);
      // The same truncation applies here: 2999 ms left shows 2 followed by the unit.
      String text = millisUntilFinished / 1000 + unit;
      timerText.setText(text);
    }
  }

  @Override public void onFinish() {
    int res = ResourceIds.getStringId(activity.activity, "logining");
    String logining = ResourceValues.getString(activity.activity, res);
    timerText.setText(logining);
    // The button is disabled before the login task is dispatched, so it cannot be pressed again
    // once the login starts.
    button.setEnabled(false);
    res = ResourceIds.getDrawableId(activity.activity, "progress_custom_bg");
    button.setBackgroundResource(res);

    if (mode == 0) {
      activity.runAutoLoginTask(openId, accessToken, url, params);
    } else if (mode == 1) {
      activity.runAccountCheckTask(url, params);
    }
  }
}
