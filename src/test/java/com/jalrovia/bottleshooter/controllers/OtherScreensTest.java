/*
 * Checks the screens around the game: the About Us image's scaled size, the empty example scene,
 * the home layer's store link and alert, the results layer's purchase alert, and Settings' back
 * button returning home.
 */
package com.jalrovia.bottleshooter.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OtherScreensTest extends GameTestSupport {

	/**
	 * Reads the message of the newest AlertDialog through its Robolectric shadow, so alert checks
	 * compare exact text.
	 */
	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aboutUsFillsTheScreenAndTheExampleSceneIsEmpty() {
		startHome();
		CCSprite about = showing(AboutUsScene.scene(), "About.Us.png").get(0);
		// Drawn size is content size times scale, so the image must come out 320 by 470 whatever
		// its own pixel size.
		assertEquals(320, about.getContentSize().width * about.getScaleX(), 0.01);
		assertEquals(470, about.getContentSize().height * about.getScaleY(), 0.01);
		CCNode example = ExampleScence.scene().getChildren().get(0);
		assertTrue(example.getChildren().isEmpty());
	}

	@Test
	public void theHomeLayerRatesTheAppAndTellsOfTheFullVersion() {
		startHome();
		GameEnterScene home = (GameEnterScene) layer();
		// Handlers are called directly with a null sender; the store check reads the next activity
		// the application was asked to start.
		home.rateapp(null);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());

		home.showAlert(null);
		assertEquals("Full version will be available very soon...", latestAlertMessage());
	}

	@Test
	public void theResultsLayerTellsOfThePurchaseAndSettingsGoesBackHome() {
		startHome();
		((GameOverScene) GameOverScene.scene().getChildren().get(0)).purchasealert();
		assertEquals("Appllication purchased", latestAlertMessage());

		tap(homeButton(GameEnterScene.ActionMenuElementEnums.kSettingsMenuItemTag));
		((SettingsScene) layer()).backbuttonclick(null);
		// Advances the clock 0.1 s so a scene change made by the handler can apply; the director
		// stub swaps scenes only on a frame.
		idle(0.1);
		assertTrue(layer() instanceof GameEnterScene);
	}
}
