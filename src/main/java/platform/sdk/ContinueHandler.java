package platform.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its content, triggers setAdVisible on this handler's thread.
 */
final class ContinueHandler extends Handler {

	final SplashHandleActivity activity;

	ContinueHandler(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.setAdVisible();
	}
}
