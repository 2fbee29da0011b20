package com.baidu.location;

/**
 * Plain stand-in for the location service's listener.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
