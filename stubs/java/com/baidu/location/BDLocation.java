package com.baidu.location;

import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the location service's fix: a latitude, a longitude and the nearest place.
 */
public class BDLocation {
	private final double latitude, longitude;
	private final List<Poi> poiList;

	public BDLocation(double latitude, double longitude, String place) {
		this.latitude = latitude;
		this.longitude = longitude;
		poiList = Collections.singletonList(new Poi(place));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
