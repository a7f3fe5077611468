package com.mivevan.liftmaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;

import com.facebook.android.Facebook;
import com.mivevan.liftmaster.database.DatabaseHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts each test as a new process would: the app's statics at their defaults, no Facebook
 * session, and the two music clips playable by the host, whose players refuse a call made in the
 * wrong state once prepared, as a device's do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DevicePlayer.class)
public abstract class AppTest {

	/** Once prepared, the host's player, unlike a device's, lets prepare() pass again. */
	@Implements(MediaPlayer.class)
	public static class DevicePlayer extends ShadowMediaPlayer {
		@Implementation
		protected void prepare() {
			// Each player has its own shadow, so the behaviour is set again on every prepare call.
			setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
			super.prepare();
		}

		@Implementation
		protected void prepareAsync() {
			setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
			super.prepareAsync();
		}
	}

	@Before
	public void newProcess() {
		// Statics outlive a test within one JVM, so each is reset here to the value a new process
		// starts with.
		MenuOption.myTemp = null;
		MenuOption.fd = null;
		MenuOption.soundOn = true;
		MenuOption.doUpdate = false;
		MenuOption.MenuAddCounter = 0;
		AgileBuddyActivity.GameAddCounter = 0;
		// A session left by an earlier test would change the sign-in paths.
		Facebook fb = new Facebook("");
		if (fb.isSessionValid()) {
			fb.getSession().closeAndClearTokenInformation();
		}
		for (int clip : new int[] { R.raw.splash, R.raw.gplay }) {
			// Each clip is registered by its resource URI as 400 ms long and prepared at once. A
			// player given a source that is not registered fails.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + clip),
					new ShadowMediaPlayer.MediaInfo(400, 0));
		}
	}

	/** Scores as finished games leave them in the ranking. */
	static void saveScores(int... scores) {
		// Scores go into the same table and column that failMission writes.
		SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication())
				.getWritableDatabase();
		for (int score : scores) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.KEY_SCORE, score);
			db.insert(DatabaseHandler.TABLE_NAME, null, values);
		}
		db.close();
	}

	static void idle() {
		// Runs the tasks queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitAndIdle(long millis) throws InterruptedException {
		// A real sleep lets background threads and timers reach their next step, and idle() then
		// runs what they posted.
		Thread.sleep(millis);
		idle();
	}

	static Intent nextStarted() {
		// Takes the next started intent off the queue, so each intent is read once; null if none
		// was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static boolean playing(MediaPlayer player) {
		return player != null && player.isPlaying();
	}
}
