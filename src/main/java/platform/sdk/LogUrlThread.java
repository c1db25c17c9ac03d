package platform.sdk;

/**
 * Sends logRequestUrl as a log request off the UI thread.
 */
final class LogUrlThread extends Thread {

	final SplashHandleActivity activity;

	LogUrlThread(SplashHandleActivity activity) {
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
