/*
 * Robolectric tests that drive SplashHandleActivity from its launch intent through showing a
 * cached ad to what it starts or finishes. Each test first fills RuntimeConfigTable and
 * ImagePathUrlTable through configure and cache, then calls launch, which waits until the activity
 * has built its ad view. Assertions then watch button visibility, requests seen through
 * CacheWorkerTest.requested and the activities the splash started, read back through started.
 */
package platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.sdk.CacheWorkerTest.requested;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends SdkHarness {
	/**
	 * The banner id is appended to this prefix, so cache("7", ...) stores a log URL ending in
	 * bannerid=7.
	 */
	static final String LOG = "http://ads.example/www/delivery/lg.php?bannerid=";
	/**
	 * With the id appended, this becomes the click URL, which the tap test expects back as a
	 * started intent's data.
	 */
	static final String CLICK = "http://ads.example/www/delivery/ck.php?bannerid=";
	final Application app = RuntimeEnvironment.getApplication();

	/** Caches a banner as BannerService would have, with its file in the app's files folder. */
	static String cache(String id, String counter, String height, String type, String created) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "banner" + id);
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		// The view URL ends in "pct=", and the video test expects the viewed percentage appended
		// there, as pct=100.0.
		ImagePathUrlTable.insertImage(counter, "http://ads.example/www/images/banner" + id, file.getPath(), created, id + "00", height,
				CLICK + id, LOG + id, type, id, "1", "http://ads.example/www/delivery/vt.php?bannerid=" + id + "&pct=");
		return file.getPath();
	}

	static void configure(String launchType, String secondText) {
		new RuntimeConfigTable(RuntimeEnvironment.getApplication()).open();
		// "Skip" is the text the skip button is expected to show, and secondText is what the
		// second button is expected to show after a relaunch.
		RuntimeConfigTable.insertConfig("5000", "1000", "Skip", secondText, "false", "false", launchType, "Image", "false",
				"0.5", "168", "5", "5", "5", "5", "Ad by test", "1", "0");
	}

	ActivityController<SplashHandleActivity> launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("naveen.Ayodya");
		ActivityController<SplashHandleActivity> controller = Robolectric.buildActivity(SplashHandleActivity.class, launch).setup();
		// Fails the launch unless the activity sets videoOrWebView within the 10000 limit given to
		// SdkHarness.idleUntil.
		assertTrue(SdkHarness.idleUntil(() -> controller.get().videoOrWebView != null, 10000));
		return controller;
	}

	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Each call takes the next started intent off Robolectric's queue, so repeated calls walk
		// back through the starts. An explicit intent yields its class name, any other intent its
		// data string, and no start yields null.
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void cachedInterstitialIsShownLoggedAndSkippedToTree() throws Exception {
		configure("Image", "Close");
		cache("7", "1", "250", "web", "1000");
		SplashHandleActivity splash = launch().get();

		assertTrue(splash.videoOrWebView instanceof WebView);
		// The skip button starts invisible and is expected to appear later.
		assertEquals(View.INVISIBLE, splash.skipButton.getVisibility());
		assertTrue(SdkHarness.idleUntil(() -> splash.skipButton.getVisibility() == View.VISIBLE, 5000));
		// The log request is matched only up to "cb=", so any value after it passes.
		assertTrue(SdkHarness.idleUntil(() -> requested("GET ads.example/www/delivery/lg.php?bannerid=7&cb="), 5000));
		assertEquals("Skip", splash.skipButton.getText().toString());

		splash.skipButton.performClick();
		assertEquals("naveen.Ayodya.Tree", started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tapOnTheInterstitialOpensItsClickUrl() throws Exception {
		configure("Image", "Close");
		cache("7", "1", "250", "web", "1000");
		ActivityController<SplashHandleActivity> controller = launch();
		SplashHandleActivity splash = controller.get();

		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at (5, 5) is enough for the view to treat the touch as a tap.
		splash.videoOrWebView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		// Robolectric hands back the latest start first: Tree follows the click URL.
		assertEquals("naveen.Ayodya.Tree", started(splash));
		assertEquals(CLICK + "7", started(splash));
		// Tree runs on, so the splash leaves the SDK's workers and tables to it.
		controller.pause().stop().destroy();
		// Even after destroy, BannerService.started and CacheWorker.ready are expected to remain
		// true.
		assertTrue(BannerService.started && CacheWorker.ready);
	}

	@Test
	public void cachedVideoPlaysAndSendsItsViewedPercentageWhenItEnds() throws Exception {
		configure("Video", "Close");
		String path = cache("8", "1", "250", "video", "1000");
		SplashHandleActivity splash = launch().get();

		VideoView video = (VideoView) splash.videoOrWebView;
		assertEquals("file://" + path, shadowOf(video).getVideoPath());
		// Robolectric's VideoView plays nothing, so the test calls the prepared listener the
		// activity registered itself.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(SdkHarness.idleUntil(() -> splash.skipButton.getVisibility() == View.VISIBLE, 5000));

		// Calling the completion listener stands for the video ending, which should report 100.0
		// and start Tree.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(SdkHarness.idleUntil(() -> requested("GET ads.example/www/delivery/vt.php?bannerid=8&pct=100.0"), 5000));
		assertEquals("naveen.Ayodya.Tree", started(splash));
	}

	@Test
	public void relaunchAdUsesTheSecondButtonAndFinishes() throws Exception {
		configure("Image", "Close");
		cache("7", "2", "250", "web", "1000");
		ActivityController<SplashHandleActivity> controller = launch();
		SplashHandleActivity splash = controller.get();
		View firstAd = splash.videoOrWebView;

		// Pausing, stopping, restarting and starting again is how the test relaunches the same
		// activity.
		controller.pause().stop().restart().start();
		assertTrue(SdkHarness.idleUntil(() -> splash.videoOrWebView != firstAd, 10000));
		assertTrue(SdkHarness.idleUntil(() -> splash.secondButton.getVisibility() == View.VISIBLE, 5000));
		assertEquals("Close", splash.secondButton.getText().toString());

		splash.secondButton.performClick();
		assertTrue(splash.isFinishing());
		// The second button finishes the splash without starting any activity.
		assertNull(started(splash));
	}
}
