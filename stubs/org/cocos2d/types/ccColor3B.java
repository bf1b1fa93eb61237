// Stand-in for the cocos2d-android engine: an RGB colour (0-255 each) and the named colours the
// game uses. Holds values only.
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);
	public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);
	public static final ccColor3B ccBrown = new ccColor3B(165, 42, 42);

	public final int r, g, b;

	public ccColor3B(int r, int g, int b) { this.r = r; this.g = g; this.b = b; }
}
