package platform.sdk;

/**
 * Sends logRequestUrl as a log request off the UI thread, like LogUrlThread.
 */
final class VideoUrlThread extends Thread {

	final SplashHandleActivity activity;

	VideoUrlThread(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.statusLogger == null) {
			activity.statusLogger = new ServerCommunication();
		}
		ServerCommunication.sendLogRequest(activity.logRequestUrl);
	}
}
