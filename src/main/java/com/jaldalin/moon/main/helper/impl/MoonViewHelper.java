/*
 * Resolves drawables for a phase by turning its name into a resource identifier in the application
 * context's package, and converts the enum's hex colour strings into Android colour ints.
 */
package com.jaldalin.moon.main.helper.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.main.bean.MoonEnum;
import com.jaldalin.moon.main.helper.IMoonViewHelper;

public class MoonViewHelper implements IMoonViewHelper {

	@Override
	public BitmapDrawable getMito(MoonEnum moonEnum) {
		Context context = ApplicationContext.mContext;
		// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws.
		int iconId = context.getResources().getIdentifier(moonEnum.getName(),
				"drawable", context.getPackageName());
		return (BitmapDrawable) context.getResources().getDrawable(iconId);
	}

	@Override
	public int getStringColor(String color) {
		// Reads the first six characters as RGB pairs, so "33CC66" gives red 51, green 204, blue
		// 102, at full alpha; a leading '#' or fewer than six characters throws.
		return Color.argb(255, Integer.parseInt(color.substring(0, 2), 16),
				Integer.parseInt(color.substring(2, 4), 16),
				Integer.parseInt(color.substring(4, 6), 16));
	}

	@Override
	public BitmapDrawable getMoonTip(MoonEnum moonEnum) {
		String icon;
		Context context = ApplicationContext.mContext;
		// The three fertile-window phases share "yiyun_tip"; any other phase uses its name plus
		// "_tip", so MOON becomes "yuejing_tip".
		switch (moonEnum) {
		case YIYUNQIAN:
		case YIYUNHOU:
		case PAILUAN:
			icon = "yiyun_tip";
			break;

		default:
			icon = moonEnum.getName() + "_tip";
			break;
		}

		int resId = context.getResources().getIdentifier(icon, "drawable",
				context.getPackageName());
		return (BitmapDrawable) context.getResources().getDrawable(resId);
	}
}
