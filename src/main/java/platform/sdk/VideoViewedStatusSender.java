package platform.sdk;

import android.util.Log;

/**
 * Sends videoTrackUrl with the current view percentage appended as a video track request. Errors are
 * only logged.
 */
final class VideoViewedStatusSender implements Runnable {

	final SplashHandleActivity activity;

	VideoViewedStatusSender(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			this.activity.tempVideoTrackUrl = SplashHandleActivity.videoTrackUrl;
			if (TrackingStore.debugEnabled) {
				Log.i("SHA", "sendVideoViewedStatus(),tempVideoTrackURL = " + this.activity.tempVideoTrackUrl);
				Log.i("SHA", "sendVideoViewedStatus(),banner_id = " + SplashHandleActivity.bannerId);
				Log.i("SHA", "sendVideoViewedStatus(),zone_id = " + SplashHandleActivity.zoneId);
				Log.i("SHA", "sendVideoViewedStatus(),VideoViewedPercentage = " + SplashHandleActivity.progressPercent);
			}
			// The percentage's string form is appended as is, so videoTrackUrl must end where the
			// value belongs.
			this.activity.tempVideoTrackUrl += SplashHandleActivity.progressPercent;
			if (this.activity.tempVideoTrackUrl != null) {
				if (this.activity.statusLogger == null) {
					this.activity.statusLogger = new ServerCommunication();
				}
				ServerCommunication.sendVideoTrackRequest(this.activity.tempVideoTrackUrl);
			}
		} catch (Exception e) {
			Log.i("SHA", "SVVS() 21 Error Generated " + e.getLocalizedMessage());
			Log.i("SHA", "SVVS() 21 Error Generated " + e.toString());
		}
	}
}
