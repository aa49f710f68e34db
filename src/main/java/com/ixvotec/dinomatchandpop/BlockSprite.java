/*
 * Sprite for one game block. Its image is picked by the block type's ordinal from a fixed
 * file-name list, it is scaled by a shared helper, and it can reload that image from the texture
 * cache.
 */
package com.ixvotec.dinomatchandpop;

import com.ixvotec.dinomatchandpop.common.Macros;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGRect;

public class BlockSprite extends CCSprite {
	/**
	 * Entries follow BLOCK_TYPE declaration order; for example, index 7 is bomb.png, matching
	 * BT_bomb's ordinal.
	 */
	private static String[] blockNames = {
		"blue.png",
		"green.png",
		"orange.png",
		"pink.png",
		"purp.png",
		"red.png",
		"yellow.png",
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
		"roll1.png"
	};
	
	public BLOCK_TYPE m_Type = BLOCK_TYPE.BT_none;
	
	public BlockSprite(BLOCK_TYPE nType) {
		
		super(blockNames[nType.ordinal()]);
		m_Type = nType;
		
		Macros.CORRECT_SCALE(this);
	}
	
	/**
	 * Converts a raw ordinal to a type first; for example, 3 yields BT_pink and pink.png.
	 */
	public static BlockSprite sprite(int nType) {
		return new BlockSprite(BLOCK_TYPE.values()[nType]);
	}
	
	public static BlockSprite sprite(BLOCK_TYPE nType) {
		return new BlockSprite(nType);
	}
	
	public CGRect getRect() {
		return getBoundingBox();
	}
	
	/**
	 * Looks the image up again through m_Type, so it reloads whatever type the sprite currently
	 * holds.
	 */
	public void restoreTexture() {
		setTexture(CCTextureCache.sharedTextureCache().addImage(blockNames[m_Type.ordinal()]));
	}
}
