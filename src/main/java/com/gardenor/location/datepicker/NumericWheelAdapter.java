/*
 * Supplies the values min to max inclusive as two-digit zero-padded strings; 0 to 59 gives 60
 * items, item 5 being "05".
 */
package com.gardenor.location.datepicker;

/**
 * 数字滚轮的数据：min到max
 */
public class NumericWheelAdapter {
	private int min;
	private int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	/** 第index项的文字，两位补零；越界为null */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.format("%02d", min + index);
	}
}
