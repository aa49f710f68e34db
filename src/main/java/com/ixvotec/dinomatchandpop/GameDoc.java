package com.ixvotec.dinomatchandpop;

// The game's state: sound switches, the level and score being played, and the levels passed.
public class GameDoc {

	public static boolean m_bSoundMute = false;
	public static boolean m_bEffectMute = false;

	private static GameDoc _sharedDoc = null;

	public int m_nLevel = 1;
	public int m_nScore = 0;
	public GameState m_State = GameState.STATE_NON_PLAYING;

	public boolean[] isSuccess = new boolean[99];		// levels passed, stored as IS_SUCCESS%d
	public boolean[] isDontShow = new boolean[13];		// preview pages not to show again

	public static GameDoc sharedDoc() {
		if ( _sharedDoc == null )
			_sharedDoc = new GameDoc();
		return _sharedDoc;
	}

	public static void initialize() {
		_sharedDoc = new GameDoc();
		for ( int i = 0; i < _sharedDoc.isSuccess.length; ++i )
			_sharedDoc.isSuccess[i] = GameSetting.getBooleanValue(String.format("IS_SUCCESS%d", i), false);

		SoundManager.initialize();
	}

	public static void uninitialize() {
		SoundManager.release();
	}

	public void startGame() {
		m_State = GameState.STATE_PLAYING;
	}

	public void pauseGame() {
		m_State = GameState.STATE_PAUSED;
	}

	public void resumeGame() {
		m_State = GameState.STATE_PLAYING;
	}

	public void gameOver() {
		m_State = GameState.STATE_GAMEOVER;
	}

	// a new game starts from a score of zero; a level passed carries its score into the next
	public void resetGame() {
		m_nScore = 0;
	}

	public void levelUp() {
		++m_nLevel;
	}
}
