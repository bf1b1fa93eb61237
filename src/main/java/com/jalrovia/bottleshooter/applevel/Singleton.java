package com.jalrovia.bottleshooter.applevel;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds what the screens share: the application context, the levels and whether the last round
 * reached its target.
 */
public class Singleton {

	/**
	 * Levels 0 to 9; winning level 9 completes the game.
	 */
	private static final int NUMBER_OF_LEVELS = 10;

	private static Singleton instance;
	/**
	 * Static, so it is shared by all callers and replaced by each sharedInstance call.
	 */
	private static Context context;
	/**
	 * Static and never reset here, so it carries from one round to the next until set again.
	 */
	private static boolean levelCompleted;

	// Level i must reach 10 + 5 * i points: 10, 15, 20 ... 55. A round lasts 60 s, one bottle a
	// second.
	private static final ArrayList<LevelEntity> levelsArray = new ArrayList<LevelEntity>();
	static {
		for (int i = 0; i < NUMBER_OF_LEVELS; i++) {
			levelsArray.add(new LevelEntity(10 + 5 * i));
		}
	}

	/**
	 * Creates the instance only once, but always replaces the stored context with the one passed.
	 */
	public static Singleton sharedInstance(Context context) {
		if (instance == null) {
			instance = new Singleton();
		}
		setContext(context);
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		Singleton.context = context;
	}

	public static boolean isLevelCompleted() {
		return levelCompleted;
	}

	public static void setLevelCompleted(boolean levelCompleted) {
		Singleton.levelCompleted = levelCompleted;
	}

	/**
	 * The list itself, not a copy: a change made by one caller reaches every other.
	 */
	public static ArrayList<LevelEntity> getLevelsArray() {
		return levelsArray;
	}
}
