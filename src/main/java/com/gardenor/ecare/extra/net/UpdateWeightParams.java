/*
 * Weight update for one terminal, sent from MyMainActivity's weight dialog. The reply comes back
 * as msg.what 1006, this getType value.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 修改终端佩戴者体重
 */
public class UpdateWeightParams extends Params {
	private String userkey;
	private String userid;
	private String terminalid;
	private int weight;

	public UpdateWeightParams(String userkey, String userid, String terminalid, int weight) {
		super("updateweight");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.weight = weight;
	}

	@Override
	public int getType() {
		return 1006;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("terminalid").append("\":\"").append(terminalid).append("\",");
		// weight is an int written unquoted as the last pair, e.g. "weight":65.
		builder.append("\"").append("weight").append("\":").append(weight);
	}

}
