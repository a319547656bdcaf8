/*
 * Runs each GameBridge device call against a started app and checks what Robolectric records. The
 * checks cover intents for the store, browser and mail, the in-app web dialog and its back key,
 * finishing and killing the process, and the clipboard snapshot taken at resume. They also cover
 * the back-key report, the package details sent to the game, fixed build strings and Facebook
 * app-event activity across a pause.
 */
package com.jaltelio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.coreelement.session.WebViewDialog;
import com.jaltelio.stubs.ShadowGameBridge;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest extends GameTestSupport {

    private AppActivity activity;

    @Before
    public void start() {
        // JUnit runs GameTestSupport's @Before first, so every test starts a fresh app on cleared
        // process state.
        activity = startApp();
    }

    @Test
    public void openStoreAndOpenBrowserOpenTheirPages() {
        GameBridge.openStore();
        // getNextStartedActivity removes the oldest started intent, so each check reads the intent
        // from the call just before it.
        assertView("market://details?id=com.jaltelio.game", shadowOf(activity).getNextStartedActivity());
        GameBridge.openBrowser("https://news.invalid/today");
        assertView("https://news.invalid/today", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openUrlShowsTheInAppPageWhoseBackStepsThroughItsHistory() {
        GameBridge.openUrl("https://news.invalid/a");
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("https://news.invalid/a", shadowOf(dialog.webView).getLastLoadedUrl());

        // The page's own navigation, which no web engine runs here: a second page in the history.
        shadowOf(dialog.webView).pushEntryToHistory("https://news.invalid/a");
        shadowOf(dialog.webView).pushEntryToHistory("https://news.invalid/b");
        // With two pages in history, the first back press counts as one goBack and keeps the
        // dialog open. The second press, with nothing left to go back to, closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(dialog.webView).getGoBackInvocations());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void runMailClientOpensAMailWithTheAttachmentWhenGiven() {
        GameBridge.runMailClient(Arrays.asList("help@game.invalid"), "Bug", "It broke", "/sdcard/log.txt");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@game.invalid"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File("/sdcard/log.txt")), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // An empty attachment path must give no EXTRA_STREAM at all, not a Uri for an empty file
        // name.
        GameBridge.runMailClient(Arrays.asList("help@game.invalid"), "Bug", "It broke", "");
        assertNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void killGameFinishesAndEndsTheProcess() {
        GameBridge.killGame();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill of the current pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pasteboardIsTheClipboardTextAtTheLastResume() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "GIFT-42"));
        // Still empty after setting a clip, because the value was read at startApp's resume while
        // the clipboard was empty.
        assertEquals("", GameBridge.getPasteboardString());
        // The new resume runs onResume again, which reads the clip that was just set.
        controller.pause().resume();
        assertEquals("GIFT-42", GameBridge.getPasteboardString());
    }

    @Test
    public void backKeyTellsTheGame() {
        activity.onBackPressed();
        // awaitCall keeps idling the looper until the game has been told.
        assertNotNull(awaitCall("onBackPressed"));
    }

    @Test
    public void saveInitInfoSendsThePackageAndItsSigningCertificateDigests() throws Exception {
        GameBridge.saveInitInfo();
        // saveInfo0 to saveInfo4 receive a fixed marker, the package name, the package secret
        // string, and the MD5 and SHA-1 of the signing certificate as hex.
        assertEquals("{info0:\"initPackageInfo\"}", ShadowGameBridge.last("saveInfo0").arg(0));
        assertEquals("com.jaltelio.game", ShadowGameBridge.last("saveInfo1").arg(0));
        assertEquals("YOUR_PACKAGE_SECRET", ShadowGameBridge.last("saveInfo2").arg(0));
        // MD5 gives 16 bytes, so 32 hex digits. SHA-1 gives 20 bytes, so 40 digits.
        assertEquals(hex("MD5", 32), ShadowGameBridge.last("saveInfo3").arg(0));
        assertEquals(hex("SHA-1", 40), ShadowGameBridge.last("saveInfo4").arg(0));
    }

    @Test
    public void versionChannelAndUmengId() {
        assertEquals("1.0.0", GameBridge.getVersion());
        assertEquals("Google Play", GameBridge.getChannelName());
        assertEquals("YOUR_UMENG_APP_KEY", GameBridge.getUmengId());
    }

    @Test
    public void resumeAndPauseTellFacebookAppEvents() {
        // Active right after startApp because onResume called FacebookHelper.activateApp. Pausing
        // must switch it off.
        assertTrue(com.facebook.appevents.AppEventsLogger.isActive());
        controller.pause();
        assertFalse(com.facebook.appevents.AppEventsLogger.isActive());
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    private static String hex(String algorithm, int length) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(SIGNING_CERTIFICATE);
        // Signum 1 reads the digest as unsigned, %x gives lowercase hex, and the zero-padded width
        // keeps leading zero bytes. A digest starting 0x0a still yields 32 digits beginning "0a".
        return String.format("%0" + length + "x", new BigInteger(1, digest));
    }
}
