package com.appbrain.prompt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appbrain.proto.messages.AlertInfo;

/**
 * The buttons of an alert and what its action does.
 */
final class AlertActions {
  static String getActionLabel(Context context, AlertInfo alert) {
    // Building an alert's buttons is where it starts showing: it is the active one until closed.
    AlertState.activeId = alert.getId();
    return alert.hasAction() ? "Open" : "OK";
  }

  static String getCancelLabel(Context context, AlertInfo alert) {
    return "Cancel";
  }

  /**
   * Opens the alert's link.
   */
  static void performAction(Context context, AlertInfo alert) {
    if (!alert.hasAction()) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alert.getAction()));
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Nothing can open the link.
    }
  }
}
