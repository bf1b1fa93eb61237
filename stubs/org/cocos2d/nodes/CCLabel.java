// Stand-in for the cocos2d-android engine: a text label. Keeps its text and colour; since nothing
// is rendered, its content size is estimated as 0.6 * font size per character by the font size.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCSprite {
	private final String text;
	private ccColor3B color = new ccColor3B(255, 255, 255);

	protected CCLabel(String text, float fontSize) {
		super(null);
		this.text = text;
		contentSize = CGSize.make(0.6f * fontSize * text.length(), fontSize);
	}

	/**
	 * fontName is ignored here; cocos2d-android renders the text with that typeface.
	 */
	public static CCLabel makeLabel(String text, String fontName, float fontSize) { return new CCLabel(text, fontSize); }

	public String getString() { return text; }

	public void setColor(ccColor3B color) { this.color = color; }
}
