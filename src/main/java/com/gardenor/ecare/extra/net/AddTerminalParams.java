/*
 * Request for adding a terminal. The constructor keeps the caller's ids, the device type and the
 * wearer's UserInfo, and serialize writes them out as JSON key/value pairs under the action
 * addterminal.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.ecare.extra.register.UserInfo;
import com.gardenor.location.extra.net.Params;

/**
 * 添加终端，回复为AddTerminalResult
 */
public class AddTerminalParams extends Params {
	private String userkey;
	private String userid;
	private int type;
	private UserInfo userinfo;

	public AddTerminalParams(String userkey, String userid, int type, UserInfo userinfo) {
		super("addterminal");
		this.userkey = userkey;
		this.userid = userid;
		this.type = type;
		this.userinfo = userinfo;
	}

	@Override
	public int getType() {
		return 1005;
	}

	@Override
	protected void serialize() {
		// userinfo must be non-null because its fields are read here. nickName goes out as name
		// and phoneNumber as mobile, while type, gender, weight and height are written unquoted,
		// e.g. "type":3.
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("imei").append("\":\"").append(userinfo.imei).append("\",");
		builder.append("\"").append("type").append("\":").append(type).append(",");
		builder.append("\"").append("gender").append("\":").append(userinfo.gender).append(",");
		builder.append("\"").append("weight").append("\":").append(userinfo.weight).append(",");
		builder.append("\"").append("height").append("\":").append(userinfo.height).append(",");
		builder.append("\"").append("name").append("\":\"").append(userinfo.nickName).append("\",");
		builder.append("\"").append("mobile").append("\":\"").append(userinfo.phoneNumber).append("\",");
		builder.append("\"").append("relation").append("\":\"").append(userinfo.relation).append("\"");
	}

}
