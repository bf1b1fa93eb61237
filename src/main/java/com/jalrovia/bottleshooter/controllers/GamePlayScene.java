/*
 * Runs one timed level of a bottle-shooting game as a cocos2d layer. Bottles slide along a shelf
 * from right to left, taps above the gun fire bullets toward the touch point, and a check every
 * frame breaks any bottle a bullet overlaps. The constructor builds the screen and registers three
 * callbacks by method name: gameLogic spawns one bottle per second, updateScores runs collisions
 * and scoring every frame, and updateTime counts the clock down once a second and decides pass or
 * fail. Bottles and bullets are children of the layer and also sit in _bottlesArray and
 * _bulletsArray, and each place that removes one takes it out of both. Score, level index and
 * sound state come from SharedPreferences under keys from Constants, and gameOverFuntion saves the
 * outcome before switching to GameOverScene.
 */
package com.jalrovia.bottleshooter.controllers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.jalrovia.bottleshooter.R;
import com.jalrovia.bottleshooter.applevel.Constants;
import com.jalrovia.bottleshooter.applevel.LevelEntity;
import com.jalrovia.bottleshooter.applevel.Singleton;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Holds all gameplay state and is built only through scene(), because the constructor is
 * protected. Every callback named by a string in this class must keep its name and its single
 * parameter, since cocos2d finds it by reflection from that string.
 */
public class GamePlayScene extends CCLayer {
	
	/**
	 * Replaced rather than edited each time the score changes; see updateMainScoreLable.
	 */
	CCLabel mainScoreLable;
	CCLabel addScoreLable;
	CCLabel targetScoreLable;
	
	CCLabel minituesLable;
	
	/**
	 * Recreated by updateTime on every tick, and null until the first tick.
	 */
	CCLabel secondsLable;
	
	/**
	 * Score loaded from preferences when the scene starts. gameOverFuntion writes it back
	 * unchanged when the level is not completed, so points earned in a failed level are not
	 * carried forward.
	 */
	private int previousScore;
	/**
	 * Running total. It starts at the saved score and grows by 1, 2 or 3 for each broken bottle in
	 * generateParticles.
	 */
	private int gameScore;
	
	/**
	 * Score popup sprites that are still moving; gameOverLableMoveFinishedFuntion takes each one
	 * out when its move ends.
	 */
	private  ArrayList<CCSprite> _deleteLabelsArray;
	
	/**
	 * Countdown in whole seconds. updateTime subtracts one before it displays anything, so the
	 * first value shown is 59.
	 */
	int numberOfSeconds = 60;
	
	/**
	 * Assigned only here, so it stays 0 and gameOverFuntion saves it as 0.
	 */
	int numberOfMinutes = 0;
	
	/**
	 * Set by the pause toggle; ccTouchesEnded ignores taps while it is true.
	 */
	private boolean isApplicationPaused;
	
	/**
	 * Set once a tag 2 bottle is hit; from then on updateTime does nothing.
	 */
	private boolean isDangourBottle;
	
	/**
	 * Bottles sliding on the shelf; updateScores tests each one against every bullet on every
	 * frame.
	 */
	private ArrayList<CCSprite> _bottlesArray;
	
	/**
	 * Bullets in flight, all tagged 11 so spriteMoveFinished can tell them apart from bottles.
	 */
	private ArrayList<CCSprite> _bulletsArray;
	
	/**
	 * The two shelf ends. Their positions fix the start and end point of every bottle's path and
	 * the height of the animated strip.
	 */
	private CCSprite leftWoodSprite;
	private CCSprite rightWoodSprite;
	
	/**
	 * Origin of each shot: bullets start just left of its x position.
	 */
	private CCSprite gunSprite ;
	
    /**
     * Reads the saved score, level and music flag from preferences, so those keys should be
     * written before scene() is called. The order matters: the lists are created before the
     * schedules that read them are registered.
     */
    protected GamePlayScene()
    {
            // enable touch
            setIsTouchEnabled(true);
            
            Context context = Singleton.getContext();
            
            // This is the same preferences file, named by Constants.appName, that every method in
            // this class reads and writes.
            SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
			int currentScore = sharedPreferences.getInt(Constants.CURRENT_SCORE_KEY, 0);
			
			// Both copies start equal; previousScore is kept so that a failed level can restore
			// it.
			gameScore = currentScore;
			previousScore = gameScore;
			
			updateMainScoreLable(gameScore);
            
        	// Both lists must exist before the schedules below start, because gameLogic and
        	// updateScores use them.
        	_bottlesArray = new ArrayList<CCSprite>();
        	_bulletsArray = new ArrayList<CCSprite>();
        	
        	_deleteLabelsArray = new ArrayList<CCSprite>();
            
            // get size of game screen
            CGSize winsize = CCDirector.sharedDirector().displaySize();
            
            // background
            CCSprite mainplayscreen_bg = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Bg 2.png"));
    		// Stretches the background to fill the display exactly, with scale equal to screen
    		// size divided by texture size on each axis. For example, a 320-wide texture on a
    		// 480-wide screen gets scale 1.5.
    		mainplayscreen_bg.setScaleX(winsize.getWidth() / mainplayscreen_bg.getTexture().getWidth());
    		mainplayscreen_bg.setScaleY(winsize.getHeight() / mainplayscreen_bg.getTexture().getHeight());
    		mainplayscreen_bg.setPosition(CGPoint.ccp(winsize.width * .5f, winsize.height * .5f));
    	    addChild(mainplayscreen_bg);
    		
    		gunSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Gun.png"));
    		// The gun is scaled against the fixed reference sizes 400 and 550 rather than its
    		// texture size. On a 480x800 screen that gives 1.2 by about 1.45, and the gun sits at
    		// (240, 100).
    		gunSprite.setScaleX(winsize.width / 400f);
    		gunSprite.setScaleY(winsize.height / 550f);
    		gunSprite.setPosition(winsize.width / 2f, winsize.height / 8f);
    	    addChild(gunSprite);
    		
            leftWoodSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("wood 1.png"));
            // Both wood scales come from the screen width, so their ratio stays 500/320 whatever
            // the screen height.
            leftWoodSprite.setScaleX(winsize.width / 500f);
            leftWoodSprite.setScaleY(winsize.width / 320f);

            // On 480x800 this is about (27.4, 634.9); the right wood uses the same y.
            leftWoodSprite.setPosition(winsize.width / 17.5f, winsize.height / 1.26f);
        	addChild(leftWoodSprite, 1);
        
        	rightWoodSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("wood.png"));
        	rightWoodSprite.setScaleX(leftWoodSprite.getScaleX());
        	rightWoodSprite.setScaleY(leftWoodSprite.getScaleY());
    		// On a 480-wide screen this is 240 + 209.6 = 449.6, near the right edge.
    		rightWoodSprite.setPosition((winsize.width / 2f) + (winsize.width / 2.29f), leftWoodSprite.getPosition().y);
    	    addChild(rightWoodSprite, 2);
    		        

            
            // Must load before the frame loop, because the frames are looked up by name from this
            // plist; entries "animationBG 1.png" to "animationBG 3.png" must exist in it.
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("animationBG.plist");
            
            CCSpriteSheet spritesheet1 = CCSpriteSheet.spriteSheet("animationBG.png");
            
            
            addChild(spritesheet1);
            
            ArrayList<CCSpriteFrame> walkAnimFrames = new ArrayList<CCSpriteFrame>();
            for (int i=1; i<=3; i++) 
            {
                    
            	CCSpriteFrameCache.sharedSpriteFrameCache();
                walkAnimFrames.add(CCSpriteFrameCache.spriteFrameByName("animationBG "+i+".png"));
                
            }
            // Three frames at 0.1 s each, so one cycle lasts 0.3 s.
            CCAnimation walkAnim = CCAnimation.animation("animationBG ", 0.1f, walkAnimFrames);
            
            
            // add our sprite to the layer
            
    		CCSprite bgwheel2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bgwheel2.png"));
    		CCSprite animation_bg = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("animationBG.png"));
    		
    		// Vertical placement starts at bottle height (shelf y + height/50), drops half a
    		// bottle (height/5.8) and then half of height/9. On 480x800 that is 634.9 + 16 - 69.0
    		// - 44.4, about 537.5.
    		animation_bg.setPosition(winsize.width / 2f , rightWoodSprite.getPosition().y + winsize.height / 50f - (winsize.height / 5.8f) / 2 - (winsize.height / 9f)/2);
    				
    		// Both scale factors come from bgwheel2's texture size, not animation_bg's, so the
    		// strip is screen-wide and height/9 tall only when the two textures have the same
    		// dimensions.
    		float scaleXBgWheel = winsize.width / bgwheel2.getTexture().getWidth();
    		animation_bg.setScaleX(scaleXBgWheel);
                        
    		float scaleYBgWheel = ((winsize.height / 9f) / bgwheel2.getTexture().getHeight());
    		animation_bg.setScaleY(scaleYBgWheel);

            
            // CCAnimate with false does not restore the original frame after each pass, and
            // CCRepeatForever loops it for the life of the scene.
            CCAction walkaction = CCRepeatForever.action(CCAnimate.action(walkAnim, false));
            animation_bg.runAction(walkaction);
            
            
            // z 2 matches the right wood and sits above the background, which was added at z 0.
            addChild(animation_bg, 2);
            
            
            // background sound button
            
            boolean isBackgroundSoundPlaying = sharedPreferences.getBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, false);
            
		    // Index 1 shows the music-off image. It is chosen when the stored flag is true, which
		    // is what soundToggleMenuItemAction stores when it selects index 1, so the toggle
		    // reopens in the state it was left in.
		    int selectedIndex = 0;
		    
		    if(isBackgroundSoundPlaying)
		    {
		    	selectedIndex = 1;		    			    	
		    }
		    
    		// music-off.png is loaded only to size the toggle images: each one is scaled so it
    		// measures width/8 by height/11 of the display on screen.
    		CCSprite soundImageSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("music-off.png"));
    		CCMenuItemImage soundOffMenuItemImage = CCMenuItemImage.item("music-off.png", "music-off.png", null , null);
    		
    		soundOffMenuItemImage.setScaleX((winsize.width / 8f) / soundImageSprite.getTexture().getWidth());
    		soundOffMenuItemImage.setScaleY((winsize.height / 11f) / soundImageSprite.getTexture().getHeight());
    		
    		CCMenuItemImage soundOnMenuItemImage = CCMenuItemImage.item("music-on.png", "music-on.png", null, null);
    		
    		soundOnMenuItemImage.setScaleX((winsize.width / 8f) / soundImageSprite.getTexture().getWidth());
    		soundOnMenuItemImage.setScaleY((winsize.height / 11f) / soundImageSprite.getTexture().getHeight());
    		
    		// Index 0 is the music-on image and index 1 is the music-off image; the handler is
    		// found by its name string.
    		CCMenuItemToggle backgroundMusicMenuItemToggle =  CCMenuItemToggle.item(this, "soundToggleMenuItemAction", soundOnMenuItemImage, soundOffMenuItemImage);
    		backgroundMusicMenuItemToggle.setSelectedIndex(selectedIndex);

            // mute and unmute button

    		CCSprite muteImageSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("music-off.png"));
    		
            CCMenuItemImage muteoffitem = CCMenuItemImage.item( "mute.png", "mute.png", null, null);
    		muteoffitem.setScaleX((winsize.width / 8f) / muteImageSprite.getTexture().getWidth());
    		muteoffitem.setScaleY((winsize.height / 11f) / muteImageSprite.getTexture().getHeight());
    		
    		CCMenuItemImage muteonitem = CCMenuItemImage.item( "unmute.png", "unmute.png", null, null);
    		muteonitem.setScaleX((winsize.width / 8f) / muteImageSprite.getTexture().getWidth());
    		muteonitem.setScaleY((winsize.height / 11f) / muteImageSprite.getTexture().getHeight());

            // Create a menu and add your menu items to it
            CCMenuItemToggle muteMenuItemToggle =  CCMenuItemToggle.item(this, "callbackmethod2",muteonitem, muteoffitem);
            
            muteMenuItemToggle.setSelectedIndex(0);
            
           
            CCMenu backgroundMusicMenu = CCMenu.menu(backgroundMusicMenuItemToggle);
            // All four menus share y = height/7, which is 114.3 on an 800-high screen. From left
            // to right: back at width/7.5, pause at width/3.3, mute at width/2 + width/5, and
            // music at width/2 + width/2.7.
            backgroundMusicMenu.setPosition((winsize.width / 2f) + (winsize.width / 2.7f), winsize.height / 7f);
                        
            addChild(backgroundMusicMenu);
            
            
            CCMenu mutemenu = CCMenu.menu(muteMenuItemToggle);
            mutemenu.setPosition((winsize.width / 2.f) + (winsize.width / 5f), backgroundMusicMenu.getPosition().y);

            addChild(mutemenu);
            
    		// Back Button
            
    		CCSprite backbutton = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("back_button.png"));
    		
    		CCMenuItemImage backbuttonitem = CCMenuItemImage.item( "back_button.png", "back_button.png", null,null);
    		// This toggle has a single item, so every tap simply fires the handler. Its scale is
    		// applied to the toggle itself, not to the image.
    		CCMenuItemToggle backButtonMenuItemToggle =  CCMenuItemToggle.item(this, "backButtonMenuItemToggleAction", backbuttonitem);
            
    		backButtonMenuItemToggle.setScaleX((winsize.width / 8f) / backbutton.getTexture().getWidth());
    		backButtonMenuItemToggle.setScaleY((winsize.height / 11f) / backbutton.getTexture().getHeight());
            
    		backButtonMenuItemToggle.setSelectedIndex(0);
            
            CCMenu backMenu = CCMenu.menu(backButtonMenuItemToggle);
            backMenu.setPosition(winsize.width / 7.5f, backgroundMusicMenu.getPosition().y);
            addChild(backMenu);
            
            
    		// Pause button
            
            
    		CCSprite pauseImageSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("pause.png"));
    		
    		CCMenuItemImage pauseMenuItemImage = CCMenuItemImage.item( "pause.png", "pause.png", null,null);
    		CCMenuItemImage playMenuItemImage = CCMenuItemImage.item( "play.png", "play.png", null,null);
    		// Index 0 shows pause.png while the game runs. A tap moves the toggle to index 1
    		// (play.png), and pauseMenuItemToggleAction then pauses.
    		CCMenuItemToggle pauseMenuItemToggle =  CCMenuItemToggle.item(this, "pauseMenuItemToggleAction", pauseMenuItemImage,playMenuItemImage);
            
    		pauseMenuItemToggle.setScaleX((winsize.width / 8f) / pauseImageSprite.getTexture().getWidth());
    		pauseMenuItemToggle.setScaleY((winsize.height / 11f) / pauseImageSprite.getTexture().getHeight());
            
    		pauseMenuItemToggle.setSelectedIndex(0);
            
            CCMenu pauseMenu = CCMenu.menu(pauseMenuItemToggle);
            pauseMenu.setPosition(winsize.width / 3.3f, backgroundMusicMenu.getPosition().y);
            addChild(pauseMenu);
            
            // time
            
            CCLabel timefixedLable = CCLabel.makeLabel(":", "Verdana", winsize.width / 22f);
            // Colon between minutes and seconds; secondsLable is placed just to its right, at
            // width/2 + width/2.2.
            timefixedLable.setPosition((winsize.width / 2.0f) +(winsize.width / 2.39f),winsize.height - winsize.height /30f);
            addChild(timefixedLable);
            
            // logic
            
            this.schedule("gameLogic",1.0f);
            
            // updateScore
            
            this.schedule("updateScores");
            
            // gameLogic and updateTime run once per second and updateScores runs every frame. All
            // three are registered by method name, so renaming any of them breaks its schedule.
            this.schedule("updateTime", 1.0f);
            
			int currentLevel = sharedPreferences.getInt(Constants.CURRENT_LEVEL_KEY, 0);
			
			// currentLevel must be a valid index into the levels list.
			LevelEntity currentLevelObject = Singleton.getLevelsArray().get(currentLevel);
			
			// Used here only for the label; updateTime reloads the level object on every tick to
			// compare the score against it.
			int targetScore = currentLevelObject.getLevel_target_score_number();
            
            //score target image
            
            CCSprite scoreimage = CCSprite.sprite("targetimage.png"); 
            scoreimage.setScaleX((winsize.width / 4.5f) / scoreimage.getTexture().getWidth());
            scoreimage.setScaleY((winsize.height / 39f) / scoreimage.getTexture().getHeight());
            scoreimage.setPosition(winsize.width / 2.1f , winsize.height - winsize.height /29f);
    	    addChild(scoreimage);
            
            // score target Label
            
            CCLabel scoreLable = CCLabel.makeLabel(" "+targetScore, "Verdana", winsize.width / 22f);
    	    scoreLable.setColor(ccColor3B.ccBrown);
    	    // Placed width/7 to the right of the target image's centre, at the same height as the
    	    // score and the timer.
    	    scoreLable.setPosition((scoreimage.getPosition().x) + (winsize.width / 7f),winsize.height - winsize.height /30f);
    	    addChild(scoreLable);
           
        
    }
	   
	   // returns a CCScene that contains the CCLayer as the only child
	   public static CCScene scene()
	   {
	           CCScene scene = CCScene.node();
	           // The layer is wrapped in a CCScene because CCDirector.replaceScene takes a scene,
	           // not a layer.
	           GamePlayScene layer = new GamePlayScene();
	           scene.addChild(layer);
	           
	           return scene;
	   }
     
     /**
      * Runs after the toggle has switched its index, so index 1 (the play image) means the player
      * has just asked to pause. ccTouchesEnded checks the flag set here, not the director's paused
      * state.
      */
     public void pauseMenuItemToggleAction(Object sender){
    	 
    	 CCMenuItemToggle pauseToggleItem = (CCMenuItemToggle)sender;
    	 
    	 if(pauseToggleItem.selectedIndex() == 1)
    	 {
    		 CCDirector.sharedDirector().pause();
    		 isApplicationPaused = true;
    		 
    		 SoundEngine.sharedEngine().pauseSound();    		 
    	 }
    	 
    	 if(pauseToggleItem.selectedIndex() == 0)
    	 {
    		 CCDirector.sharedDirector().resume();
    		 isApplicationPaused = false;
    		 
    		 SoundEngine.sharedEngine().resumeSound();
    	 }
    	 
     }
     
     /**
      * Index 0 (the music-on image) sets the sound volume to 1 and stores false. Index 1 sets it
      * to 0 and stores true. The constructor reads the stored value back only to pick the toggle's
      * index.
      */
     public void soundToggleMenuItemAction(Object sender){
       	 
    	 CCMenuItemToggle soundMutableToggle = (CCMenuItemToggle)sender;
    	 
    	 if(soundMutableToggle.selectedIndex() == 0)
    	 {
    		 SoundEngine.sharedEngine().setSoundVolume(1f);
    		 
 			Context context = Singleton.getContext();
 			SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
 			SharedPreferences.Editor editor = sharedPreferences.edit();
 		    editor.putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, false);
 		    // commit writes synchronously; the value is next read when a new GamePlayScene is
 		    // built.
 		    editor.commit();
    		 
    	 }
    	 
    	 if(soundMutableToggle.selectedIndex() == 1)
    	 {
    		 SoundEngine.sharedEngine().setSoundVolume(0f);
    		 
   			Context context = Singleton.getContext();
 			SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
 			SharedPreferences.Editor editor = sharedPreferences.edit();
 		    editor.putBoolean(Constants.IS_BACKGROUND_MUSIC_PLAYING_KEY, true);
 		    editor.commit();
    	 } 	 
     }
     
     
     public void callbackmethod2(Object sender)
     {
      }
     
     
     
     /**
      * Dialog work has to happen on the Android UI thread, so it is posted there with
      * runOnUiThread.
      */
     public void backButtonMenuItemToggleAction(Object sender){
     	 
    	 
    	 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
    		        @Override
    		        public void run() {
    		        	
                	// The game is frozen while the dialog is open. Both buttons resume it, and so
                	// does cancelling the dialog with the back key.
                	CCDirector.sharedDirector().pause();
                	
              	    // The translucent theme keeps the game visible behind the alert layout.
              	    final Dialog dialog =new Dialog(CCDirector.sharedDirector().getActivity(),android.R.style.Theme_Translucent);
                	
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    
                    dialog.setContentView(R.layout.alert);
                    dialog.setTitle("Are you sure you want to move back?");
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    	@Override
                    	public void onCancel(DialogInterface d) {
                    		CCDirector.sharedDirector().resume();
                    	}
                    });
               
                    // In R.layout.alert, imageView3 acts as the yes button and imageView4 as the
                    // no button.
                    ImageView ok=dialog.findViewById(R.id.imageView3); 
                    ok.setOnClickListener(new OnClickListener() {
                	
                    @Override
                    public void onClick(View v) {
                                                      
	                	// The director is shared, so it has to be resumed before the scene is
	                	// replaced or it would stay paused.
	                	CCDirector.sharedDirector().resume(); 	
	                	
	                	Context context = Singleton.getContext();
						SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();     	
						    editor.putBoolean(Constants.IS_BACK_BUTTON_PRESSED_KEY, false);
						    editor.commit(); 	  						    
	                	// Leaving this way writes nothing under CURRENT_SCORE_KEY, so the stored
	                	// score stays as it was when the level began.
	                	CCScene scene = GameEnterScene.scene();
						CCDirector.sharedDirector().replaceScene(scene);    
						dialog.dismiss();
						
                      }
                 });
               
              ImageView cancel=dialog.findViewById(R.id.imageView4); 
               cancel.setOnClickListener(new OnClickListener() {
              
               @Override
               public void onClick(View v) {
                              		  
            	// Stays in the level, and the director resumes from where it paused.
            	CCDirector.sharedDirector().resume(); 
                dialog.dismiss();
               
                 }
              });

          dialog.show();
    		        }
              });
    	        
      }
     
     /**
      * A tap while not paused fires one bullet toward the touch point, unless the touch is no more
      * than 10 units above the bullet's start. The method returns true on every path.
      */
     @Override 
     public boolean ccTouchesEnded(MotionEvent event) {
     
        if(!isApplicationPaused) {
    	 	
    	 		
		    	// One blink over 0.05 s, followed by CCShow, so the gun always ends up visible.
		    	CCBlink blinking = CCBlink.action(0.05f, 1);
		    	CCShow show = CCShow.action();
		    	CCSequence blinkAndShow = CCSequence.actions(blinking, show);
		    	gunSprite.runAction(blinkAndShow);
		    	
		    	    	
		        // Android reports y from the top of the screen; convertToGL turns it into
		        // cocos2d's bottom-up space so it can be compared with sprite positions.
		        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),  event.getY()));
		        CGSize winsize = CCDirector.sharedDirector().displaySize();
		        CCSprite bullet = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Bullet1.png"));
		        // On 480x800 with the gun at x 240, the bullet starts at (224, 133.3).
		        bullet.setPosition(gunSprite.getPosition().x - (winsize.width / 30.0f) ,winsize.height/6.0f);
		        bullet.setScale(winsize.width / 700f);
		        
		        int offX = (int)(touchLocation.x - bullet.getPosition().x);
		        int offY = (int)(touchLocation.y - bullet.getPosition().y);
		        
		
		        // Taps at or below bullet height + 10 fire nothing: the sprite created above is
		        // never added or tracked, so shots only go upward.
		        if (offY <= 10)
		        {
		        	return true;
		        }
		      
		        // Added only after the upward check, at z 4, above the shelf ends and the bottles.
		        this.addChild(bullet, 4);
		        
		        float direction = 1 ;
		        
		        // Chooses the side of the screen the bullet flies toward; left shots use the
		        // negative factor -1.01111.
		        if(offX < 0) {
		        	direction = -1.01111f;		        	
		        }
		        
		        bullet.setTag(11);
		        // Registered before the move starts, so updateScores tests it from the next frame.
		        _bulletsArray.add(bullet);
		        
		        // realX is an x coordinate just past the screen width (negative for left shots),
		        // and realY follows the touch slope from there. Example: 480 wide, bullet content
		        // width 20, bullet at (224, 133.3), touch at (400, 533.3). Then offX = 176, offY =
		        // 400, realX = 490, ratio = 2.2727 and realY = (int)(1113.6 + 133.3) = 1246.
		        int realX = (int) ((winsize.width + (bullet.getContentSize().width / 2.0f)) * (direction));
		        float ratio = (float) offY / offX;
		        int realY = (int) ((realX * ratio) + bullet.getPosition().y);
		        CGPoint realDest = CGPoint.ccp(realX, realY);
		        
		        // Determine the length of how far you're shooting
		        
		        int offRealX = (int) (realX - bullet.getPosition().x);
		        int offRealY = (int) (realY - bullet.getPosition().y);
		        // Continuing the example: offRealX = 266, offRealY = 1112, length is about 1143.4
		        // and the duration about 2.38 s. Dividing by a fixed speed keeps every bullet at
		        // 480 units per second, whatever its distance.
		        float length = (float) java.lang.Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));
		        float velocity = 480f; // 480pixels/1sec
		        float realMoveDuration = length/velocity;
		        
		    	CCMoveTo actionMoveBullet = CCMoveTo.action(realMoveDuration, realDest);
		    	// When the move ends, spriteMoveFinished removes the bullet by its tag 11. A
		    	// bullet that hits a bottle is removed earlier by updateScores.
		    	CCCallFuncN actionMoveDoneBullet = CCCallFuncN.action(this, "spriteMoveFinished");	
		    	bullet.runAction(CCSequence.actions(actionMoveBullet, actionMoveDoneBullet));		    		    		  	    			
         }
        
         return true;
     }
     
     
     /**
      * Scheduled once per second, so one new bottle appears each second; dt is not read.
      */
     public void gameLogic(float dt){
    	 
    	 // create a bottle
    	 
         generateRandomBottles();
    	      	    	 
     }
     
     /**
      * Runs every frame. Removals are gathered into lists and carried out after each loop, because
      * removing from an ArrayList while a for-each loop runs over it throws
      * ConcurrentModificationException.
      */
     public void updateScores(float dt) {
    	 
         ArrayList<CCSprite> bulletsToDelete = new ArrayList<CCSprite>();
         CGSize winsize = CCDirector.sharedDirector().displaySize();
         
         for (CCSprite projectile : _bulletsArray) {
                 // The bullet's hit box is centred on its position and sized from getContentSize.
                 CGRect projectileRect = CGRect.make(projectile.getPosition().x - (projectile.getContentSize().width/2.0f), projectile.getPosition().y - (projectile.getContentSize().height/2.0f), projectile.getContentSize().width, projectile.getContentSize().height);

                 ArrayList<CCSprite> bottlesToDelete = new ArrayList<CCSprite>();
                 for (CCSprite bottle : _bottlesArray) {
                         // The bottle's hit box uses the same width/8.4 by height/5.8 size that
                         // generateRandomBottles scales each bottle to, so the two must change
                         // together. On 480x800 it is 57.1 by 137.9.
                         CGRect bottleRect = CGRect.make(bottle.getPosition().x - (winsize.width / 8.4f)/2.0f, bottle.getPosition().y - (winsize.height / 5.8f)/2.0f, (winsize.width / 8.4f), (winsize.height / 5.8f));

                         if (CGRect.intersects(projectileRect, bottleRect)) {
                        	 
                             // bottle hit: play the breaking sound
                        	SoundEngine.sharedEngine().setEffectsVolume(1f);
                        	SoundEngine.sharedEngine().playEffect(Singleton.getContext(), R.raw.bottle_sound);
                        	// generateParticles puts the bottle in bottlesToDelete and updates the
                        	// score, or for tag 2 starts the game-over sequence.
                        	generateParticles(bottle, bottlesToDelete);
                         }

                 }

                 // The inner loop over _bottlesArray has already finished, so removing from it
                 // here does not disturb iteration; the outer loop runs over _bulletsArray.
                 for (CCSprite bottle: bottlesToDelete) {
                         _bottlesArray.remove(bottle);
                         this.removeChild(bottle, true);
                 }

                 // A bullet is used up only if it broke at least one bottle; one bullet
                 // overlapping two bottles breaks both.
                 if (bottlesToDelete.size() > 0) {
                         bulletsToDelete.add(projectile);
                 }
         }

         for (CCSprite projectile : bulletsToDelete) {
                 _bulletsArray.remove(projectile);
                 this.removeChild(projectile, true);
         }

     }     
     
    /**
     * Spawns one bottle of a random kind at the right shelf end and slides it to the left end over
     * 4 s. On 480x800 it starts at (417.6, 650.9) and ends at x = 27.4 + 28.6 = 56.0, about 90
     * units per second.
     */
    protected void generateRandomBottles()
    {
            
            CCSprite bottle = null;

    		CGSize winsize = CCDirector.sharedDirector().displaySize();
   		
            // Determine where the bottle spawns and where it stops
            CGPoint bottleStartingPosition = CGPoint.ccp(rightWoodSprite.getPosition().x - winsize.width / 15f, rightWoodSprite.getPosition().y + winsize.height / 50f);
            
            // Bottles stop with their centre half a bottle width to the right of the left wood's
            // centre, at the starting height.
            CGPoint bottleEndingPosition = CGPoint.ccp(leftWoodSprite.getPosition().x + (winsize.width / 8.4f)/2.0f, bottleStartingPosition.y);
            
            Random random = new Random();
            
            // nextInt(5) returns 0 to 4, so bottle_choice is 1 to 5 and every value has a case.
            int bottle_choice = random.nextInt(5) + 1;
            
            // The tag equals the choice and drives scoring in generateParticles: tag 1 gives 2
            // points, tags 3 and 4 give 1, tag 5 gives 3, and tag 2 ends the game. Image file
            // numbers do not follow the tags; tag 2, for example, uses bottle3.png.
            switch(bottle_choice)
            {
            case 1:
                bottle = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bottle1.png"));
                bottle.setTag(1);
            	break;
            case 2:
                bottle = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bottle3.png"));
                bottle.setTag(2);
            	break;
            case 3:
            	bottle = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bottle4.png"));
                bottle.setTag(3);
            	break;
            case 4:
            	bottle = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bottle5.png"));
                bottle.setTag(4);
            	break;
            case 5:
                bottle = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("bottle6.png"));
                bottle.setTag(5);
            	break;
            default:
            	break;
            }

    		// Each bottle is stretched to width/8.4 by height/5.8 whatever its texture size.
    		float scaleXBottle = (winsize.width / 8.4f) / bottle.getTexture().getWidth();
    		bottle.setScaleX(scaleXBottle);
                        
    		float scaleYBottle = (winsize.height / 5.8f) / bottle.getTexture().getHeight();
    		bottle.setScaleY(scaleYBottle);

            
            bottle.setPosition(bottleStartingPosition);  
            
            // Added at z 0, below the left and right wood at z 1 and 2, so the bottles pass behind
            // the shelf ends.
            this.addChild(bottle);
            _bottlesArray.add(bottle) ;
            		        
	        // moving the bottle
	        CCMoveTo actionMove = CCMoveTo.action(4.0f, bottleEndingPosition); 
	        // A bottle that reaches the left end without being hit is removed by
	        // spriteMoveFinished, with no change to the score.
	        CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");	        	
	        CCSequence actions = CCSequence.actions(actionMove, actionMoveDone);
	        bottle.runAction(actions);
	        
	        
    }       
    
   
    /**
     * End-of-move callback for every shard made in generateParticles, all of which are tagged 1 to
     * 5; a sprite with any other tag is left in place.
     */
    public void removeparticlesb1(Object sender)
    {
        CCSprite particleb1 = (CCSprite)sender;
        
        if(particleb1.getTag() == 1)
        {
        	this.removeChild(particleb1,true) ;
        }
        
       if(particleb1.getTag() == 2)
        {
        	this.removeChild(particleb1,true) ;
        }
       
       if(particleb1.getTag() == 3)
       {
       	this.removeChild(particleb1,true) ;
       }
       
       if(particleb1.getTag() == 4)
       {
       	this.removeChild(particleb1,true) ;
       }
       
       if(particleb1.getTag() == 5)
       {
       	this.removeChild(particleb1,true) ;
       }

    }
    
    
    /**
     * Ends the score popups (tags 9 and 10) and the game-over sprite (tag 11); tag 12 is handled
     * the same way. Removing a sprite that is not in _deleteLabelsArray, such as the game-over
     * sprite, leaves the list unchanged.
     */
    public void gameOverLableMoveFinishedFuntion(Object sender)
    {
    	CCSprite gameoverlable = (CCSprite)sender;
    	
    	if(gameoverlable.getTag() == 9)
    	{
            _deleteLabelsArray.remove(gameoverlable);
            this.removeChild(gameoverlable, true);
    	}
    	
    	if(gameoverlable.getTag() == 10)
    	{
            _deleteLabelsArray.remove(gameoverlable);
            this.removeChild(gameoverlable, true);
    	}
    	
    	if(gameoverlable.getTag() == 11)
    	{
            _deleteLabelsArray.remove(gameoverlable);
            this.removeChild(gameoverlable, true);
    	}
    	
    	if(gameoverlable.getTag() == 12)
    	{
            _deleteLabelsArray.remove(gameoverlable);
            this.removeChild(gameoverlable, true);
    	}
    	
    }
    
    
    
    /**
     * Shared end-of-move callback for bottles (tags 1 to 5) and bullets (tag 11). removeChild with
     * cleanup true also stops the node's actions, so a bottle or bullet already removed by
     * updateScores never reaches this callback.
     */
    public void spriteMoveFinished(Object sender)
    {
        CCSprite sprite = (CCSprite)sender;
        
        if(sprite.getTag() == 1)
        {
                _bottlesArray.remove(sprite);
                this.removeChild(sprite, true);
        }
        
        if(sprite.getTag() == 2)
        {
                _bottlesArray.remove(sprite);
                this.removeChild(sprite, true);
        }
        
        if(sprite.getTag() == 3)
        {
                _bottlesArray.remove(sprite);
                this.removeChild(sprite, true);
        }
        
        if(sprite.getTag() == 4)
        {
                _bottlesArray.remove(sprite);
                this.removeChild(sprite, true);
        }
        
        if(sprite.getTag() == 5)
        {
                _bottlesArray.remove(sprite);
                this.removeChild(sprite, true);
        }
        
        if(sprite.getTag() == 11)
        {
                _bulletsArray.remove(sprite);
                this.removeChild(sprite, true);
        }
    }
   
    
    /**
     * Runs once per second: steps the countdown, redraws the seconds label and checks the level
     * result. Starting from 60, the label reads 59 after the first call and 00 after the sixtieth,
     * which is when a level still below target fails.
     */
    public void updateTime(float dt)
    
    {
    	// Skipped entirely after a tag 2 hit, so the clock cannot also end the level while the
    	// delayed game over is pending.
    	if(isDangourBottle == false)
    	{
            CGSize winsize = CCDirector.sharedDirector().displaySize();
            
         	Context context = Singleton.getContext();
        	SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
        	
            // The decrement comes before the display and the checks, so both see the new remaining
            // count.
            numberOfSeconds -- ;
                   
            if( secondsLable != null) 
            {
            	  secondsLable.setVisible(true);
            	  this.removeChild(secondsLable, true);
            }
            
            String secondStringtime = Integer.toString(numberOfSeconds);
            
            // Single digits are padded with a zero, so 7 is shown as 07.
            if(numberOfSeconds < 10){

            	secondStringtime = "0"+numberOfSeconds;
            }
            
    		// A new label at z 3 on every tick, to the right of the colon; the previous one was
    		// removed just above.
    		secondsLable = CCLabel.makeLabel("" + secondStringtime, "Verdana", winsize.width / 22f);
    		secondsLable.setColor(ccColor3B.ccBrown);
    		secondsLable.setPosition((winsize.width / 2.0f) + (winsize.width / 2.2f), winsize.height - winsize.height / 29f);
    	    addChild(secondsLable, 3);
    	    
    	    
    		// The level is read again from preferences on every tick, so CURRENT_LEVEL_KEY must
    		// stay a valid index for the whole level.
    		int currentLevel = sharedPreferences.getInt(Constants.CURRENT_LEVEL_KEY, 0);
    			
    	    LevelEntity currentLevelObject = Singleton.getLevelsArray().get(currentLevel);
    	    		    			
    		int targetScore = currentLevelObject.getLevel_target_score_number();
    		
            // level completed   		
    		
    		if(gameScore >= targetScore && numberOfSeconds >= 0 )	   		
    		{     			
  
        		// Reaching the target ends the level at once, even with time left. The two checks
        		// cannot both pass, because one needs gameScore >= targetScore and the other
        		// gameScore < targetScore.
        		Singleton.setLevelCompleted(true);                
                gameOverFuntion(null);   
    		}
    		
            // level failed
    		
    		if(gameScore < targetScore && numberOfSeconds <= 0)
    		{    		 
    			// Time has run out with the score still below the target.
    			Singleton.setLevelCompleted(false);                    
    		 	 gameOverFuntion(null);   
    		} 
    	}
    }
    
    /**
     * The text always comes from the gameScore field and the score argument is not read. Callers
     * must update gameScore before calling this.
     */
    public void updateMainScoreLable(int score){
    	
        CGSize winsize = CCDirector.sharedDirector().displaySize();
                        
        // The old label is removed before a new one is made, so only one score label is on screen
        // at a time.
        if(mainScoreLable != null) 
        {
        	mainScoreLable.setVisible(true);
        	this.removeChild(mainScoreLable, true);
        }
        
		// The text is the current gameScore, for example 12, placed at width/4.5 near the top
		// edge.
		mainScoreLable = CCLabel.makeLabel("" + gameScore, "Verdana", winsize.width / 22f);
		mainScoreLable.setColor(ccColor3B.ccBrown);
		mainScoreLable.setPosition(winsize.width/4.5f, winsize.height - winsize.height /30f);
	    addChild(mainScoreLable, 3);
	    
    }
    
    
    /**
     * Popup for a 1-point bottle. After a 0.1 s delay it rises from height/1.2 to 1.5 times the
     * screen height over 3 s, and is then removed by its tag 9.
     */
    public void animateNewScoreLable(){
    	
    	 CGSize winsize = CCDirector.sharedDirector().displaySize();    	
    	 CCSprite scoreLableSprite1 = CCSprite.sprite("1.png");
    	 scoreLableSprite1.setPosition(winsize.width / 2f, winsize.height/1.2f);
    	 
	        CCDelayTime delaytime = CCDelayTime.action(0.1f);
	        CCMoveTo scoremove = CCMoveTo.action(3.0f,CGPoint.ccp(winsize.width/2.f, winsize.height + winsize.height / 2f));
	       CCCallFuncN deletelabels = CCCallFuncN.action(this, "gameOverLableMoveFinishedFuntion");
	       CCSequence sequence = CCSequence.actions (delaytime, scoremove, deletelabels);
	       scoreLableSprite1.runAction(sequence);
	       this.addChild(scoreLableSprite1, 20);
	       // The tag is set after runAction, but the callback runs only after the 3.1 s sequence,
	       // so gameOverLableMoveFinishedFuntion sees tag 9.
	       scoreLableSprite1.setTag(9);
        
            _deleteLabelsArray.add(scoreLableSprite1);
    }
    
    
    /**
     * Popup for a 2-point bottle, with the same motion as animateNewScoreLable and tag 10.
     */
    public void scorelabel2(){
    	
        CGSize winsize = CCDirector.sharedDirector().displaySize();
    	
    	CCSprite scoreLableSprite2 = CCSprite.sprite("2.png");    	   	
   	 	scoreLableSprite2.setPosition(winsize.width / 2f, winsize.height/1.2f);   	
	        CCDelayTime delaytime = CCDelayTime.action(0.1f);
	        CCMoveTo scoremove = CCMoveTo.action(3.0f,CGPoint.ccp(winsize.width/2.f, winsize.height + winsize.height / 2f));
	       CCCallFuncN deletelabels = CCCallFuncN.action(this, "gameOverLableMoveFinishedFuntion");
	       CCSequence sequence = CCSequence.actions (delaytime, scoremove, deletelabels);
	       scoreLableSprite2.runAction(sequence);
	       this.addChild(scoreLableSprite2, 20);
	       scoreLableSprite2.setTag(10);
	        _deleteLabelsArray.add(scoreLableSprite2);
    }
    
    /**
     * Popup for a 3-point bottle. It shares tag 10 with scorelabel2, and both are removed by the
     * same branch.
     */
    public void scorelabel3(){
    	
        CGSize winsize = CCDirector.sharedDirector().displaySize();
    	
    	CCSprite scoreLableSprite3 = CCSprite.sprite("3.png");
    	   	
   	 	scoreLableSprite3.setPosition(winsize.width / 2f, winsize.height/1.2f);   	
	        CCDelayTime delaytime = CCDelayTime.action(0.1f);
	        CCMoveTo scoremove = CCMoveTo.action(3.0f,CGPoint.ccp(winsize.width/2.f, winsize.height + winsize.height / 2f));
	       CCCallFuncN deletelabels = CCCallFuncN.action(this, "gameOverLableMoveFinishedFuntion");
	       CCSequence sequence = CCSequence.actions (delaytime, scoremove, deletelabels);
	       scoreLableSprite3.runAction(sequence);
	       this.addChild(scoreLableSprite3, 20);
	       scoreLableSprite3.setTag(10);
	        _deleteLabelsArray.add(scoreLableSprite3);
    }
    
      /**
       * Called with null from updateTime and with the game-over sprite from the tag 2 sequence;
       * sender is not read. Example: saved score 10, 5 points earned, high score 12. A completed
       * level stores 15, a failed one stores 10, and the high score becomes 15 either way.
       */
      public void gameOverFuntion(Object sender){
    	  
			Context context = Singleton.getContext();
			SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
			
			int currentHighScore = sharedPreferences.getInt(Constants.HIGH_SCORE_VALUE_KEY, 0);
			
			SharedPreferences.Editor editor = sharedPreferences.edit(); 
			
			// Singleton.isLevelCompleted is set by updateTime or generateParticles just before
			// this runs.
			if(Singleton.isLevelCompleted())
			{
				editor.putInt(Constants.CURRENT_SCORE_KEY, gameScore);	
			}
			else
			{
				editor.putInt(Constants.CURRENT_SCORE_KEY, previousScore);	
			}
		    
		    // numberOfSeconds holds the remaining count at the moment the level ended.
		    editor.putInt(Constants.SECONDS_KEY, numberOfSeconds);
		    editor.putInt(Constants.MINUTES_KEY, numberOfMinutes);
		    
		    
		    // The high score can rise even when the level fails, because gameScore still holds the
		    // points earned.
		    if(gameScore > currentHighScore)
		    {
		    	editor.putInt(Constants.HIGH_SCORE_VALUE_KEY, gameScore);
		    }		    
		    
	    	// commit is synchronous, so GameOverScene can read the new values as soon as it is
	    	// built.
	    	editor.commit();
	
        	CCScene scene = GameOverScene.scene();    		
    		
    		CCDirector.sharedDirector().replaceScene(scene);  
    		
     
      }
      
      /**
       * For tags 1, 3, 4 and 5, adds the bottle's points, shows a popup and sends out five falling
       * shards. For tag 2, starts the game-over sequence instead. In every case the bottle is then
       * queued in bottlesToDelete for the caller to remove.
       */
      private void generateParticles(CCSprite bottle, ArrayList<CCSprite> bottlesToDelete)
      {
          CGSize winsize = CCDirector.sharedDirector().displaySize();

          if(bottle.getTag() == 1)
          {  
        	  // Tag 1 is worth 2 points.
        	  gameScore += 2;
              updateMainScoreLable(gameScore); 
              
              scorelabel2();
              
              CCSprite particle1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b1 particle middle.png"));
              // The middle shard starts below the bottle's centre by width/10, an offset taken
              // from the screen width: 48 on a 480-wide screen.
              particle1.setPosition(bottle.getPosition().x, bottle.getPosition().y - (winsize.width / 10f));
              particle1.setScaleX(( winsize.width / 15f) / particle1.getTexture().getWidth());
              particle1.setScaleY(( winsize.height / 13f )/ particle1.getTexture().getHeight());
              // Every shard falls to y -100, below the bottom edge, with durations from 1.3 to 1.9
              // s and x offsets of 0, ±10 and ±20, so the pieces spread apart.
              CCMoveTo particlemoveto = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x, -100.0f));
              CCCallFuncN removeobject = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence = CCSequence.actions(particlemoveto, removeobject);
              particle1.runAction(particlesequence);
              // z orders 7 to 9 keep the shards above the shelf ends (z 1 and 2) and below the
              // popups at z 20.
              this.addChild(particle1, 7);
              particle1.setTag(1);
              
                                 
              CCSprite particle2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b1 particle left.png")); 
              particle2.setScaleX(( winsize.width / 28f) / particle2.getTexture().getWidth());
              particle2.setScaleY(( winsize.height / 13f) / particle2.getTexture().getHeight());
              // The left shard sits flush against the middle one: half the middle shard's width
              // plus half its own. On a 480-wide screen that is 16 + 8.6 = 24.6 to the left.
              particle2.setPosition((particle1.getPosition().x - (winsize.width / 15f) / 2.0f) - (winsize.width / 28f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto2 = CCMoveTo.action(1.5f, CGPoint.ccp(bottle.getPosition().x - 20.0f, -100.0f));
              CCCallFuncN removeobject2 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence2 = CCSequence.actions(particlemoveto2, removeobject2);
              particle2.runAction(particlesequence2);              
              // This second runAction runs alongside the move, so the shard turns to 135 degrees
              // over 1 s while it falls.
              particle2.runAction(CCRotateTo.action(1.0f, 135f));
              this.addChild(particle2, 9);
              particle2.setTag(2);
                        
              
              
              CCSprite particle3 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b1 particle right.png"));
              particle3.setScaleX((winsize.width / 35f) / particle3.getTexture().getWidth());
              particle3.setScaleY(( winsize.height / 13f) / particle3.getTexture().getHeight());
              // The right shard mirrors the left one: on a 480-wide screen 16 + 6.9 = 22.9 to the
              // right, because its width is width/35.
              particle3.setPosition((particle1.getPosition().x + (winsize.width / 15f) / 2.0f) + (winsize.width / 35f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto3 = CCMoveTo.action(1.3f, CGPoint.ccp(bottle.getPosition().x + 20.0f, -100.0f));
              CCCallFuncN removeobject3 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence3 = CCSequence.actions(particlemoveto3, removeobject3);
              particle3.runAction(particlesequence3);              
              particle3.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle3, 9);
              particle3.setTag(3);
                                  
              
              CCSprite particle4 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b1 particle top left.png"));
              particle4.setScaleX(( winsize.width / 15f) / particle4.getTexture().getWidth());
              particle4.setScaleY(( winsize.height / 13f) / particle4.getTexture().getHeight());
                     
              // Half a shard height added twice gives one full height/13 above the middle shard,
              // which is 61.5 on an 800-high screen.
              float yParticleValue  = (particle1.getPosition().y + winsize.height / 13f / 2.0f ) + (winsize.height / 13f) / 2.0f;
                      
              particle4.setPosition(particle1.getPosition().x - (winsize.width / 15f) / 2.0f, yParticleValue);
              CCMoveTo particlemoveto4 = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x - 10.0f, -100.0f));
              CCCallFuncN removeobject4 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence4 = CCSequence.actions(particlemoveto4, removeobject4);
              particle4.runAction(particlesequence4);
              this.addChild(particle4, 8);
              particle4.setTag(4);                
              
              
              CCSprite particle5 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b1 particle top right.png"));
              particle5.setScaleX(( winsize.width / 15f) / particle5.getTexture().getWidth());
              particle5.setScaleY(( winsize.height / 13f) / particle5.getTexture().getHeight());
                      
              float yParticleValue2  = (particle1.getPosition().y + winsize.height / 13f / 2.0f ) + (winsize.height / 13f) / 2.0f ;
              
              particle5.setPosition(particle1.getPosition().x + (winsize.width / 15f) / 2.0f, yParticleValue2);
              CCMoveTo particlemoveto5 = CCMoveTo.action(1.9f, CGPoint.ccp(bottle.getPosition().x + 10.0f, -100.0f));
              CCCallFuncN removeobject5 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence5 = CCSequence.actions(particlemoveto5, removeobject5);
              particle5.runAction(particlesequence5);
              particle5.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle5, 8);
              particle5.setTag(5);               
         }
          
          
          if(bottle.getTag() == 2)
          {
           	 // Stops updateTime, so only the sequence below ends the game.
           	 isDangourBottle = true;
                
              CCSprite gameOverSprite = CCSprite.sprite("game_over.png");
              gameOverSprite.setPosition(winsize.width / 2f, winsize.height/2f);
              CCDelayTime delaytime = CCDelayTime.action(0.5f);
              CCCallFuncN deletelabels = CCCallFuncN.action(this, "gameOverLableMoveFinishedFuntion");
              CCCallFuncN gameovercall = CCCallFuncN.action(this, "gameOverFuntion");  
              // The sequence shows game_over.png for 0.5 s, then calls
              // gameOverLableMoveFinishedFuntion, which removes it through tag 11, and then
              // gameOverFuntion.
              CCSequence sequence = CCSequence.actions (delaytime, deletelabels,gameovercall);
              gameOverSprite.runAction(sequence);
              this.addChild(gameOverSprite, 20);
              gameOverSprite.setTag(11);
              
              // Marks the level as failed for gameOverFuntion, which then stores previousScore.
              Singleton.setLevelCompleted(false);
              
          }
          
      
          
          if(bottle.getTag() == 3)
          {                         
              // Tags 3 and 4 are each worth 1 point and use the 1-point popup; their shards differ
              // only in the image set used.
              gameScore += 1;
              updateMainScoreLable(gameScore);
              
              animateNewScoreLable();      
              
              CCSprite particle1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b4 particle middle.png"));
              particle1.setPosition(bottle.getPosition().x, bottle.getPosition().y - (winsize.width / 10f));
              particle1.setScaleX(( winsize.width / 15f) / particle1.getTexture().getWidth());
              particle1.setScaleY(( winsize.height / 13f )/ particle1.getTexture().getHeight());
              CCMoveTo particlemoveto = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x, -100.0f));
              CCCallFuncN removeobject = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence = CCSequence.actions(particlemoveto, removeobject);
              particle1.runAction(particlesequence);
              this.addChild(particle1, 7);
              particle1.setTag(1);
              
      
              CCSprite particle2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b4 particle left.png")); 
              particle2.setScaleX(( winsize.width / 28f) / particle2.getTexture().getWidth());
              particle2.setScaleY(( winsize.height / 13f) / particle2.getTexture().getHeight());
              particle2.setPosition((particle1.getPosition().x - (winsize.width / 15f) / 2.0f) - (winsize.width / 28f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto2 = CCMoveTo.action(1.5f, CGPoint.ccp(bottle.getPosition().x - 20.0f, -100.0f));
              CCCallFuncN removeobject2 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence2 = CCSequence.actions(particlemoveto2, removeobject2);
              particle2.runAction(particlesequence2);              
              particle2.runAction(CCRotateTo.action(1.0f, 135f));
              this.addChild(particle2, 9);
              particle2.setTag(2);
              
    
              CCSprite particle3 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b4 particle right.png"));
              particle3.setScaleX((winsize.width / 35f) / particle3.getTexture().getWidth());
              particle3.setScaleY(( winsize.height / 13f) / particle3.getTexture().getHeight());
              particle3.setPosition((particle1.getPosition().x + (winsize.width / 15f) / 2.0f) + (winsize.width / 35f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto3 = CCMoveTo.action(1.3f, CGPoint.ccp(bottle.getPosition().x + 20.0f, -100.0f));
              CCCallFuncN removeobject3 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence3 = CCSequence.actions(particlemoveto3, removeobject3);
              particle3.runAction(particlesequence3);              
              particle3.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle3, 9);
              particle3.setTag(3);
              
    
              CCSprite particle4 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b4 particle top left.png"));
              particle4.setScaleX(( winsize.width / 15f) / particle4.getTexture().getWidth());
              particle4.setScaleY(( winsize.height / 13f) / particle4.getTexture().getHeight());
              
              float yParticleValue  = (particle1.getPosition().y + winsize.height / 13f / 2.0f ) + (winsize.height / 13f) / 2.0f;  
              
              particle4.setPosition(particle1.getPosition().x - (winsize.width / 15f) / 2.0f, yParticleValue);
              CCMoveTo particlemoveto4 = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x - 10.0f, -100.0f));
              CCCallFuncN removeobject4 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence4 = CCSequence.actions(particlemoveto4, removeobject4);
              particle4.runAction(particlesequence4);
              this.addChild(particle4, 8);
              particle4.setTag(4);                
              
                
              CCSprite particle5 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b4 particle top right.png"));
              particle5.setScaleX(( winsize.width / 15f) / particle5.getTexture().getWidth());
              particle5.setScaleY(( winsize.height / 13f) / particle5.getTexture().getHeight());
              
              float yParticleValue2  = (particle1.getPosition().y + winsize.height / 13f / 2f ) + ((winsize.height / 13f) / 2f) ;
              particle5.setPosition(particle1.getPosition().x + (winsize.width / 15f) / 2.0f, yParticleValue2);
              CCMoveTo particlemoveto5 = CCMoveTo.action(1.9f, CGPoint.ccp(bottle.getPosition().x + 10.0f, -100.0f));
              CCCallFuncN removeobject5 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence5 = CCSequence.actions(particlemoveto5, removeobject5);
              particle5.runAction(particlesequence5);
              particle5.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle5, 8);
              particle5.setTag(5);
              
              
         }

          
          if(bottle.getTag() == 4)
          {                         
              // Same as tag 3, but with the b5 image set.
              gameScore += 1;
              updateMainScoreLable(gameScore);
              
              animateNewScoreLable();       
              
              CCSprite particle1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b5 particle middle.png"));
              particle1.setPosition(bottle.getPosition().x, bottle.getPosition().y - (winsize.width / 10f));
              particle1.setScaleX(( winsize.width / 15f) / particle1.getTexture().getWidth());
              particle1.setScaleY(( winsize.height / 13f )/ particle1.getTexture().getHeight());
              CCMoveTo particlemoveto = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x, -100.0f));
              CCCallFuncN removeobject = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence = CCSequence.actions(particlemoveto, removeobject);
              particle1.runAction(particlesequence);
              this.addChild(particle1, 7);
              particle1.setTag(1);
              

              CCSprite particle2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b5 particle left.png"));
              particle2.setScaleX(( winsize.width / 28f) / particle2.getTexture().getWidth());
              particle2.setScaleY(( winsize.height / 13f) / particle2.getTexture().getHeight());
              particle2.setPosition((particle1.getPosition().x - (winsize.width / 15f) / 2.0f) - (winsize.width / 28f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto2 = CCMoveTo.action(1.5f, CGPoint.ccp(bottle.getPosition().x - 20.0f, -100.0f));
              CCCallFuncN removeobject2 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence2 = CCSequence.actions(particlemoveto2, removeobject2);
              particle2.runAction(particlesequence2);              
              particle2.runAction(CCRotateTo.action(1.0f, 135f));
              this.addChild(particle2, 9);
              particle2.setTag(2);
              
    

              CCSprite particle3 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b5 particle right.png"));
              particle3.setScaleX((winsize.width / 35f) / particle3.getTexture().getWidth());
              particle3.setScaleY(( winsize.height / 13f) / particle3.getTexture().getHeight());
              particle3.setPosition((particle1.getPosition().x + (winsize.width / 15f) / 2.0f) + (winsize.width / 35f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto3 = CCMoveTo.action(1.3f, CGPoint.ccp(bottle.getPosition().x + 20.0f, -100.0f));
              CCCallFuncN removeobject3 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence3 = CCSequence.actions(particlemoveto3, removeobject3);
              particle3.runAction(particlesequence3);              
              particle3.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle3, 9);
              particle3.setTag(3);
              
              CCSprite particle4 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b5 particle top left.png"));
              particle4.setScaleX(( winsize.width / 15f) / particle4.getTexture().getWidth());
              particle4.setScaleY(( winsize.height / 13f) / particle4.getTexture().getHeight());
              
              float yParticleValue  = (particle1.getPosition().y + winsize.height / 13f / 2f ) + ((winsize.height / 13f) / 2f);  
              
              particle4.setPosition(particle1.getPosition().x - (winsize.width / 15f) / 2.0f, yParticleValue);
              CCMoveTo particlemoveto4 = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x - 10.0f, -100.0f));
              CCCallFuncN removeobject4 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence4 = CCSequence.actions(particlemoveto4, removeobject4);
              particle4.runAction(particlesequence4);
              this.addChild(particle4, 8);
              particle4.setTag(4);                
              
              
              
              CCSprite particle5 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b5 particle top right.png"));
              particle5.setScaleX(( winsize.width / 15f) / particle5.getTexture().getWidth());
              particle5.setScaleY(( winsize.height / 13f) / particle5.getTexture().getHeight());
              
              float yParticleValue2  = (particle1.getPosition().y + winsize.height / 13f / 2f ) + ((winsize.height / 13f) / 2f);
              particle5.setPosition(particle1.getPosition().x + (winsize.width / 15f) / 2.0f, yParticleValue2);
              CCMoveTo particlemoveto5 = CCMoveTo.action(1.9f, CGPoint.ccp(bottle.getPosition().x + 10.0f, -100.0f));
              CCCallFuncN removeobject5 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence5 = CCSequence.actions(particlemoveto5, removeobject5);
              particle5.runAction(particlesequence5);
              particle5.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle5, 8);
              particle5.setTag(5);
              
         }
          
          if(bottle.getTag() == 5)
          {                 
                       
              // Tag 5 is worth 3 points and uses the 3-point popup.
              gameScore += 3;
              updateMainScoreLable(gameScore);
              scorelabel3();         
              
              
              CCSprite particle1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b6 particle middle.png"));
              particle1.setPosition(bottle.getPosition().x, bottle.getPosition().y - (winsize.width / 10f));
              particle1.setScaleX(( winsize.width / 15f) / particle1.getTexture().getWidth());
              particle1.setScaleY(( winsize.height / 13f )/ particle1.getTexture().getHeight());
              CCMoveTo particlemoveto = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x, -100.0f));
              CCCallFuncN removeobject = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence = CCSequence.actions(particlemoveto, removeobject);
              particle1.runAction(particlesequence);
              this.addChild(particle1, 7);
              particle1.setTag(1);
              
    

              CCSprite particle2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b6 particle left.png"));
              particle2.setScaleX(( winsize.width / 28f) / particle2.getTexture().getWidth());
              particle2.setScaleY(( winsize.height / 13f) / particle2.getTexture().getHeight());
              particle2.setPosition((particle1.getPosition().x - (winsize.width / 15f) / 2.0f) - (winsize.width / 28f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto2 = CCMoveTo.action(1.5f, CGPoint.ccp(bottle.getPosition().x - 20.0f, -100.0f));
              CCCallFuncN removeobject2 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence2 = CCSequence.actions(particlemoveto2, removeobject2);
              particle2.runAction(particlesequence2);              
              particle2.runAction(CCRotateTo.action(1.0f, 135f));
              this.addChild(particle2, 9);
              particle2.setTag(2);
              
    
              CCSprite particle3 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b6 particle right.png"));
              particle3.setScaleX((winsize.width / 35f) / particle3.getTexture().getWidth());
              particle3.setScaleY(( winsize.height / 13f) / particle3.getTexture().getHeight());
              particle3.setPosition((particle1.getPosition().x + (winsize.width / 15f) / 2.0f) + (winsize.width / 35f) / 2.0f, particle1.getPosition().y);
              CCMoveTo particlemoveto3 = CCMoveTo.action(1.3f, CGPoint.ccp(bottle.getPosition().x + 20.0f, -100.0f));
              CCCallFuncN removeobject3 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence3 = CCSequence.actions(particlemoveto3, removeobject3);
              particle3.runAction(particlesequence3);              
              particle3.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle3, 9);
              particle3.setTag(3);
              
    
              CCSprite particle4 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b6 particle top left.png"));
              particle4.setScaleX(( winsize.width / 15f) / particle4.getTexture().getWidth());
              particle4.setScaleY(( winsize.height / 13f) / particle4.getTexture().getHeight());
              
              float yParticleValue  = (particle1.getPosition().y + winsize.height / 13f / 2f ) + ((winsize.height / 13f) / 2f);
              particle4.setPosition(particle1.getPosition().x - (winsize.width / 15f) / 2.0f, yParticleValue);
              CCMoveTo particlemoveto4 = CCMoveTo.action(1.7f, CGPoint.ccp(bottle.getPosition().x - 10.0f, -100.0f));
              CCCallFuncN removeobject4 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence4 = CCSequence.actions(particlemoveto4, removeobject4);
              particle4.runAction(particlesequence4);
              this.addChild(particle4, 8);
              particle4.setTag(4);                
 
              CCSprite particle5 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("b6 particle top right.png"));
              particle5.setScaleX(( winsize.width / 15f) / particle5.getTexture().getWidth());
              particle5.setScaleY(( winsize.height / 13f) / particle5.getTexture().getHeight());
              
              float yParticleValue2  = (particle1.getPosition().y + winsize.height / 13f / 2f ) + ((winsize.height / 13f) / 2f);
              particle5.setPosition(particle1.getPosition().x + (winsize.width / 15f) / 2.0f, yParticleValue2);
              CCMoveTo particlemoveto5 = CCMoveTo.action(1.9f, CGPoint.ccp(bottle.getPosition().x + 10.0f, -100.0f));
              CCCallFuncN removeobject5 = CCCallFuncN.action(this, "removeparticlesb1");  
              CCSequence particlesequence5 = CCSequence.actions(particlemoveto5, removeobject5);
              particle5.runAction(particlesequence5);
              particle5.runAction(CCRotateTo.action(1.0f, 45f));
              this.addChild(particle5, 8);
              particle5.setTag(5);
              
         } 
                  
          // Reached for every tag, including 2, so a bottle that is hit always leaves the shelf.
          bottlesToDelete.add(bottle);
  }    
}
