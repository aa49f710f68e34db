// Stand-in for cocos2d-android's SoundEngine: music through MediaPlayer (a null player counts as not playing), effects through SoundPool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * One shared engine: music volume and mute reach only the current player, when they are set and
 * again at each playSound, while mute leaves effects at their own volume.
 */
public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();

	private final HashMap<Integer, MediaPlayer> sounds = new HashMap<Integer, MediaPlayer>();
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private Context app;
	private SoundPool pool;
	private MediaPlayer current;
	private float soundVolume = 1, effectsVolume = 1;
	private boolean muted;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	/** A new application (a new test) starts with no players of the old one. */
	private void use(Context ctx) {
		Context a = ctx.getApplicationContext();
		if (a != app) {
			app = a;
			sounds.clear();
			effects.clear();
			pool = null;
			current = null;
		}
	}

	private MediaPlayer player(Context ctx, int resId) {
		use(ctx);
		// A failed MediaPlayer.create leaves null in the map, so that resource is not tried again.
		if (!sounds.containsKey(resId))
			sounds.put(resId, MediaPlayer.create(ctx, resId));
		return sounds.get(resId);
	}

	public void preloadSound(Context ctx, int resId) {
		player(ctx, resId);
	}

	/** Plays a music from its start, stopping the one playing before. */
	public void playSound(Context ctx, int resId, boolean loop) {
		MediaPlayer mp = player(ctx, resId);
		if (current != null && current != mp)
			stopSound();
		// After a failed player this is null, so pause, resume and isPlaying then do nothing.
		current = mp;
		if (mp == null)
			return;
		if (mp.isPlaying())
			mp.pause();
		mp.seekTo(0);
		mp.setLooping(loop);
		applyVolume();
		mp.start();
	}

	public void pauseSound() {
		if (current != null && current.isPlaying())
			current.pause();
	}

	public void resumeSound() {
		if (current != null && !current.isPlaying())
			current.start();
	}

	public void stopSound() {
		pauseSound();
		if (current != null)
			current.seekTo(0);
	}

	public boolean isPlaying() {
		return current != null && current.isPlaying();
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
		applyVolume();
	}

	public void mute() {
		muted = true;
		applyVolume();
	}

	public void unmute() {
		muted = false;
		applyVolume();
	}

	public boolean isMute() {
		return muted;
	}

	private void applyVolume() {
		float v = muted ? 0 : soundVolume;
		if (current != null)
			current.setVolume(v, v);
	}

	private int effect(Context ctx, int resId) {
		use(ctx);
		if (pool == null)
			pool = new SoundPool.Builder().setMaxStreams(8).build();
		Integer id = effects.get(resId);
		if (id == null) {
			id = pool.load(ctx, resId, 1);
			effects.put(resId, id);
		}
		return id;
	}

	public void preloadEffect(Context ctx, int resId) {
		effect(ctx, resId);
	}

	public void playEffect(Context ctx, int resId) {
		int id = effect(ctx, resId);
		pool.play(id, effectsVolume, effectsVolume, 1, 0, 1f);
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	/** Releases all players and effects. */
	public void realesAllSounds() {
		for (MediaPlayer mp : sounds.values())
			if (mp != null)
				mp.release();
		sounds.clear();
		effects.clear();
		if (pool != null)
			pool.release();
		pool = null;
		current = null;
	}
}
