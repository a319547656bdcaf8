/*
 * Pairs the progress dialog's show and dismiss across AsyncTask's main-thread callbacks, and
 * narrows the untyped result to String for subclasses.
 */
package com.jaltelio.sdk.server.login.task;

import android.os.AsyncTask;

import com.jaltelio.ui.dialog.ProgressDialogHelper;

/**
 * A request to the game server off the main thread. The progress dialog is shown around it unless
 * showProgress is cleared before execute; the response text reaches onPostExecute(String).
 */
public abstract class AbstractTask extends AsyncTask {

    protected final String md5Key     = "YOUR_MD5_KEY";
    protected final String privateKey = "YOUR_PRIVATE_KEY";

    /**
     * Read in both onPreExecute and onPostExecute, so changing it mid-run leaves the dialog shown,
     * or dismisses one never shown.
     */
    public boolean showProgress = true;

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            ProgressDialogHelper.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (showProgress) {
            ProgressDialogHelper.dismiss();
        }
        // doInBackground must return a String or null for this cast.
        onPostExecute((String) result);
    }

    protected abstract void onPostExecute(String data);
}
