/*
 * Converts density-independent pixels to pixels with the system display density, rounded to the
 * nearest whole pixel.
 */
package cmn;

import android.content.res.Resources;

public final class Density {
  public static int dpToPx(int dp) {
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }
}
