/*
 * Parse target for the step reply; PedometerActivity hands it to AnalyzePager.setData.
 */
package com.gardenor.ecare.extra.net;

import java.util.List;

/**
 * 终端每天的步数
 */
public class QueryStepDayListResult {
	public List<StepItem> daylist;
}
