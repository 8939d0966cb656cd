/*
 * Builds the body of a delete-alarm request. The constructor stores four strings and passes the
 * request name to Params, and serialize writes them as quoted JSON pairs into the inherited
 * builder.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 删除闹钟
 */
public class DeleteAlarmParams extends Params{
	private String userkey;
	private String userid;
	private String terminalid;
	private String alarmid;

	public DeleteAlarmParams(String userkey, String userid, String terminalid, String alarmid) {
		super("deletealarm");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.alarmid = alarmid;
	}

	@Override
	public int getType() {
		return 1032;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		// The last pair has no trailing comma; a null field appends as the text null between
		// quotes.
		builder.append("\"").append("alarmid").append("\":\"").append(alarmid).append("\"");
	}

}
