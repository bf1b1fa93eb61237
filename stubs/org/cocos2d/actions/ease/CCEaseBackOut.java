// Stand-in for the cocos2d-android engine: runs an action with "back out" easing (overshoots a
// little, then settles); it ends exactly where the inner action ends.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseBackOut extends CCFiniteTimeAction {
	private final CCFiniteTimeAction action;

	protected CCEaseBackOut(CCFiniteTimeAction action) {
		super(action.getDuration());
		this.action = action;
	}

	public static CCEaseBackOut action(CCFiniteTimeAction action) { return new CCEaseBackOut(action); }

	@Override public void start(CCNode node) {
		super.start(node);
		action.start(node);
	}

	@Override public void update(float t) {
		float s = 1.70158f, u = t - 1;
		action.update(u * u * ((s + 1) * u + s) + 1);
	}
}
