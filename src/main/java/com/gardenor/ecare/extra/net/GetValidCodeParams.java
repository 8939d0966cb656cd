/*
 * Single-field request: serialize writes one quoted pair with no trailing comma, e.g.
 * "phone":"123", under the action getvalidcode.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 获取短信验证码
 */
public class GetValidCodeParams extends Params{
	private String phone;

	public GetValidCodeParams(String phone) {
		super("getvalidcode");
		this.phone = phone;
	}

	@Override
	public int getType() {
		return 1000;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("phone").append("\":\"").append(phone).append("\"");
	}

}
