/*
 * Tests of SocialData, chosen by the task id in EXTRA_SESSION_ID. Task 1 signs in and opens the
 * page when it is not liked, task 2 posts the link and reports it in a dialog, and task 4 posts
 * the best saved score. A missing or non-numeric id signs out. Sign-in is checked through a new
 * Facebook instance, whose session AppTest clears before each test.
 */
package com.mivevan.liftmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SocialTest extends AppTest {

	/**
	 * Opens SocialData for the given task id, or with no extra at all when the id is null.
	 */
	private static SocialData task(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialData.class);
		if (id != null) {
			intent.putExtra("EXTRA_SESSION_ID", id);
		}
		return Robolectric.buildActivity(SocialData.class, intent).setup().get();
	}

	@Test
	public void likeSignsInAndWithThePageNotLikedOpensIt() throws Exception {
		SocialData like = task("1");
		// the likes are answered on a background thread
		for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication())
				.peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
		}
		// Runs the main-thread work queued by the background answer, such as finishing the screen.
		idle();
		assertTrue(new Facebook("").isSessionValid());
		assertTrue(like.isFinishing());
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://touch.facebook.com/pages/ExampleGamesPage/YOUR_FB_PAGE_ID",
				page.getDataString());
	}

	@Test
	public void shareSignsInPostsTheLinkAndReportsIt() {
		SocialData share = task("2");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Shared successfully on the facebook.", shadowOf(dialog).getMessage());
		// The screen stays while the dialog is up.
		assertFalse(share.isFinishing());
		// Only the dialog's positive button finishes the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareScorePostsTheBestScoreUnderTheGamesName() {
		// 9 is the best of the three, and the post must use it whatever order the rows were saved
		// in.
		saveScores(4, 9, 6);
		final Bundle[] posted = new Bundle[1];
		ActivityController<SocialData> share = Robolectric.buildActivity(SocialData.class,
				new Intent().putExtra("EXTRA_SESSION_ID", "4"));
		// Swapped in before setup, since the post happens during it, so that the parameters are
		// recorded.
		share.get().fb = new Facebook("") {
			@Override
			public void dialog(Context context, String action, Bundle parameters,
					DialogListener listener) {
				posted[0] = parameters;
				super.dialog(context, action, parameters, listener);
			}
		};
		share.setup();
		assertEquals("Wow, I have scored  9 points in Lift Master. Click on the link to "
				+ "challenge me!", posted[0].getString("description"));
	}

	@Test
	public void aMissingOrNonNumericTaskSignsOut() {
		for (String id : new String[] { null, "x" }) {
			// Task 2 signs in first, so that the sign-out can be seen.
			task("2");
			assertTrue(new Facebook("").isSessionValid());
			task(id);
			assertFalse(new Facebook("").isSessionValid());
		}
	}
}
