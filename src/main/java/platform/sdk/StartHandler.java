/*
 * Runs displayAd on the handler's looper thread for any message it receives, whatever its content.
 */
package platform.sdk;

import android.os.Handler;
import android.os.Message;

final class StartHandler extends Handler {

	final SplashHandleActivity activity;

	StartHandler(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.displayAd();
	}
}
