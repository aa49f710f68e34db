/*
 * Plays whole levels through GameHost's helpers and checks the score, the remaining pairs, the
 * timer, feature-block effects, level completion with previews, game over, pause and ads. Blocks
 * are found by testing their rects against fixed column and row points. popRow rewrites the types
 * of a row's three blocks so that the row matches, then taps its middle, so results do not depend
 * on the random board. Progress is read from the game layer's labels and private fields and from
 * GameSetting.
 */
package com.ixvotec.dinomatchandpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.ixvotec.dinomatchandpop.common.Macros;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// Playing a level: matching rows, feature blocks, level complete, game over, pause, ads.
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameHost {

	/**
	 * The tests rely on Play starting the level stored in lastLevelPlayed.
	 */
	GameLayer play(int level) {
		GameSetting.putValue("lastLevelPlayed", level);
		tap(((MenuLayer) running()).btPlay);
		return game();
	}

	static GameLayer game() {
		return (GameLayer) running();
	}

	/**
	 * Row centres are 68 logical units apart, starting half a row up. Row 0 is at 34 and row 2 at
	 * 170, both scaled by the y factor.
	 */
	static float rowY(int row) {
		return Macros.LOGICAL_TO_REAL_Y(68) * (row + 0.5f);
	}

	/**
	 * The side columns sit 34 real pixels in from the window edges, and the middle column is at
	 * the centre. A window 640 wide gives 34, 320 and 606.
	 */
	static float column(int c) {
		return c == 0 ? 34 : c == 1 ? Macros.m_szWindow.width / 2 : Macros.m_szWindow.width - 34;
	}

	/**
	 * Returns null when no BlockSprite's rect contains the point.
	 */
	static BlockSprite block(int c, int row) {
		for (CCNode n : game().getChildren())
			if (n instanceof BlockSprite && ((BlockSprite) n).getRect().contains(column(c), rowY(row)))
				return (BlockSprite) n;
		return null;
	}

	static int pairs() {
		return Integer.parseInt(text(game(), "lbPairCount"));
	}

	static int score() {
		return Integer.parseInt(text(game(), "lbScore"));
	}

	// wait till the columns stand still and a row can be tapped
	static void ready() {
		// Polls every 20 ms up to 500 times, about 10 s, until isStop_M is true and
		// isAllTimeMoveStop is false.
		for (int i = 0; i < 500 && !((boolean) field(game(), "isStop_M") && !(boolean) field(game(), "isAllTimeMoveStop")); ++i)
			idle(20);
	}

	// the player drags a column one block up
	void drag(int c) {
		// Starts at y 100 and moves one scaled block height, 68 logical units, upward.
		float x = column(c), y = 100;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y + Macros.LOGICAL_TO_REAL_Y(68));
		touch(MotionEvent.ACTION_UP, x, y + Macros.LOGICAL_TO_REAL_Y(68));
	}

	// lines up a row whose left and right blocks match (the middle one too, or else the given type) and taps it
	void popRow(BLOCK_TYPE middle) {
		// Tries up to five times with 1.6 s between tries. Each try takes the lowest row that has
		// all three blocks, forces its types to match, taps its middle and waits 700 ms for the
		// pop.
		for (int tries = 0; tries < 5; ++tries, idle(1600)) {
			ready();
			for (int row = 0; row < 7; ++row) {
				BlockSprite left = block(0, row), mid = block(1, row), right = block(2, row);
				if (left != null && mid != null && right != null) {
					right.m_Type = left.m_Type;
					mid.m_Type = middle != null ? middle : left.m_Type;
					tap(column(1), rowY(row));
					idle(700);
					return;
				}
			}
		}
		throw new AssertionError("no row to pop");
	}

	void completeLevel() {
		int level = GameDoc.sharedDoc().m_nLevel;
		// Stops when the level number changes, when the game layer stops running, or after 60
		// pops.
		for (int i = 0; i < 60 && running() instanceof GameLayer && GameDoc.sharedDoc().m_nLevel == level; ++i)
			popRow(null);
	}

	@Test
	public void draggingColumnsAndTappingAMatchingRowPopsIt() {
		play(1);
		// Level 1 starts with 2:30 on the clock and 25 pairs.
		assertEquals("2:30", text(game(), "lbTime"));
		assertEquals(25, pairs());
		// find a row whose middle block is among the left ones, then drag left and right to it
		List<BlockSprite> lefts = field(game(), "leftBlocks");
		int row = 0;
		// Waits up to 20 rounds of 1.6 s for row 0's middle block to share a type with some block
		// in the left column, then drags each side column until its row-0 block has that type.
		for (int i = 0; i < 20 && !lefts.stream().anyMatch(b -> b.m_Type == block(1, row).m_Type); ++i)
			idle(1600);
		BLOCK_TYPE colour = block(1, row).m_Type;
		for (int i = 0; i < 30 && block(0, row).m_Type != colour; ++i)
			drag(0);
		for (int i = 0; i < 30 && block(2, row).m_Type != colour; ++i)
			drag(2);
		tap(column(1), rowY(row));
		idle(200);
		// The score rises on the tap, while the pair count drops only once the pop finishes, 500
		// ms later.
		assertEquals(100, score());
		idle(500);
		assertEquals(24, pairs());
		idle(10000);
		assertEquals("2:19", text(game(), "lbTime"));
	}

	@Test
	public void aRunOfMatchesScoresMoreAndADragEndsIt() {
		play(1);
		// The running totals mean the pops add 100, 200, 500, 1000 and 1000 again. A drag breaks
		// the run, so the next pop adds 100 (2800 + 100 = 2900).
		int[] expected = { 100, 300, 800, 1800, 2800 };
		for (int total : expected) {
			popRow(null);
			assertEquals(total, score());
		}
		drag(0);
		popRow(null);
		assertEquals(2900, score());
	}

	@Test
	public void aRowPopsOnlyWhenItsMiddleBlockMatchesOrIsAFeature() {
		play(2);
		// Row 0 gets matching ends and a middle of another colour. The tap must then leave the
		// score at 0 and level 2's 30 pairs unchanged. A bomb in the middle then pops the row for
		// 100 and one pair.
		BlockSprite left = block(0, 0), right = block(2, 0);
		right.m_Type = left.m_Type;
		block(1, 0).m_Type = left.m_Type == BLOCK_TYPE.BT_blue ? BLOCK_TYPE.BT_red : BLOCK_TYPE.BT_blue;
		tap(column(1), rowY(0));
		idle(700);
		assertEquals(0, score());
		assertEquals(30, pairs());
		popRow(BLOCK_TYPE.BT_bomb);
		assertEquals(100, score());
		assertEquals(29, pairs());
	}

	@Test
	public void featureBlocksHaveTheirEffects() {
		play(13);
		// Each entry is {type, change in pairs, change in score, ms to wait after the pop}. For
		// example, minus5 must take 5 pairs off and add 100 once 500 ms pass. Only the arrow may
		// flip isMoveDown, and every left block must keep the left column's x.
		Object[][] effects = {
				{ BLOCK_TYPE.BT_bomb, -1, 100, 0 }, { BLOCK_TYPE.BT_lightning, 0, -500, 6500 },
				{ BLOCK_TYPE.BT_minus5, -5, 100, 500 }, { BLOCK_TYPE.BT_ice, 0, -500, 6500 },
				{ BLOCK_TYPE.BT_plus5, 5, -500, 800 }, { BLOCK_TYPE.BT_arrow, -1, 100, 500 },
				{ BLOCK_TYPE.BT_minus10, -10, 100, 500 }, { BLOCK_TYPE.BT_invisible, 0, -500, 6500 },
				{ BLOCK_TYPE.BT_plus10, 10, -500, 800 }, { BLOCK_TYPE.BT_lock, 0, -500, 9000 },
				{ BLOCK_TYPE.BT_clock, -1, 100, 5000 } };
		for (Object[] effect : effects) {
			int pairs = pairs(), score = score();
			boolean down = field(game(), "isMoveDown");
			popRow((BLOCK_TYPE) effect[0]);
			idle((int) effect[3]);
			assertEquals(effect[0].toString(), pairs + (int) effect[1], pairs());
			assertEquals(effect[0].toString(), score + (int) effect[2], score());
			assertEquals(effect[0] == BLOCK_TYPE.BT_arrow, down != (boolean) field(game(), "isMoveDown"));
			for (BlockSprite left : GameHost.<List<BlockSprite>>field(game(), "leftBlocks")) // new blocks too stand in the column
				assertEquals(effect[0].toString(), column(0), left.getPosition().x, 0.5f);
		}
		int pairs = pairs();
		// Rolling may move the pair count either way, so only the size of the change, 10, is
		// checked.
		popRow(BLOCK_TYPE.BT_rolling);
		idle(800);
		assertEquals(10, Math.abs(pairs() - pairs));
		// An empty cocos2d log means no scheduled callback threw during the effects.
		assertEquals(List.of(), ShadowLog.getLogsForTag("cocos2d")); // no effect's callback failed
	}

	@Test
	public void minusBlocksTakingTheLastPairsCompleteTheLevelOnce() {
		// Two minus10 pops, nine plain pops and one pair left add up to 20 + 9 + 1 = 30 pairs in
		// level 5. The minus5 then takes more pairs than remain and must still complete the level,
		// counting repeat_level once.
		play(5);
		popRow(BLOCK_TYPE.BT_minus10);
		popRow(BLOCK_TYPE.BT_minus10);
		for (int i = 0; i < 9; ++i)
			popRow(null);
		assertEquals(1, pairs());
		popRow(BLOCK_TYPE.BT_minus5);
		idle(1000);
		assertTrue(running() instanceof PreviewLayer);
		assertEquals(1, GameSetting.getIntValue("repeat_level", 0));

		tap(item(running(), 1)); // Play level 6
		popRow(BLOCK_TYPE.BT_minus10);
		popRow(BLOCK_TYPE.BT_minus10);
		popRow(BLOCK_TYPE.BT_minus10);
		idle(1000);
		assertTrue(running() instanceof PreviewLayer);
		assertEquals(2, GameSetting.getIntValue("repeat_level", 0)); // one level complete, counted once
		assertEquals(List.of(), ShadowLog.getLogsForTag("cocos2d"));
	}

	@Test
	public void aLevelCompletedOpensTheNextWithItsPreview() {
		// Signing in first lets the test read the leaderboard and achievements after the level.
		tap(item(running(), 1, 0)); // sign in to the game center
		idle(100);
		play(1);
		completeLevel();
		assertTrue(running() instanceof PreviewLayer);
		// Level 1 is stored zero-based as IS_SUCCESS0, while the next level is opened one-based as
		// IS_LEVEL_OPEN2. The score is saved as HIGH_SCORE, sent to the leaderboard and carried
		// into level 2, which has 30 pairs.
		int score = GameDoc.sharedDoc().m_nScore;
		assertTrue(score > 0);
		assertEquals(score, GameSetting.getIntValue("HIGH_SCORE", 0));
		assertEquals(score, (long) Games.Leaderboards.getBestScore(activity.getString(R.string.leaderboard_high_score)));
		assertTrue(GameSetting.getBooleanValue("IS_SUCCESS0", false));
		assertTrue(GameSetting.getBooleanValue("IS_LEVEL_OPEN2", false));
		assertEquals(2, GameSetting.getIntValue("lastLevelPlayed", 0));
		assertTrue(Games.Achievements.getUnlocked().contains(activity.getString(R.string.achievement_open_bomb_element)));

		tap(item(running(), 1)); // Play
		assertEquals(2, GameDoc.sharedDoc().m_nLevel);
		assertEquals(score, score());
		assertEquals(30, pairs());
	}

	@Test
	public void dontShowAgainSkipsThePreviewAndPastLevel12ThereIsNone() {
		// Once the page after level 1 is marked don't-show, completing level 1 goes straight into
		// level 2 on the same layer. Finishing level 13 also stays on the layer, with level 14 and
		// its 37 pairs.
		play(1);
		completeLevel();
		tap(item(running(), 0)); // don't show again
		tap(item(running(), 1)); // Play
		assertTrue(GameDoc.sharedDoc().isDontShow[0]);
		// Back asks for confirmation, and its positive button leaves the game for the menu, where
		// play starts again.
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);

		GameLayer layer = play(1);
		completeLevel();
		assertEquals(layer, running());
		assertEquals(2, GameDoc.sharedDoc().m_nLevel);
		assertEquals(30, pairs());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		layer = play(13);
		completeLevel();
		assertEquals(layer, running());
		assertEquals(14, GameDoc.sharedDoc().m_nLevel);
		assertEquals(37, pairs());
	}

	@Test
	public void timeRunningOutEndsTheGameAndKeepsABeatenHighScore() {
		// One pop, 100, beats a stored 50, and 151 s runs out the 2:30 clock. Game over disables
		// pause and saves 100. Replay resets the score and restarts the clock at 2:30, which shows
		// 2:29 a second later. A stored 5000 is not beaten, so it stays.
		GameSetting.putValue("HIGH_SCORE", 50);
		play(1);
		popRow(null);
		idle(151000);
		CCNode over = field(game(), "spGameOver");
		assertNotNull(over.getParent());
		assertFalse(GameHost.<CCMenuItem>field(game(), "btPause").isEnabled());
		assertEquals(100, GameSetting.getIntValue("HIGH_SCORE", 0));

		tap(item(over, 0)); // Replay
		assertNull(over.getParent());
		assertEquals(0, score());
		idle(1000);
		assertEquals("2:29", text(game(), "lbTime"));

		GameSetting.putValue("HIGH_SCORE", 5000);
		popRow(null);
		idle(151000);
		assertEquals(5000, GameSetting.getIntValue("HIGH_SCORE", 0));
		tap(item(field(game(), "spGameOver"), 1)); // Main menu
		assertTrue(running() instanceof MenuLayer);
	}

	@Test
	public void moreThan99PairsEndTheGameAndCountersShowTheInterstitialAndRateDialog() {
		// Level 13's 37 pairs plus seven plus10 pops make 107, over 99, which ends the game on the
		// 99-blocks panel. The counters, preset at 2 and 4, trigger the interstitial and the rate
		// dialog and go back to 0. The next game over only raises them to 1 and shows no second
		// interstitial.
		GameSetting.putValue("repeat_level", 2);
		GameSetting.putValue("repeat_level_for_rate_dialog", 4);
		play(13);
		for (int i = 0; i < 7; ++i)
			popRow(BLOCK_TYPE.BT_plus10);
		idle(1500);
		CCNode over = field(game(), "spGameOver");
		assertNotNull(over.getParent());
		assertEquals(88, item(over, 0).getPosition().x, 0.1f); // the 99 blocks panel
		assertEquals(1, activity.interstitial.getShowCount());
		assertEquals(0, GameSetting.getIntValue("repeat_level", -1));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, GameSetting.getIntValue("repeat_level_for_rate_dialog", -1));

		tap(item(over, 0)); // Replay
		for (int i = 0; i < 7; ++i)
			popRow(BLOCK_TYPE.BT_plus10);
		idle(1500);
		assertEquals(1, GameSetting.getIntValue("repeat_level", -1));
		assertEquals(1, GameSetting.getIntValue("repeat_level_for_rate_dialog", -1));
		assertEquals(1, activity.interstitial.getShowCount());
	}

	@Test
	public void pausePanelResumesReplaysShowsBlocksAndGoesToTheMenu() {
		play(1);
		popRow(null);
		// While paused, the clock label stays the same for 3 s. Resume removes the panel and time
		// moves again.
		tap(GameHost.<CCNode>field(game(), "btPause"));
		CCNode panel = field(game(), "spPause");
		String time = text(game(), "lbTime");
		idle(3000);
		assertEquals(time, text(game(), "lbTime"));
		tap(item(panel, 2)); // Resume
		assertNull(panel.getParent());
		idle(3000);
		assertFalse(time.equals(text(game(), "lbTime")));

		tap(GameHost.<CCNode>field(game(), "btPause"));
		tap(item(field(game(), "spPause"), 3)); // Replay
		assertEquals(0, score());
		// After a replay from pause the board must take drags again. One drag moves the left block
		// of row 1 up to row 2.
		ready();
		BLOCK_TYPE below = block(0, 1).m_Type;
		drag(0); // the board answers touches again
		assertEquals(below, block(0, 2).m_Type);

		tap(GameHost.<CCNode>field(game(), "btPause"));
		panel = field(game(), "spPause");
		// Blocks unlocked opens BlocksLayer, and back returns to the game. Main menu asks to
		// confirm: No, item 1 of the second menu, keeps the panel's first child visible, and Yes,
		// item 0 of the third, goes to the menu.
		tap(item(panel, 0)); // Blocks unlocked
		assertTrue(running() instanceof BlocksLayer);
		activity.onBackPressed();
		assertTrue(running() instanceof GameLayer);

		tap(item(panel, 1)); // Main menu
		tap(item(panel, 1, 1)); // No
		assertTrue(panel.getChildren().get(0).getVisible());
		tap(item(panel, 1)); // Main menu
		tap(item(panel, 2, 0)); // Yes
		assertTrue(running() instanceof MenuLayer);
	}

	@Test
	public void aBannerShowsDuringAGameAndTheInterstitialOnQuitting() {
		// During play the container holds the ad banner first and one other view. Quitting removes
		// the banner, clears adView and shows the interstitial once.
		play(1);
		idle(100);
		assertEquals(2, activity.container.getChildCount());
		assertEquals(activity.adView, activity.container.getChildAt(0));
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(running() instanceof MenuLayer);
		assertEquals(1, activity.container.getChildCount());
		assertNull(activity.adView);
		assertEquals(1, activity.interstitial.getShowCount());
	}
}
