/*
 * Unread-message request built by MainService, which strips a two-character suffix from a push tag
 * to get the id sent as terminalid.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 读取未读消息：msgtype 2为终端的消息（TerminalReadResult），1为用户的消息（UserReadResult）
 */
public class ReadMessageParams extends Params{
	private String userkey;
	private String userid;
	private String terminalid;
	private int msgtype;

	public ReadMessageParams(String userkey, String userid, String terminalid, int msgtype) {
		super("readmessage");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.msgtype = msgtype;
	}

	@Override
	public int getType() {
		return 1044;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		// msgtype is the last pair, written unquoted and with no trailing comma, e.g. "msgtype":2.
		builder.append("\"").append("msgtype").append("\":").append(msgtype);
	}

}
