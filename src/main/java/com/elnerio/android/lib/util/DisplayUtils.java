package com.elnerio.android.lib.util;

import android.app.Activity;

/**
 * Converts dp to pixels with the screen density read once at start.
 */
public final class DisplayUtils {

	private static float density = 1;

	public static void init(Activity activity) {
		density = activity.getResources().getDisplayMetrics().density;
	}

	public static int dpToPx(int dp) {
		// Rounds half up: 3 dp at density 1.5 is 4.5, giving 5 px. Before init the density is 1.
		return (int) (dp * density + 0.5f);
	}
}
