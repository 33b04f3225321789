/*
 * When invoked, it writes the device id into the owning DeviceInfo's imei field, reading the
 * TelephonyManager that getDeviceInfoJson stored there beforehand.
 */
package com.quamevo.zcsdk.support;

import android.app.Activity;

import com.quamevo.zcsdk.callback2.ActionCallback;

class ImeiCallback implements ActionCallback {

  final DeviceInfo deviceInfo;
  private final Activity ctx;

  ImeiCallback(
      DeviceInfo deviceInfo,
      Activity ctx) {

    this.deviceInfo = deviceInfo;
    this.ctx = ctx;
  }

  @Override
  public void onAction() {
    deviceInfo.imei = this.deviceInfo.telephonyManager.getDeviceId();
  }
}
