// Stand-in for an outside library the code calls, not the library itself (see README).
package com.google.ads;

/**
 * Stand-in for the ad network's banner sizes; b is the standard banner.
 */
public final class g {
	public static final g b = new g();
}
