// Stand-in for the cocos2d-android engine: a menu item shown as an image; its content size is its
// normal image's. The selected image is not used and no image becomes a child. Nothing is drawn.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normal;

	protected CCMenuItemImage(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		this.normal = normal;
	}

	public static CCMenuItemImage item(CCSprite normal, CCSprite selected) { return item(normal, selected, null, null); }

	public static CCMenuItemImage item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return item(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
	}

	@Override public CGSize getContentSize() { return normal.getContentSize(); }
}
