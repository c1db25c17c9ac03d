// Stand-in for an outside library the code calls, not the library itself (see README).
package com.google.ads;

/**
 * Stand-in for the ad network's banner sizes, in dp; b is the standard banner.
 */
public final class g {
	public static final g b = new g(320, 50);

	final int width;
	final int height;

	private g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
