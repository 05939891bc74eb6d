/*
 * Robolectric tests of JavaManager's static services for the engine: dialogs, links, window flags,
 * orientation, device facts, vibration, connectivity, text measuring and drawing, image decoding,
 * saved files and assets, and buffer swaps. Each test first launches the game, whose activity
 * becomes JavaManager.activity, the object these calls work through. Calls that post work to the
 * UI thread are followed by idle() before anything is checked. Engine answers are read from the
 * last entry of ShadowFNative.calls.
 */
package com.brimevex.fengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Browser;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;

import javax.microedition.khronos.egl.EGLContext;

@RunWith(RobolectricTestRunner.class)
public class JavaManagerTest {
	private Activity activity;

	@Before
	public void launch() throws Exception {
		activity = Start.launch().get();
	}

	/**
	 * Runs what has been posted to the main looper so far; a check made before this would still
	 * see the state before the call.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageBoxAnswersTheEngineWithItsTag() {
		JavaManager.ShowMessageBox("Quit", "Leave the game?", "Yes", "No", 7);
		idle();
		// The latest dialog is the one just shown, since the test opens them one at a time.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle());
		assertEquals("Leave the game?", shadowOf(dialog).getMessage());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// Not cancelable, so the dialog can only close through a button, and the engine always
		// gets an answer for its tag.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button answers with the tag 7 and button 0; the negative one, below, with
		// button 1.
		assertEquals("MessageBoxCallback(7, 0)", ShadowFNative.calls.get(ShadowFNative.calls.size() - 1));

		JavaManager.ShowMessageBox("Quit", "Leave the game?", "Yes", "No", 8);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("MessageBoxCallback(8, 1)", ShadowFNative.calls.get(ShadowFNative.calls.size() - 1));
	}

	@Test
	public void openUrlStartsAViewTaggedWithThePackage() {
		JavaManager.OpenUrl("https://example.com/help");
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/help"), intent.getData());
		// The package name travels as the browser's application id for the link.
		assertEquals("com.brimevex.vsmode", intent.getStringExtra(Browser.EXTRA_APPLICATION_ID));
	}

	@Test
	public void keepScreenSetsAndClearsTheFlag() {
		// Cleared first because launch already sets the flag, so setting it alone would prove
		// nothing.
		JavaManager.KeepScreen(false);
		idle();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		JavaManager.KeepScreen(true);
		idle();
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void landscapeModesAreRequestedAndReadBack() {
		// Counting down 3, 2, 1, 0 makes each mode differ from the one before, so a read that kept
		// the old value would fail.
		for (int mode = 3; mode >= 0; --mode) {
			JavaManager.SetLandscape(mode);
			assertEquals(mode, LandscapeMode.GetLandscape());
		}
	}

	@Test
	@Config(qualifiers = "ko")
	public void deviceInfoIsTheDevicesOwn() throws Exception {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", JavaManager.GetAndroidID());
		assertEquals("ko", JavaManager.GetSystemLanguage());
		// ThreadSleep(30) must block at least 30 ms, and GetCurrentTime must be wall-clock
		// milliseconds, no later than the clock read after it.
		long before = System.currentTimeMillis();
		JavaManager.ThreadSleep(30);
		long now = JavaManager.GetCurrentTime();
		assertTrue(now - before >= 30 && now <= System.currentTimeMillis());
	}

	@Test
	public void vibrateRunsTheVibratorForTheTime() {
		JavaManager.VibrateDevice(250);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(250, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void internetStateIsABitPerConnectedNetwork() {
		// Wi-Fi is bit 0 and mobile bit 1: both connected gives 1 | 2 = 3.
		assertEquals(0, internet(false, false));
		assertEquals(1, internet(true, false));
		assertEquals(2, internet(false, true));
		assertEquals(3, internet(true, true));
	}

	private byte internet(boolean wifi, boolean mobile) {
		ConnectivityManager connect = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connect).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(connect).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
		return JavaManager.InternetConnectionState();
	}

	private static NetworkInfo network(int type, boolean connected) {
		// Arguments are detailed state, network type, subtype 0, available, and state; both states
		// follow the connected flag.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void textSizeComesFromTheFontMetrics() {
		// Measured at size 40: a longer string is wider, and the bounds below tie line and height
		// to that size.
		FSize size = JavaManager.GetTextSize("Hello", 40);
		FSize longer = JavaManager.GetTextSize("Hello Hello", 40);
		assertTrue(size.width > 40 && longer.width > size.width);
		assertTrue(size.line > 20 && size.line < 40);
		assertTrue(size.height >= 40 && size.height < 50);
	}

	@Test
	public void textIsDrawnInItsPackedColoursAndOutline() {
		int[] pixels = new int[64 * 48];
		TextData text = new TextData(2);
		// The assertion below expects this colour to come out red at alpha 128, so the packed
		// value is read as red, green, blue, alpha from the high byte down.
		text.SetData(0, 40, 0, 0xFF000080, 0);
		text.SetData(1, 40, 6, 0xFF0000FF, 0x0000FFFF);
		text.CreateBitmap(pixels, 64, 48);
		text.RenderText("H", 0, 4, 40);
		// Keeps the most opaque pixel, which is the glyph's solid fill rather than a faint
		// antialiased edge.
		int strongest = 0;
		for (int pixel : pixels) {
			strongest = Color.alpha(pixel) > Color.alpha(strongest) ? pixel : strongest;
		}
		assertEquals(Color.argb(128, 255, 0, 0), strongest);

		// A fresh pixel array, so the second check sees only the outlined text and nothing from
		// the first draw.
		pixels = new int[64 * 48];
		text.CreateBitmap(pixels, 64, 48);
		text.RenderText("H", 1, 4, 40);
		// Exact blue and exact red must both appear, so the outline and the fill each keep their
		// own colour somewhere.
		assertTrue(contains(pixels, Color.BLUE) && contains(pixels, Color.RED));
	}

	private static boolean contains(int[] pixels, int colour) {
		for (int pixel : pixels) {
			if (pixel == colour) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void imageDataIsDecodedOrNull() {
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, 0x80123456};
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Six pixels in a 3x2 image, one half transparent; the read-back must match exactly, alpha
		// included.
		Bitmap.createBitmap(colours, 3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ImageData image = JavaManager.GetImageData(png.toByteArray());
		assertEquals(3, image.width);
		assertEquals(2, image.height);
		assertArrayEquals(colours, image.pixels);
		// Bytes that are no image give null rather than an exception.
		assertNull(JavaManager.GetImageData("no image".getBytes()));
	}

	@Test
	public void savedFilesAreReadBackAndMissingOnesAreEmpty() {
		assertTrue(JavaManager.SaveFile("save.dat", new byte[] {1, 2, 3}));
		// The folder and name are joined, so the file is read back below as "slot/save.dat".
		assertTrue(JavaManager.SaveFile("slot/", "save.dat", new byte[] {4, 5}));
		assertArrayEquals(new byte[] {1, 2, 3}, JavaManager.ReadFileWithSaved("save.dat"));
		assertArrayEquals(new byte[] {4, 5}, JavaManager.ReadFileWithSaved("slot/save.dat"));
		assertEquals(2, JavaManager.GetFileSizeWithSaved("slot/save.dat"));
		// A file that was never saved has size 0 and reads as null.
		assertEquals(0, JavaManager.GetFileSizeWithSaved("missing.dat"));
		assertNull(JavaManager.ReadFileWithSaved("missing.dat"));
	}

	@Test
	public void assetsAreReadFromTheApkAndMissingOrEmptyOnesAreNot() {
		assertArrayEquals("hello asset".getBytes(), JavaManager.ReadFile("hello.txt"));
		assertEquals(11, JavaManager.GetFileSize("hello.txt"));
		// An empty asset reads as null just like a missing one, and both have size 0.
		assertNull(JavaManager.ReadFile("empty.txt"));
		assertEquals(0, JavaManager.GetFileSize("empty.txt"));
		assertNull(JavaManager.ReadFile("missing.txt"));
		assertEquals(0, JavaManager.GetFileSize("missing.txt"));
	}

	@Test
	public void frameIsSwappedOnlyWhereASurfaceIsCurrent() throws Exception {
		// Swaps only where a surface is current: once on the GL thread here, and not at all from
		// the test thread below, which logs "No default display" under the FEngine tag.
		Start.onGLThread(new Runnable() {
			public void run() {
				EGLContext.makeCurrent();
				JavaManager.RenderingColorBuffer();
			}
		});
		assertEquals(1, EGLContext.swaps.get());
		JavaManager.RenderingColorBuffer();
		assertEquals(1, EGLContext.swaps.get());
		assertEquals("No default display", ShadowLog.getLogsForTag("FEngine").get(0).msg);
	}
}
