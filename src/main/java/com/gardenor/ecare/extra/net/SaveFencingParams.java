/*
 * Fence save request. Every constructor argument is kept as a field and written back out by
 * serialize in the same order: nine pairs under the action savefencing, including both a single
 * terminalid and a terminalids string.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 保存电子围栏（fencingid为空时新建）
 */
public class SaveFencingParams extends Params{
	private String userkey;
	private String userid;
	private String terminalid;
	private String fencingid;
	private String fencingname;
	private int fencingtype;
	private String fencingdesc;
	private int notice;
	private String terminalids;

	public SaveFencingParams(String userkey, String userid, String terminalid, String fencingid, String fencingname,
			int fencingtype, String fencingdesc, int notice, String terminalids) {
		super("savefencing");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.fencingid = fencingid;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.fencingdesc = fencingdesc;
		this.notice = notice;
		this.terminalids = terminalids;
	}

	@Override
	public int getType() {
		return 1011;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		builder.append("\"").append("fencingid").append("\":\"").append(fencingid).append("\",");
		builder.append("\"").append("fencingname").append("\":\"").append(fencingname).append("\",");
		// fencingtype and notice are the only unquoted values, e.g. "fencingtype":1. A null string
		// argument is written as the quoted text null.
		builder.append("\"").append("fencingtype").append("\":").append(fencingtype).append(",");
		builder.append("\"").append("fencingdesc").append("\":\"").append(fencingdesc).append("\",");
		builder.append("\"").append("notice").append("\":").append(notice).append(",");
		builder.append("\"").append("terminalids").append("\":\"").append(terminalids).append("\"");
	}

}
