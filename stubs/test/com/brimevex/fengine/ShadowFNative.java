// Stand-in for the native engine library FEngineNDK (a whole engine, not rebuilt): a Robolectric shadow of FNative
// that skips the library load and records each call into the engine, with its arguments, in order, from any thread.
package com.brimevex.fengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(className = "com.brimevex.fengine.FNative", isInAndroidSdk = false)
public class ShadowFNative {
	/** What reached the engine, e.g. "TouchBegan(10.0, 20.0, 0)". */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	/** The type the engine gives each product id; 0, consumable, for any other. */
	public static final Map<String, Integer> productTypes = new ConcurrentHashMap<String, Integer>();

	/** A new launch is a new engine: the host's part starts the record anew. */
	public static void reset() {
		calls.clear();
		productTypes.clear();
	}

	static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; ++i) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(call.append(')').toString());
	}

	/**
	 * Robolectric runs this in place of FNative's static initializer, so with the empty body
	 * nothing in that initializer runs under test.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void Init(int zoom, int originX, int originY) {
		record("Init", zoom, originX, originY);
	}

	@Implementation
	protected static void OnCreate() {
		record("OnCreate");
	}

	@Implementation
	protected static void OnDestroy() {
		record("OnDestroy");
	}

	@Implementation
	protected static void WillPause() {
		record("WillPause");
	}

	@Implementation
	protected static void WillResume() {
		record("WillResume");
	}

	@Implementation
	protected static void OnPause() {
		record("OnPause");
	}

	@Implementation
	protected static void OnResume() {
		record("OnResume");
	}

	@Implementation
	protected static void Update() {
		record("Update");
	}

	@Implementation
	protected static void TouchMoved(float x, float y, int id) {
		record("TouchMoved", x, y, id);
	}

	@Implementation
	protected static void TouchBegan(float x, float y, int id) {
		record("TouchBegan", x, y, id);
	}

	@Implementation
	protected static void TouchEnded(float x, float y, int id) {
		record("TouchEnded", x, y, id);
	}

	@Implementation
	protected static void TouchCanceled(float x, float y, int id) {
		record("TouchCanceled", x, y, id);
	}

	@Implementation
	protected static void ChangeHeadsetState(boolean state) {
		record("ChangeHeadsetState", state);
	}

	@Implementation
	protected static void ChangeSurface(int rotate, int width, int height) {
		record("ChangeSurface", rotate, width, height);
	}

	@Implementation
	protected static boolean OnKeyDown(int keyID) {
		record("OnKeyDown", keyID);
		// Always false, whatever the key, so every key looks unhandled to the caller in these
		// tests.
		return false;
	}

	@Implementation
	protected static void MessageBoxCallback(int tag, int button) {
		record("MessageBoxCallback", tag, button);
	}

	@Implementation
	protected static int GetProductType(String productID) {
		record("GetProductType", productID);
		Integer type = productTypes.get(productID);
		return type == null ? 0 : type;
	}

	@Implementation
	protected static void SetEnablePurchase(boolean enable) {
		record("SetEnablePurchase", enable);
	}

	@Implementation
	protected static void Purchased(String productID) {
		record("Purchased", productID);
	}

	@Implementation
	protected static void Failed(String productID) {
		record("Failed", productID);
	}

	@Implementation
	protected static void Restored(String productID) {
		record("Restored", productID);
	}

	@Implementation
	protected static void FinishRequest(boolean purchase) {
		record("FinishRequest", purchase);
	}
}
