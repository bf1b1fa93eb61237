// Stand-in for the cocos2d-android engine: moves its node in a straight line from where it is at
// the start to a position, linearly over duration seconds; it ends exactly on the position.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
	private final CGPoint to;
	private CGPoint from;

	protected CCMoveTo(float duration, CGPoint position) {
		super(duration);
		to = CGPoint.ccp(position.x, position.y);
	}

	public static CCMoveTo action(float duration, CGPoint position) { return new CCMoveTo(duration, position); }

	@Override public void start(CCNode node) {
		super.start(node);
		from = node.getPosition();
	}

	@Override public void update(float t) {
		if (t == 1) target.setPosition(to.x, to.y);
		else target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
	}
}
