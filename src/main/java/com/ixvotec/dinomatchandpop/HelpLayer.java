/*
 * Runs the two-page how-to-play screen. Each Next press is handled by selNext, which uses the
 * count field to choose a step: the first press swaps page one for page two, and the second press
 * hides the buttons and adds a BlocksLayer child. selMainMenu fades back to a new MenuLayer.
 * Analytics events are posted to the activity's UI thread.
 */
package com.ixvotec.dinomatchandpop;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class HelpLayer extends CCLayer
{
	private boolean isMainMenu = false;
	/**
	 * Counts Next presses. At 0 page one shows, at 1 page two shows, and from 2 on a press only
	 * plays the sound and increments.
	 */
	public int count = 0;
	
	private CCSprite	back1 = CCSprite.sprite("how_to_play_1.png");
	
	private CCSprite	back2;
	
	private CCMenuItemImage		btNext;
	private CCMenuItemImage		btMainmenu;
	
	public HelpLayer() {		
		Macros.LOCATE_NODE_CENTER(this, back1);
		
		back2 = CCSprite.sprite("how_to_play_2.png");
		Macros.LOCATE_NODE_CENTER(this, back2);
		back2.setVisible(false);
		
		isMainMenu = false;
		
		btNext = CCMenuItemImage.item("next-sel.png", "next-def.png", this, "selNext");
		// An anchor of (0,1) makes the given position the button's top-left corner.
		btNext.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(btNext,210.f+30.f, 38.f); 
		
		btMainmenu = CCMenuItemImage.item("main-menu-def.png", "main-menu-sel.png", this, "selMainMenu");
		btMainmenu.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(btMainmenu,160.f +27.f, 39.f);
		btMainmenu.setVisible(false);
		// add menu
		CCMenu			menu = CCMenu.menu(btNext,btMainmenu);
		// Placing the menu at the origin lets the item positions act as layer coordinates.
		menu.setPosition(0.f, 0.f);
		addChild( menu );
		
		sendAnalytics("Help Screen");
	}
	
	public void selNext(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		if(count == 0)
		{
			back1.setVisible(false);
			back2.setVisible(true);
			btNext.setVisible(true);
			btMainmenu.setVisible(false);
		}
		else if(count == 1)
		{
			btNext.setVisible(false);
			btMainmenu.setVisible(false);
			// Adds BlocksLayer on top of this layer rather than replacing it, so both stay in the
			// scene.
			addChild(new BlocksLayer());
		}
		
		count++;
	}
	
	public void selMainMenu(Object sender)
	{
		sendAnalytics("Return to main menu screen");
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		MenuLayer layer =  new MenuLayer(); 
		Macros.REPLACE_LAYER_WITH_FADE(this,layer,0.3f,ccColor3B.ccBLACK);
	}
	
	public void sendAnalytics(final String message) {
	     // Posts the analytics call to the Android UI thread instead of running it on the calling
	     // thread.
	     CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {

	                ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).sendAnalytics(message);
	            }
	        });
	    }
	
}
