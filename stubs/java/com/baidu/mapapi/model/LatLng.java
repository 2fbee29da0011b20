package com.baidu.mapapi.model;

/**
 * Plain stand-in for the map's coordinate.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
