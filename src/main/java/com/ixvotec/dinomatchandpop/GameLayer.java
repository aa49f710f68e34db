/*
 * Runs one level of a three-column matching game as a cocos2d layer. Left and right columns start
 * with the same random block types in different orders and are dragged vertically, while the
 * middle column steps a row at a time and also holds level-dependent special blocks. A tap on the
 * middle column picks each column's block on that row; when left and right agree, processEffect
 * scores and starts an effect whose callbacks remove blocks. Flags isStop_L, isStop_R, isStop_M
 * and isAllTimeMoveStop keep taps, drags and scheduled motion apart, and onTime drives the
 * 150-second countdown and the middle steps.
 */
package com.ixvotec.dinomatchandpop;

import android.view.MotionEvent;

import com.ixvotec.dinomatchandpop.common.Macros;
import com.ixvotec.dinomatchandpop.common.MathUtils;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class GameLayer extends CCLayer {
	/**
	 * Set by the constructor, so sharedGameLayer returns the most recently constructed layer, or
	 * null before the first one exists.
	 */
	private static GameLayer _sharedGameLayer = null;
	public static GameLayer sharedGameLayer()	{
		return _sharedGameLayer;
	}
	
	private GameDoc		doc;

	private GameOverSprite spGameOver = null;
    private GamePauseSprite spPause = null;
	
	/**
	 * Low-time threshold in seconds: each time timeCount drops below it, onTime lowers it by one,
	 * so the red label and warning sound repeat about once per second over the last 20 seconds.
	 * resetGame puts it back to 20.
	 */
	private float buzzTime = 20;

	private CCSprite background;
	private CCMenuItemImage btPause; 
	private CCAnimation	aniRolling = null;
	
    private CCLabel lbScore, lbTime, lbPairCount;

	/**
	 * Block cell size, 68 logical units scaled to screen units by Macros. Row k of a column is
	 * centred at y = -BLOCK_HEIGHT / 2 + k * BLOCK_HEIGHT, so row 0 hangs half below the bottom
	 * edge.
	 */
	private final float BLOCK_WIDTH = Macros.LOGICAL_TO_REAL_X(68);
	private final float BLOCK_HEIGHT = Macros.LOGICAL_TO_REAL_Y(68);
	
	/**
	 * Speed of the scheduled one-row steps; each frame moves VELOCITY_Y * delta. At 400 against a
	 * row of 68, a full row takes about 0.17 seconds, roughly 11 frames at 60 frames per second.
	 */
	private final float VELOCITY_Y = Macros.LOGICAL_TO_REAL_Y(400);		// per second
	/**
	 * Horizontal distance the matched left and right blocks slide toward the middle column, and
	 * back again in restoreLRBlock, plus5Blocks and plus10Blocks. It also widens the touch strips
	 * that end a drag.
	 */
	private final float ACTION_MOVE_DELTA_X = Macros.LOGICAL_TO_REAL_X(58.75f);
	
	/**
	 * Each column's blocks; loadBlocks fills them in bottom-to-top row order. Removal and
	 * insertion keep each list in step with the sprites that are children of this layer.
	 */
	private ArrayList<BlockSprite> leftBlocks, rightBlocks, middleBlocks;
	
	/**
	 * Time since the last middle step, added up by onTime; a step starts once it passes
	 * moveTimeDelta. Effects zero it so the column waits a full interval after they end.
	 */
	private float sumTime = 0;		// unit(second)
	/**
	 * Distance covered by the current middle step; onTimeMiddleMove ends the step once it reaches
	 * one BLOCK_HEIGHT, and selcontinueGame zeroes it.
	 */
	float sumMidMove = 0;
	
	/**
	 * Seconds between middle steps; resetGame sets 1.5.
	 */
	private float moveTimeDelta;
	/**
	 * Set on touch-down over a column that is at rest; ccTouchesMoved drags only a column whose
	 * flag is set, and a release clears it.
	 */
	private boolean isTouchedTrue_L, isTouchedTrue_R;
    /**
     * Seconds left in the level, counted down by onTime from 150.
     */
    private float timeCount;
    /**
     * True moves middle steps toward lower y; effectArrow toggles it.
     */
    private boolean isMoveDown;		// direction for middleBlocks
    
    /**
     * Last touch y per column, used to turn each move event into a delta.
     */
    private float prevTouchPosY_L = 0, prevTouchPosY_R = 0;
    /**
     * After release the integer remainder of this sum modulo BLOCK_HEIGHT becomes endMove_L or
     * endMove_R and the sum is zeroed; compareResult ignores taps while it is non-zero.
     */
    private float moveSum_L = 0, moveSum_R = 0;		// touched moving position sum
    /**
     * Distance covered so far by onTimeFillLeft's one-row step.
     */
    private float fillmoveSum_L = 0;
    /**
     * Being a remainder, it lies strictly between -BLOCK_HEIGHT and BLOCK_HEIGHT; onTimeLeftMove
     * and onTimeRightMove use it to decide whether to finish or undo a partial row.
     */
    private float endMove_L = 0, endMove_R = 0;		// position for move to
    /**
     * True when a column is at rest; compareResult needs all three true, and a new drag starts
     * only on a resting column.
     */
    private boolean isStop_L = true, isStop_R = true, isStop_M = true;
    /**
     * The matched trio chosen by compareResult. Effect sequences and the remove*Block callbacks
     * read these fields when they run, not when they are queued, so they act on whatever the
     * fields hold at that moment.
     */
    private BlockSprite leftBlock = null, rightBlock = null, middleBlock = null;
    /**
     * List positions of the matched blocks, recorded by compareResult.
     */
    int leftBlockIndex = 0, rightBlockIndex = 0, middleBlockIndex = 0;

    /**
     * Y of the last block removed from each column; blocks above it drop one row to fill the gap,
     * and onTimeFillLeft and onTimeFillRight move only blocks above it.
     */
    private float dedPosMove_L = 0, dedPosMove_M = 0, dedPosMove_R = 0;
    
    /**
     * Effect sprites made per effect and removed by their hide or stop methods; effectLockT and
     * effectLockB are made on first use and nulled when removed.
     */
    private CCSprite effectSparkle;	
    private CCSprite effectBomb;
    private CCSprite effectLight;
    private CCSprite effectLockT;
    private CCSprite effectLockB;
    /**
     * Created hidden in loadEffectAnimation and reused by each arrow, plus-10 and minus-10 effect;
     * popPlus5 and popMinus5 are created anew for each effect.
     */
    private CCSprite popArrowUp, popArrowDown;
    private CCSprite popPlus5, popPlus10;
    private CCSprite popMinus5, popMinus10;
    
    /**
     * Global freeze: while true, touch handlers return false, compareResult does nothing, onTime
     * starts no middle step and the snap methods skip. A match sets it; selcontinueGame,
     * restoreLRBlock and removeLeftBlock clear it.
     */
    private boolean isAllTimeMoveStop = false;

    private CCAnimation	aniArrow, aniSparkle, aniBomb;
    private CCAnimation aniLight, aniIce, aniInvisible;
    
    /**
     * While true, onTime starts no middle steps, so the middle column holds still during the clock
     * countdown.
     */
    private boolean isActiveClock = false;
    /**
     * Offset added to R.raw.a_back_music to pick the current music track; onTime advances it and
     * wraps it at m_MaxSoundId.
     */
    private int	m_currentSoundId = 0;
    private int	m_MaxSoundId = 0;
    /**
     * True while play runs; selPause acts only when it is true, so a second tap cannot open a
     * second pause popup.
     */
    private boolean	isGaming = false;
    /**
     * Digits still to show in the clock countdown; effectClock sets it and showClock counts it
     * down.
     */
    private int nClock = 0;
    
    /**
     * Consecutive matches since the last drag; processEffect uses it for the color and bomb bonus,
     * and any drag of the left or right column resets it to 0.
     */
    private int	flagContinueSum;
    /**
     * Pairs left, shown in lbPairCount; resetGame sets the starting value per level, and block
     * removal or addition sets it to leftBlocks.size().
     */
    private int pairCount;
    /**
     * Running score, taken from doc.m_nScore at reset and written back to it in levelComplete.
     */
    private int curGameScore;
    
    /**
     * Sets up a level in a fixed order: level choice, HUD, animations, then resetGame, which
     * builds the blocks and starts onTime. loadTopPanel must come before resetGame because
     * resetGame colors lbTime and fills the labels, and loadEffectAnimation must come first as
     * well because level-13 blocks start aniRolling as they are loaded.
     */
    public GameLayer() {
    	super();
    	
    	_sharedGameLayer = this;
    	 
    	doc = GameDoc.sharedDoc();
    	
        setIsTouchEnabled(true);    // enable touch
        
        // A level picked in the menu wins; otherwise the saved lastLevelPlayed is used, defaulting
        // to 1. Clearing isLevelSelected afterwards makes the pick apply to this construction
        // only.
        if (((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isLevelSelected)
    		doc.m_nLevel = ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).selectedLevel;
    	else
    		doc.m_nLevel = GameSetting.getIntValue("lastLevelPlayed", 1);
        
        // Saved at once, so the stored level is current even if the level is left before it is
        // cleared.
        GameSetting.putValue("lastLevelPlayed", doc.m_nLevel);
        ((DinoMatchandPop) DinoMatchandPop.getMainActivity()).isLevelSelected = false;
        
        loadTopPanel();		// Panel, button, label, ...
        loadEffectAnimation();
    	initArrays();
    	
    	// doc init variables
    	curGameScore = doc.m_nScore;
    	doc.startGame();
    	
    	resetGame();
    	
    	isGaming = true;

    	updateScore();
    	updateTime();
    	
    	// Drops the background texture from the shared cache after the sprite has taken it;
    	// loadBackground does the same for the old texture when it swaps images.
    	removeCache();
    }
    
    @Override
	public void onEnter() {
    	// Android views may only be changed on the UI thread, so the banner call is posted there
    	// instead of running on the thread that drives the layer.
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((DinoMatchandPop) CCDirector.sharedDirector().getActivity()).setupBannerAd();
			}
		});
    	
		super.onEnter();
	}

	// load background image, randomised
    private void loadBackground() {
    	// Eight cases, of which 0 and 1 load the same file, giving that image two of the eight
    	// draws.
    	CCTexture2D texture = null;
		int randNum = MathUtils.random(7);
		switch(randNum) {
		case 0:
			texture = CCTextureCache.sharedTextureCache().addImage("backset2.png");
			break;
		case 1:
			texture = CCTextureCache.sharedTextureCache().addImage("backset2.png");
			break;
		case 2:
			texture = CCTextureCache.sharedTextureCache().addImage("backset4.png");
			break;
		case 3:
			texture = CCTextureCache.sharedTextureCache().addImage("backset7.png");
			break;
		case 4:
			texture = CCTextureCache.sharedTextureCache().addImage("gamescreen.png");
			break;
		case 5:
			texture = CCTextureCache.sharedTextureCache().addImage("MC-124960333-2.png");
			break;
		case 6:
			texture = CCTextureCache.sharedTextureCache().addImage("MC-124960333-3.png");
			break;
		case 7:
			texture = CCTextureCache.sharedTextureCache().addImage("MC-124960333-4.png");
			break;
		}
		
		// On a replay the existing sprite takes the new texture and the old one leaves the cache,
		// so only one background sprite is ever made; a new sprite is created only on the first
		// call.
		if (background != null) {
			CCTextureCache.sharedTextureCache().removeTexture(background.getTexture());
			background.setTexture(texture);
		} else {
			background = CCSprite.sprite(texture);				
			background.setAnchorPoint(0.5f, 0.5f);
			Macros.LOCATE_NODE_CENTER(this, background);
		}
    }
    
    // level of top bar for displaying label, pause button, score, pair, time.
    private class TopPanelSprite extends CCSprite {
		/**
		 * Builds the top bar image with three tab images at fixed offsets inside it; the text
		 * labels are separate layer children that loadTopPanel places over these tabs.
		 */
		public TopPanelSprite() {
			super("top-bar1.png");
			
	        CCSprite	spScore = CCSprite.sprite("tab1.png");
	        spScore.setAnchorPoint(0, 0);
	        spScore.setPosition(2, 2);
	        addChild(spScore);
	        
	        CCSprite	spBlockSet = CCSprite.sprite("tab2.png");
	        spBlockSet.setAnchorPoint(0, 0);
	        spBlockSet.setPosition(110, 1);
	        addChild(spBlockSet);
	        
	        CCSprite	spTime = CCSprite.sprite("tab3.png");
	        spTime.setAnchorPoint(0, 0);
	        spTime.setPosition(210, 2);
	        addChild(spTime);
		}
	}
    
    // top panel, bar includes score, time, pause button
    private void loadTopPanel() {
    	// Anchored at its top centre and placed at the top middle of the logical screen; z 5 keeps
    	// it above blocks added at the default z.
    	TopPanelSprite spTopPanel = new TopPanelSprite();
        spTopPanel.setAnchorPoint(0.5f, 1);
        Macros.LOCATE_NODE(spTopPanel, Macros.m_szLogical.width / 2, Macros.m_szLogical.height);
        addChild(spTopPanel, 5);
        
        // The button calls selPause by name through cocos2d's selector lookup, so that method must
        // stay public and take one Object argument. Both images are the same, so it shows no
        // pressed state.
        btPause = CCMenuItemImage.item( "setting_toogle.png", "setting_toogle.png", this, "selPause" );
        btPause.setAnchorPoint(1, 1);
        Macros.LOCATE_NODE(btPause, Macros.m_szLogical.width, Macros.m_szLogical.height);
		
		// The menu sits at the origin so the item's own position works in layer coordinates.
		CCMenu menu = CCMenu.menu(btPause);
		menu.setPosition(0, 0);
		addChild(menu);
        
        // Labels start as a single space; updateScore, updatePairCount and updateTime write the
        // real text.
        lbScore = Macros.MAKE_LABEL(" ", "arial.ttf", 15, ccColor3B.ccWHITE);
        lbScore.setAnchorPoint(0, 0);
        Macros.LOCATE_NODE(lbScore,50, 455);
        addChild(lbScore, 5);
        
        lbPairCount = Macros.MAKE_LABEL(" ", "arial.ttf", 15, ccColor3B.ccWHITE);
        lbPairCount.setAnchorPoint(0, 0);
        Macros.LOCATE_NODE(lbPairCount, 190, 455);
        addChild(lbPairCount, 5);
        
        lbTime = Macros.MAKE_LABEL(" ", "arial.ttf", 15, ccColor3B.ccWHITE);
        lbTime.setAnchorPoint(0, 0);
        Macros.LOCATE_NODE(lbTime, 260, 455);
        addChild(lbTime, 5);
    }
    
    // load animation of game sparkle, bomb, light, ice, rolling, ...
    private void loadEffectAnimation() {
    	
    	// Levels above 13 use the level-13 set. Example: level 6 enters at case 5 and loads Ice,
    	// Light, Bomb and Sparkle but not Invisible or Rolling; a level of 0 or below matches no
    	// case and loads none.
    	int activeLevel = doc.m_nLevel <= 13 ? doc.m_nLevel : 13;
    	
    	// higher levels fall through and also load the animations of the lower levels
    	switch(activeLevel) {
    	case 13:
    		aniRolling = CCAnimation.animation("Rolling");
    		for (int ni = 1; ni <= 7; ni++) 
				aniRolling.addFrame(String.format("roll%d.png", ni));
    		
    	case 9:
    	case 10:
    	case 11:
    	case 12:
    		aniInvisible = CCAnimation.animation("Invisible");
    		for (int ni = 1; ni <= 10; ni++) 
				aniInvisible.addFrame(String.format("Ia%d.png", ni));
    		
    	case 5:
    	case 6:
    	case 7:
    	case 8:
    		aniIce = CCAnimation.animation("Ice");
    		for (int ni = 1; ni <= 7; ni++) 
				aniIce.addFrame(String.format("ice-animation%d.png", ni));
    	
    	case 3:
    	case 4:
    		aniLight = CCAnimation.animation("Light");
    		// %05d pads to five digits, so ni 3 names "lightning anim_00003.png"; Bomb takes
    		// frames 7 to 13 and Sparkle 0 to 4 in the same way.
    		for (int ni = 0; ni <= 10; ni++) 
    			aniLight.addFrame(String.format("lightning anim_%05d.png", ni));
    		
    	case 2:
    		aniBomb = CCAnimation.animation("Bomb");
    		for (int ni = 7; ni <= 13; ni++) 
    			aniBomb.addFrame(String.format("Comp-1_%05d.png", ni));
    		
    	case 1:
    		aniSparkle = CCAnimation.animation("Sparkle");
        	for (int ni = 0; ni <= 4; ni++)
    			aniSparkle.addFrame(String.format("sparkle_%05d.png", ni));
    	}
		
    	// These four popups are made once here and only shown and hidden later; z 3 puts them
    	// above the blocks and below the top bar.
    	popArrowDown = CCSprite.sprite("arrow-down.png");
		Macros.LOCATE_NODE_CENTER(popArrowDown);
		addChild(popArrowDown, 3);
		popArrowDown.setVisible(false);
		
		popArrowUp = CCSprite.sprite("arrow-up.png");
		Macros.LOCATE_NODE_CENTER(popArrowUp);
		addChild(popArrowUp, 3);
		popArrowUp.setVisible(false);
		
		popPlus10 = CCSprite.sprite("pop+10.png");
		addChild(popPlus10, 3);
		popPlus10.setVisible(false);
		
		popMinus10 = CCSprite.sprite("minus10.png");
		addChild(popMinus10, 3);
		popMinus10.setVisible(false);
    }
    
    // init Arrays
    private void initArrays() {
    	// Nulls the lists so the first resetGame's removeOldBlocks finds nothing to remove.
    	leftBlocks = null;
    	middleBlocks = null;
    	rightBlocks = null;
    }
    
    // remove old blocks
    private void removeOldBlocks() {
    	
		// Actions are stopped before each sprite leaves the layer so no queued callback of an old
		// block runs after a replay. Each list ends null; loadBlocks makes new ones.
		if (leftBlocks != null && leftBlocks.size() > 0) {
			int arrayCount = leftBlocks.size();
			for (int i = 0; i < arrayCount; ++i) {
				BlockSprite curBlock = leftBlocks.get(i);
				curBlock.stopAllActions();
	        	curBlock.removeFromParentAndCleanup(true);
			}
			leftBlocks.clear();
		}
		leftBlocks = null;
		
		if (middleBlocks != null && middleBlocks.size() > 0) {
			int arrayCount = middleBlocks.size();
			for (int i = 0; i < arrayCount; ++i) {
				BlockSprite curBlock = middleBlocks.get(i);
				curBlock.stopAllActions();
	        	curBlock.removeFromParentAndCleanup(true);
			}
			middleBlocks.clear();
		}
		middleBlocks = null;
		
		if (rightBlocks != null && rightBlocks.size() > 0) {
			int arrayCount = rightBlocks.size();
			for (int i = 0; i < arrayCount; ++i) {
				BlockSprite curBlock = rightBlocks.get(i);
				curBlock.stopAllActions();
	        	curBlock.removeFromParentAndCleanup(true);
			}
			rightBlocks.clear();
		}
		rightBlocks = null;
    }
       
    /**
     * Inserts pairCount random color blocks into middleBlocks at indices 0, 2, 4 and on; each
     * insert shifts later entries, so new blocks alternate with the shuffled match blocks. Example
     * with shuffled [a, b, c]: [n, a, b, c], then [n, a, n, b, c], then [n, a, n, b, n, c]. It
     * needs middleBlocks already filled by loadBlocks, which also places the blocks afterwards.
     */
    private void loadBlock1() {
    	int index = 0;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(MathUtils.random(6));
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			index += 2;
		}
    }
    
    /**
     * As loadBlock1, but every inserted block is a bomb.
     */
    private void loadBlock2() {
    	int index = 0;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			index += 2;
		}
    }
    
    /**
     * Each round inserts a bomb and a lightning block, then steps past one original: [a, b, c]
     * becomes [B, L, a, B, L, b, c] after two rounds, as index runs 0, 3, 6.
     */
    private void loadBlock3() {
    	int index = 0;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			index += 2;
		}
    }
    
    /**
     * The bomb-lightning rounds of loadBlock3 plus one minus5 block in the first round where index
     * passes 10.
     */
    private void loadBlock4() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			// With a stride of 3, rounds start at 0, 3, 6, 9, 12 and the check runs at 1, 4, 7,
			// 10, 13, so it first passes in the fifth round and the minus5 block lands at index
			// 14, just after that lightning. With pairCount of 4 or less no minus block is added.
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			index += 2;
		}
    }
    
    /**
     * Each round adds lightning, bomb and ice before one original, a stride of 4, and the single
     * minus5 block comes the first time index passes 10, which is in the fourth round.
     */
    private void loadBlock5() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			index += 2;
		}
    }
    
    /**
     * Each round adds lightning, bomb, ice, bomb and plus5 around one original, plus the single
     * minus5 block once index passes 10.
     */
    private void loadBlock6() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			index += 2;
		}
    }
    
    /**
     * Like loadBlock6 with an arrow block in place of the second bomb.
     */
    private void loadBlock7() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index = index + 2;
		}
    }
    
    /**
     * Like loadBlock7, but the single extra block is minus5 or minus10.
     */
    private void loadBlock8() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				
				// A negative draw is flipped positive before comparing; draws 0 to 4 give minus5
				// and higher ones minus10.
				int randNum = MathUtils.random(9);
				if (randNum < 0) randNum *= -1;
				
				if (randNum < 5)
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				else
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus10);
				
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index += 2;
		}
    }
    
    /**
     * Level 9 layout: each round adds lightning, bomb, ice, arrow, plus5, bomb and invisible
     * around one original, plus one minus5 or minus10 block.
     */
    private void loadBlock9() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				
				int randNum = MathUtils.random(9);
				if (randNum < 0) randNum *= -1;
				
				if (randNum < 5)
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				else
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus10);
				
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_invisible);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index += 2;
		}
    }
    
    /**
     * Level 10: the level-9 round with a plus10 block added at its end.
     */
    private void loadBlock10() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				
				int randNum = MathUtils.random(9);
				if (randNum < 0) randNum *= -1;
				
				if (randNum < 5)
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				else
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus10);
				
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_invisible);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus10);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index += 2;
		}
    }
    
    /**
     * Level 11: a lock block joins the round after the arrow, with plus5 moved later.
     */
    private void loadBlock11() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				
				int randNum = MathUtils.random(9);
				if (randNum < 0) randNum *= -1;
				
				if (randNum < 5)
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				else
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus10);
				
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lock);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_invisible);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus10);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index += 2;
		}
    }
    
    /**
     * Level 12: the level-11 round followed by a clock block.
     */
    private void loadBlock12() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add minus block
				isMinusBlockAdded = true;
				++index;
				
				int randNum = MathUtils.random(9);
				if (randNum < 0) randNum *= -1;
				
				if (randNum < 5)
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus5);
				else
					newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_minus10);
				
				addChild(newBlock);
				middleBlocks.add(index, newBlock);
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lock);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_invisible);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus10);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_clock);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index += 2;
		}
    }
    
    /**
     * Level 13 and above: rounds like level 12 in a slightly different order, with a rolling block
     * as the single extra block instead of a minus block.
     */
    private void loadBlock13() {
    	int index = 0;
    	boolean isMinusBlockAdded = false;
		for (int no = 0; no < pairCount; ++no) {
			BlockSprite newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lightning);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);
			
			if (!isMinusBlockAdded && index > 10) {	// add rolling block
				isMinusBlockAdded = true;
				++index;
				
				newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_rolling);
				addChild(newBlock);
				middleBlocks.add(index, newBlock);	
				// Loops the rolling animation for as long as the block lives; loadEffectAnimation
				// loads aniRolling for levels 13 and up.
				newBlock.runAction(CCRepeatForever.action(CCAnimate.action(0.3f, aniRolling, false).copy()));
			}
			
			++index;
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_ice);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_arrow);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_lock);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus5);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_invisible);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_bomb);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			

			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_plus10);
			addChild(newBlock);
			middleBlocks.add(index++, newBlock);			
			
			newBlock = BlockSprite.sprite(BLOCK_TYPE.BT_clock);
			addChild(newBlock);
			middleBlocks.add(index, newBlock);			
			index += 2;
		}
    }
    
    // load blocks randomise and sort
    private void loadBlocks() {
    	// Every left block gets two twins of the same type, one per temp list, so all three
    	// columns start with the same types before the middle specials are added. Left keeps
    	// creation order; the other two are shuffled.
    	leftBlocks = new ArrayList<BlockSprite>();
    	ArrayList<BlockSprite> tmpRightBlocks = new ArrayList<BlockSprite>();		// right, middle block array will be rendomized
    	ArrayList<BlockSprite> tmpMiddleBlocks = new ArrayList<BlockSprite>();
    	middleBlocks = new ArrayList<BlockSprite>();
    	rightBlocks = new ArrayList<BlockSprite>();
		
		for (int index = 0; index < pairCount; ++index) {
			int randNum = MathUtils.random(6);
			
			BlockSprite newBlock = BlockSprite.sprite(randNum);
			// Row index places blocks from half below the bottom edge upward, one BLOCK_HEIGHT
			// apart.
			newBlock.setPosition(BLOCK_WIDTH / 2, -BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * index);
			addChild(newBlock);
			leftBlocks.add(newBlock);
			
			// add equal blocks for right block
			tmpRightBlocks.add(BlockSprite.sprite(randNum));
			
			tmpMiddleBlocks.add(BlockSprite.sprite(randNum));
		}

		// randomise code for block array
		int tempArrayCount = tmpRightBlocks.size();	
		while (tempArrayCount > 0) {
			// Draws a random remaining index and removes that sprite, so each twin is drawn once
			// and the loop ends when the temp list is empty; it relies on random(n - 1) staying
			// within 0 to n - 1.
			BlockSprite getBlock = tmpRightBlocks.get(MathUtils.random(tempArrayCount - 1));
			addChild(getBlock);
			rightBlocks.add(getBlock);
			tmpRightBlocks.remove(getBlock);
			tempArrayCount = tmpRightBlocks.size();
		}
		tmpRightBlocks.clear();
		
		float posHeight = -BLOCK_HEIGHT / 2;		// randomized values will be sorted
		for (BlockSprite sprtBlock : rightBlocks) {			
			// Right column at the right edge, bottom to top in shuffled order.
			sprtBlock.setPosition(Macros.m_szWindow.width - BLOCK_WIDTH / 2, posHeight);
			posHeight += BLOCK_HEIGHT;
		}
		
		tempArrayCount = tmpMiddleBlocks.size();
		while (tempArrayCount != 0) {
			BlockSprite getBlock = tmpMiddleBlocks.get(MathUtils.random(tempArrayCount - 1));
			addChild(getBlock);
			middleBlocks.add(getBlock);
			tmpMiddleBlocks.remove(getBlock);
			tempArrayCount = tmpMiddleBlocks.size();
		}
		tmpMiddleBlocks.clear();
		
		// Levels above 13 and any other unlisted value use the level-13 layout.
		switch (doc.m_nLevel) {
		case 1: loadBlock1(); break;
		case 2: loadBlock2(); break;
		case 3: loadBlock3(); break;
		case 4: loadBlock4(); break;
		case 5: loadBlock5(); break;
		case 6: loadBlock6(); break;
		case 7: loadBlock7(); break;
		case 8: loadBlock8(); break;
		case 9: loadBlock9(); break;
		case 10: loadBlock10(); break;
		case 11: loadBlock11(); break;
		case 12: loadBlock12(); break;
		case 13: loadBlock13(); break;
		default: loadBlock13(); break;
		}
		
		// Positions are set only after the specials are inserted so the middle column forms one
		// continuous stack.
		posHeight = -BLOCK_HEIGHT / 2;		// randomized values will be sorted		
		for (BlockSprite sprtBlock : middleBlocks) {			
			sprtBlock.setPosition(Macros.m_szWindow.width / 2, posHeight);
			posHeight += BLOCK_HEIGHT;
		}
    }
    
    // pop up level
    private void showLevel() {
		// The "Level" image and the digit images each fade in and out over two seconds while, in
		// parallel, scaling from 0.5 to 1 and back; two sequences run at once on each sprite.
		CCSprite popLevel = CCSprite.sprite("Level.png");				
		Macros.LOCATE_NODE(popLevel, 120, Macros.m_szLogical.height / 2);
		addChild(popLevel, 3);
		popLevel.setOpacity(0);				
		popLevel.setScale(Macros.LOGICAL_TO_REAL_X(0.5f));
		
		CCSequence seq = CCSequence.actions(
				CCFadeIn.action(1), 
				CCFadeOut.action(1));
		
		CCSequence seq1 = CCSequence.actions(
				CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(1)), 
				CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(0.5f)));
		popLevel.runAction(seq);
		popLevel.runAction(seq1);
		
		// One digit image for levels 1 to 9; otherwise a tens image chosen by range plus a units
		// image from m_nLevel % 10. Example: level 27 shows "2.png" at x 230 and "7.png" at x 275;
		// every level from 90 up uses "9.png" for the tens.
		if (doc.m_nLevel < 10) {
			CCSprite realSprite = CCSprite.sprite(String.format("%d.png", doc.m_nLevel));
			Macros.LOCATE_NODE_CENTER(realSprite);
			addChild(realSprite, 3);
			realSprite.setOpacity(0);
			
			realSprite.setScale(Macros.LOGICAL_TO_REAL_X(0.5f));
			Macros.POSITION_NODE(realSprite, 240, Macros.m_ptCenter.y);
			realSprite.runAction(CCSequence.actions(
					CCFadeIn.action(1), 
					CCFadeOut.action(1)));

			realSprite.runAction(CCSequence.actions(
					CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(1)), 
					CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(0.5f))));
			
		} else {
			CCSprite firstSp;
			
			if (doc.m_nLevel >= 10 && doc.m_nLevel < 20) {
				firstSp = CCSprite.sprite("1.png");
			} else if (doc.m_nLevel >= 20 && doc.m_nLevel < 30) {
				firstSp = CCSprite.sprite("2.png");
			} else if (doc.m_nLevel >= 30 && doc.m_nLevel < 40) {
				firstSp = CCSprite.sprite("3.png");
			} else if (doc.m_nLevel >= 40 && doc.m_nLevel < 50) {
				firstSp = CCSprite.sprite("4.png");
			} else if (doc.m_nLevel >= 50 && doc.m_nLevel < 60) {
				firstSp = CCSprite.sprite("5.png");
			} else if (doc.m_nLevel >= 60 && doc.m_nLevel < 70) {
				firstSp = CCSprite.sprite("6.png");
			} else if (doc.m_nLevel >= 70 && doc.m_nLevel < 80) {
				firstSp = CCSprite.sprite("7.png");
			} else if (doc.m_nLevel >= 80 && doc.m_nLevel < 90) {
				firstSp = CCSprite.sprite("8.png");
			} else {
				firstSp = CCSprite.sprite("9.png");
			}			
			
			Macros.LOCATE_NODE_CENTER(firstSp);
			addChild(firstSp, 3);
			firstSp.setOpacity(0);
			
			firstSp.setScale(Macros.LOGICAL_TO_REAL_X(0.5f));
			Macros.POSITION_NODE(firstSp, 230, Macros.m_ptCenter.y);
			firstSp.runAction(CCSequence.actions(
					CCFadeIn.action(1), 
					CCFadeOut.action(1)));
			firstSp.runAction(CCSequence.actions(
					CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(1)), 
					CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(0.5f))));
			
			CCSprite secSp = CCSprite.sprite(String.format("%d.png", doc.m_nLevel % 10));
			Macros.LOCATE_NODE_CENTER(secSp);
			addChild(secSp, 3);
			secSp.setOpacity(0);
			
			secSp.setScale(Macros.LOGICAL_TO_REAL_X(0.5f));
			Macros.POSITION_NODE(secSp, 275, Macros.m_ptCenter.y);
			secSp.runAction(CCSequence.actions(
					CCFadeIn.action(1), 
					CCFadeOut.action(1)));
			secSp.runAction(CCSequence.actions(
					CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(1)), 
					CCScaleTo.action(1, Macros.LOGICAL_TO_REAL_X(0.5f))));
		}
    }
    
    // reset game, load blocks
    private void resetGame() { 
    	// Replays and level-ups both come through here, and the score carried in doc is taken
    	// again.
    	curGameScore = doc.m_nScore; 
    	
    	// Runs first since loadBlocks at the end replaces the lists.
    	removeOldBlocks();	// remove old blocks

    	moveTimeDelta = 1.5f;
    	
        isTouchedTrue_L = isTouchedTrue_R = false;
        // 150 seconds, shown as 2:30.
        timeCount = 150;
        isMoveDown = true;
        sumTime = 0;
        sumMidMove = 0;
        
	    prevTouchPosY_L = 0;
	    prevTouchPosY_R = 0;
	    moveSum_L = 0;
	    moveSum_R = 0;
	    fillmoveSum_L = 0;
	    endMove_L = 0;
	    endMove_R = 0;
	    isStop_L = true;
	    isStop_R = true;
	    isStop_M = true;
	    leftBlock = null;
	    rightBlock = null;
	    middleBlock = null;
	    leftBlockIndex = 0;
	    rightBlockIndex = 0;
	    middleBlockIndex = 0;

	    dedPosMove_L = 0;
	    dedPosMove_M = 0;
	    dedPosMove_R = 0;
	    
	    buzzTime = 20;
	    isAllTimeMoveStop = false;
	    isActiveClock = false;
	    // Undoes the red color that onTime sets near the end of a previous run.
	    lbTime.setColor(ccColor3B.ccWHITE);
	    
	    flagContinueSum = 0;
	    
        // load background
        loadBackground();
        
        // Example: level 20 gives 35 + 7 * 2 = 49 pairs and level 99 gives 207; levels 8 to 13
        // have 35, 2 to 7 have 30 and level 1 has 25.
        if (doc.m_nLevel >= 14) {
        	pairCount = 35 + (doc.m_nLevel - 13) * 2;
    		m_MaxSoundId = 5;
    	} else if (doc.m_nLevel >= 8) {
    		pairCount = 35;
    		m_MaxSoundId = 4;
    	} else if (doc.m_nLevel >= 5) {
    		pairCount = 30;
    		m_MaxSoundId = 3;
    	} else if (doc.m_nLevel >= 2) {
    		pairCount = 30;
    		m_MaxSoundId = 2;
    	} else {
    		pairCount = 25;
    		m_MaxSoundId = 1;
    	}   
    	
    	// Overrides the per-level maximum, so the track rotation in onTime always wraps back to
    	// track 0.
    	m_MaxSoundId = 1;
		
		if (!doc.m_bSoundMute) {
			// the music tracks follow the first one, a_back_music
			SoundManager.sharedSoundManager().playMusic(R.raw.a_back_music + m_currentSoundId, false);
			SoundManager.sharedSoundManager().setSoundVolume(1);
		}
		
		// The level popup and pair count appear before the blocks are built; the count shown is
		// the planned pairCount.
		showLevel();
		updatePairCount();
		        
        loadBlocks();
        
        // With no interval the selector runs every frame with the frame time in seconds; it is
        // found by name, so onTime must stay public.
        schedule("onTime");    // schedule to self, set up the time left
        
    }
    
    /**
     * Lowers the left blocks above the last removed one by exactly one BLOCK_HEIGHT over several
     * frames, then lifts the freeze and unschedules itself. The last frame is trimmed: with a row
     * of 68 and steps of 6.67, ten frames reach 66.67, so the eleventh moves 1.33 instead of 6.67.
     */
    public void onTimeFillLeft(float delta) {
    	boolean isStop = false;
    	
		int arrayCount = leftBlocks.size();    	
    	float moveDelta = VELOCITY_Y * delta;
    	fillmoveSum_L += moveDelta;
		
		// Comparing the running sum with BLOCK_HEIGHT caps total travel at one row whatever the
		// frame times.
		if (fillmoveSum_L >= BLOCK_HEIGHT) {
			moveDelta -= (fillmoveSum_L - BLOCK_HEIGHT);
			isStop = true;
		}
		moveDelta *= -1;
		
    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = leftBlocks.get(i);
    		
    		// Only blocks above the removed block's y move; those below keep their rows.
    		if (curBlock.getPosition().y > dedPosMove_L)
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + moveDelta);
    	}
    	
    	if (isStop) {
    		isAllTimeMoveStop = false;
    		fillmoveSum_L = 0;
    		unschedule("onTimeFillLeft");
    	}
    }
   
	/**
	 * Right-column twin of onTimeFillLeft. It keeps its running distance in moveSum_R, the field
	 * drags also use, and zeroes it at the end.
	 */
	public void onTimeFillRight(float delta) {
    	boolean isStop = false;
    	
		int arrayCount = rightBlocks.size();
    	
    	float moveDelta = VELOCITY_Y * delta;
    	moveSum_R += moveDelta;
		
		if (moveSum_R >= BLOCK_HEIGHT) {
			moveDelta -= (moveSum_R - BLOCK_HEIGHT);
			isStop = true;
		}
		moveDelta *= -1;
		
    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = rightBlocks.get(i);
    		
    		if (curBlock.getPosition().y > dedPosMove_R)
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + moveDelta);
    	}
    	
    	if (isStop) {
    		moveSum_R = 0;
    		unschedule("onTimeFillRight");
    	}
    }
	
	/**
	 * Scheduled every frame during the lightning effect: the middle column scrolls without
	 * stopping in the isMoveDown direction, with no one-row limit, until selStopLightAnimation
	 * unschedules it.
	 */
	public void onTimeEffectLight(float delta) {
		int arrayCount = middleBlocks.size();
    	
		float moveDelta = VELOCITY_Y * delta;
		
    	if (isMoveDown)
    		moveDelta *= -1;

    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = middleBlocks.get(i);
    		// After each move a block whose top edge passes below -BLOCK_HEIGHT jumps up by the
    		// column length, and one whose top edge passes BLOCK_HEIGHT * (count - 1) jumps down.
    		// Example with 10 blocks of 68: a block centred below -102 moves up 680 to just under
    		// 578, the upper limit, so the column loops end to end.
    		curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + moveDelta);
    		
    		// sort middleBlocks with rules
    		if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT)
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
    		else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1))
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
    	}
    }
	
	// schedule for middle blocks moving
	public void onTimeMiddleMove(float delta) {
		
		// One middle step: moves the column a row toward isMoveDown, trims the last frame as
		// onTimeFillLeft does, wraps blocks as onTimeEffectLight does, then sets isStop_M and
		// unschedules itself. onTime starts it with isStop_M false, so taps are ignored while it
		// runs.
		int arrayCount = middleBlocks.size();
		float moveDelta = VELOCITY_Y * delta;
		sumMidMove += moveDelta;
		
		// Strict >, so a sum landing exactly on BLOCK_HEIGHT takes one more frame, whose step is
		// trimmed to zero.
		if (sumMidMove > BLOCK_HEIGHT) {
			moveDelta -= (sumMidMove - BLOCK_HEIGHT);
			isStop_M = true;
		}
		
    	if (isMoveDown)
    		moveDelta *= -1;
    	
    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = middleBlocks.get(i);
    		curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + moveDelta);
    		
    		// sort middleBlocks with rules
    		if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT)
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
    		else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1))
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
		}
    	
    	if (isStop_M) {
    		sumMidMove = 0;
    		unschedule("onTimeMiddleMove");
    	}
	}
	
	/**
	 * Snaps the left column to the grid after a drag, in one call, from the remainder in
	 * endMove_L. With a row of 68: a drag up of 100 leaves 32, under half, so the column moves
	 * down 32 for a net one row; up 40 moves up 28 more; down 50 leaves -50 and moves down 18
	 * more; down 20 moves back up 20.
	 */
	private void onTimeLeftMove() {
		if (!isAllTimeMoveStop) {
			int arrayCount = leftBlocks.size();
			float moveDelta = 0;
		    
			// This branch lowers the column: a small upward remainder is undone, or a downward one
			// past half a row is completed to a full row.
			if ((endMove_L < BLOCK_HEIGHT / 2 && endMove_L >= 0) ||
				(endMove_L < -BLOCK_HEIGHT / 2 && endMove_L >= -BLOCK_HEIGHT)) {
				
				if (endMove_L < BLOCK_HEIGHT / 2 && endMove_L >= 0) {
					moveDelta = endMove_L;
					endMove_L = 0;
				} else if (endMove_L < -BLOCK_HEIGHT / 2 && endMove_L >= -BLOCK_HEIGHT)	{
					moveDelta = BLOCK_HEIGHT + endMove_L;
					endMove_L = 0;
				}
				
		    	for (int i = 0; i < arrayCount; ++i) {
		    		BlockSprite curBlock = leftBlocks.get(i);
		    		
	    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - moveDelta);
		    	}
			} else {			
				// Otherwise the column is raised: an upward remainder of half a row or more is
				// completed, or a small downward one is undone.
				if (endMove_L >= BLOCK_HEIGHT / 2 && endMove_L < BLOCK_HEIGHT) {
					moveDelta = BLOCK_HEIGHT - endMove_L;
					endMove_L = 0;
				} else if (endMove_L >= -BLOCK_HEIGHT / 2 && endMove_L < 0)	{
					moveDelta = -endMove_L;
					endMove_L = 0;
				}
				
		    	for (int i = 0; i < arrayCount; ++i) {
		    		BlockSprite curBlock = leftBlocks.get(i);
		    		
	    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + moveDelta);
		    	}
			}
			
			// The snap is finished within this call, so the column counts as at rest again on
			// return.
			isStop_L = true;
		}
	}
	
	/**
	 * Right-column twin of onTimeLeftMove using endMove_R; the same four remainder cases apply.
	 */
	private void onTimeRightMove() {
		if (!isAllTimeMoveStop) {
			int arrayCount = rightBlocks.size();
			float moveDelta = 0;
		    
			if ((endMove_R < BLOCK_HEIGHT / 2 && endMove_R >= 0) ||
				(endMove_R < -BLOCK_HEIGHT / 2 && endMove_R >= -BLOCK_HEIGHT)) {
				
				if (endMove_R < BLOCK_HEIGHT / 2 && endMove_R >= 0) {
					moveDelta = endMove_R;
					endMove_R = 0;
				} else if (endMove_R < -BLOCK_HEIGHT / 2 && endMove_R >= -BLOCK_HEIGHT)	{
					moveDelta = BLOCK_HEIGHT + endMove_R;
					endMove_R = 0;
				}
				
		    	for (int i = 0; i < arrayCount; ++i) {
		    		BlockSprite curBlock = rightBlocks.get(i);
		    		
	    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - moveDelta);
		    	}
			} else {			
				if (endMove_R >= BLOCK_HEIGHT / 2 && endMove_R < BLOCK_HEIGHT) {
					moveDelta = BLOCK_HEIGHT - endMove_R;
					endMove_R = 0;
				} else if (endMove_R >= -BLOCK_HEIGHT / 2 && endMove_R < 0)	{
					moveDelta = -endMove_R;
					endMove_R = 0;
				}
				
		    	for (int i = 0; i < arrayCount; ++i) {
		    		BlockSprite curBlock = rightBlocks.get(i);
		    		
	    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + moveDelta);
		    	}
			}
			
			isStop_R = true;
		}
	}
    
    /**
     * Counts finished games in the saved "repeat_level" value; when the count reaches the integer
     * in R.string.REPEAT_LEVEL_COUNT, the main activity's interstitial is shown on the UI thread
     * and the count restarts at 0. Example with 3: calls store 1 and 2, the third shows it.
     * Integer.parseInt throws NumberFormatException if that resource is not an integer.
     */
    public void showInterstitial() {
		int levelCount = GameSetting.getIntValue("repeat_level", 0);
		levelCount ++;
		String COUNT = CCDirector.sharedDirector().getActivity().getResources().getString(R.string.REPEAT_LEVEL_COUNT);								    							
		int RepeatLevelCount = Integer.parseInt(COUNT);
		
		if (levelCount >= RepeatLevelCount) {
	    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameSetting.putValue("repeat_level", 0);
					((DinoMatchandPop) DinoMatchandPop.getMainActivity()).interstitial.show();
				}
			});
		} else {
			GameSetting.putValue("repeat_level", levelCount);
		}
    }  
    
    /**
     * Same counting scheme under its own key and resource, ending in the main activity's rate and
     * share dialog.
     */
    private void showRateSharePopup() {
		int levelCount = GameSetting.getIntValue("repeat_level_for_rate_dialog", 0);
		levelCount ++;
		String COUNT = CCDirector.sharedDirector().getActivity().getResources().getString(R.string.SHOW_RATE_SHARE_AFTER_GAME_COUNT);								    							
		int RepeatLevelCount = Integer.parseInt(COUNT);
		
		if (levelCount >= RepeatLevelCount) {
	    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameSetting.putValue("repeat_level_for_rate_dialog", 0);
					((DinoMatchandPop) DinoMatchandPop.getMainActivity()).showRateShareDialog();
				}
			});
		} else {
			GameSetting.putValue("repeat_level_for_rate_dialog", levelCount);
		}    	
    }
    
    /**
     * Ends the game when pairs pass 99 after blocks are added. Stopping onTime halts the timer and
     * new middle steps, and disabling the pause button keeps a pause popup from opening over the
     * game-over popup, which sits at z 7 above everything else.
     */
    private void gameover99Blocks() {
    	isGaming = false;
    	
    	showInterstitial();
		showRateSharePopup();
		
    	if (!doc.m_bEffectMute)
        	SoundManager.sharedSoundManager().playEffect(R.raw.gameover);
    		
    	// The saved high score is replaced, and submitted, only when strictly beaten.
    	if (curGameScore > GameSetting.getIntValue("HIGH_SCORE", 0)) {
			GameSetting.putValue("HIGH_SCORE", curGameScore);
			((DinoMatchandPop) DinoMatchandPop.getMainActivity()).submitHighestScore(curGameScore);
		}
		
    	unschedule("onTime");
    	setIsTouchEnabled(false);	// Replay turns touches back on
    	
    	spGameOver = new GameOverSprite(this, true);
		
		Macros.LOCATE_NODE_CENTER(spGameOver);
		addChild(spGameOver, 7);
		
		btPause.setIsEnabled(false);
    }
    
    /**
     * Called every frame with dt in seconds: counts time down, raises the low-time warning, starts
     * a middle step every moveTimeDelta, rotates music when a track ends, and ends the game at
     * zero.
     */
    public void onTime(float dt) {
		timeCount -= dt;
		updateTime();
		
		if (timeCount < buzzTime) {
			buzzTime -= 1;
			lbTime.setColor(ccColor3B.ccRED);
			if (!doc.m_bEffectMute) {
				SoundManager.sharedSoundManager().playEffect(R.raw.time_running_out);
			}
		}

		sumTime = sumTime + dt;		
		// sumTime is reset even when the step is skipped for the clock or a freeze, so after
		// either ends the next step waits a full interval.
		if(sumTime > moveTimeDelta) {
			sumTime = 0;
			
			if (!isActiveClock && !isAllTimeMoveStop) {
				isStop_M = false;				
				schedule("onTimeMiddleMove");
			}
		}
		
		// A track is started again only after it stops, since playMusic is called with looping
		// off.
		if (!doc.m_bSoundMute)
		if (!SoundManager.sharedSoundManager().isPlaying()) {
			++m_currentSoundId;
			if (m_currentSoundId >= m_MaxSoundId)
				m_currentSoundId = 0;
			
			SoundManager.sharedSoundManager().playMusic(R.raw.a_back_music + m_currentSoundId, false);
		} 
				
		if (timeCount < 0) {	// Game is Over.
			// Stops every scheduled selector, including a running middle step or lightning scroll,
			// and every action on the layer, such as pending effect delays.
			unscheduleAllSelectors();
			stopAllActions();
			
			// middleBlock is non-null only while a match is still in its effect; the matching
			// cleanup is queued as a layer action instead of being called here.
			if (middleBlock != null)
			switch(middleBlock.m_Type) {
    		case BT_blue:
    		case BT_pink:
    		case BT_purp:
    		case BT_red:
    		case BT_green:
    		case BT_orange:
    		case BT_yellow:
    			runAction(CCCallFunc.action(this, "hideEffectSparkle"));
    			break;
    			
    		case BT_bomb:
    			runAction(CCCallFunc.action(this, "hideEffectBomb"));
    			break;
    			
    		case BT_lightning:
    			runAction(CCCallFunc.action(this, "selStopLightAnimation"));
    			break;
    			
    		case BT_ice:
    			runAction(CCCallFunc.action(this, "stopIceAnimation"));
    			break;
    			
    		case BT_arrow:
    			runAction(CCCallFunc.action(this, "endEffectArrow"));
    			break;
    			
    		case BT_invisible:
    			runAction(CCCallFunc.action(this, "stopInvisibleAnimation"));
    			break;

    		case BT_lock:
    			runAction(CCCallFunc.action(this, "stopEffectLock"));
    			break;

    		case BT_clock:
    			runAction(CCCallFunc.action(this, "endClock"));
    			break;

			case BT_plus5:
    			runAction(CCCallFunc.action(this, "stopPlus5"));
				break;

			case BT_plus10:
    			runAction(CCCallFunc.action(this, "stopPlus10"));
				break;
				
			case BT_minus5:
    			runAction(CCCallFunc.action(this, "hideEffectMinus5"));
				break;

			case BT_minus10:
    			runAction(CCCallFunc.action(this, "hideEffectMinus10"));
				break;

			default: break;
			}
			
			if (!doc.m_bEffectMute) {
				SoundManager.sharedSoundManager().playEffect(R.raw.gameover);				
			}
            
			// Music is paused whether or not it is muted.
			SoundManager.sharedSoundManager().pauseMusic();

			if (curGameScore > GameSetting.getIntValue("HIGH_SCORE", 0)) {
				GameSetting.putValue("HIGH_SCORE", curGameScore);
				((DinoMatchandPop) DinoMatchandPop.getMainActivity()).submitHighestScore(curGameScore);
			}
			
			// The freeze keeps touches out while the popup is up.
			isAllTimeMoveStop = true;
			unschedule("onTime");	
			
			showInterstitial();
			showRateSharePopup();
			
			isGaming = false;
			
			// false selects the plain game-over layout.
			spGameOver = new GameOverSprite(this, false);			
			Macros.LOCATE_NODE_CENTER(spGameOver);
			addChild(spGameOver, 7);
			btPause.setIsEnabled(false);
        } 
    }
    
    // Game Over Sprite Class
    private class GameOverSprite extends CCSprite {
        /**
         * Game-over popup; is99Over adds the 99 image and puts the two buttons side by side,
         * otherwise they are stacked. Both buttons call the parent layer's methods by name.
         */
        public GameOverSprite(GameLayer parent, boolean is99Over) {
            super("game over.png");
            if (is99Over) {
                CCSprite sp99Block = CCSprite.sprite("99-white.png");
                sp99Block.setAnchorPoint(0, 1);
                sp99Block.setPosition(4, 112);
                addChild(sp99Block);
                
            	CCMenuItemImage btReplayGame99 = CCMenuItemImage.item( "replay-def.png", "replay-sel.png", parent, "selReplaygame" );
                btReplayGame99.setAnchorPoint(0.5f, 1);
                btReplayGame99.setPosition(88, 40);
                
        		CCMenuItemImage btMainmenuGameOver99 = CCMenuItemImage.item( "main-menu-def.png", "main-menu-sel.png", parent,"selMainmenuGameover");
        		btMainmenuGameOver99.setAnchorPoint(0.5f, 1);
        		btMainmenuGameOver99.setPosition(225, 40);
        		CCMenu menuGameover = CCMenu.menu(btReplayGame99, btMainmenuGameOver99 );
        		menuGameover.setPosition(0, 0);
        		addChild(menuGameover);                
            } else {
            	CCMenuItemImage btReplayGame = CCMenuItemImage.item( "replay-def.png", "replay-sel.png", parent, "selReplaygame" );
                btReplayGame.setAnchorPoint(0.5f, 1);
                btReplayGame.setPosition(150, 100);
                
        		CCMenuItemImage btMainmenuGameOver = CCMenuItemImage.item( "main-menu-def.png", "main-menu-sel.png", parent,"selMainmenuGameover");
        		btMainmenuGameOver.setAnchorPoint(0.5f, 1);
        		btMainmenuGameOver.setPosition(150, 55);
        		
        		CCMenu menuGameover = CCMenu.menu(btReplayGame, btMainmenuGameOver);
        		menuGameover.setPosition(0, 0);
        		addChild(menuGameover);                
            }
        }
    }
    
    // To Replay Game
    public void selReplaygame(Object sender) {
    	// Pause turns sound off, so it is switched back on here. Both popups are removed whichever
    	// one led here.
    	SoundManager.sharedSoundManager().setSoundOn(true);
    	btPause.setIsEnabled(true);
    	
		removeChild(spPause, true);
		removeChild(spGameOver, true);

		// The doc is reset before resetGame so resetGame reads the reset doc values.
		doc.resetGame();
    	
    	resetGame();		
    	
    	setIsTouchEnabled(true);
    	isGaming = true;
    	
        // Set after resetGame, which had copied doc.m_nScore, so a replay always starts from zero.
        curGameScore = 0;
        updateScore();
	}
    
    /**
     * Leaves for the menu with a 0.3-second fade to black after the doc records the game over and
     * is reset.
     */
    public void selMainmenuGameover(Object sender) {
    	removeChild(spGameOver, true);
    	isGaming = false;
    	doc.gameOver();
    	doc.resetGame();
    	Macros.REPLACE_LAYER_WITH_FADE(this, new MenuLayer(), 0.3f, ccColor3B.ccBLACK);
    }

    // Pause popup
    private class GamePauseSprite extends CCSprite {
    	/**
    	 * Confirmation items, created only when selMainMenu runs.
    	 */
    	CCMenuItemImage btYes;
    	CCMenuItemImage btNo;
    	GameLayer m_parent = null;    	
    	CCSprite sureText = null;
    	
    	/**
    	 * Kept so selMainMenu can hide the main buttons and selNo can show them again.
    	 */
    	CCMenu menu = null;    	
    	
        /**
         * Pause popup with four stacked buttons: resume at y 150, replay at 115, blocks at 80 and
         * main menu at 45. The main-menu button targets this popup's selMainMenu to ask for
         * confirmation; the others call the layer directly.
         */
        public GamePauseSprite(GameLayer parent) {
            super("pausedpop.png");
            
            this.m_parent = parent;
            
            CCMenuItemImage btBlocksUnlocked = CCMenuItemImage.item( "unlockeddef.png", "unlockedsel.png", parent, "selBlockUnlocked" );
            btBlocksUnlocked.setAnchorPoint(0.5f, 1);
            btBlocksUnlocked.setPosition(150, 80);

    		CCMenuItemImage btMainMenu = CCMenuItemImage.item( "main-menu-def.png", "main-menu-sel.png", this, "selMainMenu" );
    		btMainMenu.setAnchorPoint(0.5f, 1);
    		btMainMenu.setPosition(150, 45);
    		
    		CCMenuItemImage btReplayGame99 = CCMenuItemImage.item( "replay-def.png", "replay-sel.png", parent, "selReplaygame" );
    		btReplayGame99.setAnchorPoint(0.5f, 1);
    		btReplayGame99.setPosition(150, 115);
    		
    		CCMenuItemImage btPlay = CCMenuItemImage.item( "resume.png", "resumesel.png", parent, "selPlay" );
    		btPlay.setAnchorPoint(0.5f, 1);
    		btPlay.setPosition(150, 150);
    		
    		menu = CCMenu.menu(btBlocksUnlocked, btMainMenu, btPlay, btReplayGame99 );
    		
    		menu.setPosition(0, 0);
    		addChild(menu); 
        }
        
        /**
         * Adds the "are you sure" text and yes and no buttons and hides the four main buttons; yes
         * calls the layer's goMainMenu, no calls selNo.
         */
        public void selMainMenu(Object sender) {
        	if (!doc.m_bEffectMute) {
            	SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
        	}        	
        	
            sureText = CCSprite.sprite("Are-you-sure-white.png");
            sureText.setAnchorPoint(0, 1);
            sureText.setPosition(30, 95);
            addChild(sureText);
            
    		btYes = CCMenuItemImage.item( "yes-white.png", "yes.png", m_parent, "goMainMenu" );
    		btYes.setAnchorPoint(0, 1);
        	btYes.setPosition(72, 45);

          	btNo = CCMenuItemImage.item( "no-white.png", "no.png", this, "selNo" );
         	btNo.setAnchorPoint(0, 1);
         	btNo.setPosition(190, 45);
          	
         	CCMenu menuConfirm = CCMenu.menu(btYes, btNo);
    		menuConfirm.setPosition(0, 0);    		
    		addChild(menuConfirm);
        	
    		menu.setVisible(false);
        }
        
        /**
         * Removes the confirmation text and buttons and shows the main buttons again; it needs
         * selMainMenu to have created them.
         */
        public void selNo(Object sender) {
        	if (!doc.m_bEffectMute) {
        		SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
        	}
        	
    		sureText.removeFromParentAndCleanup(true);
    		btYes.removeFromParentAndCleanup(true);
    		btNo.removeFromParentAndCleanup(true);
    		
    		menu.setVisible(true);
        }
    }
    
    // Go To main menu
    public void goMainMenu(Object sender) {
    	// Confirmed exit from the pause popup: saves a beaten high score, resets the doc, removes
    	// the pause popup and fades to the menu.
    	sendAnalytics("Return to main menu Click");
    	
    	if (curGameScore > GameSetting.getIntValue("HIGH_SCORE", 0)) {
			GameSetting.putValue("HIGH_SCORE", curGameScore);
			((DinoMatchandPop) DinoMatchandPop.getMainActivity()).submitHighestScore(curGameScore);
		}
    	
    	doc.resetGame();
    	
    	if (!doc.m_bEffectMute) {
    		SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
    	}
    	
    	spPause.removeFromParentAndCleanup(true);
    	
    	Macros.REPLACE_LAYER_WITH_FADE(this, new MenuLayer(), 0.3f, ccColor3B.ccBLACK);
	}
    
	// Go to Play mode
	public void selPlay(Object sender) {
    	// Resume from the pause popup, undoing selPause: sound on, doc resumed, music resumed,
    	// touch and pause button enabled, popup removed and onTime scheduled again.
    	SoundManager.sharedSoundManager().setSoundOn(true);
    	
    	sendAnalytics("Play Button Click");
    	
    	isGaming = true;
        doc.resumeGame();
        
		if (!doc.m_bSoundMute) {
			SoundManager.sharedSoundManager().resumeMusic();
		}
		
    	if (!doc.m_bEffectMute) {
    		// When paused in the middle of an effect, that effect's sound is played again. Types
    		// whose ordinal is at most BT_yellow's count as colors and get the sparkle sound.
    		if (isAllTimeMoveStop && middleBlock != null) {
    			if (middleBlock.m_Type == BLOCK_TYPE.BT_lightning)
    				SoundManager.sharedSoundManager().playEffect(R.raw.electricity);
    			if (middleBlock.m_Type == BLOCK_TYPE.BT_ice)
    				SoundManager.sharedSoundManager().playEffect(R.raw.ice); 
    			if (middleBlock.m_Type == BLOCK_TYPE.BT_invisible)
    				SoundManager.sharedSoundManager().playEffect(R.raw.invisible_block);
    			if (middleBlock.m_Type == BLOCK_TYPE.BT_bomb)
    				SoundManager.sharedSoundManager().playEffect(R.raw.bomb1);
    			if (middleBlock.m_Type == BLOCK_TYPE.BT_arrow)
    				SoundManager.sharedSoundManager().playEffect(R.raw.arrow); 
	    		if (middleBlock.m_Type.ordinal() <= BLOCK_TYPE.BT_yellow.ordinal())
	    			SoundManager.sharedSoundManager().playEffect(R.raw.sparkles);
    		}
    		
    		SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
    	}
    	
    	setIsTouchEnabled(true);        

    	btPause.setIsEnabled(true);
    	spPause.removeFromParentAndCleanup(true);
        schedule("onTime");    // schedule to self, set up the time left
    }
    
	// Select Block, Go to Blocks selection layer
	public void selBlockUnlocked(Object sender) {
		// Pushes BlocksLayer over this one, leaving the game paused underneath.
		sendAnalytics("Unlocked Button Click");
		
    	if (!doc.m_bEffectMute) {
    		SoundManager.sharedSoundManager().playEffect(R.raw.play_and_back_button);
    	}
    	
    	Macros.PUSH_LAYER(new BlocksLayer());
	}
	
    // Pause Game
    public void selPause(Object sender) {
    	// Does nothing unless play is running. Sound effects are played before setSoundOn(false),
    	// and onTime is unscheduled last, which stops the timer and new middle steps; a step
    	// already under way still finishes.
    	sendAnalytics("Pause Click");
    	
		if (isGaming) {
	    	setIsTouchEnabled(false);
	    	isGaming = false;
	    	
	        doc.pauseGame();        
	        
	    	if (!doc.m_bEffectMute) {
	    		if (isAllTimeMoveStop && middleBlock != null) {
	    			if (middleBlock.m_Type == BLOCK_TYPE.BT_lightning)
	    				SoundManager.sharedSoundManager().playEffect(R.raw.electricity);
	    			if (middleBlock.m_Type == BLOCK_TYPE.BT_ice)
	    				SoundManager.sharedSoundManager().playEffect(R.raw.ice); 
	    			if (middleBlock.m_Type == BLOCK_TYPE.BT_invisible)
	    				SoundManager.sharedSoundManager().playEffect(R.raw.invisible_block);
	    			// Bomb and sparkle sounds play three times here, against once in selPlay.
	    			if (middleBlock.m_Type == BLOCK_TYPE.BT_bomb)
	    				for (int i = 0; i < 3; ++i) SoundManager.sharedSoundManager().playEffect(R.raw.bomb1);
	    			if (middleBlock.m_Type == BLOCK_TYPE.BT_arrow)
	    				SoundManager.sharedSoundManager().playEffect(R.raw.arrow); 
		    		if (middleBlock.m_Type.ordinal() <= BLOCK_TYPE.BT_yellow.ordinal())
		    			for (int i = 0; i < 3; ++i) SoundManager.sharedSoundManager().playEffect(R.raw.sparkles);
	    		}
	    		
	    		SoundManager.sharedSoundManager().playEffect(R.raw.pause);
	    	}    	        
	        
			if (!doc.m_bSoundMute) {
				SoundManager.sharedSoundManager().pauseMusic();
			}
			
	    	SoundManager.sharedSoundManager().setSoundOn(false);
			
			btPause.setIsEnabled(false);

			spPause = new GamePauseSprite(this);
			
			Macros.LOCATE_NODE_CENTER(spPause);
			addChild(spPause, 5);
			
	        unschedule("onTime");
		}
    }
    
	/**
	 * Removes the sparkle sprite at the end of effectSparkle's sequence, or when time runs out
	 * mid-effect.
	 */
	public void hideEffectSparkle() {
		effectSparkle.removeFromParentAndCleanup(true);
	}
	
    /**
     * Plays the sparkle animation over the matched middle block, then removes right, middle and
     * left blocks in that order. removeMiddleBlock reads leftBlock's y to find the gap row, so
     * removeLeftBlock must run after it; it is also the call that can complete the level.
     */
    private void effectSparkle() {
    	if (!doc.m_bEffectMute)
			SoundManager.sharedSoundManager().playEffect(R.raw.sparkles);
    	
		effectSparkle = CCSprite.sprite("sparkle_00000.png");
		addChild(effectSparkle, 3);
		Macros.CORRECT_SCALE(effectSparkle);		
		effectSparkle.setPosition(middleBlock.getPosition());
		
		CCSequence seq = CCSequence.actions(
				CCAnimate.action(0.3f, aniSparkle, false).copy(), 
				CCCallFunc.action(this, "removeRightBlock"),
				CCCallFunc.action(this, "removeMiddleBlock"),
				CCCallFunc.action(this, "removeLeftBlock"),
				CCCallFunc.action(this, "hideEffectSparkle")
				);
		effectSparkle.runAction(seq);
	}
	
	/**
	 * Bomb counterpart of hideEffectSparkle.
	 */
	public void hideEffectBomb() {
		effectBomb.removeFromParentAndCleanup(true);
	}
	
    /**
     * Same as effectSparkle with the bomb animation and sound.
     */
    private void effectBomb() {
    	if (!doc.m_bEffectMute)
			SoundManager.sharedSoundManager().playEffect(R.raw.bomb1);
    	
		effectBomb = CCSprite.sprite("Comp-1_00000.png");
		addChild(effectBomb, 3);		
		Macros.CORRECT_SCALE(effectBomb);
		effectBomb.setPosition(middleBlock.getPosition());
		
		CCSequence seq = CCSequence.actions(
				CCAnimate.action(0.3f, aniBomb, false).copy(), 
				CCCallFunc.action(this, "removeRightBlock"),
				CCCallFunc.action(this, "removeMiddleBlock"),
				CCCallFunc.action(this, "removeLeftBlock"),
				CCCallFunc.action(this, "hideEffectBomb")
				);
		effectBomb.runAction(seq);
	}
    
    /**
     * Ends the lightning effect: stops the nonstop scroll, restores the lightning block, which
     * stays in the column, and puts every middle block back on a grid row in list order, undoing
     * any wrapping done during the scroll.
     */
    public void selStopLightAnimation() {
    	unschedule("onTimeEffectLight");
    	
    	middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
		middleBlock = null;
		
		int middleArrayCount = middleBlocks.size();
		float posHeight = -BLOCK_HEIGHT / 2;		// randomized values will be sorted
		
		for (int i = 0; i < middleArrayCount; ++i) {
			BlockSprite getBlock = middleBlocks.get(i);
			getBlock.setPosition(Macros.m_szWindow.width / 2, posHeight);
			posHeight += BLOCK_HEIGHT;
		}
		
		effectLight.stopAllActions();
		effectLight.removeFromParentAndCleanup(true);
    }
    
    /**
     * Slides the matched left and right blocks back out after an effect that keeps them, each by
     * ACTION_MOVE_DELTA_X over 0.1 seconds; selcontinueGame runs when the right one arrives. The
     * freeze lifts at once, and zeroing sumTime gives a full interval before the next middle step.
     */
    public void restoreLRBlock() {
		isAllTimeMoveStop = false;
		sumTime = 0;
		
		leftBlock.runAction(CCMoveBy.action(0.1f, CGPoint.ccp(-ACTION_MOVE_DELTA_X, 0)));
		CCSequence seq = CCSequence.actions(
				CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)), CCCallFunc.action(this, "selcontinueGame")
				);
		rightBlock.runAction(seq);
    }
    
    /**
     * Lightning: a double-size animation plays at screen centre while onTimeEffectLight scrolls
     * the middle column every frame; after 6 seconds a layer sequence stops it and brings the left
     * and right blocks back.
     */
    private void effectLight() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.electricity);
    
		effectLight = CCSprite.sprite("lightning anim_00000.png");		
		Macros.LOCATE_NODE_CENTER(effectLight);
		effectLight.setScaleX(effectLight.getScaleX() * 2);
		effectLight.setScaleY(effectLight.getScaleY() * 2);
		
		addChild(effectLight, 3);
		
    	sumTime = 0;

		schedule("onTimeEffectLight");
		effectLight.runAction(
				CCRepeatForever.action(CCAnimate.action(0.3f, aniLight, false)));
		
		CCSequence seq = CCSequence.actions(
				CCDelayTime.action(6), 
				CCCallFunc.action(this, "selStopLightAnimation"),
				CCCallFunc.action(this, "restoreLRBlock")
				);
		runAction(seq);
    }
    
    /**
     * Removes the matched trio and then four more pairs, each time taking the last left block in
     * the list and the first right block of the same type. Example: 10 pairs become 9 and then 5.
     * Each removal checks for the last pair, because removeLeftBlock then completes the level.
     */
    public void minus5Blocks() {
    	boolean lastPair = leftBlocks.size() == 1;	// removing the last pair completes the level
    	removeLeftBlock();
    	if (lastPair)
    		return;
		removeMiddleBlock();
		removeRightBlock();
		
		for (int j = 0; j < 4; ++j) {
			leftBlock = leftBlocks.get(leftBlocks.size() - 1);
			
			int arrayCount = rightBlocks.size();	
	    	for (int i = 0; i < arrayCount; ++i) {
	    		rightBlock = rightBlocks.get(i);
	    		if (leftBlock.m_Type == rightBlock.m_Type) {
	    			removeRightBlock();
	    			break;
	    		}
	    	}
			
			lastPair = leftBlocks.size() == 1;
	    	removeLeftBlock();
			pairCount = leftBlocks.size();
			updatePairCount();
			
			if (lastPair) {	// removeLeftBlock has completed the level
				isAllTimeMoveStop = true;
				sumTime = 0;
				return;
			}
		}
    }
    
    /**
     * Removes popMinus5 at the end of effectMinus5's sequence or at time-out.
     */
    public void hideEffectMinus5() {
		popMinus5.removeFromParentAndCleanup(true);
    }
    
    /**
     * Shows the minus-5 popup over the matched block for one second of fading, then minus5Blocks
     * removes the pairs, the popup goes and play resumes.
     */
    private void effectMinus5() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.pop_up_good);
			
    	popMinus5 = CCSprite.sprite("minus5.png");
		addChild(popMinus5, 3);
    	popMinus5.setOpacity(0);				
    	popMinus5.setPosition(middleBlock.getPosition());
    	
    	CCSequence seq = CCSequence.actions(
				CCFadeIn.action(0.5f), 
				CCFadeOut.action(0.5f), 
				CCCallFunc.action(this, "minus5Blocks"),
				CCCallFunc.action(this, "hideEffectMinus5"),
				CCCallFunc.action(this, "selcontinueGame")				
				);
    	popMinus5.runAction(seq);
	}
    
    /**
     * Ends the invisible effect: stops the repeating animation on every block, calls
     * restoreTexture, and makes the matched block and all middle blocks visible. It indexes
     * rightBlocks with the left count, so it needs at least as many right blocks as left ones.
     */
    public void stopInvisibleAnimation() {
    	middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
		middleBlock = null;
		
		int leftArrayCount = leftBlocks.size();
		for (int i = 0; i < leftArrayCount; ++i) {
			BlockSprite curBlock = leftBlocks.get(i);
			curBlock.stopAllActions();		
			curBlock.restoreTexture();
			BlockSprite curBlock1 = rightBlocks.get(i);
			curBlock1.stopAllActions();	
			curBlock1.restoreTexture();
		}
		
		int middleArrayCount = middleBlocks.size();
		for (int i = 0; i < middleArrayCount; ++i) {
			BlockSprite curBlock = middleBlocks.get(i);
			curBlock.setVisible(true);
			curBlock.stopAllActions();		
			curBlock.restoreTexture();
		}
    }
    
    /**
     * Ends the ice effect like stopInvisibleAnimation, without changing the visibility of the
     * other middle blocks.
     */
    public void stopIceAnimation() {
   		middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
		middleBlock = null;
		
		int leftArrayCount = leftBlocks.size();
		for (int i = 0; i < leftArrayCount; ++i) {
			BlockSprite curBlock = leftBlocks.get(i);
			curBlock.stopAllActions();		
			curBlock.restoreTexture();
			BlockSprite curBlock1 = rightBlocks.get(i);
			curBlock1.stopAllActions();	
			curBlock1.restoreTexture();
		}
		
		int middleArrayCount = middleBlocks.size();
		for (int i = 0; i < middleArrayCount; ++i) {
			BlockSprite curBlock = middleBlocks.get(i);
			curBlock.stopAllActions();		
			curBlock.restoreTexture();
		}
    }
    
    /**
     * Ice: every block loops the ice animation for 6 seconds, then stopIceAnimation and
     * restoreLRBlock run from a layer sequence. rightBlocks is walked with the left index, so it
     * needs at least as many entries as leftBlocks.
     */
    private void effectIce() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.ice);
    	
		int leftArrayCount = leftBlocks.size();
		for (int i = 0; i < leftArrayCount; ++i) {
			BlockSprite curBlock = leftBlocks.get(i);
			curBlock.runAction(
					CCRepeatForever.action(CCAnimate.action(0.3f, aniIce, true).copy()));
			BlockSprite curBlock1 = rightBlocks.get(i);
			curBlock1.runAction(
					CCRepeatForever.action(CCAnimate.action(0.3f, aniIce, true).copy()));
		}
		
		int middleArrayCount = middleBlocks.size();
		for (int i = 0; i < middleArrayCount; ++i) {
			BlockSprite curBlock = middleBlocks.get(i);
			curBlock.runAction(
					CCRepeatForever.action(CCAnimate.action(0.3f, aniIce, true).copy()));
		}
		
		CCSequence seq = CCSequence.actions(
				CCDelayTime.action(6), 
				CCCallFunc.action(this, "stopIceAnimation"),
				CCCallFunc.action(this, "restoreLRBlock")
				);
		runAction(seq);
    }
    
	/**
	 * Adds five pairs of a random type, each twin at a random position of its own column, then
	 * puts every left and right block back on grid rows by list index. More than 99 pairs ends the
	 * game.
	 */
	public void	selRealPlus5Blocks() {
		for (int i = 0; i < 5; ++i) {
			int randNum = MathUtils.random(6);
			
			BlockSprite newBlock = BlockSprite.sprite(randNum);
			BlockSprite newBlock1 = BlockSprite.sprite(randNum);
		
			addChild(newBlock);
			addChild(newBlock1);
			
			int arrayCount = leftBlocks.size();
			randNum = MathUtils.random(arrayCount - 1);		// resort left blocks
			leftBlocks.add(randNum, newBlock);
			
			arrayCount = rightBlocks.size();
			randNum = MathUtils.random(arrayCount - 1);		// resort right blocks
			rightBlocks.add(randNum, newBlock1);
		}
		

		int arrayCount = leftBlocks.size();
		float posY = -BLOCK_HEIGHT / 2;		// rows for the old and new blocks, as plus 10 gives them
    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = leftBlocks.get(i);
    		curBlock.setPosition(BLOCK_WIDTH / 2, posY);
			// With flag false, blocksResort wraps blocks outside the band for this column length,
			// as during a drag, without snapping.
			blocksResort(curBlock, arrayCount, false);
			
			curBlock = rightBlocks.get(i);
			curBlock.setPosition(Macros.m_szWindow.width - BLOCK_WIDTH / 2, posY);
			blocksResort(curBlock, arrayCount, false);
			posY += BLOCK_HEIGHT;
		}
    	
    	pairCount = leftBlocks.size();
    	updatePairCount();
    	
    	if (arrayCount > 99) {
    		gameover99Blocks();
    	}
	}
	
    /**
     * Slides the pair back out; after the right block arrives, the five pairs are added and play
     * resumes.
     */
    public void plus5Blocks() {
		leftBlock.runAction(CCMoveBy.action(0.1f, CGPoint.ccp(-ACTION_MOVE_DELTA_X, 0)));
		CCSequence seq = CCSequence.actions(
				CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)), 
				CCCallFunc.action(this, "selRealPlus5Blocks"), 
				CCCallFunc.action(this, "selcontinueGame")				
				);
		rightBlock.runAction(seq);
    }

    /**
     * Removes the plus-5 popup when time runs out mid-effect.
     */
    public void stopPlus5() {
    	popPlus5.stopAllActions();
    	popPlus5.removeFromParentAndCleanup(true);
    }
    
    /**
     * Plus 5: the plus5 block stays in the middle column and is restored, then middleBlock is
     * cleared; after the popup fades, plus5Blocks adds the pairs. compareResult did not fade the
     * matched pair, so it slides back out.
     */
    private void effectPlus5() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.pop_up_bad);
    	
    	popPlus5 = CCSprite.sprite("pop+5.png");
		addChild(popPlus5, 3);
    	
		popPlus5.setOpacity(0);				
    	popPlus5.setPosition(middleBlock.getPosition());
    	middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
		middleBlock = null;
    	
    	CCSequence seq = CCSequence.actions(
				CCFadeIn.action(0.5f), 
				CCFadeOut.action(0.5f), 
				CCCallFunc.action(this, "plus5Blocks"));
    	popPlus5.runAction(seq);
    }
    
    /**
     * Hides both arrows and drops the arrow animation built by effectArrow.
     */
    public void endEffectArrow() {
    	popArrowUp.stopAllActions();
    	popArrowDown.stopAllActions();
    	popArrowDown.setVisible(false);
    	popArrowUp.setVisible(false);
    	aniArrow.removeItself();
    }
    
    /**
     * Arrow: flips the middle column's direction first, so the arrow shown is the new direction,
     * plays the arrow frames once on the block, and after a one-second popup removes the trio,
     * middle first and left last.
     */
    private void effectArrow() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.arrow);
    
    	isMoveDown = !isMoveDown;
    	
    	// A fresh animation is built for each arrow; endEffectArrow removes it.
    	aniArrow = CCAnimation.animation("Arrow");		// animation works with Middle blocks, Arrow works
		for (int i = 1; i <= 4; ++i) 
			aniArrow.addFrame(String.format("arrow%d.png", i));
		
    	middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
    	middleBlock.runAction(
    			CCAnimate.action(0.1f, aniArrow, false).copy());

    	if (isMoveDown) {
    		popArrowDown.setVisible(true);
    		popArrowDown.setOpacity(0);
        	
        	CCSequence seq = CCSequence.actions(
    				CCFadeIn.action(0.5f), 
    				CCFadeOut.action(0.5f), 
    				CCCallFunc.action(this, "endEffectArrow"),
    				CCCallFunc.action(this, "removeMiddleBlock"),
    				CCCallFunc.action(this, "removeRightBlock"),
    				CCCallFunc.action(this, "removeLeftBlock")
    				);
        	popArrowDown.runAction(seq);
    	} else {
    		popArrowUp.setVisible(true);
    		popArrowUp.setOpacity(0);
        	
        	CCSequence seq = CCSequence.actions(
    				CCFadeIn.action(0.5f), 
    				CCFadeOut.action(0.5f), 
    				CCCallFunc.action(this, "endEffectArrow"),
    				CCCallFunc.action(this, "removeMiddleBlock"),
    				CCCallFunc.action(this, "removeRightBlock"),
    				CCCallFunc.action(this, "removeLeftBlock")
    				);
        	popArrowUp.runAction(seq);
    	}
	}
    
    /**
     * Like minus5Blocks with nine extra pairs, so up to ten pairs go: 15 pairs become 5.
     */
    public void minus10Blocks() {
    	boolean lastPair = leftBlocks.size() == 1;	// removing the last pair completes the level
    	removeLeftBlock();
    	if (lastPair)
    		return;
		removeMiddleBlock();
		removeRightBlock();
		
		for (int j = 0; j < 9; ++j) {
			leftBlock = leftBlocks.get(leftBlocks.size() - 1);
			
			int arrayCount = rightBlocks.size();	
	    	for (int i = 0; i < arrayCount; ++i) {
	    		rightBlock = rightBlocks.get(i);
	    		if (leftBlock.m_Type == rightBlock.m_Type) {
	    			removeRightBlock();
	    			break;
	    		}
	    	}
			
			lastPair = leftBlocks.size() == 1;
	    	removeLeftBlock();
			pairCount = leftBlocks.size();
			updatePairCount();
			
			if (lastPair) {	// removeLeftBlock has completed the level
				isAllTimeMoveStop = true;
				sumTime = 0;
				return;
			}
		}
    }
    
    /**
     * Hides the reused popMinus10 instead of removing it, since it is made only once.
     */
    public void hideEffectMinus10() {
		popMinus10.stopAllActions();
		popMinus10.setVisible(false);
    }
    
    /**
     * Shows the reused minus-10 popup; after it fades, minus10Blocks removes pairs, the popup
     * hides and play resumes. The rolling block's other outcome also comes here.
     */
    private void effectMinus10() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.pop_up_good);
    		
    	popMinus10.setVisible(true);    	
    	popMinus10.setOpacity(0);
    	popMinus10.setPosition(middleBlock.getPosition());
    	
    	CCSequence seq = CCSequence.actions(
				CCFadeIn.action(0.5f), 
				CCFadeOut.action(0.5f), 
				CCCallFunc.action(this, "minus10Blocks"),
				CCCallFunc.action(this, "hideEffectMinus10"),
				CCCallFunc.action(this, "selcontinueGame")				
				);
		popMinus10.runAction(seq);
    }
    
    /**
     * Invisible: every block loops the invisible animation for 6 seconds, then
     * stopInvisibleAnimation and restoreLRBlock run; same list-length need as effectIce.
     */
    private void effectInvisible() {
    	if (!doc.m_bEffectMute) {
    		SoundManager.sharedSoundManager().playEffect(R.raw.invisible_block);
    	}
    	
		int leftArrayCount = leftBlocks.size();
		for (int i = 0; i < leftArrayCount; ++i) {
			BlockSprite curBlock = leftBlocks.get(i);
			curBlock.runAction(
					CCRepeatForever.action(CCAnimate.action(0.3f, aniInvisible, true).copy()));
			BlockSprite curBlock1 = rightBlocks.get(i);
			curBlock1.runAction(
					CCRepeatForever.action(CCAnimate.action(0.3f, aniInvisible, true).copy()));
		}
		
		int middleArrayCount = middleBlocks.size();
		for (int i = 0; i < middleArrayCount; ++i) {
			BlockSprite curBlock = middleBlocks.get(i);
			curBlock.runAction(
					CCRepeatForever.action(CCAnimate.action(0.3f, aniInvisible, true).copy()));
		}

		CCSequence seq = CCSequence.actions(
				CCDelayTime.action(6), 
				CCCallFunc.action(this, "stopInvisibleAnimation"),
				CCCallFunc.action(this, "restoreLRBlock")
				);
		runAction(seq);
    }
    
	/**
	 * Adds ten pairs at random positions, as selRealPlus5Blocks does, then lays both columns out
	 * on rows by index and hides the popup. More than 99 pairs ends the game.
	 */
	public void	selRealPlus10Blocks() {
		for (int i = 0; i < 10; ++i) {
			int randNum = MathUtils.random(6);
			
			BlockSprite newBlock = BlockSprite.sprite(randNum);
			BlockSprite newBlock1 = BlockSprite.sprite(randNum);
		
			addChild(newBlock);
			addChild(newBlock1);
			
			int arrayCount = leftBlocks.size();
			randNum = MathUtils.random(arrayCount - 1);		// resort left blocks
			leftBlocks.add(randNum, newBlock);
			
			arrayCount = rightBlocks.size();
			randNum = MathUtils.random(arrayCount - 1);		// resort right blocks
			rightBlocks.add(randNum, newBlock1);
		}

		int arrayCount = leftBlocks.size();
		float posY = -BLOCK_HEIGHT / 2;
    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = leftBlocks.get(i);
    		// Counts above 5 use rows from the bottom; smaller counts start two rows higher.
    		if (arrayCount > 5) {
    			curBlock.setPosition(BLOCK_WIDTH / 2, posY);
        		
        		curBlock = rightBlocks.get(i);
        		curBlock.setPosition(Macros.m_szWindow.width - BLOCK_WIDTH / 2, posY);
    		} else {
        		curBlock.setPosition(BLOCK_WIDTH / 2, BLOCK_HEIGHT * 2 + posY);
        		
        		BlockSprite curBlock1 = rightBlocks.get(i);
        		curBlock1.setPosition(Macros.m_szWindow.width - BLOCK_WIDTH / 2, (BLOCK_HEIGHT * 2) + posY);    			
    		}

    		posY += BLOCK_HEIGHT;
		}
    	
    	pairCount = leftBlocks.size();
    	updatePairCount();
    	
    	popPlus10.setVisible(false);
    	
    	if (arrayCount > 99) {
    		gameover99Blocks();
    	}
	}
    
    /**
     * Slides the pair back out, then adds ten pairs, then resumes play.
     */
    public void plus10Blocks() {
		leftBlock.runAction(CCMoveBy.action(0.1f, CGPoint.ccp(-ACTION_MOVE_DELTA_X, 0)));
		CCSequence seq = CCSequence.actions(
				CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)), 
				CCCallFunc.action(this, "selRealPlus10Blocks"),
				CCCallFunc.action(this, "selcontinueGame")
				);
		rightBlock.runAction(seq);
    }
    
	/**
	 * Last step of most effects: lifts the freeze and zeroes sumMidMove so the next middle step
	 * counts a full row from zero.
	 */
	public void selcontinueGame() {
		isAllTimeMoveStop = false;
		sumMidMove = 0;
	}

    /**
     * Hides the reused plus-10 popup when time runs out mid-effect.
     */
    public void stopPlus10() {
    	popPlus10.stopAllActions();
    	popPlus10.setVisible(false);
    }
    
    /**
     * Rolling-block variant: takes the position captured before the rolling block's removal was
     * queued, since removeMiddleBlock clears middleBlock.
     */
    private void effectPlus10(CGPoint middleBlockPos) {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.pop_up_bad);
    
    	popPlus10.setVisible(true);    	
    	popPlus10.setOpacity(0);
    	popPlus10.setPosition(middleBlockPos);
    	
    	CCSequence seq = CCSequence.actions(
				CCFadeIn.action(0.5f), 
				CCFadeOut.action(0.5f), 
				CCCallFunc.action(this, "plus10Blocks")
				);
		popPlus10.runAction(seq);
    }
    
    /**
     * Plus 10 block: like effectPlus5, the block stays and is restored before the popup and the
     * ten pairs.
     */
    private void effectPlus10() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.pop_up_bad);
    
    	popPlus10.setVisible(true);
    	
    	popPlus10.setOpacity(0);
    	popPlus10.setPosition(middleBlock.getPosition());
    	
    	middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
		middleBlock = null;
    	
    	CCSequence seq = CCSequence.actions(
				CCFadeIn.action(0.5f), 
				CCFadeOut.action(0.5f), 
				CCCallFunc.action(this, "plus10Blocks")
				);
		popPlus10.runAction(seq);
    }
    
    /**
     * Lock panels are made on first use, anchored at the top and bottom edges, and slid over 0.3
     * seconds until one row is left open at the centre: with window height 480 and a row of 68,
     * the gap runs from y 206 to 274.
     */
    public void lockClose() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.lock_block);
		
		if (effectLockT == null) {
	        effectLockT = CCSprite.sprite("MC-125616090-2.png");
	        effectLockT.setAnchorPoint(0, 0);
	        Macros.LOCATE_NODE(effectLockT, 0, Macros.m_szLogical.height);
	        addChild(effectLockT, 3);
		}
        
		if (effectLockB == null) {
	        effectLockB = CCSprite.sprite("MC-125616090-1.png");
	        effectLockB.setAnchorPoint(0, 1);
	        Macros.LOCATE_NODE(effectLockB, 0, 0);
	        addChild(effectLockB, 3);
		}
		
        effectLockT.runAction(CCMoveTo.action(0.3f, 
        		CGPoint.ccp(0, Macros.m_szWindow.height / 2 + BLOCK_HEIGHT / 2)));
        effectLockB.runAction(CCMoveTo.action(0.3f, 
        		CGPoint.ccp(0, Macros.m_szWindow.height / 2 - BLOCK_HEIGHT / 2)));
    }
    
    /**
     * Slides both panels back toward the edges.
     */
    public void lockOpen() {
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.lock_block);
    	
    	effectLockT.runAction(CCMoveTo.action(0.3f, 
        		CGPoint.ccp(0, Macros.m_szWindow.height)));
        effectLockB.runAction(CCMoveTo.action(0.3f, 
        		CGPoint.ccp(0, 0)));   
    }
    
    /**
     * Removes and nulls both panels so the next lockClose creates fresh ones; the null checks let
     * the time-out path call it even when no lock is showing.
     */
    public void stopEffectLock() {
    	if (effectLockT != null) {
			effectLockT.stopAllActions();
	    	effectLockT.removeFromParentAndCleanup(true);
	    	effectLockT = null;
		}
		
		if (effectLockB != null) {
			effectLockB.stopAllActions();
			effectLockB.removeFromParentAndCleanup(true);
	    	effectLockB = null;
		} 	
    }
    
    /**
     * Lock: the lock block stays and is restored; the panels close, the pair slides back and play
     * resumes at once, so the game goes on for 8 seconds with the panels closed, then lockOpen
     * starts them sliding out and stopEffectLock removes them.
     */
    private void effectLock() {
    	middleBlock.stopAllActions();
		middleBlock.setOpacity(255);
		middleBlock.setVisible(true);
		middleBlock = null;
    	
    	CCSequence seq = CCSequence.actions(
    			CCCallFunc.action(this, "lockClose"), 
    			CCCallFunc.action(this, "restoreLRBlock"),
    			CCDelayTime.action(8), 
    			CCCallFunc.action(this, "lockOpen"), 
    			CCCallFunc.action(this, "stopEffectLock")				
    			);
    	
		runAction(seq);
    }
    
    /**
     * One tick of the countdown: each call lowers nClock, shows that digit for a one-second fade
     * and calls itself again. effectClock starts at 9, so digits 8 down to 1 appear and
     * isActiveClock clears on the ninth call, about eight seconds later.
     */
    public void showClock() {
    	
    	if (!doc.m_bEffectMute)
    		SoundManager.sharedSoundManager().playEffect(R.raw.clock_tick);
    	
    	--nClock;
    	
    	if (nClock <= 0) {
    		isActiveClock = false;
    	} else {
    		CCSprite	sprtClock = CCSprite.sprite(String.format("%d.png", nClock));
    		Macros.LOCATE_NODE_CENTER(sprtClock);
    		addChild(sprtClock, 3);
    		sprtClock.setOpacity(0);
    		
    		CCSequence seq = CCSequence.actions(
    				CCFadeIn.action(0.5f), 
    				CCFadeOut.action(0.5f),
    				CCCallFunc.action(this, "showClock")
            	);
    		
    		sprtClock.runAction(seq);
    	}
    }
    
    /**
     * Clock: holds middle steps through isActiveClock during the countdown and removes the trio
     * right away, left block last.
     */
    private void effectClock() {
    	nClock = 9;
    	isActiveClock = true;
    	
    	CCSequence seq = CCSequence.actions(
    			CCCallFunc.action(this, "showClock"), 
    			CCCallFunc.action(this, "removeRightBlock"),
    			CCCallFunc.action(this, "removeMiddleBlock"),
    			CCCallFunc.action(this, "removeLeftBlock")  				
    			);
    	
		runAction(seq);
    }
    
    /**
     * Rolling: a draw under 5 removes the rolling block and adds ten pairs from its former
     * position; otherwise ten pairs are removed through effectMinus10. The position is read before
     * the removal is queued.
     */
    private void effectRolling() {
    	int randNum = MathUtils.random(9);
    	if (randNum < 5) {
    		CGPoint midPos = middleBlock.getPosition();
    		runAction(CCCallFunc.action(this, "removeMiddleBlock"));
    		effectPlus10(midPos);
    	} else {
    		effectMinus10();
    	}
    }
    
    /**
     * Runs from the left block's sequence once it has slid inward: starts the effect for the
     * middle block's type, adjusts the score and updates the label. For colors and bombs, four
     * matches with no drag between add 100, 200, 500 and 1000, 1800 in all. Lightning, ice, plus5,
     * invisible, plus10 and lock take 500; minus5, arrow, minus10, clock and rolling add 100; the
     * score can go negative.
     */
    public void processEffect() {
		switch(middleBlock.m_Type) {
		case BT_blue:
		case BT_pink:
		case BT_purp:
		case BT_red:
		case BT_green:
		case BT_orange:
		case BT_yellow:
			effectSparkle();
		        // 3 times - 1000
		        // 2 times - 500
		        // 1 time - 200
		        // 0 times - 100
			
			if (flagContinueSum >= 3)
				curGameScore += 1000;
			else if (flagContinueSum == 2)
				curGameScore += 500;
			else if (flagContinueSum == 1)
				curGameScore += 200;
			else if (flagContinueSum == 0)
				curGameScore += 100;
			
			++ flagContinueSum;
			break;
			
		case BT_bomb:
			effectBomb();
			if (flagContinueSum >= 3)
				curGameScore += 1000;
			else if (flagContinueSum == 2)
				curGameScore += 500;
			else if (flagContinueSum == 1)
				curGameScore += 200;
			else if (flagContinueSum == 0)
				curGameScore += 100;
			
			++ flagContinueSum;
			break;
			
		case BT_lightning:
			effectLight();
			curGameScore -= 500;
			break;
			
		case BT_minus5:
			effectMinus5();
			curGameScore += 100;
			break;
			
		case BT_ice:
			effectIce();
			curGameScore -= 500;
			break;
			
		case BT_plus5:
			effectPlus5();
			curGameScore -= 500;
			break;

		case BT_arrow:
			effectArrow();
			curGameScore += 100;
			break;

		case BT_minus10:
			effectMinus10();
			curGameScore += 100;
			break;
		
		case BT_invisible:
			effectInvisible();
			curGameScore -= 500;
			break;

		case BT_plus10:
			effectPlus10();
			curGameScore -= 500;
			break;

		case BT_lock:
			effectLock();
			curGameScore -= 500;
			break;

		case BT_clock:
			effectClock();
			curGameScore += 100;
			break;

		case BT_rolling:
			effectRolling();
			curGameScore += 100;
			break;

		default:
		break;
		}
		
	    updateScore();
    }
    
    // if level is complete, confirm pair blocks and preview popup
    private void levelComplete() {
    	// Level cleared: stores the score in doc, saves a beaten high score, counts toward the ad
    	// and rate prompts, and stops the layer's actions, the timer and middle steps.
    	doc.m_nScore = curGameScore;
    	    	
		if (curGameScore > GameSetting.getIntValue("HIGH_SCORE", 0)) {
			GameSetting.putValue("HIGH_SCORE", curGameScore);
			((DinoMatchandPop) DinoMatchandPop.getMainActivity()).submitHighestScore(curGameScore);
		}
		
    	showInterstitial();
    	showRateSharePopup();

    	stopAllActions();
    	unschedule("onTime");
    	unschedule("onTimeMiddleMove");
    	
    	// Only the first clear of a level unlocks the next and reports the achievement. Example:
    	// clearing level 5 sets isSuccess[4] and saves IS_SUCCESS4 and IS_LEVEL_OPEN6. m_nLevel
    	// must be at least 1 and within the array.
    	if (!doc.isSuccess[doc.m_nLevel - 1]) {
    		doc.isSuccess[doc.m_nLevel - 1] = true;
    		GameSetting.putValue(String.format("IS_SUCCESS%d", doc.m_nLevel - 1), true);
    		GameSetting.putValue(String.format("IS_LEVEL_OPEN%d", doc.m_nLevel + 1), true);
			
	    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((DinoMatchandPop) DinoMatchandPop.getMainActivity()).callSetAchievements(doc.m_nLevel);
				}
			});
    	}
    	// The level to resume from next time, capped at 99.
    	GameSetting.putValue("lastLevelPlayed", Math.min(doc.m_nLevel + 1, 99));
    	
		// Levels above 12, or levels whose preview is switched off, continue in this layer through
		// levelUp and resetGame, and level 99 does not level up; other levels fade to
		// PreviewLayer.
		if (doc.m_nLevel > 12 || doc.isDontShow[doc.m_nLevel - 1]) {
			if (doc.m_nLevel < 99)
				doc.levelUp();
			resetGame();	// past the last level, it is played again
		}
		else
			Macros.REPLACE_LAYER_WITH_FADE(this, new PreviewLayer(), 0.3f, ccColor3B.ccBLACK);
    }
    
    // update score
    private void updateScore() {
		// Seven digits, zero padded: 1200 shows "0001200" and -500 shows "-000500".
		lbScore.setString(String.format("%07d", curGameScore));
    }
    
    // update pair count
    private void updatePairCount() {
		lbPairCount.setString(String.format("%d", pairCount));
    }
    
    // update time
    private void updateTime() {
		// Casts truncate toward zero: 150 shows "2:30", 61.7 shows "1:01", and -0.4 at time-out
		// shows "0:00".
		int minutes = (int) (timeCount / 60);
		int sec = (int) (timeCount % 60);
		
		lbTime.setString(String.format("%d:%02d", minutes, sec));
    }
    
    // remove left, right, middle blocks selected, show tag
    public void removeLeftBlock() {
    	// Removes the matched left block and closes the gap. Emptying the column completes the
    	// level; otherwise the freeze is lifted.
    	dedPosMove_L = leftBlock.getPosition().y;
    	
    	leftBlock.stopAllActions();
    	leftBlock.removeFromParentAndCleanup(true);    
		leftBlocks.remove(leftBlock);
		
		pairCount = leftBlocks.size();
    	updatePairCount();
		
		if (pairCount == 0) {
			isAllTimeMoveStop = true;
			sumTime = 0;
			levelComplete();
		} else {
    		int arrayLength = leftBlocks.size();		
    		// At exactly 7, 5 or 3 blocks left, the column and dedPosMove_L are both raised a row
    		// first, so the pass below still lowers only the blocks that were above the gap:
    		// blocks below it rise a row and those above stay put, closing the gap from below.
    		if (arrayLength == 7) {
    			dedPosMove_L += BLOCK_HEIGHT;
    			
    			for (int i = 0; i < arrayLength; ++i) {
    				BlockSprite curBlock = leftBlocks.get(i);
    				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT);
    			}
    		} else if (arrayLength == 5) {
    			dedPosMove_L += (BLOCK_HEIGHT);
    			
    			for (int i = 0; i < arrayLength; ++i) {
    				BlockSprite curBlock = leftBlocks.get(i);
    				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT);
    			}
    		} else if (arrayLength == 3) {
    			dedPosMove_L += (BLOCK_HEIGHT);
    			
    			for (int i = 0; i < arrayLength; ++i) {
    				BlockSprite curBlock = leftBlocks.get(i);
    				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT);
    			}
    		}
	    	
	    	if (leftBlocks.size() == 1) {	// a single remaining block is placed at a fixed row
				BlockSprite	curBlock = leftBlocks.get(leftBlocks.size() - 1);
				// With a row of 68 this is 238, the centre of the fourth row, the same fixed row
				// the touch handlers use; drag state is cleared so the lone block is not left
				// mid-snap.
				curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
				
				moveSum_L = 0;
				endMove_L = 0;
				isStop_L = true;
	    	} else {
		    	// Blocks above the removed one drop a row.
		    	int arrayCount = leftBlocks.size();
		    	for (int i = 0; i < arrayCount; ++i) {
		    		BlockSprite curBlock = leftBlocks.get(i);
		    		
		    		if (curBlock.getPosition().y > dedPosMove_L)
		    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT);
		    	}
	    	}
		
			isAllTimeMoveStop = false;
			sumTime = 0;
		}
    }
    
    /**
     * Removes the matched middle block and drops every middle block above it one row. The gap row
     * comes from leftBlock, which shares the row, so leftBlock must still be set when this runs.
     */
    public void removeMiddleBlock() {    	
    	dedPosMove_M = leftBlock.getPosition().y;
    	
    	middleBlock.stopAllActions();
    	middleBlock.removeFromParentAndCleanup(true);    
    	middleBlocks.remove(middleBlock);
		middleBlock = null;
		
		// Zeroing sumTime gives a full interval before the next middle step.
		sumTime = 0;
		
		int arrayCount = middleBlocks.size();
    	for (int i = 0; i < arrayCount; ++i) {
    		BlockSprite curBlock = middleBlocks.get(i);
    		if (curBlock.getPosition().y > dedPosMove_M)
    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT);
    	}
    }
    
    /**
     * Right-column twin of removeLeftBlock without the level check or freeze change; at 7, 5 or 3
     * blocks it closes the gap from below in the same way, and a lone block goes to the fixed row.
     */
    public void removeRightBlock() {    	
    	dedPosMove_R = rightBlock.getPosition().y;
    	rightBlock.stopAllActions();
    	rightBlock.removeFromParentAndCleanup(true);    
    	rightBlocks.remove(rightBlock);
		
    	if (rightBlocks.size() != 0) {
    		int arrayLength = rightBlocks.size();		
    		if (arrayLength == 7) {
    			dedPosMove_R += BLOCK_HEIGHT;
    			
    			for (int i = 0; i < arrayLength; ++i) {
    				BlockSprite curBlock = rightBlocks.get(i);
    				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT);
    			}
    		} else if (arrayLength == 5) {
    			dedPosMove_R += BLOCK_HEIGHT;
    			
    			for (int i = 0; i < arrayLength; ++i) {
    				BlockSprite curBlock = rightBlocks.get(i);
    				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT);
    			}
    		} else if (arrayLength == 3) {
    			dedPosMove_R += BLOCK_HEIGHT;
    			
    			for (int i = 0; i < arrayLength; ++i) {
    				BlockSprite curBlock = rightBlocks.get(i);
    				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT);
    			}
    		}
	    	
	    	if (rightBlocks.size() != 1) {
		    	int arrayCount = rightBlocks.size();
		    	for (int i = 0; i < arrayCount; ++i) {
		    		BlockSprite curBlock = rightBlocks.get(i);
		    		
		    		if (curBlock.getPosition().y > dedPosMove_R)
		    			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT);
		    	}
		    	
				moveSum_R = 0;				
	    	} else {	// a single remaining block is placed at a fixed row
	    		BlockSprite curBlock = rightBlocks.get(0);
	    		curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
				
				moveSum_R = 0;
				endMove_R = 0;
				isStop_R = true;
	    	}
		}
    }
    
    // compare result of moving
    private void compareResult(float rateY) {
	    // Runs only when all three columns are at rest and nothing is frozen. rateY is a row
	    // centre from ccTouchesBegan; in each column the block whose rectangle contains that point
	    // on the column's centre line is chosen. A left or right column whose drag has not fully
	    // settled makes the tap do nothing.
	    if (isStop_M == true && isStop_L == true && isStop_R == true && !isAllTimeMoveStop) {
	    	BLOCK_TYPE leftBlockType = BLOCK_TYPE.BT_none;
	    	BLOCK_TYPE rightBlockType = BLOCK_TYPE.BT_none;
	    	BLOCK_TYPE middleBlockType = BLOCK_TYPE.BT_none;
	    	
	    	middleBlock = leftBlock = rightBlock = null;
	    	
	    	int arrayCount = leftBlocks.size();
	    	for (int i = 0; i < arrayCount; ++i) {
	    		BlockSprite curBlock = leftBlocks.get(i);
	    		
	    		// Checked inside the loop, so an unsettled column returns on the first block.
	    		if (moveSum_L == 0 && isStop_L == true) {
		    		if (CGRect.containsPoint(curBlock.getRect(), 
		    				CGPoint.ccp(BLOCK_WIDTH / 2, rateY))) {
		    			leftBlockType = curBlock.m_Type;
		    			leftBlock = curBlock;
		    			leftBlockIndex = i;
		    			break;
		    		}
		    	} else {
		    		return;
		    	}
	    	}
	    	
	    	arrayCount = rightBlocks.size();
	    	for (int i = 0; i < arrayCount; ++i) {
	    		BlockSprite curBlock = rightBlocks.get(i);
	    		
	    		if (moveSum_R == 0 && isStop_R == true) {
		    		if (CGRect.containsPoint(curBlock.getRect(), 
		    				CGPoint.ccp(Macros.m_szWindow.width - BLOCK_WIDTH / 2, rateY))) {
		    			rightBlockType = curBlock.m_Type;
		    			rightBlock = curBlock;
		    			rightBlockIndex = i;
		    			break;
		    		}
		    	} else {
		    		return;
		    	}
	    	}
	    	
	    	arrayCount = middleBlocks.size();
	    	for (int i = 0; i < arrayCount; ++i) {
	    		BlockSprite curBlock = middleBlocks.get(i);
	    		
	    		if (CGRect.containsPoint(curBlock.getRect(), 
	    				CGPoint.ccp(Macros.m_szWindow.width / 2, rateY))) {
	    			middleBlockType = curBlock.m_Type;
	    			middleBlock = curBlock;
	    			middleBlockIndex = i;
	    			break;
	    		}
	    	}
	    	
	    	// Every column must have a block on that row, or the tap does nothing.
	    	if (leftBlockType != BLOCK_TYPE.BT_none && rightBlockType != BLOCK_TYPE.BT_none && middleBlock != null 
	    			&& leftBlock != null && rightBlock != null) {
		    	// Left and right must share a type. Level 1 also needs the middle to match; later
		    	// levels reject only a middle color that differs, so any special middle block
		    	// counts as a match.
		    	if (leftBlockType == rightBlockType) {
		    		if (middleBlock != null) {
		    	    	CCSequence leftAction = CCSequence.actions(						
		    					CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)),	
		    					CCCallFunc.action(this, "processEffect"),
		    					CCFadeOut.action(0.2f)
		    					);
		    			CCSequence rightAction = CCSequence.actions(	
		    					CCMoveBy.action(0.1f, CGPoint.ccp( - ACTION_MOVE_DELTA_X, 0)),
		    					CCFadeOut.action(0.2f)
		    					);
		    			
		    			// On level 1 a middle block of another type leaves the board as it is.
		    			if (doc.m_nLevel == 1) {
		    				if (leftBlockType == middleBlockType) {
			    				isAllTimeMoveStop = true;
			                			  
			                    leftAction = CCSequence.actions(						// matched
			    					CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)),		
			    					CCCallFunc.action(this, "processEffect"),
			    					CCFadeOut.action(0.2f)
			    					);
			                    rightAction = CCSequence.actions(						// matched
			                    	CCMoveBy.action(0.1f, CGPoint.ccp( - ACTION_MOVE_DELTA_X, 0)),
			    					CCFadeOut.action(0.2f)
			                        );
			                    leftBlock.runAction(leftAction);
			                    rightBlock.runAction(rightAction);
			                    middleBlock.runAction(CCFadeOut.action(0.3f));
		    				}
		    			} else {
				    		// A middle color that differs drops the selection and moves nothing.
				    		if (leftBlockType != middleBlockType && middleBlockType.ordinal() <= BLOCK_TYPE.BT_yellow.ordinal()) {
				    			leftBlock = null;
				    			rightBlock = null;
				    			middleBlock = null;			    	
				    			return;
				    		}
	    			
			    			// The board stays frozen from here until the effect's callbacks lift
			    			// the freeze.
			    			isAllTimeMoveStop = true;
		                	// These specials keep the trio visible, since their effects slide the
		                	// pair back out or keep the middle block; every other type fades the
		                	// trio while processEffect runs.
		                	switch(middleBlockType) {
		    				case BT_lightning:
		    				case BT_ice:
		    				case BT_plus5:
		    				case BT_invisible:
		    				case BT_plus10:
		    				case BT_lock:
		    				case BT_rolling:
			                    leftAction = CCSequence.actions(						// matched
			    					CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)),		
			    					CCCallFunc.action(this, "processEffect")
			    					);
			                    rightAction = CCSequence.actions(						// matched
			                    	CCMoveBy.action(0.1f, CGPoint.ccp( - ACTION_MOVE_DELTA_X, 0))
			                        );
			                    break;
		    				default:
			                    leftAction = CCSequence.actions(						// matched
			    					CCMoveBy.action(0.1f, CGPoint.ccp(ACTION_MOVE_DELTA_X, 0)),		
			    					CCCallFunc.action(this, "processEffect"),
			    					CCFadeOut.action(0.2f)
			    					);
			                    rightAction = CCSequence.actions(						// matched
			                    	CCMoveBy.action(0.1f, CGPoint.ccp( - ACTION_MOVE_DELTA_X, 0)),
			    					CCFadeOut.action(0.2f)
			                        );
			                	middleBlock.runAction(CCFadeOut.action(0.3f));
		                	}
			    			
		                    leftBlock.runAction(leftAction);
		                    rightBlock.runAction(rightAction);
		    			}
		    		}
		    	}
			}
	    }
	}
    
    /**
     * Wraps a block that left the visible band of its column to the other end, one column length
     * away. Smaller columns use a higher band: 1, up to 3, up to 5 and up to 7 blocks lift it by
     * 4, 3, 2 and 1 rows. Example with 3 blocks of 68: top edges stay between 170 and 374, so a
     * block whose top falls below 170 jumps up 204.
     */
    private void blocksResort(BlockSprite curBlock, int arrayCount, boolean flag) {
		if (arrayCount == 1) {
			if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 4)
				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
			else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1) + BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 4)
			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
		} else if (arrayCount <= 3) {
			if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3)
				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
			else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1) + BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3)
			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
		} else if (arrayCount <= 5) {
			if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 2)
				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
			else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1) + BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 2)
			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
		} else if (arrayCount <= 7) {
			if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT / 2 + BLOCK_HEIGHT)
				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
			else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1) + BLOCK_HEIGHT / 2 + BLOCK_HEIGHT)
			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
		} else {
				if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 < -BLOCK_HEIGHT / 2)
				curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + BLOCK_HEIGHT * arrayCount);
			else if (curBlock.getPosition().y + curBlock.getRect().size.height / 2 > BLOCK_HEIGHT * (arrayCount - 1) + BLOCK_HEIGHT / 2)
			curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y - BLOCK_HEIGHT * arrayCount);
		}
		
		// Every call shown passes false, so no snapping happens here.
		if (flag == true)	// happen sorting on right, left from center middle block
			processAccuracy(curBlock);
    }
    
    /**
     * Snaps a block to the nearest row centre -BLOCK_HEIGHT / 2 + k * BLOCK_HEIGHT, using integer
     * division of y + BLOCK_HEIGHT / 2. Example with 68: y 100 gives 134, quotient 1, remainder 66
     * > 34, so y becomes 102; y -60 gives -26, quotient 0, remainder -26 > -34, so y becomes -34.
     */
    private void processAccuracy(BlockSprite block) {
    	float nowPosY = block.getPosition().y;
    	float compareY = nowPosY + BLOCK_HEIGHT / 2;		// compare y
    	float realY;		// real y position
    	
    	if (compareY > 0) {			
	    	int quotient = ((int)compareY / (int)BLOCK_HEIGHT);
	    	int mod = ((int)compareY % (int)BLOCK_HEIGHT);
	    	if (mod > ((int)(BLOCK_HEIGHT / 2)))
	    		realY = BLOCK_HEIGHT * (quotient + 1) - BLOCK_HEIGHT / 2;
	    	else
	    		realY = BLOCK_HEIGHT * quotient - BLOCK_HEIGHT / 2;
	    	
	    	block.setPosition(block.getPosition().x, realY);
    	} else {	// process for minus values
	    	// Java's / and % truncate toward zero for negatives, hence the separate branch.
	    	int quotient = ((int)compareY / (int)BLOCK_HEIGHT);
	    	int mod = ((int)compareY % (int)BLOCK_HEIGHT);	    	
	    	if (mod > ((int)(-BLOCK_HEIGHT / 2)))
	    		realY = BLOCK_HEIGHT * quotient - BLOCK_HEIGHT / 2;
	    	else
	    		realY = BLOCK_HEIGHT * (quotient - 1) - BLOCK_HEIGHT / 2;
	    	
	    	block.setPosition(block.getPosition().x, realY);
    	}
    }
    
    /**
     * Starts drags and handles taps; returning false while frozen ignores the touch. Each pointer
     * is converted to GL coordinates with y upward; the left and right bands arm a drag only on a
     * resting column, and the middle band, half a block either side of the centre, becomes a tap.
     */
    @Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (isAllTimeMoveStop)
			return false;
		
		for (int iPoint=0; iPoint < event.getPointerCount(); iPoint++)
		{
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(iPoint), event.getY(iPoint)));
	
			if (touchPoint.x < BLOCK_WIDTH && touchPoint.x > 0) {
				if (isStop_L == true) {
					prevTouchPosY_L = touchPoint.y;
					isTouchedTrue_L = true;
				}
			} else if (touchPoint.x > Macros.m_szWindow.width - BLOCK_WIDTH && touchPoint.x < Macros.m_szWindow.width) {
				if (isStop_R == true) {
					prevTouchPosY_R = touchPoint.y;
					isTouchedTrue_R = true;
				}
			} else if (touchPoint.x > Macros.m_szWindow.width / 2 - BLOCK_WIDTH / 2 &&
					touchPoint.x < Macros.m_szWindow.width / 2 + BLOCK_WIDTH / 2) {

				float delta = Macros.m_szWindow.height;
				float rateY = 0;
				
				// snap the touch to the nearest of the 7 visible rows
				for (int i = 0; i < 7; ++i) {
    				// Row centres here are BLOCK_HEIGHT / 2 + i * BLOCK_HEIGHT, grid rows 1 to 7.
    				// Example with 68: y 150 is 48 from 102 and 20 from 170, so rateY is 170;
    				// touches above the seventh row snap to it.
    				int curDelta = (int)Math.abs((int)(touchPoint.y) - (BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * i));
    				if ((int)delta > curDelta) {
    					delta = curDelta;
    					rateY = BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * i;
    				}
				}

				compareResult(rateY);
			}
		}
		
		return true;
	}

	/**
	 * Drags the armed column by each move's y delta and wraps blocks with blocksResort. If the
	 * finger leaves the column sideways, into the strip beside it or the outer 10 pixels, the drag
	 * ends there as on release. Each drag step resets the match streak.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isAllTimeMoveStop)
			return false;
		
		for (int iPoint=0; iPoint < event.getPointerCount(); iPoint++)
		{
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(iPoint), event.getY(iPoint)));	
			
			if (touchPoint.x <= BLOCK_WIDTH && touchPoint.x > 10) {
				if (isTouchedTrue_L && isStop_L) {
					// The drag sound starts only when effects are on, GameSetting.isCallEnable is
					// false and it is not already playing.
					if (!doc.m_bEffectMute && !GameSetting.isCallEnable && 
							!SoundManager.mpBlockMoved.isPlaying()) {
						SoundManager.mpBlockMoved.start();
					}
					
					flagContinueSum = 0;
					
			        float deltaY = touchPoint.y - prevTouchPosY_L;
			        moveSum_L += deltaY;
			        int arrayCount = leftBlocks.size();
			        for (int i = 0; i < arrayCount; ++i) {
			        	BlockSprite curBlock = leftBlocks.get(i);
			        	curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + deltaY);
			        	blocksResort(curBlock, arrayCount, false);
		        	}
			        
			        prevTouchPosY_L = touchPoint.y;
				}
			} else if ((touchPoint.x > BLOCK_WIDTH && touchPoint.x < BLOCK_WIDTH + ACTION_MOVE_DELTA_X) ||
					   (touchPoint.x >= 0 && touchPoint.x < 10)) {
				if (isTouchedTrue_L == true) {
	        		isTouchedTrue_L = false;
					
					if (isStop_L == true) {
				    	if (leftBlocks.size() == 1) {
				    		BlockSprite	curBlock = leftBlocks.get(leftBlocks.size() - 1);
							curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
							
							moveSum_L = 0;
							endMove_L = 0;
							isStop_L = true;
				    	} else {
							// The (int) casts drop fractions before %, and the result keeps the
							// drag's sign: 100.7 up gives 32, 120 down gives -52.
							endMove_L = (int)moveSum_L % (int)BLOCK_HEIGHT;
				        	moveSum_L = 0;
				        	isStop_L = false;
				        	
				        	onTimeLeftMove();
				    	}
					}
				}
	
			} else if (touchPoint.x > Macros.m_szWindow.width - BLOCK_WIDTH && touchPoint.x < Macros.m_szWindow.width - 10) {
				if (isTouchedTrue_R && isStop_R) {
					if (!doc.m_bEffectMute && !GameSetting.isCallEnable &&
							!SoundManager.mpBlockMoved.isPlaying()) {
						SoundManager.mpBlockMoved.start();
					}
					
					flagContinueSum = 0;
					
			        float deltaY = touchPoint.y - prevTouchPosY_R;
			        moveSum_R += deltaY;
			        int arrayCount = rightBlocks.size();
			        for (int i = 0; i < arrayCount; ++i) {
			        	BlockSprite curBlock = rightBlocks.get(i);
			        	curBlock.setPosition(curBlock.getPosition().x, curBlock.getPosition().y + deltaY);
			        	blocksResort(curBlock, arrayCount, false);
			        }
			        
			        prevTouchPosY_R = touchPoint.y;
				}
				
			} else if ((touchPoint.x > Macros.m_szWindow.width - BLOCK_WIDTH - ACTION_MOVE_DELTA_X  && touchPoint.x < Macros.m_szWindow.width - BLOCK_WIDTH) ||  
					(touchPoint.x > Macros.m_szWindow.width - 10  && touchPoint.x < Macros.m_szWindow.width)) { 
				if (isTouchedTrue_R == true) {
					isTouchedTrue_R = false;
					if (isStop_R) {
				    	if (rightBlocks.size() == 1) {
				    		BlockSprite	curBlock = rightBlocks.get(0);
							curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
							
							moveSum_R = 0;
							endMove_R = 0;
							isStop_R = true;
				    	} else {	
							endMove_R = (int)moveSum_R % (int)BLOCK_HEIGHT;
				        	moveSum_R = 0;
				        	isStop_R = false;
				        		
				        	onTimeRightMove();
				    	}
					}
				}
			}
    	}
		
		return true;
	}

	/**
	 * A cancel over the column's own band settles a drag like a lift-off, snapping it or putting a
	 * lone block on the fixed row.
	 */
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (isAllTimeMoveStop)
			return false;
    	
		for (int iPoint=0; iPoint < event.getPointerCount(); iPoint++)
		{
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(iPoint), event.getY(iPoint)));	
			
			if (touchPoint.x < BLOCK_WIDTH && touchPoint.x > 0) {
				if (isTouchedTrue_L) {
					isTouchedTrue_L = false;
					if (isStop_L) {
				    	if (leftBlocks.size() == 1) {
				    		BlockSprite	curBlock = leftBlocks.get(0);
							curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
							
							moveSum_L = 0;
							endMove_L = 0;
							isStop_L = true;
				    	} else {
							endMove_L = (int)moveSum_L % (int)BLOCK_HEIGHT;
				        	moveSum_L = 0;
				        	isStop_L = false;
				        	
				        	onTimeLeftMove();
				    	}
					}
				}
			} else if (touchPoint.x > Macros.m_szWindow.width - BLOCK_WIDTH && touchPoint.x < Macros.m_szWindow.width) {
	        	if (isTouchedTrue_R) {
					isTouchedTrue_R = false;
					if (isStop_R) {
				    	if (rightBlocks.size() == 1) {
				    		BlockSprite	curBlock = rightBlocks.get(0);
							curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
							
							moveSum_R = 0;
							endMove_R = 0;
							isStop_R = true;
				    	} else {
							endMove_R = (int)moveSum_R % (int)BLOCK_HEIGHT;
				        	moveSum_R = 0;
				        	isStop_R = false;
				        	
				        	onTimeRightMove();
				    	}
					}
	        	}
			}
    	}
		
		return true;
	}

	/**
	 * Release: the bands reach ACTION_MOVE_DELTA_X past each column, so a finger lifted just
	 * beside the column still settles it. A lone block goes to the fixed row; otherwise the
	 * remainder is snapped.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isAllTimeMoveStop)
			return false;
    	
		for (int iPoint=0; iPoint < event.getPointerCount(); iPoint++)
		{
			CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(iPoint), event.getY(iPoint)));
			if (touchPoint.x < BLOCK_WIDTH + ACTION_MOVE_DELTA_X && touchPoint.x >= 0) {
	        	if (isTouchedTrue_L == true) {
					isTouchedTrue_L = false;
					if (isStop_L) {
				    	if (leftBlocks.size() == 1) {
				    		BlockSprite	curBlock = leftBlocks.get(leftBlocks.size() - 1);
							curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
							
							moveSum_L = 0;
							endMove_L = 0;
							isStop_L = true;
				    	} else {
							endMove_L = (int)moveSum_L % (int)BLOCK_HEIGHT;
				        	moveSum_L = 0;
				        	isStop_L = false;
				        	
				        	onTimeLeftMove();
				    	}
					}
				}
			} else if (touchPoint.x > Macros.m_szWindow.width - BLOCK_WIDTH - ACTION_MOVE_DELTA_X  && touchPoint.x <= Macros.m_szWindow.width) {
				if (isTouchedTrue_R == true) {
					isTouchedTrue_R = false;
					if (isStop_R) {
				    	if (rightBlocks.size() == 1) {
				    		BlockSprite	curBlock = rightBlocks.get(0);
							curBlock.setPosition(curBlock.getPosition().x, BLOCK_HEIGHT / 2 + BLOCK_HEIGHT * 3);
							
							moveSum_R = 0;
							endMove_R = 0;
							isStop_R = true;
				    	} else {
							endMove_R = (int)moveSum_R % (int)BLOCK_HEIGHT;
				        	moveSum_R = 0;
				        	isStop_R = false;
				        	
				        	onTimeRightMove();
				    	}
					}	
				}
			}
		}
		
		return true;
	}

	/**
	 * Removes a sprite's texture from the shared cache.
	 */
	private void removeSpriteCache(CCSprite sp){
    	CCTextureCache.sharedTextureCache().removeTexture(sp.getTexture());
    }
    
    /**
     * Only the background texture is removed.
     */
    private void removeCache(){
    	removeSpriteCache(background);
    }
    
    /**
     * On leaving the scene, music and sound are turned back on and the banner is removed on the UI
     * thread, then super.onExit runs and a garbage collection is requested.
     */
    @Override
	public void onExit()
	{
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!doc.m_bSoundMute) {
					SoundManager.sharedSoundManager().resumeMusic();
				}
				
		    	SoundManager.sharedSoundManager().setSoundOn(true);
		    	
				((DinoMatchandPop) CCDirector.sharedDirector().getActivity()).removeBanner();
			}
		});
    	
		super.onExit();    	
		// System.gc is a request that the VM may ignore.
		System.gc();
	}
    
    /**
     * Forwards a message to the main activity's analytics on the UI thread; message is final so
     * the Runnable can capture it.
     */
    public void sendAnalytics(final String message) {
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((DinoMatchandPop) DinoMatchandPop.getMainActivity()).sendAnalytics(message);
			}
		});
    }  
}
