// Stand-in for the Cocos2d-x engine's helper: values go to the preferences file that the game reads
// them back from, and terminateProcess ends the process.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

public final class Cocos2dxHelper {
    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static Context context;

    static void init(Context context) {
        Cocos2dxHelper.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
