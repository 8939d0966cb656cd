/*
 * Builds the body of a request that uploads a push client id: the user key, user id and client id
 * are quoted, and system is written as a bare number.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 更新个推id到服务端
 */
public class UpdateGeTuiPushParams extends Params{
	private String userkey;
	private String client_id;
	/**
	 * Fixed at 1; no constructor argument changes it.
	 */
	private int system = 1;
	private String userid;

	public UpdateGeTuiPushParams(String userkey, String userid, String client_id) {
		super("uploadgetuimsg");
		this.userkey = userkey;
		this.userid = userid;
		this.client_id = client_id;
	}

	@Override
	public int getType() {
		return 1066;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("client_id").append("\":\"").append(client_id).append("\",");
		builder.append("\"").append("system").append("\":").append(system);
	}

}
