// Stand-in for the cocos2d-android engine: a node showing a texture (or a sprite frame set by
// CCAnimate). Its content size is the texture's size. Nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private final CCTexture2D texture;
	private CCSpriteFrame displayFrame;

	protected CCSprite(CCTexture2D texture) {
		this.texture = texture;
		if (texture != null) contentSize = CGSize.make(texture.getWidth(), texture.getHeight());
	}

	public static CCSprite sprite(CCTexture2D texture) { return new CCSprite(texture); }

	public static CCSprite sprite(String file) { return new CCSprite(CCTextureCache.sharedTextureCache().addImage(file)); }

	public CCTexture2D getTexture() { return texture; }

	/**
	 * The frame is only stored, so the content size stays the texture's; cocos2d-android also
	 * resizes the sprite to the frame's rectangle.
	 */
	public void setDisplayFrame(CCSpriteFrame frame) { displayFrame = frame; }

	public CCSpriteFrame getDisplayFrame() { return displayFrame; }
}
