package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view (the ad service can't be reached here). There is no
 * ad network: a request is answered later on the main thread, as the real service answers, with
 * a blank ad.
 */
public class AdView extends View {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Loads with no size or unit id set; the real view throws.
		mainHandler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/** A blank ad has no refresh to stop. */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
