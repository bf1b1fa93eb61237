// Stand-in for the cocos2d-android engine: the root node of a screen, given to CCDirector. No transitions.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {

	public static CCScene node() { return new CCScene(); }
}
