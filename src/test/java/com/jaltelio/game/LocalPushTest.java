/*
 * Checks local notifications scheduled through GameBridge. Each registration is expected to set
 * one RTC alarm. The test reads and fires that alarm through Robolectric's ShadowAlarmManager,
 * then inspects the notification posted under the key's hashCode. start() makes the activity and
 * the alarm shadow before every test, and all checks read alarms from that one shadow.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jaltelio.coreelement.GameBridge;

import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest extends GameTestSupport {

    private AppActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        activity = startApp();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void delayedPushFiresTheNotificationThatOpensTheGame() {
        long now = System.currentTimeMillis();
        // The delay is a string of seconds, so "60" should trigger about now + 60000 ms. The 5000
        // ms margin covers time spent between reading now and scheduling.
        GameBridge.registNotificationDelay("energy", "Your energy is full", "60");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 60000)) < 5000);
        // Firing delivers the alarm's intent. The notification is read only after idle(), so work
        // queued on delivery has run.
        alarms.fireAlarm(alarm);
        idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the key's hashCode, so each key has at most one visible
        // notification.
        Notification shown = shadowOf(manager).getNotification("energy".hashCode());
        assertEquals("Your energy is full", shadowOf(shown).getContentText());
        assertEquals(activity.getString(R.string.app_name), shadowOf(shown).getContentTitle());
        // Tapping the notification is expected to open AppActivity.
        assertEquals(AppActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushAtATimeIsScheduledThereAndAPastTimeIsDropped() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo")); // nine hours east of UTC
        long at = System.currentTimeMillis() / 1000 + 86400; // a local time, read as if in UTC
        // The zone only has to hold while registration converts the time. finally restores it even
        // if the call throws, so other tests keep their zone.
        try {
            GameBridge.registNotification("daily", "Daily reward", String.valueOf(at));
        } finally {
            TimeZone.setDefault(zone);
        }

        // The seconds are taken as Tokyo wall time and moved back nine hours. For example, at =
        // 1,000,000 gives 1,000,000,000 - 32,400,000 = 967,600,000 ms.
        assertEquals(at * 1000 - 9 * 3600000, alarms.getScheduledAlarms().get(0).getTriggerAtMs());

        // This time is three days earlier, about two days in the past, so it is dropped and only
        // the first alarm stays.
        GameBridge.registNotification("old", "Too late", String.valueOf(at - 3 * 86400));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void sameKeyReplacesTheAlarmAndRemoveCancelsIt() {
        long now = System.currentTimeMillis();
        // A second registration with the same key should replace the first. One alarm remains, at
        // least 120 s out, and its "content" extra carries the second text.
        GameBridge.registNotificationDelay("energy", "first", "60");
        GameBridge.registNotificationDelay("energy", "second", "120");

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertTrue(scheduled.get(0).getTriggerAtMs() - now >= 120000);
        assertEquals("second", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("content"));

        // Removing by key cancels that alarm, leaving none scheduled.
        GameBridge.removeNotification("energy");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
