package platform.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the stand-in server of stubs/ for the whole test JVM and puts the SDK's shared
 * static state back to a fresh install around each test of a class that extends it.
 */
public class SdkHarness {
	/** The folder the stand-in server serves; tests put the ad server's answers here. */
	public static final File SERVED = new File("target/standin");
	static final File REQUESTS = new File(SERVED, "requests.log");

	@Before
	public void freshInstall() throws Exception {
		targetNewerPlatforms();
		reset();
		startServer(SERVED);
		HandleLayout.context = RuntimeEnvironment.getApplication();
		new ImagePathUrlTable(HandleLayout.context).open();
		new BannerStore(HandleLayout.context).open();
	}

	@After
	public void stopSdk() throws Exception {
		reset();
	}

	/** Runs the app as one built for Android 7 or later, which refuses world-readable files. */
	public static void targetNewerPlatforms() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
	}

	/** Starts the stand-in server on the folder once per JVM and waits until it answers. */
	public static void startServer(File served) throws Exception {
		if (System.getProperty("standin.started") == null) {
			System.setProperty("standin.started", "yes");
			served.mkdirs();
			Process server = new ProcessBuilder("java", "stubs/StandInServer.java", served.getPath())
					.redirectErrorStream(true).redirectOutput(new File(served, "requests.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		for (int i = 0; i < 200; i++) {
			try (Socket probe = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("stand-in server did not start");
	}

	/** Writes a file the stand-in server answers at that path. */
	public static void serve(String path, String body) throws Exception {
		File file = new File(SERVED, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/** What the stand-in server has printed so far, one line per request. */
	public static String requests() throws Exception {
		return new String(Files.readAllBytes(REQUESTS.toPath()), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until the condition holds, for at most the given milliseconds. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Stops the SDK's worker threads and forgets its state, as on a new install. */
	public static void reset() throws Exception {
		BannerService.running = false;
		CacheWorker.running = false;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				String name = frame.getClassName();
				if (name.equals(BannerService.class.getName()) || name.equals(CacheWorker.class.getName())) {
					thread.interrupt();
					thread.join(10000);
					break;
				}
			}
		}
		BannerService.started = false;
		CacheWorker.ready = false;
		CacheWorker.maxRetryMillis = 0;
		CacheWorker.retryMillis = 0;
		ServerCommunication.totalErr = 0;
		SplashHandleActivity.adsStarted = false;
		SplashHandleActivity.isRelaunch = false;
		SplashHandleActivity.keepAlive = false;
		SplashHandleActivity.bannerType1 = "";
		SplashHandleActivity.bannerType2 = "";
		SplashHandleActivity.hasVideoBanner = false;
		SplashHandleActivity.hasImageBanner = false;
		SplashHandleActivity.useFullscreen = false;
		SplashHandleActivity.disableTouch = true;
		SplashHandleActivity.disableTouchOnRelaunch = false;
		SplashHandleActivity.maxPlayTime = 0;
		SplashHandleActivity.minPlayTime = 0;
		SplashHandleActivity.videoTrackUrl = "";
		ImageCacheManager.maxVideoCount = ImageCacheManager.maxWebLargeCount = 5;
		ImageCacheManager.maxWebSmallCount = ImageCacheManager.maxTxtCount = 5;
		ImageCacheManager.maxCacheBytes = 8388608;
		HandleLayout.argPair = new String[2];
		HandleLayout.contextList.clear();
		HandleLayout.bannerPending = false;
		HandleLayout.replaceMode = false;
		TrackingStore.layouts.clear();
		TrackingStore.bannerViews.clear();
		TrackingStore.clickUrls.clear();
		TrackingStore.logUrls.clear();
		for (Class<?> table : new Class<?>[] { ImagePathUrlTable.class, BannerStore.class, RuntimeConfigTable.class, TimeDatabaseManager.class }) {
			for (Field field : table.getDeclaredFields()) {
				boolean handle = SQLiteDatabase.class == field.getType() || SQLiteOpenHelper.class.isAssignableFrom(field.getType());
				if (handle && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}
}
