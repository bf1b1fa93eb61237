/*
 * Builds the home screen: a full-screen background and a four-button menu whose buttons slide in
 * one after another from alternating sides. Each button names a handler method, which the menu
 * calls on this layer. The play, settings and tutorial handlers write flags to the app's private
 * SharedPreferences and commit them. Each then has the director replace the running scene. The buy
 * handler and the alert helpers post their dialogs to the activity's UI thread with runOnUiThread.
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
import android.widget.Toast;

import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.Singleton;

import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameEnterScene extends CCLayer 
{
		
	/**
	 * Ordinals are used as z-orders for the root layer's children, so the background (0) draws
	 * beneath the menu (1); reordering the constants changes the layering.
	 */
	public enum RootLayerElementEnums
	{
		kBackgroundSpriteTag,	
		kMenuTag
	}
	
	/**
	 * Ordinals become the menu items' tags, 0 to 3 in declaration order, so reordering the
	 * constants changes every tag.
	 */
	public enum ActionMenuElementEnums
	{
		kPlayButtionMenuItemTag,
		kSettingsMenuItemTag,
		kBuyButtonMenuItemTag,
		kTutorialButtonMenuItemTag;
		
	}
	
	
	
	/**
	 * Each call builds a new scene with a new layer, so the slide-in animation replays every time
	 * this screen is shown.
	 */
	public static  CCScene scene()
	{
		CCScene scene = CCScene.node();
		GameEnterScene layer = new GameEnterScene();
		scene.addChild(layer);		
		return scene;
	}
	
	
	protected GameEnterScene()
	{
		setIsTouchEnabled(true);
		
		CGSize winSize = CCDirector.sharedDirector().displaySize();		
		// Vertical gap between buttons is one ninth of the screen height, e.g. 80 px on a 720 px
		// tall display.
		float distance = winSize.height/9;
		
		CCSprite backgroundSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Home-HD.png"));
		backgroundSprite.setScaleX(winSize.getWidth()/backgroundSprite.getTexture().getWidth());
		backgroundSprite.setScaleY(winSize.getHeight()/backgroundSprite.getTexture().getHeight());
		backgroundSprite.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height * 0.5f));
		addChild(backgroundSprite, RootLayerElementEnums.kBackgroundSpriteTag.ordinal());
		
		CCSprite playButtonSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("playbuttonbg.png"));
		CCSprite settingsButtonSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("settingbuttonsbg.png"));
		CCSprite buyButtonSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("buy_button.png"));
		CCSprite tutorialButtonSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("tutorialbuttonbg.png"));
		
		CCMenuItem playButtonMenuItem = CCMenuItemImage.item(playButtonSprite, playButtonSprite, this, "playMenuItemAction");
		// The play button is sized to two thirds of the screen width and one twelfth of its
		// height; the other three buttons copy these scale factors, so their on-screen size also
		// depends on their own texture sizes.
		playButtonMenuItem.setScaleX(winSize.width/1.5f/playButtonSprite.getTexture().getWidth());
		playButtonMenuItem.setScaleY(winSize.height/12/playButtonSprite.getTexture().getHeight());
		// Positions are relative to the menu's origin; the button starts one screen width to the
		// left and, after 0.3 s, slides to x 0, overshooting slightly through CCEaseBackOut.
		playButtonMenuItem.setPosition(-winSize.width,-0);
		CCSequence playButtonMoveAction = CCSequence.actions(CCDelayTime.action(0.3f), CCEaseBackOut.action(CCMoveTo.action(1, CGPoint.ccp(0, 0))));
		playButtonMenuItem.runAction(playButtonMoveAction);
		playButtonMenuItem.setTag(ActionMenuElementEnums.kPlayButtionMenuItemTag.ordinal());

		
		CCMenuItem settingsButtonMenuItem = CCMenuItemImage.item(settingsButtonSprite, settingsButtonSprite, this, "settingslabel");
		settingsButtonMenuItem.setScaleX(playButtonMenuItem.getScaleX());
		settingsButtonMenuItem.setScaleY(playButtonMenuItem.getScaleY());
		// Each following button starts one gap lower and on the side opposite the one above it.
		// Delays of 0.8, 1.2 and 1.6 s make them arrive in turn. The target y is read back from
		// the start position, so only x changes.
		settingsButtonMenuItem.setPosition(winSize.width, playButtonMenuItem.getPosition().y-distance);
		settingsButtonMenuItem.setTag(ActionMenuElementEnums.kSettingsMenuItemTag.ordinal());
		CCSequence settingsButtonMoveAction = CCSequence.actions(CCDelayTime.action(0.8f),CCEaseBackOut.action(CCMoveTo.action(1, CGPoint.ccp(0,settingsButtonMenuItem.getPosition().y ))));
		settingsButtonMenuItem.runAction(settingsButtonMoveAction);
		
		CCMenuItem buyButtonMenuItem = CCMenuItemImage.item(buyButtonSprite, buyButtonSprite, this, "buyButtonMenuItemAction");
		buyButtonMenuItem.setPosition(-winSize.width, settingsButtonMenuItem.getPosition().y-distance);
		buyButtonMenuItem.setScaleX(playButtonMenuItem.getScaleX());
		buyButtonMenuItem.setScaleY(playButtonMenuItem.getScaleY());
		buyButtonMenuItem.setTag(ActionMenuElementEnums.kBuyButtonMenuItemTag.ordinal());
		CCSequence buyButtonMoveAction = CCSequence.actions(CCDelayTime.action(1.2f),CCEaseBackOut.action(CCMoveTo.action(1, CGPoint.ccp(0,buyButtonMenuItem.getPosition().y ))));
		buyButtonMenuItem.runAction(buyButtonMoveAction);	
	
		CCMenuItem tutorialButtonMenuItem = CCMenuItemImage.item(tutorialButtonSprite, tutorialButtonSprite, this, "tutorialMenuItemAction");
		tutorialButtonMenuItem.setPosition(winSize.width, buyButtonMenuItem.getPosition().y-distance);
		tutorialButtonMenuItem.setScaleX(playButtonMenuItem.getScaleX());
		tutorialButtonMenuItem.setTag(ActionMenuElementEnums.kTutorialButtonMenuItemTag.ordinal());
		tutorialButtonMenuItem.setScaleY(playButtonMenuItem.getScaleY());
		CCSequence tutorialButtonMoveAction = CCSequence.actions(CCDelayTime.action(1.6f),CCEaseBackOut.action(CCMoveTo.action(1, CGPoint.ccp(0,tutorialButtonMenuItem.getPosition().y ))));
		tutorialButtonMenuItem.runAction(tutorialButtonMoveAction);
		
		CCMenu menu = CCMenu.menu(playButtonMenuItem,settingsButtonMenuItem,buyButtonMenuItem,tutorialButtonMenuItem);
		// Menu origin is at half the width and h/2 + h/7.5; with a 720 px height that is y 456,
		// placing the buttons at 456, 376, 296 and 216.
		menu.setPosition(winSize.width/2, winSize.height/2+winSize.height/7.5f);
		addChild(menu,RootLayerElementEnums.kMenuTag.ordinal());	

		
	}
	
	/**
	 * Opens the store listing through an ACTION_VIEW intent started from the shared context; if no
	 * installed activity can handle it, a long toast is shown and the exception goes no further.
	 */
	public void rateapp(Object sender)
	{
	
	    Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.mobitechexperts.bottleshoot&feature=search_result#?t=W251bGwsMSwyLDEsImNvbS5tb2JpdGVjaGV4cGVydHMuYm90dGxlc2hvb3QiXQ..");
	 	Intent goToMarket = new Intent( Intent.ACTION_VIEW,marketUri);
	    try {
	    
	     	Singleton.getContext().startActivity(goToMarket);
	    	
	    } catch (ActivityNotFoundException e) 
	    {
	        Toast.makeText(CCDirector.sharedDirector().getActivity(), "Couldn't launch the market", Toast.LENGTH_LONG).show();
	    }
	}

	
	/**
	 * Before switching to GamePlayScene, stores the flag, a speed of 1 and a scorecarray of 0;
	 * commit() finishes writing before the scene switch.
	 */
	public void playMenuItemAction(Object sender) 
	{
		SharedPreferences prefs = Singleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, true);
		editor.putInt("speed", 1);
		editor.putInt("scorecarray", 0);
		editor.commit();
		// A fresh home scene is built and detached here; the scene actually shown is the
		// GamePlayScene created next.
		CCScene scene = scene();
		scene.removeFromParentAndCleanup(true);
		scene = GamePlayScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}	

	public void highscore(Object sender) 
	{
			
	}
	
	/**
	 * Sets the same flag as the play handler, without touching speed or score, then shows
	 * SettingsScene.
	 */
	public void settingslabel(Object sender) 
	{
		SharedPreferences prefs = Singleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, true);
		editor.commit();
		CCScene scene = SettingsScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);		
		
	}
	
	public void buyButtonMenuItemAction(Object sender)
	{
		showRemoveAdsAlert();
	}
	
	/**
	 * Same flag write as the settings handler, followed by a switch to TutorialScene.
	 */
	public void tutorialMenuItemAction(Object sender)
	{
		SharedPreferences prefs = Singleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, true);
		editor.commit();
		CCScene scene = TutorialScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Posts a message dialog to the activity's UI thread; the Ok listener is empty, so pressing it
	 * only closes the dialog.
	 */
	public void showAlert(Object sender)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		            public void run() {
		            	AlertDialog.Builder alert = new AlertDialog.Builder(Singleton.getContext());		    	
		            	alert.setMessage("Full version will be available very soon...");
		            	alert.setNegativeButton("Ok",
				                new DialogInterface.OnClickListener() {  
						                public void onClick(DialogInterface dialog, int whichButton) {
						                    // Canceled.  
						                }  
						            });
		            	
		            	alert.show();

		            }
		        });

		
	}
	
	/**
	 * Dialog is built with the director's activity on its UI thread and is not cancelable, so it
	 * closes only through Yes or No.
	 */
	public  void showRemoveAdsAlert()
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		     public void run() 
		     {
		    	 
		    	 AlertDialog.Builder builder =new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		    	 builder.setTitle(Constants.appName);
		    	 		 builder.setMessage("By buying this application, ads will be removed, are you sure want to proceed?")
		    	 		 		.setCancelable(false)
		    	 		 		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    	 					public void onClick(final DialogInterface dialog, final int id) {
		        	 						SharedPreferences prefs =  Singleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
		        	 						// The purchase call is skipped only when the stored
		        	 						// platform_name matches the compared literal; when no
		        	 						// value is stored, the default never matches, so the
		        	 						// call is made.
		        	 						if(!prefs.getString("platform_name", "google").equals("amazon"))
		        	 								MainActivity.buyFullVersionOrRemoveAds();	 						
		    	 					}
		    	 				})
		    				 	.setNegativeButton("No", new DialogInterface.OnClickListener() {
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
}
