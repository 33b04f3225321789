/*
 * Wraps AlarmManager for the notification alarms. setAlarm builds an Intent aimed at
 * MyAlarmService, puts the texts and time in its extras, and registers it as one-time, daily or
 * weekly. cancelPendingAlarm builds the same Intent and request code so the system can find the
 * alarm and remove it. Every notification id must be a numeric string, because it is used both as
 * the Intent action and as the PendingIntent request code.
 */
package com.melriria.manhuang.cdxLocalNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class AlarmScheduler 
{
	private Context c;
	
	/**
	 * @param c the Context used to reach the alarm service
	 */
	public AlarmScheduler(Context c) {
		this.c = c;
	}
	/**
	 * calRepeatingInterval 1 means daily, 2 means weekly, and anything else means one-time. A
	 * non-numeric id throws NumberFormatException; otherwise the result is always true.
	 */
	public boolean setAlarm(int calRepeatingInterval, String contentTitle, String contentText, String tickerText, String notificationId, Calendar calDate)
	{
		long alarmTime = calDate.getTimeInMillis();
		
		Intent i = new Intent(c, MyAlarmService.class);
		// Extras are not compared when PendingIntents are matched, so the action and the request
		// code keep the alarms of different ids apart.
		i.setAction(notificationId);

		Bundle bundle = new Bundle();
		bundle.putString("ALARM_TITLE", contentTitle);
		bundle.putString("ALARM_SUBTITLE", contentText);
		bundle.putString("ALARM_TICKER", tickerText);
		bundle.putString("NOTIFICATION_ID", notificationId);
		bundle.putLong("TIMESTAMP", calDate.getTimeInMillis());
		
		i.putExtras(bundle);
		
		int index = Integer.parseInt(notificationId);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
		// so adding an id again overwrites its text and timestamp.
		PendingIntent alarmServiceIntent = PendingIntent.getService(c, index, i, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager mgr = getAlarmManager();
		if (calRepeatingInterval == 1 ) { // 每一天	
			
			mgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, alarmServiceIntent);
		} else if (calRepeatingInterval == 2){ // 每一周
			
			mgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY*7, alarmServiceIntent);
			
		} else { // 只有一次
			
			mgr.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmServiceIntent);
		}

		return true;
	}
	
	public boolean cancelAlarm(String notificationId)
	{
		return cancelPendingAlarm(notificationId);
	}
	
	public boolean cancelPendingAlarm(String notificationId)
	{
		Intent i = new Intent(c, MyAlarmService.class);
		i.setAction(notificationId);
		
		// Must match the component, action and request code used in setAlarm, or cancel finds
		// nothing to remove.
		PendingIntent sender = PendingIntent.getService(c, Integer.parseInt(notificationId), i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager mgr = getAlarmManager();
		
		try {
			mgr.cancel(sender);
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Every preference key is taken as a notification id. True is returned whatever the individual
	 * cancels report.
	 */
	public boolean cancelAllSaved(SharedPreferences saved) {
		Map<String, ?> all = saved.getAll();
		
		Iterator<String> iter = all.keySet().iterator();
		
		// Cancel every one of them
		while (iter.hasNext()) {
			this.cancelAlarm(iter.next());
		}
		
		return true;
	}
	
	private AlarmManager getAlarmManager() {
		return (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
	}
	
	
}
