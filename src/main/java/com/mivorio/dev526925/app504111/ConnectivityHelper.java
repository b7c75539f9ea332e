/*
 * Reports whether the active network carries Wi-Fi, by asking the system connectivity service for
 * the active network's capabilities. With no active network the capabilities are null, and the
 * result is false.
 */
package com.mivorio.dev526925.app504111;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Tells what kind of network the device is on.
 */
final class ConnectivityHelper {
	static boolean isOnWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
		return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
	}
}
