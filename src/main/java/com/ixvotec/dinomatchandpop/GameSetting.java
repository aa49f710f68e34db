package com.ixvotec.dinomatchandpop;

import android.content.Context;
import android.content.SharedPreferences;

// The stored settings of the game, kept in the running activity's preferences.
public class GameSetting {

	public static boolean isCallEnable = false;		// true while a phone call goes on

	private static SharedPreferences getPreferences() {
		return DinoMatchandPop.getMainActivity().getPreferences(Context.MODE_PRIVATE);
	}

	public static int getIntValue(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void putValue(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}
}
