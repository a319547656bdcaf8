/*
 * Connects a server task to an EventListener so subclasses report through two calls, without
 * building payloads themselves.
 */
package com.jaltelio.sdk.server.login.task;

import android.os.AsyncTask;

import com.jaltelio.callback.EventListener;

import java.util.Set;

/**
 * A login task that reports to an EventListener: errors as onProgress, success as onResult(0, ...).
 */
public abstract class BaseTask extends AbstractTask {

    private final EventListener listener;

    public BaseTask(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the String[] itself on, so doInBackground can cast its parameters to String[].
     */
    public final AsyncTask execute(String... params) {
        return super.execute((Object[]) params);
    }

    protected final void notifyError(int code) {
        // The code reaches onProgress unmapped, so any translation is the listener's job.
        listener.onProgress(code);
    }

    protected final void notifySuccess(String id, String token, Set<String> tags) {
        // The result code is always 0, and tags may be null.
        listener.onResult(0, new LoginPayload(id, token, tags));
    }
}
