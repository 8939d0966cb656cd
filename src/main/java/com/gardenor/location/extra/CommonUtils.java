package com.gardenor.location.extra;

import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;

/**
 * Looks up terminal details in the GlobalParams.dict map: idToName falls back to the raw id when
 * the terminal is unknown, getUserTerminalId to null.
 */
public class CommonUtils {
	/** 终端名字 */
	public static String idToName(String terminalid) {
		QueryUserTerminalInfoResult info = GlobalParams.dict.get(terminalid);
		return info == null ? terminalid : info.userterminalname;
	}

	/** 用户终端id，头像以它命名 */
	public static String getUserTerminalId(String terminalid) {
		QueryUserTerminalInfoResult info = GlobalParams.dict.get(terminalid);
		return info == null ? null : info.userterminalid;
	}
}
