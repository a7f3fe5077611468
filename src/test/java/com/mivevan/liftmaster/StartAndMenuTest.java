/*
 * Tests of the start of the app and of the menu. The splash must show its logo, then its image
 * with music, then open the menu, and these tests time it with real sleeps. Back during the splash
 * must finish it, open nothing and end its thread without an error. A splash left during the logo
 * must play only when it comes back. The menu's buttons must open their screens only on a release
 * inside them, and back on the menu must ask before exiting.
 */
package com.mivevan.liftmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndMenuTest extends AppTest {

	@Test
	public void splashShowsTheLogoThenTheSplashImageThenOpensTheMenu() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		View logo = splash.findViewById(R.id.logo);
		View image = splash.findViewById(R.id.splash);
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertEquals(View.GONE, image.getVisibility());

		// waitAndIdle sleeps for real, so the splash thread's own timing decides what shows; 3.5 s
		// passes the logo.
		waitAndIdle(3500);
		assertEquals(View.GONE, logo.getVisibility());
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(playing(splash.player));
		// Nothing opens yet: the menu comes only once the image's time is over.
		assertNull(nextStarted());

		// Three more seconds end the image and open the menu.
		waitAndIdle(3000);
		assertEquals(MenuOption.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashFinishesItAndOpensNothing() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		// Back finishes the splash at once, and after the wait the logo must still show, so the
		// image never came.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());

		waitAndIdle(3500);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.logo).getVisibility());
		assertNull(nextStarted());
	}

	@Test
	public void backAsTheSplashThreadWakesEndsTheThreadQuietly() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		// awake past its sleep, the thread is beyond the interrupt's reach
		Thread awake = splash.t;
		// With the field null, back has no thread to interrupt, as when the thread has already
		// woken.
		splash.t = null;
		final Throwable[] died = new Throwable[1];
		// Records any exception the thread dies of; it must end without one.
		awake.setUncaughtExceptionHandler((thread, e) -> died[0] = e);
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Waits up to 8 s for the thread's own sleeps to run out.
		awake.join(8000);
		idle();
		assertFalse(awake.isAlive());
		assertNull(died[0]);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.logo).getVisibility());
		assertNull(nextStarted());
	}

	@Test
	public void leftDuringTheLogoTheSplashPlaysOnlyOnReturnAndLetsItsMusicGoWhenItEnds()
			throws Exception {
		ActivityController<Splash> back = Robolectric.buildActivity(Splash.class).setup();
		ActivityController<Splash> away = Robolectric.buildActivity(Splash.class).setup();
		// Both splashes are stopped while their logos show.
		back.pause().stop();
		away.pause().stop();
		waitAndIdle(3500);
		// The image still comes while stopped, but neither splash plays music.
		assertEquals(View.VISIBLE, away.get().findViewById(R.id.splash).getVisibility());
		assertFalse(playing(back.get().player));
		assertFalse(playing(away.get().player));
		// Only the splash that comes back starts playing.
		back.restart().start().resume();
		assertTrue(playing(back.get().player));

		waitAndIdle(3000);
		assertTrue(away.get().isFinishing());
		// Destroying the finished splash must release its player and clear the field.
		away.destroy();
		assertNull(away.get().player);
	}

	@Test
	public void aTapReleasedOnAMenuButtonOpensItsScreenAndOnlyInsideIt() {
		MenuOption menu = Robolectric.setupActivity(MenuOption.class);
		// Three parallel arrays: each button, the screen it opens and the task id its intent must
		// carry.
		int[] buttons = { R.id.start_game, R.id.options, R.id.more_app, R.id.about,
				R.id.fbLyk, R.id.fbShare };
		Class<?>[] screens = { AgileBuddyActivity.class, Prefs.class, MoreApps.class,
				AboutUs.class, SocialData.class, SocialData.class };
		String[] tasks = { null, null, null, null, "1", "2" };
		for (int i = 0; i < buttons.length; i++) {
			// released in the button's upper half
			release(menu.findViewById(buttons[i]), 1);
			Intent intent = nextStarted();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(tasks[i], intent.getStringExtra("EXTRA_SESSION_ID"));
		}

		View start = menu.findViewById(R.id.start_game);
		// More than 2 px high, so y = 1 is inside while y = -1 and y = height fall just outside.
		assertTrue(start.getHeight() > 2);
		release(start, -1);
		release(start, start.getHeight());
		// Neither release outside the button opens anything.
		assertNull(nextStarted());
	}

	private static void release(View button, float y) {
		// A single ACTION_UP at x = 5; no down event is sent.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void backOnTheMenuConfirmsTheExit() {
		MenuOption menu = Robolectric.setupActivity(MenuOption.class);

		// The negative button keeps the menu open.
		confirmExit(menu).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(menu.isFinishing());

		// The neutral button opens the store page and keeps the menu open.
		confirmExit(menu).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("market://details?id=com.mivevan.liftmaster", nextStarted().getDataString());
		assertFalse(menu.isFinishing());

		// Only the positive button finishes the menu.
		confirmExit(menu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(menu.isFinishing());
	}

	private static AlertDialog confirmExit(MenuOption menu) {
		// Each call presses back again and takes the newest dialog, so each button is tried on a
		// fresh one.
		menu.onBackPressed();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Exit...", shadowOf(dialog).getTitle());
		return dialog;
	}
}
