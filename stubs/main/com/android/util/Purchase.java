// Stand-in for the in-app billing helper's Purchase (a billing service, not rebuilt): one bought product.
package com.android.util;

public class Purchase {
	final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
