package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for a navigation request: from where to where.
 */
public class NaviParaOption {
	private LatLng start, end;
	private String startName, endName;

	public NaviParaOption startPoint(LatLng point) {
		start = point;
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		end = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		startName = name;
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}

	public LatLng getEndPoint() {
		return end;
	}

	public String getStartName() {
		return startName;
	}
}
