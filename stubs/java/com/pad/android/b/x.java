// Stand-in for an outside library the code calls, not the library itself (see README).
package com.pad.android.b;

/**
 * Stand-in for the ad network's listener type of an opt-in request; the app passes none.
 */
public interface x {
}
