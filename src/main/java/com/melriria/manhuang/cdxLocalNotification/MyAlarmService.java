/*
 * Started by the alarm PendingIntents. onStartCommand reads the extras written by
 * AlarmScheduler.setAlarm, posts a notification that opens AppController, and then stops the
 * service. The numeric notification id is both the notification id and the request code of its tap
 * intent. A later alarm with the same id therefore replaces the notification already shown.
 */
package com.melriria.manhuang.cdxLocalNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.melriria.manhuang.AppController;
import com.melriria.manhuang.R;

import java.util.Calendar;

public class MyAlarmService extends Service // android.app.Service
{	
	
    public  static String defaultSource = "just";

	@Override
	public void onCreate()
	{
	}
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		// Only ever started, never bound.
		return null;
	}	

	@Override
	public void onDestroy()
	{

	}

	public void showNotification(Intent intent)
	{
		
		PendingIntent contentIntent = null;
		
		Bundle bundle = intent.getExtras();
		
		String tickerText = bundle.getString("ALARM_TICKER");
		String contentTitle = bundle.getString("ALARM_TITLE");
		String contentText = bundle.getString("ALARM_SUBTITLE");
		String notificationId = bundle.getString("NOTIFICATION_ID");
		
		// getLong gives 0 when the key is absent; the value is only logged.
		Long timestamp = bundle.getLong("TIMESTAMP");
		Calendar calNow = Calendar.getInstance();
		
		System.out.println("当前事件 " + calNow.getTimeInMillis());
		System.out.println("闹钟事件 " + timestamp.toString());

		NotificationManager mgr;
		Notification notification;
		
		mgr=(NotificationManager)getApplication().getSystemService(Context.NOTIFICATION_SERVICE);		
		
		Intent appIntent = new Intent(getApplication(), AppController.class);
		// SINGLE_TOP reuses the AppController instance if it is already on top instead of starting
		// another one.
		appIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		int index = Integer.parseInt(notificationId);
		// Using the notification id as the request code gives each notification its own
		// PendingIntent instead of one shared one.
		contentIntent=PendingIntent.getActivity(getApplication(), index, appIntent, 4194304);

		// The notification shows the moment it was posted, not the scheduled TIMESTAMP.
		long when = System.currentTimeMillis();		
		notification = new Notification(R.drawable.notification_icon, tickerText, when);
		// Plain assignment, so auto-cancel on tap is the only flag set.
		notification.flags=Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(getApplication(),
				contentTitle, contentText, contentIntent);
		
		notification.sound = Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + R.raw.notification_sound);
		
		// Posting with an id that is already shown updates that notification instead of adding a
		// second one.
		mgr.notify(index, notification);
			
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Toast.makeText(this, "MyAlarmService.onUnbind()", Toast.LENGTH_LONG).show();
		return super.onUnbind(intent);	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    int targetSdkVersion = getApplicationInfo().targetSdkVersion;
		// True only for apps targeting below ECLAIR; it picks which sticky constant is returned.
		boolean startCompatibility = targetSdkVersion < Build.VERSION_CODES.ECLAIR;
		
		try
		{
			// Intent can be null when the system restarts a sticky service with nothing pending.
			if (intent != null) {
				this.showNotification(intent);
			}
			
		} catch(Exception ex){ ex.printStackTrace();}
		// stopSelf(startId) stops the service only if no later start request has arrived, so
		// overlapping alarms are each handled.
		stopSelf(startId);

		return startCompatibility ? START_STICKY_COMPATIBILITY : START_STICKY;
	}
}
