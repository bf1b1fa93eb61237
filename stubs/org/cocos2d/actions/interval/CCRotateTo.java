// Stand-in for the cocos2d-android engine: turns its node's rotation to an angle (degrees) the
// short way round over duration seconds.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCFiniteTimeAction {
	private final float angle;
	private float from, delta;

	protected CCRotateTo(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static CCRotateTo action(float duration, float angle) { return new CCRotateTo(duration, angle); }

	@Override public void start(CCNode node) {
		super.start(node);
		from = node.getRotation() % 360;
		delta = angle % 360 - from;
		if (delta > 180) delta -= 360;
		if (delta < -180) delta += 360;
	}

	@Override public void update(float t) { target.setRotation(from + delta * t); }
}
