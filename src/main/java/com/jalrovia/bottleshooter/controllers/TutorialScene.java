/*
 * Builds a static help screen as a cocos2d layer: a background image stretched over the whole
 * display, then a column of eight icons near the left edge, each with a text label beside it. The
 * static scene() factory wraps a new layer in a scene, and the constructor does all the layout
 * once. Every size and position comes from the display size read when the instance is created.
 * Each icon is placed a fixed step below the one before it, and each label takes its position from
 * its icon.
 */
package com.jalrovia.bottleshooter.controllers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class TutorialScene extends CCLayer
{
	/**
	 * Field initializers run before the constructor body, so the layout code below can rely on
	 * winSize and helpscreen already being set.
	 */
	CGSize winSize = CCDirector.sharedDirector().displaySize();
	CCSprite helpscreen = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Help.png"));
	
    /**
     * The constructor is protected, so this factory is the way to get the screen, already inside
     * its own scene.
     */
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        
        TutorialScene layer = new TutorialScene();
		scene.addChild(layer);
		
        return scene;
    }
    
    protected TutorialScene()
    {
    	// Each axis is scaled on its own so the image fills the display exactly, stretching it
    	// when the aspect ratios differ; for example, a 960x640 texture on a 480x320 display gets
    	// 0.5 on both axes.
    	helpscreen.setScaleX(winSize.getWidth()/helpscreen.getTexture().getWidth());
    	helpscreen.setScaleY(winSize.getHeight()/helpscreen.getTexture().getHeight());
    	helpscreen.setPosition(CGPoint.ccp(winSize.width*0.5f,winSize.height*0.5f));
    	addChild(helpscreen);
    	
    	// distance is the horizontal gap from an icon's centre to its label, even though it is
    	// derived from the height; labeldistance drops each label a little below its icon's
    	// centre, for example 32 and 8 on a 320-high display.
    	float distance = winSize.height/10.0f;
    	float labeldistance = winSize.height/40.0f;
    	
    	CCSprite bottle1 = CCSprite.sprite("bottle4.png");
		// The icon is sized to 1/13 of the width by 1/10 of the height; on 480x320 that is about
		// 36.9x32, centred at x=24 and y≈266.7.
		bottle1.setScaleX((winSize.width/13.0f)/bottle1.getTexture().getWidth());
		bottle1.setScaleY((winSize.height/10.0f)/bottle1.getTexture().getHeight());
		bottle1.setPosition(winSize.width/10.0f/2,winSize.height-winSize.height/6.0f);
		addChild(bottle1);

		CCSprite bottle2 = CCSprite.sprite("bottle5.png");
		// The later bottles copy bottle1's scale factors, not its target size, so they match it on
		// screen only if their textures have the same dimensions.
		bottle2.setScaleX(bottle1.getScaleX());
		bottle2.setScaleY(bottle1.getScaleY());
		// Each icon steps down a tenth of the height, so the eighth icon ends at 5/6 − 7/10 = 2/15
		// of the height, about 42.7 on 320.
		bottle2.setPosition(bottle1.getPosition().x,bottle1.getPosition().y-(winSize.height/10.0f));
		addChild(bottle2);
		
		CCSprite bottle3 = CCSprite.sprite("bottle1.png");
		bottle3.setScaleX(bottle1.getScaleX());
		bottle3.setScaleY(bottle1.getScaleY());
		bottle3.setPosition(bottle2.getPosition().x,bottle2.getPosition().y-(winSize.height/10.0f));
		addChild(bottle3);
		
		CCSprite bottle4 = CCSprite.sprite("bottle6.png");
		bottle4.setScaleX(bottle1.getScaleX());
		bottle4.setScaleY(bottle1.getScaleY());
		bottle4.setPosition(bottle3.getPosition().x,bottle3.getPosition().y-(winSize.height/10.0f));
		addChild(bottle4);
		
		CCSprite bottle5 = CCSprite.sprite("bottle3.png");
		bottle5.setScaleX(bottle1.getScaleX());
		bottle5.setScaleY(bottle1.getScaleY());
		bottle5.setPosition(bottle4.getPosition().x,bottle4.getPosition().y-(winSize.height/10.0f));
		addChild(bottle5);
		
		CCSprite backimage = CCSprite.sprite("back_button.png");
		// The three control icons are shorter (1/15 of the height) and scale from their own
		// textures.
		backimage.setScaleX((winSize.width/13.0f)/backimage.getTexture().getWidth());
		backimage.setScaleY((winSize.height/15.0f)/backimage.getTexture().getHeight());
		backimage.setPosition(bottle5.getPosition().x,bottle5.getPosition().y-(winSize.height/10.0f));
		addChild(backimage);
		
		CCSprite musicimage = CCSprite.sprite("music-on.png");
		musicimage.setScaleX((winSize.width/13.0f)/musicimage.getTexture().getWidth());
		musicimage.setScaleY((winSize.height/15.0f)/musicimage.getTexture().getHeight());
		musicimage.setPosition(backimage.getPosition().x,backimage.getPosition().y-(winSize.height/10.0f));
		addChild(musicimage);
		
		CCSprite bottlesound = CCSprite.sprite("unmute.png");
		bottlesound.setScaleX((winSize.width/13.0f)/bottlesound.getTexture().getWidth());
		bottlesound.setScaleY((winSize.height/15.0f)/bottlesound.getTexture().getHeight());
		bottlesound.setPosition(musicimage.getPosition().x,musicimage.getPosition().y-(winSize.height/10.0f));
		addChild(bottlesound);
		
		
		// Font size follows the width; anchor (0,0) makes the text extend right and up from its
		// point, which is why labeldistance lowers it.
		CCLabel bottle1label = CCLabel.makeLabel("Increment the score by One.", "Verdana",winSize.width/22.0f);
		bottle1label.setAnchorPoint(0, 0);
		bottle1label.setPosition(bottle1.getPosition().x+distance,bottle1.getPosition().y-labeldistance);
		addChild(bottle1label);
    	
		CCLabel bottle2label = CCLabel.makeLabel("Increment the score by One.", "Verdana",winSize.width/22.0f);
		bottle2label.setAnchorPoint(0, 0);
		bottle2label.setPosition(bottle2.getPosition().x+distance,bottle2.getPosition().y-labeldistance);
		addChild(bottle2label);
		
		CCLabel bottle3label = CCLabel.makeLabel("Increment the score by Two.", "Verdana",winSize.width/22.0f);
		bottle3label.setAnchorPoint(0, 0);
		bottle3label.setPosition(bottle3.getPosition().x+distance,bottle3.getPosition().y-labeldistance);
		addChild(bottle3label);
		
		CCLabel bottle4label = CCLabel.makeLabel("Increment the score by Three.", "Verdana",winSize.width/22.0f);
		bottle4label.setAnchorPoint(0, 0);
		bottle4label.setPosition(bottle4.getPosition().x+distance,bottle4.getPosition().y-labeldistance);
		addChild(bottle4label);
		
		CCLabel bottle5label = CCLabel.makeLabel("Ends the game.", "Verdana",winSize.width/22.0f);
		bottle5label.setAnchorPoint(0, 0);
		bottle5label.setPosition(bottle5.getPosition().x+distance,bottle5.getPosition().y-labeldistance);
		addChild(bottle5label);
		
		CCLabel backbuttonlabel = CCLabel.makeLabel("Move to main menu.", "Verdana",winSize.width/22.0f);
		backbuttonlabel.setAnchorPoint(0, 0);
		backbuttonlabel.setPosition(backimage.getPosition().x+distance,backimage.getPosition().y-labeldistance);
		addChild(backbuttonlabel);
		
		CCLabel soundlabel = CCLabel.makeLabel("Background sound button.", "Verdana",winSize.width/22.0f);
		soundlabel.setAnchorPoint(0, 0);
		soundlabel.setPosition(musicimage.getPosition().x+distance,musicimage.getPosition().y-labeldistance);
		addChild(soundlabel);
		
		CCLabel bottlesoundlabel = CCLabel.makeLabel("Bottle breaking sound button.", "Verdana",winSize.width/22.0f);
		bottlesoundlabel.setAnchorPoint(0, 0);
		bottlesoundlabel.setPosition(bottlesound.getPosition().x+distance,bottlesound.getPosition().y-labeldistance);
		addChild(bottlesoundlabel);
    }
}
