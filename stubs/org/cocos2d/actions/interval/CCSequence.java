// Stand-in for the cocos2d-android engine: runs actions one after another. Within one step it runs
// every action whose time has come, in order, even if one of them removes the node with cleanup
// (cleanup only stops later steps).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int index;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions.clone();
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) { return new CCSequence(actions); }

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions) d += a.getDuration();
		return d;
	}

	@Override public void start(CCNode node) {
		super.start(node);
		index = 0;
		if (actions.length > 0) actions[0].start(node);
	}

	@Override public float step(float dt) {
		float left = dt;
		while (index < actions.length) {
			left = actions[index].step(left);
			if (!actions[index].isDone()) return 0;
			if (++index < actions.length) actions[index].start(target);
		}
		return left;
	}

	@Override public boolean isDone() { return index >= actions.length; }
}
