/*
 * Read-only alarm record: private fields exposed through getters, with no setters or constructor
 * in this class to fill them.
 */
package com.gardenor.ecare.entity;

/**
 * 终端闹钟
 */
public class Alarm {
	private String alarmid;
	/** HH:mm */
	private String time;
	/** 星期位：周日1 周一2 ... 周六64 */
	private int week;
	private int isopen;
	private int ringid;

	public String getAlarmid() {
		return alarmid;
	}

	public String getTime() {
		return time;
	}

	public int getWeek() {
		return week;
	}

	public int getIsopen() {
		return isopen;
	}

	public int getRingid() {
		return ringid;
	}
}
