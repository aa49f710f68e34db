/*
 * Block kinds whose ordinal positions index BlockSprite's image table, so reordering entries
 * changes which image each type shows.
 */
package com.ixvotec.dinomatchandpop;

enum BLOCK_TYPE
{
	//data
	BT_blue,
	BT_green,
	BT_orange,
	BT_pink,
	BT_purp,
	BT_red,
	BT_yellow,
	//feature
	BT_bomb,
	BT_lightning,
	BT_minus5,
	BT_ice,
	BT_plus5,
	BT_arrow,
	BT_minus10,
	BT_invisible,
	BT_plus10,
	BT_lock,
	BT_clock,
	BT_rolling,
	
	BT_none
}
