/*
 * App-wide constants: the first-release channel list and one shared day-precision date format.
 */
package com.jaldalin.moon.core;

import java.text.SimpleDateFormat;

public class Constants {

	// 有专属启动图 welcome_<渠道> 的首发渠道
	public static final String[] SHOUFAS = {};

	public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
}
