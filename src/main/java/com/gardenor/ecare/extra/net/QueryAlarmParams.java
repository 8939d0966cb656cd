/*
 * Builds the body of an alarm query for one terminal, writing the user key and terminal id as
 * quoted JSON pairs into the builder inherited from Params.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 终端闹钟查询
 */
public class QueryAlarmParams extends Params {
	private String userkey;
	private String terminalid;

	public QueryAlarmParams(String userkey, String terminalid) {
		super("queryalarm");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1029;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
