/*
 * Holds the banner ad that the app's screens share. The constructor inflates the banner layout
 * into the static myView, which each screen adds to its own container on resume and removes on
 * pause. createBanner loads an ad only when none exists and a network is connected. It starts the
 * view one pixel tall and grows it to the smart-banner height once an ad loads, or collapses it to
 * zero height when offline. Ad requests carry the best known device location, taken from the
 * network provider, then GPS, then a copy saved in the LOCATION preferences; each live fix found
 * is saved for later use.
 */
package com.mivevan.liftmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewClass {
    /**
     * Banner height in pixels: 0 before any ad has loaded or while offline, and the smart-banner
     * height after onAdLoaded. Each new instance resets it to 0.
     */
    public static int adheight;
    Context temp;
    LayoutInflater inflater = null;
    /**
     * Static, so every screen reaches the same inflated banner; constructing another AdViewClass
     * replaces it with a fresh inflation.
     */
    static RelativeLayout myView;
    private AdView adView;

    public AdViewClass(Context con) {
        temp = con;
        adheight = 0;
        inflater = (LayoutInflater) temp
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view is moved between the containers of
        // different screens; its layout params are set later in createBanner.
        myView = (RelativeLayout) inflater.inflate(R.layout.service, null);
    }

    public void createBanner() {
        // adView stays null until this branch runs, so once a banner is built, later calls skip
        // both branches until AdOnDestroy clears it.
        if (adView == null && isNetworkAvailable(temp)) {
            this.adView = (AdView) myView.findViewById(R.id.ad);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adView.setLayoutParams(params);
            myView.setLayoutParams(params);
            adheight = 0;

            AdRequest adRequest;
            Location l = null;
            l = getLocation();
            // A location is attached only when one is known, otherwise the request goes out
            // without it; both forms mark the request as not child-directed.
            if (l != null) {
                adRequest = new AdRequest.Builder().setLocation(l).tagForChildDirectedTreatment(false)
                        .build();
            } else {
                adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
            }
            this.adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // For example, if the smart banner is 50 dp on a screen of density 2.0,
                    // adheight becomes 100, and both the ad and its container get that height,
                    // aligned to the bottom.
                    adheight = AdSize.SMART_BANNER.getHeightInPixels(temp);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, adheight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adView.setLayoutParams(params);
                    AdViewClass.myView.setLayoutParams(params);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Each failure sends a fresh request at once while a network is connected. If
                    // offline, nothing more is loaded here, and AdOnResume only calls resume
                    // because adView is already set.
                    if (isNetworkAvailable(temp) == true) {
                        Location l = null;
                        l = getLocation();
                        AdRequest adRequest;
                        if (l != null) {
                            adRequest = new AdRequest.Builder().setLocation(l).tagForChildDirectedTreatment(false)
                                    .build();
                        } else {
                            adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
                        }
                        adView.loadAd(adRequest);
                    }
                }
            });
        } else if (adView == null && isNetworkAvailable(temp) == false) {
            // With no connection the container shrinks to zero height, so no empty ad space shows;
            // adView stays null, so a later AdOnResume tries createBanner again.
            adheight = 0;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 0);
            myView.setLayoutParams(params);
        }

    }

    public void AdOnPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Resumes an existing banner, or otherwise calls createBanner; this is how the first banner
     * gets built and how a start without network is retried on the next resume.
     */
    public void AdOnResume() {
        if (adView != null) {

            adView.resume();
        } else {
            this.createBanner();
        }
    }

    public void AdOnDestroy() {
        if (this.adView != null) {
            adView.destroy();
        }
        // Cleared even when it was already null, so the next AdOnResume builds a new banner
        // through createBanner.
        adView = null;
    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; a null argument or any exception gives false. The service itself is looked up
     * through the stored context temp.
     */
    private boolean isNetworkAvailable(Context con) {
        boolean found = false;
        if (con != null) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) temp
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo i = connMgr.getActiveNetworkInfo();
                if (i != null && i.isConnected() && i.isAvailable()) {
                    found = true;
                }
            } catch (Exception e) {

            }
        }
        return found;
    }

    private Location getLocation() {
        LocationManager locationManager = (LocationManager) temp
                .getSystemService(Context.LOCATION_SERVICE);
        // Last known fixes are read without asking for updates, so the result can be old; the
        // network provider is tried before GPS.
        Location location = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            saveLocation(location);
        } else {
            location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                saveLocation(location);
            } else {
                // readLocation gives null when nothing was ever saved, and then the ad request is
                // built without a location.
                location = readLocation();
            }
        }
        return location;
    }

    public void saveLocation(Location l) {
        String mProvider;
        long mTime;
        // The elapsed-realtime value is always stored as 0, and readLocation never reads it back.
        long mElapsedRealtimeNanos = 0;
        double mLatitude;
        double mLongitude;
        boolean mHasAltitude;
        double mAltitude;
        boolean mHasSpeed;
        float mSpeed;
        boolean mHasBearing;
        float mBearing;
        boolean mHasAccuracy;
        float mAccuracy;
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
        SharedPreferences sp = temp.getSharedPreferences("LOCATION",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SAVED", true);
        editor.putString("mProvider", mProvider);
        editor.putLong("mTime", mTime);
        editor.putLong("mElapsedRealtimeNanos", mElapsedRealtimeNanos);
        // Latitude and longitude are narrowed to float, which keeps about seven significant
        // digits: 12.3456789 is stored as roughly 12.345679.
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
        // commit writes synchronously, so the saved fix is on disk before getLocation returns it.
        editor.commit();
    }

    public Location readLocation() {
        Location l = null;
        SharedPreferences sp = temp.getSharedPreferences("LOCATION",
                Context.MODE_PRIVATE);
        boolean v = sp.getBoolean("SAVED", false);
        if (v == true) {
            // SAVED is set only by saveLocation, so a false or absent flag means no fix was ever
            // stored and the method returns null.
            l = new Location(sp.getString("mProvider", null));
            l.setProvider(sp.getString("mProvider", null));
            l.setTime(sp.getLong("mTime", 0));
            l.setLatitude(sp.getFloat("mLatitude", 0));
            l.setLongitude(sp.getFloat("mLongitude", 0));
            // Each optional field is restored only when its has-flag was saved as true; otherwise
            // it is removed, so the rebuilt Location reports it as absent, the same as the saved
            // fix did.
            if (sp.getBoolean("mHasAltitude", false) == true) {
                l.setAltitude(sp.getFloat("mAltitude", 0));
            } else {
                l.removeAltitude();
            }
            if (sp.getBoolean("mHasSpeed", false) == true) {
                l.setSpeed(sp.getFloat("mSpeed", 0));
            } else {
                l.removeSpeed();
            }
            if (sp.getBoolean("mHasBearing", false) == true) {
                l.setBearing(sp.getFloat("mBearing", 0));
            } else {
                l.removeBearing();
            }
            if (sp.getBoolean("mHasAccuracy", false) == true) {
                l.setAccuracy(sp.getFloat("mAccuracy", 0));
            } else {
                l.removeAccuracy();
            }
            l.setExtras(null);
        }
        return l;
    }

}
