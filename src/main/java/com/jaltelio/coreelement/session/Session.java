package com.jaltelio.coreelement.session;

/**
 * Process-wide static login state with no locking. Fields start as "", 0 or null, and setters
 * accept null as given.
 */
public final class Session {
    private static String appKey = "";
    private static String sessionToken = "";
    private static int loginType = 0;
    private static String userName = "";
    private static String deviceId = "";
    private static byte[] signatureBytes = null;
    private static String accountId = "";
    private static String extraData = "";
    private static int state = 0;

    public static String getAccountId() {
        return accountId;
    }

    public static void setState(int value) {
        state = value;
    }

    public static void setExtraData(String value) {
        extraData = value;
    }

    /**
     * Stores the array reference itself, so later changes by the caller show through.
     */
    public static void setSignatureBytes(byte[] value) {
        signatureBytes = value;
    }

    public static void setLoginType(int value) {
        loginType = value;
    }

    public static void setAccountId(String value) {
        accountId = value;
    }

    /**
     * Returns null until setSignatureBytes is called.
     */
    public static byte[] getSignatureBytes() {
        return signatureBytes;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setSessionToken(String value) {
        sessionToken = value;
    }

    public static void setUserName(String value) {
        userName = value;
    }
}
