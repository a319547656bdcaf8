/*
 * Drives the guest login flow under Robolectric against the in-process GameServer. Each test
 * starts the app, calls GameBridge.login, and reads the outcome from the calls ShadowGameBridge
 * records and from the per-path request counts the server keeps. The helpers loginOnNewStart and
 * restart build the multi-start cases, where the first login leaves a device file in the app's
 * files directory and the next start reads it back. GameServer.start() runs before every test and
 * resets the shared server's accounts, settings and counts, so user ids and counts begin anew.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.singularity.core.DeviceInfo;
import com.jaltelio.stubs.GameServer;
import com.jaltelio.stubs.ShadowGameBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest extends GameTestSupport {

    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
    }

    @Test
    public void firstStartLogsInAsGuestAndSavesTheDeviceDataEncrypted() throws Exception {
        AppActivity activity = startApp();
        GameBridge.login();

        ShadowGameBridge.Call succeed = awaitCall("onLoginSucceed");
        assertEquals("/api/public/qidian", succeed.arg(0));
        String userId = (String) ((Map) succeed.arg(1)).get("userid");
        assertNotNull(userId);
        assertNotNull(((Map) succeed.arg(1)).get("token"));
        // A new guest has no third-party binding, so the bind state is expected to be false and
        // the bound name empty.
        assertEquals(false, ShadowGameBridge.last("setThirdPartBindState").arg(1));
        assertEquals("", ShadowGameBridge.last("setThirdPartBindUsername").arg(0));
        assertEquals(1, server.count("visitorLogin"));

        // Exactly one file is expected. The device data counts as stored encrypted because the
        // file's bytes contain neither the user id nor the device uuid in plain text.
        File[] files = activity.getFilesDir().listFiles();
        assertEquals(1, files.length);
        String saved = new String(Files.readAllBytes(files[0].toPath()));
        assertFalse(saved.contains(userId));
        assertFalse(saved.contains(DeviceInfo.getUuid()));
        // The login report is awaited rather than counted at once, because it may reach the server
        // after onLoginSucceed.
        await("login report", () -> server.count("loginReport") == 1);
    }

    @Test
    public void secondStartRelogsInTheStoredUser() {
        String userId = loginOnNewStart();
        // After a restart, login must come from the stored file: one visitorReLogin, and still
        // only the first visitorLogin.
        restart();
        GameBridge.login();

        assertEquals(userId, ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid"));
        assertEquals(1, server.count("visitorReLogin"));
        assertEquals(1, server.count("visitorLogin"));
    }

    @Test
    public void reloginOfAnUnknownUserWipesAndLogsInAsANewGuest() {
        String userId = loginOnNewStart();
        server = GameServer.start(); // a server that knows no user
        // start() reset the shared server, so the stored user id is unknown and visitorReLogin
        // gets error 10. The app is expected to fall back to a visitorLogin, which makes a new
        // account with a new id.
        restart();
        GameBridge.login();

        String newUserId = (String) ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid");
        assertEquals(1, server.count("visitorReLogin"));
        assertEquals(1, server.count("visitorLogin"));
        assertNotEquals(userId, newUserId);
    }

    @Test
    public void serverErrorOnLoginReachesTheGame() {
        // With maintenance on, the server answers visitorLogin with error 61, which the game is
        // expected to receive as code -4000.
        server.maintenance = true;
        startApp();
        GameBridge.login();

        assertEquals("-4000", ((Map) awaitCall("onLoginFail").arg(0)).get("code"));

        server.maintenance = false;
        // The server now answers 200 with a chunked body whose chunk size "zz" is not hex, so the
        // response cannot be read. The game is expected to get -1003.
        server.unreadableBodies = true;
        ShadowGameBridge.reset();
        GameBridge.login();
        assertEquals("-1003", ((Map) awaitCall("onLoginFail").arg(0)).get("code"));
    }

    @Test
    public void deviceDataFailingItsHashCheckIsNotLoaded() throws Exception {
        String userId = loginOnNewStart();
        File file = controller.get().getFilesDir().listFiles()[0];
        byte[] data = Files.readAllBytes(file.toPath());
        // Flips the last byte between '0' and '1' (any other byte becomes '0'), so the file fails
        // its hash check. No relogin is tried. The server still maps the device uuid to the old
        // account, so the new visitorLogin returns the same user id and the guest login count
        // reaches 2.
        data[data.length - 1] = (byte) (data[data.length - 1] == '0' ? '1' : '0');
        Files.write(file.toPath(), data);
        restart();
        GameBridge.login();

        assertEquals(userId, ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid"));
        assertEquals(0, server.count("visitorReLogin"));
        assertEquals(2, server.count("visitorLogin"));

        Files.write(file.toPath(), new byte[]{'a', 'b', 'c', 'd'}); // shorter than the hash
        restart();
        GameBridge.login();
        // The four-byte file must also be rejected without a relogin. Only the third visitorLogin
        // is awaited, since no callback is checked here.
        await("guest login", () -> server.count("visitorLogin") == 3);
        assertEquals(0, server.count("visitorReLogin"));
    }

    @Test
    public void loginWithFlagOneRereadsTheDeviceIdsAndLogsIn() {
        String userId = loginOnNewStart();
        // login(1) is expected to relogin the stored user in the running activity, with no
        // restart.
        GameBridge.login(1);

        await("relogin", () -> server.count("visitorReLogin") == 1);
        assertEquals(userId, ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid"));
    }

    /**
     * Starts the app, logs in as a new guest and returns its id. It then resets the recorded
     * bridge calls, so later checks see only newer calls.
     */
    private String loginOnNewStart() {
        startApp();
        GameBridge.login();
        String userId = (String) ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid");
        ShadowGameBridge.reset();
        return userId;
    }

    /**
     * Pauses, stops and destroys the activity, then starts a new one: an app restart that keeps
     * the files directory the tests rely on.
     */
    private void restart() {
        controller.pause().stop().destroy();
        startApp();
    }
}
