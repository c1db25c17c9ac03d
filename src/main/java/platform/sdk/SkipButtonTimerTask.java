/*
 * Raises elapsedTicks by 100 per run until it reaches minPlayTime. It then sends message 0 to
 * adHandler, cancels and drops videoTimer, and resets the count. With minPlayTime 3000, the
 * message goes out on the 31st run.
 */
package platform.sdk;

import android.util.Log;

import java.util.TimerTask;

final class SkipButtonTimerTask extends TimerTask {

	final SplashHandleActivity activity;

	SkipButtonTimerTask(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (this.activity.elapsedTicks < SplashHandleActivity.minPlayTime) {
				this.activity.elapsedTicks += 100;
			} else {
				this.activity.adHandler.sendEmptyMessage(0);
				if (this.activity.videoTimer != null) {
					this.activity.videoTimer.cancel();
					this.activity.videoTimer = null;
				}
				this.activity.elapsedTicks = 0;
			}
		} catch (Exception e) {
			Log.i("SHA", "TimerDisSkipButOnVidAfPer() EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			e.printStackTrace();
		}
	}
}
