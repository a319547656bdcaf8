package com.jaltelio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltelio.coreelement.GameBridge;
import com.jaltelio.singularity.core.BillingManager;
import com.jaltelio.stubs.GameServer;
import com.jaltelio.stubs.PlayBilling;
import com.jaltelio.stubs.ShadowGameBridge;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestSupport {

    private GameServer server;
    private PlayBilling billing;

    @Before
    public void startServer() {
        server = GameServer.start();
    }

    @Test
    public void payWithoutBillingOrWithoutAUserFails() {
        startApp();
        GameBridge.pay("gem.small", "1", new HashMap());
        assertEquals("10001", ((Map) awaitCall("onPayFailed").arg(0)).get("code"));

        ShadowGameBridge.reset();
        billing = PlayBilling.install(RuntimeEnvironment.getApplication());
        startApp();
        assertTrue(BillingManager.getInstance().setupDone);
        GameBridge.pay("gem.small", "1", new HashMap());
        assertEquals("10003", ((Map) awaitCall("onPayFailed").arg(0)).get("code"));
    }

    @Test
    public void paidPurchaseIsVerifiedToldToTheGameAndConsumed() throws Exception {
        loginWithBilling();
        GameBridge.pay("gem.small", "1", new HashMap());
        awaitScreen();
        billing.pay("GPA.1");
        billing.endScreen(controller.get());

        Map result = (Map) awaitCall("onPaySucceed").arg(0);
        assertEquals("0", result.get("code"));
        assertEquals("gem.small", result.get("productid"));
        // Only the "bill-" prefix is checked, because the server's bill counter is not cleared by
        // reset and keeps counting across tests.
        assertTrue(((String) result.get("orderid")).startsWith("bill-"));
        // After verification the purchase should be consumed, so billing no longer owns the
        // product, and the latest dialog has been dismissed.
        await("consume", () -> !billing.owns("gem.small"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void cancelledPurchaseScreenEndsWithoutAnOutcome() {
        loginWithBilling();
        GameBridge.pay("gem.small", "1", new HashMap());
        awaitScreen();
        // Ending the screen without paying counts as a cancel: no callback, nothing owned, and the
        // dialog closed.
        billing.endScreen(controller.get());
        idle();

        assertFalse(billing.owns("gem.small"));
        assertNull(ShadowGameBridge.last("onPayFailed"));
        assertNull(ShadowGameBridge.last("onPaySucceed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderSeenBeforeFailsAndIsConsumed() throws Exception {
        loginWithBilling();
        // The same order id "GPA.2" is paid twice. The server remembers order ids, so the second
        // android/pay answers error 23, which the game should see as -2007. Each round waits for
        // the consume, so the product can be bought again.
        for (int i = 0; i < 2; i++) {
            GameBridge.pay("gem.small", "1", new HashMap());
            awaitScreen();
            billing.pay("GPA.2");
            billing.endScreen(controller.get());
            await("consume", () -> !billing.owns("gem.small"));
        }

        assertEquals("-2007", ((Map) awaitCall("onPayFailed").arg(0)).get("code"));
        assertEquals(2, server.count("android/pay"));
    }

    @Test
    public void ownedPurchaseIsVerifiedAndConsumedAfterTheNextLogin() throws Exception {
        // The restart leaves "gem.big" owned. The next login is expected to verify it once at the
        // server and consume it, without telling the game of a success.
        restartWithAnOwnedPurchase("gem.big", "GPA.3");
        GameBridge.login();

        await("consume", () -> !billing.owns("gem.big"));
        await("verify", () -> server.count("android/pay") == 1);
        assertNull(ShadowGameBridge.last("onPaySucceed"));
    }

    @Test
    public void alreadyOwnedItemIsBoughtAgainOnceTheOwnedPurchaseIsConsumed() throws Exception {
        restartWithAnOwnedPurchase("gem.big", "GPA.4");
        // Paying for a product that is still owned should first verify and consume the owned
        // purchase, then open the purchase screen again, where a new order succeeds.
        GameBridge.pay("gem.big", "1", new HashMap());

        await("owned purchase verified", () -> server.count("android/pay") == 1);
        await("purchase screen again", () -> shadowOf(controller.get()).getLastIntentSenderRequest() != null);
        assertFalse(billing.owns("gem.big"));
        billing.pay("GPA.5");
        billing.endScreen(controller.get());
        assertEquals("gem.big", ((Map) awaitCall("onPaySucceed").arg(0)).get("productid"));
    }

    @Test
    public void purchaseScreenWithoutDataFails() {
        loginWithBilling();
        GameBridge.pay("gem.small", "1", new HashMap());
        awaitScreen();
        // The result is delivered by hand, with the request code the screen was launched with,
        // RESULT_OK and no data intent. The missing data is expected to fail with 10004.
        int requestCode = shadowOf(controller.get()).getLastIntentSenderRequest().requestCode;
        shadowOf(controller.get()).callOnActivityResult(requestCode, Activity.RESULT_OK, null);

        assertEquals("10004", ((Map) awaitCall("onPayFailed").arg(0)).get("code"));
    }

    /**
     * Billing is installed before the app starts, as the first test shows setup needs. The login
     * gives pay a user.
     */
    private void loginWithBilling() {
        billing = PlayBilling.install(RuntimeEnvironment.getApplication());
        startApp();
        GameBridge.login();
        awaitCall("onLoginSucceed");
    }

    /** Pays, but the app ends before the purchase screen returns; then a new start. */
    private void restartWithAnOwnedPurchase(String sku, String orderId) throws Exception {
        loginWithBilling();
        GameBridge.pay(sku, "1", new HashMap());
        awaitScreen();
        billing.pay(orderId);
        // The activity is torn down after paying but before the screen's result arrives, so the
        // purchase stays owned in billing for the next start.
        controller.pause().stop().destroy();
        startApp();
    }

    /**
     * Waits until the current activity has launched an IntentSender, which is how the purchase
     * screen opens.
     */
    private void awaitScreen() {
        await("purchase screen", () -> shadowOf(controller.get()).getLastIntentSenderRequest() != null);
    }
}
