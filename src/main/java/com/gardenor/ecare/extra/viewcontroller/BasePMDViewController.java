/*
 * Base for controllers that an activity hands its lifecycle calls and network replies to; each
 * lifecycle hook is empty so subclasses override only what they need, while processData must be
 * implemented.
 */
package com.gardenor.ecare.extra.viewcontroller;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

/**
 * 界面控制器：持有界面，界面把生命周期和网络回复转给它
 */
public abstract class BasePMDViewController {
	protected Activity activity;

	public BasePMDViewController(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** 网络回复的数据 */
	public abstract void processData(List<?> list);
}
