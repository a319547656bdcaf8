/*
 * Asks the game server which features apply to this client version and locale, then steers startup
 * from the answer. doInBackground posts the request and parses the JSON into instance fields, and
 * onPostExecute reads those fields on the UI thread. A closed server is saved to Cocos2dx settings
 * before login is refreshed; a new app version shows a blocking update dialog; a resource update
 * URL is saved before login is refreshed. Every other outcome shows a blocking retry dialog. The
 * static resourceUpdated flag is shared by all instances and is only ever set to true here.
 */
package com.jaltelio.update;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.coreelement.session.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.OpenUpdateLinkListener;
import org.cocos2dx.cpp.UpdateErrorListener;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检查
 */
public final class UpdateChecker extends AsyncTask<String, Integer, Boolean> {

    /**
     * 是否已获取到资源更新地址
     */
    private static boolean resourceUpdated = false;
    /**
     * Reports whether any check in this process has stored a resource update URL; nothing here
     * resets it.
     */
    public static boolean isResourcesUpdated() {
        return resourceUpdated;
    }

    private String host = null;
    /**
     * Starts true, but parsing always assigns it before requestFeatures can return true.
     */
    private boolean appUpdate = true;

    /**
     * 应用包更新下载链接
     */
    private String updateLink = null;

    /**
     * 最新版本号
     */
    private String newVersion = null;

    /**
     * 资源更新包下载地址
     */
    private String resourceUpdateUrl = null;

    /**
     * 服务器被关闭
     */
    private boolean serverClosed = false;
    /**
     * 关闭服务器公告链接
     */
    private String shutdownLink = null;

    /**
     * Returns true only when an HTTP 200 body parsed with all required keys; network errors, other
     * status codes and malformed or incomplete JSON all give false.
     */
    private boolean requestFeatures(final String serverHost) {
        final String ver = "version=" + Session.getVersionName();
        final String locale = "locale=" + Session.getLocale();
        final StringBuffer urlCmd = new StringBuffer("https://");
        urlCmd.append(serverHost).append("/api/public/qidian/android/features_googleplay");
        // Form body, e.g. "version=1.2.0&locale=" followed by Session's locale string; the host is
        // joined into the HTTPS path above.
        final String accountData = String.format("%s&%s", ver, locale);
        URL url = null;

        String res = null;
        try {
            url = new URL(urlCmd.toString());
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.connect();
            byte[] bytePaths = accountData.getBytes("utf-8");
            OutputStream out = urlConnection.getOutputStream();
            out.write(bytePaths);
            out.close();
            // Only a 200 reply is read; any other code leaves res null, so the method returns
            // false.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final StringBuffer responseEntity = new StringBuffer();
                final InputStream inputStream = urlConnection.getInputStream();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    responseEntity.append(line);
                }
                reader.close();
                res = responseEntity.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (res == null) {
            return false;
        }
        try {
            final JSONObject jsonNode = new JSONObject(res);
            if (jsonNode.has("server_status")) {
                final int status = jsonNode.getInt("server_status");
                // -1 marks the server closed and requires shutdown_link, and 1 marks it open. Any
                // other value keeps the current serverClosed, which is false on a new instance.
                if (status == -1) {
                    serverClosed = true;
                    shutdownLink = jsonNode.getString("shutdown_link");
                } else if (status == 1) {
                    serverClosed = false;
                }
            } else {
                serverClosed = false;
            }
            // "update" is required in every reply: a missing key throws JSONException and the
            // method returns false, even if the status fields were already set.
            appUpdate = jsonNode.getBoolean("update");
            if (appUpdate) {
                updateLink = jsonNode.getString("link");
                newVersion = jsonNode.getString("newVersion");
            } else {
                // Without an app update, both resource_update_url and a switch object are
                // required.
                resourceUpdateUrl = jsonNode.getString("resource_update_url");
                JSONObject switchNode = jsonNode.getJSONObject("switch");
                for (Iterator<String> iterator = switchNode.keys();
                     iterator.hasNext(); ) {
                    final String switchKey = iterator.next();
                    // Each switch is sent to the game as it is read, so a bad value later in the
                    // object still leaves the earlier switches sent.
                    GameBridge.updateSwitch(switchKey, switchNode.getBoolean(switchKey));
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        // Only the first parameter is used, as the server host.
        host = params[0];
        return requestFeatures(host);
    }

    @Override
    protected final void onPostExecute(Boolean param) {
        super.onPostExecute(param);
        // The branches are tried in order: closed server, then app update with a link, then
        // resource update with a URL. Each branch that applies returns early.
        if (param) {
            if (serverClosed) {
                // The closed flag and the shutdown link are stored for the native side before
                // login is refreshed.
                Cocos2dxHelper.setBoolForKey("platform.server_closed", serverClosed);
                Cocos2dxHelper.setStringForKey("platform.shutdown_link", shutdownLink);
                GameBridge.refreshLogin();
                return;
            } else {
                // An open server clears any closed flag saved by an earlier run.
                Cocos2dxHelper.setBoolForKey("platform.server_closed", false);
                if (appUpdate) {
                    if (updateLink != null) {
                        final AppActivity activity = AppActivity.getInstance();
                        // Any visible dialog is dismissed first, so activity.alertDialog holds
                        // only the newest one.
                        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
                            activity.alertDialog.dismiss();
                            activity.alertDialog = null;
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.getInstance());
                        // Not cancelable: the only way out is the button, which opens the update
                        // link.
                        builder.setCancelable(false);
                        builder.setMessage(AppActivity.getUpdateMessage());
                        builder.setPositiveButton(AppActivity.getUpdateButtonText(),
                                new OpenUpdateLinkListener(activity, updateLink));
                        activity.alertDialog = builder.create();
                        activity.alertDialog.show();
                        return;
                    }
                } else {
                    if (resourceUpdateUrl != null) {
                        // Set before the URL is stored and login is refreshed, so
                        // isResourcesUpdated returns true from here on.
                        resourceUpdated = true;
                        Cocos2dxHelper.setStringForKey("resource_update_url_v2", resourceUpdateUrl);
                        GameBridge.refreshLogin();
                        return;
                    }
                }
            }
        }
        // Reached when the request failed, or when a branch above lacked its link or URL; the
        // retry dialog replaces any visible dialog.
        final AppActivity activity = AppActivity.getInstance();
        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
            activity.alertDialog.dismiss();
            activity.alertDialog = null;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.getInstance());
        builder.setCancelable(false);
        builder.setMessage(AppActivity.getUpdateErrorMessage());
        builder.setPositiveButton(AppActivity.getRetryButtonText(), new UpdateErrorListener(activity));
        activity.alertDialog = builder.create();
        activity.alertDialog.show();
    }
}
