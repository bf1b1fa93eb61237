// Stand-in for the cocos2d-android engine: toggles its node's visibility `times` times over
// duration seconds, then leaves it visible or hidden as it was at the start.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCBlink extends CCFiniteTimeAction {
	private final int times;
	private boolean wasVisible;

	protected CCBlink(float duration, int times) {
		super(duration);
		this.times = Math.max(1, times);
	}

	public static CCBlink action(float duration, int times) { return new CCBlink(duration, times); }

	@Override public void start(CCNode node) {
		super.start(node);
		wasVisible = node.getVisible();
	}

	@Override public void update(float t) {
		float slice = 1f / times;
		target.setVisible(t >= 1 ? wasVisible : t % slice > slice / 2);
	}
}
