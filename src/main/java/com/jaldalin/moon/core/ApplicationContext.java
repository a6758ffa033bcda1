/*
 * Application subclass that stores itself in a static Context when the process starts, so static
 * helpers can reach resources, preferences and package data without being passed a Context.
 * getChannel and getVersionName read manifest and package data through that Context.
 */
package com.jaldalin.moon.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用入口，保存全局 Context，并读取渠道与版本号
 */
public class ApplicationContext extends Application {

	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity or receiver, so the static helpers here
		// and in SharedPreferencesManager can rely on mContext once the app is up.
		mContext = this;
	}

	// 渠道取自清单中的 UMENG_CHANNEL
	public static String getChannel() {
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data block, or no such key, the channel comes back empty rather than
			// null.
			return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
