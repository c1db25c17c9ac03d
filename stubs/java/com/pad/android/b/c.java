// Stand-in for an outside library the code calls, not the library itself (see README).
package com.pad.android.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pad.android.a.a_2;

/**
 * Stand-in for the ad network's opt-in request: execute logs it and calls the callback back once,
 * later, on the main thread. Nothing is fetched.
 */
public class c {
	private final String sectionId;
	private final a_2 callback;

	public c(Activity activity, String sectionId, x listener, a_2 callback, String type) {
		this.sectionId = sectionId;
		this.callback = callback;
	}

	public void execute() {
		Log.i("optin", "execute " + sectionId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.a();
			}
		});
	}
}
