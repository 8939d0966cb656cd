/*
 * Builds the body of a request for a terminal's fence list: two strings go to the inherited
 * builder as quoted JSON pairs, the last without a trailing comma.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 得到终端下所有的电子围栏
 */
public class GetFencingListParams extends Params{
	private String userkey;
	private String terminalid;
	
	public GetFencingListParams(String userkey, String terminalid) {
		super("getfencinglist");
		this.userkey = userkey;
		this.terminalid=terminalid;
	}


	@Override
	public int getType() {
		return 1068;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\"");
	}


}
