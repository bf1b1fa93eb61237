/*
 * Writes the first-run values of level, score, high score, clock (60 seconds, 0 minutes), back
 * flag, purchase flag and music, and keeps a launch counter, all in the preferences file named
 * Constants.appName. Both methods reach that file through Singleton's context, which must be set
 * first.
 */
package com.jalrovia.bottleshooter.applevel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the first-run values of the settings and counts the launches.
 */
public class GlobalSettings {

	private static SharedPreferences preferences() {
		return Singleton.getContext().getSharedPreferences(Constants.appName,
				Context.MODE_PRIVATE);
	}

	/**
	 * It overwrites whatever is stored, so a later call resets all progress.
	 */
	public static void setDefaultValuesForSharedPrefProperties() {
		SharedPreferences.Editor editor = preferences().edit();
		editor.putInt(Constants.CURRENT_LEVEL_KEY, 0);
		editor.putInt(Constants.CURRENT_SCORE_KEY, 0);
		editor.putInt(Constants.HIGH_SCORE_VALUE_KEY, 0);
		editor.putInt(Constants.SECONDS_KEY, 60);
		editor.putInt(Constants.MINUTES_KEY, 0);
		editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, false);
		editor.putBoolean("isPurchaged", false);
		editor.putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true);
		editor.commit();
	}

	public static void increaseAppIterationNumber() {
		SharedPreferences preferences = preferences();
		// A missing key reads as 0, so the first call stores 1.
		int iterationNumber = preferences.getInt(Constants.APP_ITERATIONS_NUMBER, 0);
		preferences.edit().putInt(Constants.APP_ITERATIONS_NUMBER, iterationNumber + 1)
				.commit();
	}
}
