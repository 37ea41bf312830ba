/*
 * Tests BillingManager, built from the activity, a key and product specs like "coins-0", against
 * purchases handed in with BillingClient.handIn; the engine should get a product list at start and
 * one response code per purchase flow.
 */
package com.obralix.iap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obralix.BridgeTest;

import org.json.JSONException;
import org.junit.Test;

import java.io.IOException;

public class BillingManagerTest extends BridgeTest {
    // Not a key: no purchase handed in here can pass the signature check
    private static final String LICENSE_KEY = "app-public-key";

    private BillingManager start(String... skuIds) {
        return new BillingManager(mApp.get(), LICENSE_KEY, asList(skuIds));
    }

    private static Purchase handIn(String json) throws JSONException {
        Purchase purchase = new Purchase(json, "c2lnbmF0dXJl");
        BillingClient.handIn(purchase);
        return purchase;
    }

    @Test
    public void knownProductsReachTheEngine() {
        // Both suffixes 0 and 1 map to type inapp; "no-type-given" is expected to be left out, and
        // the list comes with code 0 (OK).
        start("coins-0", "sword-1", "no-type-given");
        assertEquals(asList("products 0 [{\"productId\":\"coins\",\"type\":\"inapp\"}, {\"productId\":\"sword\",\"type\":\"inapp\"}]"),
                received());
    }

    @Test
    public void buyingAnswersTheEngine() throws JSONException {
        BillingManager billing = start("coins-0", "axe-1", "gem-0");
        billing.initiatePurchaseFlow("coins");
        // The first flow, answered 4 (item unavailable), is expected ahead of the product list.
        assertEquals("purchase updated 4", received().get(0));

        billing.initiatePurchaseFlow("coins");
        // Now the store flow ends with 1 (user cancelled), and resume is expected to add another
        // 1.
        billing.resume();
        assertEquals(asList("purchase updated 1", "purchase updated 1"), received());
        billing.initiatePurchaseFlow("bow");
        assertEquals(asList("purchase updated 4"), received());

        handIn("{\"productId\":\"axe\",\"purchaseToken\":\"axe-token\"}");
        billing.initiatePurchaseFlow("axe");
        assertEquals(asList("purchase updated 5"), received());
        // A pending purchase (purchaseState 2) is expected to give 6 (error), where the owned but
        // unverifiable axe gave 5 (developer error).
        handIn("{\"productId\":\"gem\",\"purchaseToken\":\"gem-token\",\"purchaseState\":2}");
        billing.initiatePurchaseFlow("gem");
        assertEquals(asList("purchase updated 6"), received());

        billing.destroy();
        billing.initiatePurchaseFlow("coins");
        assertEquals(asList("purchase updated 4"), received());
    }

    @Test
    public void purchasesLeftFromAnEarlierRunAreSettledAtStart() throws JSONException {
        Purchase armor = handIn("{\"productId\":\"armor\",\"purchaseToken\":\"armor-token\"}");
        handIn("{\"productId\":\"potion\",\"purchaseToken\":\"potion-token\",\"acknowledged\":true}");
        handIn("{\"productId\":\"shield\",\"purchaseToken\":\"shield-token\",\"acknowledged\":true}");
        BillingManager billing = start("armor-1", "potion-0", "shield-1");
        received();
        // Armor, a 1-suffix product not yet acknowledged, is expected to be acknowledged at start.
        assertTrue(armor.isAcknowledged());

        // The consumed potion can be bought again: the store's flow ends cancelled
        billing.initiatePurchaseFlow("potion");
        billing.initiatePurchaseFlow("shield");
        assertEquals(asList("purchase updated 9", "purchase updated 1"), received());
    }

    @Test
    public void securityRefusesMissingDataAndThrowsOnAnUnreadableKey() throws IOException {
        // An empty signature fails the missing-data check before the key is read, so no exception
        // is thrown.
        assertFalse(Security.verifyPurchase(LICENSE_KEY, "{}", ""));
        // With all three present, the key is decoded and parsed; that fails for this string and
        // comes out as IOException.
        assertThrows(IOException.class, () -> Security.verifyPurchase(LICENSE_KEY, "{}", "c2lnbmF0dXJl"));
    }
}
