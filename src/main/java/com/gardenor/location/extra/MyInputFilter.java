/*
 * Filters typed or pasted text to letters and digits: returning null keeps the input unchanged,
 * otherwise only the kept characters are inserted, so "a b!" becomes "ab".
 */
package com.gardenor.location.extra;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 昵称过滤：只留文字和数字
 */
public class MyInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (Character.isLetterOrDigit(source.charAt(i))) {
				kept.append(source.charAt(i));
			}
		}
		return kept.length() == end - start ? null : kept;
	}
}
