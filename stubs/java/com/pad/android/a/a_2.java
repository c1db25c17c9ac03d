// Stand-in for an outside library the code calls, not the library itself (see README).
package com.pad.android.a;

/**
 * Stand-in for the ad network's callback of an opt-in request.
 */
public interface a_2 {
	void a();
}
