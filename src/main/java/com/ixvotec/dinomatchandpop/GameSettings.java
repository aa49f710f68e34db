package com.ixvotec.dinomatchandpop;

import android.content.Context;
import android.content.SharedPreferences;

// Class that contains general information about the game.
public final class GameSettings {

    // request codes for the leaderboard and achievement views
  public static int REQUEST_LEADERBOARD = 55684;
  /**
   * These request codes are passed to startActivityForResult for the leaderboard and achievement
   * screens.
   */
  public static int REQUEST_ACHIEVEMENTS = 4486;


    // If enable the game center in the game
    final String SAVED_TEXT_MENU = "B_GAME_CENTER_MENU";
    final String SAVED_TEXT_SINGLE = "B_GAME_CENTER_SINGLE";
    final String SAVED_TEXT_ARCADE = "B_GAME_CENTER_ARCADE";
    Context context;
    SharedPreferences sPref;


    public  GameSettings (Context context)
    {
        this.context = context;

    }

    // handler the game center
// if enable the game center among the project
    public void saveGameCenterState(boolean Enable) {

        sPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(SAVED_TEXT_MENU,
                Enable);
        ed.commit();
    }


    public void saveGameCenterStateSingleMode(boolean Enable) {

        sPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(SAVED_TEXT_SINGLE,
                Enable);
        ed.commit();
    }


    // if enable game center among arcade
    public void saveGameCenterStateArcade(boolean Enable) {

        sPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(SAVED_TEXT_ARCADE,
                Enable);
        ed.commit();
    }


    // check if google game center is enabled
    public boolean isGameCenterEnable() {
        // Getters return false when a key has never been written.
        sPref = getPreferences(Context.MODE_PRIVATE);
        return sPref.getBoolean(SAVED_TEXT_MENU, false);
    }

    public boolean isGameCenterEnableArcade() {
        sPref = getPreferences(Context.MODE_PRIVATE);
        return sPref.getBoolean(SAVED_TEXT_ARCADE, false);
    }

    public boolean isGameCenterEnableSingle() {
        sPref = getPreferences(Context.MODE_PRIVATE);
        return sPref.getBoolean(SAVED_TEXT_SINGLE, false);
    }

    public boolean isGameCenterLoginFirstTime()
    {
        sPref = getPreferences(Context.MODE_PRIVATE);
        // This key literal must match the one in saveGameCenterLoginFirstTime.
        return sPref.getBoolean("isGameCenterLoginFirstTime", false);
    }

    public void saveGameCenterLoginFirstTime(boolean isEnable)
    {
        sPref = getPreferences(Context.MODE_PRIVATE);

        // save the results to shared file
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("isGameCenterLoginFirstTime",
                isEnable);


        // commit writes synchronously on the calling thread.
        ed.commit();
    }

    public SharedPreferences getPreferences(int mode) {
        // The file name is fixed. Changing it would lose all stored values.
        return context.getSharedPreferences("BubblesShooterSave", mode);

    }


}
