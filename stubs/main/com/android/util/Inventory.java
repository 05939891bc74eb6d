// Stand-in for the in-app billing helper's Inventory (a billing service, not rebuilt): the owned purchases.
package com.android.util;

import java.util.List;

public class Inventory {
	final List<Purchase> mPurchases;

	Inventory(List<Purchase> purchases) {
		mPurchases = purchases;
	}

	/**
	 * This stub returns the held list itself; the real Inventory returns a new copy.
	 */
	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
