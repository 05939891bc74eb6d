/*
 * Runs one billing request, either a purchase or a restore, through the shared IabHelper and
 * reports its outcome to native code. Products that native code classifies as type 0 are consumed
 * after purchase or restore. Each SKU being consumed stays in mConsumeList until its consume
 * callback arrives, and the request finishes only once that list is empty. FinishRequest removes
 * this listener from PurchaseManager, which lets the next request start.
 */
package com.brimevex.fengine;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;

import java.util.ArrayList;
import java.util.List;

class PurchaseListener
{
	IabHelper mHelper = null;
	String mProductID = null;
	private List<String> mConsumeList = new ArrayList<String>();
	
	public PurchaseListener(IabHelper helper)
	{
		mHelper = helper;
	}
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mRequestPurchase = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
	      {
			// flagEndAsync clears the helper's in-progress marker so that the following consume
			// can begin.
			mHelper.flagEndAsync();
			if (result.isFailure()) 
	        {
				FinishRequest(false);
	            return;
	        }
	        
			if (FNative.GetProductType(purchase.getSku()) == 0)
	        {
	           consume(purchase);
	        }
			else
			{
	           	FinishPurchase(purchase.getSku(), true);
	           	FinishRequest(true);
			}
	      }
	};
	
	public void Purchase(String productID, String payload)
	{
		mProductID = productID;
		// 10001 is the request code the purchase result returns with through onActivityResult,
		// which PurchaseManager passes on to the helper.
		mHelper.launchPurchaseFlow(EngineDelegate.shared().GetActivity(), productID, 10001, mRequestPurchase, payload);
	}
	
	IabHelper.OnConsumeFinishedListener mRequestConsume = new IabHelper.OnConsumeFinishedListener()
	{
		@Override
	   public void onConsumeFinished(Purchase purchase, IabResult result) 
	   {
			// Removes only one entry for this SKU, so two pending consumes of the same SKU need
			// two callbacks before the list empties.
			mConsumeList.remove(purchase.getSku());
			FinishPurchase(purchase.getSku(), result.isSuccess());
			
	        // the request ends once every pending consume has reported back
	        if (mConsumeList.size() == 0) 
	        {
	        	FinishRequest(true);
	        } 
		}
	};
		
	public void consume(Purchase purchase)
	{
		mHelper.flagEndAsync();
		mConsumeList.add(purchase.getSku());
		mHelper.consumeAsync(purchase, mRequestConsume);
	}
	
	IabHelper.QueryInventoryFinishedListener mRestoreListener = new IabHelper.QueryInventoryFinishedListener()
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if (result.isFailure()) 
	        {
	            // handle error
				FinishRequest(false);
	            return;
	        }
	        // Stays true only if nothing was sent for consumption, and then the request finishes
	        // here; otherwise the last consume callback finishes it.
	        boolean isFinished = true;
			// consume buy item
	        for(Purchase purchase : inventory.getAllPurchases())
	        {
	        	if(FNative.GetProductType(purchase.getSku()) == 0)
	        	{
	        		consume(purchase);
	        		isFinished = false;
	        	}
	        	else
	        	{
	        		// Owned items that are not consumable are reported as restored right away.
	        		FNative.Restored(purchase.getSku());
	        	}
	        }
	              	
	        if(isFinished)
	        {
	        	FinishRequest(result.isSuccess());
	        }
		}
	};
	
	public void Restore()
	{
		mHelper.flagEndAsync();
		mHelper.queryInventoryAsync(mRestoreListener);
	}
	
	public void FinishRequest(boolean result)
	{
		// Clears the product and drops this listener from the manager's pending list before native
		// code is told.
		mProductID = null;
		PurchaseManager.shared().RemoveListener(this);
		FNative.FinishRequest(result);
	}
	
	public void FinishPurchase(String productID, boolean result)
	{
		if(result)
		{
			FNative.Purchased(productID);
		}
		else 
		{
			FNative.Failed(productID);
		}
	}
}
