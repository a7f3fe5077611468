package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's full-screen ad (the ad service can't be reached here). There is
 * no ad network: a request is answered later on the main thread with a blank ad, and showing a
 * loaded ad reports it opened.
 */
public class InterstitialAd {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		mainHandler.post(new Runnable() {
			public void run() {
				// A missing unit id fails the load; the real ad throws instead.
				loaded = adUnitId != null;
				if (listener != null) {
					if (loaded) {
						listener.onAdLoaded();
					} else {
						listener.onAdFailedToLoad(1);
					}
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			if (listener != null) {
				listener.onAdOpened();
			}
		}
	}
}
