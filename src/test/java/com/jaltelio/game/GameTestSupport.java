/*
 * Base class for the Robolectric tests. resetProcessState clears static state before each test.
 * startApp installs a known signing certificate and runs AppActivity up to resumed. facebookScreen
 * answers the Facebook login activity, and await and awaitCall advance the main looper until a
 * condition or a recorded bridge call appears. controller exists only after startApp, so
 * facebookScreen needs startApp first.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.login.LoginActivity;
import com.jaltelio.singularity.core.BillingManager;
import com.jaltelio.singularity.core.DeviceInfo;
import com.jaltelio.stubs.ShadowGameBridge;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts the app as Android does and waits for what the game is told. */
public abstract class GameTestSupport {

    /**
     * Fixed bytes installed as the package's certificate, so tests can compute the digests they
     * expect.
     */
    protected static final byte[] SIGNING_CERTIFICATE = "signing certificate".getBytes();

    protected ActivityController<AppActivity> controller;

    @Before
    public void resetProcessState() {
        // Cleared first so calls recorded in an earlier test cannot satisfy awaitCall.
        ShadowGameBridge.reset();
        // The process-wide state that a new process would start without.
        BillingManager.getInstance().setupDone = false;
        BillingManager.getInstance().queue.clear();
        DeviceInfo.setUuid(null);
        DeviceInfo.setUserId(null);
        DeviceInfo.setFacebookLinked(false);
        DeviceInfo.setProfileId(null);
    }

    protected AppActivity startApp() {
        // The signing certificate that a device's installer records for the package.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.jaltelio.game");
        // Must be set before the activity is built, because AppActivity.onCreate reads
        // signatures[0] only once.
        info.signatures = new Signature[]{new Signature(SIGNING_CERTIFICATE)};
        // setup drives create, start and resume, so both onCreate and onResume have run when it
        // returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs work posted to the main looper during startup before the test checks anything.
        idle();
        return controller.get();
    }

    /** Plays the user at the Facebook login screen that the app started last. */
    protected void facebookScreen(int resultCode, String facebookId, String name) {
        idle();
        ShadowActivity screen = shadowOf(controller.get());
        // Takes the oldest activity started for result, which must be Facebook's LoginActivity or
        // the assertion fails.
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // The token is "token-of-" plus the id, for example "token-of-fb-1" for fb-1, and is sent
        // along with the id and name.
        Intent result = new Intent().putExtra(CallbackManager.EXTRA_TOKEN, "token-of-" + facebookId)
                .putExtra(CallbackManager.EXTRA_USER_ID, facebookId).putExtra(CallbackManager.EXTRA_NAME, name);
        // receiveResult calls onActivityResult, which AppActivity passes to FacebookHelper.
        screen.receiveResult(started.intent, resultCode, result);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, its clock going on, until the condition holds, for ten seconds at most. */
    protected static void await(String what, BooleanSupplier condition) {
        // The wait is bounded by wall-clock time because the condition may depend on background
        // threads as well as the looper.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            // Each pass sleeps 10 ms for real and moves the looper clock 10 ms, so delayed posts
            // come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected static ShadowGameBridge.Call awaitCall(String name) {
        // Waits until any call with that name is recorded, then returns the most recent one.
        await(name, () -> ShadowGameBridge.last(name) != null);
        return ShadowGameBridge.last(name);
    }
}
