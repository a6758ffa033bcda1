/*
 * Singleton over one private preferences file named "moon", reached through the static application
 * Context. Reads return null, or the given default, for a missing key. Every write is committed
 * synchronously, so a read that follows sees it.
 */
package com.jaldalin.moon.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldalin.moon.core.ApplicationContext;

/**
 * 应用的 SharedPreferences 读写
 */
public class SharedPreferencesManager {

	private static final String NAME = "moon";
	private static final SharedPreferencesManager instance = new SharedPreferencesManager();

	public static SharedPreferencesManager getInstance() {
		return instance;
	}

	/**
	 * Looked up on every call rather than stored, so creating the singleton never reads mContext.
	 * Any read or write needs ApplicationContext.onCreate to have run.
	 */
	private SharedPreferences preferences() {
		return ApplicationContext.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return preferences().getString(key, null);
	}

	public int getInt(String key, int def) {
		return preferences().getInt(key, def);
	}

	public void commit(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public void commit(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	public void delete(String key) {
		preferences().edit().remove(key).commit();
	}
}
