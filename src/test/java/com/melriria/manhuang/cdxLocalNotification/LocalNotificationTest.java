/*
 * Checks local notifications end to end under Robolectric. AppController.addNotification takes
 * 'id=epochSeconds=text=repeat', sets an AlarmManager alarm and saves the entry under its id in
 * the 'Sanguo' preferences. Firing the alarm starts MyAlarmService, which posts the notification
 * under the same id. Cancelling removes both the alarm and the saved entry, and AlarmRestoreOnBoot
 * rebuilds alarms from whatever entries remain. setUp builds an AppController activity before each
 * test and then keeps the application and the shadow alarm manager.
 */
package com.melriria.manhuang.cdxLocalNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melriria.manhuang.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppController.class).setup();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns now plus s in whole epoch seconds, the unit the notification string takes. A
     * negative s gives a time already past.
     */
    private long inSeconds(int s) {
        return System.currentTimeMillis() / 1000 + s;
    }

    @Test
    public void addedNotificationIsScheduledSavedAndShownWhenItFires() throws Exception {
        long at = inSeconds(3600);
        AppController.addNotification("7=" + at + "=Dinner=daily");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm time is in milliseconds, seconds times 1000, and may differ by up to 1000 ms.
        assertEquals(at * 1000, alarm.triggerAtTime, 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(app.getSharedPreferences("Sanguo", Context.MODE_PRIVATE).contains("7"));

        // Under Robolectric, sending the PendingIntent only queues a service start. The test
        // builds the service with the queued intent and runs onStartCommand with start id 1.
        alarm.operation.send();
        Intent fired = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyAlarmService.class, fired).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals(app.getString(0x7f0700f4), shadowOf(n).getContentTitle());
        assertEquals("Dinner", shadowOf(n).getContentText());
        assertEquals(0x7f020079, n.icon);
        assertTrue(n.sound.toString().endsWith("/" + 0x7f050001));
        assertEquals(AppController.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void weeklyAndOnceUseTheirIntervals() {
        AppController.addNotification("3=" + inSeconds(60) + "=Raid=weekly");
        // getNextScheduledAlarm removes the alarm it returns, so each check sees the alarm just
        // added. A weekly alarm repeats every 7 days, and a once alarm has interval 0.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);
        AppController.addNotification("4=" + inSeconds(60) + "=Gift=once");
        assertEquals(0, alarms.getNextScheduledAlarm().interval);
    }

    @Test
    public void cancelRemovesOneAndCancelAllRemovesEvery() {
        AppController.addNotification("1=" + inSeconds(60) + "=A=daily");
        AppController.addNotification("2=" + inSeconds(60) + "=B=daily");
        SharedPreferences saved = app.getSharedPreferences("Sanguo", Context.MODE_PRIVATE);

        AppController.cancelNotification("1");
        assertFalse(saved.contains("1"));
        // Only alarm 2 is left once alarm 1 is cancelled.
        assertEquals(1, alarms.getScheduledAlarms().size());

        AppController.cancelAllNotifications();
        assertTrue(saved.getAll().isEmpty());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void bootRestoresAlarmsNotYetDueAndDailyOnesAtTheirNextTime() {
        AppController.addNotification("5=" + inSeconds(600) + "=Later=daily");
        AppController.addNotification("6=" + inSeconds(-600) + "=Past=once");
        AppController.addNotification("8=" + inSeconds(-600) + "=Fired=daily");
        // The live alarms are cancelled while the saved entries stay, so that only alarms rebuilt
        // at boot are counted.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }

        new AlarmRestoreOnBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Two of the three saved entries come back: the future daily one and the past daily one.
        // The past once entry is not set again.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals("5", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertEquals("8", shadowOf(daily.operation).getSavedIntent().getAction());
        // The past daily alarm moves one day on: now-600 s becomes now-600+86400 = now+85800 s,
        // which is times 1000 in ms.
        assertEquals((inSeconds(-600) + 24 * 3600) * 1000, daily.triggerAtTime, 1000);
    }
}
