/*
 * Tests of the screens reached from the menu besides the game. Turning the Sound option off must
 * keep the menu and the splash silent, on return and after the statics are reset. The Tips entry
 * must open Tips showing the version, and More Apps and About must show their cells and open their
 * store links.
 */
package com.mivevan.liftmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OptionsTest extends AppTest {

	/**
	 * Clicks the first entry whose text starts with title, so any summary after the title does not
	 * matter.
	 */
	private static void choose(Prefs prefs, String title) {
		ListView entries = prefs.getListView();
		for (int i = 0; i < entries.getCount(); i++) {
			if (entries.getAdapter().getItem(i).toString().startsWith(title)) {
				// A null view is enough, as the list handles the click by position.
				entries.performItemClick(null, i, i);
				return;
			}
		}
		// An entry that is not there fails the test instead of passing silently.
		throw new AssertionError("no entry " + title);
	}

	@Test
	public void soundTurnedOffKeepsTheMenuSilentOnReturnAndAfterANewStart() throws Exception {
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		assertTrue(playing(menu.get().player));
		menu.pause();
		// Chosen while the menu is paused; the Prefs listener copies the new value into
		// MenuOption.soundOn.
		choose(Robolectric.setupActivity(Prefs.class), "Sound");
		menu.resume();
		// Back on the menu, the music must not come back.
		assertFalse(playing(menu.get().player));

		// newProcess sets soundOn to true again, so any silence after it must come from the saved
		// preference.
		newProcess();
		Splash splash = Robolectric.setupActivity(Splash.class);
		// Three and a half seconds take the splash past its logo to the image, the point at which
		// its music would start.
		waitAndIdle(3500);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash).getVisibility());
		assertFalse(playing(splash.player));
		assertFalse(playing(Robolectric.setupActivity(MenuOption.class).player));
	}

	@Test
	public void theTipsEntryOpensTipsWhichShowsTheVersion() {
		choose(Robolectric.setupActivity(Prefs.class), "Tips");
		Intent tips = nextStarted();
		assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
		TextView version = (TextView) Robolectric.buildActivity(TipsActivity.class, tips).setup()
				.get().findViewById(R.id.verTextView);
		assertEquals("Version: 1.0", version.getText().toString());
	}

	@Test
	public void moreAppsShowsACellPerAppAndATapOpensItsLink() {
		GridView grid = (GridView) Robolectric.setupActivity(MoreApps.class).findViewById(2);
		ListAdapter cells = grid.getAdapter();
		assertEquals(2, cells.getCount());
		View cell = cells.getView(1, null, grid);
		// Cell 1 is the second app, checked by both its text lines.
		assertEquals("Racing Game", ((TextView) cell.findViewById(R.id.text)).getText().toString());
		assertEquals("Free to play", ((TextView) cell.findViewById(R.id.text2)).getText().toString());
		// Clicking that cell must open its store link.
		grid.performItemClick(cell, 1, 0);
		assertEquals("market://details?id=com.example.racinggame", nextStarted().getDataString());
	}

	@Test
	public void aboutsRateOpensTheStoreLink() {
		Robolectric.setupActivity(AboutUs.class).findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.mivevan.liftmaster", nextStarted().getDataString());
	}
}
