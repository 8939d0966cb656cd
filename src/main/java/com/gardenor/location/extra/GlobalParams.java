/*
 * Static, unsynchronized state read from anywhere: the user id and key sent with requests, the
 * terminal map that CommonUtils looks up, and screen sizes; LinkedHashMap keeps terminals in
 * insertion order.
 */
package com.gardenor.location.extra;

import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局参数：登录用户、用户的终端和屏幕尺寸
 */
public class GlobalParams {
	public static String userid;
	public static String userkey;
	public static boolean isLogin;
	/** terminalid -> 终端信息 */
	public static Map<String, QueryUserTerminalInfoResult> dict = new LinkedHashMap<String, QueryUserTerminalInfoResult>();
	public static int dialogWidth;
	public static int windowWidth;
	public static int windowHeight;
	public static int windowDpi;
}
