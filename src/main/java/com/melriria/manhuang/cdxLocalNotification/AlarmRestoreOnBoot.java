/*
 * Restores saved alarms whenever this receiver gets a broadcast. Every value in the "Sanguo"
 * preferences is parsed back into the argument array that NotificationBridge stored for an "add".
 * Each array is then handed to AlarmScheduler, after a past time has been moved forward for
 * repeating alarms.
 */
package com.melriria.manhuang.cdxLocalNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reschedules every alarm saved in the "Sanguo" preferences: a one-time alarm only if it is not
 * yet due, a daily or weekly one at its next time.
 */
public class AlarmRestoreOnBoot extends BroadcastReceiver 
{
	/**
	 * Built in onReceive, because a Context only arrives there; scheduleFromJson and scheduleAlarm
	 * need onReceive to have run first.
	 */
	private AlarmScheduler scheduler;
	
	public AlarmRestoreOnBoot() {
		super();
		this.scheduler = null;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		scheduler = new AlarmScheduler(context);
		
		// Same file and mode that NotificationBridge writes to, with one entry per notification
		// id.
		SharedPreferences settings = context.getSharedPreferences("Sanguo", Context.MODE_PRIVATE);
		Map<String, ?> keys = settings.getAll();
		for (String key:keys.keySet()) {
		    try {
		    	String json = settings.getString(key,"");
		    	
		    	// If the value does not parse, or an array lacks one of its six fields,
		    	// JSONException skips only that entry and the rest are still restored.
		    	JSONArray array = new JSONArray(json);
		    	
				this.scheduleFromJson(array);
				
			} catch (JSONException e) {
				continue;
			}
		}
	}
	
	/**
	 * Parses a saved JSON array that has the same layout as the "add" arguments of NotificationBridge
	 * @param callbackArgs id, title, text, ticker, date array and repeat interval
	 * @return whether the alarm was scheduled
	 * @throws JSONException
	 */
	public boolean scheduleFromJson(JSONArray callbackArgs) throws JSONException
	{
		String notificationId = callbackArgs.getString(0);
		String contentTitle = callbackArgs.getString(1);
		String contentText = callbackArgs.getString(2);
		String tickerText = callbackArgs.getString(3);
		JSONArray jsonDate = callbackArgs.getJSONArray(4);
		int repeatInterval = callbackArgs.getInt(5);		
		
		return scheduleAlarm(notificationId, contentTitle, contentText, tickerText, jsonDate, repeatInterval);
	}
	
	public boolean scheduleAlarm(String notificationId, String contentTitle, String contentText, String tickerText, JSONArray jsonDate, int calRepeatingInterval)
	{
		Calendar calDate = Calendar.getInstance();
		Calendar calNow = Calendar.getInstance();
		
		// All six getInt calls run before set, so a bad field leaves calDate unchanged at the
		// current moment, as does an empty array.
		if (jsonDate.length() != 0) {
			try {
				calDate.set(jsonDate.getInt(0), jsonDate.getInt(1), jsonDate.getInt(2), jsonDate.getInt(3), jsonDate.getInt(4), jsonDate.getInt(5));
			} catch (JSONException e) {	}			
		}
		
		// Example: a daily alarm saved for 08:00 three days ago, read at 10:00 today. The loop
		// adds one day four times and lands on 08:00 tomorrow. Any interval other than 1 (daily)
		// or 2 (weekly) is one-time, so a past one is dropped and false is returned.
		if (calNow.getTimeInMillis() > calDate.getTimeInMillis()) {
			if (calRepeatingInterval != 1 && calRepeatingInterval != 2) {
				return false;
			}
			// 每天或每周的闹钟顺延到下一次
			while (calNow.getTimeInMillis() > calDate.getTimeInMillis()) {
				calDate.add(Calendar.DAY_OF_MONTH, calRepeatingInterval == 1 ? 1 : 7);
			}
		}
		
		return scheduler.setAlarm(calRepeatingInterval, contentTitle, contentText, tickerText, notificationId, calDate);
	}
	
}
