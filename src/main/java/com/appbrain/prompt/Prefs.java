package com.appbrain.prompt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences the alerts' state is kept in.
 */
public final class Prefs {
  private static final Prefs instance = new Prefs();
  private Context context;

  private Prefs() {
  }

  public static Prefs getInstance() {
    return instance;
  }

  /**
   * Sets the context the preferences belong to (AppBrainService does).
   */
  public void init(Context context) {
    this.context = context.getApplicationContext();
  }

  public SharedPreferences getPreferences() {
    return context.getSharedPreferences("com.appbrain.prompt", Context.MODE_PRIVATE);
  }
}
