// Stand-in for the cocos2d-android engine: a node that, when touch-enabled, gets the touches no
// menu item took (see CCGLSurfaceView). Only the touch-end callback exists.
package org.cocos2d.layers;

import android.view.MotionEvent;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public void setIsTouchEnabled(boolean enabled) { touchEnabled = enabled; }

	public boolean isTouchEnabled() { return touchEnabled; }

	/** Called with the raw event (screen coordinates) when a touch ends; override to handle it. */
	public boolean ccTouchesEnded(MotionEvent event) { return false; }
}
