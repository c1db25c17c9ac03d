/*
 * Tests the KissWallpaper engine's drawing and BroadcastService's repeating toast. The wallpaper
 * test points the engine's surface at a canvas over a small bitmap, then reads Robolectric's
 * drawing description of that bitmap to see which two drawables went on it last. The toast tests
 * move the main looper's clock forward in steps and wait briefly for any toast to be posted. After
 * each test, every ToastExpander thread still alive is interrupted and joined, so it cannot post
 * into a later test.
 */
package naveen.Ayodya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import platform.sdk.SdkHarness;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndToastTest {
	/**
	 * The application context whose preferences both the code under test and these tests read and
	 * write.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void builtForNewerPlatforms() {
		SdkHarness.targetNewerPlatforms();
	}

	@After
	public void stopToasts() throws InterruptedException {
		// Scans every live thread and stops only those that are ToastExpander instances. The join
		// waits for each one to end before the next test starts.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ToastExpander) {
				thread.interrupt();
				thread.join();
			}
		}
	}

	/** What the bitmap has had drawn on it last: the resources of the two drawables. */
	static boolean lastDrawn(Bitmap screen, String background, String foreground) {
		// Robolectric appends a line to a bitmap's description for each bitmap drawn onto it. The
		// suffix check therefore means the last two draws were the background resource followed by
		// the foreground one.
		return shadowOf(screen).getDescription().endsWith("Bitmap for resource:naveen.Ayodya:drawable/" + background
				+ "\nBitmap for resource:naveen.Ayodya:drawable/" + foreground);
	}

	@Test
	public void wallpaperDrawsTheStoredGreetingAndTheStartingOneByDefault() {
		// The service is created first, and then asked for the engine that does the drawing.
		WallpaperService.Engine engine = Robolectric.buildService(KissWallpaper.class).create().get().onCreateEngine();
		// Robolectric gives the engine no window; this lets it draw on a surface whose canvas is seen.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// The draws now land on screen, whose description the assertions read.
		ReflectionHelpers.setField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas", new Canvas(screen));

		// Becoming visible draws the scene. With no set_background stored, that is n1 over bg1.
		engine.onVisibilityChanged(true);
		assertTrue(lastDrawn(screen, "n1", "bg1"));

		// Nothing else is called after the commit, so the new pair can only come from the engine
		// redrawing when the preference changes.
		app.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).edit().putString("set_background", "back314").commit();
		assertTrue(lastDrawn(screen, "n4", "bg2"));
	}

	/** Moves the clock on by the seconds and waits a moment for a toast the tick starts. */
	static Toast tick(int seconds) throws InterruptedException {
		// Clearing the recorded toasts first means the result is null unless this tick showed one.
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		Thread.sleep(300);
		return ShadowToast.getLatestToast();
	}

	static boolean showsShape(Toast toast, int drawable) {
		// The toast's custom view is a LinearLayout whose first child is the ImageView. The shape
		// is checked by the resource id its drawable came from.
		ImageView image = (ImageView) ((LinearLayout) toast.getView()).getChildAt(0);
		return shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
	}

	@Test
	public void serviceShowsTheChosenShapeEveryTenSecondsWhileTreeIsOn() throws InterruptedException {
		// Started with flags 0 and start id 1.
		ServiceController<BroadcastService> service = Robolectric.buildService(BroadcastService.class).create().startCommand(0, 1);
		// The first tick opens the settings, where the toast is not on yet.
		assertNull(tick(10));
		app.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).edit().putString("tree", "onn").commit();
		// Ticks fall every ten seconds from the start. Nine more seconds (19 in all) show nothing,
		// and one more second reaches 20 and shows the default icon, since no shape is stored.
		assertNull(tick(9));
		assertTrue(showsShape(tick(1), R.drawable.icon));

		app.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).edit().putString("cube2_shape", "lipsch3").commit();
		// Storing lipsch3 makes the next tick show h3.
		assertTrue(showsShape(tick(10), R.drawable.h3));

		app.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).edit().putString("tree", "off").commit();
		// Setting tree to off stops the toasts, though the ticks go on until the service is
		// destroyed.
		assertNull(tick(10));
		service.destroy();
	}

	@Test
	public void secondStartDoesNotDoubleTheTicks() throws InterruptedException {
		// Turning tree on before the start means the first tick after ten seconds already shows a
		// toast.
		app.getSharedPreferences("cube2settings", Context.MODE_PRIVATE).edit().putString("tree", "onn").commit();
		ServiceController<BroadcastService> service = Robolectric.buildService(BroadcastService.class).create().startCommand(0, 1);
		service.startCommand(0, 2);
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(300);
		// One distinct toast in ten seconds means the second start did not add another timer.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().distinct().count());
	}
}
