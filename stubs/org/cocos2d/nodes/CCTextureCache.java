// Stand-in for the cocos2d-android engine: loads each image of the attached activity's assets/ once
// and keeps its width and height in a CCTexture2D. A missing or undecodable asset throws.
package org.cocos2d.nodes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache shared;
	private final Map<String, CCTexture2D> textures = new HashMap<>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null) shared = new CCTextureCache();
		return shared;
	}

	public CCTexture2D addImage(String file) {
		CCTexture2D t = textures.get(file);
		if (t == null) {
			t = load(file);
			textures.put(file, t);
		}
		return t;
	}

	private static CCTexture2D load(String file) {
		Activity activity = CCDirector.sharedDirector().getActivity();
		if (activity == null) throw new IllegalStateException("CCTextureCache: no activity attached to load " + file);
		try (InputStream in = activity.getAssets().open(file)) {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) throw new IllegalArgumentException("CCTextureCache: cannot decode " + file);
			CCTexture2D t = new CCTexture2D(b.getWidth(), b.getHeight());
			b.recycle();
			return t;
		} catch (IOException e) {
			throw new IllegalArgumentException("CCTextureCache: cannot open asset " + file, e);
		}
	}
}
