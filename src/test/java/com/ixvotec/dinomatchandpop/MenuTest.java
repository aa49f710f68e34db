/*
 * Robolectric tests that drive the main menu through GameHost's helpers and check what each button
 * and the back key lead to: the running layer, stored settings, mute flags, started intents,
 * toasts, ad and tracker counts. They lean on the stubs: AdService counts an interstitial only
 * once AppBrain.init ran and a network is connected, and GameHelper reports sign-in on the main
 * looper, so a test must idle before it sees the result.
 */
package com.ixvotec.dinomatchandpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import com.appbrain.AppBrain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The main menu's buttons and the device's back key on it.
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameHost {

	/**
	 * Casts whatever runs now, so it throws ClassCastException once the game or another layer has
	 * replaced the menu.
	 */
	MenuLayer menu() {
		return (MenuLayer) running();
	}

	@Test
	public void playStartsTheLastLevelPlayed() {
		tap(menu().btPlay);
		assertTrue(running() instanceof GameLayer);
		assertEquals(1, GameDoc.sharedDoc().m_nLevel);
		// the game's music is the raw sound a_back_music
		int music = shadowOf(GameHost.<MediaPlayer>field(SoundEngine.sharedEngine(), "current")).getSourceResId();
		assertEquals(R.raw.a_back_music, music);
		assertEquals("raw", activity.getResources().getResourceTypeName(music));

		// Back during a game asks first; the positive button leads back to the menu, and idle
		// gives the switch time to run.
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(running() instanceof MenuLayer);
		// Stored after the first game, so the second Play proves the level is read from the
		// setting when tapped.
		GameSetting.putValue("lastLevelPlayed", 4);
		tap(menu().btPlay);
		assertEquals(4, GameDoc.sharedDoc().m_nLevel);
	}

	@Test
	public void highScorePanelShowsTheStoredScoreAndCloses() {
		// Stored before the panel opens, since the label is expected to show it on opening.
		GameSetting.putValue("HIGH_SCORE", 1234);
		CCSprite panel = field(menu(), "highScore");
		tap(menu().btHightScore);
		assertTrue(panel.getVisible());
		assertEquals("1234", menu().lbHighScore.getString());
		tap(menu().btBack);
		assertFalse(panel.getVisible());

		// Back with the panel open only closes it: no quit dialog is raised, so the latest dialog
		// stays null.
		tap(menu().btHightScore);
		activity.onBackPressed();
		assertFalse(panel.getVisible());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsSlideOutAndSwitchMusicAndEffects() {
		CCSprite option = field(menu(), "option");
		float x = option.getPosition().x;
		// The move takes several frames, so idle(500) lets it end; CCMoveBy adds dx*(t-done) each
		// frame, so float rounding can drift and the check allows 0.5.
		tap(menu().btOption);
		idle(500);
		assertEquals(x - 65, option.getPosition().x, 0.5f);

		// Two taps on the music toggle bring the mute flag and the sound manager back to off.
		tap(menu().btSound);
		assertTrue(GameDoc.m_bSoundMute);
		assertTrue(SoundManager.sharedSoundManager().isMute());
		tap(menu().btSound);
		assertFalse(GameDoc.m_bSoundMute);
		assertFalse(SoundManager.sharedSoundManager().isMute());
		// CCMenuItemToggle moves its index before calling its target: (0 + 1) % 2 = 1 with two
		// items.
		tap(menu().btEffect);
		assertTrue(GameDoc.m_bEffectMute);
		assertEquals(1, menu().btEffect.getSelectedIndex());
	}

	@Test
	public void shareRateMoreAppsAndMoreGames() {
		tap(item(menu(), 1, 3)); // share
		// Share goes through a chooser; the actual send intent is its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.SHARE_APP_LINK)));

		tap(item(menu(), 5)); // rate
		assertEquals(activity.getString(R.string.STORE_LINK), shadowOf(activity).getNextStartedActivity().getDataString());
		tap(menu().btn_MoreApps);
		assertEquals(activity.getString(R.string.MORE_APP_LINK), shadowOf(activity).getNextStartedActivity().getDataString());

		// Counted relative to the current value, so ads shown earlier do not matter; offline, the
		// stub refuses, so the count stays at shown + 1.
		int shown = AppBrain.getAds().getShownCount();
		tap(menu().btn_MoreGames);
		assertEquals(shown + 1, AppBrain.getAds().getShownCount());
		offline();
		tap(menu().btn_MoreGames);
		assertEquals(shown + 1, AppBrain.getAds().getShownCount());
		assertEquals("Not showing, no internet connection?", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameCenterSignsInThenOpensLeaderboardAndAchievements() {
		// Before sign-in the tap only starts connecting; the stub's success arrives after idle.
		tap(item(menu(), 1, 1)); // leaderboard, before signing in
		assertEquals("Google Game Center, connecting...", ShadowToast.getTextOfLatestToast());
		idle(100);
		assertEquals("Connected to Google Game Center!", ShadowToast.getTextOfLatestToast());

		// Signed in now, the same item starts the leaderboard for a result.
		tap(item(menu(), 1, 1));
		Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(activity.getString(R.string.leaderboard_high_score), board.getStringExtra("leaderboardId"));
		tap(item(menu(), 1, 2));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());


		// signed in once, the next start signs in again
		startGame();
		idle(100);
		assertTrue(activity.isConnected);
	}

	@Test
	public void gameCenterOfflineSaysSo() {
		offline();
		tap(item(menu(), 1, 0));
		assertEquals("Please, Check your internet connection!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isConnected);
	}

	@Test
	public void screensAndClicksReachTheTracker() {
		tap(menu().btHowToPlay);
		List<String> screens = new ArrayList<String>();
		// The tracker stub stamps each hit with the screen name set when it was sent, so "&cd"
		// gives the order: the click, then the help screen.
		for (Map<String, String> hit : activity.getTracker(DinoMatchandPop.TrackerName.APP_TRACKER).getHits())
			screens.add(hit.get("&cd"));
		assertEquals(List.of("Help Click", "Help Screen"), screens);
	}

	@Test
	public void backKeyOnTheMenuAsksBeforeQuitting() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Negative keeps the activity; the positive button on a second dialog finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}
}
