package com.gardenor.location.extra;

import android.content.Context;

/**
 * Converts dp to pixels rounded to nearest, 60dp at density 1.5 giving 90, and sizes wheel text as
 * window width / 18, at least 20.
 */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 滚轮文字大小，按屏幕宽度 */
	public static int adjustFontSize() {
		return Math.max(GlobalParams.windowWidth / 18, 20);
	}
}
