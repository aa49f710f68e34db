/*
 * Wraps the cocos2d SoundEngine behind a lazily created shared instance, with static preload and
 * release steps and instance methods that pass music and effect calls to the engine. While
 * GameSetting.isCallEnable is true, playMusic, resumeMusic, playEffect, setSoundOn and
 * setEffectMute do nothing. stopMusic, pauseMusic and the volume setters are not gated. One sound,
 * the block-moved clip, goes through a separate MediaPlayer created in initialize. initialize
 * needs CCDirector to already hold its activity.
 */
package com.ixvotec.dinomatchandpop;

import android.media.MediaPlayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {

	
	/**
	 * Created on the first sharedSoundManager call; that method does not synchronise its check.
	 */
	public static SoundManager _sharedSoundManager = null;	
	public static MediaPlayer mpBlockMoved = null;
	
	public static SoundManager sharedSoundManager() {
		if ( _sharedSoundManager == null ) {
			_sharedSoundManager = new SoundManager();
		}
		return _sharedSoundManager;
	}
	
	/**
	 * Preloads the background music and 14 effects through the director's activity, so each later
	 * play call hits the cache.
	 */
	public static void initialize(){
		
		SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.a_back_music);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.arrow);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.bomb1);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.clock_tick);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.electricity);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.gameover);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.ice);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.invisible_block);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.lock_block);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.pause);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.play_and_back_button);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.pop_up_bad);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.pop_up_good);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.sparkles);
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.time_running_out);
		
		// This clip goes through MediaPlayer rather than SoundEngine, so release stops and frees
		// it separately.
		mpBlockMoved = MediaPlayer.create( CCDirector.sharedDirector().getActivity(), R.raw.color_blocks_moved);		
		
	}
	
	public static void release(){
		// Does its work only when a shared instance has been created.
		if (_sharedSoundManager != null) {
			SoundEngine.sharedEngine().stopSound();
			SoundEngine.sharedEngine().realesAllSounds();	
			mpBlockMoved.stop();
			mpBlockMoved.release();
		}
		
	}
		
	/**
	 * Building the instance sets both engine volumes to full, so the first sharedSoundManager call
	 * overrides any volume set earlier on the engine.
	 */
	public SoundManager() {
		
		setSoundVolume(1.0f);
		setEffectVolume(1.0f);
		
	}
	
	public void playMusic( int soundId, boolean fLoop ) {
		// No music starts while isCallEnable is true, though stopping and pausing still work.
		if ( !GameSetting.isCallEnable )
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(), soundId, fLoop );
		}
	
	public void stopMusic() {
		SoundEngine.sharedEngine().stopSound();
	}
	
	public void pauseMusic() {
		SoundEngine.sharedEngine().pauseSound();
	}
	
	public void resumeMusic() {
		if ( !GameSetting.isCallEnable )
			SoundEngine.sharedEngine().resumeSound();		
	}
	
	public void setSoundVolume(float fVolume) {
		SoundEngine.sharedEngine().setSoundVolume(fVolume);
	}
	
	/**
	 * Applies both the engine's mute state and a music volume of 1 or 0.
	 */
	public void setSoundOn( boolean bSoundOn ) {
		
		if ( !GameSetting.isCallEnable ) {
			
			if ( bSoundOn )
				SoundEngine.sharedEngine().unmute();
			else
				SoundEngine.sharedEngine().mute();

			if (bSoundOn) {
				SoundEngine.sharedEngine().setSoundVolume(1.0f);
			} else {
				SoundEngine.sharedEngine().setSoundVolume(0.0f);
			}
		}
	}
	
	/**
	 * Effects are silenced through their volume of 0 or 1 rather than the engine's mute.
	 */
	public void setEffectMute( boolean bMute ) {
		
		if ( !GameSetting.isCallEnable ) {
		
			if ( bMute )
				SoundEngine.sharedEngine().setEffectsVolume(0.0f);			
			else
				SoundEngine.sharedEngine().setEffectsVolume(1.0f);			
		}
	}
	
	public boolean isMute() {
		return SoundEngine.sharedEngine().isMute();
	}
	
	public boolean isPlaying() {
		return SoundEngine.sharedEngine().isPlaying();
	}
	
	/**
	 * Each effect is played through the director's activity and is skipped while isCallEnable is
	 * true.
	 */
	public void playEffect(int effectId) {
		if ( !GameSetting.isCallEnable )
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), effectId);
	}
	
	public void setEffectVolume(float fVolume) {
		SoundEngine.sharedEngine().setEffectsVolume(fVolume);
	}

}
