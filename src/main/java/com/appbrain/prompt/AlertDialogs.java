/*
 * Shows an alert as a modal dialog, with one path per platform version. Before Honeycomb it builds
 * a plain Dialog and records it per activity in a static weak map, so a repeat call while that
 * dialog is still showing does nothing. From Honeycomb on it wraps the dialog in a DialogFragment
 * tagged by alert id, so the fragment manager finds an existing copy and can rebuild it from its
 * arguments. Both paths get their dialog from createDialog. Each way of closing dismisses every
 * tracked dialog, clears the map and reports the outcome to AlertState, with true only for the
 * positive action button.
 */
package com.appbrain.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import cmn.DialogDismisser;
import com.appbrain.proto.messages.AlertInfo;
import com.appbrain.protobuf.InvalidProtoException;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Displays an alert as a Dialog.
 */
public class AlertDialogs {
  /**
   * Prefix of the fragment tags built by alertTag.
   */
  private static final String className = AlertDialogs.class.getName();
  /**
   * Weak keys and weak values, so neither an activity nor its dialog is kept alive by this map; it
   * stays null until the pre-Honeycomb path first runs, so readers check for null.
   */
  static WeakHashMap<Activity, WeakReference<Dialog>> dialogs;

  /**
   * Shows an alert dialog.
   */
  static void show(final Activity activity, final AlertInfo alert) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      if (dialogs == null) {
        dialogs = new WeakHashMap<Activity, WeakReference<Dialog>>();
      }
      WeakReference<Dialog> currentDialogRef = dialogs.get(activity);
      Dialog currentDialog = (currentDialogRef == null) ? null : currentDialogRef.get();
      // A new dialog is built only when none is recorded for this activity or the recorded one was
      // collected or is no longer showing.
      if (currentDialog == null || !currentDialog.isShowing()) {
        Dialog dialog = createDialog(activity, alert);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog1) {
            // Cancelling one dialog closes every tracked dialog, across all activities, before the
            // close is reported.
            if (dialogs != null) {
              for (WeakReference<Dialog> ref : dialogs.values()) {
                DialogDismisser.dismiss(ref.get());
              }
              dialogs.clear();
            }
            AlertState.onAlertClosed(false);
          }
        });
        dialogs.put(activity, new WeakReference<Dialog>(dialog));
        dialog.show();
      }
    } else {
      FragmentManager manager = activity.getFragmentManager();
      // Commits fragments added by an earlier call that are still pending, so the tag lookup below
      // sees them and a quick second call cannot add a duplicate.
      manager.executePendingTransactions();
      if (manager.findFragmentByTag(alertTag(alert)) == null) {
        AlertFragment.show(manager, alert);
      }
    }
  }

  public static final class AlertFragment extends DialogFragment {
    private AlertInfo alert;

    /**
     * Shows an alert fragment.
     */
    public static void show(FragmentManager fragmentManager, AlertInfo alert) {
      Bundle args = new Bundle();
      // The alert travels as serialized bytes in the arguments Bundle, so a fragment the framework
      // recreates can rebuild it in onCreateDialog.
      args.putByteArray("Alert", alert.toByteArray());
      AlertFragment f = new AlertFragment();
      f.setArguments(args);
      f.show(fragmentManager, alertTag(alert));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      if (AlertDialogs.dialogs != null) {
        for (WeakReference<Dialog> ref : AlertDialogs.dialogs.values()) {
          DialogDismisser.dismiss(ref.get());
        }
        AlertDialogs.dialogs.clear();
      }
      AlertState.onAlertClosed(false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      try {
        // On a parse failure the exception is swallowed and alert keeps its previous value, which
        // is null on a new instance.
        alert = AlertInfo.parseFrom(getArguments().getByteArray("Alert"));
      } catch (InvalidProtoException e) {
        // Malformed data is ignored.
      }
      return createDialog(getActivity(), alert);
    }

    @Override
    public final void onResume() {
      super.onResume();
      // Closes the fragment on return to the foreground when AlertState no longer treats this
      // alert as active, such as after it was closed while paused.
      if (!AlertState.isActive(alert)) {
        dismiss();
      }
    }
  }

  private static String alertTag(AlertInfo alert) {
    // One tag per alert id: id 7 gives the class name with "7" appended, so fragments for
    // different alerts don't block each other.
    return className + alert.getId();
  }

  @SuppressWarnings("deprecation")
  private static Dialog createDialog(final Activity activity, final AlertInfo alert) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(alert.getMessage());
    // With an action the dialog gets a cancel button and an action button; without one it gets a
    // single neutral button that only closes the alert.
    if (alert.hasAction()) {
      builder.setNegativeButton(AlertActions.getCancelLabel(activity, alert), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          if (AlertDialogs.dialogs != null) {
            for (WeakReference<Dialog> ref : AlertDialogs.dialogs.values()) {
              DialogDismisser.dismiss(ref.get());
            }
            AlertDialogs.dialogs.clear();
          }
          AlertState.onAlertClosed(false);
        }
      });
      builder.setPositiveButton(AlertActions.getActionLabel(activity, alert), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          if (AlertDialogs.dialogs != null) {
            for (WeakReference<Dialog> ref : AlertDialogs.dialogs.values()) {
              DialogDismisser.dismiss(ref.get());
            }
            AlertDialogs.dialogs.clear();
          }
          // The close is reported as accepted before the action runs.
          AlertState.onAlertClosed(true);
          AlertActions.performAction(activity, alert);
        }
      });
    } else {
      builder.setNeutralButton(AlertActions.getActionLabel(activity, alert), new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          if (AlertDialogs.dialogs != null) {
            for (WeakReference<Dialog> ref : AlertDialogs.dialogs.values()) {
              DialogDismisser.dismiss(ref.get());
            }
            AlertDialogs.dialogs.clear();
          }
          AlertState.onAlertClosed(false);
        }
      });
    }
    return builder.create();
  }
}
