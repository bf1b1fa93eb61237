package com.jalrovia.bottleshooter.applevel;

/**
 * Names shared by every screen: the preferences file, its keys, and the store and ad ids.
 */
public class Constants {

	// The SharedPreferences file every screen uses, and the title of the game's dialogs.
	public static final String appName = "Bottle Shooter";

	/**
	 * Keys in the file named appName; GlobalSettings writes their first-run values.
	 */
	public static final String CURRENT_SCORE_KEY = "current_score";
	public static final String HIGH_SCORE_VALUE_KEY = "high_score";
	public static final String CURRENT_LEVEL_KEY = "current_level";
	public static final String SECONDS_KEY = "seconds";
	public static final String MINUTES_KEY = "minutes";
	public static final String IS_BACK_BUTTON_PRESSED_KEY = "is_back_button_pressed";
	// The music setting: SettingsScene reads and writes it as "sound".
	public static final String IS_BACKGROUND_MUSIC_PLAYING_KEY = "sound";
	/**
	 * Launch counter kept by GlobalSettings, separate from the count AppRater keeps in its own
	 * file.
	 */
	public static final String APP_ITERATIONS_NUMBER = "app_iterations_number";

	public static final String IN_APP_TAG = "InAppBilling";
	/**
	 * The one product that can be bought; a consumed purchase of it marks the game paid for.
	 */
	public static final String IN_APP_PRODUCT_ID = "remove_ads";
	// The store's public licence key is not part of this source.
	public static final String inAppLicenceKey = "";

	public static final String bannerAdMobId = "banner-ad-unit-id";
	public static final String interstitialAdMobId = "interstitial-ad-unit-id";
}
