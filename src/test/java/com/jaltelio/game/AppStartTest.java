/*
 * Starts the stub game server and the app under Robolectric, then checks what startup leaves
 * behind. The activity is the instance, the game was asked for the server host, and that host
 * equals the game.server.host system property. The Facebook callback manager and profile tracker
 * exist, a device UUID is set, and the billing helper is built but its setup is not done.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltelio.singularity.core.BillingManager;
import com.jaltelio.singularity.core.DeviceInfo;
import com.jaltelio.singularity.core.SessionManager;
import com.jaltelio.singularity.core.internal.AppConfig;
import com.jaltelio.stubs.GameServer;
import com.jaltelio.stubs.ShadowGameBridge;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameTestSupport {

    @Test
    public void startRunsInitToItsEndAndTellsTheGame() {
        GameServer.start();
        AppActivity activity = startApp();

        assertSame(activity, AppActivity.getInstance());
        assertNotNull(ShadowGameBridge.last("getGameServerHost"));
        assertEquals(System.getProperty("game.server.host"), AppConfig.getServerHost());
        assertNotNull(SessionManager.getInstance().callbackManager);
        assertNotNull(SessionManager.getInstance().profileTracker);
        assertNotNull(DeviceInfo.getUuid());
        // No Play billing service on this device: setup answered unavailable.
        assertNotNull(BillingManager.getInstance().billingHelper);
        assertFalse(BillingManager.getInstance().setupDone);
        // onInitFinish must be the very last bridge call, so nothing reaches the game after it has
        // been told that init finished.
        assertEquals("onInitFinish", ShadowGameBridge.calls().get(ShadowGameBridge.calls().size() - 1).name);
    }
}
