/*
 * Tests the startup update check that GameBridge.checkUpdate runs against a host, using the
 * features answer of the in-process GameServer. The up-to-date and server-closed cases end in the
 * game's enterGame call and leave their results in the engine's preferences file. A newer version
 * or an unreachable host instead shows an AlertDialog, held in activity.alertDialog, whose
 * positive button the tests press. The server is reset and the app started anew before every test.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.stubs.GameServer;
import com.jaltelio.stubs.ShadowGameBridge;
import com.jaltelio.update.UpdateChecker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends GameTestSupport {

    private GameServer server;
    private AppActivity activity;

    @Before
    public void start() {
        server = GameServer.start();
        activity = startApp();
    }

    @Test
    public void upToDateTellsTheSwitchesStoresTheResourceUrlAndEntersTheGame() {
        server.resourceUrl = "https://cdn.invalid/res";
        server.switches.put("pvp", true);
        server.switches.put("chat", false);
        // The host is the property that GameServer.start() pointed at its loopback port.
        GameBridge.checkUpdate(System.getProperty("game.server.host"));

        awaitCall("enterGame");
        Map<Object, Object> switches = new HashMap<Object, Object>();
        // The setSwitch calls are gathered into a map so the switches compare equal to the
        // server's whatever their order.
        for (ShadowGameBridge.Call call : ShadowGameBridge.calls()) {
            if (call.name.equals("setSwitch")) {
                switches.put(call.arg(0), call.arg(1));
            }
        }
        assertEquals(server.switches, switches);
        // The server answers with the set URL plus "/" and the locale the app sent, and the app is
        // expected to store that under resource_update_url_v2.
        assertEquals("https://cdn.invalid/res/" + Locale.getDefault(), prefs().getString("resource_update_url_v2", null));
        // Reading with a default of true makes this prove that false was actually written. The
        // next test reads true with a default of false for the same reason.
        assertEquals(false, prefs().getBoolean("platform.server_closed", true));
        assertTrue(UpdateChecker.isResourcesUpdated());
    }

    @Test
    public void serverClosedIsStoredWithItsLink() {
        server.serverClosed = true;
        server.shutdownLink = "https://news.invalid/closed";
        GameBridge.checkUpdate(System.getProperty("game.server.host"));

        awaitCall("enterGame");
        assertEquals(true, prefs().getBoolean("platform.server_closed", false));
        assertEquals("https://news.invalid/closed", prefs().getString("platform.shutdown_link", null));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseButtonOpensTheLink() {
        // The server reports an update when the app's version compares lower than "1.2.0", field
        // by field as integers. It then sends link and newVersion instead of the resource URL and
        // switches.
        server.newestVersion = "1.2.0";
        server.updateLink = "market://details?id=com.jaltelio.game";
        GameBridge.checkUpdate(System.getProperty("game.server.host"));

        AlertDialog dialog = awaitDialog();
        assertEquals(activity.getString(R.string.update_message), shadowOf(dialog).getMessage());
        // The positive button should start an activity for the update link, and the game must not
        // be entered.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(server.updateLink), opened.getData());
        assertNull(ShadowGameBridge.last("enterGame"));
    }

    @Test
    public void unreachableServerShowsTheErrorDialogWhoseRetryChecksTheGameServer() throws Exception {
        // A port that was bound and then closed refuses connections, so the check fails with the
        // error dialog. Its retry is expected to check again against the game server host, which
        // answers and lets the game enter.
        GameBridge.checkUpdate(GameServer.unreachableHost());

        AlertDialog dialog = awaitDialog();
        assertEquals(activity.getString(R.string.update_error_message), shadowOf(dialog).getMessage());
        assertNull(ShadowGameBridge.last("enterGame"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitCall("enterGame");
    }

    private AlertDialog awaitDialog() {
        // Polls until the activity's alertDialog field is set and showing.
        await("dialog", () -> activity.alertDialog != null && activity.alertDialog.isShowing());
        return activity.alertDialog;
    }

    private SharedPreferences prefs() {
        // Cocos2dxHelper writes the app's values to this file name.
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }
}
