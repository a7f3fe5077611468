/*
 * Runs the game screen: on each sensor event, the accelerometer reading is turned into a tilt
 * value for the current screen rotation and passed to AgileBuddyView.handleMoving. The listener is
 * registered in onCreate and onResume and removed in onPause and finish, so tilt input stops while
 * the screen is not in front. Around that, the class manages the looping game music and the shared
 * banner moved in and out of the ad container. It also keeps the static GameAddCounter, which lets
 * onResume call showAdd(0) once after each onCreate. onPause clears MenuOption.doUpdate, which
 * onResume may set again.
 */
package com.mivevan.liftmaster;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class AgileBuddyActivity extends Activity {
	private SensorManager mSensorManager;
	private WindowManager mWindowManager;
	private Display mDisplay;
	private Sensor mSensor;
	private AgileBuddyView mAgileBuddyView;
	private SensorEventListener mSensorEventListener;
	public MediaPlayer player;
	/**
	 * Static and shared across instances: 0 after onCreate, 1 after onResume's showAdd(0) call,
	 * and -1 once the default case of showAdd has shown an ad. onResume calls showAdd only while
	 * it is 0.
	 */
	public static int GameAddCounter = 0;
	public AgileBuddyActivity contxt;

	RelativeLayout rel;
	Context temp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mDisplay = mWindowManager.getDefaultDisplay();
		contxt = this;
		mAgileBuddyView = (AgileBuddyView) findViewById(R.id.agile_buddy);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorEventListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				// Runs once per reading at the game sensor rate, so handleMoving gets a fresh tilt
				// value each time.
				mAgileBuddyView.handleMoving(getAnglez(event));
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};
		// onPause and finish() unregister the listener, and onResume registers it again; a
		// second registration of the same listener changes nothing.
		mSensorManager.registerListener(mSensorEventListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
		GameAddCounter = 0;
		temp = this;
		createBanner();
	}

	private void createBanner() {
		if (MenuOption.myTemp == null)
			MenuOption.myTemp = new AdViewClass(this);
	}

	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			rel.removeAllViews();
		}
	}

	public void AdOnResume() {
		if (MenuOption.myTemp != null) {
			this.rel = (RelativeLayout) this.findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);

			MenuOption.myTemp.AdOnResume();
		}
	}

	/**
	 * Case 0 creates or recreates the interstitial when none exists or it is not created, failed or
	 * shown. The default case shows it only once loaded, and sets the counter to -1. Cases 1 and 2
	 * do nothing. Exceptions, including a null MenuOption.fd in the default case, are swallowed.
	 */
	public void showAdd(int menucounter) {
		try {
			Log.e("Air horn", "called " + menucounter);
			switch (menucounter) {
			case 0:
				if (MenuOption.fd == null) {
					Log.e("Air horn", "called if");
					MenuOption.fd = new Interstitials(this.temp);
				} else if (MenuOption.fd.getAdSate() == Interstitials.AD_NOT_CREATED
						|| MenuOption.fd.getAdSate() == Interstitials.AD_FAILED
						|| MenuOption.fd.getAdSate() == Interstitials.AD_SHOWN) {
					Log.e("Air horn", "called else");
					MenuOption.fd.nullAllListner();
					MenuOption.fd = null;
					MenuOption.fd = new Interstitials(this.temp);
				}
				break;
			case 1:
				break;
			case 2:
				break;

			default:
				if (MenuOption.fd.getAdSate() == Interstitials.AD_LOADED) {
					Log.e("Air horn", "called default");

					// Setting -1 keeps later onResume calls from calling showAdd(0) again until
					// the next onCreate resets the counter to 0.
					GameAddCounter = -1;
					MenuOption.fd.showFullScreenAd();

				}
				break;
			}

		} catch (Exception e) {
		}
	}

	public float getAnglez(SensorEvent event) {
		float f = 0f;
		// getOrientation returns the display rotation as one of the Surface.ROTATION_ constants,
		// while the sensor axes stay fixed to the device. So x or y is picked and its sign flipped
		// to keep the same tilt direction on screen: at ROTATION_90, a values[1] of 3.2 gives
		// -3.2. Any other rotation value leaves f at 0.
		switch (mDisplay.getOrientation()) {
		case Surface.ROTATION_0:
			f = event.values[0];
			break;
		case Surface.ROTATION_90:
			f = -event.values[1];
			break;
		case Surface.ROTATION_180:
			f = -event.values[0];
			break;
		case Surface.ROTATION_270:
			f = event.values[1];
			break;
		}
		return f;
	}

	protected void onPause() {
		super.onPause();
		Log.e("On Pause", "called");

		// Cleared here so game updates stop while the screen is not in front; onResume decides
		// whether to set it again.
		MenuOption.doUpdate = false;
		mSensorManager.unregisterListener(mSensorEventListener, mSensor);
		if (player != null) {
			player.release();
			player = null;
		}
		// Detaches the shared banner so the next screen's onResume can add it to its own
		// container.
		AdOnPause();

	}

	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	protected void onResume() {
		super.onResume();
		Log.e("On Resume", "called");
		mSensorManager.registerListener(mSensorEventListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
		AdOnResume();
		// With the counter at 0, as after onCreate, showAdd(0) creates the Interstitials object if
		// needed; the counter then becomes 1, so later resumes skip this block.
		if (GameAddCounter == 0) {
			this.showAdd(GameAddCounter);
			GameAddCounter = GameAddCounter + 1;
		}
		if (mAgileBuddyView != null && mAgileBuddyView.mUIThread != null
				&& mAgileBuddyView.mUIThread.mUIModel != null) {
			// a failed mission stays paused and silent
			if (mAgileBuddyView.mUIThread.mUIModel.mGameStatus == UIModel.GAME_FAILED) {
				return;
			}
			// Updates restart only when the view's model exists and the game has not failed.
			MenuOption.doUpdate = true;
		}
		try {
			// The gameplay track is created only when the player was released and sound is on; a
			// failed game returns above and never reaches this point.
			if (player == null && MenuOption.soundOn == true) {
				player = new MediaPlayer();
				player = MediaPlayer.create(getApplicationContext(),
						R.raw.gplay);
			}
			if (player != null && MenuOption.soundOn == true) {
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

	public void finish() {
		// Unregistering here, as well as in onPause, stops sensor events from reaching the view as
		// soon as the activity is told to finish.
		mSensorManager.unregisterListener(mSensorEventListener, mSensor);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The view's surfaceDesrtoy flag is set before releaseRes is called on it; both happen
		// after super.onBackPressed has asked the activity to finish.
		this.mAgileBuddyView.surfaceDesrtoy = true;
		this.mAgileBuddyView.releaseRes();
	}
}
