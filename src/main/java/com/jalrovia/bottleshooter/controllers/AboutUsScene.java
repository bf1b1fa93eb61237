/*
 * Shows a single full-screen image: scene() wraps a new layer in a fresh CCScene, and the
 * constructor stretches the About.Us.png texture over the display and centres it.
 */
package com.jalrovia.bottleshooter.controllers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class AboutUsScene extends CCLayer {

	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		AboutUsScene layer = new AboutUsScene();
		scene.addChild(layer);
		return scene;
		

	}
	
	protected  AboutUsScene()
	{
		CGSize winSize = CCDirector.sharedDirector().displaySize();
		
		CCSprite aboutusSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("About.Us.png"));
		
	
		
		// Width and height are scaled separately, so the image fills the screen exactly and its
		// aspect ratio is not kept.
		aboutusSprite.setScaleX(winSize.getWidth()/aboutusSprite.getTexture().getWidth());
		aboutusSprite.setScaleY(winSize.getHeight()/aboutusSprite.getTexture().getHeight());
		aboutusSprite.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height * 0.5f));
		addChild(aboutusSprite);
		
	
	}
}
