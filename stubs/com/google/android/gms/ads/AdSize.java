package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the ad service's banner sizes (the ad service can't be reached here). A smart
 * banner spans the screen's width, and its height follows the screen's height: 32 dp up to 400 dp,
 * 50 dp up to 720 dp, 90 dp above.
 */
public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		return Math.round(heightDp * metrics.density);
	}
}
