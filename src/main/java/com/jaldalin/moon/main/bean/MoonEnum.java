/*
 * Defines the six cycle phases, each with a resource-style name, a numeric type from 0 to 5 and a
 * six-digit hex colour without '#' that MoonViewHelper.getStringColor turns into an opaque colour.
 */
package com.jaldalin.moon.main.bean;

public enum MoonEnum {

	JINGQIAN_SAFE("jingqian", 0, "33CC66"), 
	JINGHOU_SAFE("jinghou", 1, "009999"), 
	YIYUNQIAN("yiyun",2, "9966CC"), 
	YIYUNHOU("yiyun", 3, "9966CC"), 
	PAILUAN("pailuan",4, "3399FF"),
	MOON("yuejing",5, "FF6666");

	private String name;
	private int type;
	private String color;

	private MoonEnum(String name, int type, String color) {
		this.name = name;
		this.type = type;
		this.color = color;
	}

	public String getName() {
		return this.name;
	}

	public int getType() {
		return this.type;
	}

	public String getColor() {
		return this.color;
	}

	public static MoonEnum getMoonEnum(String name) {
		// Searches in declaration order, so "yiyun" always returns YIYUNQIAN and never YIYUNHOU;
		// an unknown or null name returns null.
		for (MoonEnum me : MoonEnum.values()) {
			if (me.getName().equals(name)) {
				return me;
			}
		}
		return null;
	}

}
