/*
 * Starts the Facebook login through SessionManager, handing it the caller's listener wrapped in
 * WrappedCallback.
 */
package com.jaltelio.callback;

import com.jaltelio.singularity.core.SessionManager;

public final class CallbackRegistrar {
    public static void register(EventListener listener) {
        SessionManager.getInstance().loginWithFacebook(new WrappedCallback(listener));
    }
}
