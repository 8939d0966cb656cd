package com.gardenor.location.extra;

import android.util.Log;

/**
 * Single shared instance that logs any object's string form at info level under the tag "ecare".
 */
public class MyLogger {
	private static final MyLogger logger = new MyLogger();

	public static MyLogger jLog() {
		return logger;
	}

	public void i(Object msg) {
		Log.i("ecare", String.valueOf(msg));
	}
}
