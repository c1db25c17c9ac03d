// Stand-in for an outside library the code calls, not the library itself (see README).
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: an empty view that logs the requests made of it and
 * fetches nothing.
 */
public class AdView extends View {
	private final g size;
	private final String publisherId;

	public AdView(Activity activity, g size, String publisherId) {
		super(activity);
		this.size = size;
		this.publisherId = publisherId;
	}

	/** Wants its banner size, and takes the size its layout gives it, like any plain view. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}

	/** Asks for a banner. */
	public void a(d_2 request) {
		Log.i("AdView", "load " + publisherId + " " + request);
	}
}
