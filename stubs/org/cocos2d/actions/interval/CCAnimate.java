// Stand-in for the cocos2d-android engine: shows an animation's frames one after another on its
// sprite (setDisplayFrame), delay seconds each; optionally puts the original frame back at the end.
package org.cocos2d.actions.interval;

import java.util.List;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCFiniteTimeAction {
	private final List<CCSpriteFrame> frames;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
		super(animation.delay() * animation.frames().size());
		frames = animation.frames();
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation, restoreOriginalFrame);
	}

	@Override public void start(CCNode node) {
		super.start(node);
		original = ((CCSprite) node).getDisplayFrame();
	}

	@Override public void update(float t) {
		CCSprite sprite = (CCSprite) target;
		if (t >= 1 && restoreOriginalFrame) sprite.setDisplayFrame(original);
		else if (!frames.isEmpty()) sprite.setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
