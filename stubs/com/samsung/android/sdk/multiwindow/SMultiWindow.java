// Stand-in for Samsung's multi-window SDK entry point: initialize always succeeds; no multi-window features.
package com.samsung.android.sdk.multiwindow;

import android.content.Context;

public class SMultiWindow {
    /**
     * This never throws; the SDK's version throws SsdkUnsupportedException on devices without
     * support.
     */
    public void initialize(Context context) {}
}
