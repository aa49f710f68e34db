/*
 * Builds the main menu from several parts: a background, a menu of navigation buttons, and a top
 * row of four icon buttons spread across the screen width. It also adds a sliding options panel
 * holding the sound and effect toggles, and a hidden high-score panel with its own back button.
 * Every button callback is bound by method name, so each handler must keep its name and its single
 * Object parameter. The toggles flip the shared GameDoc mute flags, which the handlers that play a
 * click effect check first. Opening the high-score panel disables the main buttons and enables
 * back; selBack and deviceBackPressFromHome reverse exactly that.
 */
package com.ixvotec.dinomatchandpop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MenuLayer extends CCLayer
{
	/**
	 * These are kept as fields so the high-score handlers can disable and re-enable btPlay,
	 * btHightScore and btHowToPlay; btn_MoreGames and btn_MoreApps are only set up here.
	 */
	CCMenuItemImage		btPlay, btHightScore, btHowToPlay, btn_MoreGames, btn_MoreApps;
	CCMenuItemToggle	btOption, btSound, btEffect;
	CCLabel				lbHighScore;
	CCMenuItemImage		btBack;
	
	private CCSprite	option;
	/**
	 * Records whether the options panel has slid 65 logical units left. selOption and selSocial
	 * read it so each slide is paired with the opposite one, and the panel returns to its start.
	 */
	private boolean		isOptionShow = false;
	
	private CCSprite	highScore;
	
	public MenuLayer() {
		
		// Background
		CCSprite	sprtBackground = CCSprite.sprite("mainmenuscreen.png");
		Macros.LOCATE_NODE_CENTER( this, sprtBackground );
		
		//// Make Menu
		btPlay = CCMenuItemImage.item("playdef.png", "playdsel.png", this, "selPlay");
		// The anchor sits at the item's top-left corner, so the position set next marks that
		// corner rather than the centre; the other main-menu items do the same.
		btPlay.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(btPlay, 160.f+30.f, 320.f);
		
		btHightScore = CCMenuItemImage.item("highdef.png", "highsel.png", this, "selHightScore");
		btHightScore.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(btHightScore, 136.f+30.f, 285.f);
		
		btHowToPlay = CCMenuItemImage.item("How-to-play.png", "how-to-pay2.png", this, "selHowToPlay");
		btHowToPlay.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(btHowToPlay, 130.f+30.f, 240.f);
		
		
		btn_MoreApps = CCMenuItemImage.item("buttons/more-apps.png", "buttons/more-apps2.png", this, "MoreApps");
		btn_MoreApps.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE_RATIO(btn_MoreApps, 0.5f, 0.3f);
		
		btn_MoreGames = CCMenuItemImage.item("buttons/more-games.png", "buttons/more-games2.png", this, "MoreGames");
		btn_MoreGames.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE_RATIO(btn_MoreGames, 0.5f, 0.2f);
		
		CCMenuItemImage		btn_select_level = CCMenuItemImage.item("buttons/choose-level.png", "buttons/choose-level2.png", this, "selectLevel");
		btn_select_level.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE_RATIO(btn_select_level, 0.5f, 0.4f);
		
		CCMenuItemImage		 btRate = CCMenuItemImage.item("social-in.png", "social-in.png", this, "rateApp");
		btRate.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(btRate, 0.f, 0.f+55);
		
		// add menu
		CCMenu			menu = CCMenu.menu(btPlay, btHightScore,btHowToPlay,btn_MoreApps,btn_MoreGames,btRate,btn_select_level);
		// Each item already carries its own position, so the menu is placed at the origin and
		// those positions stay in layer coordinates.
		menu.setPosition(0.f, 0.f);
		addChild( menu );
		
		
		////////////////////////// SDK Top Menu
		
		CGSize winSize=CCDirector.sharedDirector().winSize();
		
		// The four icon columns sit at 10%, 37%, 63% and 90% of the width, with the row at 95% of
		// the height. On a 480x320 window that gives x = 48, 177.6, 302.4 and 432, and y = 304.
		float	x1=winSize.width*0.10f;
		float	x2=winSize.width*0.37f;
		float	x3=winSize.width*0.63f;
		float	x4=winSize.width*0.90f;
		float	y1=winSize.height*0.95f;
		
		
		// Make Menu
		CCMenuItemImage		gameCenterBtn = CCMenuItemImage.item("buttons/game_center.png", "buttons/game_center.png", this, "onGameCenterBtnClick");
		gameCenterBtn.setPosition(x1, y1);
		// Both axes use the width factor of Macros.m_szScale, so each icon is scaled uniformly
		// instead of being stretched differently in x and y.
		gameCenterBtn.setScaleX(Macros.m_szScale.width);
		gameCenterBtn.setScaleY(Macros.m_szScale.width);
		
		CCMenuItemImage		leaderBoardBtn = CCMenuItemImage.item("buttons/leadboard_btn.png", "buttons/leadboard_btn.png", this, "onLeaderboardBtnClick");
		leaderBoardBtn.setPosition(x2, y1);
		leaderBoardBtn.setScaleX(Macros.m_szScale.width);
		leaderBoardBtn.setScaleY(Macros.m_szScale.width);
	    
		CCMenuItemImage		achivementBtn = CCMenuItemImage.item("buttons/achivments.png", "buttons/achivments.png", this, "onAchivementBtnClick");
		achivementBtn.setPosition(x3, y1);
		achivementBtn.setScaleX(Macros.m_szScale.width);
		achivementBtn.setScaleY(Macros.m_szScale.width);
	    
		CCMenuItemImage		 btn_share = CCMenuItemImage.item("buttons/share_icon.png", "buttons/share_icon.png", this, "ShareApps");
		btn_share.setPosition(x4, y1);
		btn_share.setScaleX(Macros.m_szScale.width);
		btn_share.setScaleY(Macros.m_szScale.width);
		
		CCMenu			upperMenu = CCMenu.menu(gameCenterBtn, leaderBoardBtn,achivementBtn, btn_share );
		upperMenu.setPosition(0.f, 0.f);
		// Z-order 1 draws the top row above the main menu, which was added at the default order.
		addChild( upperMenu,1 );
		
		
		// The toggles below are added to this sprite rather than to the layer, so their positions
		// are relative to the sprite and they move with it when it slides.
		option = CCSprite.sprite("sound-out.png");
		option.setAnchorPoint(0.f, 1.f);
		Macros.LOCATE_NODE(this, option, 250.f+30, 60.f);
		
		isOptionShow = false;
		
		// Both states use the same image, so this toggle acts as a plain button; the slide
		// direction comes from isOptionShow, not from the toggle's selected index.
		btOption = CCMenuItemToggle.item(this,"selOption",
				CCMenuItemImage.item("setting_togle.png", "setting_togle.png" ), 
				CCMenuItemImage.item("setting_togle.png", "setting_togle.png")
				);
			btOption.setAnchorPoint(0.f, 1.f);
			btOption.setPosition( 10.f ,35.f);
			
		
		btSound = CCMenuItemToggle.item(this, "selSound", 
				CCMenuItemImage.item("s-on.png", "s-on.png" ),
				CCMenuItemImage.item("s-off.png", "s-off.png" ));
			btSound.setAnchorPoint(0.f, 1.f);
			btSound.setPosition( 75.f ,36.f );
			// Index 1 shows the "off" image. Starting from the saved mute flag keeps the image in
			// step with GameDoc, which selSound flips on each tap.
			btSound.setSelectedIndex(GameDoc.m_bSoundMute ? 1: 0);
			
			
		btEffect = CCMenuItemToggle.item(this, "selEffect",
				CCMenuItemImage.item("m-on.png", "m-on.png" ),
				CCMenuItemImage.item("m-off.png", "m-off.png" 
				));
			btEffect.setAnchorPoint(0.f, 1.f);
			btEffect.setPosition( 44.f ,36.f);
			btEffect.setSelectedIndex( GameDoc.m_bEffectMute ? 1 : 0 );
				
		// add menu
		CCMenu			menuOption = CCMenu.menu(btOption, btSound, btEffect );
		menuOption.setPosition( 0.f, 0.f );
		option.addChild( menuOption );
		
		// The panel starts hidden, and its back button stays disabled until selHightScore opens
		// it.
		highScore = CCSprite.sprite("highscore.png");
		Macros.LOCATE_NODE_CENTER( this, highScore );
		highScore.setVisible(false);
		
		// The score is read from the HIGH_SCORE setting, defaulting to 0. It is centred from the
		// panel's content size: a 300x200 panel puts the label at (150, 100).
		lbHighScore = Macros.MAKE_LABEL(String.valueOf(GameSetting.getIntValue( "HIGH_SCORE", 0 ))
				, "arial.ttf", 20,ccColor3B.ccWHITE);
		CGSize sz = highScore.getContentSize();
		lbHighScore.setPosition(sz.width * 0.5f , sz.height * 0.5f);
		highScore.addChild(lbHighScore);
		
		btBack = CCMenuItemImage.item("backdef.png", "backsel.png",this,"selBack");
		btBack.setAnchorPoint(0.f, 1.f);
		btBack.setPosition(217.f,45.f);
		btBack.setIsEnabled(false);
		
		CCMenu			menuHighScore = CCMenu.menu(btBack);
		menuHighScore.setPosition( 0.f, 0.f );
		highScore.addChild( menuHighScore );
		
		// Start Music
		if(!GameDoc.m_bSoundMute  )
		{
			SoundManager.sharedSoundManager().setSoundVolume(1.f);
			SoundManager.sharedSoundManager().playMusic(R.raw.a_back_music,true);
			SoundManager.sharedSoundManager().setSoundOn(true);
		}
	}
	
	/**
	 * Undoes selHightScore: clears the activity's isClickOnHighScore flag, hides the panel,
	 * re-enables the five buttons it disabled and disables back again.
	 */
	public void selBack(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isClickOnHighScore = false;
		highScore.setVisible(false);
		btPlay.setIsEnabled(true);
		btHightScore.setIsEnabled(true);
		btHowToPlay.setIsEnabled(true);
		
		btOption.setIsEnabled(true);
		btSound.setIsEnabled(true);
		
		btBack.setIsEnabled(false);
	}
	
	/**
	 * Runs the same steps as selBack. It takes no sender, so it can be called directly rather than
	 * as a menu callback.
	 */
	public void deviceBackPressFromHome()
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isClickOnHighScore = false;
		highScore.setVisible(false);
		btPlay.setIsEnabled(true);
		btHightScore.setIsEnabled(true);
		btHowToPlay.setIsEnabled(true);
		
		btOption.setIsEnabled(true);
		btSound.setIsEnabled(true);
		
		btBack.setIsEnabled(false);
	}
	
	public void selOption(Object sender)
	{
		sendAnalytics("Option Click");
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		if(!isOptionShow)
		{
			isOptionShow = true;
			// The open branch moves -65 logical x over 0.3 s and the close branch moves +65, so
			// each open-close pair cancels out. The flag flips at once, so a quick second tap
			// queues the opposite move.
			CCMoveBy		move = CCMoveBy.action(0.3f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(-65), 0));
			option.runAction(move);
			
		}
		else
		{
			isOptionShow = false;
			CCMoveBy		move = CCMoveBy.action(0.3f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(65), 0));
			option.runAction(move);
			
		}
	}
	
	public void selEffect(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		// The click plays before the flag flips, so tapping to mute still makes a sound while
		// tapping to unmute is silent.
		GameDoc.m_bEffectMute = !GameDoc.m_bEffectMute;
		SoundManager.sharedSoundManager().setEffectMute(GameDoc.m_bEffectMute);
	}
	
	public void selSound(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		// Both branches flip the flag. Sound is switched on when the old value was muted and
		// switched off otherwise, so SoundManager always follows the new flag.
		if(GameDoc.m_bSoundMute)
		{
			GameDoc.m_bSoundMute = !GameDoc.m_bSoundMute;
			SoundManager.sharedSoundManager().setSoundOn(true);
		}
		else{
			GameDoc.m_bSoundMute = !GameDoc.m_bSoundMute;
			SoundManager.sharedSoundManager().setSoundOn(false);
		}
	}
	
	
	public void selHowToPlay(Object sender)
	{
		sendAnalytics("Help Click");
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		Macros.PUSH_LAYER(new HelpLayer());
	}
	
	public void selectLevel(Object sender)
	{
		sendAnalytics("Level Selection");
		
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isLevelSelected = true;
		
		Macros.PUSH_LAYER(new SelectLevelLayer());
	}
	
	public void MoreApps(Object sender)
	{
		sendAnalytics("More Apps Button CLick");
		 // The call into the activity is posted to the Android UI thread; every handler that calls
		 // into the activity does the same, while the plain flag writes happen directly.
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {
	            	((DinoMatchandPop) DinoMatchandPop.getMainActivity()).moreApps(CCDirector.sharedDirector().getActivity());
	            }
	        });
	}
	
	public void ShareApps(Object sender)
	{
		sendAnalytics("Share Apps Button CLick");
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {
	            	((DinoMatchandPop) DinoMatchandPop.getMainActivity()).shareApp(CCDirector.sharedDirector().getActivity());
	            }
	        });
	}
	
	public void MoreGames(Object sender)
	{
		sendAnalytics("More Game Button CLick");
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {
	            	((DinoMatchandPop) DinoMatchandPop.getMainActivity()).moreGame();
	            }
	        });
	}
	
	public void selHightScore(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isClickOnHighScore = true;
		
		// Replace the shown label so the panel reflects the current high score
		highScore.removeChild(lbHighScore, true);
		lbHighScore = Macros.MAKE_LABEL(String.valueOf(GameSetting.getIntValue( "HIGH_SCORE", 0 ))
				, "arial.ttf", 20, ccColor3B.ccWHITE);
		CGSize sz = highScore.getContentSize();
		lbHighScore.setPosition(sz.width * 0.5f , sz.height * 0.5f);
		highScore.addChild(lbHighScore);
		// The refreshed panel is shown with back enabled, and the main buttons are disabled so
		// taps under the panel don't trigger them.
		btBack.setVisible(true);
		highScore.setVisible(true);
		
		// selBack and deviceBackPressFromHome re-enable exactly these buttons; btEffect,
		// btn_select_level, the social buttons and the top row stay active while the panel is
		// open.
		btPlay.setIsEnabled(false);
		btHightScore.setIsEnabled(false);
		btHowToPlay.setIsEnabled(false);
		
		btOption.setIsEnabled(false);
		btSound.setIsEnabled(false);
		
		btBack.setIsEnabled(true);
	}
	
	public void selPlay(Object sender)
	{
		sendAnalytics("Play Click");
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isLevelSelected = false;
		// startGame runs before the GameLayer is constructed and pushed; selectLevel skips it and
		// pushes SelectLevelLayer instead.
		GameDoc.sharedDoc().startGame();
		Macros.PUSH_LAYER(new GameLayer());
	}
	
	// More Apps
    public static void moreApps(Context context) {
    	String url = context.getString(R.string.MORE_APP_LINK);
    	Intent i = new Intent(Intent.ACTION_VIEW);
    	i.setData(Uri.parse(url));
    	context.startActivity(i);
    }
	
	/**
	 * Only closes the options panel, and only when it is open; it never opens it, so isOptionShow
	 * and the panel position stay paired.
	 */
	public void selSocial(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
		
		if(isOptionShow)
		{
			isOptionShow = false;
			CCMoveBy		move = CCMoveBy.action(0.3f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(65), 0));
			option.runAction(move);
			
		}
	}
	
	public void rateApp(Object sender)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).rateApp(CCDirector.sharedDirector().getActivity());
            }
        });

    }
	
	/**
	 * Plays the click sound when effects are on and does nothing else; selTwitter and selEmail
	 * behave the same way.
	 */
	public void selFaceBook(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
	}
	
	public void selTwitter(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
	}
	
	public void selEmail(Object sender)
	{
		if( !GameDoc.m_bEffectMute )
			SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button );
	}
	
	/**
	 * The message is final because the posted Runnable captures it. The report is sent on the UI
	 * thread, so it can arrive after the handler that called it has returned.
	 */
	public void sendAnalytics(final String message) {
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {

	                ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).sendAnalytics(message);
	            }
	        });
	    }
	/**
	 * The top-row handlers each forward one tap to the activity on the UI thread and play no click
	 * effect.
	 */
	public void onGameCenterBtnClick(Object sender) {
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {

	                ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).onGameCenterClick();
	            }
	        });
	}
	
	public void onLeaderboardBtnClick(Object sender) {
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {

	                ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).onLeadBoardClick();
	            }
	        });
	}
	
	public void onAchivementBtnClick(Object sender) {
		 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {

	                ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).onAchievementsClick();
	            }
	        });
	}
	
}
