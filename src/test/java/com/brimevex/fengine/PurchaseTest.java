/*
 * Robolectric tests of in-app purchases as JavaManager runs them between the billing helper and
 * the engine. Setup enables purchasing; each Purchase opens a screen under request code 10001
 * whose result comes back through the activity, and each request ends with one FinishRequest. The
 * billing account here starts empty, and markPaid or markOwned decide what it holds.
 * ShadowFNative.productTypes sets each product's type: 0, the default, is consumed after purchase
 * and 1 is kept.
 */
package com.brimevex.fengine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private Activity activity;

	@Before
	public void setUpPurchases() throws Exception {
		activity = Start.launch().get();
		JavaManager.SetupPurchase("the app's public key");
		idle();
		// After launch's resume pair, setup's only engine call is SetEnablePurchase(true).
		assertEquals(asList("WillResume()", "OnResume()", "SetEnablePurchase(true)"), ShadowFNative.calls);
		ShadowFNative.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine asks for the product, and the purchase screen's result comes back through the activity. */
	private void purchase(String productID) {
		JavaManager.Purchase(productID, "payload");
		idle();
		finishPurchaseScreen();
	}

	private void finishPurchaseScreen() {
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// The activity must hand this result to the billing helper; a different request code would
		// leave the purchase unfinished.
		assertEquals(10001, screen.requestCode);
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
		idle();
	}

	@Test
	public void unpaidPurchaseFailsAndTheNextRequestIsTaken() {
		// Not marked paid, so the purchase is canceled and ends as FinishRequest(false) with no
		// Purchased call.
		purchase("gem100");
		assertEquals(asList("FinishRequest(false)"), ShadowFNative.calls);

		// The second request still opens a screen, so the failure cleared the pending request.
		purchase("gem100");
		assertEquals(asList("FinishRequest(false)", "FinishRequest(false)"), ShadowFNative.calls);
	}

	@Test
	public void paidConsumableIsConsumedAndPaidOtherIsKept() {
		IabHelper.markPaid(activity, "gem100");
		purchase("gem100");
		// gem100 has no productTypes entry, so its type is 0 and it is consumed, which is why
		// Restore later gives back only noads.
		assertEquals(asList("GetProductType(gem100)", "Purchased(gem100)", "FinishRequest(true)"), ShadowFNative.calls);

		ShadowFNative.calls.clear();
		ShadowFNative.productTypes.put("noads", 1);
		IabHelper.markPaid(activity, "noads");
		purchase("noads");
		assertEquals(asList("GetProductType(noads)", "Purchased(noads)", "FinishRequest(true)"), ShadowFNative.calls);

		ShadowFNative.calls.clear();
		JavaManager.Restore();
		idle();
		assertEquals(asList("GetProductType(noads)", "Restored(noads)", "FinishRequest(true)"), ShadowFNative.calls);
	}

	@Test
	public void requestsWhileOneIsPendingAreDropped() {
		// Three requests before the looper runs: only the first opens a screen, and the other two
		// leave no call and no FinishRequest.
		JavaManager.Purchase("gem100", "payload");
		JavaManager.Purchase("gem200", "payload");
		JavaManager.Restore();
		idle();
		finishPurchaseScreen();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(asList("FinishRequest(false)"), ShadowFNative.calls);
	}

	@Test
	public void restoreGivesOwnedProductsBackAndConsumesConsumables() {
		JavaManager.Restore();
		idle();
		// Nothing owned still ends the restore with FinishRequest(true).
		assertEquals(asList("FinishRequest(true)"), ShadowFNative.calls);

		ShadowFNative.calls.clear();
		ShadowFNative.productTypes.put("noads", 1);
		IabHelper.markOwned(activity, "noads");
		IabHelper.markOwned(activity, "gem100");
		JavaManager.Restore();
		idle();
		// The inventory comes from the preferences map in no set order, so calls are compared as a
		// set; an owned consumable comes back as Purchased, not Restored.
		assertEquals(new HashSet<String>(asList("GetProductType(noads)", "Restored(noads)", "GetProductType(gem100)",
				"Purchased(gem100)", "FinishRequest(true)")), new HashSet<String>(ShadowFNative.calls));
		// Order matters only here: FinishRequest must come after every product.
		assertEquals("FinishRequest(true)", ShadowFNative.calls.get(ShadowFNative.calls.size() - 1));
	}
}
