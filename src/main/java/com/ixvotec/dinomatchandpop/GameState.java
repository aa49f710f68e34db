/*
 * Names five game phases: not playing, before playing, playing, paused and game over.
 */
package com.ixvotec.dinomatchandpop;

enum GameState {
	STATE_NON_PLAYING,
	STATE_BEFORE_PLAYING,
	STATE_PLAYING,
	STATE_PAUSED,
	STATE_GAMEOVER;
}
