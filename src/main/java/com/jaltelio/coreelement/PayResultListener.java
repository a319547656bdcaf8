/*
 * Turns payment callbacks into String-valued result maps for GameBridge. A failure map holds only
 * "code", while a success map adds "productid" and "orderid". onFinish does nothing.
 */
package com.jaltelio.coreelement;

import com.jaltelio.callback.TraceInfo;
import com.jaltelio.callback.TrackingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Errors from onProgress go to notifyPayFailed, and results from onResult go to
 * notifyPaySucceed.
 */
final class PayResultListener implements TrackingListener {
    PayResultListener() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onProgress(int code) {
        // Translate SDK error codes into the codes the game expects
        switch(code) {
            case -2010:
            case -2009:
                code = 10005;
                break;
            case -2008:
                code = 10004;
                break;
            case -2005:
            case -2004:
                code = 10002;
                break;
            case -2002:
                code = 10001;
                break;
            case -2001:
                code = 10003;
                break;
            // Several SDK codes collapse into one game code, so -2010 and -2009 both report 10005.
            // Any code not listed passes through unchanged, so onProgress(-3000) reports "-3000".
            default:
                break;
        }

        Map result = new HashMap();
        result.put("code", String.valueOf(code));
        GameBridge.notifyPayFailed(result);
    }

    @Override
    public final void onResult(int code, TraceInfo info) {
        Map result = new HashMap();
        result.put("code", String.valueOf(code));
        // The product id is read from info.getCode() and the order id from info.getMessage().
        // String concatenation turns a null message into the text "null", and info itself must be
        // non-null.
        result.put("productid", "" + info.getCode());
        result.put("orderid", "" + info.getMessage());
        GameBridge.notifyPaySucceed(result);
    }
}
