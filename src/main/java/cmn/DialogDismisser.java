package cmn;

import android.app.Dialog;

public final class DialogDismisser {
  /**
   * Dismisses a dialog that may be null, or whose window is already gone.
   */
  public static void dismiss(Dialog dialog) {
    if (dialog == null) {
      return;
    }
    try {
      dialog.dismiss();
    } catch (IllegalArgumentException e) {
      // The dialog's window was already removed.
    }
  }
}
