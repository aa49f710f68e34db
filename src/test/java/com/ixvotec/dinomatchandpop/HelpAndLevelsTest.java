/*
 * Taps through the help screens, the level list and the loading screen from the menu with
 * GameHost's helpers. How to play pages forward to a blocks screen whose buttons follow the stored
 * level successes. The level list is a scroll view of tiles tagged by level number, where only
 * opened levels load and drags move the list.
 */
package com.ixvotec.dinomatchandpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// How to play with its blocks, the level list and the loading screen, and the back key there.
@RunWith(RobolectricTestRunner.class)
public class HelpAndLevelsTest extends GameHost {

	@Test
	public void howToPlayShowsTwoPagesThenTheUnlockedBlocks() {
		// With only IS_SUCCESS0 stored, the first block button is enabled and the second is not.
		// Tapping the second keeps the help layer running, while the first opens its
		// ButtonHelpLayer.
		GameSetting.putValue("IS_SUCCESS0", true);
		tap(((MenuLayer) running()).btHowToPlay);
		HelpLayer help = (HelpLayer) running();
		tap(GameHost.<CCNode>field(help, "btNext"));
		assertTrue(GameHost.<CCNode>field(help, "back2").getVisible());
		tap(GameHost.<CCNode>field(help, "btNext"));
		// The blocks screen is added as the help layer's last child rather than as a new scene, so
		// running() still returns the help layer.
		BlocksLayer blocks = (BlocksLayer) help.getChildren().get(help.getChildren().size() - 1);
		CCMenuItemImage[] buttons = field(blocks, "m_Btns");
		assertTrue(buttons[0].isEnabled());
		assertFalse(buttons[1].isEnabled());

		tap(buttons[1]);
		assertEquals(help, running());
		tap(buttons[0]);
		assertTrue(running() instanceof ButtonHelpLayer);
		tap(GameHost.<CCNode>field(running(), "btBack"));
		assertEquals(help, running());
		tap(GameHost.<CCNode>field(blocks, "btBack"));
		assertTrue(running() instanceof MenuLayer);
	}

	CCNode tile(int level) {
		CCScrollView list = field(running(), "scrollView");
		return list.getChildren().get(0).getChildByTag(level);
	}

	void tapLevel(int level) {
		CCNode tile = tile(level);
		// The tile's y is relative to its scrolling container, so the container's offset is added.
		// Tapping 20 left of and 15 below the centre stays inside the tile.
		float y = tile.getPosition().y + tile.getParent().getPosition().y;
		tap(tile.getPosition().x - 20, y - 15); // the lower left of the tile, whose anchor is its centre
	}

	@Test
	public void anOpenedLevelLoadsAndALockedOneDoesNothing() {
		// Only level 3 is stored as opened, so tapping level 2 keeps the list. Back is ignored
		// while loading, and after 1.1 s level 3 is being played.
		GameSetting.putValue("IS_LEVEL_OPEN3", true);
		tap(item(running(), 6)); // choose level
		assertTrue(running() instanceof SelectLevelLayer);
		tapLevel(2);
		assertTrue(running() instanceof SelectLevelLayer);
		tapLevel(3);
		assertTrue(running() instanceof LoadingLayer);
		activity.onBackPressed();
		assertTrue(running() instanceof LoadingLayer);
		idle(1100);
		assertTrue(running() instanceof GameLayer);
		assertEquals(3, GameDoc.sharedDoc().m_nLevel);
	}

	@Test
	public void theLevelListScrollsAndBackKeysReturnToTheMenu() {
		tap(item(running(), 6));
		CCNode container = tile(1).getParent();
		float y = container.getPosition().y;
		// A 100-pixel upward drag must move the tile container up by the same 100, within half a
		// pixel.
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		touch(MotionEvent.ACTION_MOVE, 160, 300);
		touch(MotionEvent.ACTION_UP, 160, 300);
		assertEquals(y + 100, container.getPosition().y, 0.5f);
		activity.onBackPressed();
		assertTrue(running() instanceof MenuLayer);

		// Back from the help screen also returns to the menu.
		tap(((MenuLayer) running()).btHowToPlay);
		activity.onBackPressed();
		assertTrue(running() instanceof MenuLayer);
	}
}
