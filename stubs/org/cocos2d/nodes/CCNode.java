// Stand-in for the cocos2d-android engine: a scene-graph node. Keeps children (ordered by z, then
// by insertion), parent, tag, position, scale, rotation, anchor point, visibility and content size,
// and runs actions and schedules when the director steps the running scene. Nothing is drawn and
// no transform is computed.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<>();
	private final List<CCAction> actions = new ArrayList<>();
	private final List<Schedule> schedules = new ArrayList<>();
	private CCNode parent;
	private int zOrder, tag;
	private float x, y, scaleX = 1, scaleY = 1, rotation, anchorX = 0.5f, anchorY = 0.5f;
	private boolean visible = true;
	protected CGSize contentSize = CGSize.make(0, 0);

	public void addChild(CCNode child) { addChild(child, 0); }

	/** Adds child above the siblings of lower or equal z. An existing parent is not checked. */
	public void addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) i--;
		children.add(i, child);
		child.zOrder = z;
		child.parent = this;
	}

	/** Removes child; cleanup stops its (and its children's) actions and schedules. */
	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child)) return;
		if (child.parent == this) child.parent = null;
		if (cleanup) child.cleanup();
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null) parent.removeChild(this, cleanup);
	}

	/** Read-only live view of the children, back to front. */
	public List<CCNode> getChildren() { return Collections.unmodifiableList(children); }

	public CCNode getParent() { return parent; }

	public int getTag() { return tag; }

	public void setTag(int tag) { this.tag = tag; }

	public CGPoint getPosition() { return CGPoint.ccp(x, y); }

	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }

	public void setPosition(float x, float y) { this.x = x; this.y = y; }

	public float getScaleX() { return scaleX; }

	public float getScaleY() { return scaleY; }

	public void setScaleX(float s) { scaleX = s; }

	public void setScaleY(float s) { scaleY = s; }

	public void setScale(float s) { scaleX = s; scaleY = s; }

	public float getRotation() { return rotation; }

	public void setRotation(float degrees) { rotation = degrees; }

	public void setAnchorPoint(float x, float y) { anchorX = x; anchorY = y; }

	public boolean getVisible() { return visible; }

	public void setVisible(boolean v) { visible = v; }

	public CGSize getContentSize() { return CGSize.make(contentSize.width, contentSize.height); }

	/**
	 * The action starts at once even on a node outside the running scene; cocos2d-android adds it
	 * paused until the node is running.
	 */
	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	/** Calls this node's public method selector(float dt) every frame. */
	public void schedule(String selector) { schedule(selector, 0); }

	/** Calls this node's public method selector(float dt) each time interval seconds have passed. */
	public void schedule(String selector, float interval) { schedules.add(new Schedule(selector, interval)); }

	/**
	 * Calls target's public method selector(argType) with arg (stand-in helper for schedules,
	 * CCCallFuncN and menu items). A missing method or a failure in it is thrown, never swallowed.
	 */
	public static void callSelector(Object target, String selector, Class<?> argType, Object arg) {
		try {
			Method m = target.getClass().getMethod(selector, argType);
			m.setAccessible(true);
			m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) throw (RuntimeException) c;
			if (c instanceof Error) throw (Error) c;
			throw new RuntimeException(c);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot call public method " + selector + "(" + argType.getSimpleName()
				+ ") of " + target.getClass().getName(), e);
		}
	}

	void cleanup() {
		actions.clear();
		schedules.clear();
		for (CCNode c : children) c.cleanup();
	}

	/** Adds this node and its subtree (children whose parent is this node) to out, back to front. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode c : children) if (c.parent == this) c.collect(out);
	}

	boolean isIn(CCNode root) {
		for (CCNode n = this; n != null; n = n.parent) if (n == root) return true;
		return false;
	}

	/** One frame: due schedules, then actions; ended actions are dropped. A cleanup stops the rest. */
	void tick(float dt) {
		for (Schedule s : new ArrayList<>(schedules)) {
			if (!schedules.contains(s)) continue;
			s.elapsed += dt;
			if (s.interval > 0 && s.elapsed < s.interval - 1e-4f) continue;
			float passed = s.elapsed;
			s.elapsed = s.interval > 0 ? s.elapsed - s.interval : 0;
			callSelector(this, s.selector, float.class, passed);
		}
		for (CCAction a : new ArrayList<>(actions)) {
			if (!actions.contains(a)) continue;
			a.step(dt);
			if (a.isDone()) actions.remove(a);
		}
	}

	private static final class Schedule {
		final String selector;
		final float interval;
		float elapsed;

		Schedule(String selector, float interval) { this.selector = selector; this.interval = interval; }
	}
}
