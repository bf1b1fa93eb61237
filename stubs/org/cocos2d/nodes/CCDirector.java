// Stand-in for the cocos2d-android engine: the director. Keeps the running scene and runs frames
// on the main thread's Handler, one per animation interval with dt = that interval, so
// Robolectric's clock drives the game. A frame first applies a pending replaceScene (cleaning up
// the old scene), then steps the nodes of the running scene. No OpenGL, no drawing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static final int kCCDeviceOrientationPortrait = 0;
	private static CCDirector shared;

	private final Runnable frame = this::frame;
	private Activity activity;
	private Handler handler;
	private CCNode running, next;
	private float interval = 1 / 60f;
	private boolean looping;
	private long start;
	private int frames;

	public static CCDirector sharedDirector() {
		if (shared == null) shared = new CCDirector();
		return shared;
	}

	/** Takes the view's activity and a fresh main-thread Handler. */
	public void attachInView(View view) {
		stopLoop();
		Context c = view.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
		activity = (Activity) c;
		handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() { return activity; }

	/**
	 * Ignored in this stub; the real director applies the orientation.
	 */
	public void setDeviceOrientation(int orientation) { }

	public void setDisplayFPS(boolean show) { }

	public void setAnimationInterval(float seconds) {
		interval = seconds;
		if (looping) { stopLoop(); startLoop(); }
	}

	public CGSize displaySize() {
		if (activity == null) throw new IllegalStateException("CCDirector: attachInView was not called");
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		return CGSize.make(m.widthPixels, m.heightPixels);
	}

	/** Screen coordinates (y down) to GL coordinates (y up). */
	public CGPoint convertToGL(CGPoint p) { return CGPoint.ccp(p.x, displaySize().height - p.y); }

	public CCScene getRunningScene() { return (CCScene) running; }

	public void runWithScene(CCScene scene) {
		if (running != null && running != scene) running.cleanup();
		running = scene;
		next = null;
		startLoop();
	}

	/** Takes effect at the next frame. */
	public void replaceScene(CCScene scene) { next = scene; }

	public void pause() { stopLoop(); }

	/** Restarts the frames, unless they run or there is no scene. */
	public void resume() { if (running != null || next != null) startLoop(); }

	/** Stops the frames and drops the scene (cleaned up). */
	public void end() {
		stopLoop();
		if (running != null) running.cleanup();
		running = null;
		next = null;
	}

	private void startLoop() {
		if (looping) return;
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
		looping = true;
		start = SystemClock.uptimeMillis();
		frames = 0;
		postNext();
	}

	private void stopLoop() {
		looping = false;
		if (handler != null) handler.removeCallbacks(frame);
	}

	private void postNext() { handler.postAtTime(frame, start + Math.round(++frames * interval * 1000.0)); }

	private void frame() {
		if (!looping) return;
		postNext();
		if (next != null) {
			CCNode old = running;
			running = next;
			next = null;
			if (old != null && old != running) old.cleanup();
		}
		if (running == null) return;
		List<CCNode> nodes = new ArrayList<>();
		running.collect(nodes);
		for (CCNode n : nodes) if (n.isIn(running)) n.tick(interval);
	}
}
