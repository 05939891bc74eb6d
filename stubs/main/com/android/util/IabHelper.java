// Stand-in for the in-app billing v3 helper (a billing service, not rebuilt). It answers unpaid: a product is
// bought only when a test's own call marked it paid, and owned only once bought or marked owned by a test.
// The account lives in the app's preferences, so it is the device's and starts empty. Like a service's, consumes
// and inventory queries answer later, on the main thread.
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	static final int IABHELPER_ERROR_BASE = -1000;
	static final String PAID = "paid:", OWNED = "owned:";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	final SharedPreferences mAccount;
	final Handler mHandler = new Handler(Looper.getMainLooper());
	boolean mSetupDone = false;
	boolean mDebugLog = false;
	String mDebugTag = "IabHelper";
	int mRequestCode;
	String mPurchasingSku;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mAccount = account(ctx);
	}

	static SharedPreferences account(Context context) {
		return context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
	}

	/** A test's own call: the next purchase flow of this product is paid. */
	public static void markPaid(Context context, String sku) {
		account(context).edit().putBoolean(PAID + sku, true).commit();
	}

	/** A test's own call: this product is owned, as if bought earlier. */
	public static void markOwned(Context context, String sku) {
		account(context).edit().putBoolean(OWNED + sku, true).commit();
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebugLog = enable;
		mDebugTag = tag;
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(mDebugTag, "In-app billing: " + msg);
		}
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Here setup succeeds at once with no billing service; the real helper answers only after
		// binding to one, and may fail.
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	/** Starts the purchase screen; its result comes back through the activity to handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!mSetupDone) {
			// This stub answers the listener with an error before setup; the real helper throws
			// IllegalStateException.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR_BASE), null);
			return;
		}
		logDebug("launching purchase flow for " + sku);
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		String sku = mPurchasingSku;
		mPurchaseListener = null;
		if (!mAccount.getBoolean(PAID + sku, false)) {
			logDebug("purchase of " + sku + " not paid");
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
			return true;
		}
		mAccount.edit().remove(PAID + sku).putBoolean(OWNED + sku, true).commit();
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(sku));
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				String key = OWNED + purchase.getSku();
				boolean owned = mAccount.getBoolean(key, false);
				mAccount.edit().remove(key).commit();
				listener.onConsumeFinished(purchase,
						new IabResult(owned ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mSetupDone) {
					listener.onQueryInventoryFinished(new IabResult(IABHELPER_ERROR_BASE), null);
					return;
				}
				List<Purchase> owned = new ArrayList<Purchase>();
				for (String key : mAccount.getAll().keySet()) {
					if (key.startsWith(OWNED)) {
						owned.add(new Purchase(key.substring(OWNED.length())));
					}
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory(owned));
			}
		});
	}

	/** This helper does not refuse overlapping calls, so there is no busy flag to clear. */
	public void flagEndAsync() {
	}

	public void dispose() {
		mSetupDone = false;
		mPurchaseListener = null;
	}
}
