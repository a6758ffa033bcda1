package com.jaldalin.moon.main.helper;

import android.graphics.drawable.BitmapDrawable;

import com.jaldalin.moon.main.bean.MoonEnum;

/**
 * 月经View辅助
 *
 */
public interface IMoonViewHelper {
	/**
	 * 获取月经小人图
	 */
	BitmapDrawable getMito(MoonEnum moonEnum);
	/**
	 * 获取月经提示图
	 */
	BitmapDrawable getMoonTip(MoonEnum moonEnum);
	/**
	 * 获取字符串状态颜色
	 */
	int getStringColor(String color);
}
