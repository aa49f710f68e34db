package cmn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public final class UiThread {
  /**
   * @return the activity's content frame, or null if it has none.
   */
  public static FrameLayout getContentFrame(Activity activity) {
    View content = activity.findViewById(android.R.id.content);
    return content instanceof FrameLayout ? (FrameLayout) content : null;
  }

  /**
   * Runs the runnable on the main thread: now if this is it, else later.
   */
  public static void run(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      new Handler(Looper.getMainLooper()).post(runnable);
    }
  }
}
