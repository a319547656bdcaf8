/*
 * Checks external storage state and returns a device identifier that is read from TelephonyManager
 * once and then cached in private SharedPreferences.
 */
package com.jaltelio.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

public final class DeviceUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.singularity.device.data", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("com.singularity.data1", null);
        // Only a non-null id is cached, so when telephony yields null this returns null and tries
        // again on the next call.
        if (deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (deviceId != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("com.singularity.data1", deviceId);
                // commit writes synchronously before returning.
                editor.commit();
            }
        }
        return deviceId;
    }
}
