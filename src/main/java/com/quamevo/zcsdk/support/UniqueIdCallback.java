/*
 * When invoked, it assigns the device id to the owning DeviceInfo's uniqueId. Unlike ImeiCallback,
 * it uses the TelephonyManager passed to its constructor instead of reading the DeviceInfo field.
 */
package com.quamevo.zcsdk.support;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.quamevo.zcsdk.callback2.ActionCallback;

class UniqueIdCallback implements ActionCallback {

  final DeviceInfo deviceInfo;
  private final TelephonyManager telephonyManager;
  private final Activity ctx;

  UniqueIdCallback(
      DeviceInfo deviceInfo,
      TelephonyManager info,
      Activity ctx) {

    this.deviceInfo = deviceInfo;
    this.telephonyManager = info;
    this.ctx = ctx;
  }

  @Override
  public void onAction() {
    this.deviceInfo.uniqueId = this.telephonyManager.getDeviceId();
  }
}
