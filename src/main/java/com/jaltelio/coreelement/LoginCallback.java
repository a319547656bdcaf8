/*
 * Turns login outcomes into game-thread notifications for the interactive paths started by
 * FacebookHelper.login. onFinish is reported as a cancelled login, and a progress code becomes a
 * failure map. A result becomes a success map, sent after the Facebook bind state is updated.
 */
package com.jaltelio.coreelement;

import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的登录回调
 */
final class LoginCallback implements EventListener {

    @Override
    public final void onFinish() {
        GameBridge.cancelLogin();
    }

    @Override
    public final void onProgress(int i) {

        final Map dataMap = new HashMap();
        // For example, code -3002 gives code "-3002" and msg "error code :-3002".
        dataMap.put("code", String.valueOf(i));
        dataMap.put("msg", "error code :" + i);

        GameBridge.notifyLoginFailed(dataMap);
    }

    @Override
    public final void onResult(int i, EventPayload eventPayload) {

        final Map dataMap = new HashMap();
        dataMap.put("userid", eventPayload.getId());
        dataMap.put("token", eventPayload.getName());
        final String var = eventPayload.getValue();
        if (var != null && (!var.isEmpty())) {
            dataMap.put("name", var);
        }
        FacebookHelper.notifyLoginResult(eventPayload);
        GameBridge.reportLoginSucceed("/api/public/qidian", dataMap);
    }
}
