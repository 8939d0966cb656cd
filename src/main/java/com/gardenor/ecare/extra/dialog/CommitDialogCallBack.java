/*
 * Carries no value, so callers read the result elsewhere, as MyMainActivity reads weight_tv.
 */
package com.gardenor.ecare.extra.dialog;

/**
 * 对话框点确定后的回调
 */
public interface CommitDialogCallBack {
	void onCommit();
}
