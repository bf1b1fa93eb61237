// Stand-in for the cocos2d-android engine: a node holding menu items. It starts at the screen's
// centre; its items sit at (0,0) relative to it until placed. Hit testing is in CCGLSurfaceView.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCNode {

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		CGSize s = CCDirector.sharedDirector().displaySize();
		menu.setPosition(s.width / 2, s.height / 2);
		for (CCMenuItem item : items) menu.addChild(item);
		return menu;
	}
}
