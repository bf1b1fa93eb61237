// Stand-in for the cocos2d-android engine: something a node runs over time. The node steps it once
// per frame while the node is in the running scene and drops it once it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	/** Called by CCNode.runAction (and by wrapping actions) before the first step. */
	public void start(CCNode node) { target = node; }

	/** Advances by dt seconds; returns the part of dt left over after the action ended (else 0). */
	public abstract float step(float dt);

	public abstract boolean isDone();
}
