// Stand-in for an outside library the code calls, not the library itself (see README).
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's controller of one ad section; it logs what is asked and fetches
 * nothing.
 */
public class a_2 {
	private final String sectionId;

	public a_2(Context context, String sectionId) {
		this.sectionId = sectionId;
		Log.i("xappad", "controller " + sectionId);
	}

	/** Asks for the section's notification ad. */
	public void b() {
		Log.i("xappad", "b " + sectionId);
	}

	/** Asks for the section's icon ad. */
	public void d() {
		Log.i("xappad", "d " + sectionId);
	}
}
