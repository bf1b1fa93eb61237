// Stand-in for the cocos2d-android engine: a tappable node that calls its target's public method
// selector(Object) with itself when activated (nothing when target or selector is null).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void activate() {
		if (target != null && selector != null) callSelector(target, selector, Object.class, this);
	}
}
