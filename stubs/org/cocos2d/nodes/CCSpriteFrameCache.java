// Stand-in for the cocos2d-android engine: reads frame names and rectangles (x, y, width, height
// under the "frames" dict) from an Apple XML plist in assets/, and hands frames out by name.
// A missing plist or an unknown frame name throws.
package org.cocos2d.nodes;

import android.util.Xml;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.cocos2d.types.CGRect;
import org.xmlpull.v1.XmlPullParser;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private static final Map<String, CCSpriteFrame> frames = new HashMap<>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() { return shared; }

	/**
	 * An unknown name throws here; cocos2d-android logs it and returns null.
	 */
	public static CCSpriteFrame spriteFrameByName(String name) {
		CCSpriteFrame f = frames.get(name);
		if (f == null) throw new IllegalArgumentException("CCSpriteFrameCache: no frame named " + name);
		return f;
	}

	public void addSpriteFrames(String plist) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			p.nextTag(); // <plist>
			p.nextTag(); // root <dict>
			Map<?, ?> list = (Map<?, ?>) ((Map<?, ?>) read(p)).get("frames");
			for (Map.Entry<?, ?> e : list.entrySet()) {
				Map<?, ?> f = (Map<?, ?>) e.getValue();
				// Only the x, y, width and height keys are read; frame offsets and original sizes
				// are dropped.
				frames.put((String) e.getKey(), new CCSpriteFrame(CGRect.make(num(f, "x"), num(f, "y"), num(f, "width"), num(f, "height"))));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("CCSpriteFrameCache: cannot read " + plist, e);
		}
	}

	private static float num(Map<?, ?> m, String key) { return Float.parseFloat(((String) m.get(key)).trim()); }

	/** Reads the element at the parser's start tag: a dict to a Map, anything else to its text. */
	private static Object read(XmlPullParser p) throws Exception {
		if (!p.getName().equals("dict")) return p.nextText();
		Map<String, Object> m = new HashMap<>();
		String key = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if (p.getName().equals("key")) key = p.nextText();
			else m.put(key, read(p));
		}
		return m;
	}
}
