// Stand-in for the Baidu location SDK's LocationClient, standing in for the device: once started it reports
// to each registered listener, on the main thread, the location that the settings device_city, device_lat
// and device_lng of /url.properties give, and again every scan span (when at least 1000 ms) until stopped.
package com.baidu.location;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		public void run() {
			BDLocation location = deviceLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(fix);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	private static BDLocation deviceLocation() {
		Properties settings = new Properties();
		try (InputStream in = LocationClient.class.getResourceAsStream("/url.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("no /url.properties", e);
		}
		return new BDLocation(settings.getProperty("device_city"),
				Double.parseDouble(settings.getProperty("device_lat")),
				Double.parseDouble(settings.getProperty("device_lng")));
	}
}
