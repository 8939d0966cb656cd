/*
 * Single-field request. getType's 1013 is the msg.what GetMessageActivity waits for, and serialize
 * yields e.g. "phone":"123".
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 忘记密码：服务端把账号和密码用短信发到这个号码
 */
public class GetPasswordParams extends Params{
	private String phone;

	public GetPasswordParams(String phone) {
		super("getpassword");
		this.phone = phone;
	}

	@Override
	public int getType() {
		return 1013;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("phone").append("\":\"").append(phone).append("\"");
	}

}
