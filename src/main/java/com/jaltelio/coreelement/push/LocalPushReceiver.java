/*
 * Turns an alarm broadcast into a notification that shows the broadcast's content under the app's
 * name and icon, and reopens AppActivity when tapped.
 */
package com.jaltelio.coreelement.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import org.cocos2dx.cpp.AppActivity;

/**
 * 本地推送：闹钟到时显示通知，点击打开游戏
 */
public final class LocalPushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing id defaults to 0. The id is both the PendingIntent request code and the
        // notification id, so a later broadcast with the same id replaces the earlier
        // notification.
        final int id = intent.getIntExtra("id", 0);
        final String content = intent.getStringExtra("content");
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final Intent launch = new Intent(context, AppActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context. SINGLE_TOP reuses
        // AppActivity when it is already on top.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent contentIntent = PendingIntent.getActivity(context, id, launch,
                PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notification = new Notification.Builder(context)
                .setSmallIcon(appInfo.icon)
                .setContentTitle(appInfo.loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
