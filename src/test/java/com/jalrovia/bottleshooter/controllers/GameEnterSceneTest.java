/*
 * Drives the home screen by taps on the game view and checks which layer is running and what the
 * shared preferences hold afterwards. Play starts a round, Settings flips the music, Tutorial
 * shows its icons, Buy asks before a purchase, and hardware back either returns home or closes the
 * activity.
 */
package com.jalrovia.bottleshooter.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.controllers.GameEnterScene.ActionMenuElementEnums;

import java.util.List;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GameEnterSceneTest extends GameTestSupport {

	/**
	 * Each test starts at home, and the layer on screen after the tap is the one that button
	 * opened.
	 */
	private void open(ActionMenuElementEnums button) {
		startHome();
		tap(homeButton(button));
	}

	@Test
	public void playStartsARound() {
		play();
		assertTrue(layer() instanceof GamePlayScene);
		// Play leaves the back flag true; the back test below shows that a home-button screen
		// returns home and clears it.
		assertTrue(prefs().getBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, false));
		assertEquals(1, prefs().getInt("speed", 0));
		assertEquals(0, prefs().getInt("scorecarray", -1));
	}

	@Test
	public void theSettingsToggleStoresTheMusicSettingAndSetsTheVolume() {
		prefs().edit().putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true).commit();
		open(ActionMenuElementEnums.kSettingsMenuItemTag);
		assertTrue(layer() instanceof SettingsScene);
		CCMenuItemToggle toggle = find(layer(), CCMenuItemToggle.class).get(0);
		// A stored true shows index 1. Each tap flips the stored setting together with the theme
		// player's left volume, pinned here as false with 1 and true with 0.
		assertEquals(1, toggle.selectedIndex());

		tap(toggle);
		assertFalse(prefs().getBoolean("sound", true));
		assertEquals(1f, shadowOf(themeMusic()).getLeftVolume(), 0);
		tap(toggle);
		assertTrue(prefs().getBoolean("sound", false));
		assertEquals(0f, shadowOf(themeMusic()).getLeftVolume(), 0);
	}

	@Test
	public void theTutorialShowsEightIconsWithCaptions() {
		open(ActionMenuElementEnums.kTutorialButtonMenuItemTag);
		assertTrue(layer() instanceof TutorialScene);
		List<CCLabel> captions = find(layer(), CCLabel.class);
		assertEquals(8, captions.size());
		assertEquals("Ends the game.", captions.get(4).getString());
		// find walks the whole node tree, so this counts every sprite under the layer, nested ones
		// included.
		assertEquals(1 + 8 + 8, find(layer(), CCSprite.class).size());
	}

	@Test
	public void buyAsksFirstAndYesEndsUnpaidWhileNoJustCloses() {
		open(ActionMenuElementEnums.kBuyButtonMenuItemTag);
		// Under Robolectric, billing setup logs a failure (see MainActivityTest), so Yes ends with
		// the purchase flag stored as false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle(0);
		assertTrue(prefs().contains("isPurchaged"));
		assertFalse(prefs().getBoolean("isPurchaged", true));

		// The home buttons stay on screen after the first dialog, so the same button is tapped
		// again to take the No path.
		tap(homeButton(ActionMenuElementEnums.kBuyButtonMenuItemTag));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void onAmazonThereIsNoBillingAndBuyStartsNoPurchase() {
		prefs().edit().putString("platform_name", "amazon").commit();
		open(ActionMenuElementEnums.kBuyButtonMenuItemTag);
		// With that platform value no billing log is written at all, and Yes stores no purchase
		// flag, unlike the default path above.
		assertTrue(ShadowLog.getLogsForTag(Constants.IN_APP_TAG).isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle(0);
		assertFalse(prefs().contains("isPurchaged"));
	}

	@Test
	public void hardwareBackReturnsHomeAfterAHomeButtonAndElseCloses() {
		open(ActionMenuElementEnums.kTutorialButtonMenuItemTag);
		// The first press goes from the tutorial back home and clears the flag, and the second
		// press, made from home, finishes the activity.
		activity.onBackPressed();
		idle(0.1);
		assertTrue(layer() instanceof GameEnterScene);
		assertFalse(prefs().getBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, true));
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
