/*
 * Process-wide static store for app and session values such as package name, version name, locale,
 * clipboard text and signature bytes. Every member is static and unsynchronized, so a value set on
 * one thread is read elsewhere without locking. Strings start empty, ints start at 0, and
 * signatureBytes stays null until setSignatureBytes runs.
 */
package com.jaltelio.coreelement.session;

public final class Session {
    private static String appKey = "";
    private static String versionName = "";
    private static int loginType = 0;
    private static String clipboardText = "";
    private static String locale = "";
    private static byte[] signatureBytes = null;
    private static String packageName = "";
    private static String extraData = "";
    private static int state = 0;

    public static String getPackageName() {
        return packageName;
    }

    public static void setState(int value) {
        state = value;
    }

    public static void setExtraData(String value) {
        extraData = value;
    }

    public static void setSignatureBytes(byte[] value) {
        signatureBytes = value;
    }

    public static void setLoginType(int value) {
        loginType = value;
    }

    public static void setPackageName(String value) {
        packageName = value;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it show up for every
     * other reader.
     */
    public static byte[] getSignatureBytes() {
        return signatureBytes;
    }

    public static String getLocale() {
        return locale;
    }

    public static void setLocale(String value) {
        locale = value;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static String getClipboardText() {
        return clipboardText;
    }

    public static void setVersionName(String value) {
        versionName = value;
    }

    public static void setClipboardText(String value) {
        clipboardText = value;
    }
}
