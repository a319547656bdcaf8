/*
 * Runs each Facebook flow end to end against the stub GameServer. A GameBridge call opens the
 * Facebook login screen and facebookScreen answers it as a user would. awaitCall then waits for
 * the game callback, whose map is checked against the server's records. The flows are login, login
 * after a restart, cancel, third-party login and its failure codes, bind, unbind and new account.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.device.LoginFlagStore;
import com.jaltelio.stubs.GameServer;
import com.jaltelio.stubs.ShadowGameBridge;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends GameTestSupport {

    private GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
        startApp();
    }

    @Test
    public void loginTwoLogsInWithFacebookAndTellsTheName() {
        // login(2) takes the Facebook path, which opens the login screen that facebookScreen
        // answers.
        GameBridge.login(2);
        facebookScreen(Activity.RESULT_OK, "fb-1", "Alice");

        Map data = (Map) awaitCall("onLoginSucceed").arg(1);
        assertEquals(server.userOf("fb-1"), data.get("userid"));
        assertEquals("Alice", data.get("name"));
        assertEquals(true, ShadowGameBridge.last("setThirdPartBindState").arg(1));
        assertEquals("Alice", ShadowGameBridge.last("setThirdPartBindUsername").arg(0));
        // The flag stays 1 after a Facebook login, while the cancel below must bring it back to 0.
        assertEquals(1, LoginFlagStore.getLoginFlag(controller.get()));
    }

    @Test
    public void loginAfterAFacebookLoginVerifiesWithFacebookAgain() {
        GameBridge.login(2);
        facebookScreen(Activity.RESULT_OK, "fb-1", "Alice");
        awaitCall("onLoginSucceed");
        // Destroying and restarting the activity keeps the stored device data, so a plain login()
        // goes through Facebook again.
        controller.pause().stop().destroy();
        startApp();
        ShadowGameBridge.reset();
        GameBridge.login();
        facebookScreen(Activity.RESULT_OK, "fb-1", "Alice");

        assertEquals(server.userOf("fb-1"), ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid"));
        // The server must see a second facebook/verify and not a single guest login.
        assertEquals(2, server.count("facebook/verify"));
        assertEquals(0, server.count("visitorLogin"));
    }

    @Test
    public void cancelledFacebookLoginTellsTheGameAndClearsTheFlag() {
        GameBridge.login(2);
        facebookScreen(Activity.RESULT_OK, "fb-1", "Alice");
        awaitCall("onLoginSucceed");
        GameBridge.login();
        facebookScreen(Activity.RESULT_CANCELED, null, null);

        // A cancelled screen must give onLoginCancel and also reset the flag, unlike the unbind
        // listener's cancel.
        awaitCall("onLoginCancel");
        assertEquals(0, LoginFlagStore.getLoginFlag(controller.get()));
    }

    @Test
    public void loginThirdPartLogsInWithFacebook() {
        GameBridge.loginThirdPart("facebook");
        facebookScreen(Activity.RESULT_OK, "fb-2", "Bob");

        Map data = (Map) awaitCall("onLoginSucceed").arg(1);
        assertEquals(server.userOf("fb-2"), data.get("userid"));
        assertEquals("Bob", data.get("name"));
    }

    @Test
    public void loginThirdPartMapsServerErrorsAndIgnoresOtherNames() {
        GameBridge.loginThirdPart("twitter");
        // With a name other than "facebook" nothing is started, so the test only idles and then
        // checks that no screen was opened.
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        server.bannedFacebookIds.add("fb-3");
        GameBridge.loginThirdPart("facebook");
        facebookScreen(Activity.RESULT_OK, "fb-3", "Carol");

        assertEquals("20010", ((Map) awaitCall("onLoginFail").arg(0)).get("code"));

        server.unreadableBodies = true;
        // Without this reset, awaitCall would return the earlier onLoginFail at once and read its
        // "20010".
        ShadowGameBridge.reset();
        GameBridge.loginThirdPart("facebook");
        facebookScreen(Activity.RESULT_OK, "fb-2", "Bob");
        assertEquals("20008", ((Map) awaitCall("onLoginFail").arg(0)).get("code"));
    }

    @Test
    public void bindThirdPartBindsTheGuestThenReportsAlreadyBound() {
        String userId = guestLoginBoundTo("fb-4", "Dave");

        assertEquals("fb-4", server.facebookIdOf(userId));
        assertEquals(true, ShadowGameBridge.last("setThirdPartBindState").arg(1));
        assertEquals("Dave", ShadowGameBridge.last("setThirdPartBindUsername").arg(0));

        GameBridge.bindThirdPart("facebook", userId);
        // A second bind fails with "20005" before any Facebook screen opens, so no activity was
        // started for result.
        assertEquals("20005", ((Map) awaitCall("onBindThirdPartFail").arg(0)).get("code"));
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void unbindThirdPartUnbindsThenReportsNotBound() {
        String userId = guestLoginBoundTo("fb-5", "Erin");
        server.unreadableBodies = true;
        GameBridge.unbindThirdPart("facebook", userId);
        facebookScreen(Activity.RESULT_OK, "fb-5", "Erin");
        // An unreadable reply fails with "20004" and leaves the binding in place, so the next
        // unbind can still succeed.
        assertEquals("20004", ((Map) awaitCall("onUnbindThirdPartFail").arg(0)).get("code"));

        server.unreadableBodies = false;
        GameBridge.unbindThirdPart("facebook", userId);
        facebookScreen(Activity.RESULT_OK, "fb-5", "Erin");

        awaitCall("onUnbindThirdPartSucceed");
        assertNull(server.facebookIdOf(userId));
        assertEquals(false, ShadowGameBridge.last("setThirdPartBindState").arg(1));

        // Cleared so awaitCall below cannot pick up the earlier onUnbindThirdPartFail.
        ShadowGameBridge.reset();
        GameBridge.unbindThirdPart("facebook", userId);
        // Once unbound, a further unbind fails with "-3002" without opening the Facebook screen.
        assertEquals("-3002", ((Map) awaitCall("onUnbindThirdPartFail").arg(0)).get("code"));
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void newAccountLogsInWithFacebook() {
        GameBridge.newAccount();
        facebookScreen(Activity.RESULT_OK, "fb-6", "Frank");

        Map data = (Map) awaitCall("onLoginSucceed").arg(1);
        assertEquals(server.userOf("fb-6"), data.get("userid"));
    }

    /**
     * Logs in as a guest, binds that user to the given Facebook id through the screen, and returns
     * the server's user id.
     */
    private String guestLoginBoundTo(String facebookId, String name) {
        GameBridge.login();
        String userId = (String) ((Map) awaitCall("onLoginSucceed").arg(1)).get("userid");
        GameBridge.bindThirdPart("facebook", userId);
        facebookScreen(Activity.RESULT_OK, facebookId, name);
        awaitCall("onBindThirdPartSucceed");
        return userId;
    }
}
