/*
 * Registration request: user name, password and SMS validation code, written in that order as
 * three quoted string pairs. For example, "validcode":"1234" closes the body without a comma.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 注册
 */
public class RegisterParams extends Params{
	private String username;
	private String password;
	private String validcode;

	public RegisterParams(String username, String password, String validcode) {
		super("register");
		this.username = username;
		this.password = password;
		this.validcode = validcode;
	}

	@Override
	public int getType() {
		return 1001;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("username").append("\":\"").append(username).append("\",");
		builder.append("\"").append("password").append("\":\"").append(password).append("\",");
		builder.append("\"").append("validcode").append("\":\"").append(validcode).append("\"");
	}

}
