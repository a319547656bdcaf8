/*
 * Cancels the local-notification alarm registered under a push key by rebuilding a matching
 * PendingIntent from the key's hash code and LocalPushReceiver.
 */
package com.jaltelio.coreelement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.coreelement.push.LocalPushReceiver;

import org.cocos2dx.cpp.AppActivity;

final class CancelLocalPushTask implements Runnable {
    final String pushKey;

    CancelLocalPushTask(String pushKey) {
        this.pushKey = pushKey;
    }

    @Override
    public final void run() {
        int requestCode = this.pushKey.hashCode();
        Intent intent = new Intent(AppActivity.getInstance(), LocalPushReceiver.class);
        AlarmManager alarmManager = (AlarmManager)AppActivity.getInstance().getSystemService(Context.ALARM_SERVICE);

        try {
            // PendingIntent matching ignores extras, so this intent without "id" or "content"
            // still matches the one that was scheduled, and failures are only printed.
            alarmManager.cancel(PendingIntent.getBroadcast(AppActivity.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
