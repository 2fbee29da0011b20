package com.baidu.location;

/**
 * Plain stand-in for a place near a location fix.
 */
public class Poi {
	private final String name;

	public Poi(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
