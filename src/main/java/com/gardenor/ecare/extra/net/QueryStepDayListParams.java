/*
 * Step-history request for one terminal, sent by PedometerActivity. Its reply, whose msg.what 1020
 * matches getType, is parsed into QueryStepDayListResult.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 终端每天的步数查询
 */
public class QueryStepDayListParams extends Params {
	private String userkey;
	private String terminalid;

	public QueryStepDayListParams(String userkey, String terminalid) {
		super("querystepdaylist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1020;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
