/*
 * Password-change request: the login ids, the user name, and the old and new passwords, all
 * written as quoted strings in constructor order.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 修改密码
 */
public class UpdateUserParams extends Params{
	private String userkey;
	private String userid;
	private String username;
	private String oldpassword;
	private String newpassword;

	public UpdateUserParams(String userkey, String userid, String username, String oldpassword, String newpassword) {
		super("updateuser");
		this.userkey = userkey;
		this.userid = userid;
		this.username = username;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
	}

	@Override
	public int getType() {
		return 1003;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("username").append("\":\"").append(username).append("\",");
		// Both passwords go out exactly as given; this class neither compares them nor checks them
		// for emptiness.
		builder.append("\"").append("oldpassword").append("\":\"").append(oldpassword).append("\",");
		builder.append("\"").append("newpassword").append("\":\"").append(newpassword).append("\"");
	}

}
