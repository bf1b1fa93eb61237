/*
 * Hosts the game in a full-screen window with a cocos2d GL surface. Each time the activity starts,
 * it attaches the shared director to that surface and runs the entry scene; later lifecycle steps
 * pause, resume or end the director and sound engine. It also drives Google Play in-app billing
 * through a static helper and shows AdMob banner and interstitial ads. State is shared through the
 * app's private SharedPreferences: an "isPurchaged" flag that the billing callbacks write and
 * onStart reads to skip banners, plus music and back-button flags.
 */
package com.jalrovia.bottleshooter.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.AppRater;
import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.Singleton;
import com.jalrovia.bottleshooter.inappbilling.util.IabHelper;
import com.jalrovia.bottleshooter.inappbilling.util.IabResult;
import com.jalrovia.bottleshooter.inappbilling.util.Inventory;
import com.jalrovia.bottleshooter.inappbilling.util.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class MainActivity extends Activity {

	/**
	 * Static handle on the running activity, set in onCreate; the static ad and billing methods
	 * depend on it, so they need onCreate to have run first.
	 */
	public static Activity appActivity;
	protected CCGLSurfaceView _glSurfaceView;

	/**
	 * Static so the static purchase listeners can reach it; it stays null when the stored platform
	 * is amazon, because setup is skipped then.
	 */
	private static IabHelper mHelper;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is stored first because the billing setup below and every preference read in
		// this class go through Singleton.getContext().
		Singleton.setContext(getApplicationContext());
		MainActivity.appActivity = this;

		initializeInAppDefaultSettings();

		AppRater.setDarkTheme();
		AppRater.app_launched(this);

		// Window features must be requested before setContentView, which is why the title,
		// full-screen and keep-screen-on settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main_activity_layout);
		RelativeLayout _container = findViewById(R.id.opengl_surface_view_relative_layout);

		_glSurfaceView = new CCGLSurfaceView(this);
		_container.addView(_glSurfaceView);

	}

	/**
	 * Reads the stored platform name, defaulting to google. For any value other than amazon, it
	 * creates the billing helper with the app's licence key and starts its asynchronous setup; the
	 * callback only logs the outcome.
	 */
	private void initializeInAppDefaultSettings() {

		SharedPreferences preferences = Singleton.getContext()
				.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		String platform = preferences.getString("platform_name", "google");
		if (!platform.equals("amazon")) {

			String base64EncodedPublicKey = Constants.inAppLicenceKey;

			mHelper = new IabHelper(this, base64EncodedPublicKey);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.d(Constants.IN_APP_TAG,
								"In-app Billing setup failed: " + result);
					} else {
						// Hooray, IAB is fully set up!
						Log.d(Constants.IN_APP_TAG,
								"In-app Billing is set up OK");
					}

					Log.d(Constants.IN_APP_TAG,
							"Setup successful. Querying inventory.");
				}
			});

		}

	}

	@Override
	public void onStart() {

		// Runs on every start, not just the first, so the game restarts at GameEnterScene after
		// each stop; onStop ends the director, so it must be attached again here.
		CCDirector.sharedDirector().attachInView(_glSurfaceView);

		CCDirector.sharedDirector().setDeviceOrientation(
				CCDirector.kCCDeviceOrientationPortrait);
		CCDirector.sharedDirector().setDisplayFPS(false);

		// An interval of 1/30 s, about 0.0333, caps drawing at 30 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(
				(float) (1.0 / 30.0));

		Context context = CCDirector.sharedDirector().getActivity();

		CCScene scene = GameEnterScene.scene();
		CCDirector.sharedDirector().runWithScene(scene);

		SharedPreferences preferences = Singleton.getContext()
				.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		boolean isbackgroundsoundvalue = preferences.getBoolean(
				Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, false);

		// The looping theme track starts only when the stored background-music flag is true; the
		// flag reads as false when it is missing.
		if (isbackgroundsoundvalue == true) {

			SoundEngine.sharedEngine().setSoundVolume(0);
			SoundEngine.sharedEngine().playSound(context, R.raw.themesound,
					true);

		}

		boolean ispurchsedvalue = preferences.getBoolean("isPurchaged", false);
		// Banners are added only when no purchase is recorded; the null check keeps a restart from
		// adding a second AdView.
		if (ispurchsedvalue != true && mAdView == null) {

			initializeAndShowBannerAds();

		}

		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the director and sound here pairs with the resume calls in onResume.
		CCDirector.sharedDirector().pause();
		SoundEngine.sharedEngine().pauseSound();
		System.out.println("On pause");
	}

	/**
	 * When the stored back-button flag is set, back returns to the entry scene instead of leaving
	 * the activity. The flag is cleared first, so the next press falls through to the default
	 * behaviour, and the director is resumed before the scene is replaced.
	 */
	@Override
	public void onBackPressed() {

		SharedPreferences preferences = Singleton.getContext()
				.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		boolean isBackButtonPressed = preferences.getBoolean(
				Constants.IS_BACK_BUTTON_PRESSED_KEY, false);

		if (isBackButtonPressed == false) {

			super.onBackPressed();

		} else {

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, false);
			editor.commit();

			CCDirector.sharedDirector().resume();

			CCScene scene = GameEnterScene.scene();
			CCDirector.sharedDirector().replaceScene(scene);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		SoundEngine.sharedEngine().resumeSound();

	}

	/**
	 * Builds a standard banner and loads it with a request that marks the emulator and one device
	 * as test devices. It then adds the banner on top of the director's activity content.
	 */
	private void initializeAndShowBannerAds() {

		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight()
						+ getWindowManager().getDefaultDisplay().getHeight()
						- 50);
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(Constants.bannerAdMobId);
		AdRequest adRequest1 = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		mAdView.loadAd(adRequest1);
		CCDirector.sharedDirector().getActivity()
				.addContentView(mAdView, adParams);

	}

	/**
	 * Static entry point for game code to show a full-screen ad. The work is posted to
	 * appActivity's UI thread, a new ad is made on each call, and the ad is shown as soon as it
	 * loads.
	 */
	public static void intializeAndShowIntentailAds() {

		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final PublisherInterstitialAd interstitial = new PublisherInterstitialAd(
						Singleton.getContext());

				interstitial.setAdUnitId(Constants.interstitialAdMobId);

				PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.build();

				interstitial.loadAd(adRequest);

				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial(interstitial);
					}
				});
			}
		});
	}

	/**
	 * Shows the ad only if it has loaded; otherwise nothing happens.
	 */
	protected static void displayInterstitial(
			PublisherInterstitialAd interstitial) {

		if (interstitial.isLoaded()) {

			interstitial.show();

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ending the director here is why onStart attaches it and runs the entry scene again.
		CCDirector.sharedDirector().end();
		System.out.println("On stop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
		// Effects and sounds are released before the shared engine is purged.
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.purgeSharedEngine();
		System.out.println("On Destroy");

	}

	/**
	 * Purchase results arrive here under request code 10001; the helper handles the ones it
	 * started, and anything else goes to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Starts buying the in-app product. The result then passes through the purchase listener, an
	 * inventory query and a consume call. Only a successful consume sets the purchased flag and
	 * closes the activity.
	 */
	public static void buyFullVersionOrRemoveAds() {

		mHelper.launchPurchaseFlow(appActivity, Constants.IN_APP_PRODUCT_ID,
				10001, mPurchaseFinishedListener, "mypurchasetoken");
	}

	/**
	 * On failure, response code 7 is recorded as purchased and any other code clears the flag. On
	 * success with the matching SKU, the item goes on to be consumed.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {

				String msg = result.getMessage().toString();

				System.out.println(msg);

				if ((result.getResponse()) == 7) {

					Toast.makeText(appActivity, "Purchase suceeded",
							Toast.LENGTH_SHORT).show();

					SharedPreferences preferences = Singleton.getContext()
							.getSharedPreferences(Constants.appName,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("isPurchaged", true);
					editor.commit();

				}

				else {
					SharedPreferences preferences = Singleton.getContext()
							.getSharedPreferences(Constants.appName,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("isPurchaged", false);
					editor.commit();

				}

			}

			else if (purchase.getSku().equals(Constants.IN_APP_PRODUCT_ID)) {

				consumeItem();

			}

		}

	};

	/**
	 * A failed query clears the purchased flag; otherwise the purchase found for the product ID is
	 * consumed asynchronously.
	 */
	static IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {

				SharedPreferences preferences = Singleton.getContext()
						.getSharedPreferences(Constants.appName,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isPurchaged", false);
				editor.commit();

			}

			else {

				mHelper.consumeAsync(
						inventory.getPurchase(Constants.IN_APP_PRODUCT_ID),
						mConsumeFinishedListener);

			}

		}

	};

	/**
	 * The query result is delivered to mReceivedInventoryListener.
	 */
	public static void consumeItem() {

		mHelper.queryInventoryAsync(mReceivedInventoryListener);

	}

	/**
	 * A successful consume records the purchase, which onStart reads to stop adding banners, and
	 * finishes the activity; a failed consume changes nothing.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {

				Toast.makeText(appActivity, "Purchase suceeded",
						Toast.LENGTH_SHORT).show();

				SharedPreferences preferences = Singleton.getContext()
						.getSharedPreferences(Constants.appName,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isPurchaged", true);
				editor.commit();
				appActivity.finish();

			}

		}

	};

}
