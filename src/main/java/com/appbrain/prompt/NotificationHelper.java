/*
 * Posts an alert as a system notification and handles the intent fired when it is tapped. An alert
 * with an action points its tap at AppBrainService, carrying the serialized alert under
 * alertExtra. handleIntent picks that intent up, parses it and performs the action on the UI
 * thread, first recording show-once alerts as shown. An alert without an action opens an activity
 * built by ActivityIntents instead.
 */
package com.appbrain.prompt;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cmn.UiThread;
import cmn.ViewStyler;
import com.appbrain.AppBrainService;
import com.appbrain.proto.messages.AlertInfo;
import com.appbrain.protobuf.InvalidProtoException;

/**
 * Notification helper.
 */
public class NotificationHelper {
  private static final String className = NotificationHelper.class.getName();
  /**
   * Intent extra key that handleIntent uses to recognize notification intents.
   */
  private static final String alertExtra = className + ".Alert";

  static void showNotification(Activity activity, AlertInfo alert) {
    PendingIntent contentIntent;
    if (alert.hasAction()) {
      Intent intent = new Intent(activity, AppBrainService.class);
      intent.putExtra(alertExtra, alert.toByteArray());
      // The alert id is the request code, so alerts whose intents differ only in extras still get
      // separate pending intents.
      contentIntent = PendingIntent.getService(activity, alert.getId(), intent, 0);
    } else {
      Intent intent = ActivityIntents.create(activity);
      intent.putExtra("aa", alert.toByteArray());
      intent.putExtra("fn", true);
      contentIntent = PendingIntent.getActivity(activity, alert.getId(), intent, 0);
    }

    // Both the ticker and the title use the alert title when it is non-empty; otherwise the ticker
    // uses the message and the title uses the application label.
    String tickerText = !TextUtils.isEmpty(alert.getTitle()) ? alert.getTitle() : alert.getMessage();
    String contentTitle = !TextUtils.isEmpty(alert.getTitle()) ? alert.getTitle() : activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();

    Notification notify = new Notification();
    notify.tickerText = tickerText;
    notify.icon = activity.getApplicationInfo().icon;
    // Clears only the vibrate bit from the defaults.
    notify.defaults &= ~Notification.DEFAULT_VIBRATE; // no vibration
    // Plain assignment replaces all flags; auto-cancel removes the notification once it is tapped.
    notify.flags = Notification.FLAG_AUTO_CANCEL;
    notify.setLatestEventInfo(activity, contentTitle, alert.getMessage(), contentIntent);

    NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // Tag and id together identify the notification, so posting the same alert id again replaces
    // it.
    manager.notify(className, alert.getId(), notify);
    // The alert counts as closed as soon as the notification is posted.
    AlertState.onAlertClosed(false);
  }

  /**
   * @return true if the intent is handled as a notification intent.
   */
    public static boolean handleIntent(final Context context, Intent intent) {
    // Intents without this extra are left for other handlers by returning false.
    if (intent.hasExtra(alertExtra)) {
      // This is a notification intent.
      final AlertInfo alert;
      try {
        alert = AlertInfo.parseFrom(intent.getByteArrayExtra(alertExtra));
      } catch (InvalidProtoException e) {
        return false;
      }
      UiThread.run(new Runnable() {
        @Override
        public final void run() {
          // Show-once alerts are marked shown in preferences, and the edit is applied, before the
          // action runs.
          if (alert.isShowOnce()) {
            SharedPreferences.Editor editor = Prefs.getInstance().getPreferences().edit();
            AlertState.markShown(alert.getId(), editor);
            ViewStyler.getInstance().apply(editor);
          }
          AlertActions.performAction(context, alert);
        }
      });
      // Returns before the posted runnable has run.
      return true;
    }
    return false;
  }
}
