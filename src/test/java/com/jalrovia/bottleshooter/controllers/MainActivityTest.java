/*
 * Tests MainActivity's start-up, its rate prompt, its purchase results and its lifecycle. rater
 * and launchedBefore write AppRater's preferences file directly, setting a launch count and a
 * first launch a number of days in the past, so the prompt's limits can be reached without real
 * launches. banners searches the window's view tree for ad views so the tests can count them.
 */
package com.jalrovia.bottleshooter.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.AppRater;
import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.inappbilling.util.IabResult;
import com.jalrovia.bottleshooter.inappbilling.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainActivityTest extends GameTestSupport {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static SharedPreferences rater() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater",
				Context.MODE_PRIVATE);
	}

	/**
	 * The time is daysAgo whole days before now. With 6 launches stored, the next app_launched
	 * makes 7, which is the prompt's limit.
	 */
	private static void launchedBefore(long launches, long daysAgo) {
		rater().edit().putLong("launch_count", launches)
				.putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
	}

	/**
	 * The search is recursive and depth first; any view that is neither an AdView nor a ViewGroup
	 * adds nothing.
	 */
	private static List<AdView> banners(View view) {
		List<AdView> banners = new ArrayList<AdView>();
		if (view instanceof AdView) {
			banners.add((AdView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				banners.addAll(banners(((ViewGroup) view).getChildAt(i)));
			}
		}
		return banners;
	}

	private static boolean purchased() {
		return prefs().getBoolean("isPurchaged", false);
	}

	@Test
	public void startsFullScreenWithBillingRaterGameViewHomeMusicAndBanner() {
		prefs().edit().putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true).commit();
		startHome();
		// On start-up the full-screen flag is set and billing setup logs a failure. The empty
		// rater file gets launch count 1, the game view is the container's first child, and home
		// is on screen. With music on, the theme plays at left volume 0, and one banner is shown.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(ShadowLog.getLogsForTag(Constants.IN_APP_TAG).get(0).msg
				.startsWith("In-app Billing setup failed"));
		assertEquals(1, rater().getLong("launch_count", 0));
		ViewGroup container = activity.findViewById(R.id.opengl_surface_view_relative_layout);
		assertSame(activity._glSurfaceView, container.getChildAt(0));
		assertTrue(layer() instanceof GameEnterScene);
		assertTrue(themeMusic().isPlaying());
		assertEquals(0f, shadowOf(themeMusic()).getLeftVolume(), 0);
		assertEquals(1, banners(activity.getWindow().getDecorView()).size());
		// After a stop and a start there is still one banner, not a second one.
		controller.stop().start();
		assertEquals(1, banners(activity.getWindow().getDecorView()).size());
	}

	@Test
	public void noMusicWhenItIsOffAndNoBannerOncePurchased() {
		// With the purchase flag true and no music setting stored, no theme player is made and no
		// banner is added.
		prefs().edit().putBoolean("isPurchaged", true).commit();
		startHome();
		assertNull(themeMusic());
		assertTrue(banners(activity.getWindow().getDecorView()).isEmpty());
	}

	@Test
	public void theRatePromptOpensTheStorePage() {
		// 6 launches with a first launch 4 days ago makes this start the seventh launch after more
		// than 3 days, so the prompt shows.
		launchedBefore(6, 4);
		startHome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Uri.parse("market://details?id=com.jalrovia.bottleshooter"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	@Test
	public void theRatePromptWaitsForLaunchesAndDaysAndNoThanksEndsIt() {
		Context context = RuntimeEnvironment.getApplication();
		// 6 launches over 1 day misses the days limit, and 1 launch over 10 days misses the count
		// limit, so no dialog appears.
		launchedBefore(6, 1);
		AppRater.app_launched(context);
		launchedBefore(1, 10);
		AppRater.app_launched(context);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		launchedBefore(6, 4);
		AppRater.app_launched(context);
		// Remind me later removes the count, so it reads as the default 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL)
				.performClick();
		idle(0);
		assertEquals(0, rater().getLong("launch_count", 0));

		launchedBefore(6, 4);
		AppRater.app_launched(context);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// After No thanks, even 60 launches over 40 days bring no new dialog, so the latest dialog
		// is still the same prompt.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		launchedBefore(60, 40);
		AppRater.app_launched(context);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void purchaseResultsSetWhetherTheGameIsPaidFor() {
		startHome();
		// Result 7, already owned, sets the purchase flag. Result 1, cancelled, clears it. A
		// successful consume of the product sets it again and finishes the activity.
		MainActivity.mPurchaseFinishedListener.onIabPurchaseFinished(
				new IabResult(7, "Item already owned"), null);
		assertTrue(purchased());
		MainActivity.mPurchaseFinishedListener.onIabPurchaseFinished(
				new IabResult(1, "User cancelled"), null);
		assertFalse(purchased());
		MainActivity.mConsumeFinishedListener.onConsumeFinished(
				new Purchase(Constants.IN_APP_PRODUCT_ID), new IabResult(0, "OK"));
		assertTrue(purchased());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theGameFollowsTheActivityLifecycle() {
		prefs().edit().putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true).commit();
		GamePlayScene round = play();
		idle(1);
		// Pausing the activity freezes the clock at 59 and stops the music, and resuming restarts
		// both, so the clock reads 58 a second later.
		controller.pause();
		idle(3);
		assertEquals("59", round.secondsLable.getString());
		assertFalse(themeMusic().isPlaying());
		controller.resume();
		idle(1);
		assertEquals("58", round.secondsLable.getString());
		assertTrue(themeMusic().isPlaying());

		MediaPlayer theme = themeMusic();
		// Stopping the activity leaves no running scene, and destroying it ends the theme player,
		// which reaches the END state.
		controller.pause().stop();
		assertNull(CCDirector.sharedDirector().getRunningScene());
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(theme).getState());
	}
}
