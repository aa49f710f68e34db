/*
 * Reports whether the device is online and, if it is, whether over Wi-Fi or not, as one of three
 * int constants read from the active network of the system connectivity service.
 */
package com.ixvotec.dinomatchandpop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static final int TYPE_NOT_CONNECTED = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	// 0 when the device is offline, else the kind of connection
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if ( activeNetwork == null || !activeNetwork.isConnected() )
			return TYPE_NOT_CONNECTED;
		// Any connected network that is not Wi-Fi is reported as mobile.
		if ( activeNetwork.getType() == ConnectivityManager.TYPE_WIFI )
			return TYPE_WIFI;
		return TYPE_MOBILE;
	}
}
