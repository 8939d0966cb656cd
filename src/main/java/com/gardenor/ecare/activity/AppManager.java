/*
 * Process-wide lazily created singleton holding a stack of activities. finishActivity finishes an
 * activity only if it was in the stack and is not already finishing.
 */
package com.gardenor.ecare.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activities.remove(activity) && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
