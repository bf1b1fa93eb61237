// Stand-in for the cocos2d-android engine: a named rectangle of a sprite sheet image (from a plist).
// Holds the rectangle only.
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	private final CGRect rect;

	CCSpriteFrame(CGRect rect) { this.rect = rect; }

	public CGRect getRect() { return rect; }
}
