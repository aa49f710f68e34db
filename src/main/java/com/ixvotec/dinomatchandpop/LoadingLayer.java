/*
 * Shows a background and a white "Loading...." label. After a one-second delay, it pops the
 * current scene from the director and pushes a new GameLayer. The delay and the follow-up call are
 * chained in one action sequence.
 */
package com.ixvotec.dinomatchandpop;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class LoadingLayer extends CCLayer
{
	public LoadingLayer() {
		
		CCSprite	sprtBack = CCSprite.sprite( "gamescreen.png" );
        Macros.LOCATE_NODE_CENTER( this, sprtBack );
        
        CCLabel  lbLoading = Macros.MAKE_LABEL("Loading....", "Helvetica-Bold", 35);
		lbLoading.setColor(ccColor3B.ccWHITE);
		Macros.LOCATE_NODE_CENTER(this, lbLoading);
        
        // Call after 1 sec call game layer
		runAction(CCSequence.actions(CCDelayTime.action(1),CCCallFunc.action(this, "callEnd")));
	}
	
	/**
	 * CCCallFunc in the constructor calls this method by name, so it must stay public and keep its
	 * name and no-argument signature.
	 */
	public void callEnd()
	{
		CCDirector.sharedDirector().popScene();
		Macros.PUSH_LAYER(new GameLayer());
	}	
}
