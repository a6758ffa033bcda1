/*
 * Gives each user status a string resource name and a numeric type, 0 for BEIYUN and 1 for BIYUN.
 */
package com.jaldalin.moon.main.bean;

/**
 * 用户状态，name 为对应的字符串资源名
 */
public enum UserStats {

	BEIYUN("beiyun", 0),
	BIYUN("biyun", 1);

	private String name;
	private int type;

	private UserStats(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public int getType() {
		return this.type;
	}
}
