/*
 * Tests the results screen that follows a won round: the level advance, the texts it shows, and
 * its Play again, Main menu and Review buttons. winLevel stores a current score that already
 * equals the level's target, so the round ends on the first tick of the clock and the results
 * screen is on top for each test.
 */
package com.jalrovia.bottleshooter.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.jalrovia.bottleshooter.applevel.Constants;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class GameOverSceneTest extends GameTestSupport {

	// The results screen's buttons in the order of its first menu.
	private static final int PLAY_AGAIN = 0, MAIN_MENU = 1, REVIEW = 2;

	/** Plays a round of the level that is won on the first tick of the clock. */
	private void winLevel(int level) {
		// This matches the level table in Singleton: level 0 needs 10 points and level 9 needs 55.
		int target = 10 + 5 * level;
		prefs().edit().putInt(Constants.CURRENT_LEVEL_KEY, level)
				.putInt(Constants.CURRENT_SCORE_KEY, target).commit();
		play();
		// 1.1 s lets the first one-second tick pass, plus time for the scene change.
		idle(1.1);
		assertTrue(layer() instanceof GameOverScene);
	}

	private static CCMenuItem button(int which) {
		// The index is into the layer's menu items found depth first, which is the order named by
		// PLAY_AGAIN, MAIN_MENU and REVIEW.
		return find(layer(), CCMenuItem.class).get(which);
	}

	@Test
	public void aWonLevelAdvancesAndPlayAgainPlaysTheNextTarget() {
		prefs().edit().putInt(Constants.HIGH_SCORE_VALUE_KEY, 30).commit();
		winLevel(0);
		List<String> texts = texts(layer());
		// Level index 0 is shown as level 1. The score 10 is below the stored 30, so the high
		// score stays at 30.
		assertTrue(texts.contains("Level 1 completed"));
		assertTrue(texts.contains("10"));
		assertTrue(texts.contains("30"));
		// The win stores the next level index.
		assertEquals(1, prefs().getInt(Constants.CURRENT_LEVEL_KEY, -1));

		tap(button(PLAY_AGAIN));
		assertTrue(layer() instanceof GamePlayScene);
		// The new round shows level 1's target, 15, with a leading space.
		assertTrue(texts(layer()).contains(" 15"));
	}

	@Test
	public void winningTheLastLevelCompletesTheGameAndResetsProgress() {
		// Level 9 is the last of ten, so winning it restores the level, clock, score and high
		// score to their first-run values.
		winLevel(9);
		assertTrue(texts(layer()).contains("Game completed"));
		assertEquals(0, prefs().getInt(Constants.CURRENT_LEVEL_KEY, -1));
		assertEquals(60, prefs().getInt(Constants.SECONDS_KEY, -1));
		assertEquals(0, prefs().getInt(Constants.CURRENT_SCORE_KEY, -1));
		assertEquals(0, prefs().getInt(Constants.HIGH_SCORE_VALUE_KEY, -1));
	}

	@Test
	public void mainMenuGoesHome() {
		winLevel(0);
		tap(button(MAIN_MENU));
		assertTrue(layer() instanceof GameEnterScene);
		// Main menu clears the back flag, as hardware back does.
		assertFalse(prefs().getBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, true));
	}

	@Test
	public void reviewOpensTheStorePageOrElseTheWebPage() {
		winLevel(0);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		tap(button(REVIEW));
		// Activities are not checked yet, so the market: intent is recorded as started.
		assertEquals(Uri.parse("market://details?id=com.jalrovia.bottleshooter"),
				app.getNextStartedActivity().getData());

		// Without a store app only the web page can be opened.
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.jalrovia.bottleshooter");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// A handler is registered only for the web address. With checkActivities on, startActivity
		// throws ActivityNotFoundException for the market: intent, and the review button falls
		// back to the web page.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		app.checkActivities(true);
		tap(button(REVIEW));
		assertEquals(web, app.getNextStartedActivity().getData());
	}
}
