/*
 * Builds the body of a save-alarm request. The constructor stores three strings and three ints,
 * and serialize writes them into the inherited builder as JSON pairs, quoting the strings and
 * leaving the ints bare.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 保存闹钟
 */
public class SaveAlarmParams extends Params{
	private String userkey;
	private String userid;
	private String terminalid;
	private int ringid;
	private int isopen;
	private String time;
	private int week;
	/**
	 * week comes third here but is written last, so callers must pass arguments in this order.
	 */
	public SaveAlarmParams(String userkey, String userid, int week, String terminalid, int ringid, int isopen, String time) {
		super("savealarm");
		this.userkey = userkey;
		this.userid = userid;
		this.week = week;
		this.terminalid = terminalid;
		this.ringid = ringid;
		this.isopen = isopen;
		this.time = time;
		
		
	}

	@Override
	public int getType() {
		return 1030;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		// ringid and isopen are written unquoted and so appear as JSON numbers, e.g. "ringid":2.
		builder.append("\"").append("ringid").append("\":").append(ringid).append(",");
		builder.append("\"").append("isopen").append("\":").append(isopen).append(",");
		builder.append("\"").append("time").append("\":\"").append(time).append("\",");
		builder.append("\"").append("week").append("\":").append(week);
		
	}

}
