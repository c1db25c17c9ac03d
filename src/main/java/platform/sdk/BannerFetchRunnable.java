package platform.sdk;

import android.os.Looper;
import android.util.Log;

/**
 * Waits until adsStarted clears, then posts message 0 to bannerHandler, which calls displayAd.
 */
final class BannerFetchRunnable implements Runnable {

	final SplashHandleActivity activity;

	BannerFetchRunnable(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Looper.loop requires a prepared looper. It is quit before looping, so the thread ends
		// after posting.
		Looper.prepare();
		while (SplashHandleActivity.adsStarted) {
			try {
				Thread.sleep(5L);
			} catch (Exception e) {
				Log.i("SHA", "fetchBanner(),EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
				Log.i("SHA", "fetchBanner(), error:" + e.toString());
			}
		}
		this.activity.bannerHandler.sendEmptyMessage(0);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
