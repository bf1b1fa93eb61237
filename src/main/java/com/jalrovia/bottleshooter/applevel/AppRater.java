/*
 * Counts launches and the time of the first launch in its own preferences file and, once both
 * limits are met, shows a three-button dialog asking the player to rate the game. app_launched is
 * called once per launch and returns at once after the player has chosen Rate or No thanks.
 * Otherwise it raises the count, records the first launch time if none is stored, and saves before
 * it decides. Rate and No thanks set the stop flag, while Remind me later clears the count and
 * date so the whole wait starts over.
 */
package com.jalrovia.bottleshooter.applevel;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game once it has been launched often enough over enough days.
 */
public class AppRater {

	private static final String PREFERENCES_NAME = "apprater";
	private static final String LAUNCH_COUNT_KEY = "launch_count";
	private static final String FIRST_LAUNCH_DATE_KEY = "date_firstlaunch";
	private static final String DONT_SHOW_AGAIN_KEY = "dontshowagain";

	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

	/**
	 * Only setDarkTheme sets it and nothing clears it; it chooses the theme of every later prompt.
	 */
	private static boolean darkTheme;

	public static void setDarkTheme() {
		darkTheme = true;
	}

	public static void app_launched(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		if (preferences.getBoolean(DONT_SHOW_AGAIN_KEY, false)) {
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();
		// A missing key reads as 0, so the first launch stores 1.
		long launchCount = preferences.getLong(LAUNCH_COUNT_KEY, 0) + 1;
		editor.putLong(LAUNCH_COUNT_KEY, launchCount);

		long firstLaunchDate = preferences.getLong(FIRST_LAUNCH_DATE_KEY, 0);
		// 0 means no first launch is stored, either on the first run or after Remind me later
		// removed the key.
		if (firstLaunchDate == 0) {
			firstLaunchDate = System.currentTimeMillis();
			editor.putLong(FIRST_LAUNCH_DATE_KEY, firstLaunchDate);
		}
		// The count is committed before the check, so it is kept whether or not the dialog
		// appears.
		editor.commit();

		// Both limits must hold: with 6 launches stored and a first launch 4 days ago, this
		// seventh launch prompts, but a first launch 1 day ago does not.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis()
				>= firstLaunchDate + DAYS_UNTIL_PROMPT * DAY_IN_MILLIS) {
			showRateDialog(context, preferences);
		}
	}

	private static void showRateDialog(final Context context,
			final SharedPreferences preferences) {
		AlertDialog.Builder builder = darkTheme ? new AlertDialog.Builder(context,
				android.R.style.Theme_DeviceDefault_Dialog_Alert) : new AlertDialog.Builder(context);
		builder.setTitle("Rate " + Constants.appName)
				.setMessage("If you enjoy playing " + Constants.appName
						+ ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved before the store is opened, so the prompt stays off
						// even if the store cannot be opened.
						preferences.edit().putBoolean(DONT_SHOW_AGAIN_KEY, true).commit();
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + context.getPackageName())));
						} catch (ActivityNotFoundException e) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/apps/details?id="
											+ context.getPackageName())));
						}
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The next launch then counts from 1 again and records a new first-launch
						// time.
						preferences.edit().remove(LAUNCH_COUNT_KEY)
								.remove(FIRST_LAUNCH_DATE_KEY).commit();
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(DONT_SHOW_AGAIN_KEY, true).commit();
					}
				})
				.show();
	}
}
