/*
 * Raises elapsedTicks by 100 per run until it reaches maxPlayTime. It sends message 0 to adHandler
 * only on the run where the count lands exactly on minPlayTime, so a minPlayTime that is not a
 * multiple of 100 never fires. After that, a first launch opens the next activity unless
 * timerCompleted is set, finishing this one unless keepAlive is set, and a relaunch just finishes.
 * Both paths cancel pollTimer and zero the count.
 */
package platform.sdk;

import android.util.Log;

import java.util.TimerTask;

final class SplashVisibilityTimerTask extends TimerTask {

	final SplashHandleActivity activity;

	SplashVisibilityTimerTask(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (this.activity.elapsedTicks < SplashHandleActivity.maxPlayTime) {
				this.activity.elapsedTicks += 100;
				if (this.activity.elapsedTicks == SplashHandleActivity.minPlayTime) {
					this.activity.adHandler.sendEmptyMessage(0);
				}
			} else if (!SplashHandleActivity.isRelaunch) {
				if (!this.activity.timerCompleted) {
					this.activity.launchNextActivity();
					if (!SplashHandleActivity.keepAlive) {
						this.activity.finish();
					}
				}
				this.activity.pollTimer.cancel();
				this.activity.pollTimer = null;
				this.activity.elapsedTicks = 0;
			} else {
				this.activity.pollTimer.cancel();
				this.activity.pollTimer = null;
				this.activity.elapsedTicks = 0;
				this.activity.finish();
			}
		} catch (Exception e) {
			Log.i("SHA", "class TimerKeepingSplashVisible, Error: " + e.toString());
		}
	}
}
