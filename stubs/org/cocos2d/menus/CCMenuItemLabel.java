// Stand-in for the cocos2d-android engine: a menu item shown as a label; its content size is the
// label's. The label is kept, not added as a child. Nothing is drawn.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

public class CCMenuItemLabel extends CCMenuItem {
	private final CCLabel label;

	protected CCMenuItemLabel(CCLabel label, Object target, String selector) {
		super(target, selector);
		this.label = label;
	}

	public static CCMenuItemLabel item(CCLabel label, Object target, String selector) {
		return new CCMenuItemLabel(label, target, selector);
	}

	@Override public CGSize getContentSize() { return label.getContentSize(); }
}
