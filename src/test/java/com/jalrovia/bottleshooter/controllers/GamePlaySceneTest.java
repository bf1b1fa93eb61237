/*
 * Plays rounds through taps: bottles entering each second, shots and their points, the bottle kind
 * that ends the round, a win on reaching the target, the clock, pause, the music and mute toggles,
 * and the back dialog. Each test starts a round with play and moves the game clock by idling the
 * main looper. Shots go through shootNextBottle, which can retag a bottle to choose its kind.
 */
package com.jalrovia.bottleshooter.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;

import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.Constants;

import java.util.List;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class GamePlaySceneTest extends GameTestSupport {

	// The round's toggles, in the order the scene adds them.
	private static final int MUSIC = 0, MUTE = 1, BACK = 2, PAUSE = 3;

	private static CCMenuItemToggle toggle(GamePlayScene round, int which) {
		return find(round, CCMenuItemToggle.class).get(which);
	}

	@Test
	public void bottlesSlideInEachSecondAndATapAboveTheGunBreaksOne() {
		GamePlayScene round = play();
		idle(1);
		List<CCSprite> first = bottles();
		// One bottle has entered after 1 s. A second has entered 1 s later, and the first has
		// moved left.
		assertEquals(1, first.size());
		float x = first.get(0).getPosition().x;
		idle(1);
		assertEquals(2, bottles().size());
		assertTrue(first.get(0).getPosition().x < x);

		// Tag 0 skips any bottle of tag 2, so the shot scores and the round goes on.
		shootNextBottle(0);

		assertFalse("0".equals(round.mainScoreLable.getString()));
		// The effects pool is read from the sound engine's private field to check that the bottle
		// sound was played.
		SoundPool effects = ReflectionHelpers.getField(SoundEngine.sharedEngine(), "pool");
		assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.bottle_sound));
	}

	@Test
	public void eachBottleScoresItsPointsAndBreaksAndTheImagesLeaveWhenDone() {
		GamePlayScene round = play();
		// These arrays run in parallel: tag 1 scores 2 and breaks into b1 pieces, tag 3 scores 1
		// with b4, tag 4 scores 1 with b5, and tag 5 scores 3 with b6, so the running score reads
		// 2, 3, 4, 7.
		int[] tags = { 1, 3, 4, 5 };
		int[] points = { 2, 1, 1, 3 };
		String[] pieces = { "b1", "b4", "b5", "b6" };
		int score = 0;
		for (int i = 0; i < tags.length; i++) {
			shootNextBottle(tags[i]);
			score += points[i];
			assertEquals("" + score, round.mainScoreLable.getString());
			// The points image is named after the points, for example 3.png for tag 5.
			assertFalse(showing(round, points[i] + ".png").isEmpty());
			assertEquals(1, showing(round, pieces[i] + " particle top left.png").size());
		}
		// 3.5 s later every point image and the last bottle's pieces have been removed.
		idle(3.5);
		for (String image : new String[] { "1.png", "2.png", "3.png", "b6 particle middle.png" }) {
			assertTrue(image, showing(round, image).isEmpty());
		}
	}

	@Test
	public void theRedBottleEndsTheRoundKeepingTheScoreItStartedWith() {
		// The round starts at 4. Tag 1 adds 2 to make 6, then tag 2 ends the round: the stored
		// score stays 4, while the high score takes the 6.
		prefs().edit().putInt(Constants.CURRENT_SCORE_KEY, 4).commit();
		GamePlayScene round = play();
		shootNextBottle(1);
		shootNextBottle(2);
		assertEquals(1, showing(round, "game_over.png").size());

		// The game over image is gone within 0.6 s, and the results screen follows.
		idle(0.6);
		assertTrue(showing(round, "game_over.png").isEmpty());
		assertTrue(layer() instanceof GameOverScene);
		assertTrue(texts(layer()).contains("Level failed"));
		assertEquals(4, prefs().getInt(Constants.CURRENT_SCORE_KEY, -1));
		assertEquals(6, prefs().getInt(Constants.HIGH_SCORE_VALUE_KEY, -1));
	}

	@Test
	public void reachingTheTargetFirstWinsTheLevel() {
		// 10 equals level 0's target, so the tick at 1 s wins. The clock is saved as 59, and the
		// high score rises from 5 to 10.
		prefs().edit().putInt(Constants.CURRENT_SCORE_KEY, 10)
				.putInt(Constants.HIGH_SCORE_VALUE_KEY, 5).commit();
		play();
		idle(1.1);
		assertTrue(layer() instanceof GameOverScene);
		assertEquals(59, prefs().getInt(Constants.SECONDS_KEY, -1));
		assertEquals(10, prefs().getInt(Constants.CURRENT_SCORE_KEY, -1));
		assertEquals(10, prefs().getInt(Constants.HIGH_SCORE_VALUE_KEY, -1));
	}

	@Test
	public void theClockCountsDownAndTimeOutBelowTheTargetLoses() {
		// 3 is below level 0's target of 10. The label reads 59 after 1 s and 09 after 51 s,
		// zero-padded. Past 60 s the round fails with the clock stored at 0, the score kept at 3,
		// and the higher stored high score of 50 left unchanged.
		prefs().edit().putInt(Constants.CURRENT_SCORE_KEY, 3)
				.putInt(Constants.HIGH_SCORE_VALUE_KEY, 50).commit();
		GamePlayScene round = play();
		idle(1);
		assertEquals("59", round.secondsLable.getString());
		idle(50);
		assertEquals("09", round.secondsLable.getString());
		idle(9.2);
		assertTrue(layer() instanceof GameOverScene);
		assertTrue(texts(layer()).contains("Level failed"));
		assertEquals(0, prefs().getInt(Constants.SECONDS_KEY, -1));
		assertEquals(3, prefs().getInt(Constants.CURRENT_SCORE_KEY, -1));
		assertEquals(50, prefs().getInt(Constants.HIGH_SCORE_VALUE_KEY, -1));
	}

	@Test
	public void pauseStopsTheRoundAndItsMusicAndATapResumesThem() {
		prefs().edit().putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true).commit();
		GamePlayScene round = play();
		idle(1);
		// The label stays at 59 through 3 paused seconds and the music stops. One second after the
		// second tap it reads 58 and the music plays again.
		tap(toggle(round, PAUSE));
		idle(3);
		assertEquals("59", round.secondsLable.getString());
		assertFalse(themeMusic().isPlaying());
		tap(toggle(round, PAUSE));
		idle(1);
		assertEquals("58", round.secondsLable.getString());
		assertTrue(themeMusic().isPlaying());
	}

	@Test
	public void theMusicToggleSetsTheVolumeAndStoresItAndTheMuteToggleSwitchesImage() {
		prefs().edit().putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true).commit();
		GamePlayScene round = play();
		// This is the same pairing as the settings screen: stored true shows index 1, and each tap
		// flips the stored value and the left volume.
		assertEquals(1, toggle(round, MUSIC).selectedIndex());
		tap(toggle(round, MUSIC));
		assertEquals(1f, shadowOf(themeMusic()).getLeftVolume(), 0);
		assertFalse(prefs().getBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true));
		tap(toggle(round, MUSIC));
		assertEquals(0f, shadowOf(themeMusic()).getLeftVolume(), 0);
		assertTrue(prefs().getBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, false));

		tap(toggle(round, MUTE));
		// The mute toggle is checked only for its image index.
		assertEquals(1, toggle(round, MUTE).selectedIndex());
	}

	@Test
	public void theBackButtonAsksFirst() {
		GamePlayScene round = play();
		// With the dialog open, secondsLable is still null after 2 s.
		tap(toggle(round, BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		idle(2);
		assertTrue(round.secondsLable == null);

		// imageView4 closes the dialog, and 1 s later the clock reads 59.
		dialog.findViewById(R.id.imageView4).performClick();
		assertFalse(dialog.isShowing());
		idle(1);
		assertEquals("59", round.secondsLable.getString());

		tap(toggle(round, BACK));
		// The dialog's own back press also resumes the round, and the clock reads 58.
		ShadowDialog.getLatestDialog().onBackPressed();
		idle(1);
		assertEquals("58", round.secondsLable.getString());

		tap(toggle(round, BACK));
		// imageView3 leaves the round for home and clears the back flag.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView3).performClick();
		idle(0.1);
		assertTrue(layer() instanceof GameEnterScene);
		assertFalse(prefs().getBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, true));
	}
}
