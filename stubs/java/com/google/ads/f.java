package com.google.ads;

/**
 * Stand-in for the ad network's gender of an ad request.
 */
public enum f {
	FEMALE
}
