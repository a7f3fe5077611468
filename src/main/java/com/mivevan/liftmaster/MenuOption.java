/*
 * Main menu screen: it plays a looping sound, sends touches on six image buttons to other screens,
 * shows a shared banner and paces a full-screen ad. Its static fields outlive one instance:
 * MoreApps also uses the banner wrapper myTemp, and fd and MenuAddCounter carry the ad pacing
 * across screens. Each button launch raises MenuAddCounter, and every onResume passes the counter
 * to showAdd, which builds, rebuilds or shows the interstitial. onPause detaches the banner view
 * and releases the player, and onResume puts both back.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class MenuOption extends Activity implements View.OnTouchListener,
		View.OnFocusChangeListener {

	public static boolean soundOn = true;
	public static boolean doUpdate = false;
	MediaPlayer player;
	public static Interstitials fd = null;
	private SharedPreferences mBaseSettings;
	/**
	 * Counts screens opened from this menu; onCreate sets it to 0, and showAdd resets it once it
	 * reaches 3 or more.
	 */
	public static int MenuAddCounter = 0;
	/**
	 * Latest created menu; the static openURL and myexit reach an Activity through it.
	 */
	static MenuOption m_pthis;
	static AdViewClass myTemp;
	Context temp;
	RelativeLayout rel;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {

		}

		public void onServiceDisconnected(ComponentName className) {

		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.mainmenu);

		try {
			player = new MediaPlayer();
			// The player from new MediaPlayer() is replaced at once by an already prepared one, or
			// by null if the resource can't be opened. Any exception in this block is ignored, and
			// the menu opens without sound.
			player = MediaPlayer.create(getApplicationContext(), R.raw.splash);
			if (player != null && soundOn) {
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
			} else {
				player.prepareAsync();
				player.start();
			}
		} catch (Exception e) {
		}

		m_pthis = this;
		ImageButton startButton = (ImageButton) findViewById(R.id.start_game);
		startButton.setOnTouchListener(this);

		ImageButton goProButton = (ImageButton) findViewById(R.id.more_app);
		goProButton.setOnTouchListener(this);

		ImageButton optionButton = (ImageButton) findViewById(R.id.options);
		optionButton.setOnTouchListener(this);

		ImageButton aboutButton = (ImageButton) findViewById(R.id.about);
		aboutButton.setOnTouchListener(this);

		ImageButton fbLykButton = (ImageButton) findViewById(R.id.fbLyk);
		fbLykButton.setOnTouchListener(this);

		ImageButton fbShareButton = (ImageButton) findViewById(R.id.fbShare);
		fbShareButton.setOnTouchListener(this);

		mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Reset on every creation; the onResume that follows then passes 0, which builds the
		// interstitial.
		MenuAddCounter = 0;
		createBanner();
	}

	private void createBanner() {
		temp = this;
		// Created once and kept in a static, so later menus and MoreApps reuse the same banner.
		if (myTemp == null) {
			myTemp = new AdViewClass(this);
		}
	}

	public void AdOnPause() {
		if (myTemp != null) {
			myTemp.AdOnPause();
			// rel is set in AdOnResume, which onResume always runs before any onPause. An Android
			// view can have only one parent, so the banner is removed here; otherwise the next
			// screen's addView of the same view would throw.
			rel.removeAllViews();
		}
	}

	public void AdOnResume() {
		if (myTemp != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			// AdViewClass.myView is a single static view that moves between the containers of
			// different screens.
			rel.addView(AdViewClass.myView);
			myTemp.AdOnResume();
		}
	}

	public void AdOnDestroy() {
		if (myTemp != null) {
			myTemp.AdOnDestroy();
		}
		// Clearing fd makes the next menu's showAdd(0) build a fresh ad.
		if (fd != null) {
			fd.nullAllListner();
			fd = null;
		}
	}

	/**
	 * The counter paces ads: 0 loads or rebuilds the interstitial, 1 and 2 do nothing, and 3 or
	 * more shows it if loaded; either way the counter is reset, and one not loaded goes through 0
	 * at once. For example three sub-screen visits followed by a return here reach the default
	 * branch.
	 */
	public void showAdd(int menucounter) {
		try {
			Log.e("Menuoption " , "called "+menucounter);
			switch (menucounter) {
			case 0:
				if (fd == null) {
					/**
					 * intilization of the fullscreene add
					 */
					Log.e("Menuoption " , "called  if");
					fd = new Interstitials(temp);
				} else if (fd.getAdSate() == Interstitials.AD_NOT_CREATED
						|| fd.getAdSate() == Interstitials.AD_FAILED
						|| fd.getAdSate() == Interstitials.AD_SHOWN) {
					Log.e("Menuoption " , "called  else");
					fd.nullAllListner();
					fd = null;
					fd = new Interstitials(temp);
				}
				break;
			case 1:
			case 2:
				break;

			default:
				if (fd.getAdSate() == Interstitials.AD_LOADED) {
					Log.e("Menuoption " , "called  default");
					MenuAddCounter = 0;
					fd.showFullScreenAd();
				} else {
					// not loaded yet: counting starts over, and a failed ad is built again
					MenuAddCounter = 0;
					showAdd(MenuAddCounter);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		AdOnPause();
		if (player != null) {
			// Set to null after release so that onStop, which also releases, skips a player that
			// is already gone.
			player.release();
			player = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdOnDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdOnResume();
		// Runs on every return to the menu, and on the first resume after onCreate.
		showAdd(MenuAddCounter);
		try {
			// The player released in onPause is rebuilt here only when sound is on.
			if (player == null && soundOn) {
				player = new MediaPlayer();
				player = MediaPlayer.create(getApplicationContext(),
						R.raw.splash);
			}
			if (player != null && soundOn) {
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
			} else {
				player.prepareAsync();
				player.start();
			}
		} catch (Exception e) {
		}

	}

	public void onBackPressed() {
		myexit();
	}

	public void myexit() {
		// Goes through the static instance so that the dialog is built on the UI thread of the
		// latest menu.
		m_pthis.runOnUiThread(new Runnable() {

			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						m_pthis);

				// Setting Dialog Title
				alertDialog.setTitle("Confirm Exit...");

				// Setting Icon to Dialog
				alertDialog.setIcon(R.drawable.icon);

				// Setting Positive "Exit" Button
				alertDialog.setPositiveButton("Exit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				// Setting Negative "Cancel" Button
				alertDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				// Setting Neutral "Rate Us" Button
				alertDialog.setNeutralButton("Rate us",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String link = "market://details?id=com.mivevan.liftmaster";
								openURL(link);
							}
						});
				// Showing Alert Message
				alertDialog.show();
			}
		});
	}

	/**
	 * Static so that the dialog's listener can call it; the view intent starts from the latest
	 * menu instance.
	 */
	public static void openURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		m_pthis.startActivity(i);
	}

	public void finish() {
		super.finish();
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// Only the release acts; down and move events return false.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			// Fires only when the release point is inside the view.
			if ((v.getTop() <= v.getTop() + event.getY())
					&& (v.getTop() + event.getY() < v.getTop()
							+ v.getHeight())) {
				Intent i = null;
				switch (v.getId()) {
				case R.id.start_game:
					System.gc();
					i = new Intent(this, AgileBuddyActivity.class);
					break;
				case R.id.options:
					i = new Intent(this, Prefs.class);
					break;
				case R.id.more_app:
					i = new Intent(this, MoreApps.class);
					break;

				case R.id.about:
					i = new Intent(this, AboutUs.class);
					break;
				case R.id.fbLyk:
					i = new Intent(this, SocialData.class);
					// The extra tells apart the two buttons that open SocialData: "1" for fbLyk
					// and "2" for fbShare.
					i.putExtra("EXTRA_SESSION_ID", "1");
					break;
				case R.id.fbShare:
					i = new Intent(this, SocialData.class);
					i.putExtra("EXTRA_SESSION_ID", "2");
					break;
				}
				if (i != null) {
					// Raised before the launch, so the onResume on the way back sees the new
					// count.
					MenuAddCounter++;
					startActivity(i);
				}
				// The release is consumed even when the id matches no case.
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

}
