/*
 * One day's entry in QueryStepDayListResult.daylist.
 */
package com.gardenor.ecare.extra.net;

/**
 * 一天的步数
 */
public class StepItem {
	/** 图表中的位置，由AnalyzePager算出 */
	public int index;
	/** yyyy-MM-dd */
	public String time;
	public int stepcount;
}
