/*
 * Declares the Java-side entry points into the native FEngineNDK library. The static block loads
 * the library when the class is first initialized, before any of these methods can run. Lifecycle,
 * frame, touch, key, headset, dialog and billing events all reach native code through these calls.
 */
package com.brimevex.fengine;

class FNative 
{
	static
	{
		System.loadLibrary("FEngineNDK");
	}
	
	static native void Init(int zoom, int origin_x, int origin_y);
	
	static native void OnCreate();
	
	static native void OnDestroy();

	static native void WillPause();

	static native void WillResume();

	static native void OnPause();

	static native void OnResume();

	static native void Update();

	static native void TouchMoved(float x, float y, int id);

	static native void TouchBegan(float x, float y, int id);

	static native void TouchEnded(float x, float y, int id);

	static native void TouchCanceled(float x, float y, int id);
	
	static native void ChangeHeadsetState(boolean state);
	
	static native void ChangeSurface(int rotate, int width, int height);
	
	/**
	 * MainActivity.onKeyDown discards this result and returns false regardless.
	 */
	static native boolean OnKeyDown(int keyID);
	
	static native void MessageBoxCallback(int tag, int button);
	
	/**
	 * The billing code treats a result of 0 as a consumable product.
	 */
	static native int GetProductType(String productID);
	
	static native void SetEnablePurchase(boolean enable);
	
	static native void Purchased(String productID);
	
	static native void Failed(String productID);
	
	static native void Restored(String productID);
	
	static native void FinishRequest(boolean purchase);
}
