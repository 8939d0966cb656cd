/*
 * Push-channel binding request: two login identifiers plus the Baidu user and channel ids, all
 * written as quoted strings.
 */
package com.gardenor.ecare.extra.net;

import com.gardenor.location.extra.net.Params;

/**
 * 百度推送绑定：把百度的userId和channelId交给服务端
 */
public class BaiduBindParams extends Params{
	private String userkey;
	private String userid;
	private String baiduuserid;
	private String channelid;

	public BaiduBindParams(String userkey, String userid, String baiduuserid, String channelid) {
		super("baidubind");
		this.userkey = userkey;
		this.userid = userid;
		this.baiduuserid = baiduuserid;
		this.channelid = channelid;
	}

	@Override
	public int getType() {
		// 1040 is also the type extra that makes MainService send this request.
		return 1040;
	}

	@Override
	protected void serialize() {
		builder.append("\"").append("userkey").append("\":\"").append(userkey).append("\",");
		builder.append("\"").append("userid").append("\":\"").append(userid).append("\",");
		builder.append("\"").append("baiduuserid").append("\":\"").append(baiduuserid).append("\",");
		builder.append("\"").append("channelid").append("\":\"").append(channelid).append("\"");
	}

}
