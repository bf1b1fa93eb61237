// Stand-in for the cocos2d-android engine: an action lasting duration seconds (0 = instant). Each
// step maps the elapsed time to a progress t in [0, 1] given to update(t); t = 1 exactly at the end.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	private final float duration;
	private float elapsed;
	private boolean done;

	protected CCFiniteTimeAction(float duration) { this.duration = Math.max(0, duration); }

	public float getDuration() { return duration; }

	@Override public void start(CCNode node) {
		super.start(node);
		elapsed = 0;
		done = false;
	}

	@Override public float step(float dt) {
		if (done) return dt;
		elapsed += dt;
		float left = 0;
		if (elapsed >= duration - 1e-4f) {
			left = Math.max(0, elapsed - duration);
			elapsed = duration;
			done = true;
		}
		update(duration > 0 ? elapsed / duration : 1);
		return left;
	}

	@Override public boolean isDone() { return done; }

	/** Applies progress t (0 to 1; eased actions may pass values outside). */
	public void update(float t) { }
}
