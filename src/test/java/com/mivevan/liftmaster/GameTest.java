/*
 * Tests of the game on a 400 x 800 surface. Most tests call UIModel.update directly, so each step
 * is exact and no frame timing is involved; one test runs the UI thread to check when it steps and
 * ends. The tests cover tilt, riding and landing on lifts with their score, the two ways a mission
 * fails with the score saved and the ranking opened, and the ranking screen's top five under its
 * header.
 */
package com.mivevan.liftmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevan.liftmaster.database.DatabaseHandler;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class GameTest extends AppTest {

	private ActivityController<AgileBuddyActivity> game;
	private UIModel model;

	/** The game on a 400 x 800 surface, the buddy on the middle lift. */
	private void startGame() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Gives the game an accelerometer to register with; the pause test expects exactly one
		// listener from it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		game = Robolectric.buildActivity(AgileBuddyActivity.class).setup();
		AgileBuddyView view = (AgileBuddyView) game.get().findViewById(R.id.agile_buddy);
		// The size is what starts the game, since UIModel.setSize builds the lifts and the buddy
		// on the first size it gets.
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 400, 800);
		model = view.mUIThread.mUIModel;
	}

	/** An accelerometer reading; positive x while the device's left edge is down. */
	private void tilt(float x) {
		SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).build());
	}

	private void updateUntilFailed() {
		// At most 1000 steps, so a game that never fails ends the loop and the assertion below
		// reports it; 2 is UIModel.GAME_FAILED.
		for (int i = 0; i < 1000 && model.mGameStatus != 2; i++) {
			model.update();
		}
		assertEquals(2, model.mGameStatus);
		// failMission clears doUpdate and starts the ranking, so both must be seen after the loop.
		assertFalse(MenuOption.doUpdate);
		assertEquals(GlobalRankingActivity.class.getName(),
				nextStarted().getComponent().getClassName());
	}

	@Test
	public void aTiltMovesTheBuddyThatWayFasterWhenSteeperNoFurtherThanTheEdgeAndOnlyInFront() {
		startGame();
		float left = model.mBuddy.left;
		tilt(2f);
		model.update();
		// The step is mTilt * width / 200, so the test expects a reading twice as large to move
		// the buddy twice as far in one update.
		float slow = left - model.mBuddy.left;
		tilt(4f);
		model.update();
		assertTrue(slow > 0);
		assertEquals(2 * slow, left - slow - model.mBuddy.left, 0.01f);

		// Thirty more steps at the steeper tilt reach the left edge, where update clamps left at
		// 0.
		for (int i = 0; i < 30; i++) {
			model.update();
		}
		assertEquals(0f, model.mBuddy.left, 0f);
		// A negative reading moves the buddy right; forty steps reach the clamp at width minus its
		// size, leaving its right edge at 400.
		tilt(-9f);
		for (int i = 0; i < 40; i++) {
			model.update();
		}
		assertEquals(400f, model.mBuddy.right, 0f);

		// the readings stop on every pause, a rotation's included, and come back on resume
		SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
		game.pause();
		// Paused, the game has no sensor listener left.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		game.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void onALiftTheBuddyRisesWithItAndLandingOnANewLiftScoresOne() {
		startGame();
		RectF lift = model.mStandingOn;
		float feet = model.mBuddy.bottom;
		model.update();
		assertTrue(model.mBuddy.bottom < feet);
		// Standing, the buddy is set onto the lift's new top, after a rise of 800 / 300, about
		// 2.67 px.
		assertEquals(lift.top, model.mBuddy.bottom, 0f);
		assertEquals(0, model.mScore);

		// off its lift, over a new one a little below
		model.mLifts.clear();
		// With mStandingOn null, the next update treats the buddy as falling.
		model.mStandingOn = null;
		// The new lift's top is 5 px below the feet. After a rise of 2.67 it sits 2.33 px below
		// them, and the 800 / 80 = 10 px fall passes it, so the landing check catches it.
		RectF next = new RectF(model.mBuddy.left, model.mBuddy.bottom + 5,
				model.mBuddy.right, model.mBuddy.bottom + 25);
		model.mLifts.add(next);
		model.update();
		assertEquals(next.top, model.mBuddy.bottom, 0f);
		assertEquals(1, model.mScore);
		// Still on the lift that is mLastLift, so this step adds nothing.
		model.update();
		assertEquals(1, model.mScore);
	}

	@Test
	public void offTheLiftsTheBuddyFallsAndAFallPastTheBottomFailsAndSavesTheScore() {
		startGame();
		// new lifts enter at the left edge, away from the buddy
		model.mRandom = new Random() {
			@Override
			public float nextFloat() {
				return 0f;
			}
		};
		// With no lift beneath it, the buddy falls 10 px each step.
		model.mLifts.clear();
		model.mStandingOn = null;
		// A known score to find in the database after the failure.
		model.mScore = 7;
		float feet = model.mBuddy.bottom;
		model.update();
		assertTrue(model.mBuddy.bottom > feet);
		updateUntilFailed();
		// The fall ended with the buddy's top at or below the 800 px bottom.
		assertTrue(model.mBuddy.top >= 800);

		Cursor scores = new DatabaseHandler(game.get()).getReadableDatabase().rawQuery(
				"SELECT score FROM liftMasterScoreTable", null);
		assertTrue(scores.moveToFirst());
		assertEquals(7, scores.getInt(0));
		// One row only: once failed, update returns at once, so the score is saved just once.
		assertEquals(1, scores.getCount());
		scores.close();
	}

	@Test
	public void carriedToTheTopTheMissionFailsAndTheGameStaysPausedAfterTheRanking() {
		startGame();
		// A started game runs with doUpdate set.
		assertTrue(MenuOption.doUpdate);
		// With no tilt, the buddy stays on its lift, which carries it up until its top reaches 0.
		updateUntilFailed();
		assertTrue(model.mBuddy.top <= 0);

		// back from the ranking
		game.pause().resume();
		// Resuming after the ranking must neither turn updates back on nor start the music.
		assertFalse(MenuOption.doUpdate);
		assertFalse(playing(game.get().player));
		// Back still leaves the game.
		game.get().onBackPressed();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void theUIThreadStepsTheGameOnlyWhileUpdatesAreOnAndEndsWithTheScreen() throws Exception {
		startGame();
		AgileBuddyView view = (AgileBuddyView) game.get().findViewById(R.id.agile_buddy);
		float top = model.mBuddy.top;
		// Starts the UI thread, which is still NEW at this point.
		view.surfaceCreated(view.getHolder());
		// Three hundred ms is about ten frames of 30 ms, enough for the lift to raise the buddy.
		Thread.sleep(300);
		assertTrue(model.mBuddy.top < top);

		MenuOption.doUpdate = false;
		// The first wait lets a frame in progress finish before the top is read.
		Thread.sleep(100);
		top = model.mBuddy.top;
		Thread.sleep(200);
		assertEquals(top, model.mBuddy.top, 0f);

		// a surface that comes back gets a new thread on the same model
		UIThread ended = view.mUIThread;
		// surfaceDestroyed joins the thread, so it is dead once the call returns.
		view.surfaceDestroyed(view.getHolder());
		assertFalse(ended.isAlive());
		// The old thread is no longer NEW, so surfaceCreated builds a new one on the same model.
		view.surfaceCreated(view.getHolder());
		assertTrue(view.mUIThread.isAlive());
		assertSame(model, view.mUIThread.mUIModel);

		// Back must end the running thread as well.
		game.get().onBackPressed();
		assertFalse(view.mUIThread.isAlive());
	}

	@Test
	public void theRankingListsTheFiveBestScoresBestFirstUnderTheHeader() {
		// Six scores, one more than the ranking shows, so the lowest, 1, must be left out.
		saveScores(3, 9, 1, 7, 5, 8);
		ListAdapter rows = ranking();
		assertEquals(6, rows.getCount());
		// Row 0 is the header, so places start at row 1.
		assertRow(rows, 0, "Ranking", "Score");
		int[] best = { 9, 8, 7, 5, 3 };
		for (int i = 0; i < best.length; i++) {
			assertRow(rows, i + 1, String.valueOf(i + 1), String.valueOf(best[i]));
		}
	}

	@Test
	public void withNoScoresTheRankingShowsOnlyTheHeader() {
		ListAdapter rows = ranking();
		assertEquals(1, rows.getCount());
		assertRow(rows, 0, "Ranking", "Score");
	}

	/**
	 * Each call opens a new GlobalRankingActivity, which reads the scores saved so far.
	 */
	private static ListAdapter ranking() {
		return ((ListView) Robolectric.setupActivity(GlobalRankingActivity.class).findViewById(
				R.id.mScoreList)).getAdapter();
	}

	private static void assertRow(ListAdapter rows, int position, String place, String score) {
		// Null for the recycled view and the parent asks for a newly made row.
		android.view.View row = rows.getView(position, null, null);
		assertEquals(place, ((TextView) row.findViewById(R.id.txtScoreID)).getText().toString());
		assertEquals(score, ((TextView) row.findViewById(R.id.txtScore)).getText().toString());
	}
}
