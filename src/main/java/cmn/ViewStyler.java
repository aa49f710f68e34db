/*
 * Holds one shared instance whose two methods each choose by the device's API level between a
 * newer call and the older one it replaces.
 */
package cmn;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Calls that differ between API levels.
 */
public final class ViewStyler {
  private static final ViewStyler instance = new ViewStyler();

  private ViewStyler() {
  }

  public static ViewStyler getInstance() {
    return instance;
  }

  @SuppressWarnings("deprecation")
  public void setBackground(View view, Drawable drawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackground(drawable);
    } else {
      view.setBackgroundDrawable(drawable);
    }
  }

  public void apply(SharedPreferences.Editor editor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      // apply, from API 9, writes to disk in the background, while commit, used before it, writes
      // synchronously.
      editor.apply();
    } else {
      editor.commit();
    }
  }
}
