/*
 * Builds the end-of-level screen and, as a side effect of construction, advances saved progress.
 * The constructor reads purchase state, scores and the current level from the app's private
 * SharedPreferences, and may show interstitial ads. It then uses Singleton's level-completed flag
 * to pick the status message and update the stored level. Two menus share one origin: the lower
 * holds button backgrounds, the upper the text images placed at the same positions, and both call
 * the same handlers. The handlers either restart play or return to GameEnterScene through the
 * director.
 */
package com.jalrovia.bottleshooter.controllers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.Singleton;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameOverScene extends CCLayer
{

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		GameOverScene layer = new GameOverScene();
		scene.addChild(layer);

		return scene;
	}

	protected GameOverScene()
	{

		setIsTouchEnabled(true);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		SharedPreferences prefs = Singleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		// The key is read as spelled, "isPurchaged"; when it is absent the game counts as not
		// purchased, so the ads call is made.
		boolean isPurchased = prefs.getBoolean("isPurchaged", false);
		if(!isPurchased)
		{
			MainActivity.intializeAndShowIntentailAds();
		}		
		
		// Retriving high and current score value
		int highScore = prefs.getInt(Constants.HIGH_SCORE_VALUE_KEY, 0);
		// Both scores are read before the level logic below, so the labels show the values from
		// before any reset.
		int currrentScoreValue = prefs.getInt(Constants.CURRENT_SCORE_KEY, 0);

		CCSprite backgroundSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("play-again-background-android.png"));
		backgroundSprite.setScaleX(winSize.getWidth()/backgroundSprite.getTexture().getWidth());
		backgroundSprite.setScaleY(winSize.getHeight()/backgroundSprite.getTexture().getHeight());
		backgroundSprite.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height * 0.5f));
		addChild(backgroundSprite);

		CCSprite playagain = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("level bg.png"));

		CCMenuItem playagainbutton = CCMenuItemImage.item(playagain, playagain, this, "playAgainMenuItemAction");
		// Button backgrounds span two thirds of the screen width and a tenth of its height; the
		// exit and review buttons copy these factors.
		playagainbutton.setScaleX(winSize.width / 1.5f / playagain.getTexture().getWidth());
		playagainbutton.setScaleY(winSize.height / 10 / playagain.getTexture().getHeight());

		// Offsets are relative to the menu at (w/2, h/30), and each button below steps down by
		// h/8: on a 720 px height the three buttons sit at about y 301, 211 and 121.
		playagainbutton.setPosition(0, winSize.height / 2.6f);

		// Exit shows the same background sprite as play again, but its handler is gameenterscene.
		CCMenuItem exitbutton = CCMenuItemImage.item(playagain, playagain, this, "gameenterscene");
		exitbutton.setScaleX(playagainbutton.getScaleX());
		exitbutton.setScaleY(playagainbutton.getScaleY());
		exitbutton.setPosition(0, playagainbutton.getPosition().y - winSize.height / 8);

		CCSprite review = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("review.png"));
		CCMenuItem reviewbutton = CCMenuItemImage.item(review, review, this, "reviewMenuItemAction");
		reviewbutton.setScaleX(exitbutton.getScaleX());
		reviewbutton.setScaleY(exitbutton.getScaleY());
		reviewbutton.setPosition(0, exitbutton.getPosition().y - winSize.height / 8);

		CCSprite playagainimage = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("play-again-text.png"));
		CCSprite menuimage = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main-menu-text.png"));

		CCMenuItem playagainitemlabel = CCMenuItemImage.item(playagainimage, playagainimage, this, "playAgainMenuItemAction");

		playagainitemlabel.setScaleX(winSize.width / 2.5f / playagainimage.getTexture().getWidth());

		playagainitemlabel.setScaleY(winSize.height / 30 / playagainimage.getTexture().getHeight());
		// Copying the button's position lines the text up only because menu1 has the same origin
		// as menu; moving one menu without the other puts the text off its button.
		playagainitemlabel.setPosition(playagainbutton.getPosition());

		CCMenuItem exititemlabel = CCMenuItemImage.item(menuimage, menuimage, this, "gameenterscene");

		exititemlabel.setScaleX(winSize.width / 2.5f / menuimage.getTexture().getWidth());
		exititemlabel.setScaleY(winSize.height / 30 / menuimage.getTexture().getHeight());
		exititemlabel.setPosition(exitbutton.getPosition());

		// The text items are in menu1 alone, at z 1 above the buttons.
		CCMenu menu = CCMenu.menu(playagainbutton, exitbutton, reviewbutton);
		menu.setPosition(winSize.width / 2, winSize.height / 30);
		addChild(menu, 0);

		CCMenu menu1 = CCMenu.menu(playagainitemlabel, exititemlabel);
		menu1.setPosition(winSize.width / 2, winSize.height / 30);
		addChild(menu1, 1);

		// Vertical gap below the score image, derived from the screen width.
		float distance = winSize.width / 30;

		// printing current level
		String levelStatusString = null;
		if (Singleton.isLevelCompleted())
		{
			// updating current level
			Editor editor = prefs.edit();
			// Stored level is a zero-based index into the levels array, defaulting to 0.
			int currentLevel = prefs.getInt(Constants.CURRENT_LEVEL_KEY, 0);		
			
			// Finishing the last entry ends the game: with 5 levels, index 4 gives 5 >= 5, so
			// level, timer seconds, current score and high score are all reset and the flag is
			// cleared.
			if (currentLevel + 1 >= Singleton.getLevelsArray().size())
			{
				levelStatusString = "Game completed";
				Singleton.setLevelCompleted(false);

				// updating current level
				editor.putInt(Constants.CURRENT_LEVEL_KEY, 0);

				// updating seconds for timer
				editor.putInt(Constants.SECONDS_KEY, 60);

				// updating current score
				editor.putInt(Constants.CURRENT_SCORE_KEY, 0);

				editor.putInt(Constants.HIGH_SCORE_VALUE_KEY, 0);

				editor.commit();
	
			}
			else
			{
				// Otherwise the finished level is shown one-based and the next index is stored,
				// e.g. index 0 shows "Level 1 completed" and saves 1; the completed flag stays set
				// in this branch.
				levelStatusString = "Level " + Integer.toString(currentLevel + 1) + " completed";

				editor.putInt(Constants.CURRENT_LEVEL_KEY,currentLevel + 1);
				editor.commit();
			}

		}
		else
		{
			// A failed level clears the flag and leaves the stored level unchanged.
			levelStatusString = "Level failed";
			Singleton.setLevelCompleted(false);
		}

		CCLabel levelStatusLable = CCLabel.makeLabel(levelStatusString + "", "Verdana", winSize.width / 15.0f);
		levelStatusLable.setColor(ccColor3B.ccRED);
		levelStatusLable.setPosition(winSize.width / 2, winSize.height / 1.4f);
		// z 3 keeps the status text above both menus.
		addChild(levelStatusLable, 3);

		// printing score and high score

		CCSprite yourscoreimage = CCSprite.sprite("score-style-image.png");
		// Both score images are w/2.5 wide and h/15 tall, centred at x = w/2.3.
		yourscoreimage.setScaleX(winSize.width / 2.5f / yourscoreimage.getTexture().getWidth());
		yourscoreimage.setScaleY(winSize.height / 15 / yourscoreimage.getTexture().getHeight());
		yourscoreimage.setPosition(winSize.width / 2.3f, winSize.height / 1.6f);
		addChild(yourscoreimage, 1);
		
		final CCLabel scorelab = CCLabel.makeLabel(currrentScoreValue + "", "Verdana", winSize.width / 13.0f);
		// With a bottom-left anchor, x = image centre + w/5 puts the number's left edge at the
		// image's right edge, and its baseline h/28 below the image centre.
		scorelab.setAnchorPoint(0f, 0f);
		scorelab.setColor(ccColor3B.ccBrown);
		scorelab.setPosition(yourscoreimage.getPosition().x + (winSize.width / 2.5f / 2), yourscoreimage.getPosition().y - winSize.height / 28);
		addChild(scorelab);

		CCSprite highscoreimage = CCSprite.sprite("high-score.png");

		highscoreimage.setScaleX(winSize.width / 2.5f / highscoreimage.getTexture().getWidth());
		highscoreimage.setScaleY(winSize.height / 15 / highscoreimage.getTexture().getHeight());
		// High score image sits one image height (h/15) plus the gap below the score image.
		highscoreimage.setPosition(winSize.width / 2.3f, yourscoreimage.getPosition().y - winSize.height / 15 - distance);
		addChild(highscoreimage, 1);

		CCLabel _highscore = CCLabel.makeLabel(highScore + "", "Verdana", winSize.width / 13.0f);
		_highscore.setAnchorPoint(0f, 0f);
		_highscore.setColor(ccColor3B.ccBrown);
		// Reuses the score label's x so both numbers line up.
		_highscore.setPosition(scorelab.getPosition().x, highscoreimage.getPosition().y - winSize.height / 28);
		addChild(_highscore);

	}

	/**
	 * Tries the market: scheme first; if no app handles it, falls back to the web store page for
	 * the same package name, and an exception from that second start propagates to the caller.
	 */
	public void reviewMenuItemAction(Object sender)
	{
		String appPackageName = Singleton.getContext().getPackageName();
		try
		{
			Singleton.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		}
		catch (ActivityNotFoundException anfe)
		{
			Singleton.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}

	}

	/**
	 * Shows an information dialog on the UI thread; Ok just cancels it.
	 */
	public void purchasealert()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				builder.setMessage("Appllication purchased").setNegativeButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{
						dialog.cancel();
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Resets scorecarray to 0 and speed to 1, like the home screen's play handler, but leaves
	 * IS_BACK_BUTTON_PRESSED_KEY unchanged and uses the director's activity as the context.
	 */
	public void playAgainMenuItemAction(Object sender)
	{
		Context context = CCDirector.sharedDirector().getActivity();
		SharedPreferences prefs = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);

		Editor e = prefs.edit();
		e.putInt("scorecarray", 0);

		e.putInt("speed", 1);

		e.commit();

		// The first scene built is detached and dropped; only the second one is shown.
		GamePlayScene.scene().removeFromParentAndCleanup(true);
		CCScene scene = GamePlayScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Sets IS_BACK_BUTTON_PRESSED_KEY to false, the opposite of the home screen's handlers, then
	 * returns to a freshly built home scene.
	 */
	public void gameenterscene(Object sender)
	{
		SharedPreferences prefs = Singleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, false);
		editor.commit();
		CCScene scene = GameEnterScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}

}
