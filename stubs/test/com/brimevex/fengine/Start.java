// The host's part, not a test: launches the game as Android's launcher does, plays the GL thread's part once
// (surface created, a size change, two frames), pauses, stops and destroys it, and prints the app's own log lines
// and the calls that reached the engine. Run: mvn test -Dtest=Start
package com.brimevex.fengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLContext;

@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Launches the app's launcher activity: create, start, resume, as the launcher does; waits for the GL thread. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		ShadowFNative.reset();
		EGLContext.reset();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> game = Robolectric.buildActivity(activity, intent).setup();
		onGLThread(new Runnable() {
			public void run() {
			}
		});
		return game;
	}

	/** Runs the work on the GL view's own thread and waits for it. */
	public static void onGLThread(final Runnable work) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		EngineDelegate.shared().mView.queueEvent(new Runnable() {
			public void run() {
				try {
					work.run();
				} finally {
					done.countDown();
				}
			}
		});
		done.await();
	}

	/** The first surface, then a size change and two frames, as the GL thread and the window give them. */
	public static void showSurface(final int width, final int height) throws InterruptedException {
		final FGLView view = EngineDelegate.shared().mView;
		onGLThread(new Runnable() {
			public void run() {
				EGLContext.makeCurrent();
				view.mRenderer.onSurfaceCreated(null, null);
			}
		});
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, width, height);
		onGLThread(new Runnable() {
			public void run() {
				view.mRenderer.onSurfaceChanged(null, width, height);
				view.mRenderer.onDrawFrame(null);
				view.mRenderer.onDrawFrame(null);
			}
		});
	}

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> game = launch();
		showSurface(1080, 1920);
		game.pause().stop().destroy();
		shadowOf(game.get().getMainLooper()).idle();
		System.out.println("== The app's log ==");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (Arrays.asList("test", "FEngine", "MY_LOG").contains(item.tag)) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
		System.out.println("== What reached the engine ==");
		for (String call : ShadowFNative.calls) {
			System.out.println(call);
		}
	}
}
