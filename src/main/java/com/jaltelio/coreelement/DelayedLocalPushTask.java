/*
 * Schedules a local notification a given number of seconds from now as a broadcast to
 * LocalPushReceiver, using the key's hash code as "id" and passing the content text. Unlike
 * CalendarLocalPushTask, it sets the alarm even for a zero or negative delay, which places the
 * trigger at or before the current time.
 */
package com.jaltelio.coreelement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.coreelement.push.LocalPushReceiver;

import org.cocos2dx.cpp.AppActivity;

final class DelayedLocalPushTask implements Runnable {
    final long delaySeconds;
    final String pushKey;
    final String content;

    DelayedLocalPushTask(long delaySeconds, String pushKey, String content) {
        this.delaySeconds = delaySeconds;
        this.pushKey = pushKey;
        this.content = content;
    }

    @Override
    public final void run() {
        long delayMillis = this.delaySeconds * 1000L;
        int requestCode = this.pushKey.hashCode();
        // For example, delaySeconds 60 gives triggerAt = now + 60,000 ms. AlarmManager fires an
        // alarm whose trigger time has already passed at once.
        long triggerAt = System.currentTimeMillis() + delayMillis;
        Intent intent = new Intent(AppActivity.getInstance(), LocalPushReceiver.class);
        intent.putExtra("id", requestCode);
        intent.putExtra("content", this.content);
        // With FLAG_UPDATE_CURRENT, a pending alarm under the same key gets the new
        // content.
        PendingIntent broadcast = PendingIntent.getBroadcast(AppActivity.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)AppActivity.getInstance().getSystemService(Context.ALARM_SERVICE);

        try {
            // RTC uses wall-clock time without waking the device. Failures are
            // only logged.
            alarmManager.set(AlarmManager.RTC, triggerAt, broadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
