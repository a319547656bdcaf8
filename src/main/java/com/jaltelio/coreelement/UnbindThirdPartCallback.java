/*
 * Reports unbind outcomes to GameBridge. A failure is sent as a map of mapped code and raw
 * message, and success is reported after the payload has gone to FacebookHelper.
 */
package com.jaltelio.coreelement;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps SDK unbind error codes to game codes and reports them to GameBridge. onFinish does
 * nothing.
 */
final class UnbindThirdPartCallback implements EventListener {
    UnbindThirdPartCallback() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onProgress(int errorCode) {
        // Translate SDK error codes into the codes the game expects
        int mappedCode;
        // Unlisted codes pass through unchanged. msg always keeps the raw code, e.g. -1003 gives
        // code "20004" and msg "error code : -1003".
        switch(errorCode) {
            // -1021 alone gets 20002, while -1020 joins the group below that shares 20004.
            case -1021:
                mappedCode = 20002;
                break;
            case -1020:
            case -1017:
            case -1004:
            case -1003:
            case -1002:
            case -1001:
                mappedCode = 20004;
                break;
            default:
                mappedCode = errorCode;
                break;
        }

        // Both values are strings, with the code made by String.valueOf, so the game side receives
        // "20004" rather than a number.
        Map result = new HashMap();
        result.put("code", String.valueOf(mappedCode));
        result.put("msg", "error code : " + errorCode);
        GameBridge.notifyUnbindFailed(result);
    }

    @Override
    public final void onResult(int resultCode, EventPayload payload) {
        // resultCode is ignored. The payload goes to FacebookHelper before GameBridge is told.
        FacebookHelper.notifyLoginResult(payload);
        GameBridge.notifyUnbindSucceed();
    }
}
