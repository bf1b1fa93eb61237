/*
 * An empty layer inside a new scene: scene() wraps it, and the constructor adds no children.
 */
package com.jalrovia.bottleshooter.controllers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class ExampleScence extends CCLayer {
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		ExampleScence layer = new ExampleScence();
		scene.addChild(layer);
		return scene;
	}
	
	
	protected  ExampleScence() 
	{
		
	}
	
	
}
