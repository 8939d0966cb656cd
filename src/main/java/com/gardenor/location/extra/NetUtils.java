/*
 * loadData builds the JSON body and reads the server address on the calling thread, then posts
 * from a new thread and hands the reply to the handler. firstParse and secondParse read a reply's
 * code and result fields with Gson, and checkNet reports whether an active network is connected.
 */
package com.gardenor.location.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.gardenor.icare.R;
import com.gardenor.location.extra.net.Params;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务端通信：请求在子线程发出，回复交给handler，msg.what为请求类型，msg.obj为回复（失败为null）
 */
public class NetUtils {

	/** 服务端地址，设置项server_address可改 */
	public static String getServerAddress(Context context) {
		// Falls back to the string resource when no address is saved.
		return SPUtils.getString(context, "server_address", context.getString(R.string.server_address));
	}

	public static void loadData(final Handler handler, final Params params, Context context) {
		// Address and body are read before the thread starts, so the worker thread never touches
		// the context or params.
		final String address = getServerAddress(context);
		final String body = params.toJson();
		// Each call starts its own thread with no queue or cancel, so a closed screen must ignore
		// replies itself, as MyHandler.isDestroy allows.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(params.getType(), post(address, body));
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static String post(String address, String body) {
		try {
			// Any failure, including a 10-second timeout or an HTTP error status thrown by
			// getInputStream, is logged and yields null.
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// setDoOutput makes this a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			MyLogger.jLog().i(e);
			return null;
		}
	}

	/** 回复的code */
	public static int firstParse(String json) {
		// Throws when the reply is not a JSON object with a numeric code, and does not accept
		// null, so a failed request must be checked first as saveHandler does.
		return JsonParser.parseString(json).getAsJsonObject().get("code").getAsInt();
	}

	/** 回复的result部分 */
	public static <T> T secondParse(Class<T> clazz, String json) {
		return new Gson().fromJson(result(json), clazz);
	}

	public static <T> T secondParse(Type type, String json) {
		return new Gson().fromJson(result(json), type);
	}

	private static JsonElement result(String json) {
		JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
		// A missing result gives null, which Gson turns into a null return; JsonUtil replaces that
		// with an empty list.
		return reply.get("result");
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, counted as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
