/*
 * Binds to the main looper so replies sent from worker threads run on the UI thread; callers set
 * and check isDestroy.
 */
package com.gardenor.location.extra;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，界面销毁后由isDestroy标记
 */
public class MyHandler extends Handler {
	public boolean isDestroy;

	public MyHandler() {
		super(Looper.getMainLooper());
	}
}
