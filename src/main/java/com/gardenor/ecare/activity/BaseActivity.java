/*
 * Every subclass's onCreate copies the display metrics into GlobalParams for shared use.
 */
package com.gardenor.ecare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.gardenor.location.extra.GlobalParams;

/**
 * 界面基类：记下屏幕尺寸
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GlobalParams.windowWidth = metrics.widthPixels;
		GlobalParams.windowHeight = metrics.heightPixels;
		GlobalParams.windowDpi = metrics.densityDpi;
		// Multiplying before dividing keeps the fraction: a width of 1080 gives 864, whereas 4 / 5
		// alone is 0 in int math.
		GlobalParams.dialogWidth = metrics.widthPixels * 4 / 5;
	}
}
