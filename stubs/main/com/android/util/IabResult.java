// Stand-in for the in-app billing helper's IabResult (a billing service, not rebuilt): the outcome of a call.
package com.android.util;

public class IabResult {
	final int mResponse;

	IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
