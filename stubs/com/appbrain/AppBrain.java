// Stand-in for AppBrain's SDK entry point: init only marks it ready; getAds hands out one in-memory AdService.
package com.appbrain;

import android.content.Context;

public final class AppBrain {
    private static final AdService ADS = new AdService();
    private static volatile boolean initialized;

    private AppBrain() {}

    public static void init(Context context) {
        initialized = true;
    }

    public static AdService getAds() {
        return ADS;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
