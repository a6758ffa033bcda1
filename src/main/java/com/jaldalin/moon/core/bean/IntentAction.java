/*
 * Action strings of the app's own broadcasts, which MoonReceiver tells apart by action.
 */
package com.jaldalin.moon.core.bean;

/**
 * 应用内广播
 */
public class IntentAction {

	public static final String APP_LAUNCH = "com.jaldalin.moon.action.APP_LAUNCH";

	public static final String TIME_TO_REMIND_MOON = "com.jaldalin.moon.action.TIME_TO_REMIND_MOON";
}
