/*
 * Started with an int type extra that picks one action: send a push binding, fetch and store
 * unread messages for a tag, upload a push client id, or log a failure. Login ids live in
 * GlobalParams and are reloaded from SPUtils when absent. Binding and upload replies only get
 * logged. Unread-message replies go to a per-request handler that parses them by kind and passes
 * each event list to store, which bulk-inserts one row per event into a MyContentProvider table.
 */
package com.gardenor.ecare.extra.push;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;

import com.gardenor.ecare.extra.net.BaiduBindParams;
import com.gardenor.ecare.extra.net.ReadMessageParams;
import com.gardenor.ecare.extra.net.TerminalReadResult;
import com.gardenor.ecare.extra.net.UpdateGeTuiPushParams;
import com.gardenor.ecare.extra.net.UserReadResult;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.MyLogger;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 推送的后台服务，type：1040百度绑定，1044读取未读消息并存入MyContentProvider，1066上传个推id，
 * 2015百度绑定失败，2017个推没有clientid
 */
public class MainService extends Service {

	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			MyLogger.jLog().i("MainService " + msg.what + " : " + msg.obj);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only userid is tested; both ids are read back from storage together and stay null if
		// none were saved.
		if (GlobalParams.userid == null) {
			// 进程重启过，登录信息从配置取回
			GlobalParams.userid = SPUtils.getString(this, "userid", null);
			GlobalParams.userkey = SPUtils.getString(this, "userkey", null);
		}
		// A null intent or a missing extra yields 0, which matches no case, so the call does
		// nothing.
		switch (intent == null ? 0 : intent.getIntExtra("type", 0)) {
		case 1040:
			NetUtils.loadData(handler, new BaiduBindParams(GlobalParams.userkey, GlobalParams.userid,
					intent.getStringExtra("userId"), intent.getStringExtra("channelId")), this);
			break;
		case 1044:
			// 标签：终端id+"02"为终端的消息，用户id+"01"为用户的消息
			String tag = intent.getStringExtra("terminalId");
			// Tags of two characters or fewer are skipped. For example, "T502" ends in "02", so
			// "T5" is sent with msgtype 2; any other ending counts as a user message with msgtype
			// 1.
			if (tag != null && tag.length() > 2) {
				boolean terminal = tag.endsWith("02");
				// Each request gets its own handler capturing terminal, so the reply is parsed as
				// the matching list type.
				NetUtils.loadData(readHandler(terminal), new ReadMessageParams(GlobalParams.userkey,
						GlobalParams.userid, tag.substring(0, tag.length() - 2), terminal ? 2 : 1), this);
			}
			break;
		case 1066:
			NetUtils.loadData(handler, new UpdateGeTuiPushParams(GlobalParams.userkey, GlobalParams.userid,
					intent.getStringExtra("client_id")), this);
			break;
		case 2015:
			MyLogger.jLog().i("百度push绑定失败");
			break;
		case 2017:
			MyLogger.jLog().i("个推没有取得clientid");
			break;
		}
		// START_NOT_STICKY: if the process is killed, the service is not restarted until another
		// start request arrives.
		return START_NOT_STICKY;
	}

	/** 未读消息的回复：存入各自的表 */
	private MyHandler readHandler(final boolean terminal) {
		return new MyHandler() {
			@Override
			public void handleMessage(Message msg) {
				String response = (String) msg.obj;
				// A missing reply or a nonzero first code is only logged, and nothing is stored.
				if (response == null || NetUtils.firstParse(response) != 0) {
					MyLogger.jLog().i("读取消息失败 : " + response);
				} else if (terminal) {
					List<TerminalReadResult> list = NetUtils.secondParse(
							new TypeToken<List<TerminalReadResult>>() {}.getType(), response);
					// Each terminal result feeds five tables, one per event kind; empty kinds add
					// nothing.
					for (TerminalReadResult r : list) {
						store(MyContentProvider.ISCHAGER_URI, r.terminalid, r.userterminalname, r.ischager);
						store(MyContentProvider.ISDETACHED_URI, r.terminalid, r.userterminalname, r.isdetached);
						store(MyContentProvider.ISLOWBAT_URI, r.terminalid, r.userterminalname, r.islowbat);
						store(MyContentProvider.PUSHFENCING_URI, r.terminalid, r.userterminalname, r.pushfencing);
						store(MyContentProvider.SOSMSG_URI, r.terminalid, r.userterminalname, r.sosmsg);
					}
				} else {
					List<UserReadResult> list = NetUtils.secondParse(
							new TypeToken<List<UserReadResult>>() {}.getType(), response);
					for (UserReadResult r : list) {
						// User events pass a null name, so their rows get no userterminalname
						// column.
						store(MyContentProvider.AUTHPASS_URI, r.terminalid, null, r.authpass);
						store(MyContentProvider.AUTHPHONE_URI, r.terminalid, null, r.authphone);
						store(MyContentProvider.KICKUSER_URI, r.terminalid, null, r.kickuser);
						store(MyContentProvider.OWNERCHANGE_URI, r.terminalid, null, r.ownerchange);
					}
				}
			}
		};
	}

	/** 一类消息存入一张表：字段同名入列，true/false存1/0，未读 */
	private void store(Uri uri, String terminalid, String name, List<?> events) {
		if (events == null || events.isEmpty()) {
			return;
		}
		// One yyyy-MM-dd date from the device clock is computed per call and stamped on every row.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		ContentValues[] rows = new ContentValues[events.size()];
		for (int i = 0; i < rows.length; i++) {
			ContentValues values = new ContentValues();
			// Gson turns each event into a JSON object, and every top-level field becomes a column
			// of the same name. Under Gson's default settings null fields are left out, and a
			// field holding an object or array makes getAsJsonPrimitive throw.
			for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(events.get(i)).getAsJsonObject().entrySet()) {
				JsonPrimitive value = e.getValue().getAsJsonPrimitive();
				if (value.isBoolean()) {
					values.put(e.getKey(), value.getAsBoolean() ? 1 : 0);
				} else if (value.isNumber()) {
					// Numbers are stored as long, so 3.5 would be stored as 3.
					values.put(e.getKey(), value.getAsLong());
				} else {
					values.put(e.getKey(), value.getAsString());
				}
			}
			// An event's own terminalid wins; the request's id only fills the gap.
			if (!values.containsKey("terminalid")) {
				values.put("terminalid", terminalid);
			}
			if (name != null) {
				values.put("userterminalname", name);
			}
			// These puts replace any event fields of the same name, so every row is marked unread
			// and tagged with the current user.
			values.put("userid", GlobalParams.userid);
			values.put("isread", 0);
			values.put("date", date);
			rows[i] = values;
		}
		getContentResolver().bulkInsert(uri, rows);
	}
}
