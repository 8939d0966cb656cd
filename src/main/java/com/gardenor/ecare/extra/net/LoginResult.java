/*
 * Plain holder for the two identifier strings a login reply carries.
 */
package com.gardenor.ecare.extra.net;

/**
 * 登录的结果
 */
public class LoginResult {
	public String userid;
	public String userkey;
}
