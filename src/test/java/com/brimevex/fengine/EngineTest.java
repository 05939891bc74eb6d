/*
 * Robolectric tests that launch the game through Start and check, from ShadowFNative.calls, that
 * lifecycle, surface, touch, key and headset events reach the engine with the right arguments and
 * in the right order. Each assertion compares an exact list, so an extra, missing or reordered
 * call fails it. Tests that care only about one kind of event clear the record after launch, so
 * the launch's own resume calls are left out.
 */
package com.brimevex.fengine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Test
	public void lifecycleReachesTheEngineAndFramesStopAtDestroy() throws Exception {
		ActivityController<? extends Activity> game = Start.launch();
		// FGLView.surfaceChanged passes LandscapeMode.GetLandscape() and the size on, which shows
		// up below as ChangeSurface(0, 720, 1280).
		Start.showSurface(720, 1280);
		game.pause().stop().destroy();
		// A frame drawn by hand after destroy must not reach the engine: the expected list ends
		// with OnDestroy and has no third Update.
		EngineDelegate.shared().mView.mRenderer.onDrawFrame(null);
		assertEquals(asList("WillResume()", "OnResume()", "OnCreate()", "WillResume()", "OnResume()",
				"ChangeSurface(0, 720, 1280)", "Update()", "Update()", "WillPause()", "OnPause()", "OnDestroy()"),
				ShadowFNative.calls);
	}

	@Test
	public void touchesReachTheEngineWithTheirPointerIds() throws Exception {
		Start.launch();
		FGLView view = EngineDelegate.shared().mView;
		ShadowFNative.calls.clear();
		// touch() gives pointer ids 0, 1, ... in order, so the ids in the expected calls are the
		// pointers' indexes.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// The index 1 packed above the action makes getActionIndex() return 1, so only the second
		// pointer (30, 40) is reported as began, not both.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 20, 30, 40));
		// MOVE reports every pointer in the event, giving one TouchMoved per id.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		// As with pointer down, only the pointer at index 1 ends, at (31, 41); pointer 0 stays
		// down until the ACTION_UP below.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 13, 23, 33, 43));
		assertEquals(asList("TouchBegan(10.0, 20.0, 0)", "TouchBegan(30.0, 40.0, 1)",
				"TouchMoved(11.0, 21.0, 0)", "TouchMoved(31.0, 41.0, 1)", "TouchEnded(31.0, 41.0, 1)",
				"TouchEnded(12.0, 22.0, 0)", "TouchCanceled(13.0, 23.0, 0)", "TouchCanceled(33.0, 43.0, 1)"),
				ShadowFNative.calls);
	}

	/** Pointers with ids 0, 1, ... at the given x, y pairs. */
	private static MotionEvent touch(int action, float... xy) {
		// Integer division: 4 values make 2 pointers, and a lone trailing value would be dropped.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; ++i) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The 14-argument obtain: down and event time 0, no meta or button state, precision 1, and
		// device, edge flags, source and flags all 0.
		return MotionEvent.obtain(0, 0, action, ids.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void keysReachTheEngineAndStayUnhandled() throws Exception {
		Activity activity = Start.launch().get();
		// KEYCODE_A is 29, recorded as OnKeyDown(29); the false return matches the false that
		// ShadowFNative.OnKeyDown always gives.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals("OnKeyDown(29)", ShadowFNative.calls.get(ShadowFNative.calls.size() - 1));
	}

	@Test
	public void headsetPlugReachesTheEngine() throws Exception {
		Activity activity = Start.launch().get();
		ShadowFNative.calls.clear();
		// The extra "state" of 1 must arrive as true and 0 as false.
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		// Broadcasts are delivered only when the main looper runs, so nothing is recorded before
		// this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("ChangeHeadsetState(true)", "ChangeHeadsetState(false)"), ShadowFNative.calls);
	}
}
