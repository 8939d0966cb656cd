/*
 * Shows a seven-day step summary. initView inflates the layout, binds the labels and chart, gives
 * the two count labels an asset font and fills the day marks and month label. setData turns a day
 * list into slots, with index 6 as today and 0 as six days back. It writes the total and average,
 * picks a chart scale from the largest count and passes the slots to ChartLayout. setData reads
 * views bound in initView, so it must run after it.
 */
package com.gardenor.ecare.extra.pedometer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.gardenor.ecare.extra.net.QueryStepDayListResult;
import com.gardenor.ecare.extra.net.StepItem;
import com.gardenor.icare.R;

import java.util.Calendar;

public class AnalyzePager extends BasePager {

	public AnalyzePager(Context ct) {
		super(ct);
	}

	private TextView total_count_tv;
	private TextView average_count_tv;
	private ChartLayout mChart;
	private TextView date_tv;
	private TextView time_mark1_tv;
	private TextView time_mark2_tv;
	private TextView time_mark3_tv;
	private TextView base_line1_tv;
	private TextView base_line2_tv;
	private TextView base_line3_tv;

	@Override
	public View initView() {
		View view = View.inflate(ct, R.layout.pager_analyze, null);
		total_count_tv = (TextView) view.findViewById(R.id.total_count_tv);
		average_count_tv = (TextView) view.findViewById(R.id.average_count_tv);
		Typeface typeface = Typeface.createFromAsset(ct.getAssets(), "fonts/123.ttf");
		total_count_tv.setTypeface(typeface);
		average_count_tv.setTypeface(typeface);
		date_tv = (TextView) view.findViewById(R.id.date_tv);
		time_mark1_tv = (TextView) view.findViewById(R.id.time_mark1_tv);
		time_mark2_tv = (TextView) view.findViewById(R.id.time_mark2_tv);
		time_mark3_tv = (TextView) view.findViewById(R.id.time_mark3_tv);
		// Must stay after date_tv and the three mark views are bound, since setTimeMark writes to
		// them.
		setTimeMark();
		base_line1_tv = (TextView) view.findViewById(R.id.base_line1_tv);
		base_line2_tv = (TextView) view.findViewById(R.id.base_line2_tv);
		base_line3_tv = (TextView) view.findViewById(R.id.base_line3_tv);
		mChart = (ChartLayout) view.findViewById(R.id.chart);
		return view;
	}

	private void setTimeMark() {
		Calendar mCalendar = Calendar.getInstance();
		// The day offsets below are int arithmetic: six days is 518400000 ms, inside the int
		// range, while 25 days would exceed it.
		long calendarMillis = System.currentTimeMillis();
		// 6天前
		mCalendar.setTimeInMillis(calendarMillis - 1000 * 60 * 60 * 24 * 6);
		int calendarDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Single-digit days get one more leading space so every mark is four characters, e.g. "
		// 5" and "  15".
		if (calendarDay < 10) {
			time_mark1_tv.setText("   " + calendarDay);
		} else {
			time_mark1_tv.setText("  " + calendarDay);
		}

		int calendarMonth = mCalendar.get(Calendar.MONTH) + 1;
		StringBuilder sb = new StringBuilder();
		sb.append(mCalendar.get(Calendar.YEAR)).append(ct.getString(R.string.year)).append(calendarMonth)
				.append(ct.getString(R.string.month));

		// 4天前
		mCalendar.setTimeInMillis(calendarMillis - 1000 * 60 * 60 * 24 * 4);
		calendarDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		if (calendarDay < 10) {
			time_mark2_tv.setText("   " + calendarDay);
		} else {
			time_mark2_tv.setText("  " + calendarDay);
		}
		// 2天前
		mCalendar.setTimeInMillis(calendarMillis - 1000 * 60 * 60 * 24 * 2);
		calendarDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		if (calendarDay < 10) {
			time_mark3_tv.setText("   " + calendarDay);
		} else {
			time_mark3_tv.setText("  " + calendarDay);
		}
		// 当天
		mCalendar.setTimeInMillis(calendarMillis);
		int endMonth = mCalendar.get(Calendar.MONTH) + 1;
		// When the window crosses a month, the label becomes a range; e.g. six days back in
		// February and today in March shows both year-month pairs.
		if (calendarMonth != endMonth) {
			sb.append(" - ").append(mCalendar.get(Calendar.YEAR)).append(ct.getString(R.string.year)).append(endMonth)
					.append(ct.getString(R.string.month));
		}

		date_tv.setText(sb.toString());
	}

	@Override
	public String getPageTitle() {
		return "统计";
	}

	public void setData(QueryStepDayListResult result) {
		// Null or empty input returns before any view is touched, leaving the previous totals and
		// chart in place.
		if (result == null || result.daylist == null || result.daylist.size() == 0)
			return;
		int sum = 0;
		int maxValue = 0;
		int days = 0;
		// Slot 7 is never written and stays 0, so it adds nothing to the sum.
		int[] values = new int[7 + 1];
		String[] descs = new String[7];
		for (int i = 0; i < result.daylist.size(); i++) {
			StepItem item = result.daylist.get(i);
			// Stores the slot on the item itself; dates outside the last seven days give a slot
			// below 0 or above 6 and are skipped.
			item.index = getIndex(item.time);
			if (item.index < 0 || item.index > 6)
				continue;
			// days counts distinct slots: a duplicate date overwrites the earlier value without a
			// second count, while maxValue still sees every in-range entry.
			if (descs[item.index] == null)
				days++;
			values[item.index] = item.stepcount;
			descs[item.index] = String.valueOf(item.stepcount);
			if (item.stepcount > maxValue) {
				maxValue = item.stepcount;
			}
		}
		for (int value : values) {
			sum += value;
		}
		total_count_tv.setText(String.valueOf(sum));
		// Divides by the days with data among the last seven, not by 7; at least 1, as no day in
		// the chart leaves the sum 0.
		average_count_tv.setText(String.valueOf(sum / Math.max(days, 1)));

		int chart_max;
		int maxFac = maxValue / 3000;
		switch (maxFac) {
		case 0:
			chart_max = 3000;
			base_line1_tv.setText("3000");
			base_line2_tv.setText("2000");
			base_line3_tv.setText("1000");
			break;
		case 1:
			chart_max = 6000;
			base_line1_tv.setText("6000");
			base_line2_tv.setText("4000");
			base_line3_tv.setText("2000");
			break;
		case 2:
			chart_max = 9000;
			base_line1_tv.setText("9000");
			base_line2_tv.setText("6000");
			base_line3_tv.setText("3000");
			break;
		case 3:
			chart_max = 12000;
			base_line1_tv.setText("12000");
			base_line2_tv.setText("8000");
			base_line3_tv.setText("4000");
			break;
		case 4:
			chart_max = 15000;
			base_line1_tv.setText("15000");
			base_line2_tv.setText("10000");
			base_line3_tv.setText("5000");
			break;
		case 5:
			chart_max = 18000;
			base_line1_tv.setText("18000");
			base_line2_tv.setText("12000");
			base_line3_tv.setText("6000");
			break;
		case 6:
			chart_max = 21000;
			base_line1_tv.setText("21000");
			base_line2_tv.setText("14000");
			base_line3_tv.setText("7000");
			break;
		case 7:
			chart_max = 24000;
			base_line1_tv.setText("24000");
			base_line2_tv.setText("16000");
			base_line3_tv.setText("8000");
			break;
		case 8:
			chart_max = 27000;
			base_line1_tv.setText("27000");
			base_line2_tv.setText("18000");
			base_line3_tv.setText("9000");
			break;
		case 9:
			chart_max = 30000;
			base_line1_tv.setText("30000");
			base_line2_tv.setText("20000");
			base_line3_tv.setText("10000");
			break;

		default:
			chart_max = 60000;
			base_line1_tv.setText("60000");
			base_line2_tv.setText("40000");
			base_line3_tv.setText("20000");
			break;
		}
		// 10000 is the base, so ChartLayout gives bars under 10000 the second background.
		mChart.setChartValues(chart_max, 10000, values, descs);
	}

	private int getIndex(String date) {
		String[] arr = date.split("-");
		int year = Integer.parseInt(arr[0]);
		int month = Integer.parseInt(arr[1]);
		int day = Integer.parseInt(arr[2]);
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		long delta = System.currentTimeMillis() - calendar.getTimeInMillis();
		// The Calendar keeps the current time of day, so delta is close to whole days, and
		// division truncates toward zero: today gives 6, yesterday 5, six days back 0, seven back
		// -1. The input must be numbers split by '-', or parsing throws.
		return (int) (6 - delta / 3600 / 1000 / 24 );

	}

}
