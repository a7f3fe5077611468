/*
 * Builds one full-screen ad and starts loading it as soon as it is constructed, using the device's
 * last known location for targeting when there is one. Its progress is kept in an integer state
 * that the ad SDK callbacks and showFullScreenAd move forward. getLocation tries the network
 * provider, then GPS, then a copy saved in private preferences, and each live fix is saved through
 * saveLocation so readLocation can use it later. Callers poll getAdSate, call showFullScreenAd
 * once it reports loaded, and call nullAllListner to drop the ad.
 */
package com.mivevan.liftmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitials extends AdListener {

	Context m_pthis;
	private InterstitialAd interstitialAd;

	public Interstitials(Context mContext) {
		super();
		m_pthis = mContext;
		interstitialAd = new InterstitialAd(m_pthis);
		interstitialAd.setAdUnitId(m_pthis.getResources().getString(
				R.string.fullscreen_app_id));
		// The location lookup runs on the constructing thread. getLastKnownLocation needs location
		// permission; without it the platform throws SecurityException, and this constructor does
		// not catch it.
		Location loc = getLocation();
		AdRequest request = null;
		if (loc != null) {
			request = new AdRequest.Builder().setLocation(loc).tagForChildDirectedTreatment(false).build();
		} else {
			request = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
		}
		interstitialAd.loadAd(request);
		interstitialAd.setAdListener(this);
		// The state moves here from 0, the field default, which equals AD_NOT_CREATED. Later it
		// changes only through onAdLoaded, onAdFailedToLoad and showFullScreenAd.
		AD_STATE = AD_CREATED;
	}

	/**
	 * Called when an ad request loaded an ad.
	 */
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// MenuOption shows the ad only when it finds this state.
		AD_STATE = AD_LOADED;
	}

	/**
	 * Called when an ad is shown in fullscreen.
	 */
	@Override
	public void onAdOpened() {
		super.onAdOpened();
		
	}

	/***
	 * Called when an ad is clicked and the user leaves the application.
	 */
	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	/**
	 * onAdFailedToLoad It is called when an ad request failed.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// This instance never retries; on this state MenuOption discards it and builds a new one.
		AD_STATE = AD_FAILED;
	}

	/**
	 * Called when an ad is dismissed from fullscreen.
	 */
	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

	/**
	 * After this call showFullScreenAd is stopped by its null check, and AD_STATE keeps whatever
	 * value it last had.
	 */
	public void nullAllListner() {
		if (interstitialAd != null) {
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}
	}
	public void showFullScreenAd() {
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				// The state is set only for a loaded ad and before show(), so AD_SHOWN marks a
				// spent ad that MenuOption replaces.
				AD_STATE = AD_SHOWN;
				interstitialAd.show();
			}
		}
	}

	int AD_STATE;
	public static final int AD_NOT_CREATED = 0;
	public static final int AD_CREATED = 1;
	public static final int AD_LOADED = 2;
	public static final int AD_OPENED = 3;
	public static final int AD_FAILED = 4;
	public static final int AD_SHOWN = 5;

	public int getAdSate() {
		return AD_STATE;
	}

	/**
	 * TO TAKE LASTEST LOCATION UPDATED BY ANDROID SYSTEM , USED FOR TRAGETING
	 * ADS BY ADMOB
	 */
	
	public void saveLocation(Location l) {
		long mTime = 0L;
		String mProvider = null;
		// This value is never taken from l, so it is always written as 0, and readLocation does
		// not read it back.
		long mElapsedRealtimeNanos = 0L;
		double mLatitude = 0.0;
		double mLongitude = 0.0;
		boolean mHasAltitude = false;
		double mAltitude = 0.0;
		boolean mHasSpeed = false;
		float mSpeed = 0.0f;
		boolean mHasBearing = false;
		float mBearing = 0.0f;
		boolean mHasAccuracy = false;
		float mAccuracy = 0.0f;
		mProvider = l.getProvider();
		mTime = l.getTime();
		mLatitude = l.getLatitude();
		mLongitude = l.getLongitude();

		mHasAltitude = l.hasAltitude();
		mAltitude = l.getAltitude();

		mHasSpeed = l.hasSpeed();
		mSpeed = l.getSpeed();

		mHasBearing = l.hasBearing();
		mBearing = l.getBearing();

		mHasAccuracy = l.hasAccuracy();
		mAccuracy = l.getAccuracy();

		SharedPreferences sp = m_pthis.getSharedPreferences("LOCATION",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SAVED", true);
		editor.putString("mProvider", mProvider);
		editor.putLong("mTime", mTime);
		editor.putLong("mElapsedRealtimeNanos", mElapsedRealtimeNanos);
		// Coordinates are narrowed to float, which keeps about seven significant digits: a
		// latitude of 12.3456789 comes back near 12.345679.
		editor.putFloat("mLatitude", (float) mLatitude);
		editor.putFloat("mLongitude", (float) mLongitude);
		editor.putBoolean("mHasAltitude", mHasAltitude);
		editor.putFloat("mAltitude", (float) mAltitude);
		editor.putBoolean("mHasSpeed", mHasSpeed);
		editor.putFloat("mSpeed", mSpeed);
		editor.putBoolean("mHasBearing", mHasBearing);
		editor.putFloat("mBearing", mBearing);
		editor.putBoolean("mHasAccuracy", mHasAccuracy);
		editor.putFloat("mAccuracy", mAccuracy);
		// SAVED is stored alongside the fields so that readLocation can tell a copy exists; commit
		// writes before it returns.
		editor.commit();
	}

	public Location readLocation() {
		Location l = null;
		SharedPreferences sp = m_pthis.getSharedPreferences("LOCATION",
				Context.MODE_PRIVATE);
		// With nothing saved this returns null, and the constructor then builds its request
		// without a location.
		if (sp.getBoolean("SAVED", false)) {
			l = new Location(sp.getString("mProvider", null));
			l.setProvider(sp.getString("mProvider", null));
			l.setTime(sp.getLong("mTime", 0));
			l.setLatitude(sp.getFloat("mLatitude", 0));
			l.setLongitude(sp.getFloat("mLongitude", 0));
			boolean mHasAltitude = sp.getBoolean("mHasAltitude", false);
			// Each has-flag picks between setting the stored value and clearing the field, so a
			// missing value stays missing instead of becoming a stored 0.
			if (mHasAltitude)
				l.setAltitude(sp.getFloat("mAltitude", 0));
			else
				l.removeAltitude();

			boolean mHasSpeed = sp.getBoolean("mHasSpeed", false);
			if (mHasSpeed)
				l.setSpeed(sp.getFloat("mSpeed", 0));
			else
				l.removeSpeed();

			boolean mHasBearing = sp.getBoolean("mHasBearing", false);
			if (mHasBearing)
				l.setBearing(sp.getFloat("mBearing", 0));
			else
				l.removeBearing();

			boolean mHasAccuracy = sp.getBoolean("mHasAccuracy", false);
			if (mHasAccuracy)
				l.setAccuracy(sp.getFloat("mAccuracy", 0));
			else
				l.removeAccuracy();
			
			l.setExtras(null);
		}
		return l;
	}

	public Location getLocation() {
		Location location;
		// Get the last location measured by the device
		String service = Context.LOCATION_SERVICE;
		// Get a reference to the LocationManager object.
		LocationManager locManager = (LocationManager) m_pthis
				.getSystemService(service);
		// Get the last available location from a specified provider (Network).
		location = locManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// A live fix is written back every time, so the saved copy is always the newest live fix
		// this class has seen.
		if (location != null)
			saveLocation(location);
		else {
			location = locManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null)
				saveLocation(location);
			else
				location = readLocation();
		}

		return location;
	}

	public boolean isNetworkAvailable(Context context) {
		boolean netWorkState = false;
		// context is used only for this null check; the service comes from m_pthis. The result is
		// true only when an active network is both connected and available; any exception gives
		// false.
		if (context != null) {
			try {
				ConnectivityManager connMgr;
				NetworkInfo i;
				connMgr = (ConnectivityManager) m_pthis
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				i = connMgr.getActiveNetworkInfo();
				if (i != null) {
					if (i.isConnected() && i.isAvailable()) {
						netWorkState = true;
					}
				}
			} catch (Exception e) {
			}
		}
		return netWorkState;
	}
}
