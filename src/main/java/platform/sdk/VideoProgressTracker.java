/*
 * Polls the activity's VideoView and publishes progress through the static progressPercent, which
 * VideoViewedStatusSender appends to its track URL. Any exception, including a failed cast when
 * videoOrWebView is not a VideoView, clears videoStatusSent and ends the loop.
 */
package platform.sdk;

import android.util.Log;
import android.widget.VideoView;

/**
 * Every 500 ms while videoStatusSent holds, updates progressPercent and fires continueHandler once
 * after playback passes stateMaxTime.
 */
final class VideoProgressTracker implements Runnable {
	
	final SplashHandleActivity activity;
	/**
	 * Limits continueHandler to one message per tracker.
	 */
	boolean milestoneSent;

	VideoProgressTracker(SplashHandleActivity activity) {
		this.activity = activity;
		milestoneSent = false;
	}

	@Override
	public final void run() {
		while (this.activity.videoStatusSent) {
			try {
				this.activity.progressPollMillis = 500;
				Thread.sleep(this.activity.progressPollMillis);
				if (((VideoView) this.activity.videoOrWebView).isPlaying()) {
					double currentPosition = ((VideoView) this.activity.videoOrWebView).getCurrentPosition();
					double totalDuration = ((VideoView) this.activity.videoOrWebView).getDuration();
					// Positions are in milliseconds, so stateMaxTime is compared as milliseconds.
					if (!this.milestoneSent && currentPosition > this.activity.stateMaxTime) {
						this.milestoneSent = true;
						this.activity.continueHandler.sendEmptyMessage(0);
					}
					// Same as currentPosition / totalDuration * 100: 15000 of 60000 gives 100 - 75
					// = 25.0. A zero duration gives NaN rather than an exception, since the
					// arithmetic is in doubles.
					double percent = 100.0 -
							 (
									(totalDuration - currentPosition) / totalDuration * 100.0
							 );
					SplashHandleActivity.progressPercent = SplashHandleActivity.roundTwoDecimals(percent);
				}
			} catch (Exception e) {
				Log.i("MainActivity=======", "20 Error Generated" + e.getLocalizedMessage());
				this.activity.videoStatusSent = false;
			}
		}
	}
}
