package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (the ad service can't be reached here): the events that
 * an ad reports, each empty until a caller overrides it.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
