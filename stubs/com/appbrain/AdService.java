// Stand-in for AppBrain's AdService: shows nothing, only counts the interstitials it would show once AppBrain.init ran,
// while the device has a connected network.
package com.appbrain;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdService {
    private int shownCount;

    AdService() {}

    public synchronized boolean showInterstitial(Context context) {
        if (!AppBrain.isInitialized()) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) return false;
        shownCount++;
        return true;
    }

    public synchronized int getShownCount() {
        return shownCount;
    }
}
