/*
 * Entry point for adding and cancelling local notifications. dispatch routes "add", "cancel" and
 * "cancelall" by name. An "add" schedules the alarm through AlarmScheduler and stores the raw
 * argument array under its id in the "Sanguo" preferences, which AlarmRestoreOnBoot reads back.
 * addNotification turns a compact "id=seconds=text=repeat" string into that array and sends it
 * through dispatch, so it is saved as well.
 */
package com.melriria.manhuang.cdxLocalNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationBridge 
{
	/**
	 * A new AlarmScheduler is assigned on every add or cancel.
	 */
	private AlarmScheduler alarm = null;

	private AppController app = null;

	
	public NotificationBridge(Context context) {
		// The context must be an AppController instance, or this cast throws ClassCastException.
		this.app = (AppController) context;
	}
	
	
	/**
	 * Names match ignoring case, and an unknown name returns false. Argument layout: [id, title,
	 * text, ticker, [year, month, day, hour, minute, second], interval].
	 */
	public boolean dispatch(String methodName, JSONArray callbackArgs) throws JSONException
	{
		boolean result = false;
		
		if (methodName.equalsIgnoreCase("add")) {
			result = this.addAlarm(callbackArgs.getString(0), callbackArgs.getString(1), callbackArgs.getString(2), callbackArgs.getString(3), callbackArgs.getJSONArray(4), callbackArgs.getInt(5));
			// The array is saved whatever setAlarm returned, and the result of the save is
			// ignored.
			saveAlarm(callbackArgs.getString(0),callbackArgs);
		} else if (methodName.equalsIgnoreCase("cancel")) {
			result = this.cancel(callbackArgs.getString(0));
		} else if (methodName.equalsIgnoreCase("cancelall")) {
			result = this.cancelAll();
			this.clearAlarms();
		}
		
		return result;
	}
	
	/**
	 * Unlike AlarmRestoreOnBoot, a past time is passed to AlarmManager as it is, without being
	 * moved forward.
	 */
	public boolean addAlarm(String notificationId, String contentTitle, String contentText, String tickerText, JSONArray jsonDate, int calRepeatingInterval)
	{
		Calendar calDate = Calendar.getInstance();
		
		alarm = new AlarmScheduler(app);
		
		if (jsonDate.length() != 0) {
			try {
				// The month is 0-based, as Calendar expects; addNotification fills it from
				// Calendar.get(MONTH), so both sides agree.
				calDate.set(jsonDate.getInt(0), jsonDate.getInt(1), jsonDate.getInt(2), jsonDate.getInt(3), jsonDate.getInt(4), jsonDate.getInt(5));
			} catch (JSONException e) {	}			
		}		 
		
		return alarm.setAlarm(calRepeatingInterval, contentTitle, contentText, tickerText, notificationId, calDate);
	}
	
	public boolean cancel(String notificationId)
	{
		// The stored record is removed first, and the alarm is cancelled only if that commit
		// succeeded.
		boolean result = removeAlarm(notificationId);

		if (result) {
			alarm = new AlarmScheduler(app);
			result = alarm.cancelAlarm(notificationId);
		}

		return result;
	}
	
	public boolean cancelAll()
	{
		alarm = new AlarmScheduler(app);
        SharedPreferences saved = app.getSharedPreferences("Sanguo",Context.MODE_PRIVATE);
        // Must run before clearAlarms, because it reads the stored keys to find the ids.
        boolean result =  alarm.cancelAllSaved(saved);
        clearAlarms();
		return result;
	}

	private boolean saveAlarm(String notificationId,JSONArray callbackArgs) {
		SharedPreferences saved = app.getSharedPreferences("Sanguo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saved.edit();

		editor.putString(notificationId, callbackArgs.toString());

		return editor.commit();
	}
	
	private boolean removeAlarm(String notificationId) {
		SharedPreferences saved = app.getSharedPreferences("Sanguo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saved.edit();

		editor.remove(notificationId);

		return editor.commit();
	}

	private boolean clearAlarms() {
		SharedPreferences saved = app.getSharedPreferences("Sanguo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saved.edit();

		editor.clear();

		return editor.commit();
	}

	/**
	 * 设置闹钟
	 */
	public void addNotification(String strNotification){
        Log.e("java","addNotification: " + strNotification);
        String contentTitle = "";
        contentTitle = app.getString(R.string.app_name);
        
        String notificationId = "1";
        String contentText = "text";
        String repeate = "daily";
        String simpleTime = "0";
        String tickerText = "";
		
		// A limit of 4 keeps any further '=' inside the fourth field. Example: "7=1=Hi=weekly"
		// gives id 7, time now, text and ticker "Hi", and interval 2.
		String [] fields = strNotification.split("=",4);
		try {
			notificationId = fields[0];
			simpleTime = fields[1];
			contentText = fields[2];
			repeate = fields[3];
			tickerText = fields[2];
		} catch (Exception e) {
			Log.e("error","参数错误");
			notificationId = "1";
			contentText = "text";
			repeate = "daily";
			simpleTime = "0";
		}
		
		// Any repeat word other than daily or weekly gives 0, which means one-time.
		int calRepeatingInterval = 0;
		if(repeate.equalsIgnoreCase("daily")){
			calRepeatingInterval = 1;
		}else if(repeate.equalsIgnoreCase("weekly")){
			calRepeatingInterval = 2;
		}
		
		JSONArray callbackArgs = new JSONArray();
		try {
			callbackArgs.put(0, notificationId);
			callbackArgs.put(1, contentTitle);
			callbackArgs.put(2, contentText);
			callbackArgs.put(3, tickerText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		long seconds = 0;
		try {
			seconds = Long.parseLong(simpleTime);
		} catch (Exception e) {
			// A time that is not a number falls back to the current time in seconds.
			seconds = Calendar.getInstance().getTimeInMillis() / 1000;
			Log.e("wrong", "时间格式错误,当前系统时间");
		}

		Calendar calendar = Calendar.getInstance();
		// 1 means now, and any other value is taken as epoch seconds. The default "0" therefore
		// becomes the epoch itself, a time already past.
		if (seconds == 1) { // 为1时使用当前时间

		} else {
			//把秒转成毫秒
			calendar.setTimeInMillis(seconds*1000);
		}
		
		// Broken down in the local time zone, which matches the Calendar.set used in addAlarm.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		
		// [年,月,日,时,分,秒]
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray.put(0, year);
			jsonArray.put(1, month);
			jsonArray.put(2, day);
			jsonArray.put(3, hour);
			jsonArray.put(4, minute);
			jsonArray.put(5, sec);
			callbackArgs.put(4, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			callbackArgs.put(5, calRepeatingInterval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
            Log.i("java", "闹钟真正提醒时间" + calendar.toString());
			// Goes through dispatch instead of addAlarm so the array is also persisted.
			this.dispatch("add", callbackArgs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
