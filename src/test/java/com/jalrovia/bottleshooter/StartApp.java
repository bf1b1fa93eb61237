package com.jalrovia.bottleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalrovia.bottleshooter.controllers.SplashActivity;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here (README: mvn -q test -Dtest=StartApp): the
 * splash, then the activity it opens, and prints what is on screen. Not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup runs create, start and resume; the main looper is then moved two seconds on so the
		// splash can start the next activity.
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// Null if nothing was started by then, and the next line then throws.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Built from the splash's own intent, so it receives the same extras.
		Robolectric.buildActivity(type, next).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("Activity on screen: " + type.getSimpleName());
		// The scene's first child is its layer, as GameTestSupport.layer reads it.
		System.out.println("Scene on screen: " + CCDirector.sharedDirector().getRunningScene()
				.getChildren().get(0).getClass().getSimpleName());
	}
}
