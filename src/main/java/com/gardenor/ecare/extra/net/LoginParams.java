/*
 * Login request carrying the user name and password as quoted strings.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 登录
 */
public class LoginParams extends Params{
	private String username;
	private String password;

	public LoginParams(String username, String password) {
		super("login");
		this.username = username;
		this.password = password;
	}

	@Override
	public int getType() {
		return 1002;
	}

	@Override
	protected void serialize() {
		// For "a" and "b" this writes "username":"a","password":"b", with no enclosing braces.
		builder.append("\"").append("username").append("\":\"").append(username).append("\",");
		builder.append("\"").append("password").append("\":\"").append(password).append("\"");
	}

}
