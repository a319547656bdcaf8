/*
 * Translates a failed bind's SDK code into the game's code and sends it to GameBridge with the raw
 * code in the message. A result first passes the payload to FacebookHelper and then reports bind
 * success.
 */
package com.jaltelio.coreelement;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook 账号操作回调
 */
final class BindThirdPartCallback implements EventListener {

    @Override
    public final void onProgress(final int i) {

        final int errCode;

        // Example: -1001 to -1004, -1017 and -1020 all give code "20003" with msg such as "error
        // code : -1017", and -1021 gives "20001". Any unlisted code, such as 5, is sent as itself.
        switch (i) {
            case -1001:
            case -1002:
            case -1003:
            case -1004:
            case -1017:
                errCode = 20003;
                break;
            case -1020:
                errCode = 20003;
                break;
            case -1021:
                errCode = 20001;
                break;
            case -3001:
                errCode = 20005;
                break;
            default:
                errCode = i;
        }

        final Map dataMap = new HashMap();
        dataMap.put("code", String.valueOf(errCode));
        dataMap.put("msg", "error code : " + i);

        GameBridge.notifyBindFailed(dataMap);
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onResult(int i, EventPayload eventPayload) {

        FacebookHelper.notifyLoginResult(eventPayload);

        GameBridge.notifyBindSucceed();
    }
}
