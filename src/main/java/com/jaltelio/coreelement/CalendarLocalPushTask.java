/*
 * Schedules a one-shot local notification for an absolute local time given in seconds, converting
 * it to UTC milliseconds before handing it to AlarmManager. When the alarm fires, a broadcast goes
 * to LocalPushReceiver carrying the key's hash as "id" and the content text. The request code
 * comes from pushKey.hashCode(), as in CancelLocalPushTask and DelayedLocalPushTask, so all three
 * address the same alarm for a given key.
 */
package com.jaltelio.coreelement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.coreelement.push.LocalPushReceiver;

import java.util.Calendar;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;

final class CalendarLocalPushTask implements Runnable {
    final long timeSeconds;
    final String pushKey;
    final String content;

    CalendarLocalPushTask(long timeSeconds, String pushKey, String content) {
        this.timeSeconds = timeSeconds;
        this.pushKey = pushKey;
        this.content = content;
    }

    @Override
    public final void run() {
        long triggerAt = this.timeSeconds * 1000L;
        // pushKey must be non-null, since hashCode() is called on it, and two keys with equal hash
        // codes share one alarm slot.
        int requestCode = this.pushKey.hashCode();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Both offsets are in ms, read for the current moment. With
        // +8h and no DST, triggerAt = timeSeconds*1000 - 28,800,000.
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        // Shift the local time back by the zone and daylight-saving offsets to get UTC
        triggerAt = triggerAt - zoneOffset - dstOffset;
        // A trigger time at or before the current moment is dropped silently: no alarm is set and
        // nothing is reported.
        if (System.currentTimeMillis() < triggerAt) {
            Intent intent = new Intent(AppActivity.getInstance(), LocalPushReceiver.class);
            intent.putExtra("id", requestCode);
            intent.putExtra("content", this.content);
            PendingIntent broadcast = PendingIntent.getBroadcast(AppActivity.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager)AppActivity.getInstance().getSystemService(Context.ALARM_SERVICE);

            try {
                alarmManager.set(AlarmManager.RTC, triggerAt, broadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
