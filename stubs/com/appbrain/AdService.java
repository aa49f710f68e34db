// Stand-in for AppBrain's AdService: shows nothing, only counts the interstitials it would show once AppBrain.init ran.
package com.appbrain;

import android.content.Context;

public class AdService {
    private int shownCount;

    AdService() {}

    public synchronized boolean showInterstitial(Context context) {
        if (!AppBrain.isInitialized()) return false;
        shownCount++;
        return true;
    }

    public synchronized int getShownCount() {
        return shownCount;
    }

    synchronized void reset() {
        shownCount = 0;
    }
}
