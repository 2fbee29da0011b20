package com.ixrora.entity;

/**
 * One area of the contact portrait: how many contacts are there and their share in percent.
 */
public class Alist {
	private String area_id, name, num, percent;

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
