// Stand-in for the cocos2d-android engine: a list of sprite frames shown delay seconds each (by
// CCAnimate). Holds values only.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final List<CCSpriteFrame> frames;

	protected CCAnimation(float delay, List<CCSpriteFrame> frames) {
		this.delay = delay;
		this.frames = new ArrayList<>(frames);
	}

	public static CCAnimation animation(String name, float delay, List<CCSpriteFrame> frames) {
		return new CCAnimation(delay, frames);
	}

	public float delay() { return delay; }

	public List<CCSpriteFrame> frames() { return frames; }
}
