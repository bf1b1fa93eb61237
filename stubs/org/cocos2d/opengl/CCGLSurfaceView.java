// Stand-in for the cocos2d-android engine: a plain View (no OpenGL, no drawing) that hands its
// touches to the engine. When a touch ends, the topmost visible menu item under it is activated;
// a touch no item takes goes to ccTouchesEnded of every touch-enabled layer of the running scene.
// Touches are handled at once on the main thread, also while the director is paused.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCGLSurfaceView extends View {

	public CCGLSurfaceView(Context context) { super(context); }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		// Only the up event counts here; a cocos2d-android menu picks the item on touch down and
		// activates it on up only if still over it.
		if (scene == null || event.getActionMasked() != MotionEvent.ACTION_UP) return true;
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		List<CCNode> visible = new ArrayList<>();
		topFirst(scene, true, visible);
		for (CCNode menu : visible) {
			if (!(menu instanceof CCMenu)) continue;
			List<CCNode> items = menu.getChildren();
			for (int i = items.size() - 1; i >= 0; i--) {
				CCNode item = items.get(i);
				if (item instanceof CCMenuItem && item.getVisible() && hits(menu, item, p)) {
					((CCMenuItem) item).activate();
					return true;
				}
			}
		}
		List<CCNode> all = new ArrayList<>();
		topFirst(scene, false, all);
		for (CCNode node : all) {
			if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) ((CCLayer) node).ccTouchesEnded(event);
		}
		return true;
	}

	/** Box centred on menu position + item position, sized |content size * scale|. */
	private static boolean hits(CCNode menu, CCNode item, CGPoint p) {
		CGSize s = item.getContentSize();
		float cx = menu.getPosition().x + item.getPosition().x, cy = menu.getPosition().y + item.getPosition().y;
		return Math.abs(p.x - cx) <= Math.abs(s.width * item.getScaleX()) / 2
			&& Math.abs(p.y - cy) <= Math.abs(s.height * item.getScaleY()) / 2;
	}

	/** Lists node's subtree front to back: higher z first, then later-added first, children before parent. */
	private static void topFirst(CCNode node, boolean visibleOnly, List<CCNode> out) {
		List<CCNode> children = node.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			CCNode c = children.get(i);
			if (c.getParent() == node && (c.getVisible() || !visibleOnly)) topFirst(c, visibleOnly, out);
		}
		out.add(node);
	}
}
