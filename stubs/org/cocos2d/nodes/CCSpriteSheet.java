// Stand-in for the cocos2d-android engine: a node holding a sprite sheet's texture (loaded through
// CCTextureCache). It batches nothing and draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private final CCTexture2D texture;

	protected CCSpriteSheet(CCTexture2D texture) { this.texture = texture; }

	public static CCSpriteSheet spriteSheet(String file) {
		return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(file));
	}
}
