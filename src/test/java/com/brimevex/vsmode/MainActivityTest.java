/*
 * Tests of the game's activity: launch puts the engine's GL view and an ad banner into the content
 * view, keeps the screen on, listens for headset plugs and registers the activity with
 * JavaManager. BannerAdMob.SetState then hides the banner at 0, shows and loads it at 1, and
 * presents an ad at 2; after the user clicks the banner and leaves, it stays hidden.
 */
package com.brimevex.vsmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brimevex.fengine.FGLView;
import com.brimevex.fengine.Start;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherStartsTheGameWithTheBannerOverIt() throws Exception {
		MainActivity activity = (MainActivity) Start.launch().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child order sets drawing order: the GL view at 0, the banner at 1 over it.
		assertTrue(content.getChildAt(0) instanceof FGLView);
		assertTrue(content.getChildAt(1) instanceof AdView);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
		assertSame(activity, JavaManager.activity);
	}

	@Test
	public void setStateHidesShowsAndLoadsAdsUntilTheUserLeaves() throws Exception {
		MainActivity activity = (MainActivity) Start.launch().get();
		View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		setState(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		setState(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The ad view here receives an ad at once on each load, which logs "Did Receive Ad" under
		// MY_LOG.
		assertTrue(logged("Did Receive Ad"));
		setState(2);
		assertTrue(logged("onPresentScreen"));

		// A click on this ad view counts as the user leaving for the ad; afterwards state 1 no
		// longer shows the banner.
		banner.performClick();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		setState(1);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	/**
	 * SetState sends message 100 to the activity's handler, so the change lands only once the main
	 * looper idles.
	 */
	private static void setState(int state) {
		BannerAdMob.SetState(state);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MY_LOG")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
