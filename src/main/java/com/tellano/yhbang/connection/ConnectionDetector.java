/*
 * Answers whether the device has a network connection in two ways, from Wi-Fi details and from the
 * active network, and can probe a URL for an HTTP 200 answer. The result of the first check is
 * kept in a field that persists between calls.
 */
package com.tellano.yhbang.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnectionDetector {
	private Context _context;
	private boolean falge = false;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * 网络状态检测
	 */
	public boolean isConnectingToInternet() {
		// 匹配wifi网络类型
		WifiManager mWifiManager = (WifiManager) _context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		// A zero address means Wi-Fi holds no IP, so Wi-Fi alone does not count as connected.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();

		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			falge = true;

		} else {
			falge = false;

		}
		// 匹配其他的网络类型
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This step can override the Wi-Fi result. If Wi-Fi has an IP but there is no active
		// network info, the method returns false. If the active network exists but is unavailable,
		// the Wi-Fi result stands.
		if (connectivity == null) {
			falge = false;

		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null)
				falge = false;
			else if (info.isAvailable())
				falge = true;
		}
		return falge;
	}

	/**
	 * 检查网络连接状态，未连接时提示
	 */
	public boolean checkNetWorkStatus(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = cm.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		NetworkInfo.State mobileState = cm.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE).getState();
		// Either Wi-Fi or mobile being CONNECTED is enough to return true. The toast uses the
		// constructor's context, not the parameter.
		if (NetworkInfo.State.CONNECTED == wifiState) {
			result = true;
		}
		if (NetworkInfo.State.CONNECTED == mobileState) {
			result = true;
		}
		if (!result) {
			Toast.makeText(_context, "您的网络连接已中断", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	public boolean checkURL(String url) {
		boolean value = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Only an exact 200 counts. A 404 or 500 returns false, and so does any exception,
			// which is printed and not rethrown.
			if (conn.getResponseCode() != 200) {
				value = false;
			} else {
				value = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Disconnecting in finally releases the connection whether the probe succeeds or
			// throws.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return value;
	}
}
