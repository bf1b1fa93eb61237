/*
 * Shows the splash layout for two seconds, then opens MainActivity unless back was pressed in the
 * meantime. Before that, it sets up the shared context, writes default preferences on the first
 * launch and counts launches.
 */
package com.jalrovia.bottleshooter.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.GlobalSettings;
import com.jalrovia.bottleshooter.applevel.Singleton;

public class SplashActivity extends Activity {

	private static final int SPLASH_DURATION = 2000;
	private boolean mIsBackButtonPressed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// Must run before Singleton.getContext() is used below.
		Singleton.sharedInstance(getApplicationContext());

		SharedPreferences preferences = Singleton.getContext()
				.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);

		int iterationNumber = preferences.getInt(
				Constants.APP_ITERATIONS_NUMBER, 0);

		// The count is read before it is increased, so defaults are written only while no launch
		// has been counted yet.
		if (iterationNumber == 0) {

			GlobalSettings.setDefaultValuesForSharedPrefProperties();

		}

		GlobalSettings.increaseAppIterationNumber();

		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// A back press during the delay leaves the splash screen, and this flag keeps the
				// delayed task from opening the game afterwards.
				if (!mIsBackButtonPressed) {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					SplashActivity.this.startActivity(intent);
					finish();

				}
			}

		}, SPLASH_DURATION);
	}

	@Override
	public void onBackPressed() {
		mIsBackButtonPressed = true;
		super.onBackPressed();
	}
}
