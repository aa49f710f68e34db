// Stand-in for Google Mobile Ads' InterstitialAd: nothing is fetched or drawn; loads and closes are posted on the main looper, shows are counted.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;
    private boolean showing;
    private int showCount;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is displayed in this stub: onAdClosed is posted at once, whereas the real ad calls
     * it when the user closes it.
     */
    public void show() {
        if (!loaded || showing) return;
        loaded = false;
        showing = true;
        showCount++;
        main.post(() -> {
            showing = false;
            if (listener != null) listener.onAdClosed();
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public int getShowCount() {
        return showCount;
    }
}
