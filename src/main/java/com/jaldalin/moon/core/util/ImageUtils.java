/*
 * Scales a bitmap to the screen width and crops a centred slice one screen high.
 */
package com.jaldalin.moon.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

public class ImageUtils {

	// 缩放到 width 宽；height 为 0 时按原比例计算高度
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height, Context context) {
		if (height == 0) {
			// Keeps the aspect ratio in integer math: 1000x2000 at width 720 gives 2000*720/1000 =
			// 1440. The max with 1 stops very wide images from reaching height 0.
			height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	// 缩放到屏幕宽度，再截取中间一屏高的部分
	public static Bitmap getZoomWidthCutMiddle(BitmapDrawable drawable, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Bitmap zoomed = zoomBitmap(drawable.getBitmap(), dm.widthPixels, 0, context);
		int height = Math.min(dm.heightPixels, zoomed.getHeight());
		// A 1440-high image on a 1280-high screen is cut from row (1440-1280)/2 = 80; shorter
		// images are kept whole.
		return Bitmap.createBitmap(zoomed, 0, (zoomed.getHeight() - height) / 2, zoomed.getWidth(), height);
	}
}
