/*
 * Reports third-party login outcomes to GameBridge. onFinish cancels the login on the game side, a
 * failure code is mapped to the game's code, and a result becomes a map of user id, token and
 * optional name that is reported as login success.
 */
package com.jaltelio.coreelement;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录回调
 */
final class LoginThirdPartCallback implements EventListener {

    @Override
    public final void onFinish() {
        GameBridge.cancelLogin();
    }

    @Override
    public final void onProgress(int code) {
        final int errCode;
        // Example: -1004 or -1021 gives 20008, -1020 gives 20010, and other codes pass through.
        // Unlike the raw code kept elsewhere, msg here carries the mapped code, e.g. "error code
        // :20008".
        switch (code) {
            case -1001:
            case -1002:
            case -1003:
            case -1004:
            case -1017:
            case -1021:
                errCode = 20008;
                break;
            case -1020:
                errCode = 20010;
                break;
            default:
                errCode = code;
        }

        final Map dataMap = new HashMap();
        dataMap.put("code", String.valueOf(errCode));
        dataMap.put("msg", "error code :" + errCode);

        GameBridge.notifyLoginFailed(dataMap);
    }

    @Override
    public final void onResult(int i, EventPayload eventPayload) {

        final Map dataMap = new HashMap();
        dataMap.put("userid", eventPayload.getId());
        dataMap.put("token", eventPayload.getName());
        final String var = eventPayload.getValue();
        // A null or empty value leaves "name" out, so the map then holds only userid and token.
        if (var != null && (!var.isEmpty())) {
            dataMap.put("name", var);
        }
        FacebookHelper.notifyLoginResult(eventPayload);
        GameBridge.reportLoginSucceed("/api/public/qidian", dataMap);
    }
}
