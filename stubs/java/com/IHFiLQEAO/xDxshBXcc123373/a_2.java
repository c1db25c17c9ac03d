// Stand-in for an outside library the code calls, not the library itself (see README).
package com.IHFiLQEAO.xDxshBXcc123373;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's push-ad client; it logs what is asked and fetches nothing.
 */
public class a_2 {
	public a_2(Context context) {
		Log.i("pushad", "client " + context.getPackageName());
	}

	/** Turns test mode on or off. */
	public static void a(boolean testMode) {
		Log.i("pushad", "test mode " + testMode);
	}
}
