/*
 * Fence query for one terminal, optionally narrowed by fencingid; all three values go out as
 * quoted strings.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 查询终端的电子围栏，fencingid为空时查询全部
 */
public class FencingListParams extends Params{
	private String userkey;
	private String terminalid;
	private String fencingid;

	public FencingListParams(String userkey, String terminalid, String fencingid) {
		super("fencinglist");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingid = fencingid;
	}

	@Override
	public int getType() {
		return 1010;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		// A null fencingid is appended as the text null inside quotes, so an empty id has to be
		// passed as an empty string.
		builder.append("\"").append("fencingid").append("\":\"").append(fencingid).append("\"");
	}

}
