// Stand-in for an outside library the code calls, not the library itself (see README).
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network's ad request: a gender and test devices; a is the emulator's id.
 */
public final class d_2 {
	public static final String a = "TEST_EMULATOR";
	private f gender;
	private final List<String> testDevices = new ArrayList<String>();

	/** Sets the gender. */
	public void a(f gender) {
		this.gender = gender;
	}

	/** Adds a test device. */
	public void a(String testDevice) {
		testDevices.add(testDevice);
	}

	@Override
	public String toString() {
		return "gender=" + gender + " testDevices=" + testDevices;
	}
}
