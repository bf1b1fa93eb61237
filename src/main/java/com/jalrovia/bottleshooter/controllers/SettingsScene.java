/*
 * Builds the settings screen as a cocos2d layer: a full-screen background, a framed "Music" label
 * in the upper part of the screen and a two-state sound toggle. The toggle starts in the state
 * given by the stored "sound" flag. Each tap writes the new state back to the app's
 * SharedPreferences and sets the sound engine volume, and scene() wraps a new layer in a scene for
 * the director.
 */
package com.jalrovia.bottleshooter.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.Singleton;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * This Class shows the Settings Screen
 * 
 */
public class SettingsScene extends CCLayer {
	/**
	 * Kept as a field so that menucallback1 can read the index the toggle has after a tap.
	 */
	CCMenuItemToggle musicMenuItemToggle;

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		SettingsScene layer = new SettingsScene();
		scene.addChild(layer);
		return scene;
	}

	protected SettingsScene() {

		setIsTouchEnabled(true);

		CGSize winSize = CCDirector.sharedDirector().displaySize();

		CCSprite background = CCSprite.sprite(CCTextureCache
				.sharedTextureCache().addImage("settings.png"));

		// Each scale is display size over texture size, so the background fills the screen; a
		// 720x1280 display over a 360x640 image gives 2 on each axis.
		background
				.setScaleX(winSize.getWidth() / background.getTexture().getWidth());
		background.setScaleY(winSize.getHeight()
				/ background.getTexture().getHeight());
		background.setPosition(CGPoint.ccp(winSize.width * 0.5f,
				winSize.height * 0.5f));
		this.addChild(background);

		CCSprite frameimg = CCSprite.sprite(CCTextureCache
				.sharedTextureCache().addImage("level bg.png"));

		CCSprite soundimage = CCSprite.sprite(CCTextureCache
				.sharedTextureCache().addImage("sound mute.png"));

		// The font size is a thirteenth of the screen width, about 55 on a 720-wide display.
		CCLabel musicnameonlabel = CCLabel.makeLabel("Music", "Georgia",
				winSize.getWidth() / 13);
		musicnameonlabel.setColor(ccColor3B.ccBLACK);

		CCMenuItem frameimaglabel = CCMenuItemImage.item(frameimg, frameimg);
		// The frame scales by width/750 and height/1000, so a 720x1280 display gives 0.96 by 1.28.
		frameimaglabel.setScaleX(winSize.width / 750);
		frameimaglabel.setScaleY(winSize.height / 1000);

		// No target or selector is given, so the label has no tap action.
		CCMenuItem musiconitem = CCMenuItemLabel.item(musicnameonlabel, this,
				null);

		CCMenu soundmenu = CCMenu.menu(frameimaglabel);
		// Sits at half the width and three quarters of the height, which is y = 960 on a 1280-high
		// display. The label menu reuses this position at a higher z order, so the text draws over
		// the frame.
		soundmenu.setPosition(winSize.getWidth() / 2, winSize.getHeight() / 2
				+ winSize.getHeight() / 4);
		this.addChild(soundmenu, 0);

		CCMenu soundmenu2 = CCMenu.menu(musiconitem);
		soundmenu2.setPosition(soundmenu.getPosition());
		this.addChild(soundmenu2, 1);

		SharedPreferences sharepref = Singleton.getContext()
				.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);

		boolean storedSound = sharepref.getBoolean("sound", false);
		// Index 1 selects the mute image, matching a stored flag of true; a missing flag gives 0.
		int index = storedSound ? 1 : 0;
		System.out.println(storedSound);

		CCMenuItemImage soundoffitem = CCMenuItemImage.item("sound mute.png",
				"sound btn.png", null, null);
		// Both buttons are sized against the mute texture to an eighth of the screen width and an
		// eleventh of its height, which is 90 pixels wide on a 720-wide display.
		soundoffitem.setScaleX(winSize.width / 8
				/ soundimage.getTexture().getWidth());
		soundoffitem.setScaleY(winSize.height / 11
				/ soundimage.getTexture().getHeight());

		CCMenuItemImage soundonitem = CCMenuItemImage.item("sound btn.png",
				"sound mute.png", null, null);
		soundonitem.setScaleX(winSize.width / 8
				/ soundimage.getTexture().getWidth());
		soundonitem.setScaleY(winSize.height / 11
				/ soundimage.getTexture().getHeight());

		// Item order sets the index: 0 is the sound-on image and 1 the mute image; taps call
		// menucallback1 by name.
		musicMenuItemToggle = CCMenuItemToggle.item(this, "menucallback1", soundonitem,
				soundoffitem);
		musicMenuItemToggle.setSelectedIndex(index);
		musicMenuItemToggle.setPosition(0, 0f);

		CCMenu menu = CCMenu.menu(musicMenuItemToggle);
		this.addChild(menu);

		System.out.println(musicMenuItemToggle.selectedIndex());

	}

	/**
	 * Runs after the toggle has switched, so selectedIndex is the new state. Index 0 sets volume 1
	 * and stores sound false with soundvalue 0; index 1 sets volume 0 and stores sound true with
	 * soundvalue 1. The index is also saved under its own key.
	 */
	public void menucallback1(Object sender) {
		SharedPreferences preferences = Singleton.getContext().getSharedPreferences(
				Constants.appName, Context.MODE_PRIVATE);

		SharedPreferences.Editor indexEditor = preferences.edit();
		indexEditor.putInt("selctedindex", musicMenuItemToggle.selectedIndex());
		indexEditor.commit();

		if (musicMenuItemToggle.selectedIndex() == 0) {

			SoundEngine.sharedEngine().setSoundVolume(1);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sound", false);
			editor.putInt("soundvalue", 0);
			editor.commit();

		}

		if (musicMenuItemToggle.selectedIndex() == 1) {

			SoundEngine.sharedEngine().setSoundVolume(0);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sound", true);
			editor.putInt("soundvalue", 1);
			editor.commit();

		}

	}

	/**
	 * Replaces this scene with a new entry scene.
	 */
	public void backbuttonclick(Object sender) {

		CCScene scene = GameEnterScene.scene();
		CCDirector.sharedDirector().replaceScene(scene);

	}

}
