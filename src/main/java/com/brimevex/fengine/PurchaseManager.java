/*
 * Owns the billing helper and admits one request at a time. Purchase and Restore start a new
 * PurchaseListener only when none is pending and otherwise ignore the call without notice. The
 * listener removes itself through RemoveListener when it finishes. SetupPurchase must run before a
 * purchase or restore, since those hand the current helper to the new listener.
 */
package com.brimevex.fengine;

import android.content.Intent;

import com.android.util.IabHelper;
import com.android.util.IabResult;

import java.util.ArrayList;
import java.util.List;

class PurchaseManager 
{
	static PurchaseManager gInstance = null;
	static PurchaseManager shared()
	{
		if( PurchaseManager.gInstance == null )
		{
			PurchaseManager.gInstance = new PurchaseManager();
		}
		return PurchaseManager.gInstance;
	}
	
	IabHelper mHelper = null;
	private static List<PurchaseListener> gListener = new ArrayList<PurchaseListener>();
	
	public void RemoveListener(PurchaseListener listener)
	{
		gListener.remove(listener);
	}
	
	public void Purchase(String productID, String payload)
	{
		if(gListener.size() == 0)
		{
			PurchaseListener listener = new PurchaseListener(mHelper);
			gListener.add(listener);
			listener.Purchase(productID, payload);
		}
	}
	
	public void Restore()
	{
		if(gListener.size() == 0)
		{
			PurchaseListener listener = new PurchaseListener(mHelper);
			gListener.add(listener);
			listener.Restore();
		}
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void RemoveHelper()
	{
		// Does nothing when there is no helper, so onDestroy can call it even if setup never ran.
		if(mHelper != null)
		{
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	public void SetupPurchase(String publicKey)
	{
		// Disposing the previous helper first means repeated setups leave only one helper; native
		// code learns from the setup result whether billing can be used.
		RemoveHelper();
		mHelper = new IabHelper(EngineDelegate.shared().GetActivity(), publicKey);	
		mHelper.enableDebugLogging(true, "FEngine");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{
			public void onIabSetupFinished(IabResult result) 
			{
		      if (result.isSuccess()) 
		      {
		    	  FNative.SetEnablePurchase(true);
		      } 
		      else 
		      {
		    	  FNative.SetEnablePurchase(false);
		      }
		    }
		});
	}
}
