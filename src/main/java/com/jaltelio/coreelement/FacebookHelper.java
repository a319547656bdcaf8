/*
 * Glue between the game bridge and the account and billing layers. init must run first: it stores
 * the activity on FacebookHelper, SessionManager and BillingManager, sets up the Facebook SDK and
 * callback manager, and starts the billing service binding. Later calls read those singletons.
 * login picks a guest or registered flow; the Facebook login, bind and unbind calls check the key
 * and hand a listener to SessionManager; startPayment launches a purchase through BillingManager's
 * helper. Results come back through listener objects, and onActivityResult must be forwarded here
 * so both the Facebook callback manager and the billing helper see activity results.
 */
package com.jaltelio.coreelement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltelio.sdk.billing.iab.BillingHelper;
import com.jaltelio.sdk.billing.iab.BillingResult;
import com.jaltelio.sdk.billing.iab.BillingServiceConnection;
import com.jaltelio.sdk.billing.iab.PayUserData;
import com.jaltelio.sdk.billing.iab.SetupFinishedListener;
import com.jaltelio.callback.CallbackRegistrar;
import com.jaltelio.callback.EventListener;
import com.jaltelio.callback.EventPayload;
import com.jaltelio.callback.TrackingHandler;
import com.jaltelio.callback.ReportingCallback;
import com.jaltelio.singularity.core.internal.AppConfig;
import com.jaltelio.singularity.core.BillingManager;
import com.jaltelio.singularity.core.DebugFlags;
import com.jaltelio.singularity.core.DeviceInfo;
import com.jaltelio.singularity.core.FacebookUnbindListener;
import com.jaltelio.singularity.core.FacebookBindListener;
import com.jaltelio.singularity.core.PendingRequest;
import com.jaltelio.singularity.core.ProfileChangeTracker;
import com.jaltelio.singularity.core.SessionManager;
import com.jaltelio.singularity.core.SetupListener;
import com.jaltelio.device.LoginFlagStore;
import com.jaltelio.ui.dialog.ProgressDialogHelper;

import java.util.Set;

public final class FacebookHelper {

    /**
     * Hash codes of accepted third-party keys; isFacebookKey scans this array, and with one entry
     * only the hash of "facebook" matches.
     */
    static final int facebookHashes[] = new int[]{"facebook".hashCode()};

    /**
     * Set by init, next to the activity that init also stores on the session and billing
     * singletons.
     */
    static Activity activity = null;

    /**
     * 使用默认参数执行登录操作
     */
    public static void loginDefault() {
        // Action 0 is the flag-dependent default flow described in login.
        login(0);
    }

    /**
     * 使用静默回调执行登录
     */
    public static void initLoginCheck() {
        final EventListener callback = new SilentLoginCallback();
        SessionManager.getInstance().loginWithFacebook(callback);
    }

    /**
     * 登录操作
     *
     * @param action 0、1、2 分别对应不同的登录流程
     */

    public static void login(final int action) {

        // Each login creates fresh callbacks, and the ReportingCallback wrapper is what gets
        // handed to the session or the registrar.
        final EventListener callback = new LoginCallback();

        final ReportingCallback callbackWrapper = new ReportingCallback(callback);

        // Action 0 reads the stored login flag: a flag of 1 registers the wrapper with
        // CallbackRegistrar, and any other value starts a guest login. Actions 1 and 2 force one
        // of those two branches, and any other action value does nothing.
        if (action == 0) {
            // Reads SessionManager's activity, so init must have run before this is called.
            final boolean userFlag = LoginFlagStore.getLoginFlag(
                    SessionManager.getInstance().activity) == 1;

            if (userFlag) {
                CallbackRegistrar.register(callbackWrapper);
            } else {
                // An already logged-in session uses guestReLogin; otherwise a first guestLogin is
                // made.
                if(SessionManager.getInstance().loggedIn) {
                    SessionManager.getInstance().guestReLogin(callbackWrapper);
                } else {
                    SessionManager.getInstance().guestLogin(callbackWrapper);
                }
            }
        } else if (action == 1) {
            // Device ids are refreshed before the forced guest login, which action 0 does not do.
            SessionManager.getInstance().initDeviceIds();
            if(SessionManager.getInstance().loggedIn) {
                SessionManager.getInstance().guestReLogin(callbackWrapper);
            } else {
                SessionManager.getInstance().guestLogin(callbackWrapper);
            }
        } else if (action == 2) {
            CallbackRegistrar.register(callbackWrapper);
        }
    }
    /**
     * 初始化账号与内购
     *
     * @param activity
     */
    public static void init(final Activity activity) {

        FacebookHelper.activity = activity;

        // The host comes from the native side via GameBridge and becomes AppConfig's server host
        // before any session work.
        final String host = GameBridge.getGameServerHost();

        AppConfig.setServerHost(host);

        AppConfig.setAppId("YOUR_FACEBOOK_APP_ID");

        {
            final SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.activity = activity;
            sessionManager.initDeviceIds();
            // The application id is set on the Facebook SDK before sdkInitialize, which is why
            // AppConfig is filled first.
            com.facebook.FacebookSdk.setApplicationId(AppConfig.getAppId());
            com.facebook.FacebookSdk.sdkInitialize(sessionManager.activity);
            // onActivityResult forwards Facebook results to this callback manager; before init it
            // is null and those results are skipped.
            sessionManager.callbackManager = com.facebook.CallbackManager.Factory.create();
            sessionManager.profileTracker = new ProfileChangeTracker(sessionManager);
        }

        {
            final BillingManager billingManager = BillingManager.getInstance();
            billingManager.activity = activity;
            billingManager.billingHelper = new BillingHelper(billingManager.activity);
            final BillingHelper helper = billingManager.billingHelper;
            helper.ensureNotDisposed();
            helper.debugLog = DebugFlags.isDebugMode();
            final SetupFinishedListener setupListener = new SetupListener(billingManager);
            // Setup may run only once per helper; a repeated setup throws IllegalStateException
            // out of init.
            if (helper.setupDone) {
                throw new IllegalStateException("IAB helper is already set up.");
            }
            helper.logDebug("Starting in-app billing setup.");
            // The connection is given the setup listener, so the outcome of a successful bind
            // reaches SetupListener through it.
            helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
            // The bind intent is pinned to the Play Store package, so only that package's billing
            // service can answer it.
            final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Binding is tried only when some service resolves the intent; bindService returns at
            // once and setup completes later through the connection.
            if (helper.context.getPackageManager().queryIntentServices(intent, 0) != null
                    && !helper.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
                helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                // Without a matching service the listener is told at once, with result code 3 and
                // this message, so setup still reaches the listener on every path.
                setupListener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
            }
        }

        // Sent right after billing setup is started, so the game may hear that init is done before
        // billing setup has completed.
        GameBridge.notifyInitFinish();
    }

    /**
     * 处理 Facebook 与内购的 onActivityResult
     *
     * @param requestCode 请求的回调key
     * @param resultCode 返回码
     * @param data 返回数据
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        final SessionManager sessionManager = SessionManager.getInstance();
        // Both null checks let this run before init without throwing.
        if (sessionManager.callbackManager != null) {
            sessionManager.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        final BillingManager billingManager = BillingManager.getInstance();
        if (billingManager.billingHelper != null) {
            billingManager.billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * app处于激活状态，记录相关信息
     */
    public static void activateApp() {
        // Uses the activity that init stored on SessionManager.
        com.facebook.appevents.AppEventsLogger.activateApp(SessionManager.getInstance().activity);
    }

    /**
     * app处于非激活状态，记录相关信息
     */
    public static void deactivateApp() {
        com.facebook.appevents.AppEventsLogger.deactivateApp(SessionManager.getInstance().activity);
    }
    public static void startPayment(String id, String text) {
        final PayResultListener callback = new PayResultListener();

        // The progress dialog appears before any check, so it is also showing on the failure
        // paths.
        ProgressDialogHelper.show();

        final BillingManager manager = BillingManager.getInstance();
        // The wrapped listener is stored on the manager, so queued retries below report through
        // the same callback.
        manager.callback = new TrackingHandler(callback);
        // The retry count starts at zero for every new purchase.
        manager.retryCount = 0;
        // Failure codes: -2002 when billing setup has not finished, -2001 when no user id is
        // known; the purchase is not attempted in either case.
        if (!manager.setupDone) {
            manager.failWithCode(-2002);
        } else if (DeviceInfo.getUserId() != null && !DeviceInfo.getUserId().isEmpty()) {
            // Only the newest purchase is kept pending: earlier queued requests are dropped before
            // the new launch.
            if (!manager.queue.isEmpty()) {
                manager.queue.clear();
            }
            final String userId = DeviceInfo.getUserId();
            // The payload is built from the user id and the caller's text; it is stored on the
            // manager and also sent with the purchase.
            final String payload = new PayUserData(userId, text).toString();
            manager.pendingSku = id;
            manager.pendingPayload = payload;
            try {
                // If the helper refuses with IllegalStateException, the same SKU, payload and
                // callback are queued as a PendingRequest instead of failing.
                manager.billingHelper.launchPurchase(manager.activity, id, manager.purchaseListener, payload);
            } catch (IllegalStateException e) {
                if (DebugFlags.isDebugMode()) {
                    Log.d("SingularityPay", e.getMessage());
                }
                e.printStackTrace();
                // 内购流程暂不可用时挂起请求
                manager.queue.add(new PendingRequest(manager, id, payload, manager.callback));
            }
        } else {
            manager.failWithCode(-2001);
        }
    }

    /**
     * Facebook登录
     */
    public static void loginFacebook(final String callbackKey) {
        // A null key throws at hashCode. Other keys pass only when the hash matches and the string
        // equals "facebook" exactly, since a hash alone can collide.
        if (!isFacebookKey(callbackKey) || !"facebook".equals(callbackKey)) {
            return;
        }
        final EventListener callback = new LoginThirdPartCallback();
        // Any current session is logged out before the Facebook login starts.
        SessionManager.getInstance().logOut();
        SessionManager.getInstance().loginWithFacebook(callback);
    }

    public static void unbindFacebook(final String callbackKey) {
        if (!isFacebookKey(callbackKey) || !"facebook".equals(callbackKey)) {
            return;
        }
        final EventListener callback = new UnbindThirdPartCallback();

        final SessionManager sessionManager = SessionManager.getInstance();
        // Unbinding an account with no Facebook link reports -3002 through onProgress and stops.
        if (!DeviceInfo.isFacebookLinked()) {
            callback.onProgress(-3002);
            return;
        }
        sessionManager.loginWithCallback(new FacebookUnbindListener(sessionManager, callback));
    }
    public static void bindFacebook(String callbackKey) {
        if (!isFacebookKey(callbackKey) || !"facebook".equals(callbackKey)) {
            return;
        }
        final EventListener callback = new BindThirdPartCallback();
        // Bind also logs out first; a session already linked to Facebook reports -3001 and stops.
        SessionManager.getInstance().logOut();
        final SessionManager sessionManager = SessionManager.getInstance();
        if (DeviceInfo.isFacebookLinked()) {
            callback.onProgress(-3001);
            return;
        }
        sessionManager.loginWithCallback(new FacebookBindListener(sessionManager, callback));
    }

    static void notifyLoginResult(EventPayload payload) {
        final Set<String> tags = payload.getTags();
        // A payload with no tags reports Facebook as unbound and sends an empty message. Otherwise
        // the bound state follows whether the tags include "facebook", and the message is sent
        // only when the payload value is non-null.
        if (tags == null || tags.isEmpty()) {
            GameBridge.notifyThirdPartBindState("facebook", false);
            GameBridge.notifyNativeMessage("");
        } else {
            GameBridge.notifyThirdPartBindState("facebook", tags.contains("facebook"));
            if (payload.getValue() != null) {
                GameBridge.notifyNativeMessage(payload.getValue());
            }
        }
    }

    /**
     * Compares the input's String hash with each entry of facebookHashes; callers still check
     * string equality afterwards.
     */
    private static boolean isFacebookKey(final String input) {
        final int data = input.hashCode();

        for (int i = 0; i < facebookHashes.length; i++) {
            if (data == facebookHashes[i]) {
                return true;
            }
        }

        return false;
    }

    public static void onDestroy() {
    }
    public static void onPause() {
    }
    public static void onResume() {
    }

}
