/*
 * Screen listing the feature blocks as a three-column grid of buttons. Each button is enabled only
 * when its saved IS_SUCCESS<index> flag is true, and tapping it pushes a help layer for that
 * index. A separate back button plays a click unless effects are muted, then pops this layer.
 */
package com.ixvotec.dinomatchandpop;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class BlocksLayer extends CCLayer {
	/**
	 * The order must match ButtonHelpLayer's help images, because each button's tag is passed
	 * there as the image index.
	 */
	private String[] btnName = {
			"bomb.png",
			"lightning.png",
			"minus_5.png",
			"ice.png",
			"plus_5.png",
			"arrow.png",
			"minus_10.png",
			"inv.png",
			"plus_10.png",
			"lock.png",
			"clock.png",
			"roll3.png"
	};
	/**
	 * One slot per entry in btnName.
	 */
	private CCMenuItemImage[] m_Btns = new CCMenuItemImage[12];
	private CCSprite background;
	private CCMenuItemImage btBack;
	
	public BlocksLayer() {
		background = CCSprite.sprite("backset2.png");
		Macros.LOCATE_NODE_CENTER(this, background);
		
		float dx = 83;
		float dy = 75;
		
		for ( int i = 0; i < btnName.length; ++i )
		{
			m_Btns[i] = CCMenuItemImage.item(btnName[i], btnName[i],
					"block--.png", this, "selBtn");
			m_Btns[i].setTag(i);
			// Column is i%3 and row is i/3; for example, button 4 sits at x=52+83=135,
			// y=388-75=313.
			Macros.LOCATE_NODE(m_Btns[i], 52+i%3*dx, 388-i/3*dy);
			// The setting defaults to false, so a button stays disabled until its flag has been
			// saved.
			m_Btns[i].setIsEnabled(GameSetting.getBooleanValue(String.format("IS_SUCCESS%d", i), false));
			// A top-left anchor makes the given position mark the item's top-left corner.
			m_Btns[i].setAnchorPoint(0, 1);
		}
		
		CCMenu menu = CCMenu.menu(m_Btns);
		menu.setPosition(0, 0);
		addChild(menu);
		
		btBack = CCMenuItemImage.item("backdef.png", "backsel.png",
				this, "selBack");
		btBack.setAnchorPoint(0, 1);
		Macros.LOCATE_NODE(btBack, 233, 56);
		CCMenu btMenu = CCMenu.menu(btBack);
		Macros.POSITION_NODE(btMenu, 0, 0);
		addChild(btMenu);
	}
	
	public void selBtn(Object sender) {
		if ( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		// The tag set in the constructor carries the button index into the help layer.
		Macros.PUSH_LAYER(new ButtonHelpLayer(((CCMenuItem)sender).getTag()));
	}
	
	public void selBack(Object sender) {
		if ( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		Macros.POP_LAYER();
	}
}
