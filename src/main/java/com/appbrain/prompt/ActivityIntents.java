/*
 * Builds an intent that opens this app: the package's launch intent, or a bare ACTION_MAIN intent
 * limited to this package if there is none.
 */
package com.appbrain.prompt;

import android.content.Context;
import android.content.Intent;

final class ActivityIntents {
  /**
   * @return the intent that opens the app.
   */
  static Intent create(Context context) {
    String packageName = context.getPackageName();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(packageName);
  }
}
