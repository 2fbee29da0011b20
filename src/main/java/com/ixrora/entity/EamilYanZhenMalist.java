package com.ixrora.entity;

/**
 * user/exists read through Gson: data is "true" when the value is already registered.
 */
public class EamilYanZhenMalist {
	private String code;
	private String data;

	public String getData() {
		return data;
	}
}
