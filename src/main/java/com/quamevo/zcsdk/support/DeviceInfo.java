/*
 * Collects device identifiers for the SDK: a cached unique id, a JSON summary of device
 * properties, and direct lookups of SIM serial, subscriber id and device id. On Android M and
 * later, reading the device id goes through AccountSdk.requestPermissions with UniqueIdCallback or
 * ImeiCallback, which write back into this object's package-private fields. Those fields are
 * therefore state shared between this class and the callbacks. The telephonyManager field is set
 * by whichever method ran last, and ImeiCallback reads it.
 */
package com.quamevo.zcsdk.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quamevo.zcsdk.callback.AccountSdk;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

	/**
	 * Returns the value saved under "UNIQUEID" if there is one. Otherwise it tries ANDROID_ID,
	 * then the telephony device id, and saves the result so later calls skip the lookup.
	 */
	public String getUniqueId(final Activity ctx) {
		uniqueId = SharedPrefsUtil.getConfigString(ctx, "UNIQUEID");
		if (TextUtils.isEmpty(uniqueId)) {
			uniqueId = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			if (TextUtils.isEmpty(uniqueId)) {
				final TelephonyManager info = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE);
				// On M and later, the device id is assigned by UniqueIdCallback through the
				// permission request instead of by this method.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					AccountSdk.getInstance().requestPermissions(
							ctx,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							new UniqueIdCallback(this, info, ctx));
				} else {
					uniqueId = info.getDeviceId();

				}
			}
			// Turns null into an empty string, so neither the stored preference nor the return
			// value is null.
			if (TextUtils.isEmpty(uniqueId)) {
				uniqueId = "";
			}
			SharedPrefsUtil.putConfigString(ctx, "UNIQUEID", uniqueId);
		}
		return uniqueId;
	}

	public String getDeviceInfoJson(final Activity ctx) {

		String androidId = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}

		// Kept in a field because ImeiCallback reads it from this object when the permission
		// request calls back.
		telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = "";
		// Asks for phone-state and storage permissions; ImeiCallback then sets the imei field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AccountSdk.getInstance().requestPermissions(
					ctx,
					new String[] { Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.READ_EXTERNAL_STORAGE },
					new ImeiCallback(this, ctx));
		} else {
			imei = telephonyManager.getDeviceId();

		}
		if (TextUtils.isEmpty(imei)) {
			imei = "";
		}

		String mac = getMacAddress(ctx);

		String brand = Build.MANUFACTURER;

		String model = Build.MODEL;

		String ver = Build.VERSION.RELEASE;

		// The "uuid" and "idfa" entries are always empty strings in this output.
		JSONObject obj = new JSONObject();
		try {
			obj.put("uuid", "");
			obj.put("idfa", "");
			obj.put("androidid", androidId);
			obj.put("ieme", imei);
			obj.put("mac", mac);
			obj.put("brand", brand);
			obj.put("model", model);
			obj.put("ver", ver);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	// 获取Android设备Mac地址，WifiManager取不到时读取网卡文件
	private String getMacAddress(Context ctx) {
		// WifiManager is tried first. The interface address files are read only when it returns
		// null or an empty string.
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		String mac = wm.getConnectionInfo().getMacAddress();
		if (mac == null || mac.length() == 0) {
			Logger.logInfoWithTag("GetMobileInfo", "获取android mac地址失败");
			try {
				// Only the wlan0 read checks that the file exists. The eth0 read below has no such
				// check, so an exception there goes to the catch block.
				if (new File("sys/class/net/wlan0/address").exists()) {
					FileInputStream fis = new FileInputStream("sys/class/net/wlan0/address");
					// One read call takes up to 8192 bytes, and only the bytes actually read
					// become the string.
					byte[] buffer = new byte[8192];
					int byteCount = fis.read(buffer);
					if (byteCount > 0) {
						mac = new String(buffer, 0, byteCount, "utf-8");
					}
					fis.close();
				}
				if (mac == null || mac.length() == 0) {
					FileInputStream fis = new FileInputStream("sys/class/net/eth0/address");
					byte[] buffer = new byte[8192];
					int byteCount = fis.read(buffer);
					if (byteCount > 0) {
						mac = new String(buffer, 0, byteCount, "utf-8");
					}
					fis.close();
				}
				Logger.logDebug("mac***eth0**mac11**为" + mac);
				if (mac.length() == 0 || mac == null) {
					mac = "";
				}
			} catch (Exception e) {
				Logger.logError("mac exception :" + e.toString());
				// Any exception in the file fallback returns a fixed placeholder string instead of
				// propagating.
				mac = "00:00:00:00:00:00";
			}
		}
		return mac;
	}

	/**
	 * 获取ICCID
     */
	public String getSimSerial(Context ctx) {
		telephonyManager = ((TelephonyManager)
				ctx.getSystemService(Context.TELEPHONY_SERVICE));
		// The result is cached in simSerial and returned without the empty-string handling the
		// other methods apply.
		simSerial = telephonyManager.getSimSerialNumber();

		Logger.logDebug("ICCID: " + simSerial);
		return simSerial;
	}
	/**
	 * 获取IMSI
	 */
  public String getImsi(Context ctx) {
	  telephonyManager = ((TelephonyManager)
			  ctx.getSystemService(Context.TELEPHONY_SERVICE));
	  // Like getSimSerial, this refreshes the shared telephonyManager field and returns the
	  // subscriber id as given.
	  imsi = telephonyManager.getSubscriberId();

    Logger.logDebug("IMSI: " + imsi);
    return imsi;
  }
	/**
	 * 获取IMEI
	 */
	public String getImei(Context ctx) {
		telephonyManager = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
		// Overwrites the same imei field that getDeviceInfoJson and ImeiCallback assign.
		imei = telephonyManager.getDeviceId();

		Logger.logDebug("ICCID: " + imei);
		return imei;
	}

	/**
	 * Package-private so that UniqueIdCallback can assign it.
	 */
	String uniqueId;
	private String imsi;
	/**
	 * ImeiCallback reads this field, so it must have been set by getDeviceInfoJson before that
	 * callback runs.
	 */
	TelephonyManager telephonyManager;

	private String simSerial;

	/**
	 * Package-private so that ImeiCallback can assign it.
	 */
	String imei;
}
