// Stand-in for the cocos2d-android engine: restarts its action each time it ends, forever. At most
// one restart per step, so a zero-length action neither stalls nor loops endlessly.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction action;

	protected CCRepeatForever(CCFiniteTimeAction action) { this.action = action; }

	public static CCRepeatForever action(CCFiniteTimeAction action) { return new CCRepeatForever(action); }

	@Override public void start(CCNode node) {
		super.start(node);
		action.start(node);
	}

	@Override public float step(float dt) {
		float left = action.step(dt);
		if (action.isDone()) {
			action.start(target);
			if (action.getDuration() > 0 && left > 0) action.step(left % action.getDuration());
		}
		return 0;
	}

	@Override public boolean isDone() { return false; }
}
