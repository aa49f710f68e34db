/*
 * Robolectric tests of the app's lifecycle: the first screen after start, the game clock and music
 * across pause and resume, and the music during phone-call states. The tests read the running
 * layer and its labels through GameHost and drive the activity through its controller and the
 * shadowed TelephonyManager.
 */
package com.ixvotec.dinomatchandpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start (README's start command), the app's pause and resume, phone calls.
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameHost {

	@Test
	public void startShowsTheMenuWithItsMusic() {
		// Lets posted work run, such as AdView's onAdLoaded, which the stub posts on the main
		// looper.
		idle(100);
		System.out.println("Running: " + running().getClass().getSimpleName());
		print(running());
		assertTrue(running() instanceof MenuLayer);
		assertTrue(SoundManager.sharedSoundManager().isPlaying());
		assertTrue(activity.interstitial.isLoaded());
		assertEquals(1, activity.container.getChildCount());
	}

	/**
	 * Walks the tree depth-first and prints each menu item's selector and centre in world space;
	 * it checks only the item and its direct parent for visibility, not higher ancestors. An 80x40
	 * item is measured from (40, 20) in its own space.
	 */
	private void print(CCNode node) {
		for (CCNode child : node.getChildren()) {
			if (child instanceof CCMenuItem && child.getParent() instanceof CCMenu) {
				CGPoint p = toWorld(child, child.getContentSize().width / 2, child.getContentSize().height / 2);
				System.out.printf("  button %-22s at (%3.0f, %3.0f)%s%n", GameHost.<String>field(child, "selector"), p.x, p.y,
						node.getVisible() && child.getVisible() && ((CCMenuItem) child).isEnabled() ? "" : " (hidden or off)");
			}
			print(child);
		}
	}

	@Test
	public void pauseAndResumeStopAndRestartTheGameAndItsMusic() {
		tap(((MenuLayer) running()).btPlay);
		// Gives the clock a second to run, so the frozen and moving label readings can be
		// compared.
		idle(1000);
		String time = text(running(), "lbTime");
		controller.pause();
		idle(5000);
		assertEquals(time, text(running(), "lbTime"));
		assertFalse(SoundManager.sharedSoundManager().isPlaying());
		controller.resume();
		idle(2000);
		assertTrue(SoundManager.sharedSoundManager().isPlaying());
		assertFalse(time.equals(text(running(), "lbTime")));
		// The full teardown leaves the music stopped.
		controller.pause().stop().destroy();
		assertFalse(SoundManager.sharedSoundManager().isPlaying());
	}

	@Test
	public void aPhoneCallPausesTheMusicAndStopsSounds() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing marks a call and stops the music; off-hook keeps it stopped, and only idle
		// clears the mark and restarts it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(GameSetting.isCallEnable);
		assertFalse(SoundManager.sharedSoundManager().isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(SoundManager.sharedSoundManager().isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(GameSetting.isCallEnable);
		assertTrue(SoundManager.sharedSoundManager().isPlaying());
	}
}
