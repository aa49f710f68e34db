package com.appbrain.prompt;

import android.content.SharedPreferences;

import com.appbrain.proto.messages.AlertInfo;

/**
 * Which alert is showing, and which show-once alerts were shown.
 */
final class AlertState {
  /** The id of the alert showing, or null; set when its buttons are built (AlertActions). */
  static Integer activeId;

  static void onAlertClosed(boolean actionTaken) {
    activeId = null;
  }

  static boolean isActive(AlertInfo alert) {
    return alert != null && Integer.valueOf(alert.getId()).equals(activeId);
  }

  static void markShown(int id, SharedPreferences.Editor editor) {
    editor.putBoolean("alert_shown_" + id, true);
  }
}
