/*
 * Tests the ad SDK's network side. This covers fetching the banner list and caching each banner,
 * fetching the runtime config and applying it, the quota check, freeing cache space, single
 * fetches, retrying the config, the tracking query and location lookup. Extending SdkHarness gives
 * each test fresh SDK state and the local server. Tests write the server's answers under
 * SdkHarness.SERVED, then start SplashHandleActivity or call SDK classes directly. They poll the
 * SQLite tables or the server's request log with idleUntil, since the work runs on background
 * threads.
 */
package platform.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platform.sdk.CacheWorkerTest.column;
import static platform.sdk.CacheWorkerTest.bannerCounts;
import static platform.sdk.CacheWorkerTest.requested;
import static platform.sdk.SplashAdTest.cache;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class BannerFetchTest extends SdkHarness {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds one zone element of the banner list. The id is carried inside the URL-encoded click
	 * and log URLs, and the zone's banner id column later holds that id; the content is
	 * URL-encoded too.
	 */
	static String zone(String id, String type, String height, String content) {
		return "<zone><type>" + type + "</type><contenttype>x</contenttype><width>300</width><height>" + height + "</height>"
				+ "<clickUrl>http%3A%2F%2Fads.example%2Fck.php%3Fbannerid%3D" + id + "_1</clickUrl>"
				+ "<logUrl>http%3A%2F%2Fads.example%2Flg.php%3Fbannerid%3D" + id + "</logUrl>"
				+ "<bannerContent>" + content + "</bannerContent><zoneid>4</zoneid><vdTrack>http%3A%2F%2Fads.example%2Fvt.php</vdTrack></zone>";
	}

	/**
	 * Serves the runtime config answer. The play time is given in seconds, and the stored config
	 * holds milliseconds, so 6 becomes 6000.
	 */
	static void serveConfig(String maxPlayTime, String buttonText) throws Exception {
		SdkHarness.serve("www/delivery/apc.php", "<sn><pId><aa>0</aa><ab>" + maxPlayTime + "</ab><ac>2</ac><ad>" + buttonText
				+ "</ad><ae>Close</ae><af>false</af><ag>true</ag><ah>Video</ah><ai>Image</ai><aj>false</aj><ak>0.5</ak>"
				+ "<al>168</al><am>1</am><an>1</an><ao>1</ao><ap>1</ap><aq>Ad</aq><ar>1</ar><as>3</as></pId></sn>");
	}

	@Test
	public void bannerListIsFetchedAndEachBannerCached() throws Exception {
		// A real PNG is copied into the served folder, so the cached copy can be compared byte for
		// byte.
		byte[] image = Files.readAllBytes(new File("stubs/www/images/banner.png").toPath());
		Files.write(new File(SdkHarness.SERVED, "www/images/fetched.png").toPath(), image);
		String video = "not really a video, but its bytes are cached all the same";
		SdkHarness.serve("www/videos/ad.mp4", video);
		// Three zones in order: a 250-high web image, a 50-high text banner and a 250-high video.
		SdkHarness.serve("www/delivery/spcjs.php", "<seventynine>"
				+ zone("1", "web", "250", "http%3A%2F%2Fads.example%2Fwww%2Fimages%2Ffetched.png")
				// A click URL without a banner id leaves that banner's id empty, and the next keeps its own.
				+ zone("2", "txt", "50", "Happy+new+year").replace("bannerid%3D2_1", "zoneid%3D4")
				+ zone("3", "video", "250", "http%3A%2F%2Fads.example%2Fwww%2Fvideos%2Fad.mp4") + "</seventynine>");
		// Launching the splash screen is what starts the background fetch.
		Robolectric.buildActivity(SplashHandleActivity.class).setup();
		// The space a banner takes is added after its row and count, so the full total means all three are in.
		String total = "" + (image.length + 14 + video.length());
		TimeDatabaseManager times = new TimeDatabaseManager(app);
		assertTrue(SdkHarness.idleUntil(() -> column(times.queryTimeRecords(), 3).equals(List.of(total)), 20000));

		// Column 9 holds each banner's type, and column 10 its id, in list order.
		assertEquals(List.of("web", "txt", "video"), column(ImagePathUrlTable.queryAll(), 9));
		assertEquals(List.of("1", "", "3"), column(ImagePathUrlTable.queryAll(), 10));
		// Image and video files are cached in the app's files folder under the last segment of
		// their URL.
		assertArrayEquals(image, Files.readAllBytes(new File(app.getFilesDir(), "fetched.png").toPath()));
		assertEquals(video, new String(Files.readAllBytes(new File(app.getFilesDir(), "ad.mp4").toPath())));
		// The text content is URL-decoded, turning + into spaces, and wrapped in a minimal HTML
		// page.
		assertEquals("<html><body>Happy new year</body></html>", column(ImagePathUrlTable.queryAll(), 3).get(1));
		// The second and third counts are the 250-high and 50-high web banners. No small web
		// banner arrived, so only the third count stays zero.
		assertEquals(List.of("1", "1", "0", "1"), bannerCounts());
	}

	@Test
	public void runtimeConfigIsFetchedOnceTheQuotaIsFullAndAppliedAtTheNextLaunch() throws Exception {
		// With every maximum at 1 and every count at 1, the quota is full, which is when the
		// config is fetched.
		ImageCacheManager.maxVideoCount = ImageCacheManager.maxWebLargeCount = 1;
		ImageCacheManager.maxWebSmallCount = ImageCacheManager.maxTxtCount = 1;
		BannerStore.insertTotalBanners("1", "1", "1", "1");
		serveConfig("6", "Skip it");
		// Opening the table sets its shared handle before the splash screen reads or writes
		// configs.
		new RuntimeConfigTable(app).open();
		Robolectric.buildActivity(SplashHandleActivity.class).setup();
		assertTrue(SdkHarness.idleUntil(() -> column(RuntimeConfigTable.fetchAllConfigs(), 1).equals(List.of("6000")), 20000));

		// reset drops the SDK's static state and database handles but keeps the database files.
		// The next launch therefore behaves like a restart that still holds the stored config.
		SdkHarness.reset();
		serveConfig("9", "Go on");
		Robolectric.buildActivity(SplashHandleActivity.class).setup();
		// These values come from the config stored at the previous launch (6 seconds, Skip it),
		// not from the newly served one.
		assertEquals(6000, SplashHandleActivity.maxPlayTime);
		assertEquals(2000, SplashHandleActivity.minPlayTime);
		assertEquals("Skip it", SplashHandleActivity.firstButtonText);
		assertEquals("Close", SplashHandleActivity.secondButtonText);
		assertFalse(SplashHandleActivity.disableTouch);
		assertTrue(SplashHandleActivity.disableTouchOnRelaunch);
		assertArrayEquals(new String[] { "Video" }, SplashHandleActivity.startBannerTypes);
		assertArrayEquals(new String[] { "Interstitial", "Image" }, SplashHandleActivity.endBannerTypes);
		// The newly served config is fetched after launch and stored for the launch after this
		// one.
		assertTrue(SdkHarness.idleUntil(() -> column(RuntimeConfigTable.fetchAllConfigs(), 1).equals(List.of("9000")), 20000));
	}

	@Test
	public void quotaRemainsWhileAnyBannerTypeIsBelowItsMaximum() {
		ImageCacheManager manager = new ImageCacheManager();
		// A fresh count row leaves quota. Five of each, against maxima of 5, leaves none, and
		// lowering column 4 to 4 frees quota again.
		assertTrue(manager.hasRemainingQuota());
		BannerStore.insertTotalBanners("5", "5", "5", "5");
		assertFalse(manager.hasRemainingQuota());
		BannerStore.updateBanner(4, "4");
		assertTrue(manager.hasRemainingQuota());
	}

	@Test
	public void spaceIsFreedFromUsedUpBannersAndNothingStoredWhenNoneCanGo() throws Exception {
		SdkHarness.serve("www/images/big.png", "x".repeat(12000));
		// With 19000 bytes recorded as used, adding the 12000-byte file would reach 31000, over
		// the 30000 cap.
		ImageCacheManager.maxCacheBytes = 30000;
		TimeDatabaseManager times = new TimeDatabaseManager(app);
		times.insertTimeRecord("604800000", "" + System.currentTimeMillis(), "19000", "0");
		// This banner is cached with its counter at 0, which makes it the one that may be deleted
		// to make room.
		String used = cache("190", "0", "250", "web", "1000");
		String big = "http://ads.example/www/images/big.png";
		new ImageCacheManager().fetchImage(big, "web", "250", "c", "l", "20", "1", "");

		// The used banner's file and row are gone. The recorded total is now only the new file's
		// 12000 bytes.
		assertFalse(new File(used).exists());
		assertEquals(List.of(big), column(ImagePathUrlTable.queryAll(), 2));
		assertEquals("12000", column(times.queryTimeRecords(), 3).get(0));

		SdkHarness.serve("www/images/other.png", "y".repeat(12000));
		// Setting big's counter to 1 and the total back to 19000 leaves nothing deletable. The
		// second 12000-byte file is then not stored, and big stays.
		ImagePathUrlTable.updateCounter(2, "1");
		times.updateMemoryOccupied(1, "19000");
		new ImageCacheManager().fetchImage(big.replace("big", "other"), "web", "250", "c", "l", "21", "1", "");
		assertEquals(List.of(big), column(ImagePathUrlTable.queryAll(), 2));
		assertTrue(new File(app.getFilesDir(), "big.png").exists());
		assertFalse(new File(app.getFilesDir(), "other.png").exists());

		// A banner's row can still be deleted once the shared database has been closed.
		ImagePathUrlTable.close();
		assertTrue(ImagePathUrlTable.deleteEntry(2));
	}

	@Test
	public void aSuccessfulFetchIsNotRepeated() throws Exception {
		SdkHarness.serve("www/delivery/once.php", "x".repeat(300));
		ServerCommunication fetcher = new ServerCommunication();
		// Even with noOfTime at 2, one successful answer must lead to only one GET.
		fetcher.noOfTime = 2;
		assertEquals(300, fetcher.fetchData("http://ads.example/www/delivery/once.php?").length);
		// The pause gives any repeated request time to reach the server's log before it is
		// counted.
		Thread.sleep(1000);
		// Splitting with limit -1 keeps a trailing empty piece, so pieces minus one is the number
		// of matches.
		assertEquals(1, SdkHarness.requests().split("GET ads.example/www/delivery/once.php", -1).length - 1);
	}

	@Test
	public void runtimeConfigIsAskedForAgainAfterItsAnswerBreaksOff() throws Exception {
		try (ServerSocket config = new ServerSocket(0)) {
			// If the service does not ask within ten seconds, accept throws and the test fails.
			// The two accepts therefore prove it asks again after the first broken answer.
			config.setSoTimeout(10000);
			// The quota is full, so the service asks for its config; the stand-in has none to give.
			new File(SdkHarness.SERVED, "www/delivery/apc.php").delete();
			BannerStore.insertTotalBanners("5", "5", "5", "5");
			BannerService service = new BannerService();
			// The config request goes to this socket instead of the served folder.
			service.runtimeConfigUrl = "http://127.0.0.1:" + config.getLocalPort() + "/apc.php?id=";
			for (int ask = 0; ask < 2; ask++) {
				try (Socket asked = config.accept()) {
					// The request is read before answering, so the response does not race the
					// client's write.
					asked.getInputStream().read(new byte[2000]);
					// A chunk cut short fails while the answer is read.
					asked.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n<sn><pId>".getBytes());
				}
			}
		}
	}

	@Test
	public void trackingBlockReportsTheTimingsOnceAndTheDevice() throws Exception {
		// Seeds the collected timings. With no ad times, the ct value is the video times followed
		// by the other times: 120,80,50.
		TrackingStore.lastRequestDuration = 5;
		TrackingStore.videoTimes = new ArrayList(List.of(120L, 80L));
		TrackingStore.adTimes = new ArrayList();
		TrackingStore.otherTimes = new ArrayList(List.of(50L));
		TrackingStore.impressionTimes = new ArrayList(List.of(7L));
		TrackingStore.videoTrackTimes = new ArrayList(List.of(30L, 45L));
		new ServerCommunication().openTrackingConnection("http://ads.example/track.php?x=1");

		// The query is appended URL-encoded: rt is the last request duration, mt the impression
		// times, and vt the video track times joined with a hyphen.
		assertTrue(requested("/track.php?x=1%26rt%3D5%26ct%3D120%2C80%2C50%26mt%3D7%26vt%3D30-45%26on%3Dandroid%26ov%3D15%26"));
		// Robolectric's phone has no device id, so no uid is sent.
		assertTrue(requested("%26pn%3Dnaveen.Ayodya%26uidht%3Dmd5%26uidt%3Dandroid_id%26v%3D2.00"));
		// After sending, the lists are emptied and the duration is zeroed, so the next report does
		// not repeat them.
		assertTrue(TrackingStore.videoTimes.isEmpty() && TrackingStore.otherTimes.isEmpty());
		assertTrue(TrackingStore.impressionTimes.isEmpty() && TrackingStore.videoTrackTimes.isEmpty());
		assertEquals(0, TrackingStore.lastRequestDuration);
	}

	@Test
	public void locationAskedOffTheMainThreadTakesLaterFixes() throws Exception {
		// Coarse location permission and an enabled network provider are what getLocation needs
		// here.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// A one-slot holder lets the lambda hand back the array getLocation returns.
		double[][] found = new double[1][];
		// getLocation is called and returns on a background thread, before any location exists.
		Thread fetch = new Thread(() -> found[0] = new DeviceInfo().getLocation(app));
		fetch.start();
		fetch.join();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(12.97);
		fix.setLongitude(77.59);
		// The location update arrives only after getLocation returned. The assertion passes
		// because the returned array is filled in place once the main looper runs the listener.
		locations.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new double[] {12.97, 77.59}, found[0], 0);
	}
}
