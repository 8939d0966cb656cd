/*
 * Serializable record with public fields and no logic; callers set and read the wearer details
 * directly, and the fixed serialVersionUID keeps its serialized form stable.
 */
package com.gardenor.ecare.extra.register;

import java.io.Serializable;

/**
 * 添加终端时填写的佩戴者信息
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imei;
	/** 0女 1男 */
	public int gender;
	public int weight;
	public int height;
	public String nickName;
	/** 终端号码 */
	public String phoneNumber;
	public String relation;
}
