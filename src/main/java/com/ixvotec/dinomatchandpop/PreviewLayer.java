/*
 * Shows the help or preview screen for the level in GameDoc's shared m_nLevel, picking its
 * background by that level from backName. Level 13 gets an end screen with rate and main-menu
 * buttons, and every other level gets a "don't show" toggle and a play button. Each handler plays
 * the button effect unless effects are muted. After that, a handler may flip the level's
 * don't-show flag, advance the level and fade to GameLayer, or fade back to MenuLayer. Building
 * the layer also drops the music volume to 0.2 when sound is not muted.
 */
package com.ixvotec.dinomatchandpop;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class PreviewLayer extends CCLayer {
	
	private CCSprite background;
	private CCSprite comment;
	
	private CCSprite dontshow;
	private CCMenuItemImage btRate;
	private CCMenuItemImage btMainmenu;
	
	/**
	 * Thirteen backgrounds indexed by level minus one, so level 1 gets help_bomb.png and level 13
	 * gets more-screen.png; m_nLevel must be 1 to 13 or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String [] backName = new String[]{
		"help_bomb.png", "help_lightning.png", "help_minus5.png", 	
		"help_ice.png", "help_plus5.png", "help_arrow.png", 
		"help_minus10.png", "help_invisible.png", "help_plus10.png", 
		"help_lock.png", "help_clock.png", "help_rolling.png", 
		"more-screen.png" 
	};
	
	public PreviewLayer() {
		int nLevel = GameDoc.sharedDoc().m_nLevel;
		
		background = CCSprite.sprite(backName[nLevel-1]);
		Macros.LOCATE_NODE_CENTER( this, background );
		
		// Level 13, the last entry in backName, gets the closing screen instead of the play
		// controls.
		if( nLevel == 13 ) {
			comment = CCSprite.sprite("You're-5-star-black.png");
			comment.setAnchorPoint(0, 1);
			Macros.LOCATE_NODE(this, comment, 70, 210);
			
			btRate = CCMenuItemImage.item("Rate-this-gamedef.png", "Rate-this-gamesel.png", this, "selRate");
			btRate.setAnchorPoint(0, 1);
			// Menu items are positioned without a parent here; the menu is placed at 0,0 below, so
			// these offsets end up in the layer's coordinates.
			Macros.LOCATE_NODE(btRate, 75, 133);
			
			btMainmenu = CCMenuItemImage.item("main-menu-def.png", "main-menu-sel.png", this, "selMainMenu");
			btMainmenu.setAnchorPoint(0, 1);
			Macros.LOCATE_NODE(btMainmenu, 100, 88);
			
			CCMenu menu = CCMenu.menu(btRate, btMainmenu);
			menu.setPosition(0, 0);
			this.addChild(menu);
			
		} else {
			dontshow = CCSprite.sprite("dont-def.png");
			dontshow.setAnchorPoint(0, 0);
			Macros.LOCATE_NODE(this, dontshow, 0, 0);
			
			// Starts on the first image; each tap switches to the other image and calls
			// selCheckDontShow.
			CCMenuItemToggle bCheckDontShow = CCMenuItemToggle.item(this, "selCheckDontShow"
					, CCMenuItemImage.item("setting_toogle.png", "setting_toogle.png")
					, CCMenuItemImage.item("check.png", "check.png")
			);
			bCheckDontShow.setAnchorPoint(0, 1);
			Macros.LOCATE_NODE(bCheckDontShow, 190, 28);
						
			CCMenuItemImage btPlay = CCMenuItemImage.item("playdef.png", "playdsel.png", this, "selPlay");
			btPlay.setAnchorPoint(0, 1);
			Macros.LOCATE_NODE(btPlay, 240, 45);
			
			CCMenu menu = CCMenu.menu( bCheckDontShow, btPlay );
			menu.setPosition(0, 0);
			this.addChild(menu);
		}
				
		// Music plays quieter while this screen is up; nothing in this class sets it back.
		if ( GameDoc.m_bSoundMute == false ) {
			SoundManager.sharedSoundManager().setSoundVolume(0.2f);
		}
	}
	
	public void selBack(Object sender) {
		if ( GameDoc.m_bEffectMute == false ) {
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		}
		Macros.POP_LAYER();
	}
	
	public void selRate(Object sender) {
		if ( GameDoc.m_bEffectMute == false ) {
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		}
		
	}
	
	public void selMainMenu(Object sender) {		
		if ( GameDoc.m_bEffectMute == false ) {
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		}			
		// Fades through black over 0.3 seconds into a fresh MenuLayer.
		Macros.REPLACE_LAYER_WITH_FADE(this, new MenuLayer(), 0.3f, ccColor3B.ccBLACK);				
	}
	
	public void selCheckDontShow(Object sender) {
		
		if ( GameDoc.m_bEffectMute == false ) {
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		}
		
		GameDoc doc = GameDoc.sharedDoc();
		// Flips the stored flag for the current level, using the same level-minus-one index as
		// backName.
		doc.isDontShow[doc.m_nLevel-1] = !doc.isDontShow[doc.m_nLevel-1];
	}
	
	public void selPlay(Object sender) {
		if ( GameDoc.m_bEffectMute == false ) {
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
		}
		
		// levelUp runs before GameLayer is constructed, so the new layer is built after the shared
		// doc has changed.
		GameDoc.sharedDoc().levelUp();
		Macros.REPLACE_LAYER_WITH_FADE( this, new GameLayer(), 0.3f, ccColor3B.ccBLACK );		
	}

}
