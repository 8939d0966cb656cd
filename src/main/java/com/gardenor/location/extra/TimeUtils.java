/*
 * Returns tomorrow's weekday as a one-bit mask; for example, tomorrow Wednesday gives 1 << 3 = 8.
 */
package com.gardenor.location.extra;

import java.util.Calendar;

public class TimeUtils {
	/** 明天的星期位：周日1，周一2 ... 周六64 */
	public static int getNextDayOfWeek() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return 1 << (calendar.get(Calendar.DAY_OF_WEEK) - 1);
	}
}
