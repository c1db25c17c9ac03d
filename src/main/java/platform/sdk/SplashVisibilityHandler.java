package platform.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.VideoView;

/**
 * Shows one button per message. closeButton appears for the banner flag or a fullscreen VideoView.
 * Otherwise skipButton shows on first launch and secondButton on relaunch. The first launch
 * checks hasVideoBanner, a relaunch checks hasImageBanner.
 */
final class SplashVisibilityHandler extends Handler {

	final SplashHandleActivity activity;

	SplashVisibilityHandler(SplashHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!SplashHandleActivity.isRelaunch) {
			if (SplashHandleActivity.hasVideoBanner) {
				this.activity.closeButton.setVisibility(View.VISIBLE);
			} else if ((this.activity.videoOrWebView instanceof VideoView) && SplashHandleActivity.useFullscreen) {
				this.activity.closeButton.setVisibility(View.VISIBLE);
			} else if ((this.activity.videoOrWebView instanceof VideoView) && !SplashHandleActivity.useFullscreen) {
				this.activity.skipButton.setVisibility(View.VISIBLE);
			} else {
				this.activity.skipButton.setVisibility(View.VISIBLE);
			}
		} else if (SplashHandleActivity.hasImageBanner) {
			this.activity.closeButton.setVisibility(View.VISIBLE);
		} else if ((this.activity.videoOrWebView instanceof VideoView) && SplashHandleActivity.useFullscreen) {
			this.activity.closeButton.setVisibility(View.VISIBLE);
		} else if ((this.activity.videoOrWebView instanceof VideoView) && !SplashHandleActivity.useFullscreen) {
			this.activity.secondButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.secondButton.setVisibility(View.VISIBLE);
		}
		super.handleMessage(msg);
	}
}
