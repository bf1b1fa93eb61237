// Stand-in for the cocos2d-android engine: a loaded image, reduced to its pixel width and height.
// No pixels are kept and nothing is uploaded to OpenGL.
package org.cocos2d.opengl;

public class CCTexture2D {
	private final float width, height;

	public CCTexture2D(float width, float height) { this.width = width; this.height = height; }

	public float getWidth() { return width; }

	public float getHeight() { return height; }
}
