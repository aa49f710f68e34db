/*
 * Lists levels 99 down to 1 as tiles in a vertical scroll view, three per row, and starts
 * whichever unlocked level a finished touch lands on. A tile uses the unlocked image when
 * GameSetting holds IS_LEVEL_OPEN plus its number, and level 1 is always unlocked. Each tile is
 * tagged with its level number. ccTouchesEnded looks tiles up through that tag in the scroll
 * view's clip container and tests the touch's end point against each tile's scaled rectangle. A
 * hit on an open level stores it in the main activity's selectedLevel, pops this scene and pushes
 * a LoadingLayer.
 */
package com.ixvotec.dinomatchandpop;

import android.view.MotionEvent;

import com.ixvotec.dinomatchandpop.common.Macros;

import java.util.ArrayList;

import org.cocos2d.extensions.scroll.CCClipNode;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SelectLevelLayer extends CCLayer{
	
	/**
	 * Tag under which the scroll view is added, so ccTouchesEnded can fetch it again.
	 */
	private static final int SCROLLVIEW_TAG = 300;

	/**
	 * Static, so every new instance overwrites it with the current window size.
	 */
	private static CGSize screenSize;	
	CCScrollView scrollView;
	ArrayList<String>  levelNoArrayList = new ArrayList<String>();
	
	
	private CGPoint startlocation;
	private CGPoint endlocation;
	
	public SelectLevelLayer() {
		this.setIsTouchEnabled(true);
		this.setIsKeyEnabled(true);
		isTouchEnabled_ = true;
		
		screenSize = CCDirector.sharedDirector().winSize();
		
		CCSprite background = CCSprite.sprite("choose-level-screen.png");		
		Macros.LOCATE_NODE_CENTER(this, background);
		
		float gap = 25;
		
		// The visible window is the full screen width and 75% of its height, raised 5% of the
		// screen height from the bottom.
		scrollView = CCScrollView.view( CGSize.make( screenSize.width, screenSize.height * 0.75F ) );
	    scrollView.bounces = true;
	    scrollView.direction = 2;
	    
	    scrollView.setAnchorPoint(CGPoint.make(0.5F, 0.5F));
	    scrollView.setPosition(screenSize.width * 0.0F, screenSize.height * 0.05F);
	    addChild(scrollView, 218, SCROLLVIEW_TAG);
	    
	    // Seeded with the locked image before the loop; after the loop it holds the last tile
	    // built, whose size sets the content height.
	    CCSprite tilebox = CCSprite.sprite("locked.png");
		float tilewidth = tilebox.getContentSize().width;
		int row = 0, col = 0;		

		// levels are listed from 99 down to 1
		for (int i=99; i>0; i--) {
			levelNoArrayList.add(i + "");
		}
		
		float xx = 0.0f, yy = 0.0f;
		// Index i holds level 99 - i, so row 0 at the bottom carries 99, 98, 97 and row 32 at the
		// top carries 3, 2, 1.
		for( int i=0; i<99; i++ ){   			
		    int no = Integer.parseInt(levelNoArrayList.get(i));
			
		    // Unlock state is read per level from a key such as IS_LEVEL_OPEN42, defaulting to
		    // locked.
		    if(GameSetting.getBooleanValue(String.format("IS_LEVEL_OPEN%d", no), false)){			    	
		    	tilebox = CCSprite.sprite("unlocked.png");
			}
		    else{
		    	tilebox = CCSprite.sprite("locked.png");
		    }
		    
		    if( no == 1 ) {
				tilebox = CCSprite.sprite("unlocked.png");
			}
		    
			// three tiles per row, placed right to left
			if (i%3 == 0) {
				if (i==0)
					row = 0;
				else 
				    ++row;
				col = 0;
				xx = 0.72F*scrollView.viewSize.width;
			} else {
				++col;
				if (col==1)
					xx = 0.42F*scrollView.viewSize.width;
				else
					xx = 0.12F*scrollView.viewSize.width;
			}
			Macros.CORRECT_SCALE(tilebox);
			// Row height is the scaled tile height plus the 25 gap, so row 32 sits at 1% of the
			// screen height plus 32 of those steps.
			yy = (0.01f*screenSize.height) + row * ((tilebox.getContentSize().height * Macros.m_szScale.height) + gap);
			
			tilebox.setAnchorPoint(CGPoint.make(0.5F, 0.5F));			
			tilebox.setPosition( CGPoint.ccp(xx,yy) );

			CCLabel levelNo = Macros.MAKE_LABEL( levelNoArrayList.get(i), "Helvetica-Bold", 15 );					
			levelNo.setColor( ccColor3B.ccBLACK );
		    // The label is a child of the tile, so this centres it in the tile's own unscaled
		    // size.
		    levelNo.setPosition(CGPoint.ccp(tilebox.getContentSize().width*0.5f, tilebox.getContentSize().height*0.5f) );		    
			tilebox.addChild(levelNo);		    
		    
			// The tag is the level number, which ccTouchesEnded relies on to find tiles 1 to 99.
			scrollView.addChild( tilebox, 1, no );				
		}
	    
		// 33 rows of 99 tiles, each the scaled tile height plus the gap.
		scrollView.setContentSize(CGSize.make(screenSize.width, 33 * (tilebox.getContentSize().height * Macros.m_szScale.height + gap)));
		// With content taller than the view this offset is negative, so the view opens on the top
		// rows where level 1 sits.
		scrollView.setContentOffset(CGPoint.ccp(0, scrollView.viewSize.height - scrollView.getContentSize().height), false);
		
	}
	
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new SelectLevelLayer();
		scene.addChild(layer);
		return scene;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Converted to GL coordinates so it matches node positions; only endlocation feeds the hit
		// test.
		this.startlocation = CCDirector.sharedDirector().convertToGL
	    		( CGPoint.ccp(event.getX(),event.getY()));
				
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		this.endlocation = CCDirector.sharedDirector().convertToGL
				( CGPoint.ccp( event.getX(), event.getY() ) );
		
		CGRect spritePos;
		CCScrollView tilesNode = (CCScrollView) this.getChildByTag(SCROLLVIEW_TAG);
		// The tiles live in the scroll view's first child, the clip container whose y position
		// moves as the list scrolls.
		CCClipNode container = (CCClipNode)tilesNode.getChildren().get(0); 
		
		
		for( int i=0; i<99; i++ ){
			CCSprite backsprite = (CCSprite)container.getChildByTag(i+1);
			// The container's y is added to follow scrolling, and the rectangle reaches 25 above
			// the tile so the gap counts as part of it.
			spritePos = CGRect.make(backsprite.getPosition().x - backsprite.getContentSize().width*Macros.m_szScale.width/2	// the tile's anchor is its centre
								, backsprite.getPosition().y + container.getPosition().y - backsprite.getContentSize().height*Macros.m_szScale.height/2
								, backsprite.getContentSize().width*Macros.m_szScale.width
								, backsprite.getContentSize().height*Macros.m_szScale.height + 25);
	
			if (spritePos.contains(endlocation.x, endlocation.y)) {	
				int no = i+1;
				// Same unlock rule the tiles were drawn with, level 1 included.
				if(GameSetting.getBooleanValue(String.format("IS_LEVEL_OPEN%d", no), false)
						|| no == 1 ){						
					
					((DinoMatchandPop)DinoMatchandPop.getMainActivity()).selectedLevel = no;
					// This scene is popped before LoadingLayer is pushed, so the loader goes on
					// whatever scene lies beneath.
					CCDirector.sharedDirector().popScene();
					Macros.PUSH_LAYER(new LoadingLayer());			        
				}
				// The first tile hit ends the search, whether its level is open or not.
				break;
			}			
		}			
		return true;
	}
	
	
}
