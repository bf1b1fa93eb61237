package com.jalrovia.bottleshooter.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.Singleton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as a player does and reaches its screens by taps on the game view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

	// On the 320 x 470 display bottles slide 241 px in 4 s; bullets start at (149.3, 78.3), fly
	// 480 px a second, and a shot to the right heads for x = 324.
	private static final float BOTTLE_SPEED = 60.3f;
	private static final float BULLET_SPEED = 480f;
	private static final float BULLET_X = 149.3f, BULLET_Y = 78.3f, FAR_X = 324f;

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void noLevelCompletedYetAndSoundsThatPlay() {
		// The flag is static, so a round of an earlier test would leak into this one.
		Singleton.setLevelCompleted(false);
		// Without a MediaInfo the shadow player rejects the data source; here every source is a
		// 60,000 ms clip that prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void closeTheGame() {
		// Skips tests that never started the activity and those that destroyed it themselves, as
		// the lifecycle test does.
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** The theme music's player, if the game made one. */
	protected static MediaPlayer themeMusic() {
		// SoundEngine keeps its players in a private map keyed by raw resource id; null if the
		// theme was never loaded.
		Map<Integer, MediaPlayer> sounds = ReflectionHelpers.getField(SoundEngine.sharedEngine(),
				"sounds");
		return sounds.get(R.raw.themesound);
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.appName,
				Context.MODE_PRIVATE);
	}

	/** Starts MainActivity and lets the home buttons slide in. */
	protected void startHome() {
		// setup runs create, start and resume; the 3 s let the buttons finish sliding in before
		// any tap.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(3);
	}

	/** Home, then the Play button: a round starts. */
	protected GamePlayScene play() {
		startHome();
		tap(homeButton(GameEnterScene.ActionMenuElementEnums.kPlayButtionMenuItemTag));
		return (GamePlayScene) layer();
	}

	protected static void idle(double seconds) {
		// Moves the main looper's clock on; anything below a millisecond is dropped, e.g. 1.0005 s
		// gives 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the scene on screen. */
	protected static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Touches the game view at a point in game coordinates (y up), then lets a frame pass. */
	protected void tapAt(float x, float y) {
		// Game y counts up from the bottom and the view's y from the top: on the 470 px high
		// display y = 78.3 becomes 391.7.
		float screenY = CCDirector.sharedDirector().displaySize().height - y;
		long now = SystemClock.uptimeMillis();
		activity._glSurfaceView.dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, screenY, 0));
		activity._glSurfaceView.dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, screenY, 0));
		// Down and up at the same instant make one tap; the 0.1 s lets the scene handle it.
		idle(0.1);
	}

	protected void tap(CCNode menuItem) {
		// Item positions are relative to their menu, so the menu's position is added.
		CGPoint menu = menuItem.getParent().getPosition();
		tapAt(menu.x + menuItem.getPosition().x, menu.y + menuItem.getPosition().y);
	}

	protected static CCMenuItem homeButton(GameEnterScene.ActionMenuElementEnums button) {
		for (CCMenuItem item : find(layer(), CCMenuItem.class)) {
			// Home buttons carry their enum ordinal as tag.
			if (item.getTag() == button.ordinal()) {
				return item;
			}
		}
		throw new AssertionError("no home button " + button);
	}

	/** The nodes of a type under root, depth first. */
	protected static <T> List<T> find(CCNode root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (CCNode child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// Recurses into every child, matched or not, so nested nodes come right after their
			// parent.
			found.addAll(find(child, type));
		}
		return found;
	}

	protected static List<String> texts(CCNode root) {
		List<String> texts = new ArrayList<String>();
		for (CCLabel label : find(root, CCLabel.class)) {
			texts.add(label.getString());
		}
		return texts;
	}

	/** The sprites under root that show an image. */
	protected static List<CCSprite> showing(CCNode root, String image) {
		List<CCSprite> sprites = new ArrayList<CCSprite>();
		for (CCSprite sprite : find(root, CCSprite.class)) {
			// addImage returns the one cached texture for a name, so comparing references tells
			// whether a sprite shows that image.
			if (sprite.getTexture() == CCTextureCache.sharedTextureCache().addImage(image)) {
				sprites.add(sprite);
			}
		}
		return sprites;
	}

	/**
	 * Waits for the next bottle to enter, gives it a kind (its tag) and shoots it. Tag 0 keeps
	 * the kind it came with, waiting for one that does not end the round (tag 2).
	 */
	protected void shootNextBottle(int tag) {
		// Bottles already on screen are ignored; get(0) throws if no new bottle entered within the
		// second.
		List<CCSprite> seen = bottles();
		CCSprite bottle;
		do {
			idle(1);
			List<CCSprite> entered = bottles();
			entered.removeAll(seen);
			seen.addAll(entered);
			bottle = entered.get(0);
		} while (tag == 0 && bottle.getTag() == 2);
		if (tag != 0) {
			bottle.setTag(tag);
		}
		// Aims where the bottle will be when the bullet reaches the shelf. A shot to the right
		// heads for (FAR_X, BULLET_Y + FAR_X * slope of the tap), so the tap is placed to make
		// that path cross the shelf there.
		CGPoint at = bottle.getPosition();
		float x = at.x, flight = 0;
		// Three passes to converge: flight time from the bullet's start to the bottle, then the
		// bottle's x that much later. E.g. a bottle at (300, 300): 268 px, 0.56 s, x 266.3; then
		// 0.52 s, x about 268.4.
		for (int i = 0; i < 3; i++) {
			flight = (float) Math.hypot(x - BULLET_X, at.y - BULLET_Y) / BULLET_SPEED;
			x = at.x - BOTTLE_SPEED * flight;
		}
		// For x = 268.4 the tap goes to 149.3 + 324 * 119.1 / 174.7, about 370.2.
		tapAt(BULLET_X + FAR_X * (x - BULLET_X) / (FAR_X - BULLET_X), at.y);
		// Waits out the flight plus 0.2 s for the hit to register.
		idle(flight + 0.2);
	}

	/** The bottles on the shelf: they are the sprites that slide in from the right plank. */
	protected static List<CCSprite> bottles() {
		List<CCSprite> bottles = new ArrayList<CCSprite>();
		for (String image : new String[] { "bottle1.png", "bottle3.png", "bottle4.png",
				"bottle5.png", "bottle6.png" }) {
			bottles.addAll(showing(layer(), image));
		}
		return bottles;
	}
}
