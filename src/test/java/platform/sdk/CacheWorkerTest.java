/*
 * Tests CacheWorker's display and upkeep. This covers in-app banners placed into HandleLayout from
 * cached rows, the splash screen's choice of banner, removal of expired used-up files, and the
 * periodic reset of counters. Each test seeds ImagePathUrlTable, BannerStore or
 * TimeDatabaseManager rows and then creates a CacheWorker, whose constructor starts the work. It
 * then polls with idleUntil for views, for requests in the local server's log, or for changed
 * rows. The column, bannerCounts and requested helpers are also used by BannerFetchTest.
 */
package platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.sdk.SplashAdTest.CLICK;
import static platform.sdk.SplashAdTest.LOG;
import static platform.sdk.SplashAdTest.cache;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheWorkerTest extends SdkHarness {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Taken when the test object is created, before any worker runs, so timestamps the code writes
	 * later must be at least this value.
	 */
	final long now = System.currentTimeMillis();

	/** One column of every cached banner, in table order. */
	static List<String> column(Cursor cursor, int column) {
		// Reads every remaining row and closes the cursor itself, so callers pass a fresh query
		// each time.
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(column));
		}
		cursor.close();
		return values;
	}

	/**
	 * Reads the four counts from columns 1 to 4 of the first row, skipping column 0. It expects
	 * the row to exist.
	 */
	static List<String> bannerCounts() {
		Cursor counts = BannerStore.queryBanners();
		counts.moveToNext();
		List<String> values = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			values.add(counts.getString(i));
		}
		counts.close();
		return values;
	}

	/**
	 * Makes a HandleLayout the content of a blank activity, asks for one placement with no second
	 * one, and waits until the worker has added the banner view.
	 */
	HandleLayout bannerOnAScreen(String placement) throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		HandleLayout banner = new HandleLayout(screen, null);
		screen.setContentView(banner);
		HandleLayout.argPair = new String[] { placement, "" };
		new CacheWorker();
		assertTrue(SdkHarness.idleUntil(() -> banner.getChildCount() == 1, 5000));
		return banner;
	}

	/**
	 * A lone ACTION_UP at (5, 5) with no preceding down is what the banner's click handling
	 * receives here.
	 */
	static void tap(WebView view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void inAppTextBannerIsShownLoggedAndOpensItsClickUrl() throws Exception {
		// A text banner with id 9 whose content contains % and #, which a URL-encoded load would
		// misread.
		ImagePathUrlTable.insertImage("1", "50% off #1", "<html><body>50% off #1</body></html>", "1000", "10", "50",
				CLICK + "9", LOG + "9", "txt", "9", "1", "");
		HandleLayout banner = bannerOnAScreen("text");

		WebView view = (WebView) banner.getChildAt(0);
		// Given as it is, not as a URL-encoded page, where % and # would not stand for themselves.
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(">50% off #1</body>"));
		// Showing the banner also requests its log URL with id 9.
		assertTrue(SdkHarness.idleUntil(() -> requested("lg.php?bannerid=9&cb="), 5000));
		tap(view);
		// The tap opens the banner's click URL through the activity that holds the layout.
		assertEquals(CLICK + "9", shadowOf((Activity) banner.getContext()).getNextStartedActivity().getDataString());
	}

	@Test
	public void inAppImageBannerShowsTheCachedFile() throws Exception {
		// A 50-high web banner is shown by pointing its page at the cached file's path.
		String path = cache("6", "1", "50", "web", "1000");
		HandleLayout banner = bannerOnAScreen("image");

		WebView view = (WebView) banner.getChildAt(0);
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("file://" + path));
		assertTrue(SdkHarness.idleUntil(() -> requested("lg.php?bannerid=6&cb="), 5000));
	}

	@Test
	public void secondPlacementIsShownInTheLastLayoutOfTheScreen() throws Exception {
		cache("6", "1", "50", "web", "1000");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		HandleLayout header = new HandleLayout(screen, null);
		HandleLayout footer = new HandleLayout(screen, null);
		// Two layouts exist, and the placements are text then image. Only an image banner is
		// cached, so it goes into the footer, the last layout created, and the header stays empty.
		HandleLayout.argPair = new String[] { "text", "image" };
		new CacheWorker();

		assertTrue(SdkHarness.idleUntil(() -> footer.getChildCount() == 1, 10000));
		assertEquals(0, header.getChildCount());
		assertTrue(SdkHarness.idleUntil(() -> requested("lg.php?bannerid=6&cb="), 5000));
	}

	@Test
	public void bannerPickedBeforeTheLayoutExistsIsShownOnceItIsCreated() throws Exception {
		cache("6", "1", "50", "web", "1000");
		HandleLayout.argPair = new String[] { "image", "" };
		new CacheWorker();
		// The worker picks the banner and sets its counter to 0 while no layout exists yet.
		assertTrue(SdkHarness.idleUntil(() -> column(ImagePathUrlTable.queryAll(), 1).equals(List.of("0")), 5000));

		// Creating the layout afterwards is enough for the pending banner to appear and be logged.
		HandleLayout banner = new HandleLayout(Robolectric.buildActivity(Activity.class).setup().get(), null);
		assertTrue(SdkHarness.idleUntil(() -> banner.getChildCount() == 1, 5000));
		assertTrue(SdkHarness.idleUntil(() -> requested("lg.php?bannerid=6&cb="), 5000));
	}

	static boolean requested(String what) {
		try {
			return SdkHarness.requests().contains(what);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void splashPicksTheOldestUsableBannerTiesToTheLaterAndCountsItDown() throws Exception {
		// Only the 250-high web count is set (3), matching the four 250-high web banners cached
		// below.
		BannerStore.insertTotalBanners("0", "3", "0", "0");
		// Times 50, 20, 20 and 10 with counters 1, 1, 1 and 0. The oldest, at 10, is used up, so
		// the oldest usable time is 20. Of the tie between the second and third banners, the later
		// row is picked.
		cache("1", "1", "250", "web", "50");
		cache("2", "1", "250", "web", "20");
		String later = cache("3", "1", "250", "web", "20");
		cache("4", "0", "250", "web", "10");
		SplashHandleActivity splash = Robolectric.buildActivity(SplashHandleActivity.class).setup().get();
		assertTrue(SdkHarness.idleUntil(() -> splash.videoOrWebView != null, 10000));

		assertEquals("file://" + later, SplashHandleActivity.mediaPath);
		// The picked third row's counter drops from 1 to 0, its time becomes now, and the web
		// count goes from 3 to 2.
		assertEquals(List.of("1", "1", "0", "0"), column(ImagePathUrlTable.queryAll(), 1));
		assertTrue(Long.parseLong(column(ImagePathUrlTable.queryAll(), 4).get(2)) >= now);
		assertEquals(List.of("0", "2", "0", "0"), bannerCounts());
	}

	@Test
	public void expiredUsedUpFilesAreDeletedWithTheirCountsAndSpace() throws Exception {
		TimeDatabaseManager times = new TimeDatabaseManager(app);
		// Records 5000 bytes as used. The file sizes come from cache, and the test only checks
		// that 3000 is left.
		times.insertTimeRecord("604800000", "" + now, "5000", "" + now);
		BannerStore.insertTotalBanners("0", "2", "1", "0");
		// Eight days before now.
		String old = "" + (now - 8 * 24 * 3600 * 1000L);
		// Only banners that are both old and at counter 0 go: the 250-high and 50-high ones. The
		// old banner with counter 1 and the new one at counter 0 stay.
		String large = cache("12", "0", "250", "web", old);
		String small = cache("8", "0", "50", "web", old);
		cache("5", "1", "250", "web", old);
		cache("7", "0", "250", "web", "" + now);
		new CacheWorker();
		// The freed space is written last, after the files, rows and counts.
		assertTrue(SdkHarness.idleUntil(() -> column(times.queryTimeRecords(), 3).equals(List.of("3000")), 5000));

		assertFalse(new File(large).exists());
		assertFalse(new File(small).exists());
		assertEquals(List.of("5", "7"), column(ImagePathUrlTable.queryAll(), 10));
		// The web counts drop by one each: 250-high goes from 2 to 1, and 50-high from 1 to 0.
		assertEquals(List.of("0", "1", "0", "0"), bannerCounts());
	}

	@Test
	public void afterHalfAnHourCountersAndBannerCountsStartOver() throws Exception {
		// The record's last reset is an hour ago, past the half hour, so the worker zeroes the
		// counters and counts and moves that time to now.
		new TimeDatabaseManager(app).insertTimeRecord("604800000", "" + (now - 3600 * 1000L), "0", "" + now);
		BannerStore.insertTotalBanners("1", "2", "3", "4");
		cache("1", "2", "250", "web", "" + now);
		cache("2", "3", "50", "web", "" + now);
		new CacheWorker();
		assertTrue(SdkHarness.idleUntil(() -> column(ImagePathUrlTable.queryAll(), 1).equals(List.of("0", "0")), 5000));

		assertTrue(SdkHarness.idleUntil(() -> bannerCounts().equals(List.of("0", "0", "0", "0")), 5000));
		assertTrue(Long.parseLong(column(new TimeDatabaseManager(app).queryTimeRecords(), 2).get(0)) >= now);
	}
}
