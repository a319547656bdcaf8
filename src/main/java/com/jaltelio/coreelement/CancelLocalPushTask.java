package com.jaltelio.coreelement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.jaltelio.coreelement.push.LocalPushReceiver;

import org.cocos2dx.cpp.AppActivity;

/**
 * Cancels the push scheduled under pushKey.
 */
final class CancelLocalPushTask implements Runnable {
    final String pushKey;

    CancelLocalPushTask(String pushKey) {
        this.pushKey = pushKey;
    }

    @Override
    public final void run() {
        int requestCode = this.pushKey.hashCode();
        // Extras aren't needed because intent matching ignores them. The class and request code
        // alone find the alarm.
        Intent intent = new Intent(AppActivity.getInstance(), LocalPushReceiver.class);
        AlarmManager alarmManager = (AlarmManager)AppActivity.getInstance().getSystemService("alarm");

        try {
            alarmManager.cancel(PendingIntent.getBroadcast(AppActivity.getInstance(), requestCode, intent, 134217728));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
