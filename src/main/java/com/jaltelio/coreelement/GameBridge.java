/*
 * Two-way bridge between the native game code and the Java platform layer. The native methods are
 * implemented in native code and carry data and events to the game; the public static methods are
 * what the game calls into. Requests that touch Android UI or accounts are wrapped in Runnable
 * objects and posted with runOnUiThread on the AppActivity instance. Results going back to the
 * game are wrapped in task objects and posted with runOnGameThread, so no caller does the work on
 * its own thread. AppActivity.getInstance must return an activity before any of the posting
 * methods run.
 */
package com.jaltelio.coreelement;

import com.jaltelio.coreelement.session.Session;
import com.jaltelio.update.AnalyticsTask;
import com.jaltelio.update.digest.HexDigest;

import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;

public class GameBridge {

    /**
     * 获取游戏服务器域名
     */
    public static native String getGameServerHost();
    /**
     * 保存初始化配置
     */
    public native static void saveInfo0(String data);
    public native static void saveInfo1(String data);
    public native static void saveInfo2(String data);
    public native static void saveInfo3(String data);
    public native static void saveInfo4(String data);

    static native void enterGame();

    static native void onBackPressed();

    static native void onBindThirdPartFail(Map data);

    static native void onBindThirdPartSucceed();

    static native void onInitFinish();

    static native void onLoginCancel();

    static native void onLoginFail(Map data);

    static native void onLoginSucceed(String path, Map data);

    static native void onPayFailed(Map data);

    static native void onPaySucceed(Map data);

    static native void onUnbindThirdPartFail(Map data);

    static native void onUnbindThirdPartSucceed();

    static native void setSwitch(String key, boolean isOpen);

    static native void setThirdPartBindState(String name, boolean bound);

    static native void setThirdPartBindUsername(String name);

    /**
     * Fills the five native slots in order: a fixed info tag, the package name, a string constant,
     * then the MD5 and SHA-1 hex of the app's signature bytes (32 and 40 lowercase characters when
     * both digests are available).
     */
    public static void saveInitInfo() {
        saveInfo0("{info0:\"initPackageInfo\"}");
        saveInfo1(Session.getPackageName());
        saveInfo2("YOUR_PACKAGE_SECRET");
        saveInfo3(HexDigest.md5Hex(Session.getSignatureBytes()));
        saveInfo4(HexDigest.sha1Hex(Session.getSignatureBytes()));
    }

    /**
     * 应用版本号
     */
    public static final String getVersion() {
        return Session.getVersionName();
    }

    /**
     * 渠道
     */
    public static final String getChannelName() {
        // Fixed channel name; this build always reports Google Play.
        return "Google Play";
    }
    public static final String getUmengId() {
        return "YOUR_UMENG_APP_KEY";
    }
    public static final void initDeviceInfo() {
    }
    /**
     * 打开商店
     */
    public static final void openStore() {
        AppActivity.getInstance().runOnUiThread(new OpenStoreRunnable());
    }

    /**
     * 登陆接口
     *
     */
    public static final void login() {
        // Runs FacebookHelper.loginDefault on the UI thread through LoginRunnable.
        AppActivity.getInstance().runOnUiThread(new LoginRunnable());
    }

    /**
     * 第三方登录
     * @param me
     */
    public static final void loginThirdPart(final String me) {
        // The key is checked later by FacebookHelper.loginFacebook; only "facebook" starts a
        // login.
        AppActivity.getInstance().runOnUiThread(new LoginThirdPartRunnable(me));
    }
    /**
     * 解除第三方绑定
     * @param name
     * @param accountId
     */
    public static final void unbindThirdPart(final String name, String accountId) {
        // The unbind runs through UnbindThirdPartRunnable on the UI thread and ends in
        // FacebookHelper.unbindFacebook.
        AppActivity.getInstance().runOnUiThread(new UnbindThirdPartRunnable(name, accountId));
    }

    /**
     * 绑定第三方帐号
     * @param name
     * @param accountId
     */
    public static final void bindThirdPart(final String name, String accountId) {
        AppActivity.getInstance().runOnUiThread(new BindThirdPartRunnable(name, accountId));
    }

    public static void notifyInitFinish() {
        // Called by FacebookHelper.init once account and billing setup have been started.
        AppActivity.getInstance().runOnGameThread(new InitFinishTask());
    }

    public static void refreshLogin() {
        // UpdateChecker calls this after a server-closed or resource-update response.
        AppActivity.getInstance().runOnGameThread(new EnterGameTask());
    }

    public static void notifyLoginFailed(Map dataMap) {
        // Failure maps come from the login callbacks and hold "code" and "msg" strings.
        AppActivity.getInstance().runOnGameThread(new LoginFailTask(dataMap));
    }

    public static void cancelLogin() {
        AppActivity.getInstance().runOnGameThread(new LoginCancelTask());
    }

    public static void notifyBindFailed(Map dataMap) {
        AppActivity.getInstance().runOnGameThread(new BindThirdPartFailTask(dataMap));
    }

    public static void notifyBindSucceed() {
        AppActivity.getInstance().runOnGameThread(new BindThirdPartSucceedTask());
    }

    public static void notifyUnbindFailed(Map dataMap) {
        AppActivity.getInstance().runOnGameThread(new UnbindThirdPartFailTask(dataMap));
    }

    public static void notifyUnbindSucceed() {
        AppActivity.getInstance().runOnGameThread(new UnbindThirdPartSucceedTask());
    }

    public static void reportLoginSucceed(String nativeData, Map dataMap) {
        // Before the success task is posted, an AnalyticsTask is started with the user id from the
        // map, the package name and the signature MD5. A map without "userid" passes null in the
        // first slot.
        new AnalyticsTask().execute(new String[]{(String) dataMap.get("userid"), Session.getPackageName(),
                HexDigest.md5Hex(Session.getSignatureBytes())});
        // The path comes from the callers, which both pass "/api/public/qidian".
        AppActivity.getInstance().runOnGameThread(new LoginSucceedTask(nativeData, dataMap));
    }

    public static void updateSwitch(String key, boolean isOpen) {
        // UpdateChecker calls this once per entry of the server's switch object, from its
        // background thread; posting moves the native call onto the game thread.
        AppActivity.getInstance().runOnGameThread(new SetSwitchTask(key, isOpen));
    }

    public static void notifyPaySucceed(Map dataMap) {
        AppActivity.getInstance().runOnGameThread(new PaySucceedTask(dataMap));
    }

    public static void notifyPayFailed(Map dataMap) {
        AppActivity.getInstance().runOnGameThread(new PayFailedTask(dataMap));
    }
    /**
     * 通知第三方绑定信息
     */
    public static void notifyNativeMessage(String s) {
        // Carries the message from FacebookHelper.notifyLoginResult, which is an empty string when
        // the payload has no tags.
        AppActivity.getInstance().runOnGameThread(new ThirdPartBindUsernameTask(s));
    }
    /**
     * 通知第三方绑定状态
     */
    public static void notifyThirdPartBindState(String name, boolean boundState) {
        AppActivity.getInstance().runOnGameThread(new ThirdPartBindStateTask(name, boundState));
    }
    /**
     * 返回键
     */
    public static void notifyBackPressed() {
        AppActivity.getInstance().runOnGameThread(new BackPressedTask());
    }

    /**
     * 用户中心
     */
    public static final void showUserCenter() {

    }

    /**
     * 获取剪贴板内容
     */
    public static final String getPasteboardString() {
        // Returns directly on the calling thread, unlike most methods here, which post work.
        return Session.getClipboardText();
    }

    /**
     * 使用新账号登录
     */
    public static final void newAccount() {
        AppActivity.getInstance().runOnUiThread(new NewAccountRunnable());
    }

    /**
     * 检测更新
     *
     * @param package_url
     * @return boolean
     */
    public static final boolean checkUpdate(String package_url) {
        // The check is only posted, so true is returned at once and does not reflect the outcome.
        AppActivity.getInstance().runOnUiThread(new CheckUpdateRunnable(package_url));
        return true;
    }

    /**
     * 支付
     *
     * @param goodId
     * @param goodType
     */
    public static final void pay(String goodId, String goodType, Map payMap) {
        AppActivity.getInstance().runOnUiThread(new PayRunnable(goodId, goodType, payMap));
    }

    /**
     * 在指定的时间戳推送一条通知
     *
     * @param timestamp 通知时间
     */
    public static final void registNotification(final String key, final String msg,
                                                final String timestamp) {
        // The timestamp string is parsed on the caller's thread; a non-numeric value throws
        // NumberFormatException before anything is posted.
        final long holdMillsec = Long.parseLong(timestamp);
        AppActivity.getInstance().runOnUiThread(
                new CalendarLocalPushTask(holdMillsec, key, msg));
    }

    /**
     * 在指定的延迟后推送一条通知
     *
     * @param delay 延迟时间
     */
    public static final void registNotificationDelay(final String key,
                                                     final String msg,
                                                     final String delay) {
        // Parsed the same way and handed on as delaySecs; for example, "600" becomes 600.
        final long delaySecs = Long.parseLong(delay);
        AppActivity.getInstance().runOnUiThread(
                new DelayedLocalPushTask(delaySecs, key, msg));
    }

    /**
     * 移除通知
     */
    public static final void removeNotification(final String key) {
        AppActivity.getInstance().runOnUiThread(new CancelLocalPushTask(key));
    }

    /**
     * 发Email邮件
     *
     * @param to
     * @param subject
     * @param body
     * @param attachPath
     */
    public static final void runMailClient(final List to,
                                           final String subject,
                                           final String body,
                                           final String attachPath) {
        AppActivity.getInstance().runOnUiThread(new MailClientRunnable(to, subject, body, attachPath));
    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    public static final void openBrowser(String url) {
        AppActivity.getInstance().runOnUiThread(
                new OpenBrowserRunnable(url));
    }

    public static final void openUrl(String url) {
        // The activity is fetched once here and passed to the runnable, which builds its dialog on
        // it.
        final AppActivity activity = AppActivity.getInstance();
        activity.runOnUiThread(
                new OpenUrlRunnable(activity, url));
    }

    /**
     * 终止程序
     */
    public static final void killGame() {
        AppActivity.getInstance().runOnUiThread(new ExitAppTask());
    }
    /**
     * 登陆接口
     */
    public static final void login(int code) {
        // This overload posts LoginActionRunnable with the given code, while login() without
        // arguments always takes the default path.
        AppActivity.getInstance().runOnUiThread(new LoginActionRunnable(code));
    }
}
