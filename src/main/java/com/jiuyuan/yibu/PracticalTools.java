/*
 * Reports whether the device has an active network that is connected; no active network counts as
 * not connected.
 */
package com.jiuyuan.yibu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PracticalTools {
	// 判断网络是否连接
	public static boolean CheckNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
