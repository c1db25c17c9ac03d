package platform.sdk;

import android.util.Log;
import android.widget.VideoView;

/**
 * Every 500 ms while shouldSendStatus holds, updates progressPercent and fires timeoutHandler once
 * after playback passes delayMillis.
 */
final class VideoProgressTracker implements Runnable {
	
	final SplashHandleActivity activity;
	boolean milestoneSent;

	VideoProgressTracker(SplashHandleActivity activity) {
		this.activity = activity;
		milestoneSent = false;
	}

	@Override
	public final void run() {
		while (this.activity.shouldSendStatus) {
			try {
				this.activity.lastTicks = 500;
				Thread.sleep(this.activity.lastTicks);
				if (((VideoView) this.activity.mediaView).isPlaying()) {
					Double currentPosition = Double.parseDouble(((VideoView) this.activity.mediaView).getCurrentPosition() + "");
					Double totalDuration = Double.parseDouble(((VideoView) this.activity.mediaView).getDuration() + "");
					if (!this.milestoneSent && currentPosition > this.activity.delayMillis) {
						this.milestoneSent = true;
						this.activity.timeoutHandler.sendEmptyMessage(0);
					}
					// Equals position/duration*100. For example 15000 of 60000 ms gives 25.0.
					Double percent = 100.0 -
							 (
									Double.valueOf(totalDuration - currentPosition) / totalDuration * 100.0
							 );
					SplashHandleActivity.progressPercent = SplashHandleActivity.roundToTwoDecimals(percent.doubleValue());
				}
			} catch (Exception e) {
				Log.i("MainActivity=======", "20 Error Generated" + e.getLocalizedMessage());
				this.activity.shouldSendStatus = false;
			}
		}
	}
}
