package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the device's location service: every request reports, on the main thread,
 * the fix that the system property "baidu.location" gives as "latitude,longitude,place"
 * (by default a point in the centre of Shanghai).
 */
public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		requestLocation();
	}

	public int requestLocation() {
		String[] fix = System.getProperty("baidu.location", "31.2304,121.4737,人民广场").split(",", 3);
		final BDLocation here = new BDLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix[2]);
		main.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(here);
				}
			}
		});
		return 0;
	}
}
