/*
 * Tests of the ads on each screen, each starting from the reset statics of AppTest. One banner
 * view, held in AdViewClass.myView, must move from screen to screen at the smart banner height,
 * collapse to zero without a network and be rebuilt on a later resume. The interstitial in
 * MenuOption.fd must be shown on the third return to the menu and rebuilt afterwards or after a
 * failed load. The game screen must ask for one only on its first resume, and a last known
 * location must be saved and read back when none is known.
 */
package com.mivevan.liftmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTest {

	@Test
	public void theOneBannerIsHandedFromScreenToScreenAtTheSmartBannerHeight() {
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		idle();
		View banner = AdViewClass.myView;
		// The expected height comes from the smart banner size for the menu's own display, so the
		// test does not rest on one screen size.
		int smart = AdSize.SMART_BANNER.getHeightInPixels(menu.get());
		assertTrue(smart > 0);
		assertEquals(smart, banner.getLayoutParams().height);
		assertSame(menu.get().findViewById(R.id.ad), banner.getParent());

		// Each screen is paused before the next opens, and the same view object, not a copy, must
		// end up under each screen's container.
		menu.pause();
		ActivityController<AboutUs> about = Robolectric.buildActivity(AboutUs.class).setup();
		assertSame(about.get().findViewById(R.id.ad), banner.getParent());
		about.pause();
		ActivityController<MoreApps> more = Robolectric.buildActivity(MoreApps.class).setup();
		assertSame(more.get().rel, banner.getParent());
		more.pause();
		menu.resume();
		assertSame(menu.get().findViewById(R.id.ad), banner.getParent());
		assertSame(banner, AdViewClass.myView);
	}

	@Test
	public void withNoNetworkTheBannerCollapsesAndIsBuiltOnALaterResume() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The active network is kept first so that it can be put back; null here leaves no active
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		idle();
		// A height of 0 is the collapsed banner.
		assertEquals(0, AdViewClass.myView.getLayoutParams().height);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back, only the pause and resume are left to rebuild the banner at full
		// height.
		menu.pause().resume();
		idle();
		assertEquals(AdSize.SMART_BANNER.getHeightInPixels(menu.get()),
				AdViewClass.myView.getLayoutParams().height);
	}

	@Test
	public void theMenuShowsTheInterstitialAfterThreeScreensAndRebuildsItAfterwardsOrOnAFailure() {
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		idle();
		// Kept so that the third visit can be checked against this same instance.
		Interstitials shown = MenuOption.fd;
		assertEquals(Interstitials.AD_LOADED, shown.getAdSate());
		// Each visit opens About and returns to the menu; visits 1 and 2 leave the ad loaded and
		// visit 3 shows it.
		for (int visit = 1; visit <= 3; visit++) {
			visitAboutFrom(menu);
			assertEquals(visit == 3 ? Interstitials.AD_SHOWN : Interstitials.AD_LOADED,
					shown.getAdSate());
		}
		// Showing the ad sets the counter back to 0.
		assertEquals(0, MenuOption.MenuAddCounter);

		// the next pass at 0 builds a new one, and again after a failed load
		menu.pause().resume();
		idle();
		Interstitials failed = MenuOption.fd;
		assertNotSame(shown, failed);
		assertEquals(Interstitials.AD_LOADED, failed.getAdSate());
		// A failed load, after which the next resume of the menu must build a new interstitial.
		failed.onAdFailedToLoad(3);
		menu.pause().resume();
		assertNotSame(failed, MenuOption.fd);

		// not loaded by the third visit: counting starts over, and a failed ad is built again
		Interstitials loading = MenuOption.fd;
		for (int visit = 1; visit <= 3; visit++) {
			visitAboutFrom(menu);
		}
		assertEquals(0, MenuOption.MenuAddCounter);
		// Starting the count over did not replace an ad that had not failed.
		assertSame(loading, MenuOption.fd);
		loading.onAdFailedToLoad(3);
		for (int visit = 1; visit <= 3; visit++) {
			visitAboutFrom(menu);
		}
		assertEquals(0, MenuOption.MenuAddCounter);
		// After its failure, three more visits end with a newly built interstitial.
		assertNotSame(loading, MenuOption.fd);
	}

	/**
	 * Releases a touch at (5, 5) inside the About button, then pauses and resumes the menu as a
	 * return from About would.
	 */
	private static void visitAboutFrom(ActivityController<MenuOption> menu) {
		menu.get().findViewById(R.id.about).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		menu.pause().resume();
	}

	@Test
	public void theGameAsksForAnInterstitialOnItsFirstResumeOnly() {
		ActivityController<AgileBuddyActivity> game = Robolectric
				.buildActivity(AgileBuddyActivity.class).setup();
		assertNotNull(MenuOption.fd);
		// Cleared so that a request made by the next resume would leave a non-null value here.
		MenuOption.fd = null;
		game.pause().resume();
		assertNull(MenuOption.fd);
	}

	@Test
	public void aLastKnownFixIsSavedAndWithNoneTheSavedCopyIsReadBack() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.5);
		fix.setLongitude(-73.25);
		fix.setTime(1234L);
		fix.setAccuracy(8f);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MenuOption menu = Robolectric.setupActivity(MenuOption.class);
		// With no fix left to read, the saved copy is the only place the values can come from.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);

		// Both the copy read through MenuOption.myTemp and the location a new Interstitials
		// reports must match the fix field by field.
		for (Location copy : new Location[] { MenuOption.myTemp.readLocation(),
				new Interstitials(menu).getLocation() }) {
			assertEquals(LocationManager.GPS_PROVIDER, copy.getProvider());
			assertEquals(45.5, copy.getLatitude(), 1e-4);
			assertEquals(-73.25, copy.getLongitude(), 1e-4);
			assertEquals(1234L, copy.getTime());
			assertEquals(8f, copy.getAccuracy(), 0f);
			// The fix set no altitude, speed or bearing, and the copies must not gain them.
			assertFalse(copy.hasAltitude() || copy.hasSpeed() || copy.hasBearing());
		}
	}
}
