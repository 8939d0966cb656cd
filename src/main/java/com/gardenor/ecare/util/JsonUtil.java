/*
 * Turns server replies into alarm or safe-zone lists through NetUtils, or reads just the reply
 * code.
 */
package com.gardenor.ecare.util;

import com.gardenor.ecare.entity.Alarm;
import com.gardenor.ecare.entity.SafeZoom;
import com.gardenor.location.extra.NetUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 解析服务端回复
 */
public class JsonUtil {

	public ArrayList<Alarm> AlarmList(String json) {
		// The anonymous TypeToken subclass keeps the generic element type for Gson.
		return list(json, new TypeToken<ArrayList<Alarm>>() {});
	}

	public ArrayList<SafeZoom> Safezoomlist(String json) {
		return list(json, new TypeToken<ArrayList<SafeZoom>>() {});
	}

	/** 回复的code */
	public int Result(String json) {
		return NetUtils.firstParse(json);
	}

	/**
	 * A list is parsed only when the code is 0; any other code, or a missing result, gives an
	 * empty list, so callers get a list rather than null.
	 */
	private <T> ArrayList<T> list(String json, TypeToken<ArrayList<T>> token) {
		ArrayList<T> list = null;
		if (NetUtils.firstParse(json) == 0) {
			list = NetUtils.secondParse(token.getType(), json);
		}
		return list == null ? new ArrayList<T>() : list;
	}
}
