/*
 * Persists an integer login flag in private SharedPreferences and mirrors the last value read or
 * written in the public static loginFlag.
 */
package com.jaltelio.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class LoginFlagStore {
    public static int loginFlag = 0;

    public static int getLoginFlag(Context context) {
        // Every read refreshes the cached field, and a flag that was never stored reads as 0.
        loginFlag = context.getSharedPreferences("com.singularity.flag.data", Context.MODE_PRIVATE).getInt("key_login_flag", 0);
        return loginFlag;
    }

    public static void setLoginFlag(Context context, int flag) {
        loginFlag = flag;
        SharedPreferences.Editor edit = context.getSharedPreferences("com.singularity.flag.data", Context.MODE_PRIVATE).edit();
        edit.putInt("key_login_flag", loginFlag);
        // commit blocks until the value is written.
        edit.commit();
    }
}
