// Stand-in for the cocos2d-android engine's sound engine: background sounds on MediaPlayers (one
// per raw resource; MediaPlayer.create may give null, e.g. under Robolectric, and then nothing
// plays) and short effects on one SoundPool (each resource loaded once).
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEngine {
	private static SoundEngine shared;
	private final Map<Integer, MediaPlayer> sounds = new HashMap<>();
	private final List<MediaPlayer> paused = new ArrayList<>();
	private final Map<Integer, Integer> effects = new HashMap<>();
	private SoundPool pool;
	private float soundVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		if (shared == null) shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() { shared = null; }

	public void playSound(Context context, int resId, boolean loop) {
		MediaPlayer mp = sounds.get(resId);
		if (mp == null) {
			mp = MediaPlayer.create(context, resId);
			if (mp == null) return;
			mp.setVolume(soundVolume, soundVolume);
			sounds.put(resId, mp);
		}
		mp.setLooping(loop);
		mp.start();
	}

	public void pauseSound() {
		for (MediaPlayer mp : sounds.values()) {
			if (mp.isPlaying()) {
				mp.pause();
				paused.add(mp);
			}
		}
	}

	public void resumeSound() {
		for (MediaPlayer mp : paused) mp.start();
		paused.clear();
	}

	/** Volume (0 to 1) of the kept players and of those created later. */
	public void setSoundVolume(float volume) {
		soundVolume = volume;
		for (MediaPlayer mp : sounds.values()) mp.setVolume(volume, volume);
	}

	public void setEffectsVolume(float volume) { effectsVolume = volume; }

	public void playEffect(Context context, int resId) {
		if (pool == null) pool = new SoundPool.Builder().setMaxStreams(8).build();
		Integer id = effects.get(resId);
		if (id == null) {
			id = pool.load(context, resId, 1);
			effects.put(resId, id);
		}
		pool.play(id, effectsVolume, effectsVolume, 1, 0, 1f);
	}

	public void realesAllSounds() {
		for (MediaPlayer mp : sounds.values()) mp.release();
		sounds.clear();
		paused.clear();
	}

	public void realesAllEffects() {
		if (pool != null) pool.release();
		pool = null;
		effects.clear();
	}
}
