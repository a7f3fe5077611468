/*
 * Shows the tips screen with the app's version name, plays the looping splash music while
 * MenuOption.soundOn is set, and attaches the shared ad view kept in MenuOption.myTemp. The player
 * is released in onPause and onStop and created again in onResume. The ad view is added to the
 * layout in onResume and removed in onPause, so it belongs to this screen only while it is in the
 * foreground.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TipsActivity extends Activity  {
	MediaPlayer player;
	Context temp;
	RelativeLayout rel;
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// hides the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// keeps the screen on and hides the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// creates the view
		setContentView(R.layout.tips);
		try {
	
			
			player = new MediaPlayer();
			// The player from the constructor is replaced by the one create returns, which can be
			// null.
			player = MediaPlayer.create(
					getApplicationContext(), R.raw.splash);
			if (player!=null && MenuOption.soundOn) {
			
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
				
				
			}
			else {
				// When sound is off or there is no player, this branch throws, and the empty catch
				// swallows it, so no music plays.
				player.prepareAsync();
				player.start();
			}
		} catch (Exception e) {
		}
		
	// add the version to the textview
		TextView tv = (TextView) findViewById(R.id.verTextView);
		// If the package lookup fails, getAppVersion returns an empty string and the text reads
		// just "Version: ".
		tv.setText("Version: " + getAppVersion());
		
	
		temp = this;		
		createBanner();
	
		
	}
	private String getAppVersion() {
		String version = "";
		try {
			PackageManager manager = getApplicationContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			Log.e("YourActivity", "Error getting version");
		}
		Log.i("Application.Version", version);
		return version;
	}
	
	private void createBanner() {

		// One AdViewClass is kept in a static field on MenuOption and is created only by the first
		// screen that finds it null.
		if (MenuOption.myTemp == null) {
			MenuOption.myTemp = new AdViewClass(this);
		}

	}

	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			// rel is assigned in AdOnResume, which runs before any onPause. The view is removed
			// here so that the shared ad view has no parent when another screen adds it.
			rel.removeAllViews();
		}

	}

	private void AdOnResume() {
		if (MenuOption.myTemp != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();
		}
	}

	
	protected void onPause() {
		super.onPause();
		AdOnPause();
		if (player != null) {
			player.release();
			player = null;

		}
	}
	
	
	/**
	 * Normally the player is already null here, because onPause released it.
	 */
	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.release();
			player = null;

		}
	}
	
	
	
	
	
	
	protected void onResume() {
		super.onResume();
		AdOnResume();
		try {
			 // Creates a new player only when onPause has released the old one and sound is on.
			 if (player == null && MenuOption.soundOn)
			 {
				 player = new MediaPlayer();
				 player = MediaPlayer.create(
				 getApplicationContext(), R.raw.splash);
				 }
				 if (player != null && MenuOption.soundOn) {

				 player.setVolume(100, 100);
				 player.setLooping(true);
				 player.start();

				 }
			 
			else {
				player.prepareAsync();
				player.start();
			}

		} catch (Exception e) {
		}

	}
	
	
}
