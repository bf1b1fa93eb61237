// Stand-in for the cocos2d-android engine: calls the callee's public method selector(Object) with
// the node running it (instant). A missing method throws.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object callee;
	private final String selector;

	protected CCCallFuncN(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) { return new CCCallFuncN(target, selector); }

	@Override public void update(float t) { CCNode.callSelector(callee, selector, Object.class, target); }
}
