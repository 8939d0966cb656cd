/*
 * Builds the body of an update-alarm request. Like the save request, it writes the user key, user
 * id, terminal id, ring, open flag, time and week, then appends the alarm id as the final pair.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 编辑闹钟
 */
public class UpdateAlarmParams extends Params{
	private String userkey;
	private String userid;
	private String terminalid;
	private int ringid;
	private int isopen;
	private String time;
	private int week;
	private String alarmid;

	/**
	 * alarmid is the third argument but the last field serialized; the int arguments ringid,
	 * isopen and week are written as bare JSON numbers.
	 */
	public UpdateAlarmParams(String userkey, String userid, String alarmid,String terminalid, int ringid, int isopen, String time, int week) {
		super("updatealarm");
		this.userkey = userkey;
		this.userid = userid;
		this.alarmid = alarmid;
		this.terminalid = terminalid;
		this.ringid = ringid;
		this.isopen = isopen;
		this.time = time;
		this.week = week;
	}

	@Override
	public int getType() {
		return 1031;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		builder.append("\"").append("ringid").append("\":").append(ringid).append(",");
		builder.append("\"").append("isopen").append("\":").append(isopen).append(",");
		builder.append("\"").append("time").append("\":\"").append(time).append("\",");
		// This pair ends with a comma because alarmid follows.
		builder.append("\"").append("week").append("\":").append(week).append(",");
		builder.append("\"").append("alarmid").append("\":\"").append(alarmid).append("\"");
		
		
	}

}
