/*
 * Launches SplashActivity under Robolectric and checks the preferences it writes, its launch
 * counter, its delay before starting MainActivity, and that back during the splash starts nothing.
 */
package com.jalrovia.bottleshooter.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.Constants;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

public class SplashActivityTest extends GameTestSupport {

	/**
	 * The application shadow records started activities; getNextStartedActivity returns and
	 * removes one, or null when none are left.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private static Activity launch() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void theFirstLaunchWritesDefaultsCountsItselfAndOpensTheGameAfterTwoSeconds() {
		Activity splash = launch();
		ArrayList<View> name = new ArrayList<View>();
		splash.getWindow().getDecorView().findViewsWithText(name,
				splash.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, name.size());
		// Each default argument differs from the expected value, so a key the activity never wrote
		// fails: an unwritten level reads -1, not 0.
		assertEquals(0, prefs().getInt(Constants.CURRENT_LEVEL_KEY, -1));
		assertEquals(60, prefs().getInt(Constants.SECONDS_KEY, -1));
		assertTrue(prefs().getBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, false));
		assertFalse(prefs().getBoolean("isPurchaged", true));
		assertEquals(1, prefs().getInt(Constants.APP_ITERATIONS_NUMBER, 0));

		// 1.9 s then 0.2 s more, 2.1 s in all, so MainActivity must start after 1.9 s but by 2.1
		// s.
		idle(1.9);
		assertNull(app.getNextStartedActivity());
		idle(0.2);
		assertEquals(MainActivity.class.getName(),
				app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchesAreCountedAndKeepTheSettings() {
		launch();
		// commit writes before the second launch, which must raise the counter to 2 and leave
		// these two values as set.
		prefs().edit().putInt(Constants.HIGH_SCORE_VALUE_KEY, 7)
				.putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, false).commit();
		launch();
		assertEquals(2, prefs().getInt(Constants.APP_ITERATIONS_NUMBER, 0));
		assertEquals(7, prefs().getInt(Constants.HIGH_SCORE_VALUE_KEY, -1));
		assertFalse(prefs().getBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true));
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class)
				.setup();
		splash.get().onBackPressed();
		// Three seconds is past the two-second delay, so a pending start would have run by now.
		idle(3);
		assertNull(app.getNextStartedActivity());
	}
}
