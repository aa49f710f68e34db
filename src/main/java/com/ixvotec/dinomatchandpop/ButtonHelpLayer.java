/*
 * Help page showing one full-screen image chosen by the index passed in. Its back button plays a
 * click sound unless effects are muted, then pops the layer.
 */
package com.ixvotec.dinomatchandpop;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class ButtonHelpLayer extends CCLayer {
	/**
	 * Indexes 0-11 line up with BlocksLayer's button order; index 12 has no matching button there.
	 */
	private String[] backName = {
			"help_bomb.png",
			"help_lightning.png",
			"help_minus5.png",
			"help_ice.png",
			"help_plus5.png",
			"help_arrow.png",
			"help_minus10.png",
			"help_invisible.png",
			"help_plus10.png",
			"help_lock.png",
			"help_clock.png",
			"help_rolling.png",
			"more-screen.png"
	};
	private CCSprite background;
	private CCMenuItemImage btBack;
	
	public ButtonHelpLayer(int nFeatureType) {
		// An index outside 0-12 would fail here, before any node is added.
		background = CCSprite.sprite(backName[nFeatureType]);
		Macros.LOCATE_NODE_CENTER(this, background);
		
		btBack = CCMenuItemImage.item("backdef.png", "backsel.png",
				this, "selBack");
		btBack.setAnchorPoint(0, 1);
		Macros.LOCATE_NODE(btBack, 232, 50);
		CCMenu btMenu = CCMenu.menu(btBack);
		Macros.POSITION_NODE(btMenu, 0, 0);
		addChild(btMenu);
	}
	
	public void selBack(Object sender) {
		if ( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		Macros.POP_LAYER();
	}

	@Override
	public void onExit() {
		background.removeFromParentAndCleanup(true);
		super.onExit();
	}	
}
