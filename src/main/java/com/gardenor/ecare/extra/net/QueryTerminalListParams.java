/*
 * Terminal-list request sent by MyMainActivity on every onResume. Its reply arrives with msg.what
 * 1004, this getType value, and is parsed into a list.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 用户的终端列表，每项为QueryUserTerminalInfoResult
 */
public class QueryTerminalListParams extends Params {
	private String userkey;
	private String userid;

	public QueryTerminalListParams(String userkey, String userid) {
		super("queryterminallist");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public int getType() {
		return 1004;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\"");
	}

}
