// Stand-in for an outside library the code calls, not the library itself (see README).
package com.google.ads;

/**
 * Stand-in for the ad network's gender of an ad request.
 */
public enum f {
	FEMALE
}
