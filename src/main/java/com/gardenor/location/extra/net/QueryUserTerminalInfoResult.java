/*
 * Plain holder for one of a user's terminals, with public fields filled directly; tests store it
 * in GlobalParams.dict under its terminal id.
 */
package com.gardenor.location.extra.net;

/**
 * 用户的一个终端的信息
 */
public class QueryUserTerminalInfoResult {
	public String terminalid;
	public String userterminalid;
	public String userterminalname;
	public String imei;
	/** 0女 1男 */
	public int gender;
	public int weight;
	public int height;
	/** 终端号码 */
	public String mobile;
	public String relation;
	/** 设备类型，3为老人版 */
	public int type;
	/** 服务截止日期 yyyy-MM-dd */
	public String expire;
}
