/*
 * A page is built with a Context; the host then calls initView to get its View and getPageTitle to
 * get the title-bar text.
 */
package com.gardenor.ecare.extra.pedometer;

import android.content.Context;
import android.view.View;

/**
 * 计步页面基类：宿主界面调用initView取得页面，getPageTitle取得标题
 */
public abstract class BasePager {
	protected Context ct;

	public BasePager(Context ct) {
		this.ct = ct;
	}

	/** 生成页面并找到其中的控件 */
	public abstract View initView();

	public abstract String getPageTitle();
}
